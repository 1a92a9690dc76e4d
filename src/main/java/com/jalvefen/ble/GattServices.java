package com.jalvefen.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalvefen.utils.SampleGattAttributes;

import java.util.List;

public class GattServices {
	public BleService bluetoothLeService = null;

	public GattServices(BleService mBluetoothLeService) {
		super();
		this.bluetoothLeService = mBluetoothLeService;
	}

	/** 1 新协议（有 NOTIFY_UUID），2 老协议（有 BRACELETNOTIFY_UUID），0 都不是 */
	public int decideProtocol(List<BluetoothGattService> mGattServices) {
		int protocol = 0;
		if (mGattServices == null)
			return protocol;
		for (BluetoothGattService gattService : mGattServices) {
			for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
				String uuid = gattCharacteristic.getUuid().toString();
				if (uuid.equals(SampleGattAttributes.NOTIFY_UUID)) {
					return 1;
				}
				if (uuid.equals(SampleGattAttributes.BRACELETNOTIFY_UUID)) {
					protocol = 2;
				}
			}
		}
		return protocol;
	}

	/** 打开协议的通知特征，手环带心率时也打开心率通知 */
	public void SetGattServices(List<BluetoothGattService> mGattServices, int protocol) {
		if (mGattServices == null)
			return;
		String notify = protocol == 1 ? SampleGattAttributes.NOTIFY_UUID : SampleGattAttributes.BRACELETNOTIFY_UUID;
		for (BluetoothGattService gattService : mGattServices) {
			for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
				String uuid = gattCharacteristic.getUuid().toString();
				if (uuid.equals(notify) || uuid.equals(SampleGattAttributes.HEARTREAD_UUID)) {
					bluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
				}
			}
		}
	}
}
