/*
 * Holds four int values under enable_ names, each read and written unchanged through plain
 * accessors. Unset values stay at the int default 0, and no range is enforced, so any int a caller
 * stores comes back as is.
 */
package com.fenmemex.jiaxiaoshu.model;

public class FunctionListModel {

    /**
     * The fields are declared in a different order from AuthorizationListModel. The order does not
     * matter, because each accessor touches only its own field and each suffix still pairs with
     * one auth_ field.
     */
    private int enable_charge_remind;
    private int enable_daily_recipes;
    private int enable_weekly_summary;
    private int enable_organization_news;

    public int getEnable_charge_remind() {
        return enable_charge_remind;
    }

    public void setEnable_charge_remind(int enable_charge_remind) {
        this.enable_charge_remind = enable_charge_remind;
    }

    public int getEnable_daily_recipes() {
        return enable_daily_recipes;
    }

    public void setEnable_daily_recipes(int enable_daily_recipes) {
        this.enable_daily_recipes = enable_daily_recipes;
    }

    public int getEnable_weekly_summary() {
        return enable_weekly_summary;
    }

    public void setEnable_weekly_summary(int enable_weekly_summary) {
        this.enable_weekly_summary = enable_weekly_summary;
    }

    public int getEnable_organization_news() {
        return enable_organization_news;
    }

    public void setEnable_organization_news(int enable_organization_news) {
        this.enable_organization_news = enable_organization_news;
    }
}
