package com.dallara.haipa.bean;

/**
 * Answer of rPresentPassword.json, which sets the security password.
 */
public class SecPssData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
