package com.jalvefen.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalvefen.utils.SampleGattAttributes;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 手环的 GATT 连接。连接、断开、发现服务、收到通知都发广播给本应用（BraceletBroadcastReceiver）；
 * 写特征和写通知描述符排队，一次一个。
 */
public class BleService extends Service {
	String actionConnected = "com.jalvefen.ble.ACTION_GATT_CONNECTED";
	String actionDisconnected = "com.jalvefen.blei.ACTION_GATT_DISCONNECTED";
	String actionDiscovered = "com.jalvefen.ble.ACTION_GATT_SERVICES_DISCOVERED";
	String actionData = "com.jalvefen.ble.ACTION_DATA_AVAILABLE";
	String extraData = "com.jalvefen.ble.ui.EXTRA_DATA";

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	private final LinkedList<Object[]> mQueue = new LinkedList<Object[]>();
	private boolean mBusy = false;

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager == null) {
			return false;
		}
		mBluetoothAdapter = manager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		if (mBluetoothGatt != null) {
			close();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public synchronized void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mQueue.clear();
		mBusy = false;
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null) {
			return null;
		}
		return mBluetoothGatt.getServices();
	}

	/** 打开或关闭特征的通知（同时写通知描述符） */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
				.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
		if (descriptor != null) {
			enqueue(descriptor, enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		}
	}

	/** 写到 uuid 特征，找不到特征返回 false */
	public boolean writeCharacteristic(String uuid, byte[] value) {
		List<BluetoothGattService> services = getSupportedGattServices();
		if (services == null) {
			return false;
		}
		for (BluetoothGattService service : services) {
			BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
			if (characteristic != null) {
				enqueue(characteristic, value);
				return true;
			}
		}
		return false;
	}

	/** 老协议：来电提醒命令写到 BRACELETWRITE_UUID */
	public boolean write_call(byte[] value) {
		return writeCharacteristic(SampleGattAttributes.BRACELETWRITE_UUID, value);
	}

	private synchronized void enqueue(Object target, byte[] value) {
		mQueue.add(new Object[] { target, value });
		next();
	}

	private synchronized void next() {
		while (!mBusy && mBluetoothGatt != null && !mQueue.isEmpty()) {
			Object[] op = mQueue.poll();
			mBusy = true;
			boolean started;
			if (op[0] instanceof BluetoothGattDescriptor) {
				BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) op[0];
				descriptor.setValue((byte[]) op[1]);
				started = mBluetoothGatt.writeDescriptor(descriptor);
			} else {
				BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) op[0];
				characteristic.setValue((byte[]) op[1]);
				started = mBluetoothGatt.writeCharacteristic(characteristic);
			}
			if (!started) {
				mBusy = false;
			}
		}
	}

	private synchronized void done() {
		mBusy = false;
		next();
	}

	private void broadcastUpdate(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void broadcastUpdate(BluetoothGattCharacteristic characteristic, byte[] value) {
		StringBuilder hex = new StringBuilder();
		for (byte b : value) {
			if (hex.length() > 0) {
				hex.append(' ');
			}
			hex.append(String.format("%02X", b));
		}
		Intent intent = new Intent(actionData);
		intent.setPackage(getPackageName());
		intent.putExtra("uuid", characteristic.getUuid().toString());
		intent.putExtra(extraData, hex.toString());
		sendBroadcast(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(actionConnected);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				synchronized (BleService.this) {
					mQueue.clear();
					mBusy = false;
				}
				broadcastUpdate(actionDisconnected);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(actionDiscovered);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			done();
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			done();
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastUpdate(characteristic, characteristic.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				byte[] value) {
			broadcastUpdate(characteristic, value);
		}
	};
}
