package com.dallara.haipa.module.response.account;

/**
 * Answer of getSMSCaptcha.json.
 */
public class AuthCodeResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
