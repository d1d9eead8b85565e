package com.dallara.haipa.bean;

import java.util.List;

/**
 * Answer of getProvCityOne.json, getCitytwo.json and getCitythree.json: one level of regions.
 * The sex picker also fills its list with empty DataBeans.
 */
public class ProviceDataBean {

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

        private int proid;
        private String proname;
        private String procode;

        public int getProid() {
            return proid;
        }

        public String getProname() {
            return proname;
        }

        public String getProcode() {
            return procode;
        }
    }
}
