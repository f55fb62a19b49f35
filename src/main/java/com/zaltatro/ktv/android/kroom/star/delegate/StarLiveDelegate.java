/*
 * Connects the star room to a KtvLiveStreamPlayDelegate. It takes that delegate's play, record and
 * sound callbacks and passes most of them on to a StarRoomLiveDelegate host, which it holds
 * through a weak reference. It also starts pushing (startPushing) or pulling the mixed stream
 * (startPlayStream). Two public flags, micStatus and micPending, hold the mic state:
 * dispatchMicAction sets them from an action code, and requestMic, the delayed pull, reconnectMic
 * and the server replies read them to choose between pulling and pushing. A mic change goes
 * applyMic (record-permission check), then dispatchMicAction (flag update and an optional confirm
 * dialog), then sendMicAction (MicUpRequest to the server). One dialog field holds the current
 * confirm dialog, and onDestroy2 destroys the stream delegate and dismisses that dialog.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.LiveRoomDelegate;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatRoomFragment;
import com.zaltatro.ktv.android.kroom.star.request.MicUpRequest;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.framework.delegate.ILiveStreamPlayCallback;
import com.zaltatro.ktv.framework.delegate.KtvLiveStreamPlayDelegate;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.PlayerCommands;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 明星房直播流代理：推流、拉流与上下麦
 */
public class StarLiveDelegate extends LiveRoomDelegate implements ILiveStreamPlayCallback {
    /**
     * Weak reference, so getHost can return null once the host is collected; every forwarding call
     * below checks for null first.
     */
    private WeakReference<StarRoomLiveDelegate> hostRef;
    /**
     * Built in the constructor with this object as its callback, so the ILiveStreamPlayCallback
     * methods below receive its events; onDestroy2 destroys it and detaches that callback.
     */
    private KtvLiveStreamPlayDelegate streamDelegate;
    /**
     * The confirm dialog currently owned by this delegate; before a new one is shown, any dialog
     * still showing here is dismissed, so only one is open at a time.
     */
    private Dialog dialog;
    /**
     * Error code of the last failed mic request; a later failure with the same positive code shows
     * no dialog or toast.
     */
    private int lastErrorCode;

    public StarLiveDelegate(KtvBaseFragment ktvPlayerActivity, StarRoomLiveDelegate host) {
        super(ktvPlayerActivity);
        this.hostRef = new WeakReference<>(host);
        this.streamDelegate = new KtvLiveStreamPlayDelegate(ktvPlayerActivity, 4, this);
        PlayerCommands.setMuteState(true, 0);
    }

    /**
     * Clears the repeat check, so the next failure shows its message even when its code matches
     * the previous one.
     */
    public void resetErrorCode() {
        lastErrorCode = 0;
    }

    /**
     * 初始化
     */
    public void initStreamCallback() {
        // Does nothing when there is no stream delegate; otherwise the stream delegate sets up its
        // pull and push stream callbacks.
        if (streamDelegate != null) {
            streamDelegate.initPullPushStreamCallback();
        }
    }

    /**
     * Returns null once the weak reference has been cleared, and callers test for that before use.
     */
    public StarRoomLiveDelegate getHost() {
        if (hostRef != null) {
            return hostRef.get();
        }
        return null;
    }


    @Override
    public void getAskLinkMicResult(boolean agree, String message) {
    }

    @Override
    public void receiveLinkMicRequest(long userId, boolean showDialog, String message) {
    }

    @Override
    public void onPlayStop(int type) {
    }

    /**
     * Set to 1 only by action 2; resetMicState sets it back to 0 (actions 3 and -1, permission
     * denial, failed action 2). While it is 1, recordOnInfo forwards record info to the host.
     */
    public int micStatus = 0;
    /**
     * Set to 1 by action 1 and cleared by actions 0 and -1, permission denial, handleStreamReady
     * and a failed action 1. When both flags are 0 this delegate pulls the mixed stream;
     * reconnectMic pushes if either flag is 1 and Zego is not in use.
     */
    public int micPending = 0;

