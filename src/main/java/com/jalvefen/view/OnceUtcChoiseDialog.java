/*
 * Shows a full-width dialog at the bottom with five PickerView wheels for year, month, day, hour
 * and minute, preset from a date-time string. The Activity constructor stores context, listener,
 * title and utc after calling the themed constructor. onCreate slices utc at fixed positions,
 * fills each wheel and selects the matching index. Each wheel's listener overwrites its string
 * field, and OK passes the five current strings to refreshActivity and dismisses; cancel only
 * dismisses.
 */
package com.jalvefen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvefen.R;

import java.util.ArrayList;
import java.util.List;

public class OnceUtcChoiseDialog extends Dialog implements View.OnClickListener {
	Activity context;
	private FrameLayout cancel_dialog;
	private FrameLayout ok_dialog;
	private BthSaveDialogListener listener;
	private String title;

	private PickerView pickerViewsetting1;
	private PickerView pickerViewsetting2;
	private PickerView pickerViewsetting3;
	private PickerView pickerViewsetting4;
	private PickerView pickerViewsetting5;
	/**
	 * These hold the current selections as strings: they start as slices of utc and are replaced
	 * on each wheel selection.
	 */
	String years;
	String mouths;
	String days;
	String hours;
	String mins;
	String utc;
	private TextView label_name;

	/**
	 * Only refreshActivity is called by this dialog.
	 */
	public interface BthSaveDialogListener {
		public void refreshActivity(String year, String month, String day,
				String hour, String minute);

		public void onClick(View v);
	}

	/**
	 * Only the theme reaches Dialog here; the other fields are set by the Activity constructor
	 * after this returns. Built through this constructor alone, utc and listener stay null.
	 */
	public OnceUtcChoiseDialog(Context context, int theme, String title,
			String utc, BthSaveDialogListener listener) {
		super(context, theme);
	}

	private int maxDay = 30;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_dialog:
			this.dismiss();
			break;
		case R.id.ok_dialog:
			// Passes the strings exactly as the wheels showed them, so values under ten keep their
			// leading zero.
			listener.refreshActivity(years, mouths, days, hours, mins);
			this.dismiss();
			break;

		default:
			break;
		}
	}

	public OnceUtcChoiseDialog(Activity context, String title, String utc,
			BthSaveDialogListener listener) {
		this(context, R.style.chisoeDialog, title, utc, listener);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.utc = utc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.once_utc_choise_layout);
		// Puts the window at the bottom, full width and fully opaque before the views are looked
		// up.
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(wl);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		

		pickerViewsetting1 = (PickerView) findViewById(R.id.pickerViewsetting1);
		pickerViewsetting2 = (PickerView) findViewById(R.id.pickerViewsetting2);
		pickerViewsetting3 = (PickerView) findViewById(R.id.pickerViewsetting3);
		pickerViewsetting4 = (PickerView) findViewById(R.id.pickerViewsetting4);
		pickerViewsetting5 = (PickerView) findViewById(R.id.pickerViewsetting5);
		label_name = (TextView) findViewById(R.id.label_name);
		label_name.setText(title);

		cancel_dialog = (FrameLayout) findViewById(R.id.cancel_dialog);
		ok_dialog = (FrameLayout) findViewById(R.id.ok_dialog);

		cancel_dialog.setOnClickListener(this);
		ok_dialog.setOnClickListener(this);

		// utc must be at least 16 characters, with the year at 0-3, month at 5-6, day at 8-9, hour
		// at 11-12 and minute at 14-15. Separator characters are not checked, and non-digit parts
		// make parseInt throw below.
		years = utc.substring(0, 4);
		mouths = utc.substring(5, 7);
		days = utc.substring(8, 10);
		hours = utc.substring(11, 13);
		mins = utc.substring(14, 16);

		List<String> year = new ArrayList<String>();
		
		// The list holds 201 years, 1900 to 2100. The selected index is year minus 1900, e.g. 1990
		// gives 90.
		for (int i = 1900; i <=2100; i++) {
			
			year.add(i+"");
			
		}
		pickerViewsetting1.setData(year, Integer.parseInt(years)-1900);

		pickerViewsetting1.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				years = text;

			}
		});

		// Months are zero-padded "01".."12", and the index is month minus one, so "07" selects 6.
		List<String> mouth = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			if (i < 10) {
				mouth.add("0"+i);
			} else {
				
				mouth.add(i+"");
			}

		}
		pickerViewsetting2.setData(mouth,Integer.parseInt(mouths)-1);

		pickerViewsetting2.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				mouths = text;
			}
		});

		// The list always has 31 days whatever month is chosen; the index is day minus one.
		List<String> day = new ArrayList<String>();
		for (int i = 1; i <= 31; i++) {
			if (i < 10) {
				day.add("0"+i);
			} else {

				day.add(i+"");
			}

		}
		pickerViewsetting3.setData(day,Integer.parseInt(days)-1);

		pickerViewsetting3.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				days = text;

			}
		});

		// Hours start at "00", so the index equals the hour value.
		List<String> hour = new ArrayList<String>();
		for (int i = 0; i <= 23; i++) {
			if (i < 10) {
				hour.add("0"+i);
			} else {
				
				hour.add(i+"");
			}

		}
		pickerViewsetting4.setData(hour, Integer.parseInt(hours));

		pickerViewsetting4.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				hours = text;
			}
		});

		// Minutes run "00".."59", and the index equals the minute value.
		List<String> minute = new ArrayList<String>();
		for (int i = 0; i <=59; i++) {
			if (i < 10) {
				minute.add("0"+i);
			} else {
				
				minute.add(i+"");
			}

		}
		pickerViewsetting5.setData(minute, Integer.parseInt(mins));

		pickerViewsetting5.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				mins = text;
			}
		});
	}
}
