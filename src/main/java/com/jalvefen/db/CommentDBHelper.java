/*
 * Reads and writes the sleepdata, sleepdaydata, stepdata and bledrivce SQLite tables, turning
 * entity objects into ContentValues on write and cursor rows back into entities or string arrays
 * on read. Every instance shares one static SQLiteDatabase handle, so openWrite or openRead has to
 * run before any query. Most read methods return null and most write methods return -1 while no
 * handle is open. Callers can group writes between setTransactionBegin and either
 * setTransactionSucess or setTransactionFailure, and close releases both the handle and the
 * underlying DBHelper. Sleep and step rows are found again by their marktime column for updates,
 * lookups and single deletes.
 */
package com.jalvefen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalvefen.entity.SleepData;
import com.jalvefen.entity.UpdateStep;
import com.jalvefen.entity.UploadSleep;
import com.jalvefen.globle.LogUtils;

import java.util.ArrayList;

public class CommentDBHelper {
	public static final String QUERY_WHERE_PARAM = " = ? ";
	public static final String QUERY_WHERE_AND = " and ";

	/**
	 * Helper that owns the database file, taken from DBHelper.getInstance when this object is
	 * constructed.
	 */
	private DBHelper dbbase = null;
	/**
	 * Created on the first getInstance call; once it is set, the Context passed to later calls is
	 * ignored.
	 */
	private static CommentDBHelper instance = null;
	/**
	 * Static, so a handle opened through any instance is the one that every instance queries and
	 * writes through; each open call replaces it.
	 */
	private static SQLiteDatabase db = null;

	public static CommentDBHelper getInstance(Context mContext) {
		if (null == instance) {
			instance = new CommentDBHelper(mContext);
		}
		return instance;
	}

	/**
	 * Public, so extra instances can be created directly, but they still share the static db
	 * handle.
	 */
	public CommentDBHelper(Context context) {
		dbbase = DBHelper.getInstance(context);

	}

	/** 写方式打开 */
	public CommentDBHelper openWrite() throws SQLException {
		// The previous handle is closed before a new one is taken, so switching between read and
		// write does not leave the earlier handle open.
		if (db != null) {
			db.close();
		}
		db = dbbase.getWritableDatabase();
		return this;
	}

	/** 读方式打开 */
	public CommentDBHelper openRead() throws SQLException {
		if (db != null) {
			db.close();
		}
		db = dbbase.getReadableDatabase();
		return this;
	}

	/** 开始事务 */
	public void setTransactionBegin() {
		// Does nothing before an open; it must be paired with setTransactionSucess or
		// setTransactionFailure, since only those end the transaction.
		if (db != null) {
			db.beginTransaction();
		}
	}

	/** 事务成功 */
	public void setTransactionSucess() {
		// Marks the transaction successful and then ends it in the same call, which commits the
		// writes; each step is skipped when no transaction is active.
		if (db != null && db.inTransaction()) {
			db.setTransactionSuccessful();
		}

		if (db != null && db.inTransaction()) {
			db.endTransaction();
		}
	}

	/** 事务失败 */
	public void setTransactionFailure() {
		// Ends the transaction without marking it successful, so SQLite rolls back every write
		// made since setTransactionBegin.
		if (db != null && db.inTransaction()) {
			db.endTransaction();
		}
	}

	/** 关闭数据库读写操作 */
	public void close() {
		// db is not reset to null here, so openWrite or openRead has to be called again before any
		// further query.
		if (db != null) {
			db.close();
		}
		if (dbbase != null) {
			dbbase.close();
		}
	}

	/** 清空sleepdata表 */
	public void deleteDBAll() {
		// Goes through DBHelper rather than the shared handle.
		dbbase.deleteAll("sleepdata");
	}
	
