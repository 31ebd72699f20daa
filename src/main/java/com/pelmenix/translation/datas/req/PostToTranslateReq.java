/*
 * Builds the translation request from source and target languages and the source text. A constant
 * apikey value is written into every body.
 */
package com.pelmenix.translation.datas.req;

import org.json.JSONException;
import org.json.JSONObject;

public class PostToTranslateReq  extends BaseReq {
    public String from = "";
    public String to = "";
    public String src_text = "";
    @Override
    void addParams(JSONObject jsonObject) throws JSONException {
        jsonObject.put("from",from);
        jsonObject.put("to",to);
        jsonObject.put("apikey","YOUR_API_KEY");
        jsonObject.put("src_text",src_text);
    }
}
