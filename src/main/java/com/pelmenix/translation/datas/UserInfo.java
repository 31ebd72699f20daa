/*
 * Serializable user profile with full name, email, two phone numbers, id, role arrays, username
 * and password.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String fullname;
    public String email;
    public String telephone; //座机
    public String phone;//手机
    public String id;
    public String[] roles;
    public String[] roleDescriptions;
    public String username;
    public String password;
}
