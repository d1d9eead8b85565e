package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of memberRregisterIsthere.json: whether the phone number is still free to register.
 */
public class CheckPhoneNumberData extends BaseResponse<CheckPhoneNumberData.DataBean> {

    public static class DataBean {

        private boolean isNotUsePhone;

        public boolean isIsNotUsePhone() {
            return isNotUsePhone;
        }
    }
}
