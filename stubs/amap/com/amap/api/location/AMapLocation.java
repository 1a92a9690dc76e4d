// Stand-in for AMap's SDK (not available here): a location fix, an android.location.Location that AMap reports as good.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	/** 0: a fix; the stand-in only hands on fixes of the GPS provider */
	public int getErrorCode() {
		return 0;
	}

	public String getLocationDetail() {
		return "";
	}
}
