/*
 * Loads a player's relation main info list, using a separate endpoint when the player is the
 * signed-in user, and can answer from cached data instead of issuing a fresh request.
 * requestMainInfo sets the isSelf field first. That field then picks the config key and is
 * reported through onSelfResolved just before onSuccess. It also drives the isCdnUrl override.
 * needsCache and isSilentError are overridden to return true for every request.
 */
package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.relation.RelationMainInfoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class RelationMainInfoProtocol extends SignedProtocol  {
    /**
     * Per-instance state, overwritten by every requestMainInfo call and read later by the response
     * handler and by isCdnUrl.
     */
    private boolean isSelf = false;
    public static interface RelationMainInfoCallback extends ResponseListener<RelationMainInfoList> {
        /**
         * Called immediately before onSuccess on each success, never on failure.
         */
        void onSelfResolved(boolean isSelf);
    }

    public RelationMainInfoProtocol(Context context) {
        super(context);
    }

    private static final LongSparseArray<RelationMainInfoList> mainInfoCache = new LongSparseArray();

    /**
     * Always passes false for the cache flag, so this entry point never takes the cached-data
     * branch below.
     */
    public void fetchMainInfo(long uid, int type, RelationMainInfoCallback callback) {
        requestMainInfo(false, uid, type, callback);
    }

    public void requestMainInfo(boolean mainInfoCache, long uid, int type,
                                final RelationMainInfoCallback callback) {
        // Compared by id against GlobalUser. For example, a uid equal to the current user's id
        // selects dougeSweeteRlOfOnesHost instead of dougeSweeteRlOfOnes.
        isSelf = uid == GlobalUser.getUserId();

        putParam("playerId", uid);
        putParam("type", type);

        ConfigKey configKey = KtvConfigKeys.dougeSweeteRlOfOnes;
        if (isSelf) {
            configKey = KtvConfigKeys.dougeSweeteRlOfOnesHost;
        }

        String url = ConfigUrls.getApiUrl(configKey);

        ResponseHandler handler = new ResponseHandler<RelationMainInfoList>(RelationMainInfoList.class) {
            @Override
            public void onSuccess(RelationMainInfoList result, boolean isCachedData) {
                if (callback != null) {
                    // Reads the field when the response arrives, not a copy taken at request time.
                    // If a later request on the same instance changed isSelf in between, that
                    // newer value is what gets reported.
                    callback.onSelfResolved(RelationMainInfoProtocol.this.isSelf);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorType, errorMsg, error);
                }
            }
        };

        // The cached branch runs only when the flag is true and getCachedData for the chosen key
        // returns non-empty text. In that case the handler is installed with setListener and
        // request3 is used. Otherwise a normal request is made with the URL built from the same
        // key.
        if (mainInfoCache && !TextUtils.isEmpty(getCachedData(configKey))) {
            setListener(handler);
            request3(configKey);
        } else {
            super.requestWithCallback(configKey, url, handler, callback);
        }
    }

    @Override
    protected void request3(ConfigKey callUrl) {
        super.request3(callUrl);
    }

    @Override
    protected boolean isCdnUrl(String url) {
        // True when viewing another player's info, false for the current user's own.
        return !isSelf;
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }
}
