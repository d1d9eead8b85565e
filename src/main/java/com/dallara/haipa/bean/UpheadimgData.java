package com.dallara.haipa.bean;

import java.util.List;

/**
 * Answer of upload.htm: the relative paths of the stored files, the first one being the upload.
 */
public class UpheadimgData {

    private int code;
    private String msg;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
