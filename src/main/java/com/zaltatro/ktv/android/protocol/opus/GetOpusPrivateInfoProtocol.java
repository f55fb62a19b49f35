package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SGetOpusPrivateInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 一个作品对某个用户的私有信息（opusPrivateInfoV2），例如是否已收藏。
 */
public class GetOpusPrivateInfoProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(SGetOpusPrivateInfo result);

        void onFailure(int status, String errorMsg, ProtocolError errorType);
    }

    public GetOpusPrivateInfoProtocol(Context context) {
        super(context);
    }

    public void request(long opusId, long playerId, final Callback callback) {
        putParam("opusId", opusId);
        putParam("playerId", playerId);
        ConfigKey key = KtvConfigKeys.opusPrivateInfoV2;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<SGetOpusPrivateInfo>(SGetOpusPrivateInfo.class) {
            @Override
            public void onSuccess(SGetOpusPrivateInfo result, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }
}
