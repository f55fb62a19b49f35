/*
 * Singleton that starts song requests for the recording flow. getSongFromCloud sends a song-list
 * request for a logged-in user and only logs the outcome. getSongInfo checks connectivity, asks
 * KtvRecordEntrance for the accompaniment and passes the result to the caller's callback, pausing
 * global opus playback first when asked.
 */
package com.zaltatro.ktv.framework.delegate;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.song.songs.SongInfoList;
import com.zaltatro.ktv.android.app.KtvRecordEntrance;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongInfoRequest;
import com.zaltatro.ktv.avatar.CloudSongFetcher;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * KTV跟录唱相关的模块功能
 * 
 */
public class KtvModuleImpl2 implements CloudSongFetcher {
    /**
     * Lazily created through double-checked locking; volatile keeps other threads from seeing a
     * half-built instance.
     */
    private volatile static KtvModuleImpl2 ktvModule;

    private KtvModuleImpl2() {
    }

    /**
     * 获取实例
     */
    public static KtvModuleImpl2 getInstance() {
        if (ktvModule == null) {
            synchronized (KtvModuleImpl2.class) {
                if (ktvModule == null) {
                    ktvModule = new KtvModuleImpl2();
                }
            }
        }
        return ktvModule;
    }

    @Override
    public void getSongFromCloud(Context context) {
        // Without a login the request is skipped silently and no callback runs.
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        SongInfoRequest request = new SongInfoRequest(context);
        SongInfoRequest.SongInfoCallback callback = new SongInfoRequest.SongInfoCallback() {
            @Override
            public void onSuccess(SongInfoList songInfoList) {
                if(LogUtils.isDebug){
                    LogUtils.debug("GET_SONG_LIST_FROM_CLOUD","success");
                }
            }

            @Override
            public void onFailure(int statusCode, String error, ProtocolError errorDetail) {
                if(LogUtils.isDebug){
                    LogUtils.debug("GET_SONG_LIST_FROM_CLOUD",error);
                }
            }
        };
        // The callbacks only log, and only when LogUtils.isDebug is set; nothing is returned or
        // kept here.
        request.requestSongInfo(false,callback);
    }

    public void getSongInfo(final boolean isStopPlay, Activity context, String songHash, String songName, String imgUrl, String mixFilePath, boolean isAccompany, long originalPauseMillis, String earCat, KtvRecordEntrance.SingAccompanyCallback callBack) {
        // With no network, the no-network toast is shown and the callback fails with a null error, so
        // callers must accept a null ProtocolError.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, R.string.ktv_no_network);
            if (callBack != null) {
                callBack.onFailure((ProtocolError)null);
            }
            return;
        }
        // The wrapping callback captures isStopPlay, context and callBack, and the remaining
        // arguments go straight to getSingAccompany.
        KtvRecordEntrance.getSingAccompany(context, songHash, songName, imgUrl, mixFilePath, isAccompany, originalPauseMillis, earCat, new KtvRecordEntrance.SingAccompanyCallback() {
            @Override
            public void onSuccess(SongInfo songInfo) {
                if (callBack != null) {
                    // Playback is paused only when a song arrived and the caller asked for it.
                    // With a null callBack, neither the pause nor any forwarding happens.
                    if (isStopPlay && songInfo != null) {
                        KtvOpusGlobalPlayDelegate.getInstance(context).pause();
                    }
                    callBack.onSuccess(songInfo);
                }

            }

            @Override
            public void onFailure(ProtocolError protocolError) {
                if (callBack != null) {
                    // Failures pass the ProtocolError through unchanged, and nothing is paused on
                    // this path.
                    callBack.onFailure(protocolError);
                }

            }
        });
    }

}
