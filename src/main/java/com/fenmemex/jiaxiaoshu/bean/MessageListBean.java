/*
 * Summary holder for one message row: a count, a creation date, an int source and the content.
 */
package com.fenmemex.jiaxiaoshu.bean;

public class MessageListBean {

    /**
     * An int that defaults to 0 when it is absent, which reads the same as no messages.
     */
    private int mess_count;
    private String create_date;
    private int mess_from;
    private String content;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getMess_from() {
        return mess_from;
    }

    public void setMess_from(int mess_from) {
        this.mess_from = mess_from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMess_count() {
        return mess_count;
    }

    public void setMess_count(int mess_count) {
        this.mess_count = mess_count;
    }
}
