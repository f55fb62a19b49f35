package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SGetOpusList_V2;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 一个用户公开的作品，按页取（page 从 1 开始，每页 pageSize 个），带作品总数。
 */
public class OpusListProtocol extends BaseProtocol {

    public interface OpusListCallback extends ResponseListener<SGetOpusList_V2> {
    }

    public OpusListProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, int page, int pageSize, final OpusListCallback callback) {
        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey key = KtvConfigKeys.opus8OpusListV2;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<SGetOpusList_V2>(SGetOpusList_V2.class) {
            @Override
            public void onSuccess(SGetOpusList_V2 result, boolean fromCache) {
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
