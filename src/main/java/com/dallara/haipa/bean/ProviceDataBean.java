package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import java.util.List;

/**
 * Answer of getProvCityOne.json, getCitytwo.json and getCitythree.json: one level of regions.
 * The sex picker also fills its list with empty DataBeans.
 */
public class ProviceDataBean extends BaseResponse<List<ProviceDataBean.DataBean>> {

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
