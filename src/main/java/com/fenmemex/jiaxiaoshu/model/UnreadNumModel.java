/*
 * Pairs an avatar string with an unread count. count defaults to 0 and end_avatar to null until
 * their setters run.
 */
package com.fenmemex.jiaxiaoshu.model;

public class UnreadNumModel {

    /**
     * 对方头像
     */
    private String end_avatar;
    /**
     * 未读私信消息 count
     */
    private int count;

    public String getEnd_avatar() {
        return end_avatar;
    }

    public void setEnd_avatar(String end_avatar) {
        this.end_avatar = end_avatar;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
