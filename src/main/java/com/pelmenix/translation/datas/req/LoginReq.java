/*
 * Login request body with userId and serialNumber. Both default to empty strings, so each key is
 * sent even when unset.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginReq extends BaseReq{
    public String userId = "";
    public String serialNumber = "";
    void addParams(JSONObject jsonObject) throws JSONException{
        jsonObject.put("userId",userId);
        jsonObject.put("serialNumber",serialNumber);
    }
}
