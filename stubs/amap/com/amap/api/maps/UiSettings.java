// Stand-in for AMap's SDK (not available here): the map's control settings (nothing is drawn).
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
