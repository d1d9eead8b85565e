package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of releaseactivity.json: the id of the new invitation.
 */
public class ReleaseActData extends BaseResponse<ReleaseActData.DataBean> {

    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }
    }
}
