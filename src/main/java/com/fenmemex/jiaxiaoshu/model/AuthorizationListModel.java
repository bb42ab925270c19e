/*
 * Holds four int values under auth_ names, each read and written unchanged through a plain getter
 * and setter with no range check. Until a setter runs, each value is the int default 0. All four
 * name suffixes match the four enable_ fields of FunctionListModel one for one, though nothing
 * here links the two classes.
 */
package com.fenmemex.jiaxiaoshu.model;

public class AuthorizationListModel {

    private int auth_charge_remind;
    private int auth_daily_recipes;
    private int auth_organization_news;
    private int auth_weekly_summary;

    public int getAuth_charge_remind() {
        return auth_charge_remind;
    }

    public void setAuth_charge_remind(int auth_charge_remind) {
        this.auth_charge_remind = auth_charge_remind;
    }

    public int getAuth_daily_recipes() {
        return auth_daily_recipes;
    }

    public void setAuth_daily_recipes(int auth_daily_recipes) {
        this.auth_daily_recipes = auth_daily_recipes;
    }

    public int getAuth_weekly_summary() {
        return auth_weekly_summary;
    }

    public void setAuth_weekly_summary(int auth_weekly_summary) {
        this.auth_weekly_summary = auth_weekly_summary;
    }

    public int getAuth_organization_news() {
        return auth_organization_news;
    }

    public void setAuth_organization_news(int auth_organization_news) {
        this.auth_organization_news = auth_organization_news;
    }
}
