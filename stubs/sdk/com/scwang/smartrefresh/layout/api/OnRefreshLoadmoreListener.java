package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the unserved SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout): the v1
 * refresh and load-more listener (onLoadmore, lower-case m), a 2.x kernel listener for both.
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    void onLoadmore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadmore((RefreshLayout) refreshLayout);
    }
}
