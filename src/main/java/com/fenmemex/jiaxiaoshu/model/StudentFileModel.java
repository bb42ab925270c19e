/*
 * Holds one student file as seven Strings with no defaults, checks or conversions; gender and
 * grade stay as the server's codes, so the caller must map any label.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * A student's record kept by the organization: the student (gender and grade as codes) and the
 * guardian who may sign up with guardian_phone.
 */
public class StudentFileModel {

    private String avatar;
    private String name;
    private String gender;
    private String grade;
    private String guardian_name;
    /**
     * The phone is stored exactly as set, with no trimming or format check, so comparing it with a
     * typed number needs the same normalization on both sides.
     */
    private String guardian_phone;
    private String relation;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public String getGuardian_phone() {
        return guardian_phone;
    }

    public void setGuardian_phone(String guardian_phone) {
        this.guardian_phone = guardian_phone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
