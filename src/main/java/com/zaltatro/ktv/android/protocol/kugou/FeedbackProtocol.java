package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 伴奏（歌曲）问题反馈（feedBackUrl）：伴奏的类型和 id、从哪里来（路径-页签）、勾选的问题类型（逗号隔开）、
 * 用户写的原因、用户 id 和平台。
 */
public class FeedbackProtocol extends BaseProtocol {

    public FeedbackProtocol(Context context) {
        super(context);
    }

    public void submit(int accompanyType, String sourceKey, String accompanyId, String feedbackTypes,
                       String reason, long userId, int platform, final Callback callback) {
        putParam("type", accompanyType);
        putParam("source", sourceKey);
        putParam("id", accompanyId);
        putParam("feedbackType", feedbackTypes);
        putParam("reason", reason);
        putParam("playerId", userId);
        putParam("platform", platform);
        super.request(KtvUrlConfigKeys.feedBackUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.feedBackUrl),
                new ResponseHandler<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFail(code, reason, protocolErr);
                        }
                    }
                });
    }

    public interface Callback {
        void onSuccess(Object result);

        void onFail(int code, String msg, ProtocolError error);
    }
}
