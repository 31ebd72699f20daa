/*
 * Serializable holder pairing a retrieve id string with a UserInfo object.
 */
package com.pelmenix.translation.datas.ret;

import com.pelmenix.translation.datas.UserInfo;

import java.io.Serializable;

public class ForgetPSWRet implements Serializable {

    public String retrieveId;

    public UserInfo user;

}
