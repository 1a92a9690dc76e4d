/*
 * Callbacks for login (raw data plus parameter map) and registration, each returning boolean.
 */
package com.jalvefen.listener;

import com.jalvefen.entity.UserInfo;

import java.util.HashMap;

public interface OnLoginListener
{
	public boolean onLogin(String data, HashMap<String, Object> param);
	public boolean onRegister(UserInfo userInfo);
}
