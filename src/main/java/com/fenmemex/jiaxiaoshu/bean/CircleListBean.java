/*
 * Carries one circle post from the list to its detail page; being Serializable, it can be put
 * whole into an Intent or Bundle. Nothing gives the fields defaults, so any of them is null when
 * the answer lacks it.
 */
package com.fenmemex.jiaxiaoshu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A school circle post (user/getCircleList), handed whole to its detail page; is_zan "2" when the
 * user likes it.
 */
public class CircleListBean implements Serializable {
    private String circle_id;
    private String user_name;
    private String head_pic;
    private String content;
    /** The pictures' addresses. */
    private List<String> img;
    private String is_zan;
    /**
     * The counts are boxed, so a missing count stays null, and unboxing it to int throws
     * NullPointerException.
     */
    private Integer zan_count;
    private Integer comment_count;

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null when the answer has no img key, so check it before looping over the pictures.
     */
    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public Integer getZan_count() {
        return zan_count;
    }

    public void setZan_count(Integer zan_count) {
        this.zan_count = zan_count;
    }

    public Integer getComment_count() {
        return comment_count;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }
}
