package com.dallara.haipa.bean;

/**
 * Answer of the feedback sent to the app makers.
 */
public class Feedbacktohpdata {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
