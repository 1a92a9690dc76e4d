// Stand-in for AMap's SDK (not available here): delivers fixes of Android's GPS provider as AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class AMapLocationClient implements LocationListener {
	private LocationManager locationManager;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		// Only Android's GPS provider is asked, with the option's interval and no minimum
		// distance. AMap's client can also locate by network, which this stub never does.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, this);
	}

	public void stopLocation() {
		locationManager.removeUpdates(this);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (option.onceLocation) {
			stopLocation();
		}
		if (listener != null) {
			listener.onLocationChanged(new AMapLocation(location));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
