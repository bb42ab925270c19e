/*
 * Plain data holder for one student record: its eight fields are set either all at once through
 * the full constructor or one by one through the no-argument constructor and setters, then read
 * back through getters, with no validation or derived values.
 */
package com.fenmemex.jiaxiaoshu.db;

/**
 * 学生信息表
 */
public class Child {

    /**
     * Boxed Long, so the id stays null on an instance built with the no-argument constructor until
     * setStu_id is called.
     */
    private Long stu_id;
    private String name;
    private String head_pic;
    private String teacher_id;
    /**
     * Kept as a raw String; nothing here parses or checks its format.
     */
    private String trust_out_time;
    /**
     * The three int fields default to 0 under the no-argument constructor.
     */
    private int grade_id;
    private int parent_status;
    private int status;

    public String getTrust_out_time() {
        return trust_out_time;
    }

    public void setTrust_out_time(String trust_out_time) {
        this.trust_out_time = trust_out_time;
    }

    /**
     * The three int parameters come last and share one type, so swapping grade_id, parent_status
     * and status at a call site still compiles.
     */
    public Child(Long stu_id, String name, String head_pic, String teacher_id,
            String trust_out_time, int grade_id, int parent_status, int status) {
        this.stu_id = stu_id;
        this.name = name;
        this.head_pic = head_pic;
        this.teacher_id = teacher_id;
        this.trust_out_time = trust_out_time;
        this.grade_id = grade_id;
        this.parent_status = parent_status;
        this.status = status;
    }

    public Child() {
    }



    public Long getStu_id() { return stu_id; }

    public void setStu_id(Long stu_id) { this.stu_id = stu_id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getHead_pic() { return head_pic; }

    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public int getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public int getParent_status() {
        return parent_status;
    }

    public void setParent_status(int parent_status) {
        this.parent_status = parent_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
