/*
 * Data holder for one payment record: eight string fields, each with a plain getter and setter.
 * The bean does no validation, parsing or formatting.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class AlreadyPaidRecordBean {

    private String course_name;
    private String pay_type;
    /**
     * sure_time and trust_out_time are held as raw strings. Callers must parse them before
     * comparing or doing date arithmetic.
     */
    private String sure_time;
    private String net_accept;
    private String remarks;
    private String trust_out_time;
    private String img;
    /**
     * Spelled the same as the field in AlreadyPaidBean. Because Gson binds by field name, both
     * beans read the same is_finsh key.
     */
    private String is_finsh;

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getSure_time() {
        return sure_time;
    }

    public void setSure_time(String sure_time) {
        this.sure_time = sure_time;
    }

    public String getNet_accept() {
        return net_accept;
    }

    public void setNet_accept(String net_accept) {
        this.net_accept = net_accept;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTrust_out_time() {
        return trust_out_time;
    }

    public void setTrust_out_time(String trust_out_time) {
        this.trust_out_time = trust_out_time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_finsh() {
        return is_finsh;
    }

    public void setIs_finsh(String is_finsh) {
        this.is_finsh = is_finsh;
    }
}
