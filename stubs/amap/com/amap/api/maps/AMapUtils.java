// Stand-in for AMap's SDK (not available here): the straight-line distance between two points.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
	// metres
	public static float calculateLineDistance(LatLng a, LatLng b) {
		float[] results = new float[1];
		Location.distanceBetween(a.latitude, a.longitude, b.latitude,
				b.longitude, results);
		return results[0];
	}
}
