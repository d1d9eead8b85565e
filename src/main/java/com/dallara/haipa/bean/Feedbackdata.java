package com.dallara.haipa.bean;

/**
 * Answer of memberComment.json, the rating of a member after a deal.
 */
public class Feedbackdata {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
