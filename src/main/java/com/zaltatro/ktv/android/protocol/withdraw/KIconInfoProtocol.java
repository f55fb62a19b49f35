/*
 * Requests a player's details from the endpoint behind kcoinDetailUrl and hands the parsed
 * KIconInfo, or the failure status, message and error kind, to an optional callback.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.KIconInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * @类说明：获取魂币信息
 */
public class KIconInfoProtocol extends BaseProtocol {

    public void getKIconInfo(long playerId, final KIconInfoCallback callback) {
        // The player id is the only parameter this request stages.
        putParam("playerId", playerId);

        ConfigKey key = KtvUrlConfigKeys.kcoinDetailUrl;
        // The caller's callback is passed to requestWithCallback as well as the handler, which
        // drops fromCache and does nothing when callback is null.
        super.requestWithCallback(key, ConfigUrls.getUrlI(key), new ResponseHandler<KIconInfo>(KIconInfo.class) {

            @Override
            public void onSuccess(KIconInfo data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(status, msg, error);
                }
            }
        }, callback);
    }

    /**
     * Only fixes the result type to KIconInfo.
     */
    public interface KIconInfoCallback extends ResponseListener<KIconInfo> {
    }

    public KIconInfoProtocol(Context context) {
        super(context);
    }
}
