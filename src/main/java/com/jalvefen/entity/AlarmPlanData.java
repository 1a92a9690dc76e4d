package com.jalvefen.entity;

/** 闹钟计划 */
public class AlarmPlanData {
	private int id;
	private String planName;
	private int openStatus;// 1开 2关
	private String remindTime;// HH:mm
	private String remindUtc;// yyyy-MM-dd HH:mm（单次）
	private int[] day;// 1..7周一到周日，8单次
	private int numbers;// 手环上的闹钟序号

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public int getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(int openStatus) {
		this.openStatus = openStatus;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getRemindUtc() {
		return remindUtc;
	}

	public void setRemindUtc(String remindUtc) {
		this.remindUtc = remindUtc;
	}

	public int[] getDay() {
		return day;
	}

	public void setDay(int[] day) {
		this.day = day;
	}

	public int getNumbers() {
		return numbers;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}
}
