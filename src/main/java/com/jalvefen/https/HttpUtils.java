/*
 * Sends account requests (e-mail login, third-party login, registration, password-reset mail,
 * password change and profile update) as form POSTs through the app-wide Volley queue. Each public
 * method only fills a parameter map and passes it to post. post adds the API token, queues the
 * request and routes the reply back. The caller's ICallbackResult is called asynchronously once
 * the reply arrives: success gets the raw response text, and fail gets the VolleyError's text.
 */
package com.jalvefen.https;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvefen.callback.ICallbackResult;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SysApplication;

import java.util.HashMap;

/**
 * 账号相关接口，返回原始JSON文本给ICallbackResult
 */
public class HttpUtils {
	/** 邮箱登录 */
	public static void loginForEmail(String email, String password, ICallbackResult callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("password", password);
		post("https://api.example:8080/kusiapi/userbase/login.do", params, callback);
	}

	/** 第三方登录：平台和平台用户id对应的账号，第一次登录时创建 */
	public static void loginForThird(String platform, String openId, ICallbackResult callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("platform", platform);
		params.put("openId", openId);
		post("https://api.example:8080/kusiapi/userbase/thirdLogin.do", params, callback);
	}

	/** 邮箱注册 */
	public static void registerForEmail(String email, String password, ICallbackResult callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("password", password);
		post("https://api.example:8080/kusiapi/userbase/register.do", params, callback);
	}

	/** 忘记密码，发送邮件 */
	public static void remeberPw(String email, ICallbackResult callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		post("https://api.example:8080/kusiapi/userbase/forgetPassword.do", params, callback);
	}

	/** 修改密码 */
	public static void ModifyPassword(String userId, String oldPassword, String newPassword, ICallbackResult callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		post("https://api.example:8080/kusiapi/userbase/modifyPassword.do", params, callback);
	}

	/** 注册后完善个人资料 */
	public static void updateUserInfo(int sex, String height, String weight, String birthday, String cellphone,
			String nickname, int age, ICallbackResult callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The user id is read from the global Constant.userEntity, so a logged-in or
		// just-registered user must be set there first. If it is null, this line throws before any
		// request is queued.
		params.put("userId", Constant.userEntity.getUserId());
		params.put("sex", sex);
		params.put("height", height);
		params.put("weight", weight);
		params.put("birthday", birthday);
		params.put("cellphone", cellphone);
		params.put("nickname", nickname);
		params.put("age", age);
		post("https://api.example:8080/kusiapi/userbase/updateUserInfo.do", params, callback);
	}

	private static void post(String url, HashMap<String, Object> params, final ICallbackResult callback) {
		// Every request gets its APIToken here, so callers never add it themselves. The caller's
		// map is changed in place.
		params.put("APIToken", Encryption.getApiToken());
		SysApplication.getRequestQueue().add(VolleyResquest.formPost(url, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// success receives the unparsed response body, and reading the JSON is
						// left to the callback.
						callback.success(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures and non-2xx HTTP replies both end up here as the
						// VolleyError's toString text, not as a server JSON body.
						callback.fail(error.toString());
					}
				}));
	}
}
