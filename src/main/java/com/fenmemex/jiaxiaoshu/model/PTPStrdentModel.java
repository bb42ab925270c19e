/*
 * Holds a student record with guardian and teacher fields, and converts three values when they are
 * read. birthday is reformatted from a compact date string into a year-month text, grade is mapped
 * from an int to a grade label, and gender is mapped from a code to a label. Each setter stores
 * its raw input, so for those three the getter does not return what was set. The two date formats
 * are per-instance fields that getBirthday uses together.
 */
package com.fenmemex.jiaxiaoshu.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PTPStrdentModel extends BaseModel {
    private String avatar;
    private String school;
    private String name;
    private String teacher_id;
    private String teacher_name;
    private String guardian_id;
    private String relation;
    private String guardian_avatar;
    private String guardian_name;
    private String organization_id;
    private String is_verify;

    private String phone;
    private String birthday;

    private String gender;
    private int grade;

    /**
     * getBirthday uses format1 as the output pattern and format2 as the input pattern. Replacing
     * either one through its setter changes what getBirthday returns.
     */
    private SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月");
    private SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd");

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public SimpleDateFormat getFormat1() {
        return format1;
    }

    public void setFormat1(SimpleDateFormat format1) {
        this.format1 = format1;
    }

    public SimpleDateFormat getFormat2() {
        return format2;
    }

    public void setFormat2(SimpleDateFormat format2) {
        this.format2 = format2;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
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

    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }



    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Parses birthday with format2 and renders the result with format1, so "20120305" becomes
     * "2012年03月". If parsing throws ParseException, the stack trace is printed and null is
     * returned.
     */
    public String getBirthday() {
        String yearMonth = null;
        try {
            yearMonth = format1.format(format2.parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yearMonth;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    // The student id is kept in the guardian_id field
    public String getStudent_id() {
        return guardian_id;
    }

    /**
     * Writes guardian_id, the same field that setGuardian_id writes. Whichever setter runs last
     * decides what both getStudent_id and getGuardian_id return.
     */
    public void setStudent_id(String guardian_id) {
        this.guardian_id = guardian_id;
    }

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

    /**
     * Maps grade 0 through 5 to the first- through sixth-grade labels, one step above the stored
     * number, so grade 3 yields 四年级. Any other value, including negatives and 6 or more, falls to
     * the default and yields the first-grade label. A grade that was never set also yields that
     * label, because the int defaults to 0.
     */
    public String getGrade() {
        String gradeName = null;
        switch (grade) {
            case 0:
                gradeName = "一年级";
                break;
            case 1:
                gradeName = "二年级";
                break;
            case 2:
                gradeName = "三年级";
                break;
            case 3:
                gradeName = "四年级";
                break;
            case 4:
                gradeName = "五年级";
                break;
            case 5:
                gradeName = "六年级";
                break;
            default:
                gradeName = "一年级";
                break;
        }
        return gradeName;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Returns 男 only when the stored code equals "1", and 女 for any other string. setGender must
     * already have run with a non-null value, because equals is called on the field itself.
     */
    public String getGender() {
        return gender.equals("1")?"男":"女";
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }
}
