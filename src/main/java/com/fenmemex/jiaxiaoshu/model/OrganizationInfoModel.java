/*
 * Carries the organization's identity (id, name, logo) and four on/off switches, all as Strings
 * that start null and pass through the setters and getters unchanged.
 */
package com.fenmemex.jiaxiaoshu.model;

/**
 * The principal's organization; the enable_ flags are "1" for a function that is switched on.
 */
public class OrganizationInfoModel {
    private String id;
    private String name;
    /**
     * logo is kept exactly as set; nothing here checks that it points to a usable image.
     */
    private String logo;
    /**
     * Each enable_ flag is text, so test it with "1".equals(flag) rather than parsing it; that way
     * a flag that was never set (null) reads as off instead of throwing.
     */
    private String enable_daily_recipes;
    private String enable_organization_news;
    private String enable_weekly_summary;
    private String enable_charge_remind;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEnable_daily_recipes() {
        return enable_daily_recipes;
    }

    public void setEnable_daily_recipes(String enable_daily_recipes) {
        this.enable_daily_recipes = enable_daily_recipes;
    }

    public String getEnable_organization_news() {
        return enable_organization_news;
    }

    public void setEnable_organization_news(String enable_organization_news) {
        this.enable_organization_news = enable_organization_news;
    }

    public String getEnable_weekly_summary() {
        return enable_weekly_summary;
    }

    public void setEnable_weekly_summary(String enable_weekly_summary) {
        this.enable_weekly_summary = enable_weekly_summary;
    }

    public String getEnable_charge_remind() {
        return enable_charge_remind;
    }

    public void setEnable_charge_remind(String enable_charge_remind) {
        this.enable_charge_remind = enable_charge_remind;
    }
}
