/*
 * Payment details for one student: name, head picture, trust time, out-day text and a list of
 * CourseList entries. Each course carries an int id, a name, an int isask flag and a price.
 */
package com.fenmemex.jiaxiaoshu.bean;

import java.util.List;

public class StuPaymentInfoBean {

    private String stu_name;
    private String head_pic;
    private String trust_out_time;
    private String out_day;
    /**
     * Null until it is set. The getter returns the stored list itself, not a copy.
     */
    private List<CourseList> course_list;

    public List<CourseList> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseList> course_list) {
        this.course_list = course_list;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getTrust_out_time() {
        return trust_out_time;
    }

    public void setTrust_out_time(String trust_out_time) {
        this.trust_out_time = trust_out_time;
    }

    public String getOut_day() {
        return out_day;
    }

    public void setOut_day(String out_day) {
        this.out_day = out_day;
    }

    /**
     * Static nested, so instances can be created without a StuPaymentInfoBean.
     */
    public static class CourseList {

        private int course_id;
        private String course_name;
        private int isask;
        /**
         * The price is kept as text, so the bean never rounds it. Any sum or comparison needs the
         * caller to parse it first.
         */
        private String course_price;

        public int getIsask() {
            return isask;
        }

        public void setIsask(int isask) {
            this.isask = isask;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getCourse_price() {
            return course_price;
        }

        public void setCourse_price(String course_price) {
            this.course_price = course_price;
        }
    }
}
