/*
 * Fetches the current K-song room information as a KingPkKRoomInfo through a signed request.
 * requestRoomInfo sends no parameters: it resolves the room-info URL by config key, and the
 * inherited requestWithCallback runs the call with a handler that parses into KingPkKRoomInfo. The
 * RoomInfoCallback, when not null, receives either the parsed object or the failure code, message
 * and error.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.KingPkKRoomInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 获取K歌当前房间信息请求
 */
public class KingPkRoomInfoRequest extends SignedProtocol {

    public KingPkRoomInfoRequest(Context context) {
        // Built with 0 as the second SignedProtocol argument, as KingPkSelectSongRequest is.
        super(context, 0);
    }

    public void requestRoomInfo(final RoomInfoCallback callback) {
        final ConfigKey configUrlKey = KtvUrlConfigKeys.getKRoomInfoUrl;
        String url = ConfigUrls.getApiUrl(configUrlKey);

        super.requestWithCallback(configUrlKey, url, new ResponseHandler<KingPkKRoomInfo>(KingPkKRoomInfo.class) {
            @Override
            public void onSuccess(KingPkKRoomInfo kingPkKRoomInfo, boolean isSuccess) {
                // Only the parsed object is forwarded, and the handler's boolean flag is
                // discarded.
                if (callback != null) {
                    callback.onSuccess(kingPkKRoomInfo);
                }
            }

            @Override
            public void onFailure(int i, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(i, msg, error);
                }
            }
        }, callback);
    }

    public interface RoomInfoCallback extends ResponseListener<KingPkKRoomInfo> {
    }

}
