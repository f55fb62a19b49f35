package com.zaltatro.ktv.android.protocol.live;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.main.entity.LiveFocusRedPoint;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 关注的人里正在直播的人数（直播入口的红点角标）
 */
public class LiveFocusRedPointRequest extends BaseProtocol {

    public interface RedPointCallback {
        void onSuccess(LiveFocusRedPoint liveFocusRedPoint);

        void onFail(int errorCode, String errorMessage, ProtocolError error);
    }

    public LiveFocusRedPointRequest(Context context) {
        super(context);
    }

    public void request(long playerId, final RedPointCallback callback) {
        putParam("playerId", playerId);
        ConfigKey key = KtvConfigKeys.liveroomFocusLiveRedpoint;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<LiveFocusRedPoint>(LiveFocusRedPoint.class) {
            @Override
            public void onSuccess(LiveFocusRedPoint result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
