/*
 * Relays phone call state to the bracelet. Any broadcast except an outgoing call registers a
 * PhoneStateListener. On ringing, the listener announces the call: protocol 2 writes a call
 * command directly, other protocols pass the number to the upload listener. When the phone goes
 * idle or off-hook after ringing, it sends a hang-up notice. getPeople looks up a contact's
 * display name by number using the context given to the constructor.
 */
package com.jalvefen.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalvefen.ble.BleCallRemindCmd;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.listener.OnFileUploadListener;
import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.SysApplication;

public class PhoneReceiver extends BroadcastReceiver {

	/**
	 * Set on ringing and cleared on the first idle or off-hook state. Answering therefore already
	 * sends the hang-up notice, and an outgoing call, which never rings, sends nothing.
	 */
	boolean isCalling =false;

	PhoneStateListener listener = new PhoneStateListener(){
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch(state){
				case TelephonyManager.CALL_STATE_IDLE: //挂断
				// Falls through to IDLE, so answering and hanging up are handled alike.
				case TelephonyManager.CALL_STATE_OFFHOOK:  //摘机状态，即摘了电话，可能在打电话，也可能在拨电话

					if(isCalling == true){
                        Message msg = new Message();
						isCalling = false;
						Log.d("phonecall", "挂断");

						Array.AndroidCallInfo.ctrlCode = 0;   //挂断

						// Protocol 2 writes the reject command straight to the BLE service; other
						// protocols send message what 2 through ProtocolHanderManager.
						if(BleConstant.decideProtocol == 2){
							SysApplication.getmBluetoothLeService().write_call(BleCallRemindCmd.sendCommingCallReject());
						}else{
							msg.what = 2;
							msg.arg1 = 13;  //电话
							msg.arg2 = 27;  //挂断
							ProtocolHanderManager.SendMsg(msg);
						}
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING: //来了电话

					if(isCalling == false){
						isCalling = true;
						Log.d("phonecall", "响铃:来电号码" + incomingNumber);
						if(BleConstant.decideProtocol == 2){
                            SysApplication.getmBluetoothLeService().write_call(BleCallRemindCmd.sendCommingCall());
						}else{
                            // isCalling is always true here; mFileUploadListener must be non-null
                            // for non-protocol-2 devices.
                            mFileUploadListener.CallUpload(incomingNumber,isCalling);
						}
					}
					break;
			}
		}
	};
	OnFileUploadListener mFileUploadListener;
	Context context;

    /**
     * The context is used only by getPeople; the listener is needed whenever a call rings on a
     * protocol other than 2.
     */
    public PhoneReceiver(OnFileUploadListener fileUploadListener,Context context){
        this.mFileUploadListener=fileUploadListener;
        this.context=context;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("action"+intent.getAction());

		if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
		{
			String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            Log.d("phonecall", "call OUT:" + phoneNumber);
		}
		else {
			
			//获得TelephoneManager  
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
			//调用其listen方法监听来电响铃电话状态  
			tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);  
		}
	}

	/**
	 * 根据电话号码取得联系人姓名
	 */
	public String getPeople(String number) {
		// Queries phone rows whose data1 equals the number and returns the first row's display
		// name, or "" when the cursor is null or empty. A null number is queried as the string
		// "null".
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
		String str = "";
		Cursor cursor = null;
		cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,// 查询数据的uri
				projection, // 要查询的列
						"data1 = ?", new String[] { String.valueOf(number) }, null);
		if (cursor == null) {
			str = "";
		} else {
			// 只取第一条记录
			int index = 0;
			if (index < cursor.getCount()) {
				cursor.moveToPosition(index);
				// 取得联系人名字
				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				str = cursor.getString(nameFieldColumnIndex);
				Log.i("phonecall", "contactname" + str + " .... "
						+ nameFieldColumnIndex);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return str;
	}


}
