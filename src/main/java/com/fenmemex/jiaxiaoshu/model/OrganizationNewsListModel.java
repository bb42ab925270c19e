package com.fenmemex.jiaxiaoshu.model;

/**
 * A notice the organization sent to its parents: title, content and the time sent (epoch
 * seconds).
 */
public class OrganizationNewsListModel {

    private String id;
    private String title;
    private String content;
    /**
     * Epoch seconds as text; times 1000 for milliseconds, so "1500000000" is 1500000000000L.
     */
    private String ctime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
