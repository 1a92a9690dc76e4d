/*
 * Collects an email address and asks the server, through HttpUtils.remeberPw, to start password
 * recovery for it. The title-right view acts as the submit button: it does nothing while the field
 * is empty, marks the field red for a malformed address, and otherwise shows a progress dialog and
 * sends the request. The callback posts to the handler, which closes the dialog and toasts any
 * error text. On a status of 1 the flow moves on to FindPassWordActivity with the same address.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalvefen.utils.Util;
import com.jalvefen.view.CustomProgress;

public class RemeberPassWordActivity extends Activity implements View.OnClickListener,TextWatcher{
	
	private TextView title,titleRight,hintMsg;
	private ImageView titleLeft;
	private Resources resources;
	private EditText userEmail;
	/**
	 * Runs on the main thread. An empty message 0 carries no "message" string, so it dismisses and
	 * clears the progress dialog. A message that does carry a "message" string goes to the else
	 * branch and is shown as a toast.
	 */
	Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0&&msg.getData().getString("message")==null) {
				// 成功
				CustomProgress.getInstance(RemeberPassWordActivity.this).dis();
				CustomProgress.getInstance(RemeberPassWordActivity.this).clear();
			}else {
				Util.toast(getApplicationContext(), msg.getData().getString("message"));
			}
			super.handleMessage(msg);
		}
	};
	
	public static void entryActivity(Activity activity){
		Intent intent=new Intent(activity,RemeberPassWordActivity.class);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remeberpassword);
		initViews();
	}
	
	private void initViews() {
		resources=this.getResources();
		titleLeft=(ImageView)findViewById(R.id.view_titleLeft);
		title=(TextView)findViewById(R.id.view_titleContent);
		titleRight=(TextView)findViewById(R.id.view_titleRight);
		titleRight.setOnClickListener(this);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_remeberpw_title));
		titleRight.setBackgroundResource(R.drawable.register);
		
		userEmail=(EditText)findViewById(R.id.remeber_email);
		userEmail.addTextChangedListener(this);
		
		hintMsg=(TextView)findViewById(R.id.remeberPw_hint_msg);
		
		setFont();
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.view_titleLeft:
			Util.finish(this);
			break;
		case R.id.view_titleRight:
			// Blank input is ignored without feedback; only a non-empty value is checked with
			// Util.isEmail before anything is sent.
			if (!userEmail.getText().toString().equals("")) {
				if (Util.isEmail(userEmail.getText().toString())) {
					// 邮箱
					CustomProgress.getInstance(this).show();
					HttpUtils.remeberPw(userEmail.getText().toString(), new ICallbackResult() {
						
						@Override
						public void success(String result) {
							RegisterUserWrapper wrapper=new Gson().fromJson(result, RegisterUserWrapper.class);
							if(wrapper.getStatus()==1){
								handler.sendEmptyMessage(0);
								FindPassWordActivity.entryActivity(RemeberPassWordActivity.this, userEmail.getText().toString());
							}else{
								// Failures first post an empty message 0 to close the dialog, then
								// a second message whose text is built from the server's error
								// code.
								handler.sendEmptyMessage(0);
								handler.sendMessage(Util.bundMessage(Util.httpError(wrapper.getErrorCode(),RemeberPassWordActivity.this)));
							}
						}
						
						@Override
						public void fail(String error) {
							// Same two-step pattern as a server-side failure: close the dialog
							// first, then toast the error text passed to fail.
							handler.sendEmptyMessage(0);
							handler.sendMessage(Util.bundMessage(error));
						}
					});
				}else {
					// The red colour stays until the next edit, when onTextChanged resets it to
					// glay_white.
					hintMsg.setText(resources.getString(R.string.activity_loginEmailError));
					userEmail.setTextColor(Color.RED);
				}
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void afterTextChanged(Editable arg0) {
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Every change to the text clears the error colour and swaps the title-right image:
		// register_next while the field has text, register when it is empty. The image therefore
		// matches whether a tap will do anything.
		userEmail.setTextColor(getResources().getColor(R.color.glay_white));
		if (!userEmail.getText().toString().equals("")) {
			titleRight.setBackgroundResource(R.drawable.register_next);
		}else {
			titleRight.setBackgroundResource(R.drawable.register);
		}
	}
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(hintMsg, getApplicationContext());
		Util.setFontStyle(userEmail, getApplicationContext());
	}
	
	@Override
	public void onBackPressed() {
		Util.finish(this);
		super.onBackPressed();
	}
	
}
