/*
 * Shares a web link through the WX or DD SDK and copies text to the clipboard. Utils.showTips
 * reports a missing or unsupported client, and it also confirms each copy. Both share methods wrap
 * the link, title and description in a web-page message, attach a thumbnail made from the given
 * bitmap or the app logo, and hand the request to the SDK. The WX path registers the app, checks
 * that its package is installed, scales the thumbnail and stamps a transaction id. The DD path
 * checks installation and API support through its own SDK object.
 */
package com.pelmenix.translation.common.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.pelmenix.translation.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信、钉钉分享
 */
public class ShareUtils {
    /**
     * Reassigned on every sendToWeiXin call. shareToDingDing uses its own local api instead.
     */
    private static IWXAPI api;
    private static final int THUMB_SIZE = 150;
    /**
     * 微信分享
     *
     * @param context
     * @param title
     * @param des
     * @param url
     * @param scene
     */
    public static void sendToWeiXin(Context context, String title, String des, String url, int scene, Bitmap iconBmp) {
        // The app is registered before the install check, so registration happens even when the
        // share then stops with a tip.
        api = WXAPIFactory.createWXAPI(context, Constants.WX_ID);
        api.registerApp(Constants.WX_ID);//微信分享验证
        if(!isSoftwareInstalled(context, "com.tencent.mm")){
            Utils.showTips(context.getString(R.string.str_wx_not_install));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        // With no bitmap from the caller, the app logo is decoded. If decodeResource still gives
        // null, the message goes out without a thumbnail.
        if(iconBmp==null){
            iconBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
        }
        if(iconBmp!=null){
            // Scales to exactly THUMB_SIZE on both sides, so a non-square source is stretched
            // rather than cropped.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(iconBmp, THUMB_SIZE, THUMB_SIZE, true);
            // This recycles the source bitmap, including one passed in by the caller, which must
            // not use it after this call. A source already 150×150 is the thumbnail itself, which
            // bmpToByteArray recycles once it is compressed.
            if (thumbBmp != iconBmp) {
                iconBmp.recycle();
            }
            msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);  // 设置缩略图
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives ids such as "webpage" followed by the current milliseconds, which differ for
        // requests made in different milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // scene is passed through unchanged, and the WX SDK reads the share target from it.
        req.scene = scene;
        api.sendReq(req);
    }


    private static String buildTransaction(final String type) {
        // A null type yields the bare millisecond value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * 查看是否安装指定应用
     *
     */
    private static boolean isSoftwareInstalled(Context context, String packageName) {
        // Looks the package up with no flags. NameNotFoundException leaves packageInfo null, which
        // is reported as not installed.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 钉钉分享
     *
     * @param context
     * @param mTitle
     * @param mContent
     * @param mUrl
     * @param bToConversation 是否发送到钉钉会话
     */
    public static void shareToDingDing(Context context, String mTitle, String mContent,
                                       String mUrl, boolean bToConversation, Bitmap bitmap) {
        // 通过appid得到IDDShareApi
        IDDShareApi api = DDShareApiFactory.createDDShareApi(context, Constants.DD_APP_ID, false);
        // 如果没有安装钉钉客户端
        if (!api.isDDAppInstalled()) {
            // Both checks run before any message is built. A missing client, or one without share
            // API support, ends the call after a tip.
            Utils.showTips(context.getString(R.string.str_dd_not_install));
            return;
        }

        // 如果钉钉客户端不支持分享到联系人功能
        if (!api.isDDSupportAPI()) {
            Utils.showTips(context.getString(R.string.str_dd_share_invalid));
            return ;
        }
        // 设置多媒体消息
        // 初始化一个DDWebpageMessage并填充网页链接地址
        DDWebpageMessage webPageMessage = new DDWebpageMessage();
        webPageMessage.mUrl = mUrl;

        // 初始化一个DDMediaMessage并填充标题、简要描述以及媒体数据对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageMessage;
        mediaMessage.mTitle = mTitle;
        mediaMessage.mContent = mContent;

        if (bitmap == null) {
            // Unlike the WX path, the bitmap goes to Utils.bmpToByteArray without being scaled
            // first.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
        }
        // 设置缩略图
        mediaMessage.mThumbData = Utils.bmpToByteArray(bitmap, true, 10);

        // 初始化SendMessageToDD::Req请求，并将分享的消息对象设置到请求中。
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        // 发送请求消息到钉钉
        if(bToConversation) {
            // When bToConversation is true the request goes through sendReqToDing, and when false
            // through sendReq.
            api.sendReqToDing(req);
        } else {
            api.sendReq(req);
        }
    }

    /**
     * 复制到粘贴板
     * @param context
     * @param text
     */
    public static void copyToClipboard(Context context, String text) {
        // setText replaces the current clip with plain text, and the tip is shown afterwards.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        Utils.showTips(context.getResources().getString(R.string.str_copied_to_clipboard));
    }
}
