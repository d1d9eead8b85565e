package com.dallara.haipa.bean;

/**
 * Answer of checkPhoneCode.json: whether the SMS code typed at registration is right.
 */
public class AuthCode {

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

        private boolean checkPhoneCode;

        public boolean getCheckPhoneCode() {
            return checkPhoneCode;
        }
    }
}
