/*
 * Shows a dialog pinned to the bottom of the screen with two wheel pickers for an alarm hour and
 * minute, opened at the time given as alarmtime. onCreate runs when the dialog is first shown. It
 * splits the time, fills the pickers with zero-padded values and keeps hourLabel and minLabel in
 * step with each picker's onSelect callback. The OK frame hands both labels to refreshActivity and
 * closes the dialog. Cancel, back or an outside touch close it with no callback.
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

public class TimeAlarmChoiseDialog extends Dialog implements OnClickListener {
	static Activity context;
	private PickerView1 pickerViewsetting;
	private PickerView1 pickerView3setting;
	private FrameLayout cancel_dialog;
	private FrameLayout ok_dialog;
	private BthSaveDialogListener listener;
	private TextView label_name;
	private String title;
	/**
	 * Hold the values returned on OK. onCreate replaces these defaults with the parts of
	 * alarmtime, so an unscrolled dialog returns the time it was opened with.
	 */
	String hourLabel = "12";
	String minLabel = "30";
	String alarmtime;

	public interface BthSaveDialogListener {

		public void onClick(View v);

		public void refreshActivity(String hour, String minute);
	}

	/**
	 * Passes only context and theme to Dialog. Title, alarmtime and listener are stored by the
	 * Activity constructor after this call returns.
	 */
	public TimeAlarmChoiseDialog(Context context, int theme, String title,
			String alarmtime, BthSaveDialogListener listener) {
		super(context, theme);
	}

	public TimeAlarmChoiseDialog(Activity context, String title,
			String alarmtime, BthSaveDialogListener listener) {
		this(context, R.style.MyDialogStyle, title, alarmtime, listener);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.alarmtime = alarmtime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alarm_time_choise_layout);
		Window window = this.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		wl.width = LayoutParams.FILL_PARENT;
		window.setAttributes(wl);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		pickerViewsetting = (PickerView1) findViewById(R.id.pickerViewsetting);
		pickerView3setting = (PickerView1) findViewById(R.id.pickerView3setting);
		label_name = (TextView) findViewById(R.id.label_name);
		label_name.setText(title);
		cancel_dialog = (FrameLayout) findViewById(R.id.cancel_dialog);
		ok_dialog = (FrameLayout) findViewById(R.id.ok_dialog);
		cancel_dialog.setOnClickListener(this);
		ok_dialog.setOnClickListener(this);
		// alarmtime is "HH:mm"
		String hours = alarmtime.substring(0, 2);
		// Characters 0-1 are the hour and 3-4 the minute, so "07:45" gives "07" and "45". A string
		// shorter than five characters throws StringIndexOutOfBoundsException.
		String mins = alarmtime.substring(3, 5);
		hourLabel = hours;
		minLabel = mins;

		List<String> hour = new ArrayList<String>();
		for (int i = 0; i <= 23; i++) {

			// Entry i reads as i padded to two digits. An entry's position therefore equals its
			// number, so parseInt("07") = 7 lines up with the "07" entry.
			hour.add(i < 10 ? "0" + i : "" + i);

		}
		pickerViewsetting.setData(hour, Integer.parseInt(hours));
		pickerViewsetting.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				hourLabel = text;
			}
		});
		List<String> minute = new ArrayList<String>();
		for (int i = 0; i <= 59; i++) {
			minute.add(i < 10 ? "0" + i : "" + i);
		}
		pickerView3setting.setData(minute, Integer.parseInt(mins));
		pickerView3setting.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				minLabel = text;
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
			// Both values are two-character strings, taken from alarmtime or from the latest
			// onSelect.
			listener.refreshActivity(hourLabel, minLabel);
			dismiss();
			break;
		}
	}

}
