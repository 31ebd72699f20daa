/*
 * Lists the user's orders page by page from OrderService and opens a detail screen for the one
 * tapped. onCreate fetches page 1. Pull-to-refresh resets page to 1 and load-more advances it, and
 * each sets a flag that finishRefreshOrLoadMore reads so that only the indicator that started the
 * request is stopped. The activity and OrderAdapter hold the same ArrayList, so results are
 * cleared or appended in mList and then announced to the adapter. totalPage is updated on each
 * success and decides whether load-more stays enabled.
 */
package com.pelmenix.translation.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.databinding.ActivityOrderListBinding;
import com.pelmenix.translation.datas.ret.OrderListRet;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.OrderService;
import com.pelmenix.translation.order.adapter.OrderAdapter;
import com.pelmenix.translation.order.bean.OrderBean;
import com.elvishew.xlog.XLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity {
    private static String TAG = "OrderListActivity";
    private ActivityOrderListBinding mBinding;
    private OrderListModel mModel;

    private OrderAdapter mAdapter;
    private ArrayList<OrderBean> mList;

    /**
     * 1-based page number of the latest request. A success for page 1 replaces the list, and any
     * other page appends to it.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * These flags mark which gesture started the request in flight. The first load from onCreate
     * sets neither, so its result stops no indicator.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        apiGetOrderList();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        //创建布局，绑定数据
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_list);
        mBinding.setModel(mModel = new OrderListModel());
        mBinding.vTitle.vTitleTv.setText(getResources().getString(R.string.str_my_order));
        mBinding.vTitle.vBackIv.setOnClickListener(v -> {
            closeActivity();
        });

        // The adapter keeps this same list instance as its data, so later changes to mList appear
        // after notifyDataSetChanged.
        mList = new ArrayList<>();
        mAdapter = new OrderAdapter(OrderListActivity.this, mList);
        mBinding.vOrderList.setAdapter(mAdapter);
        //刷新监听
        mBinding.vRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isRefresh = true;
                apiGetOrderList();
            }
        });
        //加载更多监听
        mBinding.vRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is bumped before the request and rolled back in doError, so a failed
                // load-more asks for the same page on the next try.
                page++;
                isLoadMore = true;
                apiGetOrderList();
            }
        });
        //点击事件
        mBinding.vOrderList.setOnItemClickListener((adapterView, view, position, l) -> {
            // position indexes mList directly, which is the same list the adapter draws its rows
            // from.
            toOrderDetailAct(mList.get(position));
        });
    }

    /**
     * 跳转订单详情页面
     *
     * @param orderBean 订单信息
     */
    private void toOrderDetailAct(OrderBean orderBean) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // The key must match the one OrderDetailActivity reads. Passing OrderBean as an extra
        // requires it to be Parcelable or Serializable.
        intent.putExtra("ORDERBEAN", orderBean);
        startActivity(intent);
    }

    /**
     * 关闭activity
     */
    private void closeActivity() {
        finish();
    }

    /**
     * 获取订单列表
     */
    private void apiGetOrderList() {
        // The request sends the current value of page, and the callbacks below read page and the
        // flags again when the response arrives.
        HttpFactory.getInstance().createService(OrderService.class,
                HttpUtil.getBaseUrl()).getOrderList(page).compose(
                TransformUtil.defaultSchedulers(null)).subscribe(new ObjectSubscriber<OrderListRet>(){

            @Override
            public void doSuccess(OrderListRet ret) {
                // Stops, as successful, whichever indicator started this request.
                finishRefreshOrLoadMore(true);
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(ret.content);
                //计算总页数
                totalPage = (int) Math.ceil((double) ret.total / ret.limit);
                // Load-more is turned off once the last page arrives, and on again when a refresh
                // brings back a page before the last.
                //禁用加载更多
                mBinding.vRefreshlayout.setEnableLoadMore(page < totalPage);
                //设置数据源可见
                mBinding.vgNoresult.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
                mBinding.vOrderList.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);

                refreshListView();
            }

            @Override
            public void doError(int code, String info) {
                XLog.tag(TAG).d(code + info);
                super.doError(code, info);
                // Only a load-more rolls page back, so a failed refresh or first load leaves page
                // at 1.
                if (isLoadMore) {
                    page--;
                }

                // Stops the indicator as failed. mList and totalPage keep their previous contents.
                finishRefreshOrLoadMore(false);
            }
        });
    }

    /**
     * 关闭刷新或加载更多
     *
     * @param success true完成 false失败
     */
    private void finishRefreshOrLoadMore(boolean success) {
        // Each flag is cleared once its indicator is finished, so a later response does not finish
        // that indicator again.
        if (isRefresh) {
            mBinding.vRefreshlayout.finishRefresh(success);
            isRefresh = false;
        }

        if (isLoadMore) {
            mBinding.vRefreshlayout.finishLoadMore(success);
            isLoadMore = false;
        }
    }

    /**
     * 刷新列表
     */
    private void refreshListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 订单列表页面
     */
    public class OrderListModel {
    }
}
