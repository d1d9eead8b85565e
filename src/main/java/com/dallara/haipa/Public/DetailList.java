/*
 * Lazily creates one shared list of participant beans from the invitation detail data. Any code
 * that calls getInstance() gets the same list through getlist(), so adding or removing items there
 * is seen by every other holder of that list.
 */
package com.dallara.haipa.Public;

import com.dallara.haipa.bean.YaoyueDetailData;

import java.util.ArrayList;

public class DetailList {

    private static DetailList instance = null;
    /**
     * Filled and read by callers through getlist(). Init() creates it the first time, so it is
     * never null once obtained via getInstance().
     */
    private ArrayList<YaoyueDetailData.DataBean.IsCyryListBean> fqlist;

    public DetailList() {
    }

    public static DetailList getInstance() {
        if (DetailList.instance == null) {
            DetailList.instance = new DetailList();
            DetailList.instance.Init();
        }
        return DetailList.instance;
    }

    private void Init() {
        if (this.fqlist == null) {
            this.fqlist = new ArrayList<>();
        }
    }

    public ArrayList<YaoyueDetailData.DataBean.IsCyryListBean> getlist() {
        return fqlist;
    }
}
