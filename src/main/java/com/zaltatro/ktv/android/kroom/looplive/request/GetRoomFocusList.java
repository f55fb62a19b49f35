/*
 * Loads a list of DynamicKRoomFocus items from one of two configured addresses, one for the search
 * page and one for a single song's page. getRoomFocusList chooses the config key and its
 * parameters, and request2 sends the request. The anonymous handler parses the string body with
 * Gson and hands the list to a KRoomFocusProtocol callback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.event.DynamicKRoomFocus;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.event.KRoomFocusProtocol;

import java.lang.reflect.Type;
import java.util.List;

public class GetRoomFocusList extends BaseRoomRequest {

    public GetRoomFocusList(Context context) {
        super(context, 0);
    }

    /**
     * Caching is switched on for this request; the handler below parses cached and fresh bodies
     * the same way.
     */
    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    @Override
    protected boolean keepEmptyResult() {
        return false;
    }

    /**
     * On the search page no parameters are added. Otherwise song_id is sent only when hashId is
     * non-zero, and the singer name and id only when song is non-null. So hashId 0 with a null
     * song sends the single-song request with no parameters.
     */
    public void getRoomFocusList(int hashId, Song song, boolean isSearchPage, final KRoomFocusProtocol.KRoomFocusCallback callback) {
        ConfigKey key;
        if (isSearchPage) {
            key = KtvUrlConfigKeys.searchPageKroomUrl;
        } else {
            if (hashId != 0) {
                putParam("song_id", hashId);
            }
            if (song != null) {
                putParam("singer", song.getSingerName());
                putParam("singer_id", song.getSingerId());
            }
            key = KtvUrlConfigKeys.singleSongPageKroomUrl;
        }
        super.request2(key, ConfigUrls.getBaseUrl(key), new ResponseHandler<String>(String.class) {
            @Override
            public void onSuccess(String result, boolean fromCache) {
                handleFocusBody(result, fromCache);
            }

            // The response is typed as String and parsed here with a TypeToken for
            // List<DynamicKRoomFocus>. The cache flag is not used. Gson returns null for a null
            // body, and that null is passed on to the callback.
            private void handleFocusBody(String body, boolean cache) {
                Type lstType = new TypeToken<List<DynamicKRoomFocus>>() {
                }.getType();
                Gson reader = new Gson();
                List<DynamicKRoomFocus> jsonData = (List<DynamicKRoomFocus>) reader.fromJson(body, lstType);

                if (callback != null) {
                    callback.onSuccess(jsonData);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }
}
