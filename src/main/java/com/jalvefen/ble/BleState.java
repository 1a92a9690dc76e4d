/*
 * Holds process-wide BLE protocol status codes as mutable static integers that any class can read
 * or overwrite.
 */
package com.jalvefen.ble;

public class BleState {
    public static int bleOldProtocolRtNotifyOnOffStatus = 52;
    public static int bleOldProtocolNrtNotifyOnOffStatus = 52;
    public static int bleOldProtocolSyncNrtStatus = 60;
    public static int bleOpStatus = 5;
	public static int bleStatus = 10;
}
