/*
 * Asks the server for a room's element info and forwards the parsed ChatRoomEleInfo, or the
 * failure, to a ChatRoomEleCallback. Unlike the BaseRoomRequest subclasses, it extends
 * SignedProtocol directly and resolves its address with ConfigUrls.getApiUrl rather than getUrl.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.entity.ChatRoomEleInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class ChatRoomEleRequest extends SignedProtocol {

    public ChatRoomEleRequest(Context context) {
        super(context);
    }


    public void fetchChatRoomEleInfo(long roomId, final ChatRoomEleCallback callback) {
        // The key is spelled roomId here, not room_id as in the BaseRoomRequest subclasses; keep
        // that spelling when editing.
        addParam("roomId", Long.valueOf(roomId));
        final ConfigKey urlKey = KtvUrlConfigKeys.chatKtvRoomGetEleNumUrl;
        String url = ConfigUrls.getApiUrl(urlKey);
        super.requestInternal(urlKey, url, false, new ResponseHandler<ChatRoomEleInfo>(ChatRoomEleInfo.class) {
            @Override
            public void onSuccess(ChatRoomEleInfo data, boolean paramBoolean) {
                // A null callback still sends the request; the result is simply not delivered to
                // anyone.
                if (callback != null)
                    callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String exception, ProtocolError error) {
                if (callback != null)
                    callback.onFailure(errorCode, exception, error);
            }

        });

    }

    public interface ChatRoomEleCallback extends ResponseListener<ChatRoomEleInfo> {
    }
}
