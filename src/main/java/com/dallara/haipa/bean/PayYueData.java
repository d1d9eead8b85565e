package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of a balance payment (memberfbtransatiom.json / memberxytransatiom.json with BALANCE_PAY):
 * the order to confirm with balanceNotify.json.
 */
public class PayYueData extends BaseResponse<PayYueData.DataBean> {

    public static class DataBean {

        private String orderNumber;

        public String getOrderNumber() {
            return orderNumber;
        }
    }
}
