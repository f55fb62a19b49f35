/*
 * Loads a page of duet match songs for a player and passes the parsed KingPkInfo to a listener.
 * fetchSelectSong starts an APM measurement under APM_KTV_KING_PK_SELECT_SONG and sends anchorId,
 * type and page to songPagingDuetMatchSongListV3. The handler ends that measurement on success.
 * Failure is passed on without closing it.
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
 * 豆哥选歌P歌曲目
 *
 */
public class KingPkSelectSongProtocol extends SignedProtocol {

    public KingPkSelectSongProtocol(Context context) {
        super(context);
    }

    public void fetchSelectSong(long anchorId, int type, int page, final ResponseListener<KingPkInfo> listener) {
        // The mark is opened before any request work, and the handler closes it. Both sides read
        // getApmEnum(), so changing that override moves the start and the end together.
        ApmManager.getInstance().markStart(getApmEnum(), -2L);
        ConfigKey key = KtvConfigKeys.songPagingDuetMatchSongListV3;
        String url = ConfigUrls.getApiUrl(key);
        // The anchorId is sent under the name playerId. The type and page values are passed
        // through unchecked.
        putParam("playerId", anchorId);
        putParam("type", type);
        putParam("page", page);


        super.requestWithCallback(key, url, new ResponseHandler<KingPkInfo>(KingPkInfo.class) {

            @Override
            public void onSuccess(KingPkInfo message, boolean isCacheData) {
                // Qualified with the outer instance so the select-song enum is used, not any
                // same-named method the handler type might declare. The -2L argument matches the
                // one given to markStart.
                ApmManager.getInstance().setFlag(KingPkSelectSongProtocol.this.getApmEnum(), true);
                ApmManager.getInstance().markEnd(KingPkSelectSongProtocol.this.getApmEnum(), -2L);
                if (listener != null) {
                    listener.onSuccess(message);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (listener != null) {
                    listener.onFailure(requestId, srvCode, error);
                }
            }
        }, listener);
    }

    /**
     * Feeds both markStart and markEnd, pairing them under one APM constant.
     */
    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_KING_PK_SELECT_SONG;
    }


}
