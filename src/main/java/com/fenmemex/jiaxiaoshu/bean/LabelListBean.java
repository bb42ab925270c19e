/*
 * Holds an int label_id, an int label_type and a string title, each with a getter and setter.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class LabelListBean {

    private int label_id;
    private int label_type;
    private String title;

    public int getLabel_id() {
        return label_id;
    }

    public void setLabel_id(int label_id) {
        this.label_id = label_id;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
