package com.jalvefen.ContentObserver;

import android.content.Context;
import android.os.Handler;

import com.jalvefen.activity.MainActivity;

/**
 * 通话记录观察者：和 MainActivity 自己的未接来电观察者一样，新的未接来电发给手环（名字或号码）。
 * type 为注册的地址：3 content://call_log/calls，4 CallLog.Calls.CONTENT_URI；同一个未接来电按时间只发一次。
 */
public class CallLogObserver extends MainActivity.MissedCallContentObserver {

	public CallLogObserver(Handler handler, Context context, int type) {
		((MainActivity) context).super(context, handler);
	}
}
