/*
 * Fetches a room's red packet settings for a given user and returns a RedPacketSettings through a
 * RedPacketSettingsCallback. Both ids come from the caller. The URL is resolved from
 * topSongSettingKey, and the request goes out through request2.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.RedPacketSettings;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取直播间红包配置
 */
public class RedPacketSettingsRequest extends BaseRoomRequest {

    public RedPacketSettingsRequest(Context context) {
        // Passes 0 to the base class, whereas RedPacketStatusRequest passes 1.
        super(context, 0);
    }

    public void fetchRedPacketSettings(long user_id, long room_id, final RedPacketSettingsCallback callback) {
        addParam("user_id", Long.valueOf(user_id));
        addParam("room_id", Long.valueOf(room_id));

        // The settings URL is keyed by topSongSettingKey, so changing what that key resolves to
        // changes where this request is sent.
        final ConfigKey urlKey = KtvUrlConfigKeys.topSongSettingKey;
        String url = ConfigUrls.getUrl(urlKey);
        super.request2(urlKey, url, new ResponseHandler<RedPacketSettings>(RedPacketSettings.class) {
            @Override
            public void onSuccess(RedPacketSettings result, boolean paramBoolean) {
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
        });
    }

    @Override
    protected boolean needsCache() {
        return false;
    }


    public interface RedPacketSettingsCallback extends ResponseListener<RedPacketSettings> {
    }
}
