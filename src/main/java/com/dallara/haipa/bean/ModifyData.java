package com.dallara.haipa.bean;

/**
 * Answer of resetPassword.json and modifyPassword.json.
 */
public class ModifyData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
