package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of login.json (the member id and the chat token) and of register.json (code and msg only).
 */
public class RegData extends BaseResponse<RegData.DataBean> {

    public static class DataBean {

        private int id;
        private String token;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }
}
