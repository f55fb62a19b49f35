package com.zaltatro.android.app.msgchat.sharesong;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;

/**
 * 选好了要分享到私聊（对方用户 id）的歌：推荐的作品、一首歌或一首本地音乐，只有其一不为 null。
 */
public class ShareSongEvent {
    public long targetUserId;
    public LocalMusic recommendWork;
    public KGSong song;
    public LocalMusic localMusic;

    public ShareSongEvent(long targetUserId, KGSong song) {
        this.targetUserId = targetUserId;
        this.song = song;
    }
}
