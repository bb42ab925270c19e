/*
 * Holds the signed-in user: account keys (id, user_id, token, im_password), the type, the person's
 * details and a guardian block. Every field except type is a String that starts null, and each
 * getter returns what its setter stored.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * The signed-in user, as the login, register and getUserInfo answers give it. type: 0 not chosen, 1 parent, 2 teacher, 3 principal.
 */
public class UserModel {
    /**
     * id and user_id are separate fields with no link between them; setting one does not change
     * the other.
     */
    private String id;
    private String user_id;
    /**
     * The token is returned exactly as set; nothing here refreshes, checks or clears it.
     */
    private String token;
    private String im_password;
    /**
     * type is an int, so a new UserModel reads 0 (not chosen) until setType runs; values outside 0
     * to 3 are stored without a check, so setType(4) followed by getType() gives 4.
     */
    private int type;
    private String phone;
    private String realname;
    private String avatar;
    private String gender;
    /**
     * The birthday is kept as text; compare dates or work out an age only after parsing it.
     */
    private String birthday;
    private String region;
    /**
     * The guardian_ fields sit beside the user's own gender and birthday and are set on their own,
     * so updating gender does not touch guardian_gender.
     */
    private String guardian_id;
    private String guardian_name;
    private String guardian_gender;
    private String guardian_birthday;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIm_password() {
        return im_password;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getGuardian_id() {
        return guardian_id;
    }

    public void setGuardian_id(String guardian_id) {
        this.guardian_id = guardian_id;
    }

    public String getGuardian_name() {
        return guardian_name;
    }

    public void setGuardian_name(String guardian_name) {
        this.guardian_name = guardian_name;
    }

    public String getGuardian_gender() {
        return guardian_gender;
    }

    public void setGuardian_gender(String guardian_gender) {
        this.guardian_gender = guardian_gender;
    }

    public String getGuardian_birthday() {
        return guardian_birthday;
    }

    public void setGuardian_birthday(String guardian_birthday) {
        this.guardian_birthday = guardian_birthday;
    }
}
