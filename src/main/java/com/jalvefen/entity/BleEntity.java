package com.jalvefen.entity;

/** 已绑定的设备 */
public class BleEntity {
	public String adress;
	public String name;
	public String type;

	public String getAdress() {
		return adress;
	}

	public String getType() {
		return type;
	}
}
