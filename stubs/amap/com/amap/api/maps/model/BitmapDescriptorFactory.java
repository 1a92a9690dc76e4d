// Stand-in for AMap's SDK (not available here): makes marker images.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	/**
	 * The resource id is ignored here, unlike AMap, which makes the marker from that image.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
