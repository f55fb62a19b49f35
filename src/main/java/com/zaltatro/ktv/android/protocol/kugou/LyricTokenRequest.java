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

    /**
     * 按歌曲找歌词：同一个歌词搜索接口按歌曲 hash、歌曲 id、“歌手 - 歌名”与时长（毫秒）查，回答里是最合适的一份歌词的
     * id 与下载凭证。
     */
    public void searchLyric(String hash, int songId, String keyword, long duration, final SearchCallback callback) {
        putParam("hash", hash);
        putParam("songId", songId);
        putParam("keyword", keyword);
        putParam("duration", duration);
        super.request(KtvUrlConfigKeys.lyricSearchUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.lyricSearchUrl),
                new ResponseHandler<LyricToken>(LyricToken.class) {
                    @Override
                    public void onSuccess(LyricToken result, boolean isCache) {
                        if (callback != null) {
                            callback.onLyricFound(result == null ? null : result.id, result == null ? null : result.accesskey);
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
        /** 歌词 id：按歌曲查时才有 */
        String id;
        String accesskey;
    }

    public interface TokenCallback {
        void onTokenLoaded(String lyricDownloadToken);

        void onTokenError(int code, String errorMessage, ProtocolError errorData);
    }

    public interface SearchCallback {
        void onLyricFound(String lyricId, String lyricDownloadToken);

        void onTokenError(int code, String errorMessage, ProtocolError errorData);
    }
}
