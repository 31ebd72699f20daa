/*
 * Request body with a single username key. A null username leaves it as an empty object.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class PasswordCodeReq extends BaseReq {
    public String username;

    @Override
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("username", username);
    }
}
