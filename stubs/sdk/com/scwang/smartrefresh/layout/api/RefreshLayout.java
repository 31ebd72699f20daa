package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the unserved SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout): the v1
 * name of the served 2.x kernel's RefreshLayout, which the v1 SmartRefreshLayout implements.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
