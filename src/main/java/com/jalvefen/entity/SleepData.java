/*
 * Holds one five-minute sleep sample, with plain accessors for its movement count, the night it
 * belongs to, and its time in seconds.
 */
package com.jalvefen.entity;

/** 5分钟一条的睡眠原始数据 */
public class SleepData {
	public int sleepdata;// 动作数
	public String marktime;// 所属的晚上 yyyy-MM-dd
	public long sleeptime;// 时间（秒）

	public int getSleepdata() {
		return sleepdata;
	}

	public void setSleepdata(int sleepdata) {
		this.sleepdata = sleepdata;
	}

	public String getMarktime() {
		return marktime;
	}

	public void setMarktime(String marktime) {
		this.marktime = marktime;
	}

	public long getSleeptime() {
		return sleeptime;
	}

	public void setSleeptime(long sleeptime) {
		this.sleeptime = sleeptime;
	}
}
