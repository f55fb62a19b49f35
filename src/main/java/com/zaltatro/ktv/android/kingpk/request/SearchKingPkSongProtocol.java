/*
 * Searches songs by keyword, optionally limited to one singer, and passes the parsed KingPkInfo
 * page to a KingPkSearchCallback. searchSongs sends the signed-in user id, keyword, page and a
 * fixed page size to guestSearchKingsSongUrl. The handler forwards the outcome unchanged.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 搜索歌曲
 */
public class SearchKingPkSongProtocol extends SignedProtocol {

    public SearchKingPkSongProtocol(Context context) {
        super(context);
    }

    /**
     * @param keyWord
     *            搜索的关键词
     * @param page
     *            页码
     * @param singerId
     *            查某一个歌手的歌曲，有歌手Id就传
     * @param callback
     */
    public void searchSongs(String keyWord, int page, int singerId, final KingPkSearchProtocol.KingPkSearchCallback callback) {
        // The same guest search key is used on every call, while the signed-in user's id is still
        // sent as playerId.
        ConfigKey key = KtvUrlConfigKeys.guestSearchKingsSongUrl;
        String url = ConfigUrls.getApiUrl(key);
        putParam("playerId", GlobalUser.getUserId());
        putParam("keyword", (Object) keyWord);
        putParam("page", page);
        // The page size is fixed at 50, so callers control paging only through page.
        putParam("pageSize", 50);
        // A singerId of 0 or below leaves singerId4Song out entirely. For example, 0 searches
        // across all singers, and 123 sends singerId4Song=123.
        if (singerId > 0) {
            putParam("singerId4Song", singerId);
        }
        // The response is parsed as KingPkInfo and handed to the callback type declared in
        // KingPkSearchProtocol.
        ResponseHandler<KingPkInfo> handler = new ResponseHandler<KingPkInfo>(KingPkInfo.class) {

            // The cache flag is ignored. With a null callback the result is discarded.
            @Override
            public void onSuccess(KingPkInfo observable, boolean isCacheData) {
                if (callback != null) {
                    callback.onSuccess(observable);
                }
            }

            @Override
            public void onFailure(int requestId, String srvCode, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(requestId, srvCode, error);
                }
            }
        };
        super.requestWithCallback(key, url, handler, callback);
    }


}