	/**
	 * Returns the sleepdata rows with createTime at or below seektime, or all rows when seektime
	 * is 0 or negative. For example, 1500 produces "select * from sleepdata where
	 * createTime<=1500". It returns null, not an empty list, when nothing matches or no handle is
	 * open.
	 */
	public ArrayList<SleepData> getSleepListData(long seektime) {
		ArrayList<SleepData> sleeplist = null;
		SleepData sd;
		Cursor cur;
		
		StringBuilder sql = new StringBuilder("select *");
		sql.append(" from sleepdata");
		if(seektime>0){
			sql.append(" where "+" createTime<="+seektime);
		}
		LogUtils.e(sql.toString());
		if (db != null) {
			cur = db.rawQuery(sql.toString(), null);
			if (cur != null && cur.getCount() >= 1) {
				// Column indexes are looked up once and then reused for every row.
				int sleep_movecounts= cur.getColumnIndex("movecounts");
				int sleep_marktime= cur.getColumnIndex("marktime");
				int sleep_createTime= cur.getColumnIndex("createTime");
				sleeplist=new ArrayList<SleepData>();
				while (cur.moveToNext()){
					 sd=new SleepData();
					// Column and field names differ: movecounts goes into sleepdata and createTime
					// into sleeptime, the same mapping insertsleepData uses.
					sd.sleepdata=cur.getInt(sleep_movecounts);
					sd.marktime=cur.getString(sleep_marktime);
					sd.sleeptime=cur.getInt(sleep_createTime);
					sleeplist.add(sd);
				}
				 cur.close(); 
				 return sleeplist;
			}else{
				if(cur!=null){
					cur.close();
				}
			}
		}
		return sleeplist;
		
	}
	
	/**
	 * Looks up stepdata by marktime, bound as a parameter; an empty marktime drops the where
	 * clause and scans the whole table. Returns null when no row matches or no handle is open.
	 */
	public UpdateStep getstepbiaoji(String marktime) {
		UpdateStep updateStep=null;
		Cursor cur;
		String[] args = null;
		
		StringBuilder sql = new StringBuilder("select *");
		sql.append(" from stepdata");
		if(!marktime.equals("")){
			sql.append(" where "+"marktime = ?");
			args = new String[]{marktime};
		}
		LogUtils.e(sql.toString());
		if (db != null) {
			cur = db.rawQuery(sql.toString(), args);
			if (cur != null && cur.getCount() >= 1) {
				int step_starttime= cur.getColumnIndex("starttime");
				int step_endtime= cur.getColumnIndex("endtime");
				int step_walkCounts= cur.getColumnIndex("walkCounts");
				int step_calorie= cur.getColumnIndex("calorie");
				int step_timeConsuming= cur.getColumnIndex("timeConsuming");
				int step_detailJson= cur.getColumnIndex("detailJson");
				int step_marktime= cur.getColumnIndex("marktime");
				int step_isupdate= cur.getColumnIndex("isupdate");
				int step_goalWalk= cur.getColumnIndex("goalWalk");
				
				// 多行时保留最后一行
				updateStep=new UpdateStep();
				while (cur.moveToNext()){
					updateStep.starttime=cur.getString(step_starttime);
					updateStep.endtime=cur.getString(step_endtime);
					updateStep.walkCounts=cur.getInt(step_walkCounts);
					updateStep.calorie=cur.getInt(step_calorie);
					updateStep.timeConsuming=cur.getInt(step_timeConsuming);
					updateStep.detailJson=cur.getString(step_detailJson);
					updateStep.marktime=cur.getString(step_marktime);
					updateStep.isupdate=cur.getInt(step_isupdate);
					updateStep.goalWalk=cur.getInt(step_goalWalk);
				}
				 cur.close(); 
				 return updateStep;
			}else{
				if(cur!=null){
					cur.close();
				}
			}
		}
		return updateStep;
		
	}
	/**
	 * Returns device rows as six-element arrays ordered userid, name, address, bletype,
	 * shouhuantype, decideProtocol. A non-empty userid limits the result to that user's rows whose
	 * bletype is the literal 'shouhuan'. An empty userid returns every row of every type. Returns
	 * null when nothing matches.
	 */
	public ArrayList<String[]> getble(String userid) {
		ArrayList<String[]> blelist = null;
		Cursor cur;
		String[] args = null;
		
		StringBuilder sql = new StringBuilder("select *");
		sql.append(" from bledrivce");
		if(!userid.equals("")){
			sql.append(" where "+"userid = ? and bletype ='"+"shouhuan"+"'");
			args = new String[]{userid};
		}
		LogUtils.e(sql.toString());
		if (db != null) {
			cur = db.rawQuery(sql.toString(), args);
			if (cur != null && cur.getCount() >= 1) {
				int drivce_userid= cur.getColumnIndex("userid");
				int drivce_name= cur.getColumnIndex("name");
				int drivce_address= cur.getColumnIndex("address");
				int drivce_bletype= cur.getColumnIndex("bletype");
				int drivce_shouhuantype= cur.getColumnIndex("shouhuantype");
				int drivce_decideProtocol= cur.getColumnIndex("decideProtocol");
				
				blelist=new ArrayList<String[]>();
				while (cur.moveToNext()){
					// shouhuantype and decideProtocol are stored as integers by insertbledrivce
					// but read with getString, so SQLite hands them back as text.
					String bledrivce[]=new String[]{cur.getString(drivce_userid),cur.getString(drivce_name),cur.getString(drivce_address),cur.getString(drivce_bletype),cur.getString(drivce_shouhuantype),cur.getString(drivce_decideProtocol)};
					blelist.add(bledrivce);
				}
				 cur.close(); 
				 return blelist;
			}else{
				if(cur!=null){
					cur.close();
				}
			}
		}
		return blelist;
		
	}

