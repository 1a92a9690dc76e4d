/*
 * Signs a user in, either by email and password against the server or by starting a ShareSDK
 * third-party login for WeChat, QQ or Sina Weibo. On creation it refills the fields from
 * SharedPreUtils and, unless the "intent" extra is 1, tries to log in again by the saved
 * "logintype" without a tap. The email login calls HttpUtils.loginForEmail with a callback that
 * stores the user in Constant.userEntity, saves the credentials and login type, then opens
 * MainActivity and finishes. The handler field takes the callback's results: an empty message 0
 * calls dis() and clear() on the progress shown before the request, and a message with text is
 * shown as a toast.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.jalvefen.R;
import com.jalvefen.ble.BleService;
import com.jalvefen.callback.ICallbackResult;
import com.jalvefen.entity.RegisterUserWrapper;
import com.jalvefen.entity.UserEntity;
import com.jalvefen.entity.UserInfo;
import com.jalvefen.globle.GToast;
import com.jalvefen.https.HttpUtils;
import com.jalvefen.listener.LoginApi;
import com.jalvefen.listener.OnLoginListener;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;
import com.jalvefen.utils.Util;
import com.jalvefen.view.CustomProgress;

import java.util.HashMap;

public class LoginActivity extends Activity implements View.OnClickListener,
		TextWatcher {
	/**
	 * Filled from SysApplication each time MainConnect runs.
	 */
	BleService mBluetoothLeService;
	/**
	 * textview控件
	 */
	private TextView title;
	private TextView titleRight;
	private TextView hintMsg;
	private TextView remeberPw;
	private TextView register;
	/**
	 * ImageView控件
	 */
	ImageView login;
	/**
	 * 邮箱账号
	 */
	private EditText userEmail;
	/**
	 * 密码
	 */
	private EditText userPw;
	/**
	 * 第三方登陆
	 */
	private Button weixin;
	private Button tencent;
	private Button Weibo;
	private Resources rescources;
	private Intent intent;
	/**
	 * Taken from the "intent" extra in onCreate, 0 when the extra is absent; only the value 1
	 * skips the automatic login in initView.
	 */
	int tiaozhuan;
	/**
	 * 关闭加载框或提示消息
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (msg.getData().getString("message") != null) {
					Util.toast(getApplicationContext(), msg.getData()
							.getString("message"));
				} else {
					CustomProgress.getInstance(LoginActivity.this).dis();
					CustomProgress.getInstance(LoginActivity.this).clear();
				}
			} else {
				Util.toast(getApplicationContext(), msg.getData()
						.getString("message"));
			}

			super.handleMessage(msg);
		};
	};
	/**
	 * Only logs the what value of each message; it does not touch the UI.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.e("ly", " msg.what++++++" + msg.what);
			super.handleMessage(msg);
		};
	};

	/**
	 * 
	 * 断开后重新连接蓝牙设备
	 */
	protected void MainConnect(String url) {
		// The shared BleService is looked up on every call, and nothing happens when it is null.
		// Otherwise disconnect and close run before connect(url), so the new connection is
		// requested after the old one is shut; the boolean from connect is only logged.
		mBluetoothLeService = SysApplication.getmBluetoothLeService();
		if (mBluetoothLeService != null) {
			// 重连
			mBluetoothLeService.disconnect();
			mBluetoothLeService.close();
			boolean result = mBluetoothLeService.connect(url);
			Log.e("", "Connect request result=" + result);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		intent = getIntent();
		// Read before initView, because initView uses it to decide whether to log in
		// automatically.
		tiaozhuan = intent.getIntExtra("intent", 0);
		/**
		 * 初始化控件
		 */
		initView();
	}

	private void initView() {
		
		rescources = getResources();
		// ShareSDK is initialised here, before any third-party button can be tapped and reach
		// ShareSDK.getPlatform in onClick.
		ShareSDK.initSDK(this);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		title = (TextView) findViewById(R.id.view_titleContent);
		login = (ImageView) findViewById(R.id.login);

		/**
		 * 第三方登陆
		 */
		weixin = (Button) findViewById(R.id.btn_login_weixin);
		tencent = (Button) findViewById(R.id.btn_login_qq);
		Weibo = (Button) findViewById(R.id.btn_login_sina);

		weixin.setOnClickListener(this);
		tencent.setOnClickListener(this);
		Weibo.setOnClickListener(this);
		title.setText(rescources.getString(R.string.activity_logintitle));
		titleRight.setText(rescources.getString(R.string.activity_loginButton));
		titleRight.setOnClickListener(this);
		titleRight.setBackgroundResource(R.drawable.titile_button_press);
		// Registered in Constant.activityList; onDestroy removes it again.
		Constant.activityList.add(this);

		hintMsg = (TextView) findViewById(R.id.hint_msg);
		remeberPw = (TextView) findViewById(R.id.remeberPW);
		register = (TextView) findViewById(R.id.register);
		remeberPw.setOnClickListener(this);
		register.setOnClickListener(this);

		userEmail = (EditText) findViewById(R.id.login_email);
		userPw = (EditText) findViewById(R.id.login_pw);
		/**
		 * add Listener
		 */
		userEmail.addTextChangedListener(this);
		userPw.addTextChangedListener(this);

		setFont();

		// Empty strings are the defaults, so on a first run both fields stay empty and an email
		// auto-login stops at the emptiness check.
		userEmail.setText(SharedPreUtils.getInstance().getString("email", ""));
		userPw.setText(SharedPreUtils.getInstance().getString("password", ""));
		/**
		 * 判断登陆方式
		 */
		String logintype = SharedPreUtils.getInstance()
				.getString("logintype", "");
		// Only when the extra is not 1 and the network is up: "email" repeats the title-right
		// email login with the restored fields, "third" enters MainActivity with just the saved
		// user id and no request, and any other value, such as "" when nothing was saved, stays on
		// this screen.
		if (tiaozhuan != 1) {
			/**
			 * 判断网络是否可用
			 */
			boolean networkAvailable = Util.is_Network_Available(LoginActivity.this);
			if (networkAvailable) {
				if (logintype.equals("email")) {// 邮箱登陆
					String email = userEmail.getText().toString();
					Log.i("ly", email + "");
					String pw = userPw.getText().toString();
					// Either field empty means nothing is sent and no message is shown.
					if (!email.equals("") && !pw.equals("")) {
						if (Util.isEmail(email)) {
							CustomProgress.getInstance(this).show();
							HttpUtils.loginForEmail(email, pw,
									new ICallbackResult() {
										@Override
										public void success(String result) {
											RegisterUserWrapper reu = new Gson()
													.fromJson(result,
															RegisterUserWrapper.class);
											// A status of 1 means success; any other status passes
											// its error code to Util.httpError to get the text
											// that is toasted.
											if (reu.getStatus() == 1) {
												/**
												 * 保存用户信息
												 */
												Constant.userEntity = reu
														.getBodys();
												Log.e("ly", Constant.userEntity
														.getUserId()
														+ "");
												/**
												 * 保存账号密码
												 */
												SharedPreUtils
														.getInstance()
														.addOrModify("email",
																userEmail
																		.getText()
																		.toString());
												SharedPreUtils
														.getInstance()
														.addOrModify(
																"password",
																userPw.getText()
																		.toString());
												/**
												 * 保存登陆方式
												 */
												SharedPreUtils.getInstance()
														.addOrModify(
																"logintype",
																"email");

												// The empty message 0 is posted before MainActivity
												// opens and this activity finishes, so the progress
												// is handled on the way out.
												handler.sendEmptyMessage(0);
												MainActivity
														.entryActivity(LoginActivity.this);
												Util.finish(LoginActivity.this);
											} else {
												handler.sendEmptyMessage(0);
												handler.sendMessage(Util
														.bundMessage(Util
																.httpError(
																		reu.getErrorCode(),
																		getApplicationContext())));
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
							// Bad address: the hint shows the email error and both fields turn red
							// until the next keystroke, when onTextChanged sets them back.
							hintMsg.setText(rescources
									.getString(R.string.activity_loginEmailError));
							userEmail.setTextColor(Color.RED);
							userPw.setTextColor(Color.RED);
						}
					}
				} else if (logintype.equals("third")) {
					// The saved "userid" is the only data restored; when it was never saved the id
					// is the empty default.
					UserEntity userEntity=new UserEntity();
					userEntity.setUserId(SharedPreUtils.getInstance()
							.getString("userid", ""));
					Constant.userEntity=userEntity;
					MainActivity
					.entryActivity(LoginActivity.this);
					Util.finish(LoginActivity.this);
				}

			} else {
				GToast.show(this, "无网络");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 微信登陆
		 */
		case R.id.btn_login_weixin:

			Platform weixindata = ShareSDK.getPlatform(Wechat.NAME);

			// A still-valid authorization for the platform is removed first, so each tap starts a
			// fresh login; QQ and Sina Weibo below do the same.
			if (weixindata.isValid()) {
				weixindata.removeAccount();
			}
			Log.i("ly", "weixin");
			// The platform's own name is what login hands to LoginApi.setPlatform.
			String weixinname = weixindata.getName();
			// Wechat

			login(weixinname);

			break;
		/**
		 * QQ登陆
		 */
		case R.id.btn_login_qq:
			Platform qqdata = ShareSDK.getPlatform(QQ.NAME);
			if (qqdata.isValid()) {

				qqdata.removeAccount();

			}
			Log.i("ly", "qq");
			String qqname = qqdata.getName();
			// QQ
			login(qqname);
			break;
		/**
		 * 新浪微博登陆
		 */
		case R.id.btn_login_sina:

			Platform sinadata = ShareSDK.getPlatform(SinaWeibo.NAME);

			if (sinadata.isValid()) {
				sinadata.removeAccount();
			}
			Log.i("ly", "sina");
			String sinaname = sinadata.getName();
			// SinaWeibo
			login(sinaname);
			break;
		/**
		 * 忘记密码跳转
		 */
		case R.id.remeberPW:
			RemeberPassWordActivity.entryActivity(this);

			break;
		/**
		 * 注册跳转
		 */
		case R.id.register:
			RegisterActivity.entryActivity(this);

			break;
		/**
		 * 邮箱登陆
		 */
		case R.id.view_titleRight:
			// Title-right tap: same checks and callback as the automatic email login in initView,
			// plus a "无网络" toast when offline; the two copies must be changed together.
			boolean networkAvailable = Util.is_Network_Available(LoginActivity.this);
			Log.e("ly", "" + networkAvailable);
			if (networkAvailable) {
				String email = userEmail.getText().toString();
				Log.i("ly", email + "");
				String pw = userPw.getText().toString();
				if (!email.equals("") && !pw.equals("")) {
					if (Util.isEmail(email)) {
						CustomProgress.getInstance(this).show();
						HttpUtils.loginForEmail(email, pw,
								new ICallbackResult() {
									@Override
									public void success(String result) {
										RegisterUserWrapper reu = new Gson()
												.fromJson(result,
														RegisterUserWrapper.class);
										if (reu.getStatus() == 1) {
											/**
											 * 保存用户信息
											 */
											Constant.userEntity = reu
													.getBodys();
											Log.e("ly", Constant.userEntity
													.getUserId()
													+ "");
											/**
											 * 保存账号密码
											 */
											SharedPreUtils.getInstance()
													.addOrModify(
															"email",
															userEmail
																	.getText()
																	.toString());
											SharedPreUtils.getInstance()
													.addOrModify(
															"password",
															userPw.getText()
																	.toString());
											/**
											 * 保存登陆方式
											 */
											SharedPreUtils.getInstance()
													.addOrModify("logintype",
															"email");

											handler.sendEmptyMessage(0);
											MainActivity
													.entryActivity(LoginActivity.this);
											Util.finish(LoginActivity.this);
										} else {
											handler.sendEmptyMessage(0);
											handler.sendMessage(Util.bundMessage(Util
													.httpError(
															reu.getErrorCode(),
															getApplicationContext())));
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
						hintMsg.setText(rescources
								.getString(R.string.activity_loginEmailError));
						userEmail.setTextColor(Color.RED);
						userPw.setTextColor(Color.RED);
					}
				}
			} else {
				GToast.show(LoginActivity.this, "无网络");
			}

			break;
		}
	}

	/**
	 * 字体
	 * 
	 */
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(titleRight, getApplicationContext());
		Util.setFontStyle(hintMsg, getApplicationContext());
		Util.setFontStyle(userEmail, getApplicationContext());
		Util.setFontStyle(userPw, getApplicationContext());
		Util.setFontStyle(remeberPw, getApplicationContext());
		Util.setFontStyle(register, getApplicationContext());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit in either field clears the red error state and restores the normal hint. The
		// title-right background is button_check only while both fields are non-empty; for example
		// email filled and password empty gives titile_button_press.
		userEmail.setTextColor(rescources.getColor(R.color.glay_white));
		userPw.setTextColor(rescources.getColor(R.color.glay_white));
		hintMsg.setText(rescources.getString(R.string.activity_loginHint));
		if (!userEmail.getText().toString().equals("")
				&& !userPw.getText().toString().equals("")) {
			titleRight.setBackgroundResource(R.drawable.button_check);
		} else {
			titleRight.setBackgroundResource(R.drawable.titile_button_press);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 第三方登陆
	 * 
	 * @param platformName
	 *            可以为：QQ、SinaWeibo、Wechat
	 */
	private void login(String platformName) {

		// A new LoginApi is made on each tap; the listener answers true to both onRegister and
		// onLogin and itself stores nothing in Constant or SharedPreUtils.
		LoginApi api = new LoginApi();
		// 设置登陆的平台后执行登陆的方法
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener() {
			@Override
			public boolean onRegister(UserInfo info) {
				return true;
			}

			public boolean onLogin(String platform,
					HashMap<String, Object> res) {
				return true;
			}
		});
		api.login(LoginActivity.this);
	}

	@Override
	protected void onDestroy() {

		// Removed from Constant.activityList before super.onDestroy, undoing the add in initView.
		Constant.activityList.remove(this);
		super.onDestroy();

	}

}
