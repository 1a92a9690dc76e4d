/*
 * Holds one sport summary entry: a date string, minutes, a progress float, an icon int, a name,
 * kcal, step count, kilometres, sleep time and a type. All fields are private and set only through
 * setters, which store values unchecked; unset numbers read as 0 and strings as null.
 */
package com.jalvefen.entity;

public class SportEntity {

    private String sport_yearMonthDay;

    public String getSport_yearMonthDay() {
        return sport_yearMonthDay;
    }

    public void setSport_yearMonthDay(String sport_yearMonthDay) {
        this.sport_yearMonthDay = sport_yearMonthDay;
    }

    private int sport_minute;

    public int getSport_minute() {
        return sport_minute;
    }

    public void setSport_minute(int sport_minute) {
        this.sport_minute = sport_minute;
    }


    /**
     * sport_kcal is double while sport_km and sport_process are float, so passing a double to
     * their setters needs an explicit narrowing cast.
     */
    private float sport_process;
    private int sport_icon;
    private String sport_name;
    private double sport_kcal;
    private int sport_stepNumber;
    private float sport_km;
    private int sport_sleepTime;
    private int type;

    public int getSport_sleepTime() {
        return sport_sleepTime;
    }

    public void setSport_sleepTime(int sport_sleepTime) {
        this.sport_sleepTime = sport_sleepTime;
    }

    public float getSport_process() {
        return sport_process;
    }

    public void setSport_process(float sport_process) {
        this.sport_process = sport_process;
    }

    public int getSport_icon() {
        return sport_icon;
    }

    public void setSport_icon(int sport_icon) {
        this.sport_icon = sport_icon;
    }

    public String getSport_name() {
        return sport_name;
    }

    public void setSport_name(String sport_name) {
        this.sport_name = sport_name;
    }

    public double getSport_kcal() {
        return sport_kcal;
    }

    public void setSport_kcal(double sport_kcal) {
        this.sport_kcal = sport_kcal;
    }

    public int getSport_stepNumber() {
        return sport_stepNumber;
    }

    public void setSport_stepNumber(int sport_stepNumber) {
        this.sport_stepNumber = sport_stepNumber;
    }

    /**
     * Writes the same field as setSport_stepNumber, so the two calls are interchangeable and
     * whichever runs later wins.
     */
    public void walkCounts(int sport_stepNumber) {
        this.sport_stepNumber = sport_stepNumber;
    }

    public float getSport_km() {
        return sport_km;
    }

    public void setSport_km(float sport_km) {
        this.sport_km = sport_km;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
