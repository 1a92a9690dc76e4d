package com.jalvefen.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Message;
import android.text.TextUtils;

import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.utils.SysApplication;

/**
 * 手环连接的常用操作（BleService 还没绑定好时什么都不做）
 */
public class BleHelper {

	/** 重连绑定的手环 BleConstant.BraceletMac */
	public static void bleOpReConnect() {
		BleService service = SysApplication.getmBluetoothLeService();
		if (service != null && !TextUtils.isEmpty(BleConstant.BraceletMac)) {
			BleState.bleStatus = 11;
			service.connect(BleConstant.BraceletMac);
		}
	}

	public static void bleOpDisconnect() {
		BleService service = SysApplication.getmBluetoothLeService();
		if (service != null) {
			service.disconnect();
		}
	}

	public static void bleOpClose() {
		BleService service = SysApplication.getmBluetoothLeService();
		if (service != null) {
			service.close();
			BleState.bleStatus = 17;
		}
	}

	/** 解绑后关闭，不再重连（BraceletMac 已清空） */
	public static void bleclose_noconnect() {
		BleService service = SysApplication.getmBluetoothLeService();
		if (service != null) {
			service.close();
		}
		BleState.bleStatus = 10;
	}

	/**
	 * 新协议手环服务已发现：打开通知，同步时间，询问手环支持的提醒
	 */
	public static void WaitTimeForGattServicesDiscoveredNew() {
		BleService service = SysApplication.getmBluetoothLeService();
		if (service == null) {
			return;
		}
		SysApplication.getGattServices().SetGattServices(service.getSupportedGattServices(), 1);
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 11;
		msg.arg2 = 1;
		ProtocolHanderManager.SendMsg(msg);
		msg = new Message();
		msg.what = 2;
		msg.arg1 = 14;
		msg.arg2 = 1;
		ProtocolHanderManager.SendMsg(msg);
	}

	public static boolean isBluetoothAdapterEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static void openbluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled()) {
			adapter.enable();
		}
	}
}
