/*
 * Loads pages of hot record songs, either from the network or from the cache for the
 * HOT_RECORD_SONG key, and delivers a TopHotSongList to a HotSongCallbacks.Callback. Both paths
 * store the requested page so that isFirstPage reflects it. request also times the call and marks
 * it successful with ApmManager.
 */
package com.zaltatro.ktv.android.recordapiimpl.protocol;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.constant.ConfigKeys;
import com.zaltatro.ktv.android.common.constant.UrlConstants;
import com.zaltatro.ktv.android.protocol.base.KtvProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.song.HotSongCallbacks;

public class HotRecordSongProtocol extends KtvProtocol {

    /**
     * 当前请求的页码
     */
    private int page = 0;

    public HotRecordSongProtocol(Context context) {
        super(context);
    }

    public void request(int size, int page, final HotSongCallbacks.Callback callback) {
        addParam("size", size);
        addParam("page", page);
        this.page = page;

        ConfigKey configKey = ConfigKeys.HOT_RECORD_SONG;
        String url = UrlConstants.getHotRecordSongUrl(configKey);
        super.request(configKey, url, new ResponseHandler(
                TopHotSongList.class) {
            @Override
            public void onResponse(Object songList, boolean outer) {
                success((TopHotSongList) songList, outer);
            }

            public void success(TopHotSongList songList, boolean outer) {
                // APM success and the end of timing are recorded before the null check, so a null
                // body still counts as a success there.
                ApmManager.getInstance().setSuccess(ApmDataEnum.APM_BABU_SONG_HOT, true);
                ApmManager.getInstance().endTiming(ApmDataEnum.APM_BABU_SONG_HOT, -2L);
                if (callback != null) {
                    if (songList != null) {
                        callback.onSuccess(songList);
                    } else {
                        // A null body is turned into a failure with code -1 and
                        // ProtocolError.protocol, so callers get onFail instead of a null list.
                        onFail(-1, "获取热门歌曲数据失败",
                                ProtocolError.protocol);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg,
                                     ProtocolError serverError) {
                if (callback != null)
                    callback.onFail(errCode, errMsg,
                            serverError);
            }
        });
        ApmManager.getInstance().startTiming(ApmDataEnum.APM_BABU_SONG_HOT, -2L);
    }

    /**
     * Reads the cached response for the same key instead of calling the network, so the handler is
     * set before loadCache runs. A null cached entity is dropped silently rather than reported as
     * a failure, and no timing is recorded.
     */
    public void getCache(int size, int page, final HotSongCallbacks.Callback callback) {
        addParam("size", size);
        addParam("page", page);
        this.page = page;

        ConfigKey configKey = ConfigKeys.HOT_RECORD_SONG;
        setResponseHandler(new ResponseHandler(TopHotSongList.class) {
            @Override
            public void onResponse(Object entity, boolean outer) {
                success((TopHotSongList) entity, outer);
            }

            public void success(TopHotSongList entity, boolean outer) {
                if (callback != null && entity != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError serverError) {
                if (callback != null)
                    callback.onFail(errCode, errMsg, serverError);
            }
        });
        loadCache(configKey);
    }

    public interface Callback extends ProtocolCallback<TopHotSongList> {

    }

    @Override
    protected boolean isFirstPage() {
        return page == 0;
    }

    @Override
    protected ApmDataEnum getAPMDataEnum() {
        return ApmDataEnum.APM_BABU_SONG_HOT;
    }

}
