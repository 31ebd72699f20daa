/*
 * Register request body with a phone number and a verification code. A null field drops out
 * because JSONObject.put removes keys with null values.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterReq extends BaseReq {
    public String phone;
    public String verification;
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("verification",verification);
        jsonObject.put("phone",phone);
    }
}
