package com.dallara.haipa.bean;

import java.util.List;

/**
 * Answer of canyuInfo.json: where each participant of a deal stands.
 */
public class RspStatusData {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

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
