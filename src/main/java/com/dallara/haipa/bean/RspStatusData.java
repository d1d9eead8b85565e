/*
 * Parses one DataBean per participant of a deal: a name, a head image and the two int codes
 * isStatus and isAgree, which stay 0 if the answer leaves them out.
 */
package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import java.util.List;

/**
 * Answer of canyuInfo.json: where each participant of a deal stands.
 */
public class RspStatusData extends BaseResponse<List<RspStatusData.DataBean>> {

    public static class DataBean {

        private String niceName;
        private String headImg;
        private int isStatus;
        private int isAgree;

        public String getNiceName() {
            return niceName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getIsStatus() {
            return isStatus;
        }

        public int getIsAgree() {
            return isAgree;
        }
    }
}
