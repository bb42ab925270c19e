/*
 * A contact entry of five Strings (id, avatar, student_name, relation and realname), each null
 * until set and returned without change; the class does no lookups or formatting.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * A member of the user's organization, as a chat contact.
 */
public class UserOfOrganizationModel {
    private String id;
    private String avatar;
    /**
     * A label built from student_name and relation must allow either one to be null, because
     * nothing here fills in a default.
     */
    private String student_name;
    private String relation;
    private String realname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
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
}
