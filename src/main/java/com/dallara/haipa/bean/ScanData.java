package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of keepAnaPpointment.json (check-in by QR code) and completeTransaction.json.
 */
public class ScanData extends BaseResponse<Object> {
}
