package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 取一份歌词的下载凭证：按歌词 id 查歌词，回答里的 accesskey 是下载这份歌词要带的凭证。
 */
public class LyricTokenRequest extends BaseProtocol {

    public LyricTokenRequest(Context context) {
        super(context);
    }

    public void requestToken(int lyricId, final TokenCallback callback) {
        putParam("id", lyricId);
        super.request(KtvUrlConfigKeys.lyricSearchUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.lyricSearchUrl),
                new ResponseHandler<LyricToken>(LyricToken.class) {
                    @Override
                    public void onSuccess(LyricToken result, boolean isCache) {
                        if (callback != null) {
                            callback.onTokenLoaded(result == null ? null : result.accesskey);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onTokenError(code, reason, protocolErr);
                        }
                    }
                });
    }

    public static class LyricToken {
        String accesskey;
    }

    public interface TokenCallback {
        void onTokenLoaded(String lyricDownloadToken);

        void onTokenError(int code, String errorMessage, ProtocolError errorData);
    }
}
