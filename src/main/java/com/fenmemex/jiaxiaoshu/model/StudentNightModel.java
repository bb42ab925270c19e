/*
 * Holds one evening record for a student as String fields behind plain getters and setters, with
 * no parsing, defaults or cross-field checks. It shares its id, ctime, daily_date, student_id,
 * operator_id, is_send, send_time, arrival_time, leave_time, reply, relation, student_name and
 * guardian_name fields with StudentRoonModel. It differs in its night_, homework_ and activity
 * fields. Neither class extends a shared class or implements an interface, so each one is handled
 * separately.
 */
package com.fenmemex.jiaxiaoshu.model;

public class StudentNightModel {

    /**
     * arrival_time and leave_time are independent strings. Nothing orders them or checks that one
     * precedes the other.
     */
    private String arrival_time;
    private String ctime;
    private String daily_date;
    private String do_homework;
    private String drawing;
    /**
     * homework_done, homework_none and homework_overview are separate fields with no rule tying
     * them together, so setting one leaves the others as they were.
     */
    private String homework_done;
    private String homework_none;
    private String homework_overview;
    private String id;
    /**
     * is_send is text, not a boolean, and changing it does not touch send_time. Callers keep the
     * two in step themselves.
     */
    private String is_send;
    private String night_dinner;
    /**
     * night_dinner_img and night_img are stored separately from the text fields and are never
     * derived from them.
     */
    private String night_dinner_img;
    private String night_img;
    private String night_overview;
    private String night_snap;
    private String operator_id;
    private String other;
    private String play;
    private String read_book;
    private String reply;
    private String send_time;
    private String student_id;
    private String leave_time;
    /**
     * relation, student_name and guardian_name are stored here directly rather than looked up from
     * student_id, so they reflect whatever was last set.
     */
    private String relation;
    private String student_name;
    private String guardian_name;

    /**
     * The accessors are ordered differently from the fields, and each getter and setter touches
     * only its own same-named field.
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

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getHomework_overview() {
        return homework_overview;
    }

    public void setHomework_overview(String homework_overview) {
        this.homework_overview = homework_overview;
    }

    public String getNight_overview() {
        return night_overview;
    }

    public void setNight_overview(String night_overview) {
        this.night_overview = night_overview;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * daily_date and ctime are kept as raw strings, so any date parsing or display formatting
     * happens outside this class.
     */
    public String getDaily_date() {
        return daily_date;
    }

    public void setDaily_date(String daily_date) {
        this.daily_date = daily_date;
    }

    public String getDo_homework() {
        return do_homework;
    }

    public void setDo_homework(String do_homework) {
        this.do_homework = do_homework;
    }

    public String getDrawing() {
        return drawing;
    }

    public void setDrawing(String drawing) {
        this.drawing = drawing;
    }

    public String getHomework_done() {
        return homework_done;
    }

    public void setHomework_done(String homework_done) {
        this.homework_done = homework_done;
    }

    public String getHomework_none() {
        return homework_none;
    }

    public void setHomework_none(String homework_none) {
        this.homework_none = homework_none;
    }

    /**
     * id is a String like every other identifier here, so comparisons between records must use
     * equals rather than ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getNight_dinner() {
        return night_dinner;
    }

    public void setNight_dinner(String night_dinner) {
        this.night_dinner = night_dinner;
    }

    public String getNight_dinner_img() {
        return night_dinner_img;
    }

    public void setNight_dinner_img(String night_dinner_img) {
        this.night_dinner_img = night_dinner_img;
    }

    public String getNight_img() {
        return night_img;
    }

    public void setNight_img(String night_img) {
        this.night_img = night_img;
    }

    public String getNight_snap() {
        return night_snap;
    }

    public void setNight_snap(String night_snap) {
        this.night_snap = night_snap;
    }

    public String getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getRead_book() {
        return read_book;
    }

    public void setRead_book(String read_book) {
        this.read_book = read_book;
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
