/*
 * Groups real-time control data: a nested DeviceSupport record of per-feature int values, a nested
 * RtSportDat record of step, calorie and distance totals, a find-phone int, and two parallel sets
 * of notification index constants. The nested classes are static, so they can be created without
 * an outer instance and share no state with it. The ENABLE/DISABLE and POS/TYPE constants are
 * final but not static, so reading them needs an RtCtrlData instance.
 */
package com.jalvefen.entity;

public class RtCtrlData {
    /**
     * Every field is package-private and starts at 0; the setters store values unchecked, so what
     * counts as supported is decided by the code that fills and reads them.
     */
    public static class DeviceSupport {
        int isCallInfoRecv;
        int isCallRemind;
        int isMsgRemind;
        int isMoveRemind;
        int isWaterRemind;
        int isAlarmRemind;
        int isRtDataSwich;
        int isMsgRecv;
        int isAlarmRecv;
        //Setter / Getter
        public void setIsMsgRemind(int isMsgRemind) {
            this.isMsgRemind = isMsgRemind;
        }

        public void setIsMoveRemind(int isMoveRemind) {
            this.isMoveRemind = isMoveRemind;
        }

        public void setIsWaterRemind(int isWaterRemind) {
            this.isWaterRemind = isWaterRemind;
        }

        public void setIsAlarmRemind(int isAlarmRemind) {
            this.isAlarmRemind = isAlarmRemind;
        }

        public void setIsRtDataSwich(int isRtDataSwich) {
            this.isRtDataSwich = isRtDataSwich;
        }

        public void setIsMsgRecv(int isMsgRecv) {
            this.isMsgRecv = isMsgRecv;
        }

        public void setIsAlarmRecv(int isAlarmRecv) {
            this.isAlarmRecv = isAlarmRecv;
        }

        public int getIsCallInfoRecv() {
            return isCallInfoRecv;
        }

        public void setIsCallInfoRecv(int isCallInfoRecv) {
            this.isCallInfoRecv = isCallInfoRecv;
        }

        public int getIsCallRemind() {
            return isCallRemind;
        }

        public void setIsCallRemind(int isCallRemind) {
            this.isCallRemind = isCallRemind;
        }

        public int getIsMsgRemind() {
            return isMsgRemind;
        }

        public int getIsMoveRemind() {
            return isMoveRemind;
        }

        public int getIsWaterRemind() {
            return isWaterRemind;
        }

        public int getIsAlarmRemind() {
            return isAlarmRemind;
        }

        public int getIsRtDataSwich() {
            return isRtDataSwich;
        }

        public int getIsMsgRecv() {
            return isMsgRecv;
        }

        public int getIsAlarmRecv() {
            return isAlarmRecv;
        }
    }

    public final boolean ENABLE = true;
    public final boolean DISABLE = false;

    /**
     * Each POS constant has the same value as the TYPE constant of the same name, running 0
     * through 8; for example, WECHAT is 3 in both tables.
     */
    public final int MISSEDCALL_POS  = 0;
    public final int EMAIL_POS  = 1;
    public final int SMS_POS = 2;
    public final int WECHAT_POS  = 3;
    public final int QQ_POS  = 4;
    public final int SYKPE_POS  = 5;
    public final int WHATSAPP_POS = 6;
    public final int FACEBOOK_POS = 7;
    public final int OTHER_POS = 8;

    public final int MISSEDCALL_TYPE  = 0;
    public final int EMAIL_TYPE  = 1;
    public final int SMS_TYPE = 2;
    public final int WECHAT_TYPE  = 3;
    public final int QQ_TYPE  = 4;
    public final int SYKPE_TYPE  = 5;
    public final int WHATSAPP_TYPE = 6;
    public final int FACEBOOK_TYPE = 7;
    public final int OTHER_TYPE = 8;

    /**
     * Public and also wrapped by accessors, so either route reads and writes the same value.
     */
    public int isFindPhone;

    public void setIsFindPhone(int isFindPhone) {
        this.isFindPhone = isFindPhone;
    }
    public int getIsFindPhone() {
        return isFindPhone;
    }

    /**
     * Calorie and distance are float while steps are int; the setters store what they are given
     * with no summing, so these hold totals only if the caller passes totals.
     */
    public static class RtSportDat {
        int totalSteps;
        float totalCalorie;
        float totalDistance;
        //Setter / Getter
        public int getTotalSteps() {
            return totalSteps;
        }

        public float getTotalCalorie() {
            return totalCalorie;
        }

        public float getTotalDistance() {
            return totalDistance;
        }

        public void setTotalSteps(int totalSteps) {
            this.totalSteps = totalSteps;
        }

        public void setTotalCalorie(float totalCalorie) {
            this.totalCalorie = totalCalorie;
        }

        public void setTotalDistance(float totalDistance) {
            this.totalDistance = totalDistance;
        }
    }
}
