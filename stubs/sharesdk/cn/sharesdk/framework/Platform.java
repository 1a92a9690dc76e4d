// Stand-in for ShareSDK (not available here): a sign-in platform; authorising always succeeds, with a user id made from the platform name and the device's ANDROID_ID (same on every run).
package cn.sharesdk.framework;

import android.provider.Settings;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private String name;
	private PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.userId = null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	// authorises (account null = whoever signs in) and returns the user's profile
	public void showUser(String account) {
		String device = Settings.Secure.getString(
				ShareSDK.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		db.userId = name + "_"
				+ UUID.nameUUIDFromBytes(String.valueOf(device).getBytes());
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}
}
