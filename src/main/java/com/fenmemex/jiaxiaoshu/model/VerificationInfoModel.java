/*
 * Holds one request's details as seven Strings: the principal (avatar, headmaster_name, phone,
 * gender) and the organization (organization_name, organization_id, district); each starts null
 * and comes back exactly as set.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * The details of a principal's verification request: the principal and the organization.
 */
public class VerificationInfoModel {

    private String avatar;
    private String headmaster_name;
    private String phone;
    private String organization_name;
    /**
     * organization_id is text, so compare it with equals against ids from other models, such as
     * OrganizationInfoModel's id.
     */
    private String organization_id;
    /**
     * district is kept as text and gender as the server's code; neither is mapped to a label or
     * checked here.
     */
    private String district;
    private String gender;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadmaster_name() {
        return headmaster_name;
    }

    public void setHeadmaster_name(String headmaster_name) {
        this.headmaster_name = headmaster_name;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
