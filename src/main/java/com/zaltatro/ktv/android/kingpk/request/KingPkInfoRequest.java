/*
 * Fetches a KingPkInfo song page for a player, paging from the last song id and optionally
 * filtered by singer. Four fetchInfo overloads all end in the last one. The two without a source
 * argument pass 0, and the typed-callback variant widens its callback to ResponseListener. The
 * full overload adds parameters and issues the request. On success it marks the APM entry from
 * getApmEnum before forwarding to the callback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * PK选歌
 */

public class KingPkInfoRequest extends BaseProtocol {

    public interface KingPkInfoCallback extends ResponseListener<KingPkInfo> {

    }

    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG;
    }

    public KingPkInfoRequest(Context context) {
        super(context);
    }

    public void fetchInfo(final long userId, final int lastSongId, final int singerId, final int singerId4Song,
            final KingPkInfoCallback callback) {
        fetchInfo(userId, lastSongId, singerId, singerId4Song, 0, callback);
    }

    public void fetchInfo(final long userId, final int lastSongId, final int singerId, final int singerId4Song,
            int source,
            final KingPkInfoCallback callback) {
        // The cast to ResponseListener is required. Without it, overload resolution would pick
        // this same method, because it is more specific, and the call would recurse until the
        // stack overflows.
        fetchInfo(userId, lastSongId, singerId, singerId4Song, source, (ResponseListener<KingPkInfo>) callback);
    }

    public void fetchInfo(final long userId, final int lastSongId, final int singerId, final int singerId4Song,
            final ResponseListener<KingPkInfo> callback) {
        // source defaults to 0 here, the same default the first overload uses.
        fetchInfo(userId, lastSongId, singerId, singerId4Song, 0, callback);
    }

    public void fetchInfo(final long userId, final int lastSongId, final int singerId, final int singerId4Song,
            int source,
            final ResponseListener<KingPkInfo> callback) {
        ConfigKey configKey = KtvConfigKeys.songPagingDuetMatchSongList;
        String url = ConfigUrls.getApiUrl(configKey);
        putParam("playerId", userId);
        putParam("lastSongId", lastSongId);
        // useViewedReport is always 1. playerId, lastSongId and source are sent whatever their
        // values.
        putParam("useViewedReport", 1);
        putParam("source", source);
        // singerId and singerId4Song are each left out when 0 or negative, so a call with both set
        // to 0 sends no singer filter.
        if (singerId > 0) {
            putParam("singerId", singerId);
        }

        if (singerId4Song > 0) {
            putParam("singerId4Song", singerId4Song);
        }

        super.requestWithCallback(configKey, url, new ResponseHandler<KingPkInfo>(KingPkInfo.class) {
            @Override
            public void onSuccess(KingPkInfo response, boolean isFromCache) {
                // The qualified KingPkInfoRequest.this makes the APM calls use this request's
                // getApmEnum override, which is the song-selection entry, rather than any member
                // of the anonymous handler.
                ApmManager.getInstance().setFlag(KingPkInfoRequest.this.getApmEnum(), true);
                ApmManager.getInstance().markEnd(KingPkInfoRequest.this.getApmEnum(), -2L);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int failCode, String errMsg, ProtocolError errType) {
                if (callback != null) {
                    callback.onFailure(failCode, errMsg, errType);
                }
            }
        }, callback);
    }
}
