/*
 * Sends the exchange code together with a fixed source value of APP.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeCodeReq extends BaseReq {
    public String code;

    @Override
    public void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("code", code);
        jsonObject.put("source", "APP");
    }
}
