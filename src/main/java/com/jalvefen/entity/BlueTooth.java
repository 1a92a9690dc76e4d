package com.jalvefen.entity;

import android.bluetooth.BluetoothDevice;

/** 扫描到的蓝牙设备 */
public class BlueTooth {
	private BluetoothDevice device;
	private int rssi;
	private int state;// 0无 1连接中 2协议不支持 3连接失败 4已连接 5已配对

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
