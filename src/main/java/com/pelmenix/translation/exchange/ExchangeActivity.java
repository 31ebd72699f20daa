/*
 * Lets the user type an exchange code and redeem it. The layout binds to an ExchangeModel, whose
 * exchangeClick sends the code as JSON to the order service's exchangeCode call. On success it
 * opens ExchangeSuccessActivity with the returned OrderBean and finishes this screen. On error it
 * outlines the code field in red and shows either the server message or a network-error tip. A
 * text watcher re-checks the exchange button after every edit, so the button is enabled only while
 * the field has text.
 */
package com.pelmenix.translation.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.DataBindingUtil;

import com.pelmenix.translation.MyApplication;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.network.NetworkManager;
import com.pelmenix.translation.common.utils.DrawableUtils;
import com.pelmenix.translation.common.utils.Utils;
import com.pelmenix.translation.databinding.ActivityExchangeBinding;
import com.pelmenix.translation.datas.req.ExchangeCodeReq;
import com.pelmenix.translation.http.HttpFactory;
import com.pelmenix.translation.http.HttpUtil;
import com.pelmenix.translation.http.ObjectSubscriber;
import com.pelmenix.translation.http.TransformUtil;
import com.pelmenix.translation.httpservices.OrderService;
import com.pelmenix.translation.order.bean.OrderBean;
import com.elvishew.xlog.XLog;

public class ExchangeActivity extends BaseActivity {

    private static String TAG = ExchangeActivity.class.getSimpleName();

    private ActivityExchangeBinding mBinding;

    /**
     * Set into the binding as the layout's model, so layout click handlers reach the public
     * methods of ExchangeModel.
     */
    private ExchangeModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        // Inflates the layout and creates mBinding; every later line in this method depends on it,
        // so it must come first.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_exchange);
        mModel = new ExchangeModel();
        mBinding.setModel(mModel);

        mBinding.vTitle.vTitleTv.setText(getResources().getString(R.string.str_equity_exchange));
        mBinding.vTitle.vBackIv.setOnClickListener(view -> closeActivity());
        // Grey rounded field with a zero-width transparent border; setCodeEtBg later swaps in a
        // 1dp red border on error and returns to no border on success.
        mBinding.vCodeEt.setBackground(
                DrawableUtils.getShapeDrawable(getColor(R.color.color_f5), getColor(R.color.transparent), 0, 0, 0, Utils.dp2Px(5)));
        mBinding.vExchange.setBackground(
                DrawableUtils.getShapeDrawable(getColor(R.color.colorBlue), getColor(R.color.transparent), 0, 0, 0, Utils.dp2Px(5)));

        mBinding.vCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated after each edit so the button tracks the current text.
                mModel.checkBtnStatus();
            }
        });
        // Runs once before any edit so the button state matches the field's initial text.
        mModel.checkBtnStatus();
    }

    private void closeActivity(){
        this.finish();
    }

    /**
     * Non-static inner class, so it reads mBinding and calls activity methods such as
     * startActivity and closeActivity directly.
     */
    public class ExchangeModel{
        public void exchangeClick(){
            apiExchange();
        }

        private void apiExchange(){
            ExchangeCodeReq request = new ExchangeCodeReq();
            // The code is sent exactly as typed in the field.
            request.code = mBinding.vCodeEt.getText().toString();
            // The request runs through the shared scheduler transform; ObjectSubscriber hands a
            // parsed OrderBean to doSuccess, or an error code and message to doError.
            HttpFactory.getInstance().createService(OrderService.class, HttpUtil.getBaseUrl())
                    .exchangeCode(request.getRequestBody_Json())
                    .compose(TransformUtil.defaultSchedulers(null))
                    .subscribe(new ObjectSubscriber<OrderBean>() {
                        @Override
                        public void doSuccess(OrderBean result) {
                            // Clears any red border left by an earlier failed attempt before
                            // leaving the screen.
                            setCodeEtBg(R.color.transparent, 0);
                            toExchangeSuccessAct(result);
                        }

                        @Override
                        public void doError(int errorCode, String errorMsg) {
                            XLog.tag(TAG).d(errorCode + errorMsg);
                            setCodeEtBg(R.color.color_red, Utils.dp2Px(1));
                            // The server message is shown only when the device is connected and
                            // the message is non-empty. Otherwise the generic network-error string
                            // is shown, so an empty message while online still yields the network
                            // tip.
                            if (NetworkManager.isConnected(MyApplication.getInstance().getApplicationContext()) && !Utils.StringIsEmpty(errorMsg)) {
                                Utils.showTipsByBg(MyApplication.getInstance(), errorMsg);
                            } else {
                                Utils.showTips(MyApplication.getInstance().getApplicationContext().getString(R.string.str_net_error));
                            }
                        }
                    });
        }

        /**
         * borderColorRes is a color resource id, and border is a width in pixels (0 or
         * Utils.dp2Px(1) here); the fill and corner radius stay fixed.
         */
        private void setCodeEtBg(int borderColorRes, int border){
            mBinding.vCodeEt.setBackground(
                    DrawableUtils.getShapeDrawable(getColor(R.color.color_f5), getColor(borderColorRes), border, 0, 0, Utils.dp2Px(5)));
        }

        public void toExchangeSuccessAct(OrderBean orderBean){
            Intent intent = new Intent(ExchangeActivity.this, ExchangeSuccessActivity.class);
            intent.putExtra("ORDERBEAN", orderBean);
            startActivity(intent);
            // Finishing after starting the success screen means pressing back there skips this
            // entry screen.
            closeActivity();
        }

        /**
         * With text, the button is enabled at full opacity; with an empty field it is disabled and
         * drawn at alpha 0.5.
         */
        public void checkBtnStatus(){
            mBinding.vExchange.setEnabled(!Utils.StringIsEmpty(mBinding.vCodeEt.getText().toString()));
            mBinding.vExchange.setAlpha(Utils.StringIsEmpty(mBinding.vCodeEt.getText().toString()) ? 0.5f: 1.0f);
        }
    }
}
