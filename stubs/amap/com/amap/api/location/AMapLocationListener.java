// Stand-in for AMap's SDK (not available here): receives the fixes of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
