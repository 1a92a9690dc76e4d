/*
 * Holds app-wide constants plus mutable static state such as the current user, an activity list
 * and several flags. Every field is static, so the non-final ones are shared process-wide and a
 * change made anywhere is seen everywhere.
 */
package com.jalvefen.utils;

import android.app.Activity;
import android.os.Environment;

import com.jalvefen.entity.UserEntity;

import java.io.File;
import java.util.ArrayList;

public class Constant {
    public final static String SENDDATA="send_data";
	public static final long LOGO_TIME = 2000;

	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String REGISTER_EMAIL = "email";

	public static final boolean LOG_IS_DISPLAY = true;
	public final static int ErrorCode1 = 1;
	public final static int ErrorCode2 = 2;
	public final static int ErrorCode3 = 3;
	public final static int ErrorCode4 = 4;
	public final static int ErrorCode5 = 5;
	public final static int ErrorCode6 = 6;
	public final static int ErrorCode7 = 7;

	public static final int EXITTIMESPAN = 3000;

	public static final String RESULT_STATUS = "status";
	public static final String RESULT_DATA = "bodys";

	/**
	 * Also names the folder under external storage used by IMAGE_PATH and IMAGE_PATH_USER, so
	 * changing it moves where images live.
	 */
	public static final String SHARED_PREF_FILE_NAME = "jumpadd";
	public static final String USER_ID = "userId";

	public static final String DATABASE_NAME = "jumpadd.db";
	public static final int DATABASE_VERSION = 1;

	public final static int TIMEOUT = 20000;
	/**
	 * Starts null and any code may replace it, so readers must check for null.
	 */
	public static UserEntity userEntity = null;
	
	public final static String FOOT = "COOSPO_WALK"; //步行
	public final static String RUN = "COOSPO_RUN"; //跑步
	public final static String BIKE = "COOSPO_BIKE"; //骑行
	public final static String JUMP = "COOSPO_JUMP"; //跳绳
	public final static String SLEEP = "COOSPO_SLEEP"; //休眠
	
	public static int BroadcastReceiverType = 0;
	
     /**
      * Declared without a value, so it is null until assigned.
      */
     public static String[] type;
	/**
	 * Shared ArrayList without synchronization; entries stay referenced until removed.
	 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();
	public  static boolean isopen= false;
	/**
	 * 图片存放路径（SD卡）
	 * */
	public static String IMAGE_PATH = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + Constant.SHARED_PREF_FILE_NAME;
	/**
	 * 用户头像宽高
	 * */
	public static int IMAGE_USER_WIDTH = 50;
	/**
	 * 用户头像存放路径
	 * */
	public static String IMAGE_PATH_USER = IMAGE_PATH + File.separator
			+ "user_image1.jpg";

		static public int RtNotify=1;


   static public  int index=1;
   static public boolean isqiehuan= false;
}
