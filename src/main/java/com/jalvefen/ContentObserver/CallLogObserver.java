package com.jalvefen.ContentObserver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;

import com.jalvefen.activity.MainActivity;
import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.utils.Array;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通话记录观察者：最新一条是新的未接来电就发给手环（消息类型 0，名字或号码）。
 * type 为注册的地址：3 content://call_log/calls，4 CallLog.Calls.CONTENT_URI；同一个未接来电按时间只发一次。
 */
public class CallLogObserver extends ContentObserver {
	private Context context;

	public CallLogObserver(Handler handler, Context context, int type) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, MainActivity.PROJECT, null, null,
				CallLog.Calls.DEFAULT_SORT_ORDER);
		if (c == null) {
			return;
		}
		if (c.moveToFirst() && c.getInt(c.getColumnIndex(CallLog.Calls.TYPE)) == CallLog.Calls.MISSED_TYPE
				&& c.getInt(c.getColumnIndex(CallLog.Calls.NEW)) == 1) {
			String name = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME));
			String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
			String time = new SimpleDateFormat("HH:mm:ss").format(new Date(c.getLong(c
					.getColumnIndex(CallLog.Calls.DATE))));
			int whenHH = Integer.parseInt(time.substring(0, 2));
			int whenMM = Integer.parseInt(time.substring(3, 5));
			int whenSS = Integer.parseInt(time.substring(6, 8));
			if (whenHH != Array.AndroidMsgInfo.msgWhenHH || whenMM != Array.AndroidMsgInfo.msgWhenMM
					|| whenSS != Array.AndroidMsgInfo.msgWhenSS) {
				byte[] missCallmsg = (name != null ? name : number).getBytes();
				int reallen = 0;
				if ((Array.DeviceSurport.RemindField & 2) != 0) {
					reallen = Math.min(missCallmsg.length, 20);
				}
				Array.AndroidMsgInfo.msgTotal = 1;
				Array.AndroidMsgInfo.msgType = 0;
				Array.AndroidMsgInfo.msgWhenHH = whenHH;
				Array.AndroidMsgInfo.msgWhenMM = whenMM;
				Array.AndroidMsgInfo.msgWhenSS = whenSS;
				Array.AndroidMsgInfo.msgContxtLen = reallen;
				Array.AndroidMsgInfo.msgContxt = missCallmsg;

				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = 13; // remind notice
				msg.arg2 = 0x1c; // msg
				ProtocolHanderManager.SendMsg(msg);
			}
		}
		c.close();
	}
}
