/*
 * Pairs an int createtime with an int walkCounts; the explicit empty constructor leaves both at 0
 * until they are set through the fields or the setters.
 */
package com.jalvefen.entity;

public class Step_View {
    public int createtime,walkCounts;

    public Step_View() {
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getWalkCounts() {
        return walkCounts;
    }

    public void setWalkCounts(int walkCounts) {
        this.walkCounts = walkCounts;
    }
}
