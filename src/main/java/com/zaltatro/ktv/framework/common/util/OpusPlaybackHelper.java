/*
 * Converts lists of opus info into generic opus items through OpusConverter. It hands each
 * non-empty result to the activity's global play delegate, which appends the items and starts
 * playback.
 */
package com.zaltatro.ktv.framework.common.util;

import android.app.Activity;

import com.zaltatro.ktv.android.common.helper.OpusConverter;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;

import java.util.List;

/**
 * 作品播放工具类
 */
public class OpusPlaybackHelper {

    /**
     * 从一批作品中指定位置开始，依次把作品播放
     */
    public static void playOpusesFrom(Activity activity, List<? extends KtvOpusInfo> list, int index) {
        // A negative start index plays nothing; how an index past the end is handled is left to
        // OpusConverter.
        if (index < 0) {
            return;
        }
        List<KtvGenericOpus> opusList = OpusConverter.convert(list,index);
        // When the conversion yields nothing, the delegate is never obtained or called.
        if (!CollectionUtils.isEmpty(opusList)) {
            KtvOpusGlobalPlayDelegate.getInstance(activity).appendAndPlay(opusList);
        }
    }

    public static void playOpuses(Activity activity, List<? extends KtvOpusInfo> list) {
        List<KtvGenericOpus> opusList = OpusConverter.convert(list);
        if (!CollectionUtils.isEmpty(opusList)) {
            KtvOpusGlobalPlayDelegate.getInstance(activity).appendAndPlay(opusList);
        }
    }
}
