/*
 * Finds the heart service among discovered GATT services and, inside it, the heart read
 * characteristic. When that characteristic supports notifications, it is stored and notifications
 * are switched on through the HeartBleService handed to the constructor. SetGattServices therefore
 * depends on that service reference being set first.
 */
package com.jalvefen.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.jalvefen.utils.SampleGattAttributes;

import java.util.List;
import java.util.UUID;

public class HeartGattServices {
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	public HeartBleService bluetoothLeService = null;
	/* ble gatt */
	public void SetGattServices(List<BluetoothGattService> mGattServices) {
		if (mGattServices == null)
			return;

		UUID READ_UUID = UUID.fromString(SampleGattAttributes.HEARTREAD_UUID);
		UUID SERVER_UUID = UUID.fromString(SampleGattAttributes.HEARTSERVER_UUID);
		for (BluetoothGattService gattService : mGattServices) {
			if (!gattService.getUuid().equals(SERVER_UUID))
				continue;
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				if (!gattCharacteristic.getUuid().equals(READ_UUID))
					continue;

				int charaProp = gattCharacteristic.getProperties();
				// Only characteristics with the notify bit set are subscribed; a matching
				// characteristic without it is skipped silently.
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
					// If several matching characteristics qualify, each is subscribed and the last
					// one found stays in this field.
					mNotifyCharacteristic = gattCharacteristic;

					bluetoothLeService.setCharacteristicNotification(
							gattCharacteristic, true);

				}
			}
		}
	}

	public HeartGattServices(HeartBleService mBluetoothLeService) {
		super();
		this.bluetoothLeService = mBluetoothLeService;
	}

}
