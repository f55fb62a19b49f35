/*
 * Fetches one page of hot songs and passes the parsed TopHotSongList to a TopHotSongCallback.
 * requestTopHotSongs records the page in a field, puts page and size, and sends through
 * requestWithCallback on the base URL of its config key. needsCache reads that field, so only page
 * 1 is cached.
 */
package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class TopHotSongRequest extends SignedProtocol {

    public TopHotSongRequest(Context context) {
        super(context, 0);
    }

    /**
     * Holds the page of the latest requestTopHotSongs call. It is set before the request is sent,
     * so needsCache sees the current page.
     */
    private int page;

    public void requestTopHotSongs(int page, int pageSize, final TopHotSongCallback callback) {
        this.page = page;
        putParam("page", page);
        putParam("size", pageSize);
        ConfigKey configKey = KtvUrlConfigKeys.youngSongListUrl;
        super.requestWithCallback(configKey, ConfigUrls.getBaseUrl(configKey), new com.zaltatro.ktv.android.protocol.base.ResponseHandler<TopHotSongList>(TopHotSongList.class) {

            @Override
            public void onSuccess(TopHotSongList t, boolean isRefresh) {
                // callback is used without a null check on both outcomes, so callers must pass a
                // non-null callback.
                callback.onSuccess(t);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                callback.onFailure(errorCode, errorMsg, error);
            }

        }, callback);
    }

    @Override
    protected boolean needsCache() {
        // For example, page 1 gives true, while page 0 or page 2 gives false.
        return page == 1;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    public static interface TopHotSongCallback extends ResponseListener<TopHotSongList>{
    }

}
