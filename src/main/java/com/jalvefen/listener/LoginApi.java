package com.jalvefen.listener;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.jalvefen.utils.SharedPreUtils;

import java.util.HashMap;

/**
 * 第三方登陆: 授权平台并取得用户资料, 保存登陆方式和用户id, 结果交给OnLoginListener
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

	public void login(Context context) {
		ShareSDK.initSDK(context);
		Platform plat = ShareSDK.getPlatform(platform);
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform plat, int action,
					HashMap<String, Object> res) {
				/**
				 * 保存登陆方式和用户id, 下次启动时自动登陆
				 */
				SharedPreUtils.getInstance().addOrModify("logintype", "third");
				SharedPreUtils.getInstance().addOrModify("userid",
						plat.getDb().getUserId());
				loginListener.onLogin(plat.getName(), res);
			}
		});
		plat.showUser(null);
	}
}
