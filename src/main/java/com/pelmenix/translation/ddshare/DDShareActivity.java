/*
 * Receives callbacks from the share SDK. onCreate builds the SDK API object and hands it the
 * launching intent, so the SDK can call onReq or onResp on this activity. onResp separates an
 * authorization reply from a share reply. A successful authorization posts a CCIEvent carrying the
 * returned code on the default EventBus for whatever component waits for the login. Each reply
 * shows a tip and then finishes the activity.
 */
package com.pelmenix.translation.ddshare;

import android.os.Bundle;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.ShareConstant;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.pelmenix.translation.R;
import com.pelmenix.translation.base.BaseActivity;
import com.pelmenix.translation.common.utils.CCIEvent;
import com.pelmenix.translation.common.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class DDShareActivity extends BaseActivity implements IDDAPIEventHandler {

    private IDDShareApi mIDDShareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DDShare", "onCreate==========>");

        // Any failure creating the API or handling the intent is only logged. The activity is not
        // finished here, so it can stay open with no reply.
        try {
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DD_APP_ID", false);
            mIDDShareApi.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("DDShare", "e===========>"+e.toString());
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //接收消息
        Log.d("DDShare", "onReq=============>");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //发送消息结果 打印结果
        int errorCode = baseResp.mErrCode;
        Log.d("DDShare", "errorCode==========>" + errorCode);
        Log.d("DDShare", "errMsg==========>" + baseResp.mErrStr);
        // type 100: authorization response
        if (baseResp.getType() == ShareConstant.COMMAND_SENDAUTH_V2 && baseResp instanceof SendAuth.Resp) {
            // Only a V2 send-auth reply reaches this branch; its code is the value the login
            // listener receives.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK: //用户同意
                    Utils.showTips(getResources().getString(R.string.str_auth_succeeded));
                    // The event carries the auth code in its msg field. A plain post on the
                    // default bus reaches only subscribers already registered, so the listener
                    // must register before this point.
                    CCIEvent event = new CCIEvent();
                    event.setmEventType(CCIEvent.EventType.DDLOGIN_SUCCESS);
                    event.setMsg(resp.code);
                    EventBus.getDefault().post(event);
                    Log.d("DDShare", "ERR_OK code==========> received");
                    Log.d("DDShare", "ERR_OK state==========>" + resp.state);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    Utils.showTips(getResources().getString(R.string.str_auth_cancel));
                    break;
                default://授权失败
                    Utils.showTips(getResources().getString(R.string.str_auth_error));
            }
        }else {
            // Any other reply, including auth replies of another type, is treated as a share
            // result.
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK: //成功
                    Utils.showTips(getResources().getString(R.string.str_share_success));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    Utils.showTips(getResources().getString(R.string.str_share_cancel));
                    break;
                default://错误
                    Utils.showTips(getResources().getString(R.string.str_share_fail));
            }
        }
        // Runs after every branch, success or error, so this callback screen never outlives the
        // reply it handled.
        finish();
    }
}
