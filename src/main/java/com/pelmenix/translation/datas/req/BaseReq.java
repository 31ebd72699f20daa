/*
 * Base class for JSON request bodies. Each subclass writes its fields in addParams, and
 * getRequestBody_Json serializes the result as an application/json OkHttp body.
 */
package com.pelmenix.translation.datas.req;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReq {
    private JSONObject jsonObject;
    public JSONObject getJsonObject(){
        // Each call starts a new object, so keys from an earlier call never carry over. A
        // JSONException is only printed, and the partly filled object is still returned.
        jsonObject = new JSONObject();
        try {
            addParams(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    abstract void addParams(JSONObject jsonObject) throws JSONException;
    public RequestBody getRequestBody_Json(){
        return  RequestBody.create(MediaType.parse("application/json"), getJsonObject().toString());
    }
}
