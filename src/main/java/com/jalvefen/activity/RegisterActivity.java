/*
 * Creates an account from an email and a password typed twice. The title-right tap checks, in
 * order, that email and password are non-empty, that the email is valid, that both passwords match
 * and that the password has at least 6 characters, then calls HttpUtils.registerForEmail. A status
 * of 1 stores the returned user in Constant.userEntity and opens RegisterSucceedActivity with the
 * email; other statuses and request failures are toasted through the handler. Typing in any field
 * resets the hint and colours and switches the title-right background.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvefen.R;
import com.jalvefen.callback.ICallbackResult;
import com.jalvefen.entity.RegisterUserWrapper;
import com.jalvefen.https.HttpUtils;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.Util;
import com.jalvefen.view.CustomProgress;

/**
 * 
 * 注册的Activity
 */
public class RegisterActivity extends Activity implements View.OnClickListener,
		TextWatcher {
	/**
	 * TextView控件
	 */
	private TextView title;
	private TextView titleRight;
	private TextView register_hintMsg;
	private TextView suler;
	private TextView sulerTitle;
	/**
	 * ImageView控件
	 */
	private ImageView titleLeft;
	/**
	 * 邮箱
	 */
	private EditText userEmail;
	/**
	 * 密码
	 */
	private EditText userPw;
	/**
	 * 再次输入密码
	 */
	private EditText userSurePw;
	private Resources resources;

	/**
	 * Same dispatch as the other screens: an empty what 0 calls dis() and clear() on the progress,
	 * and a posted "message" string is toasted.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (msg.getData().getString("message") != null) {
					Util.toast(getApplicationContext(), msg.getData()
							.getString("message"));
				} else {
					CustomProgress.getInstance(RegisterActivity.this).dis();
					CustomProgress.getInstance(RegisterActivity.this).clear();
				}
			} else {
				Util.toast(getApplicationContext(), msg.getData()
						.getString("message"));
			}

			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	/**
	 * 
	 * 	初始化控件
	 */
	private void initView() {
		resources = getResources();
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_welRegister));
		titleRight.setBackgroundResource(R.drawable.register);
		titleRight.setOnClickListener(this);
		sulerTitle = (TextView) findViewById(R.id.sulerTitle);
		// setFlags replaces the paint's flags with the underline flag alone, so the rules link is
		// drawn underlined; tapping it opens RulesActivity.
		sulerTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		sulerTitle.setOnClickListener(this);
		userEmail = (EditText) findViewById(R.id.register_email);
		userPw = (EditText) findViewById(R.id.register_pw);
		userSurePw = (EditText) findViewById(R.id.register_surepw);
		userEmail.addTextChangedListener(this);
		userPw.addTextChangedListener(this);
		userSurePw.addTextChangedListener(this);
		register_hintMsg = (TextView) findViewById(R.id.register_hint_msg);
		suler = (TextView) findViewById(R.id.sulerHint);
		setFont();
	}

	/**
	 * 
	 * 启动注册页面
	 */
	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * 
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sulerTitle:
			RulesActivity.entryActivity(this);
			break;
		case R.id.view_titleLeft:
			finish();
			break;
		case R.id.view_titleRight:
			String email = userEmail.getText().toString();
			String pw = userPw.getText().toString();
			String surePw = userSurePw.getText().toString();
			// Empty email or password means the tap does nothing. An empty confirmation is not
			// checked here but then fails the match test below, giving the mismatch toast.
			if (!email.equals("") && !pw.equals("")) {
				if (Util.isEmail(email)) {
					if (pw.equals(surePw)) {
						// The bound is inclusive: a 6-character password is sent, a 5-character
						// one only gets the toast.
						if (pw.length() >= 6) {
							CustomProgress.getInstance(this).show();
							HttpUtils.registerForEmail(email, pw,
									new ICallbackResult() {
										public void success(String result) {
											RegisterUserWrapper reu = new Gson().fromJson(result, RegisterUserWrapper.class);
											if (reu.getStatus() == 1)
											{
												// The user is stored before the progress is released
												// and the success screen opens; this activity is not
												// finished here.
												Constant.userEntity=reu.getBodys();
												handler.sendEmptyMessage(0);
												// email is the value read at the tap, so edits made
												// while the request runs do not change what is
												// passed.
												RegisterSucceedActivity.entryActivity(
														RegisterActivity.this,
														email);
											} else {
												handler.sendEmptyMessage(0);
												handler.sendMessage(Util
														.bundMessage(Util.httpError(
																reu.getErrorCode(),
																RegisterActivity.this)));
											}

										}

										@Override
										public void fail(String error) {
											handler.sendEmptyMessage(0);
											handler.sendMessage(Util
													.bundMessage(error));
										}
									});
						} else {
							Util.toast(getApplicationContext(), "密码必须大于6位");

						}
					} else {
						Util.toast(getApplicationContext(), "两次输入的密码不一致");
					}
				} else {
					register_hintMsg.setText(resources
							.getString(R.string.activity_loginEmailError));
				}
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// register_next shows only while all three fields are non-empty; any one empty field
		// brings back register.
		if (!userEmail.getText().toString().equals("")
				&& !userPw.getText().toString().equals("")
				&& !userSurePw.getText().toString().equals("")) {
			titleRight.setBackgroundResource(R.drawable.register_next);
		} else {
			titleRight.setBackgroundResource(R.drawable.register);
		}
		// Any edit also clears the email-error hint left by a failed check.
		userEmail.setTextColor(resources.getColor(R.color.glay_white));
		userPw.setTextColor(resources.getColor(R.color.glay_white));
		userSurePw.setTextColor(resources.getColor(R.color.glay_white));
		register_hintMsg.setText(resources
				.getString(R.string.activity_loginHint));
	}

	/**
	 * 
	 * 设置字体
	 */
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(sulerTitle, getApplicationContext());
		Util.setFontStyle(userEmail, getApplicationContext());
		Util.setFontStyle(userPw, getApplicationContext());
		Util.setFontStyle(userSurePw, getApplicationContext());
		Util.setFontStyle(suler, getApplicationContext());
		Util.setFontStyle(register_hintMsg, getApplicationContext());

	}

}
