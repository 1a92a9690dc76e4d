/*
 * Carries one uploaded exercise record in private fields, with a getter and setter for each. No
 * setter checks, converts or limits its argument, so whatever the caller passes is stored as is.
 */
package com.jalvefen.entity;

/** 上传的一次运动记录 */
public class NewWalking {
	/**
	 * Stored as float, unlike the double distance in DataWalking, so a value copied between the
	 * two classes can pick up float rounding.
	 */
	private float distance;
	private double calorie;
	/**
	 * Kept as int, matching timeConsuming in DataWalking, so a whole number of units crosses over
	 * without conversion.
	 */
	private int timeConsuming;
	private double highestSpeed;
	private double lowestSpeed;
	private double avgSpeed;
	private double pace;
	private int highestHeartRate;
	private int lowestHeartRate;
	/**
	 * The field name is spelled avgt here and in DataWalking, and the accessor names follow the
	 * same spelling.
	 */
	private int avgtHeartRate;
	private String runMap;// JSON数组文本
	private String startTime;
	private String endTime;
	private String paragraph;// JSON数组文本

	/**
	 * Returns float, so callers that need two-decimal display can pass it through
	 * Util.floattodouble.
	 */
	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public double getCalorie() {
		return calorie;
	}

	public void setCalorie(double calorie) {
		this.calorie = calorie;
	}

	public int getTimeConsuming() {
		return timeConsuming;
	}

	public void setTimeConsuming(int timeConsuming) {
		this.timeConsuming = timeConsuming;
	}

	public double getHighestSpeed() {
		return highestSpeed;
	}

	public void setHighestSpeed(double highestSpeed) {
		this.highestSpeed = highestSpeed;
	}

	public double getLowestSpeed() {
		return lowestSpeed;
	}

	public void setLowestSpeed(double lowestSpeed) {
		this.lowestSpeed = lowestSpeed;
	}

	public double getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public double getPace() {
		return pace;
	}

	public void setPace(double pace) {
		this.pace = pace;
	}

	public int getHighestHeartRate() {
		return highestHeartRate;
	}

	public void setHighestHeartRate(int highestHeartRate) {
		this.highestHeartRate = highestHeartRate;
	}

	public int getLowestHeartRate() {
		return lowestHeartRate;
	}

	public void setLowestHeartRate(int lowestHeartRate) {
		this.lowestHeartRate = lowestHeartRate;
	}

	public int getAvgtHeartRate() {
		return avgtHeartRate;
	}

	public void setAvgtHeartRate(int avgtHeartRate) {
		this.avgtHeartRate = avgtHeartRate;
	}

	public String getRunMap() {
		return runMap;
	}

	public void setRunMap(String runMap) {
		this.runMap = runMap;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getParagraph() {
		return paragraph;
	}

	/**
	 * Stores the text unchanged; the text is expected to be a JSON array, but nothing parses or
	 * checks it here.
	 */
	public void setParagraph(String paragraph) {
		this.paragraph = paragraph;
	}
}
