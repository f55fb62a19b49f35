/*
 * Requests one page of the king PK song-selection list for a player and times it with ApmManager.
 * requestPage starts an APM mark and writes playerId, type and page as parameters. It then issues
 * a signed request to the paged duet-match song list endpoint. On success the APM entry is flagged
 * and ended before the KingPkInfo reaches the listener, and on failure only the listener is
 * notified. getApmEnum supplies the key used by every mark.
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
 * 选歌页分页请求
 */
public class KingPkPageRequest extends SignedProtocol {
    public KingPkPageRequest(Context context) {
        // The second SignedProtocol argument is 1 here, while the select-song and room-info
        // requests pass 0.
        super(context, 1);
    }

    public void requestPage(final long playerId, final int type, final int page, final ResponseListener<KingPkInfo> callback) {
        // The start mark is set before the request goes out, so the markEnd in the success handler
        // spans the whole round trip; start and end use the same -2L value.
        ApmManager.getInstance().markStart(getApmEnum(), -2L);

        final ConfigKey configUrlKey = KtvConfigKeys.songGuestPagingDuetMatchSongListV3V2;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        putParam("playerId", playerId);
        putParam("type", type);
        putParam("page", page);

        super.requestWithCallback(configUrlKey, url, new ResponseHandler<KingPkInfo>(KingPkInfo.class) {
            @Override
            public void onSuccess(KingPkInfo kingPkInfo, boolean isSuccess) {
                // KingPkPageRequest.this is required because getApmEnum is called from inside the
                // anonymous handler; setFlag runs before markEnd.
                ApmManager.getInstance().setFlag(KingPkPageRequest.this.getApmEnum(), true);
                ApmManager.getInstance().markEnd(KingPkPageRequest.this.getApmEnum(), -2L);
                if (callback != null) {
                    callback.onSuccess(kingPkInfo);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    @Override
    protected ApmDataEnum getApmEnum() {
        // This is the same APM key KingPkSelectSongRequest returns, so both requests record under
        // one entry.
        return ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG;
    }
}
