/*
 * Request body holding only the phone field. A null phone yields an empty object.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityPhoneCodeReq extends BaseReq{
    public String phone;
    @Override
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("phone", phone);
    }
}
