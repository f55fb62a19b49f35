/*
 * Loads chat room info through SignedProtocol rather than BaseProtocol, with no parameters. The
 * three overridden hooks all return true, turning on the base class's cache, silent-error and
 * keep-empty-result behaviour for every instance; SignedProtocol decides what each of these does.
 * Results are parsed into DougeChatRoomInfo and forwarded to ChatRoomInfoCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeChatRoomInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class DougeChatRoomInfoRequest extends SignedProtocol {
    public DougeChatRoomInfoRequest(Context context) {
        // Passes 0 as SignedProtocol's second argument, where DougeFavoriteSongManageRequest
        // passes 1.
        super(context, 0);
    }

    public void requestChatRoomInfo(ChatRoomInfoCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.chatKtvRoomInfoUrl;
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<DougeChatRoomInfo>(DougeChatRoomInfo.class) {
                    @Override
                    public void onSuccess(DougeChatRoomInfo result, boolean fromCache) {
                        // Because caching is on, a cached result also reaches the caller here, and
                        // the fromCache flag is not passed on.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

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
        return true;
    }

    public interface ChatRoomInfoCallback extends ResponseListener<DougeChatRoomInfo> { }
}
