package com.fenmemex.jiaxiaoshu.model;

/**
 * The server's answer: status, info (a message to show) and data (the JSON text of the result).
 */
public class BaseModel {
    /**
     * Text, not a number; compare it as a string.
     */
    private String status;
    private String info;
    /**
     * Raw JSON text, so it must be parsed into the expected model before use.
     */
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
