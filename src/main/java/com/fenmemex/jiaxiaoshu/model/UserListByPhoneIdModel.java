/*
 * One user from a phone lookup as six Strings that start null and come back unchanged: the user's
 * id and realname, the relation and student_name, and two avatars.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * A user found by phone number. A parent's relation names the child; "未设置" when there is none.
 */
public class UserListByPhoneIdModel {

    private String id;
    /**
     * A missing relation is the text "未设置", not null, so a caller that wants to hide it must
     * compare with that text.
     */
    private String relation;
    private String realname;
    private String student_name;
    /**
     * avatar and user_avatar are kept side by side and nothing here chooses between them, so the
     * caller picks one and must handle either being null.
     */
    private String avatar;
    private String user_avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }
}
