package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 录歌页的歌曲问题反馈（feedBackUrl）：歌曲 id、伴奏文件名和 hash、问题类型、说明、用户 id 和反馈来源
 * （source）。服务端收下时回答 true。
 */
public class LyricErrorRequest extends BaseProtocol {

    public interface LyricErrorCallback {
        void onSuccess(Boolean co);

        void onFail(int cmd, String errorMsg, ProtocolError error);
    }

    public LyricErrorRequest(Context context) {
        super(context);
    }

    public void submit(int songId, String fileName, String hash, String errorType, String explain, long userId,
                       int source, final LyricErrorCallback callback) {
        putParam("songId", songId);
        putParam("fileName", fileName);
        putParam("hash", hash);
        putParam("reason", errorType);
        putParam("other", explain);
        putParam("playerId", userId);
        putParam("source", source);
        super.request(KtvUrlConfigKeys.feedBackUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.feedBackUrl),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFail(code, reason, protocolErr);
                        }
                    }
                });
    }
}
