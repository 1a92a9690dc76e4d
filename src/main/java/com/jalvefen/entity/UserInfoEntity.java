/*
 * Holds the user's profile and today's activity figures (sex, age, height, weight, step size,
 * goal, totals, timestamps, and per-entry step and calorie lists) and exposes one shared copy
 * through a static holder. getInstance lazily creates an empty object on its first call and then
 * returns that same object until setInstance replaces it. The public default constructor still
 * allows other, separate instances. Accessors store and return values as given, with no checks and
 * no derived fields.
 */
package com.jalvefen.entity;

import java.util.ArrayList;

/**
 * 用户信息类
 */

public class UserInfoEntity {
    /**
     * 性别
     */
    private String sex;
    /**
     * 序号
     */
    private long utc;
    /**
     * 年龄
     */
    private float age;
    /**
     * 身高
     */
    private float height;
    /**
     * 体重
     */
    private float weight;
    /**
     * 步长
     */
    private float stepSize;
    /**
     * 目标数
     */
    private float goalStep;
    /**
     * 今天总步数
     */
    private int totalStep;
    /**
     * 今天总距离
     */
    private float totalInstance;
    /**
     * 今天总热量
     */
    private float totalCalorie;

    /**
     * 时间点
     */
    private long step_calorie_UTC;

    /**
     * 计步list
     */
    private ArrayList<Integer> stepNumber;

    /**
     * 热量（卡路里）list
     */
    private ArrayList<Float> calorieNumber;
    /**
     * sleepUtc and action have their own accessors and no link to the step and calorie fields.
     */
    private long sleepUtc;
    public long getSleepUtc() {
        return sleepUtc;
    }

    public void setSleepUtc(long sleepUtc) {
        this.sleepUtc = sleepUtc;
    }
    private int action;//活动ID

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }


    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getAge() {
        return age;
    }

    public void setAge(float age) {
        this.age = age;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getStepSize() {
        return stepSize;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public float getGoalStep() {
        return goalStep;
    }

    public void setGoalStep(float goalStep) {
        this.goalStep = goalStep;
    }

    /**
     * Static, so every caller of getInstance in the process sees the same object until setInstance
     * is called.
     */
    private static UserInfoEntity instance=null;
    /**
     * Replaces the shared object; passing null makes the next getInstance build a new empty one.
     */
    public static void setInstance (UserInfoEntity user)
    {
        instance=user;
    }

        public  static UserInfoEntity getInstance()
        {
            // Creates the object only when none is held; a new one has null sex and lists and 0 in
            // every number.
            if(instance==null)
            {
                instance=new UserInfoEntity();
            }
            return instance;
        }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getUtc() {
        return utc;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }


    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public float getTotalInstance() {
        return totalInstance;
    }

    public void setTotalInstance(float totalInstance) {
        this.totalInstance = totalInstance;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public long getStep_calorie_UTC() {
        return step_calorie_UTC;
    }

    public void setStep_calorie_UTC(long step_calorie_UTC) {
        this.step_calorie_UTC = step_calorie_UTC;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<Integer> getStepNumber() {
        return stepNumber;
    }

    /**
     * Keeps the passed list by reference; until this is called, the list is null.
     */
    public void setStepNumber(ArrayList<Integer> stepNumber) {
        this.stepNumber = stepNumber;
    }

    public ArrayList<Float> getCalorieNumber() {
        return calorieNumber;
    }

    public void setCalorieNumber(ArrayList<Float> calorieNumber) {
        this.calorieNumber = calorieNumber;
    }
}
