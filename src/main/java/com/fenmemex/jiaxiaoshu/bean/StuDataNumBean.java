/*
 * Five student counts stored as strings, each with a plain getter and setter.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class StuDataNumBean {

    /**
     * No totals are derived or checked. For example, stu_num is not required to equal any sum of
     * the other counts.
     */
    private String stu_num;
    private String normal_num;
    private String expire_num;
    private String lose_num;
    private String add_num;

    public String getStu_num() {
        return stu_num;
    }

    public void setStu_num(String stu_num) {
        this.stu_num = stu_num;
    }

    public String getNormal_num() {
        return normal_num;
    }

    public void setNormal_num(String normal_num) {
        this.normal_num = normal_num;
    }

    public String getExpire_num() {
        return expire_num;
    }

    public void setExpire_num(String expire_num) {
        this.expire_num = expire_num;
    }

    public String getLose_num() {
        return lose_num;
    }

    public void setLose_num(String lose_num) {
        this.lose_num = lose_num;
    }

    public String getAdd_num() {
        return add_num;
    }

    public void setAdd_num(String add_num) {
        this.add_num = add_num;
    }
}
