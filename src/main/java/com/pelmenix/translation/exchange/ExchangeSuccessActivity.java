/*
 * Shows what a redeemed code granted, read from the OrderBean passed under the ORDERBEAN extra.
 * onCreate reads the extra before setView. setView converts the bean's raw figures to display
 * units, hides each item that is zero, and picks which dividers to show between the items that
 * remain. The bound ExchangeSuccessModel either opens OrderDetailActivity with the same bean or
 * closes the screen.
 */
package com.pelmenix.translation.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityExchangeSuccessBinding;
import com.pelmenix.translation.order.OrderDetailActivity;
import com.pelmenix.translation.order.bean.OrderBean;

public class ExchangeSuccessActivity extends BaseActivity {

    private ActivityExchangeSuccessBinding mBinding;

    private ExchangeSuccessModel mModel;

    private OrderBean mOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initViews();
        setView();
    }

    private void getIntentData(){
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            // The key matches the one ExchangeActivity uses when it starts this screen.
            mOrderBean = (OrderBean) bundle.get("ORDERBEAN");
        }
    }

    private void initViews(){
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_exchange_success);
        mModel = new ExchangeSuccessModel();
        mBinding.setModel(mModel);

        mBinding.vTitle.vTitleTv.setText(getResources().getString(R.string.str_redeem_success));
        mBinding.vTitle.vBackIv.setOnClickListener(view -> closeActivity());
        mBinding.vDivider.setBackground(
                DrawableUtils.getShapeDrawable(getColor(R.color.colorBlue), getColor(R.color.transparent), 0, 0, 0, Utils.dp2Px(5)));
        mBinding.vCheck.setBackground(
                DrawableUtils.getShapeDrawable(getColor(R.color.colorBlue), getColor(R.color.transparent), 0, 0, 0, Utils.dp2Px(5)));
        mBinding.vBackHome.setBackground(
                DrawableUtils.getShapeDrawable(getColor(R.color.colorWhite), getColor(R.color.colorBlue), Utils.dp2Px(1), 0, 0, Utils.dp2Px(5)));
    }

    private void setView(){
        //转录时长(小时)	翻译字符数(万字)	存储空间（小时）
        mBinding.vDuration.setText(Utils.formatDecimal(mOrderBean.transcriptionDuration / 1000.0 / 3600.0 + "") + getString(R.string.str_hour2));
        // Shown in units of ten thousand: a count of 25000 gives 2.5.
        mBinding.vChars.setText(Utils.formatDecimal(mOrderBean.translationWordCount / 10000.0 + "") + getString(R.string.str_ten_thousand));
        // Uses the same millisecond-to-hour scaling as the duration: 1800000 gives 0.5.
        mBinding.vStorageTv.setText(Utils.formatDecimal(mOrderBean.storage / 1000.0 / 3600.0 + "") + getString(R.string.str_hour2));

        // Each item is visible only when its raw value is positive, so a zero value hides the
        // whole item rather than showing 0.
        mBinding.vTranscribeTime.setVisibility(mOrderBean.transcriptionDuration > 0 ? View.VISIBLE : View.GONE);
        mBinding.vTranslateChars.setVisibility(mOrderBean.translationWordCount > 0 ? View.VISIBLE : View.GONE);
        mBinding.vStorage.setVisibility(mOrderBean.storage > 0 ? View.VISIBLE : View.GONE);

        // Dividers follow the visible items. With all three shown, both lines appear. With the
        // duration plus one other, only the left line appears. With words and storage but no
        // duration, only the right line appears. With one item or none, neither line appears. For
        // example, duration 0, words 5000 and storage 3600000 show only the right line.
        if(mOrderBean.transcriptionDuration > 0 && mOrderBean.translationWordCount > 0 && mOrderBean.storage > 0){
            mBinding.vLineLeft.setVisibility(View.VISIBLE);
            mBinding.vLineRight.setVisibility(View.VISIBLE);
        }else if(mOrderBean.transcriptionDuration > 0 && (mOrderBean.translationWordCount > 0 || mOrderBean.storage > 0)){
            mBinding.vLineLeft.setVisibility(View.VISIBLE);
            mBinding.vLineRight.setVisibility(View.GONE);
        }else if(mOrderBean.translationWordCount > 0 && mOrderBean.storage > 0){
            mBinding.vLineLeft.setVisibility(View.GONE);
            mBinding.vLineRight.setVisibility(View.VISIBLE);
        }else{
            mBinding.vLineLeft.setVisibility(View.GONE);
            mBinding.vLineRight.setVisibility(View.GONE);
        }
    }

    private void closeActivity(){
        this.finish();
    }

    public class ExchangeSuccessModel{

        public void toOrderDetailAct(){
            Intent intent = new Intent(ExchangeSuccessActivity.this, OrderDetailActivity.class);
            // Hands the same bean on under the same key, then closes this screen so back does not
            // return here.
            intent.putExtra("ORDERBEAN", mOrderBean);
            startActivity(intent);
            closeActivity();
        }

        public void backClick(){
            closeActivity();
        }

    }
}
