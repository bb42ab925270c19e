package com.fenmemex.jiaxiaoshu.model;

/**
 * What an invitation shares: a title and text, a picture and the link it opens.
 */
public class ShareInfoModel {

    /**
     * content is the body text shown under title.
     */
    private String content;
    private String title;
    private String img_url;
    /**
     * The address the share opens; img_url is only its picture.
     */
    private String link;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
