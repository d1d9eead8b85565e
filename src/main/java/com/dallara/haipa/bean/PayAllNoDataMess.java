package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a WeChat payment order (memberfbtransatiom.json / memberxytransatiom.json with
 * WEI_CHART_PAY, memberRecharge.json): data holds the prepay order that the WeChat app is asked to
 * pay. balanceNotify.json answers with code and msg only.
 */
public class PayAllNoDataMess extends BaseResponse<PayAllNoDataMess.DataBean> {

    /**
     * The prepay order as the server signed it for the WeChat app.
     */
    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
