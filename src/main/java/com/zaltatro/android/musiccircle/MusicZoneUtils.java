package com.zaltatro.android.musiccircle;

import android.graphics.Color;
import android.util.Pair;

import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import java.util.List;

/**
 * 音乐圈的公共方法
 */
public class MusicZoneUtils {

    /** 音乐圈新消息的 tag */
    public static final String TAG_MUSIC_HUB_MSG = "musichubmsg";

    /**
     * 音乐圈最新的一条消息和它的未读数, 没有时为 null
     */
    public static Pair<MsgEntity, Integer> getNewMsgPair() {
        List<Pair<MsgEntity, Integer>> pairs = MsgCenterApi.getUnreadPairs();
        if (pairs != null) {
            for (Pair<MsgEntity, Integer> pair : pairs) {
                if (pair != null && pair.first != null && TAG_MUSIC_HUB_MSG.equals(pair.first.tag)) {
                    return pair;
                }
            }
        }
        return null;
    }

    /**
     * 音乐圈页面的背景色
     */
    public static int getBackgroundColor() {
        return Color.WHITE;
    }
}
