/*
 * Builds a password-change body with the new password. The stored current password is added as
 * oldPassword when one exists.
 */
package com.pelmenix.translation.datas.req;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordReq extends BaseReq {
    public String password;

    @Override
    public void addParams(JSONObject jsonObject) throws JSONException {
        // When the stored password is empty, oldPassword is left out and only password is sent.
        if (!Utils.StringIsEmpty(MyApplication.getInstance().getUserInfo().password)) {
            jsonObject.put("oldPassword", MyApplication.getInstance().getUserInfo().password);
        }
        jsonObject.put("password", password);
    }
}
