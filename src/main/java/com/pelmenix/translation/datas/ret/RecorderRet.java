/*
 * Holds a list of RecorderInfo with paging fields; unlike the order list, the offset here is a
 * string.
 */
package com.pelmenix.translation.datas.ret;

import com.pelmenix.translation.datas.RecorderInfo;

import java.util.ArrayList;

//result
public class RecorderRet {
    public ArrayList<RecorderInfo> content;
    public int limit;
    public String offset;
    public int total;
    public boolean empty;
}
