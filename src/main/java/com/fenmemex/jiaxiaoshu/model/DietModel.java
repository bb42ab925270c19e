package com.fenmemex.jiaxiaoshu.model;

/**
 * One dish: in a day's lunch or dinner, or in the organization's ingredient library. likes is the
 * number of parents who liked it on that day's menu.
 */
public class DietModel {

    /**
     * The dish's id, as text.
     */
    private String id;
    private String name;
    private String img_url;
    private String description;
    /**
     * A count held as text. Parse it before adding, since in Java "3" + 1 gives "31", not 4.
     */
    private String likes;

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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }
}
