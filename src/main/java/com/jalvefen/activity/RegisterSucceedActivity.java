/*
 * Confirms a finished registration: it shows the address passed in by entryActivity after a fixed
 * hint string, applies the shared font to its texts, and opens UserInfoActivity when the setting
 * button is tapped.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.utils.Util;

public class RegisterSucceedActivity extends Activity implements View.OnClickListener{
	
	
	private Resources resources;
	private TextView email;
	private Button settingBtn;
    
	/**
	 * Starts this screen with the address under the "email" extra, which initViews reads back; if
	 * the screen is started without that extra, getStringExtra returns null and the hint ends in
	 * the text "null".
	 */
	public static void entryActivity(Activity activity,String email){
		Intent intent=new Intent(activity,RegisterSucceedActivity.class);
		intent.putExtra("email", email);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registersucced);
		initViews();
		setFonts();
	}

	private void initViews() {
		resources=this.getResources();
		email=(TextView)findViewById(R.id.emailSucceedHint);
		settingBtn=(Button)findViewById(R.id.setting_button);
		// The hint resource and the address are joined directly, so any space or punctuation
		// between them has to come from the resource string.
		email.setText(resources.getString(R.string.email_succeed_hint)+getIntent().getStringExtra("email"));
		settingBtn.setOnClickListener(this);
	}
	/**
	 * 设置字体
	 */
	private void setFonts() {
		Util.setFontStyle((TextView)findViewById(R.id.registerSucceedHint), getApplicationContext());
		Util.setFontStyle(email, getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.email_start_hint), getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.setting_hint), getApplicationContext());
		Util.setFontStyle(settingBtn, getApplicationContext());
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.setting_button:
			UserInfoActivity.entryActivity(this);
			break;
		default:
			break;
		}
		
	}
}
