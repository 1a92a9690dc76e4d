/*
 * Collects the UUID strings used to find the band and heart-rate GATT services and
 * characteristics, and the notification descriptor. Each is the full 128-bit form built on the
 * Bluetooth base UUID, with the 16-bit id in the first group.
 */
package com.jalvefen.utils;

/**
 * 手环、心率带用到的 GATT UUID（协议见 listener/ProtocolHanderManager）
 */
public class SampleGattAttributes {
	/** 新协议手环：写命令、收通知都在这一个特征上 */
	public static String NOTIFY_UUID = "0000fd19-0000-1000-8000-00805f9b34fb";
	/** 老协议手环：写 */
	public static String BRACELETWRITE_UUID = "0000fc20-0000-1000-8000-00805f9b34fb";
	/** 老协议手环：通知 */
	public static String BRACELETNOTIFY_UUID = "0000fc22-0000-1000-8000-00805f9b34fb";
	/** 标准心率服务和心率测量特征 */
	public static String HEARTSERVER_UUID = "0000180d-0000-1000-8000-00805f9b34fb";
	public static String HEARTREAD_UUID = "00002a37-0000-1000-8000-00805f9b34fb";
	/** 通知开关描述符 */
	public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
