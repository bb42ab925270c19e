/*
 * Holds a string user_id and six int values, each with a plain getter and setter.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class GetTeacherAuthBean {

    private String user_id;
    /**
     * Every int field starts at 0 and stays 0 unless it is set or present in the parsed input. A
     * reader therefore cannot tell an absent value from an explicit 0.
     */
    private int todayEatting;
    private int payNotice;
    private int schoolNotice;
    private int stuMana;
    private int todayFeedback;
    private int active;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getTodayEatting() {
        return todayEatting;
    }

    public void setTodayEatting(int todayEatting) {
        this.todayEatting = todayEatting;
    }

    public int getPayNotice() {
        return payNotice;
    }

    public void setPayNotice(int payNotice) {
        this.payNotice = payNotice;
    }

    public int getSchoolNotice() {
        return schoolNotice;
    }

    public void setSchoolNotice(int schoolNotice) {
        this.schoolNotice = schoolNotice;
    }

    public int getStuMana() {
        return stuMana;
    }

    public void setStuMana(int stuMana) {
        this.stuMana = stuMana;
    }

    public int getTodayFeedback() {
        return todayFeedback;
    }

    public void setTodayFeedback(int todayFeedback) {
        this.todayFeedback = todayFeedback;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
