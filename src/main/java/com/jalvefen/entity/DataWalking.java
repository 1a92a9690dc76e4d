/*
 * Holds one exercise history record in public fields. Only the run id, start time and distance
 * have getters, and nothing here computes or checks a value.
 */
package com.jalvefen.entity;

/** 运动历史的一条记录 */
public class DataWalking {
	public int runId;
	public String startTime;
	public String endTime;
	public int timeConsuming;
	public double distance;
	public double calorie;
	public double highestSpeed;
	public double lowestSpeed;
	public double avgSpeed;
	public double pace;
	public int highestHeartRate;
	public int lowestHeartRate;
	public int avgtHeartRate;
	public String runMap;
	public String paragraph;

	public int getRunId() {
		return runId;
	}

	public String getStartTime() {
		return startTime;
	}

	public double getDistance() {
		return distance;
	}
}
