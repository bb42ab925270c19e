/*
 * Holds one teacher row as plain text: each of the four fields is a String that stays null until
 * its setter runs, and no accessor checks or converts a value.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * A teacher of the organization and the number of students in his care.
 */
public class AuTeacherModel {

    private String user_id;
    private String avatar;
    private String realname;
    /**
     * The student count is text, so a caller must parse it before any arithmetic; nothing here
     * makes sure it is numeric.
     */
    private String num;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
