/*
 * Shows a bottom-anchored dialog with one wheel picker offering whole numbers from 30 to 120.
 * onCreate fills the list, starts the picker at the entry for 40 and copies each onSelect text
 * into startHHLabel. The OK frame passes that single string to refreshActivity and dismisses the
 * dialog. Cancel, back or an outside touch dismiss it with no callback.
 */
package com.jalvefen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.view.PickerView1.onSelectListener;

import java.util.ArrayList;
import java.util.List;

public class TimeRegionChoiseDialog3 extends Dialog implements OnClickListener {
	Activity context;
	private PickerView1 pickerViewsetting;

	private FrameLayout cancel_dialog;
	private FrameLayout ok_dialog;
	private BthSaveDialogListener listener;
	private TextView label_name;
	private String title;
	/**
	 * This default matches the entry the picker starts on, so an unscrolled OK returns "40".
	 */
	String startHHLabel = "40";

	public interface BthSaveDialogListener {
		void onClick(View v);

		void refreshActivity(String startHH);
	}

	/**
	 * Only context and theme reach Dialog. The listener and title are filled in by the Activity
	 * constructor.
	 */
	public TimeRegionChoiseDialog3(Context context, int theme, String title,
			BthSaveDialogListener listener) {
		super(context, theme);
	}

	public TimeRegionChoiseDialog3(Activity context, String title,
			BthSaveDialogListener listener) {
		this(context, R.style.MyDialogStyle, title, listener);
		this.context = context;
		this.listener = listener;
		this.title = title;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.time_region_choise_layout2);
		Window window = this.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		wl.width = LayoutParams.FILL_PARENT;
		window.setAttributes(wl);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		pickerViewsetting = (PickerView1) findViewById(R.id.pickerViewsetting);
		label_name = (TextView) findViewById(R.id.label_name);
		label_name.setText(title);
		cancel_dialog = (FrameLayout) findViewById(R.id.cancel_dialog);
		ok_dialog = (FrameLayout) findViewById(R.id.ok_dialog);
		cancel_dialog.setOnClickListener(this);
		ok_dialog.setOnClickListener(this);
		List<String> starthh = new ArrayList<String>();
		// The list holds 91 entries, "30" through "120". Since i never drops below 10, the padding
		// branch never applies and values print as plain digits.
		for (int i = 30; i <= 120; i++) {
			starthh.add(i < 10 ? ("0" + i) : (i + ""));
		}
		// Position 10 counts from the first entry, "30", so it holds "40". Changing the list's
		// lower bound shifts which value this start position shows.
		pickerViewsetting.setData2(starthh, 10);
		pickerViewsetting.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				startHHLabel = text;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_dialog:
			dismiss();
			break;

		case R.id.ok_dialog:
			// Sends the last selected number, or "40" if the picker was never scrolled.
			listener.refreshActivity(startHHLabel);
			dismiss();
			break;
		}
	}

}
