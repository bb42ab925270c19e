/*
 * Holds one message entry: string ids, dates, status, content and image fields, plus an int
 * stu_id.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class MessageInfoBean {

    /**
     * mess_id is a String while stu_id is an int. Code that passes these ids elsewhere must keep
     * each type as it is declared.
     */
    private String mess_id;
    private String create_date;
    private String send_status;
    private String content;
    /**
     * Held as a plain string. The bean loads nothing from it.
     */
    private String voucher_img;
    private int stu_id;

    public int getStu_id() {
        return stu_id;
    }

    public void setStu_id(int stu_id) {
        this.stu_id = stu_id;
    }

    public String getVoucher_img() {
        return voucher_img;
    }

    public void setVoucher_img(String voucher_img) {
        this.voucher_img = voucher_img;
    }

    public String getMess_id() {
        return mess_id;
    }

    public void setMess_id(String mess_id) {
        this.mess_id = mess_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getSend_status() {
        return send_status;
    }

    public void setSend_status(String send_status) {
        this.send_status = send_status;
    }
}
