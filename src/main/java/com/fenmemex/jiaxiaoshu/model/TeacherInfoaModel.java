/*
 * Holds one profile: the person (id, avatar, realname, phone, gender, description), the
 * organization's name and id, the region and the user type; all ten fields are Strings that start
 * null and pass through unchanged.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * A teacher's or principal's profile. type is the user type (1 parent, 2 teacher, 3 principal) as
 * text.
 */
public class TeacherInfoaModel {

    private String id;
    private String avatar;
    private String realname;
    private String phone;
    private String organization_name;
    /**
     * organization_id is text, so match it against ids from other models with equals, not by
     * reference.
     */
    private String organization_id;
    private String region;
    /**
     * type is a String here, while UserModel keeps its type as an int, so comparing the two needs
     * Integer.parseInt or String.valueOf first; for example, "2" must be parsed before it can
     * equal the int 2.
     */
    private String type;
    private String gender;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
