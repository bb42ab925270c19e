package com.fenmemex.jiaxiaoshu.model;

/**
 * A parent's reply to a noon or night record, as the teacher's reply list shows it: daily_id is the
 * record replied to, time is in seconds and star a number of stars.
 */
public class CommentModel {

    /**
     * Links the reply to the noon or night record it answers.
     */
    private String daily_id;
    private String avatar;
    private String student_name;
    private String relation;
    private String guardian_name;
    private String content;
    /**
     * Seconds, not milliseconds: multiply by 1000 for java.util.Date, so "1500000000" becomes
     * 1500000000000L.
     */
    private String time;
    /**
     * A count kept as text; parse it before drawing stars.
     */
    private String star;

    public String getDaily_id() {
        return daily_id;
    }

    public void setDaily_id(String daily_id) {
        this.daily_id = daily_id;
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

    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
