package com.jalvefen.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.jalvefen.ble.BleService;
import com.jalvefen.ble.HeartBleService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs this in place of SysApplication (its naming rule). Robolectric does not bind
 * services by itself, so the two services SysApplication binds are created here and handed to its
 * bindService calls; everything else is SysApplication's own start. MainActivity's tabs (LocalActivityManager) ask
 * the system context whether a child is an SDK-sandbox activity, which Robolectric's package manager cannot answer:
 * that platform flag is turned off, as on a device without the SDK sandbox. Robolectric makes a new application for
 * each test while statics live on: the app's singletons bound to the application (SysApplication.getInstance(),
 * SharedPreUtils) are let go, as a new process would.
 */
public class TestSysApplication extends SysApplication {

	@Override
	public void onCreate() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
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
