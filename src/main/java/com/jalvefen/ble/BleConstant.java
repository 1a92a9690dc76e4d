package com.jalvefen.ble;

public class BleConstant {
	/** 绑定的手环地址，null 为没有绑定 */
	public static String BraceletMac = null;
	/** 1 新协议，2 老协议 */
	public static int decideProtocol = 0;
	/** 0 非手环，1 手环，2 带心率的手环 */
	public static int Bracelettype = 0;
}
