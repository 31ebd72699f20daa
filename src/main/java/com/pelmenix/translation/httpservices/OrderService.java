/*
 * Retrofit endpoints for the user's orders and for code redemption. getOrderList pages with the
 * page query, getOrderDetail puts the order id into the path, and exchangeCode sends a
 * caller-built body with PATCH and returns the order it produced.
 */
package com.pelmenix.translation.httpservices;

import com.pelmenix.translation.datas.ret.OrderListRet;
import com.pelmenix.translation.order.bean.OrderBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderService {
    //订单列表
    @GET("api/user/cdkeys/orders")
    Observable<OrderListRet> getOrderList(@Query("page") int page);

    //订单详情
    @GET("api/cdkeys/orders/{orderId}")
    Observable<OrderBean> getOrderDetail(@Path("orderId") String orderId);

    //兑换码兑换
    @PATCH("api/cdkeys/exchange")
    Observable<OrderBean> exchangeCode(@Body RequestBody body);
}
