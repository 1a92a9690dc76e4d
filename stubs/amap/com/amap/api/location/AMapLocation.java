// Stand-in for AMap's SDK (not available here): a location fix, an android.location.Location plus AMap's error code.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
	private int errorCode;
	private String locationDetail = "";

	public AMapLocation(Location location) {
		super(location);
	}

	AMapLocation(int errorCode, String locationDetail) {
		super(LocationManager.GPS_PROVIDER);
		this.errorCode = errorCode;
		this.locationDetail = locationDetail;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getLocationDetail() {
		return locationDetail;
	}
}
