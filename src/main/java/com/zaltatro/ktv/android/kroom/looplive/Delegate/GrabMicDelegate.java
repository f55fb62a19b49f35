/*
 * Keeps a local, newest-first list of at most 20 player ids from recent mic grabs and uses it to
 * estimate a grab delay for the current player. The constructor reads the list from preferences
 * only if it was saved less than 30 minutes ago. onDestroy2 writes it back together with the save
 * time. countRecentGrabs returns 0 until setCallback has supplied the object that reports the song
 * count.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.text.TextUtils;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于单独处理抢麦逻辑
 */
public class GrabMicDelegate extends LiveRoomDelegate {

    private ArrayList<Long> recentRecordIds = new ArrayList<>(20);
    private KRoomBottomDelegate callback;


    public GrabMicDelegate(KtvBaseFragment fragment) {
        super(fragment);
        long recordTime = KtvPreferences.getLong("key_grab_mic_record_time", 0L);
        // Elapsed time is measured in whole minutes: a list saved 45 minutes ago gives 45, so it
        // is ignored and the list starts empty.
        boolean canRecordToday = (System.currentTimeMillis() - recordTime) / (60 * 1000) < 30; // 30分钟内
        String recordsJson = KtvPreferences.getString("key_grab_mic_record", "");
        if (!TextUtils.isEmpty(recordsJson)) {
            List<Long> records = JsonUtils.fromJsonList(recordsJson, Long.class);
            if (records != null && canRecordToday) {
                recentRecordIds = new ArrayList<>(records);
            }
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        saveRecentRecords();
    }

    public void setCallback(KRoomBottomDelegate callback) {
        this.callback = callback;
    }

    /**
     * 保存近期抢麦记录及保存时间, 仅用于本地预算
     */
    private void saveRecentRecords() {
        try {
            KtvPreferences.putString("key_grab_mic_record", JsonUtils.toJson(recentRecordIds));
            KtvPreferences.putLong("key_grab_mic_record_time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addRecentRecord(Long id) {
        // Zero ids are ignored. At 20 entries the oldest one, at the end, is dropped before the
        // new id goes to the front.
        if (id == 0) return;
        if (recentRecordIds.size() >= 20) {
            recentRecordIds.remove(recentRecordIds.size() - 1);
        }
        recentRecordIds.add(0, id);
    }

    /**
     * 根据本地记录的近期抢麦次数, 预算下此人抢麦延时
     */
    public int countRecentGrabs() {
        if (callback == null) return 0;
        if (recentRecordIds.size() <= 0) {
            return 0;
        }
        int songCount = callback.getSongCount();
        if (songCount <= 0) return 0;

        int grabMicTime = 0;
        // 歌曲只能预期为歌单个数的一半
        // 碰撞只能预期为近20次抢麦个数与歌单一半的较小值
        int songRandom = (int) (songCount * Math.random());
        // Only the newest randomCount entries are checked. For example, 10 songs may give
        // songRandom 6, and with 4 stored ids all 4 are checked. If 2 of them match the player and
        // grab_mic_delay_time is 500, the result is 1000. Without a room config the raw match
        // count is returned.
        int randomCount = Math.min(songRandom, recentRecordIds.size());
        for (int i = 0; i < randomCount; i++) {
            if (recentRecordIds.get(i).longValue() == GlobalUser.getPlayerId()) {
                grabMicTime++;
            }
        }
        //抢麦延迟时间
        int delayTime;
        if (KTVConfigure.kRoomConfig != null) {
            delayTime = KTVConfigure.kRoomConfig.grab_mic_delay_time;

            return grabMicTime * delayTime;
        }
        return grabMicTime;
    }
}