	/*
	 * 插入sleepdata为数据库
	 */
	public long insertsleepData(SleepData sd) {
		ContentValues cv = new ContentValues();
		cv.put("movecounts", sd.sleepdata);
		cv.put("createTime", sd.sleeptime);
		cv.put("marktime", sd.marktime);
		if (db != null) {
			return db.insert("sleepdata", null, cv);
		} else {
			return -1;
		}
	}
	
	
	/**
	 * Adds a row without checking for an existing one with the same userid and bletype; bleisexist
	 * reports whether such a row exists.
	 */
	public long insertbledrivce(String name,String address,String bletype,int shouhuantype,String userid,int decideProtocol) {
				ContentValues cv = new ContentValues();
				cv.put("name", name);
				cv.put("address", address);
				cv.put("bletype", bletype);
				cv.put("shouhuantype", shouhuantype);
				cv.put("userid", userid);
				cv.put("decideProtocol", decideProtocol);

				if (db != null) {
					return db.insert("bledrivce", null, cv);
				} else {
					return -1;
				}
			}
	
	
	/**
	 * isupload is written into the isupdate column, which selectAll filters on 0 and
	 * updatesleepstate later changes by marktime.
	 */
	public long insertsleepdayData(UploadSleep sd) {
		ContentValues cv = new ContentValues();
		cv.put("starttime", sd.startTime);
		cv.put("endtime", sd.endTime);
		cv.put("totaltime", sd.totalTime);
		cv.put("deeptime", sd.deepTime);
		cv.put("shallowtime", sd.shallowTime);
		cv.put("sobertime", sd.soberTime);
		cv.put("sleepquality", sd.sleepQuality);
		cv.put("isupdate", sd.isupload);
		cv.put("record", sd.record);
		cv.put("marktime", sd.marktime);
		if (db != null) {
			return db.insert("sleepdaydata", null, cv);
		} else {
			return -1;
		}
	}
	
/**
 * marktime is the key that getstepbiaoji, updatestep and updatestepstate later use to find this
 * row.
 */
public long insertstepData(UpdateStep sd) {
		
		ContentValues cv = new ContentValues();
		cv.put("starttime", sd.starttime);
		cv.put("endtime", sd.endtime);
		cv.put("walkCounts", sd.walkCounts);
		cv.put("calorie", sd.calorie);
		cv.put("timeConsuming", sd.timeConsuming);
		cv.put("detailJson", sd.detailJson);
		cv.put("marktime", sd.marktime);
		cv.put("isupdate", sd.isupdate);
		cv.put("goalWalk", sd.goalWalk);
		
		if (db != null) {
			return db.insert("stepdata", null, cv);
		} else {
			return -1;
		}
	}

/*
 * 修改步数数据
 */
public long updatestep(UpdateStep sd,String arg[]) {
			ContentValues cv = new ContentValues();
			cv.put("starttime", sd.starttime);
			cv.put("endtime", sd.endtime);
			cv.put("walkCounts", sd.walkCounts);
			cv.put("calorie", sd.calorie);
			cv.put("timeConsuming", sd.timeConsuming);
			cv.put("detailJson", sd.detailJson);
			cv.put("marktime", sd.marktime);
			cv.put("isupdate", sd.isupdate);
			cv.put("goalWalk", sd.goalWalk);
			if (db != null) {
				return db.update("stepdata", cv, "marktime=?", arg);
			} else {
				return -1;
			}
		
	}

/**
 * Sets only isupdate. Any value other than 0 drops the row from selectstepAll, whose query keeps
 * isupdate=0 only.
 */
public long updatestepstate(int sd,String arg[]) {
			ContentValues cv = new ContentValues();
			cv.put("isupdate", sd);
			if (db != null) {
				return db.update("stepdata", cv, "marktime=?", arg);
			} else {
				return -1;
			}
		
	}

/**
 * Same as updatestepstate but on sleepdaydata, which controls whether selectAll still returns the
 * row.
 */
public long updatesleepstate(int sd,String arg[]) {
			ContentValues cv = new ContentValues();
			cv.put("isupdate", sd);
			if (db != null) {
				return db.update("sleepdaydata", cv, "marktime=?", arg);
			} else {
				return -1;
			}
		
	}

