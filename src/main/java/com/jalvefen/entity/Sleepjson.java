/*
 * Holds a pair of ints, marktime and moveCounts, as public fields that can also be reached through
 * plain getters and setters.
 */
package com.jalvefen.entity;

public class Sleepjson {
    public int marktime,moveCounts;

    public int getMarktime() {
        return marktime;
    }

    public void setMarktime(int marktime) {
        this.marktime = marktime;
    }

    public int getMoveCounts() {
        return moveCounts;
    }

    public void setMoveCounts(int moveCounts) {
        this.moveCounts = moveCounts;
    }


}
