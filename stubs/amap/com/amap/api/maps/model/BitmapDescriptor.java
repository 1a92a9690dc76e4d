// Stand-in for AMap's SDK (not available here): a marker image, kept as its drawable resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	private int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
