/*
 * One row of the organization's student list, pairing the student (student_id, name, avatar,
 * grade) with the guardian (id, relation, realname); every field is a String that starts null and
 * is returned as set.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * A student of the organization with the guardian; id is "0" while the guardian has no account, grade is 0 to 5.
 */
public class StudentListOfOrganizationModel {
    /**
     * Check id with "0".equals(id) before using it as an account; student_id and record_id are
     * separate keys and are not tied to this value.
     */
    private String id;
    private String student_id;
    private String record_id;
    private String student_name;
    private String student_avatar;
    /**
     * grade arrives as text from "0" to "5", so map it by parsing or by string match; a value
     * outside that range is not rejected here.
     */
    private String grade;
    private String relation;
    private String realname;
    private String header;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