    /**
     * Does nothing when there is no host or a link mic is active, and micPending then keeps its
     * value. Otherwise a pending request (micPending 1, micStatus 0) is turned into a stream
     * restart plus a host notification; in every other case the pending flag is just cleared.
     */
    public void handleStreamReady(String micRequestString) {
        StarRoomLiveDelegate host = getHost();
        if (host != null && !host.isLinkMicActive()) {
            if (micStatus == 0 && micPending == 1) {
                micPending = 0;
                // micPending is cleared first so that requestMic's check for both flags being 0
                // passes and the delayed pull gets scheduled.
                requestMic();
                host.onPlayInfo2Ready(micRequestString);
            } else {
                micPending = 0;
            }
        }
    }

    @Override
    public void removePullStream(long id) {
    }

    @Override
    public void playOnCompletion() {
        if (getHost() != null) {
            getHost().onPlayCompleted();
        }
    }

    /**
     * Marks the metadata that recordOnPrepared sends, so that playOnInfo2 can tell this metadata
     * apart from other type-117 info.
     */
    private final String messagePrefix = "RONPN";

    @Override
    public void playOnInfo2(int type, long what, long extra, String info) {
        // Type-117 info that starts with the prefix is handled here and never reaches the host;
        // split[1] is the field after the first "&", read as a long with 0 as the default.
        if (type == 117 && info != null && info.startsWith(messagePrefix)) {
            String[] split = StringUtils.split(info, "&");
            if (split.length > 1) {
                String transactionId = split[1];
                StringUtils.parseLong(transactionId, 0L);
            }
        } else if (getHost() != null) {
            // what and extra are cast from long to int, so values outside the int range wrap.
            getHost().onPlayInfo(type, (int) what, (int) extra, info);
        }
    }

    @Override
    public Bundle getPushBundle(boolean bConnected, long connectTime, long reconnectCount, long rtmpMediaTime) {
        return null;
    }

    @Override
    public void playOnPrepared(int status, long token) {
    }

    @Override
    public void playOnError(int status, int retry_times) {
        if (getHost() != null) {
            getHost().onPlayError(status, retry_times);
        }
    }

    @Override
    public void onStreamQualityUpdate(boolean qualityLevel, int mainFlag, double sum, int lostCount,
                                      int totalCount, int connectCount, int infoArrivedCount) {
    }

    @Override
    public void recordOnError(int status, int retry_times) {

        if (getHost() != null) {
            getHost().onRecordError(status, retry_times);
        }
    }

    /**
     * Sends "RONPN&2713" while the host is playing a song and "RONPN&0" otherwise (see
     * isHostReady), then tells the host that recording is prepared.
     */
    @Override
    public void recordOnPrepared() {
        // 向服务器发送事务ID

        sendRtmpMetaData(messagePrefix + "&" + (isHostReady() ? 2713 : "0"));

        if (getHost() != null) {
            getHost().onRecordStarted();
        }
    }

    @Override
    public void recordOnStartRecord() {
        if (getHost() != null)
            getHost().onRecordStart();
    }

    @Override
    public void recordOnInfo(int what, long extra) {
        // Checked in order: code 13 for our own user id goes to the service, and code 5 binds the
        // PCM receiver and starts record playback. Every code then reaches the host only while
        // micStatus is 1, with extra cast to int.
        if (what == 13 && extra == GlobalUser.getUserId()) {
            KtvServiceUtil.handleSelfRecordInfo();

        }
        if (what == 5) {
            if (streamDelegate != null) {
                streamDelegate.bindOrUnBindPcmReceiver(true);
                streamDelegate.startRecordPlay();
            }
        }
        if (getHost() != null) {
            if (micStatus == 1) {
                getHost().onRecordInfo(what, (int) extra);
            }
        }
    }

