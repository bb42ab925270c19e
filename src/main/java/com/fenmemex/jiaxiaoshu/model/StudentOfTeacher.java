/*
 * A minimal student entry of three Strings (id, name and avatar) that start null and are returned
 * exactly as set; no field is checked, so a missing avatar reaches callers as null.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * A student in a teacher's care.
 */
public class StudentOfTeacher {

    private String student_id;
    private String student_name;
    private String student_avatar;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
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
}
