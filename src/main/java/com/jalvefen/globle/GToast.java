/*
 * Shows short messages through one static Toast that is created on first use. Later calls only
 * change its text and show it again.
 */
package com.jalvefen.globle;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只用一个 Toast，连续提示时替换文字而不排队
 */
public class GToast {

	private static Toast toast;

	public static void show(Context context, String text) {
		if (toast == null) {
			// Built from the application context, so the static toast keeps no activity alive.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}
}
