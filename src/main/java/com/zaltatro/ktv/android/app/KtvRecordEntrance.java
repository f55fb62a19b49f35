package com.zaltatro.ktv.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;

import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.AccSearchRequest;
import com.zaltatro.ktv.android.protocol.kugou.entity.AccSearchSongEntity;
import com.zaltatro.ktv.android.record.helper.RecordLauncher;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

import java.util.List;

/**
 * 从音乐播放页等外部入口进入 K 歌：按歌名与歌手找这首歌的伴奏，或按歌曲 id（没有 id 时按已下载的伴奏 hash）
 * 打开录歌流程（RecordLauncher，伴奏准备页按 id 取歌）。作品 id、录音 id、用户等来源信息不影响打开的歌。
 */
public class KtvRecordEntrance {

    /** 找伴奏的结果：找到的歌（没有合适的伴奏时为 null），或请求失败的原因。 */
    public interface SingAccompanyCallback {
        void onSuccess(SongInfo songInfo);

        void onFailure(ProtocolError error);
    }

    private static final int SEARCH_PAGE_SIZE = 20;

    /**
     * 用“歌名 歌手”搜伴奏，取歌名与歌手都相同的一首，没有时取歌名相同的一首；都没有时回调 null。
     * hash、resource、fromTing、mixId、lang 是来源歌曲的信息，搜索只用歌名和歌手。
     */
    public static void getSingAccompany(Activity activity, final String singerName, final String songName,
            String hash, String resource, boolean fromTing, long mixId, String lang,
            final SingAccompanyCallback callback) {
        if (TextUtils.isEmpty(songName)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        String keyword = TextUtils.isEmpty(singerName) ? songName : songName + " " + singerName;
        new AccSearchRequest(activity).search(keyword, 1, SEARCH_PAGE_SIZE, 0, new AccSearchRequest.AccSearchCallback() {
            @Override
            public void onSuccess(AccSearchSongEntity entity) {
                if (callback != null) {
                    callback.onSuccess(SongInfoConverter.toSongInfo(
                            findMatch(entity == null ? null : entity.getLists(), songName, singerName)));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public static void handleEnterJson(Activity activity, String json, String opusId, String rcdId,
            String userId, long songId, String hashCode) {
        launchSong(activity, songId, hashCode);
    }

    public static void handleEnterJson(Activity activity, String json, String filePath, String opusId,
            String rcdId, String userId, long songId, String hashCode) {
        launchSong(activity, songId, hashCode);
    }

    public static void handleEnterJson(Activity activity, int type, String opusId, String userId,
            String todUserId, String hashCode, String filePath) {
        launchSong(activity, 0, hashCode);
    }

    /** 翻唱一个作品：唱它的歌。 */
    public static void handleEnterCoverOpus(Activity activity, String json, String opusId, String rcdId,
            String userId, String todUserId, long songId, String hashCode) {
        launchSong(activity, songId, hashCode);
    }

    private static void launchSong(Activity activity, long songId, String hashCode) {
        Bundle bundle = new Bundle();
        if (songId > 0) {
            bundle.putInt(KtvIntent.songIdExtra, (int) songId);
        } else {
            SongInfo song = KtvDownloadManager.getInstance(activity).getSongInfo(hashCode);
            if (song == null) {
                ToastUtils.show(activity, "找不到这首歌");
                return;
            }
            bundle.putParcelable(KtvIntent.songInfoExtra, song);
        }
        RecordLauncher.launch(bundle);
    }

    private static AccSearchSongItem findMatch(List<AccSearchSongItem> items, String songName, String singerName) {
        if (items == null) {
            return null;
        }
        AccSearchSongItem sameName = null;
        for (AccSearchSongItem item : items) {
            if (item == null || !sameText(item.getSongName(), songName)) {
                continue;
            }
            if (TextUtils.isEmpty(singerName) || sameText(item.getSingerName(), singerName)) {
                return item;
            }
            if (sameName == null) {
                sameName = item;
            }
        }
        return sameName;
    }

    private static boolean sameText(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }
}
