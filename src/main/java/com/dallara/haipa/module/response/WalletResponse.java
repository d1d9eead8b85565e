package com.dallara.haipa.module.response;

/**
 * Answer of mywallet.json: the balance, whether a security password is set (1 set, 2 not set)
 * and the number of bound bank cards.
 */
public class WalletResponse {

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

        private double amounmoney;
        private int securityPassword;
        private int banknumber;

        public double getAmounmoney() {
            return amounmoney;
        }

        public int getSecurityPassword() {
            return securityPassword;
        }

        public int getBanknumber() {
            return banknumber;
        }
    }
}
