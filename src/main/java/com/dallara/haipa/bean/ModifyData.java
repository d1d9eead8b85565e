package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of resetPassword.json and modifyPassword.json.
 */
public class ModifyData extends BaseResponse<Object> {
}
