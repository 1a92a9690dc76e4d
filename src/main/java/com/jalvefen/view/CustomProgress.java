/*
 * Keeps one shared loading dialog that shows a bare spinning progress bar on a translucent dark
 * square. getInstance builds it on the first call and returns that same dialog until clear() drops
 * the reference. dis() only hides the dialog, so the same instance is shown again on the next use.
 */
package com.jalvefen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载框：一个屏幕共用一个，show() 显示，dis() 关闭，clear() 丢掉它以便下个页面重新创建
 */
public class CustomProgress extends Dialog {

	private static CustomProgress instance;

	private CustomProgress(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar bar = new ProgressBar(context);
		// Sixteen dp are converted to pixels, so at density 2 the spinner gets 32 px of padding on
		// each side.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		bar.setPadding(pad, pad, pad, pad);
		bar.setBackgroundColor(0x99000000);
		setContentView(bar);
		// The window background is made transparent, so only the bar's 0x99000000 square shows
		// around the spinner.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 请求结束时调用方总会关闭它
		setCancelable(false);
	}

	public static CustomProgress getInstance(Context context) {
		if (instance == null) {
			// The context is used only here, so later calls with another context still get the
			// dialog built from the first one until clear() runs.
			instance = new CustomProgress(context);
		}
		return instance;
	}

	/** 关闭加载框 */
	public void dis() {
		dismiss();
	}

	/** 丢掉当前实例，下次 getInstance 重新创建 */
	public void clear() {
		instance = null;
	}
}
