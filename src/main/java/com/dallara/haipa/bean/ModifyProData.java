package com.dallara.haipa.bean;

/**
 * Answer of modifypersonals.json, which saves profile fields.
 */
public class ModifyProData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