	/*
	 * 删除单个sleepdata数据
	 */
	public int deleteData(String id) {

		String args[] = { String.valueOf(id) };

		if (db != null) {
			return db.delete("sleepdata", "marktime=?", args);
		} else {
			return -1;
		}

	}
	
/*
 * 删除单个ble数据
 */
public int deleteble(String id,String address) {

	String args[] = { String.valueOf(id),String.valueOf(address) };

	if (db != null) {
		return db.delete("bledrivce", "userid=? and address=?", args);
	} else {
		return -1;
	}

}


/**
 * Rows are matched on bletype alone, so every row of that type is updated whatever its userid;
 * argse must hold one value. userid and bletype themselves are left unchanged.
 */
public long updatebledrivce(String name,String address,int shouhuantype,int decideProtocol,String argse[]) {
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			cv.put("address", address);
			cv.put("shouhuantype", shouhuantype);
			cv.put("decideProtocol", decideProtocol);
			if (db != null) {
				return db.update("bledrivce", cv, "bletype=?", argse);
			} else {
				return -1;
			}
		
	}
	/*
	 * 删除全部sleepdaydata数据
	 */
	public void deleteAll() {
		// Empties sleepdaydata, including rows not yet uploaded. It calls db directly, so a handle
		// must already be open.
		db.delete("sleepdaydata", null, null);
	}
	
