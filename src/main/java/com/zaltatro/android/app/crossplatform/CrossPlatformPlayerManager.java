package com.zaltatro.android.app.crossplatform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.app.crossplatform.bean.QRCode;
import com.zaltatro.android.app.crossplatform.business.PlayStatusNotifyProtocol;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.playerowner.PlayerOwnerAdapter;
import com.zaltatro.common.player.callback.PlayStateAdapter;
import com.zaltatro.common.player.callback.PlayStateDispatcher;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.event.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.ProgressCallback;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.schedulers.Schedulers;

public class CrossPlatformPlayerManager implements ProgressCallback {
    private final String TAG = "CrossPlatformPlayerManager@" +
            Integer.toHexString(hashCode());
    private PlayStateDispatcher playStateDispatcher = new PlayStateDispatcher();
    private PlayerOwnerAdapter playMemberAdapter = new PlayerOwnerAdapter(this);

    private boolean isPrepared = false;
    private int prevPlayStatus = 0;

    private volatile boolean isSeeking = false;
    private volatile long seekingTime = 0;

    private boolean hasRegistered = false;
    private volatile boolean isUsing = false;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.music.playmodechanged".equals(action)) {
                if (crossPlatformConnectClient != null) {
                    Bundle params = new Bundle();
                    params.putBoolean("ignore_volume", true);
                    crossPlatformConnectClient.requestBusiness("setting", 1, params);
                }
            } else if ("kugoudouge.com.kugou.android.music.queuechanged".equals(action)) {
                // 队列有刷新
                rx.Observable.just((Object) null).observeOn(Schedulers.io()).subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (crossPlatformConnectClient != null) {
                            String tag = Utils.createTag(Utils.getQueue());
                            if (!TextUtils.equals(tag, lastQueueTag)) {
                                LogUtils.debug(TAG, "");
                                crossPlatformConnectClient.requestPlayList();
                                lastQueueTag = tag;
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (LogUtils.isDebug)
                            LogUtils.info(TAG, Log.getStackTraceString(throwable));
                    }
                });
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                int intExtra = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if ((intExtra == 3)) {
                    if (crossPlatformConnectClient != null &&
                            PlayStatusNotifyProtocol.isNotifying() == false) {
                        crossPlatformConnectClient.scheduleVolume();
                        if (LogUtils.isDebug)
                            LogUtils.debug("scheduleVolume", "onReceive: " + "手机端系统媒体音量改变时");
                    } else {
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (LogUtils.isDebug)
                                    LogUtils.debug("scheduleVolume", "");
                                PlayStatusNotifyProtocol.notifying = false;
                                this.cancel();
                                timer.cancel();
                            }
                        }, 1000);
                    }
                }
            }
        }
    };
    private String lastQueueTag;
    private CrossPlatformConnectClient crossPlatformConnectClient;

    @Override
    public boolean isReady() {
        return isPrepared;
    }

    public int getPlayStatus() {
        if (crossPlatformConnectClient != null) {
            return crossPlatformConnectClient.getBusinessFacade().getPlayStatus();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition3() {
        if (isSeeking)
            return (int) seekingTime;

        if (crossPlatformConnectClient != null) {
            int position = crossPlatformConnectClient.getBusinessFacade().getCurrentPosition();
            checkPlayStatusChange();
            if (crossPlatformConnectClient.getBusinessFacade()
                    .getPlayStatus() == 0)
                return 0;
            if (LogUtils.isDebug)
                LogUtils.debug("kgplayer", "onReceive: position=" + position);
            return position;
        }
        return 0;
    }

    private void checkPlayStatusChange() {
        if (crossPlatformConnectClient.getBusinessFacade() == null) {
            return;
        }
        int playStatus = crossPlatformConnectClient.getBusinessFacade().getPlayStatus();
        if (playStatus != prevPlayStatus) {
            switch (playStatus) {
                case 5:
                    playStateDispatcher.dispatchState(3);
                    break;
                case 6:
                    playStateDispatcher.dispatchState(4);
                    break;
                default:
                    playStateDispatcher.dispatchState(12);
                    break;
            }
            if (playStatus != 3) {
                IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.playstatechanged"));
            }
        }
        prevPlayStatus = playStatus;
    }

    @Override
    public int getDuration5() {
        if (crossPlatformConnectClient != null) {
            return crossPlatformConnectClient.getBusinessFacade().getDuration();
        }
        return 0;
    }

    @Override
    public void addPlayStateListener(PlayStateListener listener) {
        playStateDispatcher.addListener(listener);
    }

    public void removePlayStateListener(PlayStateListener listener) {
        playStateDispatcher.removeListener(listener);
    }

    @Override
    public boolean loadDataSource(String path, boolean reset, long startPos, long audioId) {
        // Every call loads; loaded records that a load has been made.
        isPrepared = loadInternal(path, reset, startPos, audioId);
        loaded = true;
        return isPrepared;
    }

    public boolean loadInternal(String path, boolean reset, long startPos, long audioId) {
        resetPrepared();
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "loadInternal: " + path);
        }
        if (TextUtils.isEmpty(path))
            return false;

        boolean loadResult;
        String format = StringUtils.getFileExt(path);
        if (path.startsWith("/") || !path.startsWith("http://")) {
            loadResult = false;
        } else {
            loadResult = loadNetDataSource(path, format, startPos, audioId);
        }

        if (!loadResult) {
            notifyOpenError();
            return false;
        }

        if (reset) {
            resumePlayback();
        }
        return true;
    }

    private void notifyOpenError() {
        ToastUtils.show(KGCommonApplication.getContext(), "暂不支持播放本地歌曲");
    }

    @Override
    public boolean isSameDevice(String deviceId) {
        if (isUsing() && crossPlatformConnectClient != null && CrossPlatformConnectClient.getQRCode() != null) {
            QRCode.Data data = CrossPlatformConnectClient.getQRCode()
                    .getData();
            if (data != null) {
                if (!TextUtils.isEmpty(data.getDevice_id())) {
                    return TextUtils.equals(data.getDevice_id(), deviceId);
                } else if (!TextUtils.isEmpty(data.getAppid()) && data.getAppid().equals("1014")
                        && deviceId.equals("1014")) {
                    // appid 1014
                    return true;
                } else if (TextUtils.isEmpty(data.getAppid())) {
                    return TextUtils.equals(deviceId, "666");
                }
            }
        }
        return false;
    }

    private boolean loadNetDataSource(String path, String format, long startPos, long audioId) {
        if (crossPlatformConnectClient != null) {
            Bundle param = new Bundle();
            param.putString("url", path);
            param.putString("format", format);
            param.putLong("start_time", startPos);
            param.putLong("end_time", audioId);
            param.putInt("operation_type", 6);
            crossPlatformConnectClient.requestBusiness("control", 1, param);
            playStateDispatcher.dispatchState(8);
            return true;
        }
        return false;
    }

    public void play() {
        if (crossPlatformConnectClient != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("operation_type", 4);
            crossPlatformConnectClient.requestBusiness("control", 1, bundle);
        }
    }

    @Override
    public void pause() {
        if (crossPlatformConnectClient != null &&
                CommonUtils.isIntervalElapsed()) {
            if (LogUtils.isDebug)
                LogUtils.debug("PlayControlProtocol", "");
            Bundle bundle = new Bundle();
            bundle.putInt("operation_type", 3);
            crossPlatformConnectClient.requestBusiness("control", 1, bundle);
        }
    }

    @Override
    public void resetPrepared() {
        isPrepared = false;
    }

    @Override
    public void resumePlayback() {
        play();
    }

    public void reset() {
        isPrepared = false;
        isSeeking = false;
        seekingTime = 0;
    }

    @Override
    public void switchBackToLocal() {
        switchToLocal();
    }

    private void unregister() {
        if (hasRegistered) {
            IntentBroadcaster.unregisterReceiver(receiver);
            EventBus.getDefault().unregister(this);
            hasRegistered = false;
        }
    }

    @Override
    public void seekTo(int time) {
        if (crossPlatformConnectClient != null) {
            isSeeking = true;
            seekingTime = time;
            Bundle bundle = new Bundle();
            bundle.putInt("operation_type", 5);
            bundle.putInt("seek_position", time);
            bundle.putInt("seek_duration",
                    crossPlatformConnectClient.getBusinessFacade().getDuration());
            crossPlatformConnectClient.requestBusiness("control", 1, bundle);
        }
    }

    @Override
    public void onPlayerEvent(Context context, int state) {
    }

    @Override
    public void askPauseVolume() {
    }

    @Override
    public void askResumeVolume() {
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public void setPlaySpeed(float speed) {
    }

    @Override
    public boolean isPlaying() {
        return getPlayStatus() == 5;
    }


    @Override
    public boolean switchToCrossPlatform(final String deviceJson, String streamTag) {
        Log.d(TAG, "switchToCrossPlatformPlayer: " + " from" + streamTag);
        if (connectToServer(deviceJson)) {
            isUsing = true;
            sendSwitchState(true, deviceJson);
            StatisticsReporter.report((StatisticsEvent) new StatisticsCallback(KGCommonApplication.getContext(),
                    EasyTraceEvents2.phoneProjectionConnectClick)
                    .setFs("")
                    .setFo(streamTag)
                    .setSvar1("扫手机投屏二维码")
                    .setSvar2(getStatisticsTag(deviceJson)));
            AudioEffectManager.getInstance().setPlayerMode(1);
            final List<KGMusicWrapper> playList = AudioEffectManager.getInstance().getPlayList();
            addPlayStateListener(playStataListener);
            if (playList != null && playList.size() > 0) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        KGMusicWrapper currentSong = (KGMusicWrapper) AudioEffectManager
                                .getInstance().getCurrentMusic();
                        if (currentSong != null) {
                            AudioEffectManager.getInstance().setPlaySource(44);
                            AudioEffectManager.getInstance().play(currentSong, true);
                        } else {
                            ExceptionReporter.getInstance().report(11600063, 108);
                        }
                        AudioEffectManager.getInstance().notifyAction("kugoudouge.com.kugou.android.music.playstatechanged");
                    }
                });
            }
            return true;
        }
        sendSwitchState(false, deviceJson);
        ToastUtils.show(KGCommonApplication.getContext(), "");
        StatisticsReporter.report((StatisticsEvent) new StatisticsCallback(KGCommonApplication.getContext(),
                EasyTraceEvents2.phoneProjectionConnectClick)
                .setFs("")
                .setFo(streamTag)
                .setSvar1("扫手机投屏二维码")
                .setSvar2(getStatisticsTag(deviceJson)));
        return false;
    }

    private String getStatisticsTag(String json) {
        String st = "";
        QRCode qrCode = QRCode.parse(json);
        if (qrCode != null && qrCode.getData() != null) {
            String appid = qrCode.getData().getAppid();
            st = appid == null ? "" : appid;
        }
        if ("1001".contains(st)) {
            return "";
        }
        if ("2924".contains(st)) {
            return "";
        }
        if ("1014".contains(st)) {
            return "web";
        }
        if ("2914".contains(st)) {
            return "";
        }
        return "";
    }

    private void sendSwitchState(boolean success, String code) {
        Intent intent = new Intent();
        intent.setAction("kugoudouge.com.kugou.android.action.action_cross_platform_state");
        intent.putExtra("state", success);
        intent.putExtra("json", code);
        IntentBroadcaster.sendBroadcast(intent);
    }

    private boolean connectToServer(String deviceJson) {
        if (LogUtils.isDebug)
            LogUtils.debug(TAG, "connecttoserver " + "switchToCrossPlatformPlayer: " + deviceJson);
        QRCode qrCode = QRCode.parse(deviceJson);
        if (qrCode != null) {
            if (crossPlatformConnectClient != null && crossPlatformConnectClient.f()) {
                crossPlatformConnectClient.handleClose(true);
                crossPlatformConnectClient = null;
            }

            CrossPlatformConnectClient newClient = new CrossPlatformConnectClient(qrCode);
            try {
                if (newClient.connectBlocking()) {
                    crossPlatformConnectClient = newClient;
                    register();
                    crossPlatformConnectClient.startMatching();
                    return true;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private PlayStateListener playStataListener = new PlayStateAdapter() {

        @Override
        public void onProgress(int what, int extra) throws RemoteException {
            if (LogUtils.isDebug)
                LogUtils.debug(TAG, "onError: what = " + what + ", extra = " + extra);
            super.onProgress(what, extra);
            AudioEffectManager.getInstance().onError(what, extra);
        }

        @Override
        public void onSeekComplete() throws RemoteException {
            if (LogUtils.isDebug)
                LogUtils.debug(TAG, "onPrepared");
            super.onSeekComplete();
            AudioEffectManager.getInstance().onPrepared();
        }

        @Override
        public void onRelease() throws RemoteException {
            if (LogUtils.isDebug)
                LogUtils.debug(TAG, "onSeekComplete");
            super.onRelease();
            AudioEffectManager.getInstance().onSeekDone();
        }

        @Override
        public void onComplete() throws RemoteException {
            if (LogUtils.isDebug)
                LogUtils.debug(TAG, "onCompletion");
            AudioEffectManager.getInstance().onCompleted();
        }
    };

    @Override
    public void switchToLocal() {
        if (isUsing) {
            if (crossPlatformConnectClient != null && crossPlatformConnectClient.f()) {
                crossPlatformConnectClient.handleClose(true);
            }
            crossPlatformConnectClient = null;
            isUsing = false;
            removePlayStateListener(playStataListener);
            unregister();
            reset();
        }
    }

    private void register() {
        if (!hasRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("kugoudouge.com.kugou.android.music.playmodechanged");
            filter.addAction("kugoudouge.com.kugou.android.music.queuechanged");
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            IntentBroadcaster.registerReceiver(receiver, filter);
            EventBus.getDefault().register(this);
            hasRegistered = true;
        }
    }

    @Override
    public boolean isUsing() {
        return isUsing;
    }

    @Override
    public void askStop() {
        pause();
    }

    public static volatile boolean loaded;

    public static class PlayEvent {
    }

    public static class CloseEvent {
    }

    public static class SeekCompleteEvent {

    }

    public static class HeartBeatEvent {
    }

    public void onEventBackgroundThread(PlayEvent event) {
        PlaybackServiceUtil.play();
    }

    public void onEventBackgroundThread(CloseEvent event) {
        if (crossPlatformConnectClient != null) {
            crossPlatformConnectClient.handleClose(false);
        }
    }


    public void onEventBackgroundThread(SeekCompleteEvent event) {
        isSeeking = false;
        seekingTime = 0;
        playStateDispatcher.dispatchState(9);
    }

    public void onEventBackgroundThread(HeartBeatEvent event) {
        if (crossPlatformConnectClient != null) {
            Bundle params = new Bundle();
            crossPlatformConnectClient.requestBusiness("connect",
                    3, params);
        }

    }
}
