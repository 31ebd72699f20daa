/*
 * Plain order record of public fields; unset fields read as empty strings, zero, or -1 for
 * exchangeTime, and being Serializable it can be passed as one object.
 */
package com.pelmenix.translation.order.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    public String cdkeyId = "";
    public String id = "";
    public String code = "";
    public String source = "";
    public long exchangeTime = -1;
    public double storage = 0.00;
    public double translationWordCount = 0.00;
    public double transcriptionDuration = 0.00;
    public int expiryDays = 0;
    public String description = "";
}
