/*
 * Wraps an HttpRunnable in its own thread: each constructor stores the request settings through
 * init and creates a Thread around this object, and execute starts that thread so the request and
 * its Handler messages happen off the caller's thread.
 */
package com.cyrorel.custom.library.http;

import android.os.Handler;

import java.util.Map;

/**
 * 封装http请求
 *
 */
public class EFanHttpRequest extends HttpRunnable {
	private Thread mThread;// 异步执行
	public EFanHttpRequest(String uri,Map<String,String> map){
		this(uri,map,null);
	}

	public EFanHttpRequest(String uri,Map<String,String> map,Handler handler){
		this(uri,HTTP_POST,map,handler);
	}

	public EFanHttpRequest(String uri,int method,Map<String,String> map,Handler handler){
		super.init(uri, method, handler, map);
		mThread=new Thread(this);
	}

	public EFanHttpRequest(String uri,int method,Map<String,String> map,Handler handler,ParserRawresCallback callback){
		super.init(uri, method, handler, map,callback);
		mThread=new Thread(this);
	}
	/**
	 * Call at most once per instance, since a Thread can only be started once.
	 */
	public void execute(){
		if(mThread!=null){
			mThread.start();
		}
	}
}
