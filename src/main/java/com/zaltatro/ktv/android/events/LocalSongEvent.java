package com.zaltatro.ktv.android.events;

import com.zaltatro.dto.sing.match.ClueKcard;

public class LocalSongEvent {

    /** 刷新本地作品的上传状态 */
    public static class Refresh {
    }

    /** 作品的线索卡更新 */
    public static class ClueUpdate {
        public String hash;
        public int type;
        public ClueKcard clueKcard;
    }
}
