// Stand-in for AMap's SDK (not available here): settings of an AMapLocationClient.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	long interval = 2000;
	boolean onceLocation;
	AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
	}
}
