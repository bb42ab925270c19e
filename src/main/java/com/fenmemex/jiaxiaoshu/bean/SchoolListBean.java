/*
 * Holds one school record. All eleven fields are strings, including ids, codes, dates and status
 * values, and none is parsed or checked.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class SchoolListBean {

    /**
     * Spelled feadback. Gson binds by field name, so the JSON key must use this exact spelling.
     */
    private String feadback;
    /**
     * A String here, while HomePageBean keeps school_id as an int. Converting between the two
     * needs explicit parsing.
     */
    private String school_id;
    private String code;
    private String school_name;
    private String update_date;
    private String create_status;
    private String is_status;
    private String mana_name;
    private String mana_mobile;

    /**
     * url and is_senior_status are declared apart from the other fields, but they are handled the
     * same way.
     */
    private String url;
    private String is_senior_status;

    public String getIs_senior_status() {
        return is_senior_status;
    }

    public void setIs_senior_status(String is_senior_status) {
        this.is_senior_status = is_senior_status;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFeadback() {
        return feadback;
    }

    public void setFeadback(String feadback) {
        this.feadback = feadback;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getCreate_status() {
        return create_status;
    }

    public void setCreate_status(String create_status) {
        this.create_status = create_status;
    }

    public String getIs_status() {
        return is_status;
    }

    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }

    public String getMana_name() {
        return mana_name;
    }

    public void setMana_name(String mana_name) {
        this.mana_name = mana_name;
    }

    public String getMana_mobile() {
        return mana_mobile;
    }

    public void setMana_mobile(String mana_mobile) {
        this.mana_mobile = mana_mobile;
    }
}
