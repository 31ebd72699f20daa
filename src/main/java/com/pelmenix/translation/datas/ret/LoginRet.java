/*
 * Pairs a session id string with a UserInfo; both start null.
 */
package com.pelmenix.translation.datas.ret;

import com.pelmenix.translation.datas.UserInfo;

public class LoginRet {

    public String sessionId;

    public UserInfo user;

}
