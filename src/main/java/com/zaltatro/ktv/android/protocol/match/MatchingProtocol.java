package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.MatchMatchingEntity;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * pk比赛中的信息: 擂台正在进行(isRunning 为 1)时选手的匹配情况。refresh 为 true 时不读缓存。
 */
public class MatchingProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(MatchMatchingEntity entity);

        void onFail(int errorCode, String errorMsg, ProtocolError error);
    }

    public MatchingProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, boolean refresh, final Callback callback) {
        putParam("playerId", Long.valueOf(playerId));
        requestInternal(KtvUrlConfigKeys.pkingInfoV02Url, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.pkingInfoV02Url), !refresh,
                new ResponseHandler<MatchMatchingEntity>(MatchMatchingEntity.class) {
                    @Override
                    public void onSuccess(MatchMatchingEntity entity, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(entity);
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
}
