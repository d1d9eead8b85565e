package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import java.util.List;

/**
 * Answer of upload.htm: the relative paths of the stored files, the first one being the upload.
 */
public class UpheadimgData extends BaseResponse<List<String>> {
}