    /**
     * The key is a comma-separated list of "left_right" entries. Entries whose underscore is
     * missing or at index 0 are skipped, and the whole key is ignored when level is 0 or below.
     */
    @Override
    public void zegoPlaySoundChange(int level, String key) {
        if (getHandler() == null)
            return;
        // The work is posted to the handler and runs there; with no handler the event is dropped.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug())
                    LogUtils.debug("zkm idString:" + key + "　zegoLive:" + level);
                if (TextUtils.isEmpty(key) || level <= 0)
                    return;
                String[] split = key.split(",");
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    int i1 = s.indexOf("_");
                    if (i1 > 0) {
                        String songId = s.substring(0, i1);
                        String singerId = s.substring(i1 + 1);
                        // A "group" entry whose id is non-zero and not our user id ends the whole
                        // run. For example, with "group_99,123_1" and an own id other than 99,
                        // entry 123 is never reached, while "group_0,123_1" goes on to report 123.
                        if ("group".equals(songId)) {
                            long l = StringUtils.parseLong(singerId, 0L);
                            if (l != 0 && l != getUserId()) {
                                return;
                            }
                        } else {
                            // The text before the underscore is read as a long, and only positive
                            // values reach host.onSoundPlay; "123_0.5" reports 123.
                            long sid = StringUtils.parseLong(songId, 0L);
                            float sidd = StringUtils.parseFloat(singerId, 0f);
                            StarRoomLiveDelegate host = getHost();
                            if (sid > 0 && host != null) {
                                host.onSoundPlay(sid);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Buffer-break start and end are forwarded to the host unchanged.
     */
    @Override
    public void onBufferBreakStart() {
        if (getHost() != null) {
            getHost().handleBufferBreakStart();
        }
    }

    @Override
    public void onBufferBreakEnd() {
        if (getHost() != null) {
            getHost().handleBufferBreakEnd();
        }
    }

    @Override
    public void onKickOut(int reason, String customReason) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("zkm onKickOut reason:" + reason + " customReason:" + customReason);
        }
        // Reaches the fragment only when the host's fragment is a StarChatRoomFragment, passing 16
        // with the reason; customReason is only logged.
        if (getHost() != null && getHost().getFragment() instanceof StarChatRoomFragment)
            ((StarChatRoomFragment) getHost().getFragment()).onMicQueueUpdate(16, reason);
    }

    @Override
    public void onDisconnect(int errorCode) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("zkm onDisconnect errorCode:" + errorCode);
        }
        // Same path as onKickOut, but passes 32 with the error code.
        if (getHost() != null && getHost().getFragment() instanceof StarChatRoomFragment)
            ((StarChatRoomFragment) getHost().getFragment()).onMicQueueUpdate(32, errorCode);
    }

    @Override
    public void intervalRefresh() {

    }

