package com.jalvefen.ble;

import android.os.Message;

import com.jalvefen.listener.SysHanderManager;

public class SysSendMsg {
	/**
	 * delay 毫秒后把事件交给 SysHanderManager.handler（what = type，arg1 = event），
	 * repeat 为 true 时按同样间隔一直重复
	 */
	public static void StartTimerMsg(int type, int event, int delay, boolean repeat) {
		Message msg = SysHanderManager.handler.obtainMessage(type, event, delay, repeat);
		SysHanderManager.handler.sendMessageDelayed(msg, delay);
	}
}
