/*
 * Adds name and serialNumber to the request JSON. Because JSONObject.put removes the key for a
 * null value, an unset field drops out of the body.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenReq extends BaseReq {
    public String name;
    public String serialNumber;
    @Override
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("name",name);
        jsonObject.put("serialNumber",serialNumber);
    }
}
