package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.api.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the unserved SmartRefreshLayout 1.x API (com.scwang.smartrefresh.layout): the
 * served 2.x kernel's layout (pull down to refresh, pull up to load more, autoRefresh,
 * autoLoadMore, finishRefresh, finishLoadMore, setEnable...) under its v1 name, with the v1
 * setOnRefreshLoadmoreListener. The v1 listeners are 2.x listener types, so the kernel's own
 * setOnRefreshListener and setOnLoadMoreListener take them (and a lambda) unchanged. The kernel
 * has no header or footer of its own; like v1, this layout brings one (a spinner each) unless the
 * layout file gives them.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshLoadMoreListener(listener);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        if (getRefreshHeader() == null) {
            setRefreshHeader(new RefreshHeaderWrapper(new ProgressBar(getContext())));
        }
        if (getRefreshFooter() == null) {
            setRefreshFooter(new RefreshFooterWrapper(new ProgressBar(getContext())));
        }
        super.onAttachedToWindow();
    }
}
