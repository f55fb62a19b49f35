package com.zaltatro.ktv.android.song.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.match.MatchBestSongInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.ZoneHomeOpusInfo;
import com.zaltatro.dto.sing.song.songs.SongRestrictionsConfigList;
import com.zaltatro.dto.sing.song.songs.SongRestrictionsConfigList.SongRestrictionsConfig;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongRestrictionsRequest;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 歌曲限制：按歌曲 id 向服务端查询各首歌受限的动作（播放、分享、作品审核）。
 * 列表页（主页作品、动态、本地录音）每页数据交给 updateData，播放全部、分享前问 isFiltered / isShareBlocked；
 * 分享、作品播放页交给它当前的歌（setSongId），查询中为忙（isBusy），作品需审核时回调 Callback。
 * 歌曲在 KTV 服务的默认播放器上播放时 isPlaying 为真（作品页据此关弹幕），seekTo 跳转它。
 * 一首歌的限制未知（未查到或查询失败）时不受限。
 */
public class SongHelper {

    public interface Callback {
        /** 当前歌曲的作品上传后需审核 */
        void onUploadExamining();
    }

    public interface SongStateListener {
        /** 当前歌曲的限制已取到，且歌曲（默认播放器）正在播放 */
        void onSongPlaying();
    }

    private final Context context;
    private final Map<Integer, SongRestrictionsConfig> limits = new HashMap<Integer, SongRestrictionsConfig>();
    private final Set<Integer> asking = new HashSet<Integer>();
    /** Bumped by clear/release, so answers of earlier requests are dropped. */
    private int generation;
    private int songId;
    private Callback callback;
    private SongStateListener songStateListener;

    public SongHelper(Context context) {
        this.context = context;
    }

    /**
     * Asks for the limits of the songs of a page that are not known or asked yet. Rows may be
     * ZoneHomeOpusInfo, EventInfo, NearbyDynamicEntity, LocalSongInfo or MatchBestSongInfo; others are skipped.
     */
    public void updateData(List<?> items) {
        if (items == null) {
            return;
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (Object item : items) {
            int id = songIdOf(item);
            if (id > 0 && !limits.containsKey(id) && !asking.contains(id) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        query(ids);
    }

    /** Forgets every known limit; answers still on the way are dropped. */
    public void clear() {
        generation++;
        limits.clear();
        asking.clear();
    }

    /** As clear, and no callback or listener is told anything any more. */
    public void release() {
        clear();
        callback = null;
        songStateListener = null;
    }

    /** The song may not be played (e.g. in play-all). */
    public boolean isFiltered(int songId) {
        SongRestrictionsConfig limit = limits.get(songId);
        return limit != null && limit.isPlayLimited();
    }

    /** The song's opus may not be shared. */
    public boolean isShareBlocked(int songId) {
        SongRestrictionsConfig limit = limits.get(songId);
        return limit != null && limit.isShareLimited();
    }

    /**
     * The song's limits are known and it may be published, shareable or not as {@code shareable}
     * says: with false, a song whose opus may go up but not out to the share channels.
     */
    public boolean isSongAvailable(int songId, boolean shareable) {
        SongRestrictionsConfig limit = limits.get(songId);
        return limit != null && !limit.isPlayLimited() && limit.isShareLimited() != shareable;
    }

    /** An opus of the song goes to audit after its upload. */
    public boolean isAuditing(int songId) {
        SongRestrictionsConfig limit = limits.get(songId);
        return limit != null && limit.isAuditLimited();
    }

    /** isAuditing for the current song. */
    public boolean isAuditing() {
        return isAuditing(songId);
    }

    /** Makes songId the current song and asks for its limits unless they are known. */
    public void setSongId(int songId) {
        this.songId = songId;
        if (songId <= 0) {
            return;
        }
        if (limits.containsKey(songId)) {
            onCurrentSongKnown();
        } else if (!asking.contains(songId)) {
            List<Integer> ids = new ArrayList<Integer>();
            ids.add(songId);
            query(ids);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The current song's limits are still being asked for. */
    public boolean isBusy() {
        return songId > 0 && asking.contains(songId);
    }

    public void setSongStateListener(SongStateListener listener) {
        this.songStateListener = listener;
    }

    /** A song (its accompaniment or original) plays on the KTV service's default player. */
    public boolean isPlaying() {
        return DefaultKtvService.getInstance().getPlayStatus() == KtvServiceUtil.STATUS_PLAYING;
    }

    /** Seeks the song on the default player to sec seconds. */
    public void seekTo(int sec) {
        DefaultKtvService.getInstance().seekTo(sec);
    }

    private void query(final List<Integer> ids) {
        if (ids.isEmpty()) {
            return;
        }
        asking.addAll(ids);
        final int requestGeneration = generation;
        new SongRestrictionsRequest(context).requestSongRestrictions(TextUtils.join(",", ids),
                new SongRestrictionsRequest.SongRestrictionsCallback() {
                    @Override
                    public void onSuccess(SongRestrictionsConfigList result) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        asking.removeAll(ids);
                        for (Integer id : ids) {
                            limits.put(id, null);
                        }
                        if (result != null && result.getList() != null) {
                            for (SongRestrictionsConfig limit : result.getList()) {
                                if (limit != null && ids.contains(limit.getSongId())) {
                                    limits.put(limit.getSongId(), limit);
                                }
                            }
                        }
                        if (ids.contains(songId)) {
                            onCurrentSongKnown();
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        // Unknown limits limit nothing; the songs are asked again with a later page.
                        if (requestGeneration == generation) {
                            asking.removeAll(ids);
                        }
                    }
                });
    }

    private void onCurrentSongKnown() {
        if (callback != null && isAuditing()) {
            callback.onUploadExamining();
        }
        if (songStateListener != null && isPlaying()) {
            songStateListener.onSongPlaying();
        }
    }

    private static int songIdOf(Object item) {
        OpusBaseInfo base = null;
        if (item instanceof ZoneHomeOpusInfo) {
            return ((ZoneHomeOpusInfo) item).getSongId();
        } else if (item instanceof LocalSongInfo) {
            return ((LocalSongInfo) item).getSongId();
        } else if (item instanceof MatchBestSongInfo) {
            return ((MatchBestSongInfo) item).getSongId();
        } else if (item instanceof EventInfo) {
            base = ((EventInfo) item).getOpusBaseInfo();
        } else if (item instanceof NearbyDynamicEntity) {
            base = ((NearbyDynamicEntity) item).getOpusBaseInfo();
        }
        return base != null ? base.getSongId() : 0;
    }
}
