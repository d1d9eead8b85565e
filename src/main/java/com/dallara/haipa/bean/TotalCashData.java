/*
 * Parses one page of wallet movements. Each has a reason text, a long date and an amount held as a
 * double, so sums of amounts may need rounding.
 */
package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import java.util.List;

/**
 * Answer of getcashaccount.json: one page of wallet movements.
 */
public class TotalCashData extends BaseResponse<List<TotalCashData.DataBean>> {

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
