// Stand-in for AMap's SDK (not available here): how the my-location marker is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
	private int strokeColor;
	private int radiusFillColor;
	private BitmapDescriptor myLocationIcon;

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		return this;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getRadiusFillColor() {
		return radiusFillColor;
	}

	public BitmapDescriptor getMyLocationIcon() {
		return myLocationIcon;
	}
}
