package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of the feedback sent to the app makers.
 */
public class Feedbacktohpdata extends BaseResponse<Object> {
}
