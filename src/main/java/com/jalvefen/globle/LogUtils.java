/*
 * Writes error-level logs under one fixed tag, but only when the Constant switch is on. Long
 * values are turned into text first.
 */
package com.jalvefen.globle;

import android.util.Log;

import com.jalvefen.utils.Constant;

/**
 * 日志，Constant.LOG_IS_DISPLAY 为 false 时不输出
 */
public class LogUtils {

	private static final String TAG = "jalvefen";

	public static void e(String msg) {
		if (Constant.LOG_IS_DISPLAY) {
			// String.valueOf turns a null message into the text "null" before logging.
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(long msg) {
		e(String.valueOf(msg));
	}
}
