package com.jalvefen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvefen.utils.Constant;

/**
 * 本地数据库：睡眠原始数据、每天步数、每晚睡眠、绑定的设备
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String[] TABLES = { "sleepdata", "stepdata", "sleepdaydata", "bledrivce" };
	private static final String[] COLUMNS = {
			"movecounts INTEGER, createTime INTEGER, marktime TEXT",
			"starttime TEXT, endtime TEXT, walkCounts INTEGER, calorie INTEGER, timeConsuming INTEGER,"
					+ " detailJson TEXT, marktime TEXT, isupdate INTEGER, goalWalk INTEGER",
			"starttime TEXT, endtime TEXT, totaltime INTEGER, deeptime INTEGER, shallowtime INTEGER,"
					+ " sobertime INTEGER, sleepquality INTEGER, isupdate INTEGER, record TEXT, marktime TEXT",
			"userid TEXT, name TEXT, address TEXT, bletype TEXT, shouhuantype INTEGER, decideProtocol INTEGER" };

	private static DBHelper instance = null;

	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DBHelper(Context context) {
		super(context, Constant.DATABASE_NAME, null, Constant.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < TABLES.length; i++) {
			db.execSQL("create table " + TABLES[i] + " (" + COLUMNS[i] + ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("drop table if exists " + table);
		}
		onCreate(db);
	}

	/** 清空一张表 */
	public void deleteAll(String table) {
		getWritableDatabase().delete(table, null, null);
	}
}
