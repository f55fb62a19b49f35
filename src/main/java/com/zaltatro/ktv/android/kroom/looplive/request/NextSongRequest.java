/*
 * Fetches information about the next song for a room. requestNextSong sets the app agent, room id
 * and record id, then calls request2 on the URL under nextSongInfoUrl. It hands the
 * NextSongInfoRet, or the error, to the optional NextSongCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.looplive.entity.NextSongInfoRet;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取下一首歌信息
 */
public class NextSongRequest extends BaseRoomRequest {

    public NextSongRequest(Context context) {
        // This constructor passes 0 to the base class, where most sibling requests pass 1.
        super(context, 0);
    }

    /**
     * All three parameters are always sent. recordId is an int, while roomId is a long.
     */
    public void requestNextSong(String appAgent, long roomId, int recordId, final NextSongCallback callback) {
        putParam("app_agent", (Object) appAgent);
        putParam("room_id", roomId);
        putParam("record_id", recordId);

        ConfigKey configKey = KtvUrlConfigKeys.nextSongInfoUrl;
        String baseUrl = ConfigUrls.getBaseUrl(configKey);

        super.request2(configKey, baseUrl, new ResponseHandler<NextSongInfoRet>(NextSongInfoRet.class) {
            @Override
            public void onSuccess(NextSongInfoRet result, boolean isUsedCache) {
                // With a null callback the result is ignored.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg,
                                  ProtocolError err) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, err);
                }
            }
        });
    }

    public interface NextSongCallback extends ResponseListener<NextSongInfoRet> {

    }

}
