/*
 * Holds one weekly summary for a student: homework_summary, school_summary and suggest, plus id,
 * student_id, operator_id, a ctime string and the year and weak_of_year pair. All nine fields are
 * Strings, stored and returned unchanged, and null until set.
 */
package com.fenmemex.jiaxiaoshu.model;

public class StudentSummaryByWeekModel {

    private String ctime;
    private String homework_summary;
    private String id;
    private String operator_id;
    private String school_summary;
    private String student_id;
    private String suggest;
    /**
     * year and weak_of_year are separate strings. Nothing here combines them, checks that the week
     * number fits the year, or orders records by them.
     */
    private String year;
    private String weak_of_year;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getHomework_summary() {
        return homework_summary;
    }

    public void setHomework_summary(String homework_summary) {
        this.homework_summary = homework_summary;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchool_summary() {
        return school_summary;
    }

    public void setSchool_summary(String school_summary) {
        this.school_summary = school_summary;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * The accessors keep the field's spelling, so callers must use getWeak_of_year and
     * setWeak_of_year.
     */
    public String getWeak_of_year() {
        return weak_of_year;
    }

    public void setWeak_of_year(String weak_of_year) {
        this.weak_of_year = weak_of_year;
    }
}
