package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 下载一份歌词：带歌词 id、凭证与歌曲 hash、id，回答里的 content 是歌词文件内容（base64）。
 */
public class LyricDownloadRequest extends BaseProtocol {

    public LyricDownloadRequest(Context context) {
        super(context);
    }

    public void download(String lyricId, String accessKey, String hash, int songId, final DownloadCallback callback) {
        putParam("id", lyricId);
        putParam("accesskey", accessKey);
        putParam("hash", hash);
        putParam("songId", songId);
        super.request(KtvUrlConfigKeys.lyricDownloadUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.lyricDownloadUrl),
                new ResponseHandler<LyricContent>(LyricContent.class) {
                    @Override
                    public void onSuccess(LyricContent result, boolean isCache) {
                        callback.onDownloaded(result == null ? null : result.content);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        callback.onFailed(code);
                    }
                });
    }

    public static class LyricContent {
        String content;
    }

    public interface DownloadCallback {
        void onDownloaded(String base64Content);

        void onFailed(int code);
    }
}
