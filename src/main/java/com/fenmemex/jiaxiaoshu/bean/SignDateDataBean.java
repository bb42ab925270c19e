/*
 * Four sign-in counts stored as strings. Callers must parse them before doing any arithmetic.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class SignDateDataBean {

    /**
     * Nothing checks that these counts are consistent with one another.
     */
    private String sign_num;
    private String stu_num;
    private String sign_no_num;
    private String leave_num;

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public String getStu_num() {
        return stu_num;
    }

    public void setStu_num(String stu_num) {
        this.stu_num = stu_num;
    }

    public String getSign_no_num() {
        return sign_no_num;
    }

    public void setSign_no_num(String sign_no_num) {
        this.sign_no_num = sign_no_num;
    }

    public String getLeave_num() {
        return leave_num;
    }

    public void setLeave_num(String leave_num) {
        this.leave_num = leave_num;
    }
}
