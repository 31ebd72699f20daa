/*
 * Builds the feedback request JSON from contact text, content text and upload results, adding each
 * field only when there is something to send.
 */
package com.pelmenix.translation.datas.req;

import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.datas.ret.FileUploadRet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFeedbackReq extends BaseReq {
    public ArrayList<FileUploadRet> pathArray;
    public String contact = "";
    public String content = "";
    @Override
    void addParams(JSONObject jsonObject) throws JSONException {

        // An empty contact or content is left out rather than sent as an empty string.
        if(!Utils.StringIsEmpty(contact)){
            jsonObject.put("contact",contact);
        }
        if(!Utils.StringIsEmpty(content)){
            jsonObject.put("content",content);
        }
        // Only uploads flagged success add their path. If none succeeded, an empty path array is
        // still sent, while a null or empty list leaves out the key.
        if(pathArray != null && pathArray.size() > 0){
            JSONArray jsonArray = new JSONArray();
            for(int i = 0 ; i< pathArray.size();i++){
                if(pathArray.get(i).success){
                    jsonArray.put(pathArray.get(i).path);
                }
            }
            jsonObject.put("path",jsonArray);
        }
    }
}
