package com.zaltatro.ktv.android.app;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.AccSearchRequest;
import com.zaltatro.ktv.android.protocol.kugou.entity.AccSearchSongEntity;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

import java.util.List;

/**
 * 从音乐播放页等外部入口进入 K 歌：按歌名与歌手找这首歌的伴奏。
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
