/*
 * Manages a song in the player's favourites, either as a callback request or as an Rx Observable.
 * requestFavoriteSongManage sends playerId, songId and type through SignedProtocol and relays the
 * parsed result. toggleFavoriteSong wraps that call: without a player id it emits false and makes
 * no request; otherwise it builds a request with the global user's id inside subscribe and maps
 * the result to a Boolean.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeFavoriteSongManageResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ProtocolUtils;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

import rx.Observable;
import rx.functions.Func1;

public class DougeFavoriteSongManageRequest extends SignedProtocol {
    public DougeFavoriteSongManageRequest(Context context) {
        super(context, 1);
    }

    /**
     * Takes a plain ResponseListener rather than a nested callback type, so the Observable path
     * can pass its own listener straight in.
     */
    public void requestFavoriteSongManage(long playerId, int songId, int type, ResponseListener<DougeFavoriteSongManageResult> callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("songId", Integer.valueOf(songId));
        // type is sent as given; this class gives its values no meaning.
        putParam("type", Integer.valueOf(type));
        ConfigKey configKey = KtvUrlConfigKeys.songCollectionManageUrl;
        requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<DougeFavoriteSongManageResult>(DougeFavoriteSongManageResult.class) {
                    @Override
                    public void onSuccess(DougeFavoriteSongManageResult result, boolean fromCache) {
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    public static Observable<Boolean> toggleFavoriteSong(final int songId, final int type) {
        // When GlobalUser has no player id, callers get a single false instead of an error.
        if (!GlobalUser.hasPlayerId()) return Observable.just(false);
        return ProtocolUtils.toObservable(false, new ProtocolUtils.EmptyProtocolTask<DougeFavoriteSongManageResult>() {
            @Override
            public void subscribe(ResponseListener<DougeFavoriteSongManageResult> listener) {
                // The base subscribe gets the listener before the request starts, so it is in
                // place before any answer can arrive.
                super.subscribe(listener);
                // A new request object is created each time subscribe runs, so parameters put by
                // one call never mix with another's.
                new DougeFavoriteSongManageRequest(null).requestFavoriteSongManage(GlobalUser.getUserId(), songId, type, listener);
            }
        }).map(new Func1<DougeFavoriteSongManageResult, Boolean>() {
            @Override
            public Boolean call(DougeFavoriteSongManageResult result) {
                return isSuccess(result);
            }

            // True only for a non-null result whose isSuccess() is true; a null result maps to
            // false rather than an error.
            private boolean isSuccess(DougeFavoriteSongManageResult result) {
                if (result != null && result.isSuccess()) {
                    return true;
                }
                return false;
            }

        });
    }
}
