package com.fenmemex.jiaxiaoshu.model;

/**
 * One day's menu. lunch and dinner are JSON array texts of DietModel; daily is the day
 * (yyyyMMdd) and detail_id the menu's id.
 */
public class RecipesDetailInfoModel {

    private String detail_id;
    /**
     * Fixed-width yyyyMMdd text, so string order matches day order.
     */
    private String daily;
    /**
     * Must be parsed as a JSON array of DietModel before use; dinner is held the same way.
     */
    private String lunch;
    private String dinner;

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getDaily() {
        return daily;
    }

    public void setDaily(String daily) {
        this.daily = daily;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }
}
