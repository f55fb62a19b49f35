/*
 * Fetches the competitor level for a player and passes the parsed KingPkCompetitorLevel to a
 * listener. Three fetchCompetitorLevel overloads funnel into one: the no-id form supplies the
 * signed-in user, and the Callback2 form widens to ResponseListener. The last form sends playerId
 * to playerLevelUrl and forwards the outcome. Both protocol hooks are overridden to true.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 用户的等级
 *
 */
public class KingPkCompetitorLevelProtocol extends BaseProtocol {

    public interface Callback2 extends ResponseListener<KingPkCompetitorLevel> {

    }

    public KingPkCompetitorLevelProtocol(Context context) {
        super(context);
    }

    /**
     * 默认是获取自己的等级
     *
     * @param callback
     */
    public void fetchCompetitorLevel(final Callback2 callback) {
        // Uses GlobalUser.getUserId() as the player, then chains into the long-plus-Callback2
        // overload.
        fetchCompetitorLevel(GlobalUser.getUserId(), callback);
    }

    /**
     * 用户的当前的等级
     *
     * @param userId
     * @param callback
     */
    public void fetchCompetitorLevel(long userId, final Callback2 callback) {
        // The cast is required. Without it, overload resolution would pick the most specific
        // match, this same Callback2 method, and the call would recurse until the stack overflows.
        fetchCompetitorLevel(userId, (ResponseListener<KingPkCompetitorLevel>) callback);
    }

    public void fetchCompetitorLevel(long userId, final ResponseListener<KingPkCompetitorLevel> listener) {
        ConfigKey key = KtvUrlConfigKeys.playerLevelUrl;
        // Any player id may be sent here, so this overload can query another user's level, not
        // only the signed-in one.
        putParam("playerId", userId);
        String url = ConfigUrls.getApiUrl(key);
        // The handler ignores isCacheData and drops both outcomes when listener is null.
        ResponseHandler<KingPkCompetitorLevel> handler = new ResponseHandler<KingPkCompetitorLevel>(
                KingPkCompetitorLevel.class) {

            @Override
            public void onSuccess(KingPkCompetitorLevel observable, boolean isCacheData) {
                if (listener != null) {
                    listener.onSuccess(observable);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (listener != null) {
                    listener.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, listener);
    }

    /**
     * Answers true to the needsCache hook for level lookups.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    /**
     * Answers true to the isSilentError hook for level lookups.
     */
    @Override
    protected boolean isSilentError() {
        return true;
    }
}