    /**
     * 发送 RTMP 元数据
     * @param message 元数据内容
     */
    public void sendRtmpMetaData(String message) {
        if (streamDelegate != null) {
            streamDelegate.sendMetaDataForRtmp(message);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        if (streamDelegate != null) {
            streamDelegate.stopPlayerControl(true);
        }
    }

    /**
     * Returns false without a stream delegate; reconnectMic uses this to avoid restarting a pull
     * that is already playing.
     */
    public boolean isPlaying() {
        if (streamDelegate != null) {
            return streamDelegate.isZegoPlaying();
        }
        return false;
    }

    public void setMuteVolume(boolean muted) {
        if (streamDelegate != null) {
            streamDelegate.setPlayMuteVolume(muted);
        }
    }

    public void updateLyricState(int lyricFullGrant) {
        if (streamDelegate != null) {
            streamDelegate.setLyricState(lyricFullGrant);
        }
    }

    /**
     * Returns 0 when there is no stream delegate.
     */
    public long getAccompanyProgress() {
        long accompanyProcess = 0;
        if (streamDelegate != null) {
            accompanyProcess = streamDelegate.getRtmpAccompanyProcess();
        }
        return accompanyProcess;
    }

    public void startRefreshing() {
        if (streamDelegate != null) {
            // 开始定时刷新
            streamDelegate.startIntervalRefresh();
        }
    }

    /**
     * 发布直播推流
     */
    public void startPushing(long userId) {
        // The push timing mark is set before the stream-delegate check; event 1026 and the live
        // record start run only when a stream delegate exists.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_STAR_ROOM_PUSH, -2L);
        if (streamDelegate != null) {
            postEvent(1026);
            streamDelegate.startLiveRecordForKtv(true, userId, "", false);
        }
    }

    public void toggleMic() {
        // With no request pending, this goes the requestMic way. With micPending 1 it instead
        // resets the audio effect, stops the host's accompaniment and prepares recording.
        if (micPending == 0) {
            // 上麦操作
            requestMic();
        } else {
            AudioEffectManager.getInstance().setEffect(0, 0);
            StarRoomLiveDelegate host = getHost();
            if (host != null) {
                host.stopAccompany();
            }
            DefaultKtvService.getInstance().prepareRecord();
        }
    }


    /**
     * Always stops playback, RTMP recording and link live first. Event 1026 and the delayed pull
     * follow only when neither flag is set, so calling this while pending or on the mic just stops
     * the streams.
     */
    public void requestMic() {
        stopAllLive();
        if (micPending == 0 && micStatus == 0) {
            postEventWithArgs(1026, new Object[]{true});
            scheduleVolumeReset();
        }
    }


    private void scheduleVolumeReset() {
        // The delay is the configured value in seconds times 1000, so the default of 3 gives 3000
        // ms.
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                // The flags are checked again when the task runs, so a mic request made during the
                // delay stops the unmute and the pull.
                if (micPending == 0 && micStatus == 0) {
                    if (LogUtils.isDebug())
                        LogUtils.debug("zkm 延迟3秒拉混流 重置音量");
                    setMuteVolume(false);
                    startPlayStream(getUserId(), null);
                }
            }
        }, MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.starRoomDelayPullMixStreamKey, 3) * 1000);
    }

    private void stopAllLive() {
        DefaultKtvService.getInstance().stopPlay();
        DefaultKtvService.getInstance().stopRTMPRecord();
        if (streamDelegate != null) {
            streamDelegate.stopLinkLive();
        }

    }

    /**
     * 拉混流播放
     */
    public void startPlayStream(long userId, List<String> urls) {
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_STAR_ROOM_PULL, -2L);
        // Starts pulling only when both flags are 0; this class's own callers pass null urls.
        if (micStatus == 0 && micPending == 0) {
            postEventWithArgs(1026, new Object[]{true});
            streamDelegate.startLivePlayForKtv(true, userId, urls);
        }
    }

    public boolean isUsingZego() {
        if (streamDelegate != null) {
            return streamDelegate.isUseZegoLiving();
        }
        return false;
    }

    /**
     * 按麦位状态恢复推流或拉流
     */
    public void reconnectMic() {
        // Pulls when neither flag is 1 or when Zego is in use, and then only if not already
        // playing; otherwise it pushes. Example: micPending 1, micStatus 0, no Zego leads to
        // startPushing.
        if ((micPending != 1 && micStatus != 1) || isUsingZego()) {
            if (!isPlaying())
                startPlayStream(getUserId(), null);
        } else {
            startPushing(getUserId());
        }
    }

    /**
     * 操作上麦下麦
     *
     * @param action 1上麦，0下麦
     */
    public void applyMic(final long userId, final int action, final int apply, final MicCallback callback) {
        // 只在 action 为 1 或 2 时检查录音权限
        if (action == 1 || action == 2) {
            // Only actions 1 and 2 need RECORD_AUDIO. If it is missing, dispatchMicAction runs
            // only from the grant callback.
            if (!KGPermission.hasPermissions(getActivity2(), Manifest.permission.RECORD_AUDIO)) {
                // 请求权限
                RecordPermissionUtil.requestRecordAudioPermission(getActivity2(), new Runnable() {
                    @Override
                    public void run() {
                        dispatchMicAction(userId, action, apply, callback);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The reported code is action*10 + apply, so action 1 with apply 1 gives
                        // 11. Denial clears both flags, shows a toast and calls onFailure with 0.
                        ApmDurationReporter.reportResult(ApmDataEnum.APM_KTV_STAR_ROOM_MIC_UP, "00", action * 10 + apply, false);
                        micPending = 0;
                        resetMicState();
                        postEventWithArgs(1026, new Object[]{true});
                        ToastUtils.show(getActivity2(), "您沒有录音权限，不能上麦");
                        if (callback != null)
                            callback.onFailure(0);
                    }
                });
                // Returning here keeps dispatch from running before the user answers the
                // permission request.
                return;
            }
        }
        dispatchMicAction(userId, action, apply, callback);
    }

    private void dispatchMicAction(final long userId, final int action, final int apply, final MicCallback callback) {
        // Flags change before any dialog or request: 2 puts the user on the mic, 3 resets mic
        // status, 0 clears pending, 1 sets pending, and -1 clears both. A failed request undoes
        // only the cases of action 1 while pending and action 2.
        if (action == 2) {
            micStatus = 1;
        } else if (action == 3) {
            resetMicState();
        } else if (action == 0) {
            micPending = 0;
        } else if (action == 1) {
            micPending = 1;
        } else if (action == -1) {
            micPending = 0;
            resetMicState();
        }


        // Action 1 with apply 1 asks for confirmation first. Choosing "再等一会" only dismisses the
        // dialog, so micPending stays 1 and no request is sent.
        if (action == 1 && apply == 1
        ) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = DialogHelper.showConfirmDialog(activity, "是否现在打开麦克风上麦", "上麦", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendMicAction(userId, action, apply, callback);
                }
            }, "再等一会", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (action == 0) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = DialogHelper.showConfirmDialog(activity, "是否要关闭麦克风下麦", "关闭后麦位会让给其他人哦", "下麦", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendMicAction(userId, action, apply, callback);
                    // requestMic runs as soon as the request is sent, without waiting for the
                    // reply. It schedules the pull only if micStatus is already 0.
                    requestMic();
                }
            }, "再等一会", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            // Any other action or apply value goes straight to the server without a dialog.
            sendMicAction(userId, action, apply, callback);
        }
    }

    /**
     * elapsedRealtime when the mic was taken, or 0 when no time is being counted.
     */
    private long micStartTime;

    public void sendMicAction(final long userId, final int action, final int apply, final MicCallback callback) {
        // Returns with nothing done when the user is not logged in, so the callback is never
        // called.
        if (!GlobalUser.isLoggedIn())
            return;
        // The progress dialog is shown only for action 1, and both server replies hide it.
        if (action == 1) {
            showProgress(activity);
        }

        if (action == 2
                || action == 1) {
            // Only the first action 1 or 2 starts the timer; later ones keep the earlier start
            // time.
            if (micStartTime == 0)
                micStartTime = SystemClock.elapsedRealtime();
        } else if (action == 0 || action == 3
                || action == -1) {
            if (micStartTime > 0) {
                long time = SystemClock.elapsedRealtime() - micStartTime;
                // Seconds are truncated: 65400 ms becomes 65.4, then 65.
                if (time > 0)
                    UmsAgent.trackEventWithTwoParams(activity, "ktv_kroom_ktvroom_talk_time", "1", String.valueOf(userId), String.valueOf((int) (time / 1000f)));
                micStartTime = 0;
            }

        }
        StarRoomLiveDelegate host = getHost();
        // The server is told whether the host currently has a link mic active.
        new MicUpRequest(activity).requestMicUp(userId, action, apply, host != null && host.isLinkMicActive(), new MicUpRequest.MicUpCallback() {
            @Override
            public void onSuccess(IsSuccessResponse response) {
                hideProgress(activity);
                if (callback != null)
                    callback.onSuccess();
                // The callback runs first; the stream steps after it are skipped when there is no
                // stream delegate.
                if (streamDelegate == null)
                    return;
                if (action == 1) {
                    postEvent(1026);
                    // Only an accepted action 1 with apply 1 starts the live record (push) here.
                    if (apply == 1) {
                        streamDelegate.startLiveRecordForKtv(true, userId, "", false);
                        UmsAgent.trackEventWithOneParam(activity, "ktv_chatroom_on_mic_success", "1", getRoomId());
                    }
                } else if (action == 0 || action == -1) {
                    UmsAgent.trackEventWithOneParam(activity, "ktv_chatroom_off_mic_success", "1", getRoomId());
                    // After leaving the mic, event 1026 is posted only if neither flag is still
                    // set.
                    if (micPending == 0 && micStatus == 0) {
                        postEventWithArgs(1026, new Object[]{true});
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, com.zaltatro.ktv.android.protocol.base.ProtocolError error) {
                // A failed action 1 that is still pending clears the flag, and if not on the mic
                // it goes back to pulling through requestMic.
                if (action == 1 && micPending == 1) {
                    micPending = 0;
                    if (micStatus == 0) {
                        requestMic();
                    }
                }
                if (action == 2) {
                    resetMicState();
                }
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
                hideProgress(activity);
                // 如果之前的错误码大于0，并且和最新一次的错误码一致，不再重复提示
                if (lastErrorCode > 0 && lastErrorCode == errorCode) {
                    // Example: a first 40002 shows its dialog and stores 40002; a second 40002 is
                    // silent; a following 40001 shows again. A code of 0 is never silenced.
                    return;
                }
                lastErrorCode = errorCode;
                // 40001 and 40002 each show a one-button dialog with the server's msg (the second
                // button label is empty); any other code shows msg as a toast.
                if (errorCode == 40001) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = DialogHelper.showConfirmDialog(activity, msg, "唱歌聊天都可增加电力值哦", "知道了"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else if (errorCode == 40002) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = DialogHelper.showConfirmDialog(activity, msg, "好吧,再等等",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    ToastUtils.show(activity, msg);
                }
            }
        });
    }

    /**
     * Clears only micStatus, not micPending, and stops the interval refresh.
     */
    private void resetMicState() {
        micStatus = 0;

        if (streamDelegate != null) {
            streamDelegate.stopIntervalRefresh();
        }
    }

    /**
     * Both progress helpers do nothing unless the context is an AbsFrameworkActivity.
     */
    public static void hideProgress(Context context) {
        if (context instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) context).dismissProgressDialog();
        }
    }

    public static void showProgress(Context context) {
        if (context instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) context).showProgressDialog(382938996, 4);
        }
    }

    /**
     * Returns the host's room title, or an empty string without a host; it is used as the tracking
     * parameter.
     */
    private String getRoomId() {
        if (getHost() == null) {
            return "";
        }
        return getHost().getRoomTitle();
    }


    /**
     * onFailure receives the server error code, or 0 when record permission was denied.
     */
    interface MicCallback {
        void onSuccess();

        void onFailure(int errorCode);
    }

    @Override
    public void onDestroy2() {
        // The parent teardown runs first; the stream delegate is then destroyed and detached so it
        // sends no more callbacks here.
        super.onDestroy2();
        // 销毁流播放
        if (streamDelegate != null) {
            streamDelegate.destroy();
            streamDelegate.setOnILiveStreamPlayCallback(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCurrentSong(long songId, boolean songChanged) {
        if (streamDelegate != null) {
            streamDelegate.setCurrentSongId(songId, songChanged);
        }
    }

    /**
     * True only when the host still exists and is playing a song; recordOnPrepared uses this to
     * pick the metadata suffix.
     */
    public boolean isHostReady() {
        if (hostRef != null && hostRef.get() != null) {
            return hostRef.get().isPlayingSong();
        }
        return false;
    }
}
