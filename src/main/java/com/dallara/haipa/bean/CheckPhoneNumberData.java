package com.dallara.haipa.bean;

/**
 * Answer of memberRregisterIsthere.json: whether the phone number is still free to register.
 */
public class CheckPhoneNumberData {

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

        private boolean isNotUsePhone;

        public boolean isIsNotUsePhone() {
            return isNotUsePhone;
        }
    }
}
