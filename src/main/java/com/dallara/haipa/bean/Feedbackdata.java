package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

/**
 * Answer of memberComment.json, the rating of a member after a deal.
 */
public class Feedbackdata extends BaseResponse<Object> {
}
