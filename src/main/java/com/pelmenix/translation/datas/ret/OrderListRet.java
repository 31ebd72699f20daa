/*
 * Holds one page of OrderBean items together with its limit, offset, total and three boolean flags
 * describing that page.
 */
package com.pelmenix.translation.datas.ret;

import com.pelmenix.translation.order.bean.OrderBean;

import java.util.ArrayList;

public class OrderListRet {
    public ArrayList<OrderBean> content;
    public int limit;
    public int offset;
    public int total;
    public boolean counted;
    public boolean empty;
    public boolean invalid;
}
