/*
 * Holds one point recorded during a run: segment number, current heart rate and speed, altitude,
 * latitude and longitude. Fields are public and mirrored by accessors that store values unchecked.
 */
package com.jalvefen.entity;

//跑步中Map中的数据
public class WalkEntity {
    public int duan;//第几段
    public int  nowHeartRate;//当前心率
    public double nowSpeed; //当前速度
    public double altitude;//海拔
    /**
     * Latitude and longitude are separate doubles with no range check, so a value set to 0 cannot
     * be told apart from one never set.
     */
    public double latitude;//纬度
    public double longitude;//经度

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getNowSpeed() {
        return nowSpeed;
    }

    public void setNowSpeed(double nowSpeed) {
        this.nowSpeed = nowSpeed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDuan() {
        return duan;
    }

    public void setDuan(int duan) {
        this.duan = duan;
    }

    public int getNowHeartRate() {
        return nowHeartRate;
    }

    public void setNowHeartRate(int nowHeartRate) {
        this.nowHeartRate = nowHeartRate;
    }
}
