/*
 * Holds one sleep record for upload: start, end and mark time strings, a record string, total,
 * deep, shallow and sober times, a quality score and an isupload int. Fields are public and
 * mirrored by accessors.
 */
package com.jalvefen.entity;

//Sleep
public class UploadSleep  {
    /**
     * record is kept as an opaque string; its content and format are not checked.
     */
    public String startTime,endTime,record,marktime;
    /**
     * Nothing ties totalTime to deepTime, shallowTime and soberTime; for example, totalTime stays
     * 0 after the three parts are set unless the caller also sets it.
     */
    public int totalTime,deepTime,shallowTime,soberTime,sleepQuality,isupload;

    public String getMarktime() {
        return marktime;
    }

    public void setMarktime(String marktime) {
        this.marktime = marktime;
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

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public void setDeepTime(int deepTime) {
        this.deepTime = deepTime;
    }

    public int getShallowTime() {
        return shallowTime;
    }

    public void setShallowTime(int shallowTime) {
        this.shallowTime = shallowTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    public void setSoberTime(int soberTime) {
        this.soberTime = soberTime;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public int getIsupload() {
        return isupload;
    }

    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }
}
