package com.zaltatro.ktv.android.share.entry;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 把微信分享的结果交给发起分享时登记的WxShareCallback（每次分享只回调一次）。
 */
public class KTVWXEventHandler implements IWXAPIEventHandler {

    public interface WxShareCallback {
        void onSuccess();

        void onCancel();

        void onFail();
    }

    private static WxShareCallback shareCallback;

    /**
     * Registers the callback of the share that is about to start, replacing an earlier one.
     */
    public static void setWxShareCallback(WxShareCallback callback) {
        shareCallback = callback;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxShareCallback callback = shareCallback;
        shareCallback = null;
        if (callback == null || resp == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFail();
        }
    }
}
