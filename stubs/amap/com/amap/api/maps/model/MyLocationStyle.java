// Stand-in for AMap's SDK (not available here): how the my-location marker is drawn (nothing is drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}
}
