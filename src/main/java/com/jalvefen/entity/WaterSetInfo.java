/*
 * Carries one water schedule with the same fields as MoveSetInfo, except that waterId takes the
 * place of moveId: an open status, morning and afternoon windows as separate hour and minute ints,
 * and an interval. Setters keep values unchecked, so hour and minute ranges and start-before-end
 * order are up to the caller.
 */
package com.jalvefen.entity;

public class WaterSetInfo {
    /**
     * Fields have package access, so code in this package can skip the accessors; every int starts
     * at 0.
     */
    int waterId;
    int openStatus;
    int AmStartHH;
    int AmStartMM;
    int AmEndHH;
    int AmEndMM;
    int PmStartHH;
    int PmStartMM;
    int PmEndHH;
    int PmEndMM;
    int intervalTime;

    public int getWaterId() {
        return waterId;
    }

    public void setWaterId(int waterId) {
        this.waterId = waterId;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getAmStartHH() {
        return AmStartHH;
    }

    /**
     * The capitalised field names differ from the lower-case parameters, so these setters assign
     * without this and still reach the field.
     */
    public void setAmStartHH(int amStartHH) {
        AmStartHH = amStartHH;
    }

    public int getAmStartMM() {
        return AmStartMM;
    }

    public void setAmStartMM(int amStartMM) {
        AmStartMM = amStartMM;
    }

    public int getAmEndHH() {
        return AmEndHH;
    }

    public void setAmEndHH(int amEndHH) {
        AmEndHH = amEndHH;
    }

    public int getAmEndMM() {
        return AmEndMM;
    }

    public void setAmEndMM(int amEndMM) {
        AmEndMM = amEndMM;
    }

    public int getPmStartHH() {
        return PmStartHH;
    }

    public void setPmStartHH(int pmStartHH) {
        PmStartHH = pmStartHH;
    }

    public int getPmStartMM() {
        return PmStartMM;
    }

    public void setPmStartMM(int pmStartMM) {
        PmStartMM = pmStartMM;
    }

    public int getPmEndHH() {
        return PmEndHH;
    }

    public void setPmEndHH(int pmEndHH) {
        PmEndHH = pmEndHH;
    }

    public int getPmEndMM() {
        return PmEndMM;
    }

    public void setPmEndMM(int pmEndMM) {
        PmEndMM = pmEndMM;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

}
