/*
 * Data for a home page: school and student identity, a role and switch value, a notice with its
 * creation text, a list of banner pictures, and five int counts. Every field has a plain getter
 * and setter, with no validation.
 */
package com.fenmemex.jiaxiaoshu.bean;

import java.util.ArrayList;

public class HomePageBean {
    /**
     * An int, so it defaults to 0 when it is never set.
     */
    private int is_join_school;
    private String notice_create;
    /**
     * Stays null until it is set. The getter returns the stored list instance itself, so changes
     * made by a caller show up in this bean.
     */
    private ArrayList<BannerPic> banner_pic;
    private String notice;
    private int school_id;
    private String school_name;
    private int stu_id;
    private String stu_name;
    private int user_role;
    private int user_switch;
    private int groupby_count;

    public int getIs_join_school() {
        return is_join_school;
    }

    public void setIs_join_school(int is_join_school) {
        this.is_join_school = is_join_school;
    }

    public String getNotice_create() {
        return notice_create;
    }

    public void setNotice_create(String notice_create) {
        this.notice_create = notice_create;
    }

    public ArrayList<BannerPic> getBanner_pic() {
        return banner_pic;
    }

    public void setBanner_pic(ArrayList<BannerPic> banner_pic) {
        this.banner_pic = banner_pic;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }


    public int getStu_id() {
        return stu_id;
    }

    public void setStu_id(int stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public int getUser_switch() {
        return user_switch;
    }

    public void setUser_switch(int user_switch) {
        this.user_switch = user_switch;
    }


    public int getGroupby_count() {
        return groupby_count;
    }

    public void setGroupby_count(int groupby_count) {
        this.groupby_count = groupby_count;
    }


    public int getFeedback_count() {
        return feedback_count;
    }

    public void setFeedback_count(int feedback_count) {
        this.feedback_count = feedback_count;
    }

    public int getGoschool_count() {
        return goschool_count;
    }

    public void setGoschool_count(int goschool_count) {
        this.goschool_count = goschool_count;
    }

    public int getBell_count() {
        return bell_count;
    }

    public void setBell_count(int bell_count) {
        this.bell_count = bell_count;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    /**
     * Four more int counts that join groupby_count. Each defaults to 0.
     */
    private int feedback_count;
    private int goschool_count;
    private int bell_count;
    private int message_count;

    /**
     * Static nested pair of strings, pic and url, used as the element type of banner_pic.
     */
    public static class BannerPic {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
