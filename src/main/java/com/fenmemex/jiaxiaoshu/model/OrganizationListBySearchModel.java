/*
 * One search hit as four Strings that start null and are returned exactly as set; organization_id
 * and name belong to the organization, while realname and avatar belong to its principal.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * An organization found by a search: its name, its principal's name and avatar.
 */
public class OrganizationListBySearchModel {

    /**
     * The id is text, so compare it with equals, not by reference.
     */
    private String organization_id;
    private String name;
    private String realname;
    private String avatar;

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
