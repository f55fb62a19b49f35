package com.zaltatro.ktv.avatar;

import android.app.Activity;

import com.zaltatro.common.base.ktvplayingbar.KtvPlayingBarInterface;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;

import java.util.List;

/**
 * The app-wide opus player behind the playing bar: its play list, the current opus and the
 * play and record state.
 */
public interface GlobalPlayDelegate {

    void reportRecommendType(long opusId, int type, String specialId, String specialChildId, String cmtId);

    void play();

    void next();

    void close();

    void pause();

    boolean hasPlayList();

    void appendAndPlay(List<KtvGenericOpus> list);

    void playOpusIfExist(KtvGenericOpus opus, int songId, long position);

    void startOpusFragment(long opusId, String opusHash);

    void setKtvNotifyInterface(KtvPlayingBarInterface ktvNotifyInterface);

    void setActivity(Activity activity);

    void setBarStatus(int status);

    KtvGenericOpus getCurrentOpus();

    void cancelNotification();

    void stopPlay();

    void deleteOpus(long opusId);

    int getPlayStatus();

    void recoverPlayerListener();

    int getRecordStatus();
}
