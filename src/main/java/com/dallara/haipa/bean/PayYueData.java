package com.dallara.haipa.bean;

/**
 * Answer of a balance payment (memberfbtransatiom.json / memberxytransatiom.json with BALANCE_PAY):
 * the order to confirm with balanceNotify.json.
 */
public class PayYueData {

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

        private String orderNumber;

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
