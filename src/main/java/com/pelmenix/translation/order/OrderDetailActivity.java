/*
 * Shows one redeemed order. It reads the OrderBean that the list screen puts in the intent extras
 * under "ORDERBEAN", inflates the data-bound layout, then fills in the amounts, which sections
 * show, the dividers between them and the redemption details. onCreate fixes the order of steps:
 * the extra is read and the binding is created before setViews, because setViews writes through
 * both mBinding and mOrderBean. The nested model class is set on the binding but holds no state.
 */
package com.pelmenix.translation.order;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.DateUtils;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityOrderDetailBinding;
import com.pelmenix.translation.order.bean.OrderBean;

import java.util.Date;

public class OrderDetailActivity extends BaseActivity {
    private ActivityOrderDetailBinding mBinding;
    private OrderDetailModel mModel;
    private OrderBean mOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initViews();
        setViews();
    }

    /**
     * Precondition for setViews: the intent must carry an OrderBean under "ORDERBEAN", as
     * toOrderDetailAct in the list screen supplies. With no extras the field stays null.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mOrderBean = (OrderBean) bundle.get("ORDERBEAN");
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        //创建布局，绑定数据
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail);
        mBinding.setModel(mModel = new OrderDetailModel());
        mBinding.vTitle.vTitleTv.setText(getResources().getString(R.string.str_order_detail));
        mBinding.vTitle.vBackIv.setOnClickListener(v -> {
            closeActivity();
        });
        //设置样式
        mBinding.vDivider.setBackground(DrawableUtils.getShapeDrawable(getColor(R.color.colorBlue), getColor(R.color.transparent), 0, 0, 0, Utils.dp2Px(5)));
        mBinding.vContent.setBackground(DrawableUtils.getShapeDrawable(getColor(R.color.colorWhite), getColor(R.color.colorLine), Utils.dp2Px(1), 0, 0, Utils.dp2Px(5)));
    }

    private void setViews() {
        //设置各time,num
        mBinding.vDuration.setText(Utils.formatDecimal("" + (mOrderBean.transcriptionDuration / 1000.0 / 3600.0)) + getString(R.string.str_hour2));
        mBinding.vChars.setText(Utils.formatDecimal("" + (mOrderBean.translationWordCount / 10000.0)) + getString(R.string.str_ten_thousand));
        mBinding.vStorageTv.setText(Utils.formatDecimal("" + (mOrderBean.storage / 1000.0 / 3600.0)) + getString(R.string.str_hour2));

        //各项是否可见
        mBinding.vTranscribeTime.setVisibility(mOrderBean.transcriptionDuration > 0 ? View.VISIBLE : View.GONE);
        mBinding.vTranslateChars.setVisibility(mOrderBean.translationWordCount > 0 ? View.VISIBLE : View.GONE);
        mBinding.vStorage.setVisibility(mOrderBean.storage > 0 ? View.VISIBLE : View.GONE);

        //分割线是否可见
        if (mOrderBean.transcriptionDuration > 0 && mOrderBean.translationWordCount > 0 && mOrderBean.storage > 0) {
            mBinding.vLineLeft.setVisibility(View.VISIBLE);
            mBinding.vLineRight.setVisibility(View.VISIBLE);
        } else if (mOrderBean.transcriptionDuration > 0 && (mOrderBean.translationWordCount > 0 || mOrderBean.storage > 0)) {
            mBinding.vLineLeft.setVisibility(View.VISIBLE);
            mBinding.vLineRight.setVisibility(View.GONE);
        } else if (mOrderBean.translationWordCount > 0 && mOrderBean.storage > 0) {
            mBinding.vLineLeft.setVisibility(View.GONE);
            mBinding.vLineRight.setVisibility(View.VISIBLE);
        } else {
            mBinding.vLineLeft.setVisibility(View.GONE);
            mBinding.vLineRight.setVisibility(View.GONE);
        }

        //兑换时间,有效期,兑换码,兑换渠道
        String timeStr = DateFormat.format("yyyy-MM-dd", new Date(mOrderBean.exchangeTime)).toString();
        mBinding.vExchangeTime.setText(String.format(getString(R.string.str_exchange_time), timeStr));
        mBinding.vValidPeriod.setText(String.format(getString(R.string.str_valid_period), timeStr + "~" + DateUtils.getDateStr(timeStr, mOrderBean.expiryDays)));
        mBinding.vExchangeCode.setText(String.format(getString(R.string.str_redemption_code), mOrderBean.code));
        mBinding.vExchangeChannel.setText(String.format(getString(R.string.str_redemption_channel), mOrderBean.source));
    }

    /**
     * 关闭activity
     */
    private void closeActivity() {
        finish();
    }

    /**
     * 订单详情页面
     */
    public class OrderDetailModel {
    }
}
