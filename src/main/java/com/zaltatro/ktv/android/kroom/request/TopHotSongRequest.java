/*
 * Loads a page of hot songs, optionally for one singer, and returns a TopHotSongList through
 * TopHotSongCallback. It extends SignedProtocol, reports its errors as silent, and asks for
 * caching only on page 0 through a pageNumber field that loadTopHotSongs sets before dispatch. The
 * request goes through requestWithCallback with a URL from ConfigUrls.getUrlH, and the callback is
 * also passed to that call. A null parsed response is turned into a failure so that callers never
 * get onSuccess(null).
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.dto.sing.song.songs.TopHotSongList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class TopHotSongRequest extends SignedProtocol {

    public interface TopHotSongCallback extends ResponseListener<TopHotSongList> {}

    public TopHotSongRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected boolean isSilentError() {
        // Returning true marks every error from this request as silent in the base class's error
        // handling.
        return true;
    }

    @Override
    protected boolean needsCache() {
        // Caching applies only to the first page: pageNumber 0 gives true, page 3 gives false.
        return pageNumber == 0;
    }

    /**
     * Holds the page of the latest call; it is read by needsCache.
     */
    private int pageNumber = 0;

    public void loadTopHotSongs(int pageSize, int pageNumber, int singerId, final TopHotSongCallback callback) {
        putParam("size", pageSize);
        putParam("page", pageNumber);
        putParam("singerId", singerId);
        // Set before requestWithCallback so that needsCache reflects this page rather than the
        // previous one.
        this.pageNumber = pageNumber;

        // The URL comes from getUrlH rather than the getBaseUrl used by the other requests, and
        // the callback is passed alongside the handler.
        super.requestWithCallback(KtvUrlConfigKeys.chatKtvRoomHotSongsUrl ,
                ConfigUrls.getUrlH(KtvUrlConfigKeys.chatKtvRoomHotSongsUrl),
                new ResponseHandler<TopHotSongList>(TopHotSongList.class) {
                    @Override
                    public void onSuccess(TopHotSongList response, boolean isFullData) {
                        // Checked first, so with no callback even a null response does nothing.
                        if (callback == null) {
                            return;
                        }
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            // A null body is routed into this handler's own onFailure with code -1
                            // and ProtocolError.protocol, so it reaches the caller as an ordinary
                            // failure.
                            onFailure(-1, "获取热门歌曲数据失败", ProtocolError.protocol);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFailure(errorCode, error, protocolError);
                        }
                    }
                }, callback);
    }
}
