/*
 * Handles broadcasts from the separate heart-rate BLE connection. It tracks the link in
 * HeartState.Heartisconnected, hands the discovered services to SysApplication.heartGattServices,
 * and forwards heart-rate readings to WalkingActivity.handler3. It shares
 * HeartState.isfirstconnect and hearttype with BraceletBroadcastReceiver: the receiver that sees
 * data first claims the type. Each broadcast ends with a message that is empty unless a reading
 * was attached.
 */
package com.jalvefen.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.jalvefen.activity.WalkingActivity;
import com.jalvefen.ble.HeartState;
import com.jalvefen.globle.LogUtils;
import com.jalvefen.utils.SampleGattAttributes;
import com.jalvefen.utils.SysApplication;
import com.jalvefen.utils.Util;

public class HeartBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Message message = new Message();
		// check gatt connected

		if ("HEART.ACTION_GATT_CONNECTED".equals(action)) {

			Log.e("kk", "ACTION_GATT_CONNECTED");
			HeartState.Heartisconnected = true;
			LogUtils.e("+++++ACTION_GATT_CONNECTED");
		}

		if ("HEART.ACTION_GATT_DISCONNECTED".equals(action)) {
			LogUtils.e("+++++++ACTION_GATT_DISCONNECTED");
			HeartState.Heartisconnected = false;
		}

		if ("HEART.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			LogUtils.e("++++++ACTION_GATT_SERVICES_DISCOVERED");
			try {
				// Blocks the thread delivering this broadcast for 500 ms before reading the
				// service list.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			SysApplication.heartGattServices.SetGattServices(SysApplication.heartBleService
					.getSupportedGattServices());
		}

		// 接收到的外圍設備數據
		if ("HEART.ACTION_DATA_AVAILABLE".equals(action)) {
			final String data = intent.getStringExtra("HEART.EXTRA_DATA");
			Log.e("ly", "+++++" + data);
			// A missing data or uuid extra throws NullPointerException here or at the uuid
			// comparison.
			String tt = data.toString().replace(" ", "").toUpperCase();
			byte[] rxbuf = Util.hexStringToByte(tt);
			String uuid=intent.getStringExtra("uuid");
			if(uuid.equals(SampleGattAttributes.HEARTREAD_UUID)) {
				// The first reading claims hearttype 2; after that, readings are forwarded only
				// while the type is still 2.
				if (HeartState.isfirstconnect == 0) {
					HeartState.isfirstconnect = 1;
					HeartState.hearttype = 2; // 心率带类型
					message.arg1 = 1;
					message.obj = intent
							.getStringExtra("HEART.EXTRA_DATA");
				}

				if (HeartState.isfirstconnect == 1
						&& HeartState.hearttype == 2) {
					message.arg1 = 1;
					message.obj = intent
							.getStringExtra("HEART.EXTRA_DATA");

				}
			}
		}

		WalkingActivity.handler3.sendMessage(message);
	}

}
