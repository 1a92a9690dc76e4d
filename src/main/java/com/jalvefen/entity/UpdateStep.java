/*
 * Bundles one step record for updating: counts, calorie, duration and goal as ints, plus detail
 * JSON, marktime, start and end times as strings, and an isupdate int. Fields are public and also
 * reachable through accessors that store values unchecked.
 */
package com.jalvefen.entity;

public class UpdateStep {
    /**
     * isupdate is a plain int, not a boolean, so the meaning of its values is set by the code that
     * writes and reads it.
     */
    public int walkCounts,calorie,timeConsuming,goalWalk,isupdate;
    /**
     * marktime is a String here, unlike the int marktime in Sleepjson, so moving values between
     * the two needs an explicit conversion.
     */
    public String detailJson,marktime,starttime,endtime;

    public int getGoalWalk() {
        return goalWalk;
    }

    public void setGoalWalk(int goalWalk) {
        this.goalWalk = goalWalk;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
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

    public int getTimeConsuming() {
        return timeConsuming;
    }

    public void setTimeConsuming(int timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public void setDetailJson(String detailJson) {
        this.detailJson = detailJson;
    }

    public String getMarktime() {
        return marktime;
    }

    public void setMarktime(String marktime) {
        this.marktime = marktime;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }
}
