package com.dallara.haipa.bean;

/**
 * Answer of getVersion.json: the newest version code and name of the app.
 */
public class VerjsonData {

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

        private int code;
        private String vername;

        public int getcode() {
            return code;
        }

        public String getvername() {
            return vername;
        }
    }
}
