package com.dallara.haipa.bean;

import java.util.List;

/**
 * Answer of getcashaccount.json: one page of wallet movements.
 */
public class TotalCashData {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String reason;
        private long cashaccountdate;
        private double amounmoney;

        public String getReason() {
            return reason;
        }

        public long getCashaccountdate() {
            return cashaccountdate;
        }

        public double getAmounmoney() {
            return amounmoney;
        }
    }
}
