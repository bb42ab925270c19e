/*
 * Carries one string, activity_url, through a plain getter and setter.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class ActivityUrlBean {

    private String activity_url;

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }
}
