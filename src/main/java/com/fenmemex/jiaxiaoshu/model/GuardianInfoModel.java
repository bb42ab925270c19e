/*
 * Carries a guardian's profile and the linked student's details in one flat object of String
 * fields. Each field sits behind a getter and setter that store and return the value unchanged.
 * Unlike PTPStrdentModel, nothing here converts values: grade, both genders and both birthdays
 * come back exactly as set, and every field is null until its setter runs.
 */
package com.fenmemex.jiaxiaoshu.model;

public class GuardianInfoModel {

    /**
     * The guardian_ fields, including guardian_gender and guardian_birthday, are kept as raw
     * strings, so any formatting for display is left to the caller.
     */
    private String guardian_avatar;
    private String guardian_id;
    private String guardian_name;
    private String relation;
    private String guardian_gender;
    private String guardian_birthday;
    private String region;
    private String nickname;
    private String phone;
    /**
     * The student-side fields start here. In this class grade is a String, whereas PTPStrdentModel
     * stores it as an int and maps it to a label.
     */
    private String grade;
    private String student_birthday;
    private String student_gender;
    private String school;
    private String student_name;
    /**
     * organization_id and type are stored alongside the profile but are not read by any other
     * member of this class.
     */
    private String organization_id;
    private String type;

    /**
     * user_relation is a separate field from relation above, so setting one never changes the
     * other.
     */
    private String user_relation;

    /**
     * The accessors are ordered differently from the fields, and each getter reads only its
     * same-named field.
     */
    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getUser_relation() {
        return user_relation;
    }

    public void setUser_relation(String user_relation) {
        this.user_relation = user_relation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGuardian_gender() {
        return guardian_gender;
    }

    public void setGuardian_gender(String guardian_gender) {
        this.guardian_gender = guardian_gender;
    }

    public String getGuardian_birthday() {
        return guardian_birthday;
    }

    public void setGuardian_birthday(String guardian_birthday) {
        this.guardian_birthday = guardian_birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public String getGuardian_id() {
        return guardian_id;
    }

    public void setGuardian_id(String guardian_id) {
        this.guardian_id = guardian_id;
    }

    public String getGuardian_avatar() {
        return guardian_avatar;
    }

    public void setGuardian_avatar(String guardian_avatar) {
        this.guardian_avatar = guardian_avatar;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStudent_gender() {
        return student_gender;
    }

    public void setStudent_gender(String student_gender) {
        this.student_gender = student_gender;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getStudent_birthday() {
        return student_birthday;
    }

    public void setStudent_birthday(String student_birthday) {
        this.student_birthday = student_birthday;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
