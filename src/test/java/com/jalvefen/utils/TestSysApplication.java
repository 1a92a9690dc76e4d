package com.jalvefen.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.jalvefen.ble.BleService;
import com.jalvefen.ble.HeartBleService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs this in place of SysApplication (its naming rule). Robolectric does not bind
 * services by itself, so the two services SysApplication binds are created here and handed to its
 * bindService calls; everything else is SysApplication's own start.
 */
public class TestSysApplication extends SysApplication {

	@Override
	public void onCreate() {
		// each test is a new start of the app: its instance and prefs, not those of the JVM's first test
		ReflectionHelpers.setStaticField(SysApplication.class, "instance", null);
		ReflectionHelpers.setStaticField(SharedPreUtils.class, "instance", null);
		bindable(BleService.class);
		bindable(HeartBleService.class);
		super.onCreate();
	}

	private void bindable(Class<? extends Service> type) {
		Service service = Robolectric.setupService(type);
		Intent intent = new Intent(this, type);
		shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type),
				service.onBind(intent));
	}
}
