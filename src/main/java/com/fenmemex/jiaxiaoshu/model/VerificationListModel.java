/*
 * One request row: verify_id and type identify the request, while user_id, avatar and realname
 * describe the applicant, alongside student_name and relation. The seven Strings start null, and
 * status is an int that starts at 0.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * One verification (binding) request. status: 0 waiting, 1 cancelled, 2 rejected, 3 approved.
 */
public class VerificationListModel {

    private String verify_id;
    /**
     * type is a String, unlike status, so compare it with equals.
     */
    private String type;
    private String user_id;
    private String avatar;
    private String student_name;
    private String relation;
    private String realname;
    /**
     * Because status is an int, a new object reads 0, which means waiting, so a row whose
     * setStatus never ran looks pending; values above 3 are kept without a check.
     */
    private int status;

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
