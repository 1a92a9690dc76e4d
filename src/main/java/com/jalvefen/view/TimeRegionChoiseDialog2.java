/*
 * Shows the same four-picker start/end time dialog as the AM version, but opened at the range
 * passed as PM. onCreate slices PM into hour and minute strings and seeds the labels with them. It
 * also positions the start-hour, start-minute, end-hour and end-minute pickers at those values,
 * and each picker's onSelect callback keeps its own label current. The OK frame sends all four
 * labels to refreshActivity and dismisses the dialog. Cancel, back or an outside touch dismiss it
 * without a callback.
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

public class TimeRegionChoiseDialog2 extends Dialog implements OnClickListener {
	Activity context;
	private PickerView1 pickerViewsetting;
	private PickerView1 pickerView3setting;
	private PickerView1 pickerView2setting;
	private PickerView1 pickerView4setting;

	private FrameLayout cancel_dialog;
	private FrameLayout ok_dialog;
	private BthSaveDialogListener listener;
	private TextView label_name;
	private String title;
	/**
	 * These afternoon defaults are replaced in onCreate by the PM range, so OK never returns the
	 * literals themselves.
	 */
	String startHHLabel = "14";
	String startMMLabel = "00";
	String endHHhLabel = "18";
	String endMMLabel = "00";
	String AM;
	String PM;

	/**
	 * refreshActivity receives start hour, start minute, end hour and end minute, in that order.
	 */
	public interface BthSaveDialogListener {
		void onClick(View v);

		void refreshActivity(String startHH, String startMM, String endHH,
				String endMM);
	}

	/**
	 * Stores nothing beyond what Dialog takes. AM, PM, title and listener come from the Activity
	 * constructor, which this one serves.
	 */
	public TimeRegionChoiseDialog2(Context context, int theme, String title,
			String AM, String PM, BthSaveDialogListener listener) {
		super(context, theme);
	}

	public TimeRegionChoiseDialog2(Activity context, String title, String AM,
			String PM, BthSaveDialogListener listener) {
		this(context, R.style.MyDialogStyle, title, AM, PM, listener);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.AM = AM;
		this.PM = PM;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.time_region_choise_layout);
		Window window = this.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		wl.width = LayoutParams.FILL_PARENT;
		window.setAttributes(wl);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		pickerViewsetting = (PickerView1) findViewById(R.id.pickerViewsetting);
		pickerView2setting = (PickerView1) findViewById(R.id.pickerView2setting);
		pickerView3setting = (PickerView1) findViewById(R.id.pickerView3setting);
		pickerView4setting = (PickerView1) findViewById(R.id.pickerView4setting);
		label_name = (TextView) findViewById(R.id.label_name);
		label_name.setText(title);
		cancel_dialog = (FrameLayout) findViewById(R.id.cancel_dialog);
		ok_dialog = (FrameLayout) findViewById(R.id.ok_dialog);
		cancel_dialog.setOnClickListener(this);
		ok_dialog.setOnClickListener(this);

		// AM and PM are ranges in the form "HH:mm-HH:mm"
		String AmStartTime = AM.substring(0, 5);
		String AmEndTime = AM.substring(6, 11);
		String PmStartTime = PM.substring(0, 5);
		// PM follows "HH:mm-HH:mm", so indexes 0-4 hold the start and 6-10 the end. For example,
		// "14:00-18:00" yields "14:00" and "18:00".
		String PmEndTime = PM.substring(6, 11);

		String AMHH1 = AmStartTime.substring(0, 2);
		String AMMM1 = AmStartTime.substring(3, 5);
		String AMHH2 = AmEndTime.substring(0, 2);
		String AMMM2 = AmEndTime.substring(3, 5);
		String PMHH1 = PmStartTime.substring(0, 2);
		String PMMM1 = PmStartTime.substring(3, 5);
		String PMHH2 = PmEndTime.substring(0, 2);
		String PMMM2 = PmEndTime.substring(3, 5);
		// 不滚动就确定时，返回显示的这段时间
		startHHLabel = PMHH1;
		startMMLabel = PMMM1;
		endHHhLabel = PMHH2;
		endMMLabel = PMMM2;
		List<String> starthh = new ArrayList<String>();
		for (int i = 0; i <= 23; i++) {

			starthh.add(i < 10 ? ("0" + i) : (i + ""));

		}
		// The start-hour picker gets the parsed hour, for example 14. Entry 14 of the zero-padded
		// list is "14", since each position equals its number.
		pickerViewsetting.setData2(starthh, Integer.parseInt(PMHH1));
		pickerViewsetting.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				startHHLabel = text;
			}
		});
		List<String> startmm = new ArrayList<String>();
		for (int i = 0; i <= 59; i++) {
			startmm.add(i < 10 ? ("0" + i) : (i + ""));
		}
		pickerView3setting.setData3(startmm, Integer.parseInt(PMMM1));
		pickerView3setting.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				startMMLabel = text;
			}
		});

		List<String> endhh = new ArrayList<String>();
		for (int i = 0; i <= 23; i++) {

			endhh.add(i < 10 ? ("0" + i) : (i + ""));

		}
		// pickerView2setting is the end-hour wheel, as its listener writes endHHhLabel.
		pickerView2setting.setData4(endhh, Integer.parseInt(PMHH2));
		pickerView2setting.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				endHHhLabel = text;
			}
		});
		List<String> endmm = new ArrayList<String>();
		for (int i = 0; i <= 59; i++) {
			endmm.add(i < 10 ? ("0" + i) : (i + ""));
		}
		pickerView4setting.setData2(endmm, Integer.parseInt(PMMM2));
		pickerView4setting.setOnSelectListener(new onSelectListener() {

			@Override
			public void onSelect(String text) {
				endMMLabel = text;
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
			// Sends the four current labels, seeded or last scrolled, then closes.
			listener.refreshActivity(startHHLabel, startMMLabel, endHHhLabel,
					endMMLabel);
			dismiss();
			break;
		}
	}

}
