package com.fenmemex.jiaxiaoshu.db;

import android.text.TextUtils;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A member of the user's school (user/getAllUserOfOrganization); the field names are the JSON keys.
 * The contact list indexes it by the name it shows.
 */
public class SchoolAllPeopleBean implements IndexableEntity {
    private String id;
    private String avatar;
    private String realname;
    private String student_name;
    private String relation;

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

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /** A parent as "student relation name", as the chat contacts show them; anyone else by name. */
    public String getNick() {
        // A non-empty student_name marks a parent, e.g. student_name "S", relation "R", realname
        // "N" gives "S R N". Otherwise the realname is used alone.
        return TextUtils.isEmpty(student_name) ? realname : student_name + " " + relation + " " + realname;
    }

    @Override
    public String getFieldIndexBy() {
        // The index letter comes from the shown name, so a parent sorts under the student's name,
        // not their own.
        return getNick();
    }
}
