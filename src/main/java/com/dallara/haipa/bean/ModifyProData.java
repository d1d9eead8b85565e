package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of modifypersonals.json, which saves profile fields.
 */
public class ModifyProData extends BaseResponse<Object> {
}
