/*
 * Serializable tenant record with a code, a name and a tenant id.
 */
package com.pelmenix.translation.datas;

import java.io.Serializable;

public class TenantBean implements Serializable {
    public String code;
    public String name;
    public String tenantId;
}
