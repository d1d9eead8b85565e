package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of checkPhoneCode.json: whether the SMS code typed at registration is right.
 */
public class AuthCode extends BaseResponse<AuthCode.DataBean> {

    public static class DataBean {

        private boolean checkPhoneCode;

        public boolean getCheckPhoneCode() {
            return checkPhoneCode;
        }
    }
}
