/*
 * Request body holding only transcriptionId. Because JSONObject.put drops null values, a null id
 * yields an empty object.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断转写是否包含在分享列表中
 */
public class ShareTransIncludeReq extends BaseReq {
    public String transcriptionId;

    @Override
    public void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("transcriptionId", transcriptionId);

    }
}
