/*
 * Holds two String values, night and roon, each stored and returned unchanged; both are null until
 * set.
 */
package com.fenmemex.jiaxiaoshu.model;

public class StudentDailyInfoModel {

    private String night;
    private String roon;

    public String getNight() {
        return night;
    }

    public void setNight(String night) {
        this.night = night;
    }

    public String getRoon() {
        return roon;
    }

    public void setRoon(String roon) {
        this.roon = roon;
    }
}
