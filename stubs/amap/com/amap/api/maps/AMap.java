// Stand-in for AMap's SDK (not available here): keeps the camera and polylines put on the map and follows my location.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private LatLng cameraTarget;
	private float cameraZoom = 10;
	private List<Polyline> polylines = new ArrayList<Polyline>();
	private UiSettings uiSettings = new UiSettings();
	private LocationSource locationSource;
	private int myLocationType = 1;
	private Location myLocation;

	AMap() {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		cameraZoom = update.zoom;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public void clear() {
		polylines.clear();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The style is ignored here, whereas AMap uses it to draw the my-location marker.
	 */
	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	// 1 = locate: the camera goes to the first fix only; other types follow every fix
	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (myLocationType != 1 || myLocation == null) {
						cameraTarget = new LatLng(location.getLatitude(),
								location.getLongitude());
					}
					myLocation = location;
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}
}