	/**
	 * Returns true when at least one bledrivce row matches userid and type; an empty userid
	 * instead checks whether the table has any row at all. isok starts as true, so the method also
	 * returns true when no handle is open.
	 */
	public boolean bleisexist(String userid,String type){
		boolean isok = true;
		Cursor cur;
		String[] args = null;
		
		StringBuilder sql = new StringBuilder("select *");
		sql.append(" from bledrivce");
		if(!userid.equals("")){
			sql.append(" where "+"userid = ? and bletype = ?");
			args = new String[]{userid, String.valueOf(type)};
		}
		if (db != null) {
			cur = db.rawQuery(sql.toString(), args);
			if (cur != null && cur.getCount() >= 1) {
				cur.close();
			}else{
				if(cur!=null){
					cur.close();
				}
				isok=false;
			}
		}
		
		return isok;
		
	}
	/*
	 * 读取全部未上传的sleepdaydata数据
	 */
	public ArrayList<UploadSleep> selectAll() {
		ArrayList<UploadSleep> newsall = null;
		Cursor cursor;
		StringBuilder sql = new StringBuilder("select * from sleepdaydata where isupdate=0");
		if (db != null) {
			cursor = db.rawQuery(sql.toString(), null);
			if (cursor != null && cursor.getCount() >= 1) {
				int recordCoums= cursor.getColumnIndex("record");
				int starttimeCoums= cursor.getColumnIndex("starttime");
				int endtimeCoums= cursor.getColumnIndex("endtime");
				int totaltimeCoums= cursor
						.getColumnIndex("totaltime");
				int deeptimeCoums= cursor.getColumnIndex("deeptime");
				int shallowtimeCoums= cursor.getColumnIndex("shallowtime");
				int sobertimeCoums= cursor.getColumnIndex("sobertime");
				int sleepqualityCoums= cursor.getColumnIndex("sleepquality");
				int marktimeCoums= cursor.getColumnIndex("marktime");

				newsall = new ArrayList<UploadSleep>();
				while (cursor.moveToNext()) {
					UploadSleep news = new UploadSleep();

					news.startTime = cursor.getString(starttimeCoums);
					news.record=cursor.getString(recordCoums);
					news.endTime=cursor.getString(endtimeCoums);
					news.totalTime=cursor.getInt(totaltimeCoums);
					news.deepTime=cursor.getInt(deeptimeCoums);
					news.shallowTime=cursor.getInt(shallowtimeCoums);
					news.soberTime=cursor.getInt(sobertimeCoums);
					news.sleepQuality=cursor.getInt(sleepqualityCoums);
					news.marktime=cursor.getString(marktimeCoums);
					newsall.add(news);
				}
				cursor.close(); // 注:游标在查询完毕后,一定要关闭游标释放所有资源。
				return newsall; // 返回结果集。
			}else{
				if(cursor!=null){
					cursor.close();
				}
				return null;
			}
		}
		return newsall;
	}
	
	/**
	 * Applies the same pattern to stepdata: rows with isupdate=0 become UpdateStep objects, with
	 * null when there are none. Unlike selectAll, it also copies isupdate and goalWalk.
	 */
	public ArrayList<UpdateStep> selectstepAll() {
		ArrayList<UpdateStep> newsall = null;
		Cursor cursor;
		StringBuilder sql = new StringBuilder("select * from stepdata where isupdate=0");
		if (db != null) {
			cursor = db.rawQuery(sql.toString(), null);
			if (cursor != null && cursor.getCount() >= 1) {
				int starttimeCoums= cursor.getColumnIndex("starttime");
				int endtimeCoums= cursor.getColumnIndex("endtime");
				int walkCountsCoums= cursor.getColumnIndex("walkCounts");
				int calorieCoums= cursor.getColumnIndex("calorie");
				int timeConsumingCoums= cursor.getColumnIndex("timeConsuming");
				int detailJsonCoums= cursor
				.getColumnIndex("detailJson");
				int marktimeCoums= cursor.getColumnIndex("marktime");
				int isupdateCoums= cursor.getColumnIndex("isupdate");
				int GoalWalkCoums= cursor.getColumnIndex("goalWalk");

				newsall = new ArrayList<UpdateStep>();
				while (cursor.moveToNext()) {
					UpdateStep news = new UpdateStep();

					news.starttime = cursor.getString(starttimeCoums);
					news.endtime=cursor.getString(endtimeCoums);
					news.walkCounts=cursor.getInt(walkCountsCoums);
					news.calorie=cursor.getInt(calorieCoums);
					news.timeConsuming=cursor.getInt(timeConsumingCoums);
					news.detailJson=cursor.getString(detailJsonCoums);
					news.marktime=cursor.getString(marktimeCoums);
					news.isupdate=cursor.getInt(isupdateCoums);
					news.goalWalk=cursor.getInt(GoalWalkCoums);
					newsall.add(news);
				}
				cursor.close(); // 注:游标在查询完毕后,一定要关闭游标释放所有资源。
				return newsall; // 返回结果集。
			}else{
				if(cursor!=null){
					cursor.close();
				}
				return null;
			}
		}
		return newsall;
	}
}
