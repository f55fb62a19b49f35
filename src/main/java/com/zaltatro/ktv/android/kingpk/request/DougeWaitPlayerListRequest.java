/*
 * Fetches a DougeWaitPlayerList for one player, round and race, using the address behind
 * failWaitOthersPlayerUrl. The three ids go in as parameters, and the parsed list or the failure
 * details are passed to WaitPlayerListCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeWaitPlayerList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class DougeWaitPlayerListRequest extends BaseProtocol {
    public DougeWaitPlayerListRequest(Context context) {
        super(context);
    }

    /**
     * All three ids are required and sent unchecked. roundId is an int while playerId and raceId
     * are longs, and each is boxed to match its type.
     */
    public void requestWaitPlayers(long playerId, int roundId, long raceId, WaitPlayerListCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.failWaitOthersPlayerUrl;
        putParam("playerId", Long.valueOf(playerId));
        putParam("roundId", Integer.valueOf(roundId));
        putParam("raceId", Long.valueOf(raceId));
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<DougeWaitPlayerList>(DougeWaitPlayerList.class) {
                    @Override
                    public void onSuccess(DougeWaitPlayerList result, boolean fromCache) {
                        // Both handler methods tolerate a null callback, so passing null simply
                        // discards the outcome.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    public interface WaitPlayerListCallback extends ResponseListener<DougeWaitPlayerList> { }
}
