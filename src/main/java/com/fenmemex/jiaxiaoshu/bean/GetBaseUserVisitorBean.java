package com.fenmemex.jiaxiaoshu.bean;

/**
 * A user's profile as another user sees it (teacher profile, user profile); the address comes
 * beside it in the same answer.
 */
public class GetBaseUserVisitorBean {

    /**
     * The field names are the JSON keys; a field missing from the answer stays null.
     */
    private String head_pic;
    private String person_sign;
    private String true_name;
    private String birth_date;

    public String getHead_pic() { return head_pic; }

    public void setHead_pic(String head_pic) { this.head_pic = head_pic; }

    public String getPerson_sign() { return person_sign; }

    public void setPerson_sign(String person_sign) { this.person_sign = person_sign; }

    public String getTrue_name() { return true_name; }

    public void setTrue_name(String true_name) { this.true_name = true_name; }

    public String getBirth_date() { return birth_date; }

    public void setBirth_date(String birth_date) { this.birth_date = birth_date; }
}
