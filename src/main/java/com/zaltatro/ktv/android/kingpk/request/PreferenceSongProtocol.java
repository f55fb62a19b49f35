/*
 * Reports which King PK songs the user has viewed and returns the server's preference-song reply.
 * The request collects the non-null songs' IDs into one comma-separated parameter and sends it
 * only when at least one ID was collected.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.KingPKPreferenceSongResponse;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

public class PreferenceSongProtocol extends BaseProtocol {
    public PreferenceSongProtocol(Context context) {
        super(context);
        // Every request made through this instance uses this 5000 timeout on the shared
        // httpClient.
        this.httpClient.setTimeout(5000);
    }


    public void requestPreferenceSongs(List<KingPkSongInfo> viewedSongs, PreferenceSongCallback callback) {
        ConfigKey key = KtvUrlConfigKeys.kingReportViewedSongUrl;
        String url = ConfigUrls.getApiUrl(key);
        // This stays null until the first non-null song is seen, and that null value is what marks
        // that nothing is to be sent.
        String songIds = null;
        if (!CollectionUtils.isEmpty(viewedSongs)) {
            // IDs are joined in list order and null entries are skipped. For example, songs with
            // IDs 12, null and 34 give "12,34".
            for(KingPkSongInfo songInfo : viewedSongs) {
                if (songInfo == null) {
                    continue;
                }
                if (songIds == null) {
                    songIds = String.valueOf(songInfo.getSongId());
                } else {
                    songIds = songIds + "," + String.valueOf(songInfo.getSongId());
                }
            }
        }
        // A null or empty list, or one holding only nulls, returns here without any request. The
        // callback is then never called, neither onSuccess nor onFailure.
        if (songIds == null) {
            return;
        }
        putParam("viewedSongIds", StringUtils.isEmpty(songIds)? "0" : songIds);
        // Both handler methods forward only when the callback is non-null.
        super.requestWithCallback(key, url, new ResponseHandler<KingPKPreferenceSongResponse>(KingPKPreferenceSongResponse.class) {
            @Override
            public void onSuccess(KingPKPreferenceSongResponse response, boolean isCache) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        }, callback);
    }

    public interface PreferenceSongCallback extends ResponseListener<KingPKPreferenceSongResponse> {

    }
}
