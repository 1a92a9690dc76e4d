package com.jalvefen.ble;

/**
 * 老协议来电提醒命令（BleService.write_call 写到 0000fc20）
 */
public class BleCallRemindCmd {
	/** 来电响铃 */
	public static byte[] sendCommingCall() {
		return new byte[] { 0x1B, 0x01 };
	}

	/** 来电结束（接听、挂断），手环停止提醒 */
	public static byte[] sendCommingCallReject() {
		return new byte[] { 0x1B, 0x00 };
	}
}
