/*
 * Confirmation screen shown after a password-reset email is sent. It displays a resource hint
 * followed by the address passed in the "email" extra. A button opens LoginActivity and finishes
 * this screen. The TextWatcher callbacks are empty.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.utils.Util;

public class FindPassWordActivity extends Activity implements TextWatcher {
	
	private TextView email;
	private Button backLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpw);
		initViews();
	}
	private void initViews() {
		email=(TextView) findViewById(R.id.sendSucceedHint);
		// The text is built by string concatenation, so a missing "email" extra appears as the
		// text "null".
		email.setText(getResources().getString(R.string.email_succeed_hint)+getIntent().getStringExtra("email"));
		backLogin=(Button) findViewById(R.id.back_login);
		backLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FindPassWordActivity.this,LoginActivity.class);
				startActivity(intent);
				FindPassWordActivity.this.finish();
			}
		});
	}
	/**
	 * Stores the address under the "email" key that initViews reads back.
	 */
	public static void entryActivity(Activity activity,String email) {
		Intent intent = new Intent(activity, FindPassWordActivity.class);
		intent.putExtra("email",email);
		activity.startActivity(intent);
	}
	@Override
	public void onBackPressed() {
		// Util.finish runs first, and then the default back handling runs through super.
		Util.finish(this);
		super.onBackPressed();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
