package com.jalvefen.ContentObserver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.utils.Array;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 短信数据库观察者：收件箱最新一条未读短信发给手环（消息类型 2）。
 * type 为注册的地址：1 content://sms，2 content://sms/inbox；同一条短信按时间只发一次。
 */
public class SmsObserver extends ContentObserver {
	private Context context;

	public SmsObserver(Handler handler, Context context, int type) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor c = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "address", "body", "date", "read" }, null, null, "date desc");
		if (c == null) {
			return;
		}
		if (c.moveToFirst() && c.getInt(3) == 0) {
			String time = new SimpleDateFormat("HH:mm:ss").format(new Date(c.getLong(2)));
			int whenHH = Integer.parseInt(time.substring(0, 2));
			int whenMM = Integer.parseInt(time.substring(3, 5));
			int whenSS = Integer.parseInt(time.substring(6, 8));
			if (whenHH != Array.AndroidMsgInfo.msgWhenHH || whenMM != Array.AndroidMsgInfo.msgWhenMM
					|| whenSS != Array.AndroidMsgInfo.msgWhenSS) {
				byte[] text = (c.getString(0) + ":" + c.getString(1)).getBytes();
				int reallen = 0;
				if ((Array.DeviceSurport.RemindField & 8) != 0) {
					reallen = Math.min(text.length, 60);
					if (text.length > 60) {
						text = Arrays.copyOf(text, 60);
						text[57] = text[58] = text[59] = '.';
					}
				}
				Array.AndroidMsgInfo.msgTotal = 1;
				Array.AndroidMsgInfo.msgType = 2;
				Array.AndroidMsgInfo.msgWhenHH = whenHH;
				Array.AndroidMsgInfo.msgWhenMM = whenMM;
				Array.AndroidMsgInfo.msgWhenSS = whenSS;
				Array.AndroidMsgInfo.msgContxtLen = reallen;
				Array.AndroidMsgInfo.msgContxt = text;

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
