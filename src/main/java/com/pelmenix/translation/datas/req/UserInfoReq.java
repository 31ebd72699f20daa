/*
 * Builds a profile-update body that contains only the non-empty values of fullname, email, phone
 * and telephone.
 */
package com.pelmenix.translation.datas.req;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  每个不为空
 */
public class UserInfoReq extends BaseReq {
    public String fullname = "";
    public String email = "";
    /**
     * Seeded from the current user's phone when the object is created, so MyApplication's user
     * info must exist at that point. It is sent unchanged unless the caller overwrites it.
     */
    public String phone = MyApplication.getInstance().getUserInfo().phone;//手机
    public String telephone = "";//座机

    @Override
    public void addParams(JSONObject jsonObject) throws JSONException {
        // Empty or null values are skipped, so clearing a field here sends nothing for it rather
        // than an empty value.
        if(!Utils.StringIsEmpty(fullname)){
            jsonObject.put("fullname",fullname);
        }
        if(!Utils.StringIsEmpty(email)){
            jsonObject.put("email",email);
        }
        if(!Utils.StringIsEmpty(phone)){
            jsonObject.put("phone",phone);
        }
        if(!Utils.StringIsEmpty(telephone)){
            jsonObject.put("telephone",telephone);
        }
    }
}
