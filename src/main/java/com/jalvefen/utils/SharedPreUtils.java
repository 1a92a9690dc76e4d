/*
 * Wraps one SharedPreferences file in a lazily built singleton that takes its context from
 * SysApplication, so callers need no context except for clearData. Every write commits
 * synchronously before it returns.
 */
package com.jalvefen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences，文件 Constant.SHARED_PREF_FILE_NAME）
 */
public class SharedPreUtils {

	private static final String USER_IMAGE = "userImage";

	private static SharedPreUtils instance;
	private SharedPreferences sp;

	private SharedPreUtils(Context context) {
		sp = context.getSharedPreferences(Constant.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreUtils getInstance() {
		if (instance == null) {
			// Uses the application instance, so the singleton holds no activity. SysApplication
			// must exist before the first call.
			instance = new SharedPreUtils(SysApplication.getInstance());
		}
		return instance;
	}

	public void addOrModify(String key, String value) {
		// commit blocks until the value is written to disk, so later reads, even after a restart,
		// see it.
		sp.edit().putString(key, value).commit();
	}

	public void addOrModify(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	/**
	 * This class has no long setter, so the default comes back unless some other writer stored a
	 * long under the key.
	 */
	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void deleteItem(String key) {
		sp.edit().remove(key).commit();
	}

	/** 头像地址 */
	public void setUserImage(String url) {
		addOrModify(USER_IMAGE, url);
	}

	public String getUserImage() {
		// Returns null when no avatar address has been saved.
		return getString(USER_IMAGE, null);
	}

	/** 退出登录时清空全部本地数据 */
	public static void clearData(Context context) {
		// Clears through a new handle on the same file name. Android hands back the same cached
		// preferences object, so the singleton sees the cleared data too.
		context.getSharedPreferences(Constant.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
