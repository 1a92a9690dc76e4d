/*
 * Receives an account response. There are only getters, so the fields are filled by reflective
 * parsing, which is how LoginApi uses Gson on it.
 */
package com.jalvefen.entity;

/** 账号接口返回：{"status":1,"bodys":{...}} 或 {"status":0,"errorCode":n} */
public class RegisterUserWrapper {
	private int status;
	private int errorCode;
	/**
	 * Stays null when the reply is the error form, since that form carries no bodys.
	 */
	private UserEntity bodys;

	public int getStatus() {
		return status;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public UserEntity getBodys() {
		return bodys;
	}
}
