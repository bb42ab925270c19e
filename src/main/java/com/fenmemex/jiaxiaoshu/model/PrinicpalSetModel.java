/*
 * Holds two enable_ values as Strings, unlike the int enable_ fields of FunctionListModel. Here a
 * setting of this kind is compared as text, and an unset value is null.
 */
package com.fenmemex.jiaxiaoshu.model;

public class PrinicpalSetModel {

    private String enable_weekly_recipes;
    private String enable_weekly_summary;

    public String getEnable_weekly_recipes() {
        return enable_weekly_recipes;
    }

    public void setEnable_weekly_recipes(String enable_weekly_recipes) {
        this.enable_weekly_recipes = enable_weekly_recipes;
    }

    public String getEnable_weekly_summary() {
        return enable_weekly_summary;
    }

    public void setEnable_weekly_summary(String enable_weekly_summary) {
        this.enable_weekly_summary = enable_weekly_summary;
    }
}
