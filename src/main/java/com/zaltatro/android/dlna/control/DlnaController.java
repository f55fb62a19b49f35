package com.zaltatro.android.dlna.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.dlna.util.StringUtils;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.module.dlna.AppInfo2;
import com.zaltatro.common.module.dlna.tools.IKGTools;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DebugChecks;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.AudioEffectManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class DlnaController {
    private final AtomicReference<AppInfo2> device = new AtomicReference<>();
    private volatile boolean sessionActive = false;
    private volatile boolean positionPollingActive = false;
    private SoapActionClient soapClient;
    private Subscription keepAliveSubscription;
    private Subscription positionSubscription;
    private com.zaltatro.android.dlna.upnp.model.ActionArgument relativePosition = null;
    private com.zaltatro.android.dlna.upnp.model.ActionArgument trackDuration = null;
    private HashOffset hashOffset = null;
    private final Object lock = new Object();
    private BroadcastReceiver queueChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.music.queuechanged".equals(action)) {
                if (!DlnaController.this.hasDevice()) {
                    return;
                }
                rx.Observable.just((Object) null).observeOn(Schedulers.io()).subscribe(new rx.functions.Action1<Object>() {
                    public void call(Object o) {
                        DlnaController.this.sendQueue();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("", "sendSetPlaylistAction throwable");
                        }
                    }
                });
            } else if (("kugoudouge.com.kugou.android.action.kgpc_link_fail".equals(action)) && (DlnaController.this.hasDevice())) {
                rx.Observable.just((Object) null).observeOn(Schedulers.io()).subscribe(new rx.functions.Action1<Object>() {
                    public void call(Object o) {
                        DlnaController.this.getConnectionInfo("Disconnect", new HashMap());
                    }
                });
            }
        }

    };
    private float playSpeed = 0.0F;
    private volatile boolean listenPartNotified = false;
    private String pendingConnectMessage = null;
    private String pendingResetMessage = null;

    private DlnaController() {
        this.soapClient = new SoapActionClient();
        IntentFilter filter = new IntentFilter("kugoudouge.com.kugou.android.music.queuechanged");
        filter.addAction("kugoudouge.com.kugou.android.action.kgpc_link_fail");
        com.zaltatro.common.broadcast.IntentBroadcaster.registerReceiver(this.queueChangeReceiver, filter);
    }

    public void setHashOffset(HashOffset hashOffset) {
        this.hashOffset = hashOffset;
    }

    private void sendQueue() {
        KGMusicWrapper[] queueWrapper;
        if ((com.zaltatro.android.mymusic.QueueSourceHelper.isAlternateQueue()) || (PlaybackServiceUtil.isPlayChannelMusic())) {
            queueWrapper = PlaybackServiceUtil.getQueueWrapper();
        } else {
            queueWrapper = PlaybackServiceUtil.getQueueWrapper();
            if ((queueWrapper == null) || (queueWrapper.length == 0)) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("", "queue may not reloaded, try reload now...");
                }
                PlaybackServiceUtil.reloadQueue();
                queueWrapper = PlaybackServiceUtil.getQueueWrapper();
            }
        }
        setPlaylist("", SoapActionClient.buildPlaylist(queueWrapper), new HashMap());
    }

    public com.zaltatro.android.dlna.upnp.model.ActionArgument getRelativePosition() {
        return this.relativePosition;
    }

    public com.zaltatro.android.dlna.upnp.model.ActionArgument getTrackDuration() {
        return this.trackDuration;
    }

    public static DlnaController getInstance() {
        DebugChecks.check();
        return InstanceHolder.INSTANCE;
    }

    public boolean hasDevice() {
        DebugChecks.check();
        return this.device.get() != null;
    }

    public boolean isSessionActive() {
        return this.sessionActive;
    }

    public void setDevice(AppInfo2 appInfo) {
        synchronized (this.lock) {
            this.device.set(appInfo);
        }
    }

    private void resetState() {
        this.device.set(null);
        this.sessionActive = false;
        this.positionPollingActive = false;
        this.relativePosition = null;
        this.trackDuration = null;
        this.playSpeed = 0.0F;
        this.hashOffset = null;
        this.listenPartNotified = false;
    }

    private void resetConnection(boolean reasonFinished, int reasonType) {
        if (this.device.get() == null) {
            return;
        }
        if (this.pendingResetMessage != null) {
            ToastUtils.show(KGCommonApplication.getContext(), this.pendingResetMessage);
            this.pendingResetMessage = null;
        } else {
            ToastUtils.show(KGCommonApplication.getContext(), AppInfo2.getDeviceName(device.get()) + "");
        }
        traceReset(this.device, reasonFinished, reasonType);
        PlaybackServiceUtil.updateRemoteState(7);
        resetState();
    }

    private void traceReset(final AtomicReference<AppInfo2> deviceRef, boolean reasonKGPCFinished, int reasonType) {
        long useDuration = (System.currentTimeMillis() - deviceRef.get().getConnectTime()) / 1000L;
        if (LogUtils.isDebug) {
            LogUtils.debug("", "kgpc onReset useDuration:" + useDuration);
        }
        final String reportType = reasonKGPCFinished ? "" : "";
        com.zaltatro.common.statistics.trace.StatisticsCallback stat = new com.zaltatro.common.statistics.trace.StatisticsCallback(
                KGCommonApplication.getContext(),
                EasyTraceEvents2.carPCDisconnectStat
        );
        stat.setSvar1(reportType).setIvar1(useDuration+"").setFo("");
        switch (reasonType) {
            case 1:
                stat.setSvar2("手机端主动断开");
                break;
            case 2:
                stat.setSvar2("");
                break;
            case 3:
                stat.setSvar2("心跳检测失败");
                break;
            default:
                stat.setSvar2("");
                break;
        }
        BackgroundServiceUtil.trace(stat);

    }

    public void setPlaySpeed(float speed, HashMap<String, com.zaltatro.android.dlna.upnp.model.ActionArgument> response) {
        if (!hasDevice()) {
            return;
        }
        com.zaltatro.android.dlna.upnp.model.ActionArgument[] arguments = new com.zaltatro.android.dlna.upnp.model.ActionArgument[]{
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("InstanceID", "0"),
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("DesiredRate", speed + "")
        };
        this.soapClient.invoke(this.device.get(), "urn:schemas-upnp-org:service:AVTransport:1",
                "SetPlaySpeed", arguments, response);
    }


    public void getPositionInfo(HashMap<String, com.zaltatro.android.dlna.upnp.model.ActionArgument> response) {
        if (!hasDevice()) {
            return;
        }
        com.zaltatro.android.dlna.upnp.model.ActionArgument[] arguments = new com.zaltatro.android.dlna.upnp.model.ActionArgument[]{
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("InstanceID", "0")
        };
        this.soapClient.invoke(this.device.get(), "urn:schemas-upnp-org:service:AVTransport:1",
                "GetPositionInfo", arguments, response);
        updatePositionInfo(response);
    }

    private void updatePositionInfo(HashMap<String, com.zaltatro.android.dlna.upnp.model.ActionArgument> response) {
        com.zaltatro.android.dlna.upnp.model.ActionArgument userOperation = response.get("UserOperation");
        com.zaltatro.android.dlna.upnp.model.ActionArgument duration = response.get("TrackDuration");
        com.zaltatro.android.dlna.upnp.model.ActionArgument position = response.get("");
        com.zaltatro.android.dlna.upnp.model.ActionArgument trackUri = response.get("TrackURI");
        com.zaltatro.android.dlna.upnp.model.ActionArgument speedRate = response.get("PlaySpeedRate");
        if (LogUtils.isDebug) {
            String message = "TrackDuration:" + (duration == null ? "" : duration.value.toString()) + "\n"
                    + "" + ":" + (position == null ? "" : position.value.toString()) + "\n"
                    + "TrackURI" + ":" + (trackUri == null ? "" : trackUri.value.toString()) + "\n"
                    + "PlaySpeedRate" + ":" + (speedRate == null ? "" : speedRate.value.toString()) + "\n";
            LogUtils.debug("", message);
        }
        this.relativePosition = position;
        if (AudioEffectManager.getInstance().isListenPartMode()) {
            notifyListenPartChanged(duration);
        }
        this.trackDuration = duration;
        applyPlaySpeed(speedRate);
        if (!handleUserOperation(response, userOperation)) {
            checkListenPart();
            return;
        }
        this.listenPartNotified = false;
    }

    private void notifyListenPartChanged(com.zaltatro.android.dlna.upnp.model.ActionArgument newDuration) {
        com.zaltatro.android.dlna.upnp.model.ActionArgument oldDuration = this.trackDuration;
        if (((newDuration != null) && (oldDuration == null))
                || ((newDuration != null) && (oldDuration != null) && (!newDuration.value.toString().equals(oldDuration.value.toString())))) {
            AudioEffectManager.getInstance().notifyAction("kugoudouge.com.kugou.android.music.listen_part_changed");
        }
    }

    public float getPlaySpeed() {
        float speed;
        if (this.playSpeed != 0.0F) {
            speed = this.playSpeed;
            return speed;
        } else {
            String formatted = IKGTools.formatSpeed(AudioEffectManager.getInstance().getPlaySpeedValue());
            if (StringUtils.isEmpty(formatted)) {
                return 1.0F;
            }
            return Float.valueOf(formatted);
        }
    }

    private void applyPlaySpeed(com.zaltatro.android.dlna.upnp.model.ActionArgument speedRate) {
        if (speedRate == null) {
            return;
        }
        float speed;
        try {
            speed = Float.valueOf(speedRate.value.toString()).floatValue();
        } catch (NumberFormatException e) {
            return;
        }
        int[] speedPair = IKGTools.getPlaySpeed(speedToIndex(speed));
        if (speedPair == null) {
            return;
        }
        AudioEffectManager.getInstance().setPlaySpeed(speedPair[0], speedPair[1]);
        this.playSpeed = (Math.round(100 * speedPair[0] / speedPair[1]) / 100.0F);
        Intent intent = new Intent("kugoudouge.com.kugou.android.action.kgpc_play_speed_change");
        intent.putExtra("kugoudouge.key_kgpc_play_speed", speedPair);
        com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(intent);
    }

    private boolean handleUserOperation(HashMap<String, com.zaltatro.android.dlna.upnp.model.ActionArgument> response, com.zaltatro.android.dlna.upnp.model.ActionArgument userOperation) {
        String operation;
        if (userOperation != null) {
            operation = userOperation.value.toString();
        } else {
            operation = "";
        }
        if ("NEXT".equals(operation)) {
            PlaybackServiceUtil.playNext(121);
            if (LogUtils.isDebug) {
                LogUtils.debug("", "");
            }
            return true;
        }
        if ("PAUSE".equals(operation)) {
            PlaybackServiceUtil.pause();
            if (LogUtils.isDebug) {
                LogUtils.debug("", "");
            }
            return true;
        }
        if ("PREVIOUS".equals(operation)) {
            PlaybackServiceUtil.playPrevious(120);
            if (LogUtils.isDebug) {
                LogUtils.debug("", "");
            }
            return true;
        }
        KGSong curSong;
        if ("NONE".equals(operation)) {
            return false;
        }
        if ("STOP".equals(operation)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("", "");
            }
            com.zaltatro.android.dlna.upnp.model.ActionArgument metaData = response.get("UserOperationMetaData");
            if (metaData != null) {
                String fileHash = extractFileHash(metaData);
                if (fileHash == null) {
                    return false;
                }
                curSong = PlaybackServiceUtil.getCurKGSong();
                if (LogUtils.isDebug) {
                    LogUtils.debug("playlist", "stop hash:" + fileHash);
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("playlist", "current song hash:" + (curSong == null ? null : curSong.getHash()));
                }
                if ((curSong != null) && ((fileHash.equals(curSong.getHash())) || (fileHash.equals(curSong.getSecondaryHash())) || (fileHash.equals(curSong.getExtraHash())))) {
                    PlaybackServiceUtil.playNext(121);
                    return true;
                }
                return false;
            }
            return false;
        }
        if ("PLAY".equals(operation)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("", "");
            }
            com.zaltatro.android.dlna.upnp.model.ActionArgument metaData = response.get("UserOperationMetaData");
            if (metaData != null) {
                String fileHash = extractFileHash(metaData);
                if (fileHash == null) {
                    return false;
                }
                KGMusicWrapper[] queueWrapper = PlaybackServiceUtil.getQueueWrapper();
                for (int i = 0; queueWrapper != null; i++) {
                    if (i >= queueWrapper.length) {
                        break;
                    }
                    KGMusicWrapper wrapper = queueWrapper[i];
                    if ((wrapper == null) || (!fileHash.equals(wrapper.getFileHash()))) {
                        continue;
                    }
                    Intent intent = new Intent("kugoudouge.com.kugou.android.action.action_kgpc_user_operation_play");
                    intent.putExtra("kugoudouge.key_kgpc_user_play_position", i);
                    intent.putExtra("kugoudouge.key_kgpc_user_play_music", wrapper);
                    com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(intent);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private String extractFileHash(com.zaltatro.android.dlna.upnp.model.ActionArgument metaData) {
        String decoded = new String(com.zaltatro.android.dlna.util.DecodeUtils.decode(metaData.value.toString()));
        int start = decoded.indexOf("<strFileHash>");
        int end = start < 0 ? -1 : decoded.indexOf("</strFileHash>", start);
        if (LogUtils.isDebug) {
            LogUtils.debug("", "\nUserOperationMetaData\n" + decoded);
        }
        if (start < 0 || end < 0) {
            return null;
        }
        return decoded.substring(start + "<strFileHash>".length(), end);
    }

    private void checkListenPart() {
        if ((this.relativePosition == null) || (this.trackDuration == null)) {
            this.listenPartNotified = false;
            return;
        }

        // Position and duration are reported in units of 100 ns; convert to seconds.
        int position;
        int duration;
        try {
            position = (int) (Long.parseLong(this.relativePosition.value.toString()) / 10000000L);
            duration = (int) (Long.parseLong(this.trackDuration.value.toString()) / 10000000L);
        } catch (NumberFormatException e) {
            this.listenPartNotified = false;
            return;
        }
        boolean nearEnd = (position != 0) && (duration != 0) && (duration - position < 2);
        boolean pastOffset;
        if ((AudioEffectManager.getInstance().getCurrentMusic() != null) && (((KGMusicWrapper) AudioEffectManager.getInstance().getCurrentMusic()).isListenPart()) && (this.hashOffset != null) && (position != 0)) {
            pastOffset = this.hashOffset.getEndOffset() / 1000L <= position;
        } else {
            pastOffset = false;
        }
        if ((!nearEnd) && (!pastOffset)) {
            this.listenPartNotified = false;
        } else if (!this.listenPartNotified) {
            EventBus.getDefault().post(new ListenPartEvent());
            this.listenPartNotified = true;
        }
    }

    public void setAvTransportUri(String uri, String uriMetaData, HashMap<String, com.zaltatro.android.dlna.upnp.model.ActionArgument> response) {
        if (!hasDevice()) {
            return;
        }
        com.zaltatro.android.dlna.upnp.model.ActionArgument[] arguments = new com.zaltatro.android.dlna.upnp.model.ActionArgument[]{
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("InstanceID", "0"),
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("CurrentURI", uri),
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("CurrentURIMetaData", uriMetaData)
        };
        this.soapClient.invoke(this.device.get(), "urn:schemas-upnp-org:service:AVTransport:1",
                "SetAVTransportURI", arguments, response);
    }

    public void setPlaylist(String playlistName, String playlist, HashMap<String, com.zaltatro.android.dlna.upnp.model.ActionArgument> response) {
        if (!hasDevice()) {
            return;
        }
        com.zaltatro.android.dlna.upnp.model.ActionArgument[] arguments = new com.zaltatro.android.dlna.upnp.model.ActionArgument[]{
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("InstanceID", "0"),
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("Playlist", playlist),
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("PlaylistName", playlistName),
                new com.zaltatro.android.dlna.upnp.model.ActionArgument("PlaylistType", "normal")
        };
        this.soapClient.invoke(this.device.get(), "urn:schemas-upnp-org:service:AVTransport:1",
                "SetPlaylist", arguments, response);
    }

    public void getConnectionInfo(String connectionAction, HashMap<String, com.zaltatro.android.dlna.upnp.model.ActionArgument> response) {
        synchronized (this.lock) {
            if (!hasDevice()) {
                return;
            }
            com.zaltatro.android.dlna.upnp.model.ActionArgument[] arguments = new com.zaltatro.android.dlna.upnp.model.ActionArgument[]{
                    new com.zaltatro.android.dlna.upnp.model.ActionArgument("ConnectionID", "0"),
                    new com.zaltatro.android.dlna.upnp.model.ActionArgument("Nickname", UserEnvironment.getNickName()),
                    new com.zaltatro.android.dlna.upnp.model.ActionArgument("UUID", AppPreferences.getInstance().getUuid()),
                    new com.zaltatro.android.dlna.upnp.model.ActionArgument("DeviceModel", DeviceUtils.getDeviceModel()),
                    new com.zaltatro.android.dlna.upnp.model.ActionArgument("ConnectionAction", connectionAction)
            };
            this.soapClient.invoke(this.device.get(), "urn:schemas-upnp-org:service:ConnectionManager:1",
                    "GetCurrentConnectionInfo", arguments, response);
            handleConnectionResponse(connectionAction, response);
        }
    }

    public void setPendingConnectMessage(String message) {
        this.pendingConnectMessage = message;
    }

    private void handleConnectionResponse(final String connectionAction, HashMap<String, com.zaltatro.android.dlna.upnp.model.ActionArgument> response) {
        if (connectionAction.equals("Disconnect")) {
            resetConnection(true, 1);
            return;
        }

        com.zaltatro.android.dlna.upnp.model.ActionArgument state = response.get("State");
        com.zaltatro.android.dlna.upnp.model.ActionArgument errorCodeArgument = response.get("Errorcode");
        int success = ((state != null) && ("SUCCESS".equals(state.value.toString()))) ? 1 : 0;
        String errorCode = "";
        if (errorCodeArgument != null) {
            errorCode = errorCodeArgument.value.toString();
        }

        if (connectionAction.equals("Connect")) {
            if (success != 0) {

                AppInfo2 connectedDevice = this.device.get();
                connectedDevice.setConnectTime(System.currentTimeMillis());

                Intent successIntent = new Intent("kugoudouge.com.kugou.android.action.kgpc_link_success");
                com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(successIntent);

                if (this.pendingConnectMessage != null) {
                    ToastUtils.show(KGCommonApplication.getContext(), this.pendingConnectMessage);
                    this.pendingConnectMessage = null;
                    rx.Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                        @Override
                        public void call(Object o) {
                            ToastUtils.show(KGCommonApplication.getContext(), AppInfo2.getDeviceName(DlnaController.this.device.get()) + "连接成功，即将开始播放！");
                        }
                    });
                } else {
                    ToastUtils.show(KGCommonApplication.getContext(), AppInfo2.getDeviceName(this.device.get()) + "连接成功，即将开始播放！");
                }

                this.sessionActive = true;
                this.keepAliveSubscription = rx.Observable.interval(5000L, 5000L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        if (!sessionActive) {
                            keepAliveSubscription.unsubscribe();
                            return;
                        }
                        getConnectionInfo("KeepAlive", new HashMap());
                    }
                });

                this.positionPollingActive = true;
                this.positionSubscription = rx.Observable.interval(500L, 500L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1() {
                    public void call(Object o) {
                        if (!positionPollingActive) {
                            positionSubscription.unsubscribe();
                            return;
                        }
                        getPositionInfo(new HashMap());
                        handleFmPlayback();
                    }

                });

                sendQueue();

            } else {
                resetState();
                broadcastLinkFail(errorCode);
            }
        } else if ((connectionAction.equals("KeepAlive")) && (success == 0)) {
            AudioEffectManager.getInstance().onRemoteLinkLost();
            boolean noErrorCode = "".equals(errorCode);
            resetConnection(noErrorCode, noErrorCode ? 2 : 3);
        }
    }

    private void handleFmPlayback() {
        if ((com.zaltatro.framework.service.fm.FmPlaybackManager.getInstance().isActive())
                || (AudioEffectManager.getInstance().isSpecialPlayback()))
        {
            this.pendingResetMessage = "";
            AudioEffectManager.getInstance().exitSpecialPlayback();
        }
    }

    private void broadcastLinkFail(String errorCode) {
        String reason;

        if (errorCode.equals("10001"))
            reason = "";
        else if (errorCode.equals("10002"))
            reason = "PC端要求断开连接";
        else if (errorCode.equals("10003"))
            reason = "PC已与其他设备连接中";
        else {
            reason = "该设备无法连接，请确认手机和酷狗PC在同一局域网环境。";
        }
        Intent intent = new Intent("kugoudouge.com.kugou.android.action.kgpc_link_fail");
        intent.putExtra("kugoudouge.key_kgpc_link_fail_reason", reason);
        com.zaltatro.common.broadcast.IntentBroadcaster.sendBroadcast(intent);
    }

    private int speedToIndex(float speed) {
        if (speed <= 0.5F) {
            return 0;
        }
        if (speed >= 1.5F) {
            return 10;
        }
        if (speed == 0.6F)
            return 1;
        else if (speed == 0.7F)
            return 2;
        else if (speed == 0.8F)
            return 3;
        else if (speed == 0.9F)
            return 4;
        else if (speed == 1.0F)
            return 5;
        else if (speed == 1.1F)
            return 6;
        else if (speed == 1.2F)
            return 7;
        else if (speed == 1.3F)
            return 8;
        else if (speed == 1.4F)
            return 9;
        else {
            return 0;
        }
    }

    public static final class ListenPartEvent {}

    private static final class InstanceHolder {
        private static final DlnaController INSTANCE = new DlnaController();
    }
}
