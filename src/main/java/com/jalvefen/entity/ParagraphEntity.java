/*
 * Describes one segment of a run: distance, duration, start and end time strings, speed, pace,
 * calorie and heart-rate figures, and a map string. Fields are public and also wrapped by getters
 * and setters, so code may use either path to reach the same value. Nothing is computed here:
 * averages, extremes and pace are whatever the caller stores, and no link between them is
 * enforced.
 */
package com.jalvefen.entity;

public class ParagraphEntity {
    public double distance;//公里数
    public int timeConsuming;//耗时
    /**
     * Times are kept as strings with no format check, so any parsing or comparison depends on what
     * the writer stored.
     */
    public String startTime;//开始时间
    public String endTime;//完成时间
    /**
     * avgSpeed is not derived from distance and timeConsuming; when all three are set, keeping
     * them consistent is up to the caller.
     */
    public double avgSpeed;//平均速度
    public String runMap;//路程地图
    public double highestSpeed;//最高速度
    public double lowestSpeed;//最低速度
    public double calorie;//消耗的卡路里
    public int highestHeartRate;//最高心率
    public int lowestHeartRate;//最低心率
    public int avgtHeartRate;//平均心率

    /**
     * pace is declared further down, after its accessors; Java lets methods use a field declared
     * later in the class, so this order has no effect.
     */
    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double pace;//配速

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getLowestHeartRate() {
        return lowestHeartRate;
    }

    public void setLowestHeartRate(int lowestHeartRate) {
        this.lowestHeartRate = lowestHeartRate;
    }

    public int getTimeConsuming() {
        return timeConsuming;
    }

    public void setTimeConsuming(int timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getRunMap() {
        return runMap;
    }

    public void setRunMap(String runMap) {
        this.runMap = runMap;
    }

    public double getHighestSpeed() {
        return highestSpeed;
    }

    public void setHighestSpeed(double highestSpeed) {
        this.highestSpeed = highestSpeed;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getLowestSpeed() {
        return lowestSpeed;
    }

    public void setLowestSpeed(double lowestSpeed) {
        this.lowestSpeed = lowestSpeed;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getHighestHeartRate() {
        return highestHeartRate;
    }

    public void setHighestHeartRate(int highestHeartRate) {
        this.highestHeartRate = highestHeartRate;
    }

    public int getAvgtHeartRate() {
        return avgtHeartRate;
    }

    public void setAvgtHeartRate(int avgtHeartRate) {
        this.avgtHeartRate = avgtHeartRate;
    }
}
