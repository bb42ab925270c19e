/*
 * Holds one day's entries for a student as String fields with plain getters and setters that store
 * and return each value unchanged, with no parsing or validation. The entries fall into the noon_
 * and night_ groups, the three _work subjects, the two posture fields and the has_ fields.
 * Alongside them sit daily_date, student_id, operator_id and operate_time.
 */
package com.fenmemex.jiaxiaoshu.model;

public class ParentsEveryDayModel {

    /**
     * noon_is_late and the has_ fields are Strings, not booleans, so any flag meaning is carried
     * as text, and an unset field reads as null.
     */
    private String noon_is_late;
    private String holding_posture;
    private String daily_date;
    private String night_dinner;
    private String math_work;
    private String has_review;
    private String noon_lunch;
    private String has_prepare;
    private String sitting_posture;
    private String noon_rest;
    /**
     * operate_time and daily_date are separate strings, and nothing here keeps them consistent or
     * checks their format.
     */
    private String operate_time;
    private String noon_snap;
    private String night_snap;
    private String english_work;
    private String chinese_work;

    /**
     * operator_id is stored separately from student_id, and neither is checked against the other.
     */
    private String operator_id;

    /**
     * These accessors use student_id, which is declared further down. Java allows methods to refer
     * to fields declared later in the class body.
     */
    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    private String student_id;

    public String getNoon_is_late() {
        return noon_is_late;
    }

    public void setNoon_is_late(String noon_is_late) {
        this.noon_is_late = noon_is_late;
    }

    public String getNoon_lunch() {
        return noon_lunch;
    }

    public void setNoon_lunch(String noon_lunch) {
        this.noon_lunch = noon_lunch;
    }

    public String getNoon_rest() {
        return noon_rest;
    }

    public void setNoon_rest(String noon_rest) {
        this.noon_rest = noon_rest;
    }

    public String getNoon_snap() {
        return noon_snap;
    }

    public void setNoon_snap(String noon_snap) {
        this.noon_snap = noon_snap;
    }

    public String getNight_snap() {
        return night_snap;
    }

    public void setNight_snap(String night_snap) {
        this.night_snap = night_snap;
    }

    public String getNight_dinner() {
        return night_dinner;
    }

    public void setNight_dinner(String night_dinner) {
        this.night_dinner = night_dinner;
    }

    public String getChinese_work() {
        return chinese_work;
    }

    public void setChinese_work(String chinese_work) {
        this.chinese_work = chinese_work;
    }

    public String getEnglish_work() {
        return english_work;
    }

    public void setEnglish_work(String english_work) {
        this.english_work = english_work;
    }

    public String getMath_work() {
        return math_work;
    }

    public void setMath_work(String math_work) {
        this.math_work = math_work;
    }

    public String getSitting_posture() {
        return sitting_posture;
    }

    public void setSitting_posture(String sitting_posture) {
        this.sitting_posture = sitting_posture;
    }

    public String getHolding_posture() {
        return holding_posture;
    }

    public void setHolding_posture(String holding_posture) {
        this.holding_posture = holding_posture;
    }

    public String getHas_review() {
        return has_review;
    }

    public void setHas_review(String has_review) {
        this.has_review = has_review;
    }

    public String getHas_prepare() {
        return has_prepare;
    }

    public void setHas_prepare(String has_prepare) {
        this.has_prepare = has_prepare;
    }

    /**
     * Returns daily_date exactly as stored. Any date formatting is left to the caller, unlike the
     * birthday conversion in PTPStrdentModel.
     */
    public String getDaily_date() {
        return daily_date;
    }

    public void setDaily_date(String daily_date) {
        this.daily_date = daily_date;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }
}
