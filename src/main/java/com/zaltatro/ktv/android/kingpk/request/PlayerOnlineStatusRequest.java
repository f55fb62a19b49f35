/*
 * Queries the online status of several players in one call, passing their ids as a single string,
 * and relays the parsed DougePlayerOnlineStatusResponse. The key comes from KtvConfigKeys.
 * needsCache and isSilentError both return true, so this request uses the base class's caching and
 * silent-error handling.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougePlayerOnlineStatusResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class PlayerOnlineStatusRequest extends BaseProtocol {
    public PlayerOnlineStatusRequest(Context context) {
        super(context);
    }

    public void requestOnlineStatus(String playerIds, OnlineStatusCallback callback) {
        ConfigKey configKey = KtvConfigKeys.kingsUserIdleStatus;
        // playerIds goes out exactly as the caller formatted it; nothing here splits, trims or
        // null-checks it.
        putParam("playerIds", (Object) playerIds);
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<DougePlayerOnlineStatusResponse>(DougePlayerOnlineStatusResponse.class) {
                    @Override
                    public void onSuccess(DougePlayerOnlineStatusResponse result, boolean fromCache) {
                        // A cached response is forwarded the same way as a fresh one because
                        // fromCache is dropped, so this callback cannot tell a caller whether a
                        // status is live.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    public interface OnlineStatusCallback extends ResponseListener<DougePlayerOnlineStatusResponse> { }
}
