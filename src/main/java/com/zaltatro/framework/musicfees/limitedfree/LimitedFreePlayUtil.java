/*
 * Static helpers for limited-free playback: one sends a refresh broadcast flagged with
 * refresh_limited_free_falg, and two decide whether the current song plays under limited-free
 * terms. That holds only when its fee type is limited free, LimitedFreeDataMgr has no purchase for
 * it under the logged-in user, and the feature is enabled.
 */
package com.zaltatro.framework.musicfees.limitedfree;

import android.content.Intent;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.framework.musicfees.config.FeesConfig;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class LimitedFreePlayUtil {

    public static void sendRefreshBroadcast() {//发送限免状态刷新广播，refresh_limited_free_falg为key，value设置为true

        Intent i = new Intent("kugoudouge.com.kugou.android.music.listen_part_changed");
        i.putExtra("refresh_limited_free_falg", true);
        IntentBroadcaster.sendBroadcast(i);
    }

    public static boolean isLimitedFreePlaying() {
        // Without a current wrapper nothing is playing, so the answer is false.
        KGMusicWrapper wrapper = PlaybackServiceUtil.getCurKGMusicWrapper();
        if (wrapper == null)//播放wrapper为空，即false
            return false;

        // All three conditions must hold; a bought song plays as a normal purchase, not as limited
        // free.
        return FeesConfig.isLimitedFree(wrapper.getFeeType()) && !isAlreadyBought(wrapper) && FeesConfig.isLimitedFreeEnabled();//属于限免、未购买且限免开启
    }

    /**
     * 当前是否已经购买过
     */
    public static boolean isAlreadyBought(KGMusicWrapper wrapper) {//判断歌曲是否已经付费过
        if (!UserEnvironment.isLogin()) {//未登录，一定没有付费过
            return false;
        }
        // The login check comes first because the purchase lookup is keyed by user id; a null
        // wrapper also gives false.
        return wrapper != null && LimitedFreeDataMgr.getInstance().isBoughtByUser(UserEnvironment.getUserId(), wrapper.getMixId(), wrapper.getHash());
    }
}
