/*
 * Uses the same keys as LoginReq, userId and serialNumber, but both default to null, so an unset
 * field is left out rather than sent empty.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用登录接口重新获取token
 */
public class TokenLoginReq extends BaseReq {
    public String userId;//登录用户id
    public String serialNumber;//设备序列号

    @Override
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("userId", userId);
        jsonObject.put("serialNumber", serialNumber);
    }
}
