/*
 * Makes a fresh 32-character hex token on each call from a random UUID with its dashes removed.
 */
package com.jalvefen.https;

import java.util.UUID;

public class Encryption {

	/** 接口随机码（APIToken），每次请求新生成 */
	public static String getApiToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
