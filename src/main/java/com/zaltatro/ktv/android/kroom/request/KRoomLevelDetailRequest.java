/*
 * Fetches a player's level detail for a given level type and returns the parsed KRoomLevelDetail
 * through a raw ResponseListener. Unlike the room requests beside it, it extends BaseProtocol
 * directly, so none of BaseRoomRequest's parameter, header, encryption or signing overrides apply.
 * Its URL comes from ConfigUrls.getApiUrl rather than getBaseUrl.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.KRoomLevelDetail;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class KRoomLevelDetailRequest extends BaseProtocol {
    public void fetchLevelDetail(final ResponseListener callback, int levelType, long userId) {
        // The user id is sent under the key playerId, not user_id as in the room requests.
        putParam("playerId", Long.valueOf(userId));
        putParam("levelType", Integer.valueOf(levelType));
        ConfigKey key = KtvUrlConfigKeys.giftPlayerLevelDetailUrl;
        // Because callback is a raw ResponseListener, the KRoomLevelDetail is passed on without a
        // type check. A null callback is skipped for both outcomes.
        request2(key, ConfigUrls.getApiUrl(key), new ResponseHandler<KRoomLevelDetail>(KRoomLevelDetail.class) {
            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onSuccess(KRoomLevelDetail response, boolean update) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override // com.zaltatro.ktv.android.protocol.base.ResponseHandler
            public void onFailure(int errCode, String result, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errCode, result, error);
                }
            }
        });
    }

    @Override // com.zaltatro.ktv.android.protocol.base.BaseProtocol
    protected boolean needsCache() {
        return false;
    }


    public KRoomLevelDetailRequest(Context context) {
        // No login mode is passed here, unlike the BaseRoomRequest subclasses.
        super(context);
    }

    public interface KRoomLevelDetailCallback extends ResponseListener {
    }
}
