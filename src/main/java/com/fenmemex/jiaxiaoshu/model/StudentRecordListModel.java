/*
 * Holds one entry that links a student to an organization by ids, with the organization's name and
 * a logo string alongside. All five fields are Strings, stored and returned unchanged, and null
 * until set. The name and logo are not looked up from organization_id, so they stay as last set.
 */
package com.fenmemex.jiaxiaoshu.model;

public class StudentRecordListModel {

    private String logo;
    private String record_id;
    private String organization_id;
    private String student_id;
    private String organization_name;
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }
}
