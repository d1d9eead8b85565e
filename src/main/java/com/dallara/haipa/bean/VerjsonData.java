package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of getVersion.json: the newest version code and name of the app.
 */
public class VerjsonData extends BaseResponse<VerjsonData.DataBean> {

    public static class DataBean {

        private int code;
        private String vername;

        public int getcode() {
            return code;
        }

        public String getvername() {
            return vername;
        }
    }
}
