/*
 * Collects the user's sex, height, weight, birth year-month and phone number from a form and sends
 * them with HttpUtils.updateUserInfo. If the reply has status 1, it saves age and sex in
 * SharedPreUtils, opens MainActivity and finishes. The birth date comes from two PickerViews in
 * the timeLayout overlay. Tapping bornTime opens the overlay, and saveBornTime closes it, copies
 * the picked labels into bornTime and recomputes age. Network callbacks talk to the UI only
 * through the Handler, which either dismisses the progress dialog or shows a toast.
 */
package com.jalvefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvefen.R;
import com.jalvefen.callback.ICallbackResult;
import com.jalvefen.entity.RegisterUserWrapper;
import com.jalvefen.globle.GToast;
import com.jalvefen.https.HttpUtils;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.Util;
import com.jalvefen.view.CustomProgress;
import com.jalvefen.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserInfoActivity extends Activity implements View.OnClickListener{
	
	private TextView titleRight;
	private TextView title;
	/**
	 * Current calendar year, set in onCreate; age is always derived as this minus the picked birth
	 * year.
	 */
	int year;
	int age;
	private TextView birthday;
	private EditText height;
	private TextView bornTime;
	private Button saveBornTime;
	private Resources rescources;//获取语言资源
	PickerView pickerViewYear;
	private EditText weight;
	private EditText phone;
	/**
	 * Default picker selections, used when the user saves without scrolling either picker.
	 */
	String yearLabel = "2000";
	String monthLabel = "07";
	RelativeLayout timeLayout;
	PickerView pickerViewMonth;
	RadioButton man,woman;
	/**
	 * Stays at 2 when neither radio button is checked at submit time.
	 */
	int sex = 2;
	
	/**
	 * Created with the activity on the main thread, so callback code posts here to touch the
	 * progress dialog and toasts on the UI looper.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// An empty message with what 0 carries no "message" string, so it only dismisses and
			// clears the progress dialog; any message with that string becomes a toast.
			if(msg.what == 0 && msg.getData().getString("message") == null){
				CustomProgress.getInstance(UserInfoActivity.this).dis();
				CustomProgress.getInstance(UserInfoActivity.this).clear();
			}else {
				Util.toast(UserInfoActivity.this.getApplicationContext(), msg.getData().getString("message"));
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Starts this screen from another activity without extras.
	 */
	public static void entryActivity(Activity context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		year = getYear();
		initView();
		// Initial age from the default yearLabel, so with "2000" it is the current year minus 2000
		// until the user saves another year.
		age = year-Integer.parseInt(yearLabel);
	}
	protected int getYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
		
	}
	/**
	 * The lint suppression covers bornTime and birthday, which are both looked up from
	 * R.id.bornTime and so are the same view.
	 */
	@SuppressLint("CutPasteId")
	private void initView() {
		rescources = getResources();
		
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		title = (TextView) findViewById(R.id.view_titleContent);
		title.setText(rescources.getString(R.string.activity_userSetting));
		titleRight.setOnClickListener(this);
		
		titleRight.setBackgroundResource(R.drawable.register_next);
		bornTime = (TextView) findViewById(R.id.bornTime);
		bornTime.setOnClickListener(this);
		saveBornTime = (Button) findViewById(R.id.saveBornTime);
		saveBornTime.setOnClickListener(this);
		timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
		pickerViewYear = (PickerView) findViewById(R.id.pickerView);
		pickerViewMonth = (PickerView) findViewById(R.id.pickerView2);
		// A local that shadows the year field, holding 201 labels from 1900 to 2100 inclusive.
		List<String> year = new ArrayList<String>();
		
		for(int i = 1900;i<=2100;i++){
			year.add(i + "");
		}
		
		pickerViewYear.setData(year);
		List<String> month = new ArrayList<String>();
		// Months are zero-padded to two digits, so bornTime reads like "2000-07".
		for(int i = 1;i<=12;i++){
			if(i < 10){
				month.add("0"+i);
			}else {
				month.add(i+"");
			}
		}
		
		pickerViewMonth.setData(month);
		pickerViewYear.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// Only records the choice; bornTime text and age change when saveBornTime is
				// tapped.
				yearLabel = text;
			}
		});
		pickerViewMonth.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				monthLabel = text;
			}
		});
		
		setFont();
		height = (EditText) findViewById(R.id.userHeight);
		weight = (EditText) findViewById(R.id.userWeight);
		phone = (EditText) findViewById(R.id.userPhone);
		birthday = (TextView)findViewById(R.id.bornTime);
		man = (RadioButton) findViewById(R.id.rButtonMan);
		woman = (RadioButton) findViewById(R.id.rButtonWomen);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.view_titleRight:
			
			Log.e("ly", String.valueOf(Constant.userEntity.getUserId()));
			
			// With neither button checked, sex keeps its previous value.
			if(man.isChecked()){
				sex = 1;
			}else if(woman.isChecked()){
				sex = 2;
			}
			boolean networkAvailable = Util.is_Network_Available(this);
			Log.e("ly", networkAvailable+"");
			if(networkAvailable){
				CustomProgress.getInstance(this).show();
				
				// The birth date is sent as the bornTime text plus "-01", e.g. "1990-03" becomes
				// "1990-03-01"; age is the value from the last save, or from onCreate.
				HttpUtils.updateUserInfo(sex,height.getText().toString(),weight.getText().toString(),bornTime.getText().toString()+"-01" , phone.getText().toString(),"",age, new ICallbackResult() {
					
					@Override
					public void success(String result) {
						RegisterUserWrapper wrapper = new Gson().fromJson(result,RegisterUserWrapper.class);
						// Status 1 marks success; anything else is mapped to an error text by
						// Util.httpError using the error code.
						if(wrapper.getStatus() == 1){
							Log.i("ly", "ly+++"+result);
							SharedPreUtils.getInstance().addOrModify("age", age);
							SharedPreUtils.getInstance().addOrModify("sex", sex);
							// The progress dialog is dismissed before the activity switches to
							// MainActivity.
							handler.sendEmptyMessage(0);
							MainActivity.entryActivity(UserInfoActivity.this);
							UserInfoActivity.this.finish();
						}else{
							// The empty message dismisses the progress dialog first, then the
							// second message shows the error toast.
							handler.sendEmptyMessage(0);
							handler.sendMessage(Util.bundMessage(Util.httpError(wrapper.getErrorCode(), UserInfoActivity.this)));
						}
					}
					
					@Override
					public void fail(String error) {
						handler.sendEmptyMessage(0);
						handler.sendMessage(Util.bundMessage(error));
					}
				});
				
			}else {
				GToast.show(this, "无网络");
				
			}	
			break;
		case R.id.bornTime:
			timeLayout.setVisibility(View.VISIBLE);
			// Being clickable lets the overlay take taps so they do not reach the form beneath it.
			timeLayout.setClickable(true);
			break;
		case R.id.saveBornTime:
			timeLayout.setVisibility(View.GONE);
			// Example: year "1990" and month "03" give "1990-03", and age becomes the current year
			// minus 1990.
			bornTime.setText(yearLabel+"-"+monthLabel);
			age = year-Integer.parseInt(yearLabel);
			break;
		}
	}
	/**
	 * Applies Util.setFontStyle to the title bar and the field labels; these locals shadow the
	 * fields of the same names.
	 */
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(titleRight, getApplicationContext());
		TextView sex = (TextView) findViewById(R.id.sex_tv);
		TextView height = (TextView) findViewById(R.id.height_tv);
		TextView weight = (TextView) findViewById(R.id.weight_tv);
		TextView born = (TextView) findViewById(R.id.born_tv);
		TextView phone = (TextView) findViewById(R.id.phone_tv);
		TextView heightPoint = (TextView) findViewById(R.id.heightUnit_tv);
		TextView weightPoint = (TextView) findViewById(R.id.weightUnit_tv);
		Util.setFontStyle(sex, getApplicationContext());
		Util.setFontStyle(height, getApplicationContext());
		Util.setFontStyle(weight, getApplicationContext());
		Util.setFontStyle(born, getApplicationContext());
		Util.setFontStyle(phone, getApplicationContext());
		Util.setFontStyle(heightPoint, getApplicationContext());
		Util.setFontStyle(weightPoint, getApplicationContext());
	}
	
	@Override
	public void onBackPressed() {
		
		// Back closes an open date overlay first, and only otherwise leaves through Util.finish.
		if(timeLayout.getVisibility() == View.VISIBLE){
			timeLayout.setVisibility(View.GONE);
		}
		else{
			Util.finish(UserInfoActivity.this);
		}
	}
	
	
}
