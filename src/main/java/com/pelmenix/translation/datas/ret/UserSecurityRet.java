/*
 * Three boolean flags on password, email and phone state, all false by default.
 */
package com.pelmenix.translation.datas.ret;

public class UserSecurityRet {
    public boolean unmodifiedPassword;
    public boolean verifiedEmail;
    public boolean verifiedPhone;
}
