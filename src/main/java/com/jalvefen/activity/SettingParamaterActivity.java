/*
 * Screen for editing a daily step goal and two time ranges, a normal-day one and a weekday one,
 * and saving them to the server and local preferences. onCreate loads cached values from
 * SharedPreUtils, fills four hour and minute wheels, and calls gethttpdata; the static
 * getHttpResultForTag handles the reply and overwrites the values and labels. Tapping a range
 * label sets select and opens the wheel panel on that range. The wheel listeners write into the
 * first or second set of static hour and minute strings according to select, and the save button
 * joins them into "HH:mm" range strings. The title arrow, or back with the panel closed, calls
 * sethttpdata. Only a success reply stores the values and finishes the screen through the static
 * INSTANCE.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.globle.LogUtils;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.Util;
import com.jalvefen.view.PickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingParamaterActivity extends Activity implements View.OnClickListener {

	private ImageView titleLeft;
	/**
	 * These views are static so that the static result handler can update them. They refer to the
	 * views of the most recently created screen.
	 */
	private static TextView title,tv_peace,tv_week,textView1,textView2,textView3;
    private static TextView view_titleRight;
    private Button saveBornTimesetting;
    
    PickerView pickerView1;
    PickerView pickerView2;
    PickerView pickerView3;
    PickerView pickerView4;
    
    /**
     * Set in onCreate. getInstance returns it so the static result handler can finish the screen
     * after a successful save.
     */
    private static SettingParamaterActivity INSTANCE;

	/**
	 * Two-digit pieces of the normal-day range. The fields ending in 1 below hold the weekday
	 * range. These 18:30-06:30 defaults differ from the 21:30 defaults shown in the labels; they
	 * are replaced once a label is tapped or the server data arrives.
	 */
	static String starthour = "18";
	static String endhour = "06";
	static String startmin = "30";
	static String endmin = "30";
	static String starthour1 = "18";
	static String endhour1 = "06";
	static String startmin1 = "30";
	static String endmin1 = "30";
	/**
	 * The step goal. It defaults to 10000 when nothing is stored.
	 */
	static int target_number;
	/**
	 * Range ends as "HH:mm" strings, or null when nothing is stored, loaded or opened yet.
	 */
	static String peace_start,peace_end,week_start,week_end;
	
	RelativeLayout timeLayoutsetting;
	
	static EditText et_target;
    /**
     * Kept static so that the static result handler can build label text.
     */
    private static Resources rescources;
	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, SettingParamaterActivity.class);
		activity.startActivity(intent);
	}
	public static SettingParamaterActivity getInstance(){
		return INSTANCE;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paramater);
		INSTANCE = this;
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);
		textView3 = (TextView)findViewById(R.id.textView3);
		target_number = SharedPreUtils.getInstance().getInt("target_number", 10000);
		peace_start = SharedPreUtils.getInstance().getString("peace_start",null);
		peace_end = SharedPreUtils.getInstance().getString("peace_end",null);
		week_start = SharedPreUtils.getInstance().getString("week_start",null);
		week_end = SharedPreUtils.getInstance().getString("week_end",null);

		rescources = getResources();
		tv_peace = (TextView) findViewById(R.id.tv_peace);
		tv_week = (TextView) findViewById(R.id.tv_week);
		saveBornTimesetting = (Button) findViewById(R.id.saveBornTimesetting);
		saveBornTimesetting.setOnClickListener(this);
		tv_peace.setOnClickListener(this);
		tv_week.setOnClickListener(this);
		et_target = (EditText) findViewById(R.id.et_target);
		et_target.setText(target_number+"");
		// Only peace_start is tested here. When it is null, the default text is shown but the
		// field stays null until the label is tapped.
		if (peace_start==null){
			tv_peace.setText(rescources.getString(R.string.peacetime) + " "+"21:30"+"-"+"08:00");
		}else
			tv_peace.setText(rescources.getString(R.string.peacetime) + " "+peace_start+"-"+peace_end);
		if (week_start == null) {
			tv_week.setText(rescources.getString(R.string.weekday) + " "+"21:30"+"-"+"09:30");
		}else
			tv_week.setText(rescources.getString(R.string.weekday) + " "+week_start+"-"+week_end);
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		title.setFocusable(true);
		title.setSelected(true);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		view_titleRight = (TextView) findViewById(R.id.view_titleRight);
		view_titleRight.setBackgroundResource(0);

		titleLeft.setOnClickListener(this);

		timeLayoutsetting = (RelativeLayout) findViewById(R.id.timeLayoutsetting);
		title.setText(getResources().getString(R.string.activity_canshusetting));

		 pickerView1 = (PickerView) findViewById(R.id.pickerViewsetting);
		 pickerView2 = (PickerView) findViewById(R.id.pickerView2setting);
		 pickerView3 = (PickerView) findViewById(R.id.pickerView3setting);
		 pickerView4 = (PickerView) findViewById(R.id.pickerView4setting);

		// Entry i is i padded to two digits, so 7 becomes "07". This matches the two-character
		// hour taken with substring(0, 2).
		List<String> xiaoshi = new ArrayList<String>();
		for (int i = 0; i <= 23; i++) {
			xiaoshi.add(i < 10 ? "0" + i : i + "");
		}
		pickerView1.setData(xiaoshi);
		// select starts at 1, so before any label is tapped, wheel turns go to the normal-day
		// strings.
		pickerView1.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				if (select==1) {
					starthour = text;

				}else
					starthour1 = text;
			}
		});
		
		List<String> xiaoshi1 = new ArrayList<String>();
		for (int i = 0; i <= 23; i++) {
			xiaoshi1.add(i < 10 ? "0" + i : i + "");
		}
		pickerView3.setData(xiaoshi1);
		pickerView3.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				if (select==1) {
					endhour = text;
					
				}else
					endhour1 = text;
			}
		});
		
		// Minutes run "00" to "59". The same list object is given to both minute wheels,
		// pickerView2 and pickerView4.
		List<String> fenzhong = new ArrayList<String>();
		for (int i = 0; i <= 59; i++) {
			fenzhong.add(i < 10 ? "0" + i : i + "");
		}
		pickerView2.setData(fenzhong);
		pickerView2.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				if (select==1) {
					startmin = text;

				}else
					startmin1 = text;
			}
		});
		pickerView4.setData(fenzhong);
		pickerView4.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				if (select==1) {
					endmin = text;
					
				}else
					endmin1 = text;
			}
		});

		setFont();
		// Runs last, so the server reply, when getHttpResultForTag handles it, replaces the cached
		// values shown above.
		gethttpdata();
	}
    // 1 = normal-day time range is being edited, 2 = weekday time range
    int select = 1;
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_peace:
				// select is set first, so every wheel callback after this routes to the normal-day
				// strings.
				select = 1;
				timeLayoutsetting.setVisibility(View.VISIBLE);
				timeLayoutsetting.setClickable(true);
				List<String> xiaoshi = new ArrayList<String>();
				for (int i = 0; i <= 23; i++) {
					xiaoshi.add(i < 10 ? "0" + i : i + "");
				}
				// Nothing stored or loaded yet: take the range shown, and start the wheels' values from it
				if (peace_start == null) {
					peace_start = "21:30";
					peace_end = "08:00";
				}
				// For "21:30", substring(0, 2) gives "21" and substring(3, 5) gives "30"; index 2
				// is the colon and is skipped. This requires the exact "HH:mm" form.
				starthour = peace_start.substring(0, 2);
				startmin = peace_start.substring(3, 5);
				endhour = peace_end.substring(0, 2);
				endmin = peace_end.substring(3, 5);
				// Integer.valueOf("08") gives 8. That is also the index of "08" in the 00–23 list,
				// and it is passed as setData's second argument.
				int peace_starthour=Integer.valueOf(peace_start.substring(0, 2));
				pickerView1.setData(xiaoshi,peace_starthour);
				// The listeners are registered again on every tap, with the same routing as the
				// ones set in onCreate.
				pickerView1.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						if (select==1) {
							starthour = text;
							
						}else
							starthour1 = text;
					}
				});
				
				List<String> xiaoshi1 = new ArrayList<String>();
				for (int i = 0; i <= 23; i++) {
					xiaoshi1.add(i < 10 ? "0" + i : i + "");
				}
				int peace_endhour=Integer.valueOf(peace_end.substring(0, 2));
				pickerView3.setData(xiaoshi1, peace_endhour);
				pickerView3.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						if (select==1) {
							endhour = text;
							
						}else
							endhour1 = text;
					}
				});
				
				List<String> fenzhong = new ArrayList<String>();
				for (int i = 0; i <= 59; i++) {
					fenzhong.add(i < 10 ? "0" + i : i + "");
				}
				int peace_startmin = Integer.valueOf(peace_start.substring(3, 5));
				pickerView2.setData(fenzhong,peace_startmin);
				pickerView2.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						if (select==1) {
							startmin = text;
							
						}else
							startmin1 = text;
					}
				});
				int peace_endmin = Integer.valueOf(peace_end.substring(3, 5));
				pickerView4.setData(fenzhong, peace_endmin);
				pickerView4.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						if (select==1) {
							endmin = text;
							
						}else
							endmin1 = text;
					}
				});

				break;
			case R.id.tv_week:
				// Mirrors the normal-day case, using the weekday strings ending in 1 and the
				// defaults 21:30-09:30.
				select = 2;
				timeLayoutsetting.setVisibility(View.VISIBLE);
				timeLayoutsetting.setClickable(true);
				List<String> weekxiaoshi = new ArrayList<String>();
				for (int i = 0; i <= 23; i++) {
					weekxiaoshi.add(i < 10 ? "0" + i : i + "");
				}
				if (week_start == null) {
					week_start = "21:30";
					week_end = "09:30";
				}
				starthour1 = week_start.substring(0, 2);
				startmin1 = week_start.substring(3, 5);
				endhour1 = week_end.substring(0, 2);
				endmin1 = week_end.substring(3, 5);
				int week_starthour=Integer.valueOf(week_start.substring(0, 2));
				pickerView1.setData(weekxiaoshi,week_starthour);
				pickerView1.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						if (select==1) {
							starthour = text;
							
						}else
							starthour1 = text;
					}
				});
				
				List<String> weekxiaoshi1 = new ArrayList<String>();
				for (int i = 0; i <= 23; i++) {
					weekxiaoshi1.add(i < 10 ? "0" + i : i + "");
				}
				int week_endhour=Integer.valueOf(week_end.substring(0, 2));
				pickerView3.setData(weekxiaoshi1,week_endhour);
				pickerView3.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						if (select==1) {
							endhour = text;
							
						}else
							endhour1 = text;
					}
				});
				
				List<String> weekfenzhong = new ArrayList<String>();
				for (int i = 0; i <= 59; i++) {
					weekfenzhong.add(i < 10 ? "0" + i : i + "");
				}
				int week_startmin = Integer.valueOf(week_start.substring(3, 5));
				pickerView2.setData(weekfenzhong,week_startmin);
				pickerView2.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						if (select==1) {
							startmin = text;
							
						}else
							startmin1 = text;
					}
				});
				List<String> weekfenzhong1 = new ArrayList<String>();
				for (int i = 0; i <= 59; i++) {
					weekfenzhong1.add(i < 10 ? "0" + i : i + "");
				}
				int week_endmin = Integer.valueOf(week_end.substring(3, 5));
				pickerView4.setData(weekfenzhong1,week_endmin);
				pickerView4.setOnSelectListener(new PickerView.onSelectListener() {
					
					@Override
					public void onSelect(String text) {
						if (select==1) {
							endmin = text;
							
						}else
							endmin1 = text;
					}
				});

				break;
			case R.id.saveBornTimesetting:
				// Saving only changes the label and the static range strings; nothing is sent
				// until the screen is left. For example, wheels on "22" and "05" give the string
				// "22:05".
				timeLayoutsetting.setVisibility(View.GONE);
				// Only the range being edited changes
				if (select == 1) {
					tv_peace.setText(rescources.getString(R.string.peacetime) + " "+starthour+":"+startmin+"-"+endhour+":"+endmin);
					peace_start = starthour +":"+ startmin;
					peace_end = endhour +":"+ endmin;
				}else {
					tv_week.setText(rescources.getString(R.string.weekday) + " "+starthour1+":"+startmin1+"-"+endhour1+":"+endmin1);
					week_start = starthour1 +":"+ startmin1;
					week_end = endhour1 +":"+ endmin1;
				}

				break;
			case R.id.view_titleLeft:
				// This only sends the request. The screen closes when the success reply arrives,
				// so a failed request leaves it open.
				sethttpdata();
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// The first back press closes an open panel without saving its wheel choices. The next one
		// sends the settings.
		if (timeLayoutsetting.getVisibility() == View.VISIBLE) {
			timeLayoutsetting.setVisibility(View.GONE);
		}else
			sethttpdata();
	}

	/**
	 * Sends whatever the static fields hold when it runs, including null for a range that was
	 * never stored, loaded or opened.
	 */
	public void sethttpdata(){
		try {
			target_number = Integer.valueOf(et_target.getText().toString());
		} catch (NumberFormatException e) {
			// Empty or not a number: keep the goal as it was
		}


		HashMap<String, Object> heads = new HashMap<String, Object>();
		// Requires Constant.userEntity to be set, which means a logged-in user.
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		heads.put("normalStart",peace_start);
		heads.put("normalEnd",peace_end);
		heads.put("weekdayStart",week_start);
		heads.put("weekdaylEnd",week_end);
		heads.put("walkGoal",target_number);

		// The tag routes the reply to the "paramatersetting" branch of getHttpResultForTag.
		VolleyResquest.httpResquest(true, this, "paramatersetting",
				"https://api.example:8080/wristapi/paramSets/paramSets.do", heads);

	}

	public void gethttpdata(){
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		// The tag routes the reply to the "paramatersettinginfo" branch, which fills the fields
		// and labels.
		VolleyResquest.httpResquest(true, this, "paramatersettinginfo",
				"https://api.example:8080/wristapi/paramSets/paramSetsInfo.do", heads);
	}

	/**
	 * Dispatches on the request tag. "status" is parsed from its string form, and only the value 1
	 * is acted on; any other status is ignored.
	 */
	public static void getHttpResultForTag(String tag, HashMap<String, Object> result){
		if ("paramatersetting".equals(tag)) {
			int status =  Integer.parseInt(result.get("status").toString());
			if (status == 1) {
				HashMap map = (HashMap<String, Object>) result.get("bodys");

				// Preferences are written only after the server accepts the values. They take the
				// static fields as they stand when the reply is handled, and then the screen is
				// finished.
				SharedPreUtils.getInstance().addOrModify("target_number", target_number);
				SharedPreUtils.getInstance().addOrModify("peace_start", peace_start);
				SharedPreUtils.getInstance().addOrModify("peace_end", peace_end);
				SharedPreUtils.getInstance().addOrModify("week_start", week_start);
				SharedPreUtils.getInstance().addOrModify("week_end", week_end);
				Util.finish(getInstance());
			}

		}

		if ("paramatersettinginfo".equals(tag)){
			int status =  Integer.parseInt(result.get("status").toString());
			if (status == 1) {
				HashMap<String, Object> getData = (HashMap<String, Object>) result.get("bodys");
				
				// Replaces the goal and both ranges with the server values; each time is expected
				// as "HH:mm".
				target_number =  Integer.valueOf(getData.get("walkGoal").toString());
				peace_start = getData.get("normalStart").toString();
				peace_end = getData.get("normalEnd").toString();
				week_start = getData.get("weekdayStart").toString();
				week_end = getData.get("weekdaylEnd").toString();

				// Times arrive as "HH:mm"
				starthour = peace_start.substring(0, 2);
				endhour = peace_end.substring(0, 2);
				startmin = peace_start.substring(3, 5);
				endmin = peace_end.substring(3, 5);

				starthour1 = week_start.substring(0, 2);
				endhour1 = week_end.substring(0, 2);
				startmin1 = week_start.substring(3, 5);
				endmin1 = week_end.substring(3, 5);

				// Only the labels and the goal field change here. The wheels move to the new
				// values the next time a label is tapped, because those taps read the range
				// strings.
				tv_peace.setText(rescources.getString(R.string.peacetime)+ " "+peace_start+"-"+peace_end);
				tv_week.setText(rescources.getString(R.string.weekday)+ " "+week_start+"-"+week_end);


				et_target.setText(target_number+"");
				LogUtils.e(""+ target_number);
				
			}
			
		}
	}


	/**
	 * Applies the shared font to the title, the three captions and both range labels.
	 */
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(textView1, getApplicationContext());
		Util.setFontStyle(textView2, getApplicationContext());
		Util.setFontStyle(textView3, getApplicationContext());
		Util.setFontStyle(tv_peace, getApplicationContext());
		Util.setFontStyle(tv_week, getApplicationContext());

	}
}
