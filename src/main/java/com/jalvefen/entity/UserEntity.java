/*
 * Holds the server user id from bodys. LoginApi saves this id in preferences under userid.
 */
package com.jalvefen.entity;

/** 登录/注册返回的用户（bodys） */
public class UserEntity {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
