package com.zaltatro.ktv.android.song;

import android.content.Context;
import android.util.Base64;

import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.LyricDownloadRequest;
import com.zaltatro.ktv.android.protocol.kugou.LyricTokenRequest;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;

import java.io.File;
import java.util.List;

/**
 * 歌词文件：按歌词 id 存在歌词目录下；带下载凭证下载一份歌词，写成本地文件后交给回调。
 */
public class KtvLyricHelper {

    /** 下载失败：回答里没有内容，或内容写不成文件。 */
    public static final int ERROR_NO_CONTENT = -1;
    public static final int ERROR_WRITE = -2;

    public static class LyricParam {
        final String hash;
        final int songId;
        final String lyricId;

        LyricParam(String hash, int songId, String lyricId) {
            this.hash = hash;
            this.songId = songId;
            this.lyricId = lyricId;
        }
    }

    public interface LyricCallback {
        void onSuccess(String lyricPath, String lyricId);

        void onFail(int errCode);
    }

    private static final String LYRIC_ID_KEY = "ktv_lyric_id_of_hash_";

    /** 这首歌 (按伴奏 hash) 之前搜到并已下载的歌词文件, 没有时为 null */
    public static String getLocalLyricPath(String hash) {
        String lyricId = KtvPreferences.getString(LYRIC_ID_KEY + hash, "");
        if (lyricId == null || lyricId.length() == 0) {
            return null;
        }
        String path = getLyricPath(lyricId);
        return new File(path).exists() ? path : null;
    }

    /** 这首歌的歌词偏移 (毫秒): 歌词表里这份歌词记下的偏移, 没有记录时 0 */
    public static long getLyricAdjust(String hash) {
        String lyricId = KtvPreferences.getString(LYRIC_ID_KEY + hash, "");
        if (lyricId == null || lyricId.length() == 0) {
            return 0L;
        }
        List<LyricInfo> rows = LocalDbHelper.getLyricsByLrcId(lyricId, 0);
        return rows == null || rows.isEmpty() ? 0L : rows.get(0).getAdjust();
    }

    public static String getLyricPath(String lyricId) {
        return KtvConfig.krcDir + lyricId + ".krc";
    }

    /** adjust（歌词时间校正）在显示时才用，下载不带它。 */
    public static LyricParam createLyricParam(String hash, int songId, String lyricId, long adjust) {
        return new LyricParam(hash, songId, lyricId);
    }

    /** callback may be null: the lyric is then only fetched into the lyric folder. */
    public static void downloadLyric(Context context, final LyricParam param, String token, final LyricCallback givenCallback) {
        final LyricCallback callback = givenCallback != null ? givenCallback : new LyricCallback() {
            @Override
            public void onSuccess(String lyricPath, String lyricId) {
            }

            @Override
            public void onFail(int errCode) {
            }
        };
        new LyricDownloadRequest(context).download(param.lyricId, token, param.hash, param.songId,
                new LyricDownloadRequest.DownloadCallback() {
                    @Override
                    public void onDownloaded(String base64Content) {
                        if (base64Content == null || base64Content.length() == 0) {
                            callback.onFail(ERROR_NO_CONTENT);
                            return;
                        }
                        byte[] bytes;
                        try {
                            bytes = Base64.decode(base64Content, Base64.DEFAULT);
                        } catch (IllegalArgumentException e) {
                            callback.onFail(ERROR_NO_CONTENT);
                            return;
                        }
                        String path = getLyricPath(param.lyricId);
                        FileUtils.createDirectory(KtvConfig.krcDir, 0);
                        if (FileUtils.writeBytes(path, bytes)) {
                            callback.onSuccess(path, param.lyricId);
                        } else {
                            callback.onFail(ERROR_WRITE);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onFail(code);
                    }
                });
    }

    /**
     * 不知道歌词 id 的歌：按歌曲（hash、id、歌手与歌名、时长）搜出一份歌词和它的凭证，再下载它；
     * 搜不到时以 {@link #ERROR_NO_CONTENT} 失败。
     */
    public static void searchLyric(final Context context, final int songId, String singerName, String songName,
                                   long duration, final String hash, final LyricCallback callback) {
        String keyword = singerName == null ? songName : singerName + " - " + songName;
        new LyricTokenRequest(context).searchLyric(hash, songId, keyword, duration, new LyricTokenRequest.SearchCallback() {
            @Override
            public void onLyricFound(String lyricId, String lyricDownloadToken) {
                if (lyricId == null || lyricId.length() == 0 || lyricDownloadToken == null || lyricDownloadToken.length() == 0) {
                    callback.onFail(ERROR_NO_CONTENT);
                    return;
                }
                // 记下这首歌 (hash) 搜到的歌词 id, 之后直接用已下载的歌词文件
                KtvPreferences.putString(LYRIC_ID_KEY + hash, lyricId);
                downloadLyric(context, createLyricParam(hash, songId, lyricId, 0), lyricDownloadToken, callback);
            }

            @Override
            public void onTokenError(int code, String errorMessage, ProtocolError errorData) {
                callback.onFail(code);
            }
        });
    }
}
