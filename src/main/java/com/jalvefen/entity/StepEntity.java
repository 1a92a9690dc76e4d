/*
 * Records one walking entry: id, total steps, calories, step goal, a start time string and a
 * detail JSON string. Fields are public and duplicated by accessors; nothing relates walkCounts to
 * goalWalk or computes calorie.
 */
package com.jalvefen.entity;

public class StepEntity {
    public int walkId;//id
    public int walkCounts;//总步数
    /**
     * calorie is an int here, so any fractional value must be rounded or truncated by whoever sets
     * it.
     */
    public int calorie;//消耗的卡路里
    public int goalWalk;//目标步数
    public String startTime;//开始时间
    public String detailJson;//明细

    public int getWalkId() {
        return walkId;
    }

    public void setWalkId(int walkId) {
        this.walkId = walkId;
    }

    public int getWalkCounts() {
        return walkCounts;
    }

    public void setWalkCounts(int walkCounts) {
        this.walkCounts = walkCounts;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getGoalWalk() {
        return goalWalk;
    }
    public void setGoalWalk(int goalWalk) {
        this.goalWalk = goalWalk;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public void setDetailJson(String detailJson) {
        this.detailJson = detailJson;
    }
}
