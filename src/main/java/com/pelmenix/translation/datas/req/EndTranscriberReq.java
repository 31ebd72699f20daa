/*
 * Builds the end-of-transcription request from a files JSONArray that the caller fills and a
 * duration in seconds. These default to an empty array and 0.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndTranscriberReq extends BaseReq {
    public JSONArray files = new JSONArray();
    public int durationSeconds = 0;
    @Override
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("files",files);
        jsonObject.put("durationSeconds",durationSeconds);
    }

}
