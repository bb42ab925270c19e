/*
 * Holds the parent's student as six Strings (name, avatar, relation, gender, grade, birthday) that
 * start null and are returned unchanged; nothing here converts the codes or the date.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * The parent's student, kept with the session.
 */
public class StudentInfoModel {
    private String name;
    private String avatar;
    private String relation;
    private String gender;
    private String grade;
    /**
     * The birthday is text in whatever form it was set; parse it before comparing dates, because
     * string order matches date order only for fixed-width formats such as yyyy-MM-dd.
     */
    private String birthday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
