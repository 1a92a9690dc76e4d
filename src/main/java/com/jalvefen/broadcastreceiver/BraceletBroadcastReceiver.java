/*
 * Handles broadcasts from the bracelet BLE connection. On connect it records a status code. On
 * service discovery it either sorts the device by its characteristic UUIDs and reports the result
 * to AddBleForBlueToothActivity (when Constant.BroadcastReceiverType is non-zero), or it starts
 * protocol-specific timer messages through SysSendMsg. Incoming hex data goes to a protocol parser
 * or is packed into a heart-rate message. On disconnect it reconnects or closes. State is shared
 * through static fields on BleState, BleConstant, HeartState and Constant, and every broadcast
 * ends with a message to WalkingActivity.handler3.
 */
package com.jalvefen.broadcastreceiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalvefen.activity.AddBleForBlueToothActivity;
import com.jalvefen.activity.HistoryActivity;
import com.jalvefen.activity.WalkingActivity;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.ble.BleHelper;
import com.jalvefen.ble.BleState;
import com.jalvefen.ble.BleTransLayer;
import com.jalvefen.ble.GattServices;
import com.jalvefen.ble.HeartState;
import com.jalvefen.ble.Nrtanalysis;
import com.jalvefen.ble.SysSendMsg;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SampleGattAttributes;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;
import com.jalvefen.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BraceletBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Used only on disconnect in normal mode, to ask the user to enable Bluetooth, so it must be
	 * set before that broadcast arrives.
	 */
	public static Activity activity;

	/**
	 * Passed to Nrtanalysis.setdata with each protocol-2 bracelet notification.
	 */
	public static Handler handler1;
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Only the data branches fill this in; for any other action it is still sent at the end
		// with arg1 0 and obj null.
		Message message = new Message();
		// check gatt connected
		if ("com.jalvefen.ble.ACTION_GATT_CONNECTED".equals(action)) {

			Log.e("kk", "ACTION_GATT_CONNECTED");
			BleState.bleStatus = 13;
		}
		// check whether service being changed
		if ("com.jalvefen.ble.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			Log.e("kk", "ACTION_GATT_SERVICES_DISCOVERED");

			 // A non-zero type means the device-adding flow, which classifies the new device; zero
			 // means a known device reconnected, and protocol messaging is started instead.
			 if (Constant.BroadcastReceiverType!=0) {
				 boolean isture=false;
				 String type=null;
				 int Broadcasttype=0;

				 UUID shouhuan1= UUID.fromString(SampleGattAttributes.BRACELETWRITE_UUID);
				 UUID shouhuan2 = UUID.fromString(SampleGattAttributes.BRACELETNOTIFY_UUID);
				 UUID xinlv = UUID.fromString(SampleGattAttributes.HEARTREAD_UUID);

				 UUID jump = UUID.fromString("8fc3fc25-f21d-11e3-976c-0002a5d5c51b");

				 UUID newwrist = UUID.fromString(SampleGattAttributes.NOTIFY_UUID);


				 GattServices gattServicer = SysApplication.getGattServices();

				 //判断当前有那些服务

				 List<BluetoothGattService>supportedGattServices = SysApplication.getmBluetoothLeService().getSupportedGattServices();
				 // Only results 1 and 2 are stored under "PROTOCOL"; any other value leaves the
				 // stored preference unchanged.
				 int decideProtocol = gattServicer.decideProtocol(supportedGattServices);

				if (1 == decideProtocol){
					SharedPreUtils.getInstance().addOrModify("PROTOCOL",1);
				}else if(2 == decideProtocol) {
					SharedPreUtils.getInstance().addOrModify("PROTOCOL",2);
				}

				 // Collects the characteristic UUIDs of all services; the logging loop sits inside
				 // the service loop, so earlier UUIDs are logged again for each later service.
				 List<UUID>listuuid=new ArrayList<UUID>();
				 for (BluetoothGattService gattService : supportedGattServices) {
					 List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
					 for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
						 listuuid.add(gattCharacteristic.getUuid());
					 }

					 for (int i=0;i<listuuid.size();i++){
						 Log.e("ly",listuuid.get(i).toString()+"");
					 }
				 }
				 // The first chain picks at most one of bracelet without heart rate (type 1),
				 // heart strap, or jump rope. A device with shouhuan2 but neither shouhuan1 nor
				 // any other known UUID matches nothing here or below, and nothing is reported.
				 if((listuuid.contains(shouhuan1)&&listuuid.contains(shouhuan2)&&!listuuid.contains(xinlv))||(listuuid.contains(newwrist)&&!listuuid.contains(xinlv))){ //手环
					 isture=true;
					 type="shouhuan";
					 Broadcasttype=1;
					 BleConstant.Bracelettype=1;
					 BleState.bleStatus = 15;
					 Log.e("ly","手环");
				 }else if(listuuid.contains(xinlv)&&!listuuid.contains(shouhuan2)){  //心率带
					 isture=true;
					 type="heart";
					 Broadcasttype=0;
					 BleConstant.Bracelettype=0;
					 Log.e("ly","心率带");
				 }
				 else if(listuuid.contains(jump)){  //跳绳
					 isture=true;
					 type="jump";
					 Broadcasttype=0;
					 BleConstant.Bracelettype=0;
					 Log.e("ly","跳绳");
				 }
				 // Checked independently of the chain above, so it overrides it. Example: UUIDs
				 // newwrist and xinlv first match the heart-strap branch, then match here and end
				 // as "shouhuan" with type 2.
				 if((listuuid.contains(shouhuan1)&&listuuid.contains(shouhuan2)&&listuuid.contains(xinlv))||(listuuid.contains(newwrist)&&listuuid.contains(xinlv))){ //手环
					 isture=true;
					 type="shouhuan";
					 Broadcasttype=2;
					 BleConstant.Bracelettype=2;
					 BleState.bleStatus = 15;
					 Log.e("ly","手环");
				 }
				 else if(!listuuid.contains(shouhuan2)&&! listuuid.contains(xinlv)&&!listuuid.contains(jump)&&!listuuid.contains(newwrist)){
					 isture = false;
					 BleConstant.Bracelettype=0;
					 AddBleForBlueToothActivity.setdevicestate(2);
					 Log.e("ly","不符合协议");
				 }

				 // On a match, the protocol is stored for later data handling before the device
				 // state, check and info are pushed to AddBleForBlueToothActivity.
				 if(isture==true){

					 BleConstant.decideProtocol=decideProtocol;
					 AddBleForBlueToothActivity.setdevicestate(4);
					 AddBleForBlueToothActivity.startcheck();
					 AddBleForBlueToothActivity.setdeviceinfo(type,Broadcasttype,decideProtocol,true);

				 }

			 }else {
				 Log.e("kk", "ACTION_GATT_SERVICES_DISCOVERED++++++++++");
				 // Tells HistoryActivity (what 3) that services are ready, then starts a timer
				 // message whose arguments depend on the protocol saved during device adding.
				 HistoryActivity.analysis.sendEmptyMessage(3);
				 BleState.bleStatus = 15;
				 if(BleConstant.decideProtocol == 1){
					 SysSendMsg.StartTimerMsg(1, 66, 2000, false);
				 }else if(BleConstant.decideProtocol == 2){

					 // Both notify-switch states are reset before the write is scheduled; RtNotify
					 // == 2 selects command 30, anything else 31.
					 BleState.bleOldProtocolRtNotifyOnOffStatus = 0x34;  //通知开关状态
					 BleState.bleOldProtocolNrtNotifyOnOffStatus = 0x34;  //通知开关状态
					 if(Constant.RtNotify == 2){  //写入通知开关状态（老协议设置通知server的开关）
						 SysSendMsg.StartTimerMsg(1, 30, 1000, false);
					 }else{
						 SysSendMsg.StartTimerMsg(1, 31, 1000, false);
					 }
				 }
			 }

		}

		// 接收到的外圍設備數據

		if ("com.jalvefen.ble.ACTION_DATA_AVAILABLE".equals(action) && Constant.BroadcastReceiverType==0) {

			// Data is handled only in normal mode. Protocol 1 strips spaces from the hex text,
			// uppercases it and converts it to bytes; NOTIFY_UUID packets go to BleTransLayer, and
			// any other UUID is treated as a heart reading. A missing extra throws
			// NullPointerException at toString().
			if(BleConstant.decideProtocol == 1){
				final String uuid = intent.getStringExtra("uuid").toString();
				final String data = intent.getStringExtra("com.jalvefen.ble.ui.EXTRA_DATA").toString();
				Log.i("ly", "收到的数据" + data);
				String tt = data.toString().replace(" ", "").toUpperCase();
				byte[] rxbuf = Util.hexStringToByte(tt);
				if (uuid.equals(SampleGattAttributes.NOTIFY_UUID)) {
					BleTransLayer.TranslayerRecievePkt(rxbuf);
				}else{
					// The first heart packet claims hearttype 1. Later packets are forwarded only
					// while it stays 1, so if HeartBroadcastReceiver claimed type 2 first, these
					// readings are dropped. On the first packet both blocks run and set the same
					// fields.
					if (HeartState.isfirstconnect == 0) {
						HeartState.isfirstconnect = 1;
						HeartState.hearttype = 1;
						message.arg1 = 1;
						message.obj = intent
								.getStringExtra("com.jalvefen.ble.ui.EXTRA_DATA");
					}
					if (HeartState.isfirstconnect == 1
							&& HeartState.hearttype == 1) {
						message.arg1 = 1;
						message.obj = intent
								.getStringExtra("com.jalvefen.ble.ui.EXTRA_DATA");
					}
				}
			}else if(BleConstant.decideProtocol == 2){
				// Protocol 2 passes bracelet notifications to Nrtanalysis as the raw string; other
				// UUIDs follow the same heart-reading path as protocol 1.
				final String uuid = intent.getStringExtra("uuid").toString();
				final String data = intent.getStringExtra("com.jalvefen.ble.ui.EXTRA_DATA").toString();
				if (uuid.equals(SampleGattAttributes.BRACELETNOTIFY_UUID)) {

					Log.e("ly", data);
					Nrtanalysis.setdata(data, SysApplication.getmBluetoothLeService(),handler1);
				}else{
					Log.e("ly", "++++++++++++" + data);
					String tt = data.toString().replace(" ", "").toUpperCase();
					byte[] rxbuf = Util.hexStringToByte(tt);
					if (HeartState.isfirstconnect == 0) {
						HeartState.isfirstconnect = 1;
						HeartState.hearttype = 1;
						message.arg1 = 1;
						message.obj = intent
								.getStringExtra("com.jalvefen.ble.ui.EXTRA_DATA");
					}
					if (HeartState.isfirstconnect == 1
							&& HeartState.hearttype == 1) {
						message.arg1 = 1;
						message.obj = intent
								.getStringExtra("com.jalvefen.ble.ui.EXTRA_DATA");

					}
				}
			}
		}

		// In normal mode it notifies HistoryActivity (what 2), requests Bluetooth enabling if the
		// adapter is off, and then either reconnects or, when RtNotify is 2, sends HistoryActivity
		// what 5. In device-adding mode it closes the link and reports state 3.
		if ("com.jalvefen.blei.ACTION_GATT_DISCONNECTED".equals(action)) {
			if(Constant.BroadcastReceiverType==0) {
				HistoryActivity.analysis.sendEmptyMessage(2);
				if (!BleHelper.isBluetoothAdapterEnabled()) {
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					this.activity.startActivityForResult(enableBtIntent, 1);
				}

				if (Constant.RtNotify != 2) {
					BleHelper.bleOpReConnect();
				}
				else {
					HistoryActivity.analysis.sendEmptyMessage(5);
				}
			}else {
				BleState.bleStatus = 17;
				BleHelper.bleOpClose();
				AddBleForBlueToothActivity.setdevicestate(3);
			}
		}

		Log.e("ly", "action++++" + intent.getAction());
		// Sent for every action, so handler3 must be non-null whenever this receiver is
		// registered.
		WalkingActivity.handler3.sendMessage(message);
	}

}
