package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of rPresentPassword.json, which sets the security password.
 */
public class SecPssData extends BaseResponse<Object> {
}
