package com.jalvefen.ble;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 心率带的 GATT 连接：与 BleService 相同，广播用 HEART.* 动作（HeartBroadcastReceiver）
 */
public class HeartBleService extends BleService {

	public class LocalBinder extends Binder {
		public HeartBleService getService() {
			return HeartBleService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	public HeartBleService() {
		actionConnected = "HEART.ACTION_GATT_CONNECTED";
		actionDisconnected = "HEART.ACTION_GATT_DISCONNECTED";
		actionDiscovered = "HEART.ACTION_GATT_SERVICES_DISCOVERED";
		actionData = "HEART.ACTION_DATA_AVAILABLE";
		extraData = "HEART.EXTRA_DATA";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
