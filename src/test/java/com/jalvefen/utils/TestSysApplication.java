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
import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.db.DBHelper;
import com.jalvefen.view.CustomProgress;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs this in place of SysApplication (its naming rule). Robolectric does not bind
 * services by itself, so the two services SysApplication binds are created here and handed to its
 * bindService calls; everything else is SysApplication's own start. Robolectric makes a new application for
 * each test while statics live on: what a new process would not have is let go.
 */
public class TestSysApplication extends SysApplication {

	@Override
	public void onCreate() {
		// a new process, before the looper runs again: no replies due to the last test's screens, no dialog of theirs
		if (getRequestQueue() != null) {
			// Every pending request is cancelled and the queue's threads are stopped.
			getRequestQueue().cancelAll(request -> true);
			getRequestQueue().stop();
		}
		ReflectionHelpers.setStaticField(CustomProgress.class, "instance", null);
		// each test is a new start of the app on a new phone: its instance, prefs and database, not the last test's
		ReflectionHelpers.setStaticField(SysApplication.class, "instance", null);
		ReflectionHelpers.setStaticField(SharedPreUtils.class, "instance", null);
		ReflectionHelpers.setStaticField(CommentDBHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
		// Before super.onCreate, which binds both services, so each binder is ready when asked
		// for.
		bindable(BleService.class);
		bindable(HeartBleService.class);
		// SDK 35 asks the system context, which Robolectric leaves null, about SDK-sandbox activities before it
		// launches an ActivityGroup's embedded activity (MainActivity's tabs); that check is behind this flag
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// Last, so SysApplication's own start sees the cleared statics and the registered binders.
		super.onCreate();
	}

	private void bindable(Class<? extends Service> type) {
		// setupService creates the service; its onBind result is what the app's bindService gets
		// for this intent.
		Service service = Robolectric.setupService(type);
		Intent intent = new Intent(this, type);
		shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, type),
				service.onBind(intent));
	}
}
