/*
 * Fetches the middle-page list of live rooms tied to one song and returns a MiddlePageRoomList.
 * The caller chooses the base-class type value through the constructor. The request goes out
 * through requestWithCallback, which also receives the caller's listener.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.enitity.MiddlePageRoomList;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class MiddlePageRoomRequest extends BaseRoomRequest {
    /**
     * httpType is forwarded to BaseRoomRequest untouched; the other request classes here hard-code
     * 0 or 1 instead.
     */
    public MiddlePageRoomRequest(Context context, int httpType) {
        super(context, httpType);
    }


    /**
     * 按歌曲获取中间页直播间列表
     */
    public void fetchMiddlePageRooms(final MiddlePageRoomCallback callback,
            int songId) {
        // song_id is the only parameter. The song id is sent as given with no range check, so zero
        // or negative values reach the server.
        addParam("song_id", Integer.valueOf(songId));
        final ConfigKey urlKey = KtvUrlConfigKeys.centerPageUrl;
        String url = ConfigUrls.getUrl(urlKey);

        super.requestWithCallback(urlKey, url, new ResponseHandler<MiddlePageRoomList>(MiddlePageRoomList.class) {
            @Override
            public void onSuccess(MiddlePageRoomList result, boolean paramBoolean) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, exception, error);
                }
            }
        }, callback);
    }

    public interface MiddlePageRoomCallback extends ResponseListener<MiddlePageRoomList> {
    }


}
