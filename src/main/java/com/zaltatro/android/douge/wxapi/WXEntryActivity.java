package com.zaltatro.android.douge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;

/**
 * 微信回调入口：微信登录/授权的结果交给WeixinRespListener，分享结果交给WxCallback和KTVWXEventHandler。
 * 处理完即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 分享结果，errorCode为0表示成功 */
    public interface WxCallback {
        void onShareResult(int errorCode);
    }

    /** 登录、绑定等授权请求的结果 */
    public interface WeixinRespListener {
        void onResp(BaseResp baseResp);
    }

    private static WxCallback shareCallback;
    private static WeixinRespListener respListener;

    private IWXAPI api;

    public static void setShareCallback(WxCallback callback) {
        shareCallback = callback;
    }

    public static void setRespListener(WeixinRespListener listener) {
        respListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (shareCallback != null) {
                WxCallback callback = shareCallback;
                shareCallback = null;
                callback.onShareResult(resp.errCode);
            }
            new KTVWXEventHandler().onResp(resp);
        } else if (respListener != null) {
            respListener.onResp(resp);
        }
        finish();
    }
}
