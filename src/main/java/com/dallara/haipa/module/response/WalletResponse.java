package com.dallara.haipa.module.response;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of mywallet.json: the balance, whether a security password is set (1 set, 2 not set)
 * and the number of bound bank cards.
 */
public class WalletResponse extends BaseResponse<WalletResponse.DataBean> {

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
