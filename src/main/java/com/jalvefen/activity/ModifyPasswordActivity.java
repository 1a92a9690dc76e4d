/*
 * Changes the signed-in user's password. The save button checks that the new password differs from
 * the old one and matches its confirmation, then calls HttpUtils.ModifyPassword with the user id
 * from Constant.userEntity, so that field must be non-null before a save. On a status of 1 the new
 * password replaces the saved "password" in SharedPreUtils and the screen closes; otherwise the
 * handler toasts the error text.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvefen.R;
import com.jalvefen.callback.ICallbackResult;
import com.jalvefen.entity.RegisterUserWrapper;
import com.jalvefen.https.HttpUtils;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.Util;
import com.jalvefen.view.CustomProgress;

/**
 * 修改密码Activity
 */
public class ModifyPasswordActivity extends Activity implements
		View.OnClickListener, TextWatcher {
	/**
	 * TextView控件
	 */
	private TextView title;
	private TextView titleRight;
	private TextView hintMsg;
	/**
	 * ImageView控件
	 */
	private ImageView titleLeft;
	/**
	 * EditText控件
	 */
	private EditText newPw;
	private EditText sureNewPw;
	private EditText formerPw;
	/**
	 * 保存密码
	 */
	private Button savePw;
	/**
	 * 资源
	 */
	private Resources resources;

	/**
	 * Same dispatch as the login screen: an empty what 0 calls dis() and clear() on the progress,
	 * and a posted "message" string is toasted.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (msg.getData().getString("message") != null) {
					Util.toast(getApplicationContext(), msg.getData()
							.getString("message"));
				} else {
					CustomProgress.getInstance(ModifyPasswordActivity.this)
							.dis();
					CustomProgress.getInstance(ModifyPasswordActivity.this)
							.clear();
				}
			} else {
				Util.toast(getApplicationContext(), msg.getData()
						.getString("message"));
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * 
	 * 启动修改密码页面
	 */
	public static void entryActivity(Activity context) {
		// Only starts this screen; it needs no extras, since the user id is read from
		// Constant.userEntity.
		Intent intent = new Intent(context, ModifyPasswordActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepw);
		initView();
	}

	/**
	 * 
	 * 初始化控件
	 */
	private void initView() {
		resources = getResources();
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_updatePw));
		// A resource id of 0 removes the title-right background; it gets no click listener here,
		// so tapping it does nothing.
		titleRight.setBackgroundResource(0);
		hintMsg = (TextView) findViewById(R.id.updatePw_hint_msg);
		formerPw = (EditText) findViewById(R.id.formerPw);
		newPw = (EditText) findViewById(R.id.newPw);
		sureNewPw = (EditText) findViewById(R.id.sureNewPw);
		newPw.addTextChangedListener(this);
		sureNewPw.addTextChangedListener(this);
		formerPw.addTextChangedListener(this);
		savePw = (Button) findViewById(R.id.savePw);
		savePw.setOnClickListener(this);
		setFont();
	}

	/**
	 * 
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_titleLeft:
			Util.finish(this);
			break;
		// 保存密码
		case R.id.savePw:
			// Order of checks: old equal to new shows activity_canNotDifference first, so three
			// empty fields stop here; only after that does a new password differing from its
			// confirmation show activity_noDifference. For example old "a1", new "b2", confirm
			// "b2" goes on to the request.
			if (formerPw.getText().toString()
					.equals(newPw.getText().toString())) {
				hintMsg.setText(resources
						.getString(R.string.activity_canNotDifference));
			} else {
				if (!newPw.getText().toString()
						.equals(sureNewPw.getText().toString())) {
					hintMsg.setText(resources
							.getString(R.string.activity_noDifference));
				} else {
					CustomProgress.getInstance(this).show();
					HttpUtils.ModifyPassword(Constant.userEntity.getUserId(),
							formerPw.getText().toString(), newPw.getText()
									.toString(), new ICallbackResult() {

								@Override
								public void success(String result) {
									// The progress is released before parsing, so it ends for both
									// statuses.
									handler.sendEmptyMessage(0);
									RegisterUserWrapper reu = new Gson()
											.fromJson(result,
													RegisterUserWrapper.class);

									if (reu.getStatus() == 1) {
										// The saved password follows the change, so the next
										// automatic email login on the login screen uses the new
										// one.
										SharedPreUtils.getInstance().addOrModify("password", newPw.getText().toString());
										Util.finish(ModifyPasswordActivity.this);

									} else {
										handler.sendMessage(Util.bundMessage(Util
												.httpError(reu.getErrorCode(),
														ModifyPasswordActivity.this)));

									}

								}

								@Override
								public void fail(String error) {
									handler.sendEmptyMessage(0);
									handler.sendMessage(Util.bundMessage(error));
								}
							});
				}

			}
			break;
		}
	}

	/**
	 * 
	 * 字体设置
	 */
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(hintMsg, getApplicationContext());
		Util.setFontStyle(formerPw, getApplicationContext());
		Util.setFontStyle(newPw, getApplicationContext());
		Util.setFontStyle(sureNewPw, getApplicationContext());
		Util.setFontStyle(savePw, getApplicationContext());

	}

	/**
	 * 
	 * 监听器
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Edits only reset the text colours; the hint keeps whatever message the last save attempt
		// set.
		newPw.setTextColor(resources.getColor(R.color.glay_white));
		sureNewPw.setTextColor(resources.getColor(R.color.glay_white));
		formerPw.setTextColor(resources.getColor(R.color.glay_white));

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
