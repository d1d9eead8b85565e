package com.dallara.haipa.util;

/**
 * Envelope of every server answer: code 200 means success, msg is shown to the user.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
