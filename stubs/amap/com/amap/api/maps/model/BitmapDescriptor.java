// Stand-in for AMap's SDK (not available here): a marker image (nothing is drawn).
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
