package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 主播擅长的歌曲：主播歌单里的一首伴奏，直播间切歌时直接作为当前伴奏（SongInfo）使用。
 */
public class AnchorAdeptSong extends SongInfo {
}
