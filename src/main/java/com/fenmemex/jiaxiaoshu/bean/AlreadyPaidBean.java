/*
 * Data holder with an integer pay_id and four string fields, each read and written through a
 * getter and setter. When Gson fills it, each field binds to the JSON key spelled exactly like it,
 * so renaming a field changes which key it reads.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class AlreadyPaidBean {

    private int pay_id;
    private String remarks;
    private String sure_time;
    private String content;
    /**
     * Kept as a String and not a boolean, so whatever text arrives is stored unchanged, with no
     * parsing.
     */
    private String is_finsh;

    public int getPay_id() {
        return pay_id;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSure_time() {
        return sure_time;
    }

    public void setSure_time(String sure_time) {
        this.sure_time = sure_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_finsh() {
        return is_finsh;
    }

    public void setIs_finsh(String is_finsh) {
        this.is_finsh = is_finsh;
    }
}
