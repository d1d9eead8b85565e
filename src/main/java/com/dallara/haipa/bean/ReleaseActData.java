package com.dallara.haipa.bean;

/**
 * Answer of releaseactivity.json: the id of the new invitation.
 */
public class ReleaseActData {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
