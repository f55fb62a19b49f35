/*
 * Loads king PK song-selection data for a player as KingPkInfo through a signed request and closes
 * an APM timing entry on success. One overload accepts a KingPkInfoRequest.KingPkInfoCallback and
 * forwards to the ResponseListener overload, which builds the parameters and sends the request.
 * The optional singer filters are added only when they are positive. getApmEnum provides the APM
 * key read in the success handler.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 选歌页请求
 */
public class KingPkSelectSongRequest extends SignedProtocol {

    public KingPkSelectSongRequest(Context context) {
        super(context, 0);
    }

    public void requestSelectSong(final long playerId, final int lastSongId, final int singerId, final int singerId4Song, final KingPkInfoRequest.KingPkInfoCallback callback) {
        // The cast makes overload resolution choose the ResponseListener version; without it this
        // call would resolve to this same method and recurse without end.
        requestSelectSong(playerId, lastSongId, singerId, singerId4Song, (ResponseListener<KingPkInfo>) callback);
    }

    public void requestSelectSong(final long playerId, final int lastSongId, final int singerId, final int singerId4Song, final ResponseListener<KingPkInfo> callback) {
        final ConfigKey configUrlKey = KtvConfigKeys.songGuestPagingDuetMatchSongList;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        // playerId, lastSongId and useViewedReport are sent on every call, whatever their values;
        // only the two singer filters are conditional.
        putParam("playerId", playerId);
        putParam("lastSongId", lastSongId);
        putParam("useViewedReport", 1);// 表示使用已看上报
        // Zero or below means no filter, so the parameter is left out. For example, singerId 0
        // with singerId4Song 12 sends only singerId4Song=12.
        if (singerId > 0) {
            putParam("singerId", singerId);
        }
        if (singerId4Song > 0) {
            putParam("singerId4Song", singerId4Song);
        }

        super.requestWithCallback(configUrlKey, url, new ResponseHandler<KingPkInfo>(KingPkInfo.class) {
            @Override
            public void onSuccess(KingPkInfo kingPkInfo, boolean isSuccess) {
                // On success the APM entry is flagged first and then ended with -2L, the same
                // value KingPkPageRequest uses.
                ApmManager.getInstance().setFlag(KingPkSelectSongRequest.this.getApmEnum(), true);
                ApmManager.getInstance().markEnd(KingPkSelectSongRequest.this.getApmEnum(), -2L);
                if (callback != null) {
                    callback.onSuccess(kingPkInfo);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                // Failure is only relayed to the listener, and the APM entry is not touched on
                // this path.
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG;
    }

}
