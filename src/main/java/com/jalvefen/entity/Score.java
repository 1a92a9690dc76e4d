package com.jalvefen.entity;

/**
 * Public fields with no accessors; callers read and write them directly.
 */
public class Score {
    public int score;   //分数
    public String date;  //日期
    public int total;    //共多少次（多少个闹钟）
}
