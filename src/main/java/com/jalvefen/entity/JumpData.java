/*
 * Holds two int values, jumpdata and jumptime, behind plain getters and setters; both read as 0
 * until set.
 */
package com.jalvefen.entity;

public class JumpData {

    int jumpdata,jumptime;

    public int getJumpdata() {
        return jumpdata;
    }

    public void setJumpdata(int jumpdata) {
        this.jumpdata = jumpdata;
    }

    public int getJumptime() {
        return jumptime;
    }

    public void setJumptime(int jumptime) {
        this.jumptime = jumptime;
    }
}
