/*
 * Sends a single audio field. Left at its null default, the key is removed and the body is an
 * empty object.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTranscriberReq extends BaseReq {
    public String audio = null;
    @Override
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("audio",audio);
    }
}
