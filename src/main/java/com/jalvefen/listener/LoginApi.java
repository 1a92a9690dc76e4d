/*
 * setPlatform and setOnLoginListener must both be called before login. login looks up the platform
 * by the stored name, and the success path calls the listener without checking it for null. The
 * context must be an Activity, because the success path casts it to open MainActivity and finish
 * itself. Everything after authorisation runs in nested callbacks, so login returns before any
 * result.
 */
package com.jalvefen.listener;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.jalvefen.activity.MainActivity;
import com.jalvefen.callback.ICallbackResult;
import com.jalvefen.entity.RegisterUserWrapper;
import com.jalvefen.https.HttpUtils;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.Util;

import java.util.HashMap;

/**
 * 第三方登陆: 授权平台, 向服务器取得该平台用户的账号, 保存登陆方式和用户id, 结果交给OnLoginListener, 进入主界面
 */
public class LoginApi {
	private String platform;
	private OnLoginListener loginListener;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener login) {
		this.loginListener = login;
	}

	public void login(final Context context) {
		// Initialises ShareSDK with this context before getPlatform is called for the stored name.
		ShareSDK.initSDK(context);
		Platform plat = ShareSDK.getPlatform(platform);
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform plat, int action,
					final HashMap<String, Object> res) {
				// Sends the user id that the platform keeps in its local db, together with the
				// platform name.
				HttpUtils.loginForThird(plat.getName(), plat.getDb().getUserId(), new ICallbackResult() {
					@Override
					public void success(String result) {
						RegisterUserWrapper reu = new Gson().fromJson(result, RegisterUserWrapper.class);
						// Any status other than 1 counts as failure. Util.httpError turns
						// errorCode into text for the user, and nothing is saved.
						if (reu.getStatus() != 1) {
							Util.toast(context, Util.httpError(reu.getErrorCode(), context));
							return;
						}
						/**
						 * 保存登陆方式和服务器的用户id, 下次启动时自动登陆
						 */
						Constant.userEntity = reu.getBodys();
						// Runs after Constant.userEntity has been set from bodys, because the next
						// line reads the user id from it.
						SharedPreUtils.getInstance().addOrModify("logintype", "third");
						SharedPreUtils.getInstance().addOrModify("userid", Constant.userEntity.getUserId());
						// The listener receives the platform's own user info map res, not the
						// server reply.
						loginListener.onLogin(plat.getName(), res);
						// Opens the main screen and then closes the login screen. Both calls
						// depend on context being an Activity.
						MainActivity.entryActivity((Activity) context);
						Util.finish((Activity) context);
					}

					@Override
					public void fail(String error) {
						// Shows the error text from HttpUtils as is. Nothing is saved, and the
						// screen stays open.
						Util.toast(context, error);
					}
				});
			}
		});
		// Starts the platform flow. Control comes back in the onComplete callback set above.
		plat.showUser(null);
	}
}
