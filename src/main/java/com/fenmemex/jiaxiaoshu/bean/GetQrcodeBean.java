/*
 * Holds payment-receiving details for three channels, all as strings with a getter and setter
 * each. The ali and wx channels each have a qrcode, an account and a qrcode_core value. The bank
 * channel has a number, a name and an owner.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class GetQrcodeBean {

    /**
     * The three ali fields and the three wx fields at 314 follow the same pattern, so code that
     * handles one channel can mirror the other.
     */
    private String ali_qrcode;
    private String ali_account;
    private String ali_qrcode_core;
    private String wx_qrcode;
    private String wx_account;
    private String wx_qrcode_core;
    /**
     * The bank fields are stored as text, so any leading zeros in bank_num are kept as given.
     */
    private String bank_num;
    private String bank_name;
    private String bank_own;

    public String getAli_qrcode() {
        return ali_qrcode;
    }

    public void setAli_qrcode(String ali_qrcode) {
        this.ali_qrcode = ali_qrcode;
    }

    public String getAli_account() {
        return ali_account;
    }

    public void setAli_account(String ali_account) {
        this.ali_account = ali_account;
    }

    public String getAli_qrcode_core() {
        return ali_qrcode_core;
    }

    public void setAli_qrcode_core(String ali_qrcode_core) {
        this.ali_qrcode_core = ali_qrcode_core;
    }

    public String getWx_qrcode() {
        return wx_qrcode;
    }

    public void setWx_qrcode(String wx_qrcode) {
        this.wx_qrcode = wx_qrcode;
    }

    public String getWx_account() {
        return wx_account;
    }

    public void setWx_account(String wx_account) {
        this.wx_account = wx_account;
    }

    public String getWx_qrcode_core() {
        return wx_qrcode_core;
    }

    public void setWx_qrcode_core(String wx_qrcode_core) {
        this.wx_qrcode_core = wx_qrcode_core;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_own() {
        return bank_own;
    }

    public void setBank_own(String bank_own) {
        this.bank_own = bank_own;
    }
}
