package com.zaltatro.dto.sing.song.songs;

import java.util.List;

/**
 * Answer of the song restriction request (get_song_limit_act): one entry per asked song, each
 * act flag 1 when that act is limited for the song.
 */
public class SongRestrictionsConfigList {

    private List<SongRestrictionsConfig> list;

    public List<SongRestrictionsConfig> getList() {
        return list;
    }

    public static class SongRestrictionsConfig {
        private int songId;
        /** 播放（试听）受限 */
        private int play;
        /** 分享受限 */
        private int share;
        /** 作品上传后需审核 */
        private int audit;

        public int getSongId() {
            return songId;
        }

        public boolean isPlayLimited() {
            return play == 1;
        }

        public boolean isShareLimited() {
            return share == 1;
        }

        public boolean isAuditLimited() {
            return audit == 1;
        }
    }
}
