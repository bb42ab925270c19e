/*
 * Holds one attendance row: the student (id, name, avatar, grade), the guardian's relation and
 * realname, two times, a remark and a header, all as Strings that start null and come back
 * unchanged from their getters.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * A student on the attendance list; ctime and send_time are epoch seconds, send_time "0" while not sent.
 */
public class StudentAttendanceListOfOrganizationModel {
    private String student_id;
    private String name;
    private String avatar;
    private String grade;
    private String relation;
    private String realname;
    /**
     * Both times are epoch seconds as text; to build a java.util.Date, parse the value and
     * multiply it by 1000, so "1500000000" becomes 1500000000000 ms.
     */
    private String ctime;
    /**
     * An unsent record holds "0" rather than null, so a sent check must compare with zero, not
     * test for null; formatting "0" as a date would show the start of the epoch.
     */
    private String send_time;
    private String remark;
    /**
     * header has no default and stays null until set, like every field in this class.
     */
    private String header;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
