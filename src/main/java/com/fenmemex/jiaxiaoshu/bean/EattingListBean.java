/*
 * Serializable holder for a list of FoodData entries plus an id, intro text, date and food value.
 * FoodData also implements Serializable. This is required, because serializing the outer object
 * writes every list element too, and a non-serializable element would make that write fail.
 */
package com.fenmemex.jiaxiaoshu.bean;

import java.io.Serializable;
import java.util.List;

public class EattingListBean implements Serializable {

    private List<FoodData> food_data;
    private int eat_id;
    private String intro;

    /**
     * The accessor is named getFoodData, but Gson reads the field directly, so the JSON key stays
     * food_data.
     */
    public List<FoodData> getFoodData() {
        return food_data;
    }

    public void setFoodData(List<FoodData> foodData) {
        this.food_data = foodData;
    }

    public int getEat_id() {
        return eat_id;
    }

    public void setEat_id(int eat_id) {
        this.eat_id = eat_id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Declared after the methods, but they are still ordinary instance fields that Gson and
     * serialization handle like the others.
     */
    private String eatting_date;
    private String food_val;

    public String getEatting_date() {
        return eatting_date;
    }

    public void setEatting_date(String eatting_date) {
        this.eatting_date = eatting_date;
    }

    public String getFood_val() {
        return food_val;
    }

    public void setFood_val(String food_val) {
        this.food_val = food_val;
    }

    /**
     * Static nested, so an instance can be created on its own without an enclosing
     * EattingListBean.
     */
    public static class FoodData implements Serializable {
        private String food_id;
        private String pic;
        private String food_name;

        public String getFood_id() {
            return food_id;
        }

        public void setFood_id(String food_id) {
            this.food_id = food_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getFood_name() {
            return food_name;
        }

        public void setFood_name(String food_name) {
            this.food_name = food_name;
        }
    }
}
