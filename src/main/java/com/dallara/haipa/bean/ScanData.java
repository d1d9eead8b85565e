package com.dallara.haipa.bean;

/**
 * Answer of keepAnaPpointment.json (check-in by QR code) and completeTransaction.json.
 */
public class ScanData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
