/*
 * Builds the create-transcription request from a name, which defaults to empty, and the device
 * number.
 */
package com.pelmenix.translation.datas.req;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.login.LoginUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTranscriberReq extends BaseReq {
    public String name = "";
    @Override
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("name",name);
        // deviceNumber comes from LoginUtil.getAndroidId on the application context, so
        // MyApplication must already be set up when the body is built.
        jsonObject.put("deviceNumber", LoginUtil.getAndroidId(MyApplication.getInstance().getApplicationContext()));
    }
}
