/*
 * Holds one midday record for a student as String fields behind plain getters and setters, storing
 * each value as given with no parsing or checks. Its shared fields match those of
 * StudentNightModel by name, while the noon_ fields take the place of the night and homework ones.
 * Neither class extends a shared class or implements an interface.
 */
package com.fenmemex.jiaxiaoshu.model;

public class StudentRoonModel {

    private String arrival_time;
    private String ctime;
    private String daily_date;
    private String id;
    private String is_send;
    private String noon_lunch;
    /**
     * noon_lunch_img and noon_rest_img are stored separately from noon_lunch and noon_rest and are
     * never derived from them.
     */
    private String noon_lunch_img;
    private String noon_overview;
    private String noon_rest;
    private String noon_rest_img;
    private String noon_snap;
    private String operator_id;
    private String send_time;
    private String student_id;

    /**
     * These accessors use guardian_name, relation and student_name, which are declared further
     * down. Java lets methods refer to fields declared later in the class body.
     */
    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    /**
     * leave_time is declared here, away from arrival_time, but it is an ordinary field, and
     * nothing relates the two times.
     */
    private String leave_time;
    /**
     * student_name, relation and guardian_name are held directly rather than looked up from
     * student_id.
     */
    private String student_name;
    private String relation;
    private String guardian_name;



    /**
     * reply is stored independently of is_send and send_time, so setting it changes no other
     * field.
     */
    private String reply;

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDaily_date() {
        return daily_date;
    }

    public void setDaily_date(String daily_date) {
        this.daily_date = daily_date;
    }

    /**
     * id is a String, so records are compared with equals rather than ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * is_send is text rather than a boolean, and setting it leaves send_time as it was.
     */
    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getNoon_lunch() {
        return noon_lunch;
    }

    public void setNoon_lunch(String noon_lunch) {
        this.noon_lunch = noon_lunch;
    }

    public String getNoon_lunch_img() {
        return noon_lunch_img;
    }

    public void setNoon_lunch_img(String noon_lunch_img) {
        this.noon_lunch_img = noon_lunch_img;
    }

    public String getNoon_overview() {
        return noon_overview;
    }

    public void setNoon_overview(String noon_overview) {
        this.noon_overview = noon_overview;
    }

    public String getNoon_rest() {
        return noon_rest;
    }

    public void setNoon_rest(String noon_rest) {
        this.noon_rest = noon_rest;
    }

    public String getNoon_rest_img() {
        return noon_rest_img;
    }

    public void setNoon_rest_img(String noon_rest_img) {
        this.noon_rest_img = noon_rest_img;
    }

    public String getNoon_snap() {
        return noon_snap;
    }

    public void setNoon_snap(String noon_snap) {
        this.noon_snap = noon_snap;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }
}
