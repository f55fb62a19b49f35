/*
 * Requests the regional ranking for one opus of a song and passes the AreaRankAndLiveInfo result
 * on. queryAreaRank sets songId, opusId and playerId plus two fixed flags. It resolves the URL
 * from areaRankUrl through getApiUrl and sends the request with request2. The handler forwards
 * success or failure to an optional AreaRankCallback, and the callback itself is not given to the
 * base request.
 */
package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.AreaRankAndLiveInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 查询地区排名
 */
public class AreaRankProtocol extends BaseProtocol {

    public interface AreaRankCallback extends ResponseListener<AreaRankAndLiveInfo> {
    }
    
    public AreaRankProtocol(Context context) {
        super(context);
    }

    public void queryAreaRank(int songId, long opusId, long playerId, final AreaRankCallback callback) {
        putParam("songId", Integer.valueOf(songId));
        putParam("opusId", Long.valueOf(opusId));
        putParam("playerId", Long.valueOf(playerId));
        // type is always sent as 1 and is_grabmic as the string "1". Callers cannot change either
        // value through this method.
        putParam("type", Integer.valueOf(1));
        putParam("is_grabmic", (Object) "1");
        ConfigKey configKey = KtvUrlConfigKeys.areaRankUrl;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<AreaRankAndLiveInfo>(AreaRankAndLiveInfo.class) {

                    @Override
                    public void onSuccess(AreaRankAndLiveInfo result, boolean fromCache) {
                        // The fromCache flag is dropped, so the caller cannot tell a cached result
                        // from a fresh one.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        // Status code, message and ProtocolError pass through unchanged. With a
                        // null callback both outcomes are silently ignored.
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                }
        );
    }
}
