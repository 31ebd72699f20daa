/*
 * Plain result holder whose four string fields start empty rather than null.
 */
package com.pelmenix.translation.datas.ret;

//result
public class AccessTokenRet {
    public String token ="";
    public String name="";
    public String serialNumber="";
    public String authTime="";
}
