/*
 * Serializable record of a creator: full name, role, user id and username.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;

public class CreatorBean implements Serializable {
    public String fullname;
    public String role;
    public String userId;
    public String username;
}
