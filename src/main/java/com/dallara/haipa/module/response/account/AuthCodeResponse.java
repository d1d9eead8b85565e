package com.dallara.haipa.module.response.account;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of getSMSCaptcha.json.
 */
public class AuthCodeResponse extends BaseResponse<Object> {
}
