/*
 * Runs the voice-chat and live-stream side of a King PK round. It binds the microphone and speaker
 * buttons and keeps the onMic, onHover and publishing flags in step with PkConfigStore. Callbacks
 * from KtvLiveStreamPlayDelegate (push success or stop, opponent stream added or removed, sound
 * levels, stream quality, accompaniment completion) are posted to the fragment handler, where they
 * update icons and the KingPkBattleView listener and report mic status to the server. Singer and
 * running state both come from the listener, so setListener must run before streaming starts;
 * otherwise every such check reads false. The usual flow is setMainSinging, then startLiveRecord,
 * then recordOnInfo confirming the push, which sets recordPrepared.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.android.zego.ZegoPluginUtil;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.kugouplayer.FFMpegCmdUtil;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.accessiblity.KtvAccessibilityUtil;
import com.zaltatro.ktv.android.chorus.ZegoAutoDownloader;
import com.zaltatro.ktv.android.chorus.ZegoDownloadUtil;
import com.zaltatro.ktv.android.chorus.ZegoSilentFlag;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.widget.RippleLayout;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.ApmReporter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.delegate.ILiveStreamPlayCallback;
import com.zaltatro.ktv.framework.delegate.KtvLiveStreamPlayDelegate;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.Collection;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KingPkLiveChatDelegate extends KingPkRoundDelegate implements View.OnClickListener, ILiveStreamPlayCallback {
    private ImageView micIcon, voiceIconP1, voiceIconP2;
    private RippleLayout ripplePlayer1, ripplePlayer2;
    private View voiceOpenArea, hoverOpenArea, voiceOpenAreaP1, voiceOpenAreaP2;
    private KtvLiveStreamPlayDelegate streamPlayDelegate;
    //是否上了麦克风
    private int hoverState = -1;
    private ImageView hoverIcon;
    /**
     * onMic and onHover mirror the icons set by updateMicIcon and updateHoverIcon. publishing is
     * true between a confirmed push and a stop. micPending makes setHoverState forward the
     * opponent's state to the listener.
     */
    private boolean onMic, micRequested, onHover, publishing, recordPrepared, micPending;
    private PkProcessMsg pkProcessMsg;
    /**
     * The active PK id and the invitation id; currentLiveId prefers pkId when it is positive.
     */
    private long pkId, invitePkId;
    /**
     * Set by resolveOpponent to the first player who is not the local user; it stays 0 until a
     * PkProcessMsg with such a player arrives.
     */
    private long opponentPlayerId;
    private boolean mainSinging;
    private boolean linkMicEnabled;
    private KingPkBattleView listener;
    private Dialog micDialog;
    private int pkMode;
    private int pushFailCount;
    private int pullFailCount;
    /**
     * Room id used by the previous startLiveRecord, compared with currentLiveId to decide whether
     * the old room must be left first.
     */
    private long lastLiveId;
    private int streamMode;
    /**
     * Start time of the current opponent voice connection in milliseconds; 0 means no connection
     * is being timed.
     */
    private long lastVoiceConnectTime = 0L;


    public boolean isPublishing() {
        return publishing;
    }

    public boolean isOnMic() {
        return onMic;
    }

    public boolean isOnHover() {
        return onHover;
    }

    public void setLinkMicEnabled(boolean linkMicEnabled) {
        this.linkMicEnabled = linkMicEnabled;
    }

    public void setRecordPrepared(boolean recordPrepared) {
        this.recordPrepared = recordPrepared;
    }

    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }

    /**
     * Records whether voice was requested. If it was, and voice chat has not started in
     * PkConfigStore, it asks for the record permission and then goes on-mic as a non-main singer,
     * but only when the stored mic setting is open. micPending is set either way. When voice is
     * not requested and no PK is running, the per-player voice areas are hidden.
     */
    public void switchVoice(boolean open) {
        micRequested = open;
        if (micRequested && !PkConfigStore.getInstance().isVoiceChatStarted()) {
            if (PkConfigStore.getInstance().isMicOpen()) {
                UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voiceconnect_on_click",
                        KingPkStateManager.getInstance().isFriendInvite() ? "2" : "1");
                toggleMic(false, true);
            }
            micPending = true;
        } else {
            if (!isPkActive()) {
                hideVoiceAreas();
            }
        }
    }

    /**
     * Also clears micPending, so setHoverState stops forwarding opponent state to the listener.
     */
    private void hideVoiceAreas() {
        micPending = false;
        if (voiceOpenAreaP1 != null)
            voiceOpenAreaP1.setVisibility(View.GONE);
        if (voiceOpenAreaP2 != null)
            voiceOpenAreaP2.setVisibility(View.GONE);
    }

    private boolean isMicRequested() {
        return micRequested;
    }

    public void setListener(KingPkBattleView listener) {
        this.listener = listener;
    }

    /**
     * A null message is ignored and the earlier ids and opponent are kept.
     */
    public void updatePkMsg(PkProcessMsg pkProcessMsg) {
        if (pkProcessMsg == null)
            return;

        this.pkProcessMsg = pkProcessMsg;
        pkId = pkProcessMsg.getPkId();
        invitePkId = pkProcessMsg.getInvitePkId();
        if (LogUtils.isDebug()) {
            LogUtils.debug("dbg KingPKLiveChatDelegate mPkId:" + pkId + "　mInvitePkId：" + invitePkId);
        }
        resolveOpponent(pkProcessMsg);
    }

    /**
     * Passes true to initZego; nothing happens if the stream delegate is absent.
     */
    public void initZego() {
        if (streamPlayDelegate != null)
            streamPlayDelegate.initZego(true);
    }

    @Override
    public void setView(View rootView) {
        super.setView(rootView);
        bindViews(rootView);
    }

    /**
     * Both per-player voice areas start hidden. Only the mic area and the speaker area get this
     * class as their click listener.
     */
    private void bindViews(View rootView) {
        micIcon = (ImageView) ViewUtils.findView(rootView, R.id.ktv_micro_open_voice);
        voiceOpenAreaP1 = ViewUtils.findView(rootView, R.id.ktv_voice_open_area_p1);
        voiceOpenAreaP2 = ViewUtils.findView(rootView, R.id.ktv_voice_open_area_p2);
        voiceIconP1 = (ImageView) ViewUtils.findView(rootView, R.id.ktv_micro_open_voice_p1);
        voiceIconP2 = (ImageView) ViewUtils.findView(rootView, R.id.ktv_micro_open_voice_p2);
        ripplePlayer1 = (RippleLayout) ViewUtils.findView(rootView, R.id.ktv_ripple_vs1_record);
        ripplePlayer2 = (RippleLayout) ViewUtils.findView(rootView, R.id.ktv_ripple_vs2_record);
        voiceOpenArea = ViewUtils.findView(rootView, R.id.ktv_voice_open_area);
        hoverOpenArea = ViewUtils.findView(rootView, R.id.ktv_hover_open_area);
        hoverIcon = (ImageView) ViewUtils.findView(rootView, R.id.ktv_hover_open_voice);

        voiceOpenAreaP1.setVisibility(View.GONE);
        voiceOpenAreaP2.setVisibility(View.GONE);
        // 点击事件
        voiceOpenArea.setOnClickListener(this);
        hoverOpenArea.setOnClickListener(this);
        updateAccessibility();
    }

    /**
     * Picks the first non-null player whose id differs from GlobalUser.getPlayerId(). With players
     * [me, 42] the result is 42; with no other player, opponentPlayerId keeps its previous value.
     */
    private void resolveOpponent(PkProcessMsg pkProcessMsg) {
        if (pkProcessMsg == null || pkProcessMsg.getPkInfo() == null || CollectionUtils.isEmpty((Collection) pkProcessMsg.getPkInfo().getPlayerInfos())) {
            return;
        }
        for (PkPlayer player : pkProcessMsg.getPkInfo().getPlayerInfos()) {
            if (player == null || player.getPlayerId() == GlobalUser.getPlayerId()) {
                continue;
            }
            opponentPlayerId = player.getPlayerId();
            return;
        }
    }

    /**
     * The stream delegate is built with stream mode 1 and registered with the fragment before the
     * null check, so streaming callbacks work even when no PK message is supplied yet.
     */
    public KingPkLiveChatDelegate(final KtvBaseFragment fragment, PkProcessMsg pkProcessMsg) {
        super(fragment);
        this.pkProcessMsg = pkProcessMsg;
        streamMode = 1;
        streamPlayDelegate = new KtvLiveStreamPlayDelegate(fragment, streamMode, this);
        fragment.addDelegate(streamPlayDelegate);
        if (pkProcessMsg == null)
            return;
        pkId = pkProcessMsg.getPkId();
        invitePkId = pkProcessMsg.getInvitePkId();
        resolveOpponent(pkProcessMsg);
        if (LogUtils.isDebug())
            LogUtils.debug("dbg KingPKLiveChatDelegate pkId:" + pkId + "　mInvitePkId：" + invitePkId);
    }

    /**
     * Remembers the role so onEventAsync can restart with it later. When the Zego plugin is
     * neither loaded nor reported available, no stream is started; checkVoicePermission only
     * starts a background download.
     */
    void setMainSinging(boolean mainSinging) {
        this.mainSinging = mainSinging;
        if (ZegoPluginUtil.isZegoLoaded() || ApmReporter.isZegoAvailable()) {
            if (streamPlayDelegate != null) {
                startLiveRecord(mainSinging);
            }
        } else {
            checkVoicePermission();
        }
    }

    /**
     * Starts or restarts publishing for the current PK room. Both stream-failure counters go back
     * to 0. A non-main singer gets an empty music resource so no accompaniment is pushed. If a PK
     * is running and the room id changed since the last call, the old room is left and both
     * streams are stopped; recordPrepared is cleared so the next push confirmation in recordOnInfo
     * reruns the first-success path.
     */
    private void startLiveRecord(boolean mainSinging) {
        reportZegoOnMic();//>>埋点，开始上传
        String liveExtra = mainSinging ? "KtvChorusMainSing" : "KtvNotSingMic";
        streamPlayDelegate.setLiveExtra(liveExtra);
        pushFailCount = 0; //每次开始推流都是重置
        pullFailCount = 0;

        //副唱的演唱伴奏必须置空
        if (!mainSinging) {
            streamPlayDelegate.initZegoMusicResource("", "", false);
        }

        if (listener != null && listener.isRunning()) {
            //当前推流的房间id和上次的不是一个，需要停止下
            if (lastLiveId != currentLiveId()) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("KingPKLiveChatDelegate", "dbg startLiveRecord 切换pk了也需要先停止原来上麦和房间，确保大家在同一个房间里面连麦" +
                            " mLastLiveId:" + lastLiveId + " currentLiveId:" + currentLiveId());
                }
                streamPlayDelegate.reSongInfo();
                streamPlayDelegate.logoutRoom();
                streamPlayDelegate.stopLinkLive();
                streamPlayDelegate.stopSingleStream();
                setRecordPrepared(false);
            }

            streamPlayDelegate.enableDafenTool(true);

            // When the Zego stream is already up, a switch to main singer marks publishing at once
            // and refreshes the listener instead of waiting for a new push confirmation.
            if (streamPlayDelegate.isUseZegoLiving()) {
                //已经推流了,切换为主唱的话，立刻推伴奏
                if (recordPrepared && mainSinging) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("KingPKLiveChatDelegate", "dbg startLiveRecord 已经推流了，切到通知直接播放伴奏");
                    }
                    publishing = true;
                    onChorusStart();
                }
                if (streamPlayDelegate.isLineLiving()) {
                    onVoiceReady();
                }
            }
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPKLiveChatDelegate", "dbg startLiveRecord isMainSing:" + mainSinging + " mIsRecordOnPrepared:" + recordPrepared);
        }
        //录制配置 开始
        lastLiveId = currentLiveId();
        streamPlayDelegate.startLiveRecordForKtv(true, currentLiveId(), "", false);
        refreshMicState(false);
    }

    private void onChorusStart() {
        if (listener != null) {
            listener.refreshState();
        }
    }

    /**
     * Example: pkId 0 and invitePkId 88 give 88; pkId 15 gives 15 whatever invitePkId is.
     */
    private long currentLiveId() {
        return pkId > 0 ? pkId : invitePkId;
    }


    public void stopAudioRecord() {

        ZegoAutoDownloader.getInstance().scheduleAutoDownload();//触发自动下载
    }

    /**
     * Only asks whether the plugin can be downloaded and, if it can, starts a download without a
     * dialog on the UI thread. Both steps first check that the fragment still exists, because the
     * result arrives later.
     */
    private void checkVoicePermission() {
        if (!ZegoPluginUtil.isZegoLoaded() && getFragment() != null) {
            ZegoDownloadUtil.checkDownloadAvailable(new ZegoDownloadUtil.ZegoDownloadCallback() {
                @Override
                public void onResult(boolean canDownload, String url, String md5) {
                    if (getFragment() == null || !getFragment().isAlive()) {
                        return;
                    }

                    if (canDownload) {
                        getFragment().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                KtvBaseFragment fragment = getFragment();
                                if (fragment == null) {
                                    return;
                                }
                                ZegoDownloadUtil.startDownload(fragment.getContext(), false, false);//不弹窗主动触发下载
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Restarts publishing with the last mainSinging value when a non-silent flag arrives. It is
     * ignored after the delegate is no longer alive or when there is no handler.
     */
    public void onEventAsync(ZegoSilentFlag silentFlag) {
        if (getHandler() == null || !alive || silentFlag == null || silentFlag.silent)
            return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                startLiveRecord(mainSinging);
            }
        });
    }

    //----------start 埋点的控制
    private void reportZegoOnMic() {
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_ZEGO_ON_MIC, -2L);
    }

    //----------end 埋点的控制

    // ----------- start ZEGO 接入
    @Override
    public void playOnPrepared(int what, final long playerId) {
        if (LogUtils.isDebug())
            LogUtils.debug("KingPKLiveChatDelegate", "dbg playOnPrepared what:" + what + " playerId:" + playerId);

        if (what == 132) {
            if (!isSingOwner())
                return;

            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!isSingOwner())
                        return;

                    if (listener != null) {
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("KingPKLiveChatDelegate", "dbg playOnPrepared accompanyPrepared");
                        }
                        listener.setScore(5, what);
                    }
                }
            });
        }
        if (playerId == opponentPlayerId) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!alive)
                        return;
                    // Resetting icons from PkConfigStore first means the part value and the mute
                    // below read current onMic and onHover state.
                    refreshMicState(false);//对手上麦了 需要重置本地状态
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("KingPKLiveChatDelegate", "dbg 对手上麦 isOnHover:" + isOnHover());
                    }
                    setHoverState(true);
                    lastVoiceConnectTime = System.currentTimeMillis();
                    UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_voiceconnect_success", KingPkStateManager.getInstance().isFriendInvite() ? "2" : "1", String.valueOf(opponentPlayerId));
                    int part;
                    if (onMic && onHover) {
                        part = 1;
                    } else {
                        part = 2;
                    }
                    UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_voiceconnect_success_part", String.valueOf(part), String.valueOf(opponentPlayerId));
                    onVoiceReady();

                    setMuteVolume(!isOnHover());
                }
            });
        }
    }

    /**
     * Only a non-singer viewer acts, and only while the PK runs. Seeing the opponent's stream
     * counts as a pull success, so pullFailCount is reset before showResult.
     */
    private void onVoiceReady() {
        if (isSingOwner())
            return;

        if (listener == null || !isPkActive())
            return;

        pullFailCount = 0;//拉流成功后,计数器重置
        listener.showResult();
    }

    @Override
    public void removePullStream(long playerId) {
        if (playerId == opponentPlayerId) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!alive)
                        return;
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dbg 对手下麦了");
                    }
                    //如果是下麦了
                    setHoverState(false);
                    reportVoiceConnectOver();
                }
            });
        }
    }


    @Override
    public void playOnCompletion() {
        if (isSingOwner()) {
            // UI reset runs on the main thread; the file work runs on the background executor and
            // the merge on an io thread.
            getFragment().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    streamPlayDelegate.initZegoMusicResource("", "", false);//播放完成以后置空初始化

                    if (listener != null) {
                        listener.resetView();
                    }
                }
            });

            //合成数据
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String localMusicPath = getLocalPath("localMusic.pcm");
                    String localCapturePath = getLocalPath("localCapture.pcm");
                    if (FileUtils.exists(localCapturePath)) {//提前删除
                        FileUtils.deleteFile(localCapturePath, 0);
                    }
                    if (FileUtils.exists(localMusicPath)) {//提前删除
                        FileUtils.deleteFile(localMusicPath, 0);
                    }

                    //播放完成以后 暂停播放伴奏
                    stopServiceMusic();
                    mergeVoice(localMusicPath, localCapturePath);
                }
            });
        }
    }

    @Override
    public void playOnInfo2(int what, long playerId, long code, String detail) {
        if (what == 117) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!alive)
                        return;
                    if (listener != null)
                        listener.onScoreUpdate(what, (int) code, detail);
                }
            });
        }
    }

    @Override
    public void playOnError(final int what, final int code) {
        if (isSingOwner() && code != 130) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("KingPKLiveChatDelegate", "dbg 非伴奏播放失败的不处理");
            }
            return;
        }

        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (isSingOwner()) {
                        ToastUtils.show(activity, "播放伴奏失败了");
                        listener.setProgress(what, code);
                    } else {
                        listener.showStage(what, code);
                    }
                }
            }
        });
    }

    @Override
    public void recordOnError(final int what, final int code) {
        ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_KING_PK_ZEGO_ON_MIC, "00", code, true);
        postToMain(new Runnable() {
            @Override
            public void run() {
                //重置状态
                setRecordPrepared(false);
                updateMicIcon(false);
                updateHoverIcon(false);
                ToastUtils.show(activity, "上麦失败,请稍后重试!");
                if (listener != null) {
                    listener.setProgress(what, code);
                }
            }
        });
    }

    @Override
    public void recordOnStartRecord() {
    }

    /**
     * Descriptions show the action a tap will perform: "open" while the flag is off and "close"
     * while it is on.
     */
    private void updateAccessibility() {
        final ImageView viOpen = micIcon;
        final ImageView viHover = hoverIcon;
        KtvAccessibilityUtil.setDescription(viOpen, !isOnMic() ? com.zaltatro.common.R.string.ktv_accessibility_open_mic
                : com.zaltatro.common.R.string.ktv_accessibility_close_mic);
        KtvAccessibilityUtil.setDescription(viHover, !isOnHover() ? com.zaltatro.common.R.string.ktv_accessibility_open_voice
                : com.zaltatro.common.R.string.ktv_accessibility_close_voice);
    }

    /**
     * Without permission the mic icon is dimmed to 0.3, and the speaker icon is dimmed only while
     * the listener reports PK playing. With permission both are fully opaque.
     */
    public void updateVoiceIcons(boolean hasPermission) {
        if (!hasPermission) {
            hoverIcon.setAlpha(isAccompanying() ? 0.3f : 1.0f);
            micIcon.setAlpha(0.3f);
        } else {
            hoverIcon.setAlpha(1.0f);
            micIcon.setAlpha(1.0f);
        }
    }

    /**
     * onMic becomes true only when all three hold: open is requested, the stored mic setting is
     * open and RECORD_AUDIO is granted. Any false leaves the mic marked off. The P1 icon uses a
     * different close drawable from the main icon.
     */
    public void updateMicIcon(boolean open) {
        if (micIcon == null)
            return;

        if (open && PkConfigStore.getInstance().isMicOpen() && KGPermission.hasPermissions(activity, "android.permission.RECORD_AUDIO")) {
            onMic = true;
            micIcon.setImageResource(R.drawable.ktv_micro_voice_icon);
            if (voiceIconP1 != null) {
                voiceIconP1.setImageResource(R.drawable.ktv_micro_voice_icon);
            }
        } else {
            onMic = false;
            micIcon.setImageResource(R.drawable.ktv_micro_voice_close_icon);
            if (voiceIconP1 != null) {
                voiceIconP1.setImageResource(R.drawable.ktv_new_micro_voice_close_icon);
            }
        }
        updateAccessibility();
    }

    /**
     * onHover follows the argument directly, with no permission or setting check; a missing icon
     * leaves onHover untouched.
     */
    public void updateHoverIcon(boolean open) {
        if (hoverIcon == null) {
            return;
        } else {
            onHover = open;
            if (open) {
                hoverIcon.setImageResource(R.drawable.douge_hover_open);
            } else {
                hoverIcon.setImageResource(R.drawable.douge_hover_close);
            }
            updateAccessibility();
        }
    }

    private boolean isAccompanying() {
        return listener != null && listener.isPkPlaying();
    }
    // ----------- end ZEGO 接入

    @Override
    public void recordOnInfo(int what, final long playerId) {
        if (what == 13 && playerId == GlobalUser.getPlayerId()) {
            //通知推流是否成功了
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KING_PK_ZEGO_ON_MIC, true);
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_KING_PK_ZEGO_ON_MIC, -2L);
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!alive)
                        return;
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dbg 推流成功 recordOnInfo mIsRecordOnPrepared:" + recordPrepared + "isSingOwners:" + isSingOwner() + " mIsRecordOnPrepared:" + recordPrepared);
                    }
                    //如果是第一次推流，算做推流成功
                    pushFailCount = 0;//推流成功计数器重置
                    publishing = true;
                    refreshMicState(false);
                    if (recordPrepared)
                        return;
                    setRecordPrepared(true);
                    if (isSingOwner())
                        onChorusStart();

                    reportStatus(1);
                }
            });
        } else if (what == 1000) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!alive)
                        return;
                    publishing = false;
                    // While accompanying, the mic icon is left as it is.
                    if (!isAccompanying())
                        updateMicIcon(false);//推流停止
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dbg 停止推流");
                    }
                    reportStatus(0);
                    reportVoiceConnectOver();
                }
            });
        }
    }

    /**
     * Duration is whole seconds by integer division: a start 65,400 ms ago logs 65. The time is
     * cleared afterwards, so repeated calls log once per connection.
     */
    public void reportVoiceConnectOver() {
        if (lastVoiceConnectTime > 0) {
            long pass = (System.currentTimeMillis() - lastVoiceConnectTime) / 1000L;
            UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_voiceconnect_over", "" + pass, String.valueOf(opponentPlayerId));
            lastVoiceConnectTime = 0;
        }
    }

    /**
     * isEndPk is true for every state except 3. While accompanying in that case, onMic and the
     * icon are set to open directly, skipping updateMicIcon's setting and permission checks;
     * without accompaniment the mic is marked off. The speaker icon is turned on only for isEndPk,
     * and publishing is cleared before the recorder is stopped.
     */
    public void stopAndReleaseZego() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPKLiveChatDelegate", "dbg stopAndReleaseZego");
        }
        if (streamPlayDelegate != null) {
            boolean isEndPk = KingPkStateManager.getInstance().getState() != 3;
            if (isAccompanying()) {
                if (isEndPk) {
                    onMic = true;
                    micIcon.setImageResource(R.drawable.ktv_micro_voice_icon);
                }
            } else {
                updateMicIcon(false);
            }
            if (isEndPk) {
                updateHoverIcon(true);
            }
            publishing = false;
            streamPlayDelegate.stopRecorderControl(true);
        }
    }

    void enableZegoMic(boolean enable) {
        if (streamPlayDelegate != null) {
            streamPlayDelegate.enableZegoMic(enable);
        }
    }

    /**
     * Sends key node 23 for pkId with JSON extra. Example: pkId 0, invitePkId 88, status 1 gives
     * {"status": 1,"playerId":<own id>,"invitePkId":88}. When pkId is positive, invitePkId is sent
     * as 0. A response whose success is not 1, or a request failure, is shown as a toast.
     */
    public void reportStatus(int micStatus) {
        KingPkKeyNodeRequest request = new KingPkKeyNodeRequest(activity);
        String extra = "{\"status\": " + micStatus + ",\"playerId\":" + GlobalUser.getPlayerId() + ",\"invitePkId\":" + (pkId > 0 ? 0 : invitePkId) + "}";
        request.sendKeyNode(pkId, 0, 23, 0f, extra, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
            @Override
            public void onSuccess(KingPkKeyNodeResponse keyNodeResp) {
                if (keyNodeResp != null) {
                    if (keyNodeResp.getSuccess() != 1) {
                        ToastUtils.show(activity, keyNodeResp.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                ToastUtils.show(activity, reason);
            }
        });
    }

    /**
     * Drops the runnable when there is no handler, so callbacks arriving after teardown do
     * nothing.
     */
    private void postToMain(Runnable runnable) {
        if (getHandler() == null || runnable == null)
            return;
        getHandler().post(runnable);
    }

    @Override
    public void zegoPlaySoundChange(final int zegoLive, final String idString) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg idString:" + idString + "　zegoLive:" + zegoLive);
                }
                if (!TextUtils.isEmpty(idString) && zegoLive > 0) {
                    String[] splitIds = idString.split(",");
                    for (int i = 0; i < splitIds.length; i++) {
                        String playerId = splitIds[i];
                        //如果idString为空的话 idString = ""，splitSounds = [""]
                        if (!TextUtils.isEmpty(playerId)) {
                            int separatorIndex = playerId.indexOf("_");
                            // A separator at index 0 or missing makes the token skipped.
                            if (separatorIndex > 0) {

                                String idKey = playerId.substring(0, separatorIndex);
                                String idValue = playerId.substring(separatorIndex + 1);
                                if (!"group".equals(idKey)) {
                                    long plyId = StringUtils.parseLong(idKey, 0L);
                                    float volume = StringUtils.parseFloat(idValue, 0f);
                                    // A key that is not a positive number matches neither branch
                                    // below in effect and is ignored.
                                    if (plyId <= 0 || plyId != opponentPlayerId) {
                                        if (plyId > 0 && plyId == GlobalUser.getUserId()) {
                                            if (!isOnMic()) {
                                                // Returning here leaves the whole runnable, so later
                                                // tokens in the same list are not processed.
                                                return;
                                            }
                                            if (listener != null) {
                                                if (getHandler() != null) {
                                                    getHandler().removeMessages(256);
                                                }
                                                sendEmptyMessageDelayed(256, 3300);
                                                listener.setRecordingState(true);
                                            }
                                        }
                                    } else {
                                        if (listener != null) {
                                            if (getHandler() != null) {
                                                getHandler().removeMessages(257);
                                            }
                                            sendEmptyMessageDelayed(257, 3300);
                                            listener.setRecordingState(false);
                                        }
                                    }
                                } else {
                                    // A group value naming a different PK also stops processing of
                                    // the remaining tokens; a value of 0 or one matching pkId or
                                    // invitePkId lets the loop continue.
                                    long plyId = StringUtils.parseLong(idValue, 0L);
                                    if (plyId != 0 && plyId != pkId && plyId != invitePkId) {
                                        //不属于当前的pk直接过滤
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStreamQualityUpdate(boolean main, int quality, double akbps, int rrt, int peerToPeerDelay, int pktLostRate, int peerToPeerPktLostRate) {
        if (!isPkActive()) {
            return;
        }
        if (!isPublishing() || !streamPlayDelegate.isLineLiving()) {
            return;
        }
        if (!isSingOwner() && !main) {//拉流质量
            checkPullStreamFail(quality, akbps, rrt, peerToPeerDelay, pktLostRate, peerToPeerPktLostRate);
        } else if (isSingOwner() && main) {//推流质量
            checkPublishStreamFail(quality, akbps, rrt, peerToPeerDelay, pktLostRate, peerToPeerPktLostRate);
        }
    }

    /**
     * pushFailCount rises on each report with zero or negative bitrate and falls by one, not below
     * 0, on each positive one. The toast and report fire only when the count lands exactly on 5.
     * Example: five zero reports in a row give 1 to 5 and fire once; a sixth gives 6 and does not
     * fire again until the count drops below 5 and climbs back.
     */
    private void checkPublishStreamFail(int quality, double akbps, int rrt, int peerToPeerDelay, int pktLostRate, int peerToPeerPktLostRate) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPKLiveChatDelegate", "dbg checkSingerPublishStreamFail quality:" + quality + " akbps:" + akbps +
                    " rrt:" + rrt +
                    " peerToPeerDelay:" + peerToPeerDelay +
                    " pktLostRate:" + pktLostRate +
                    " peerToPeerPktLostRate:" + peerToPeerPktLostRate);
        }
        if (akbps > 0) {
            if (pushFailCount > 0) {
                --pushFailCount;
            }
        } else {
            //无法推流，推流失败 akbps == 0
            ++pushFailCount;
        }
        if (pushFailCount == 5) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, activity.getString(R.string.ktv_douge_stream_fail_toast));
            }
            if (KingPkStateManager.getInstance().isInPkProcess()) {
                ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "para", "1");
                ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "format", "quality=" + quality + "@akbps=" + akbps + "@rtt=" + rrt + "@peerToPeerDelay=" + peerToPeerDelay + "@pktLostRate=" + pktLostRate + "@peerToPeerPktLostRate=" + peerToPeerPktLostRate);
                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "01", KingPkHelper.calcSortKey(2, 101), true);
            }
        }
    }

    /**
     * Same counting as the push check, using pullFailCount, which onVoiceReady and startLiveRecord
     * also reset. The APM report uses sort key calcSortKey(4, 100) instead of (2, 101).
     */
    private void checkPullStreamFail(int quality, double akbps, int rrt, int peerToPeerDelay, int pktLostRate, int peerToPeerPktLostRate) {
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPKLiveChatDelegate", "dbg checkPullStreamFail quality:" + quality + " akbps:" + akbps +
                    " rrt:" + rrt +
                    " peerToPeerDelay:" + peerToPeerDelay +
                    " pktLostRate:" + pktLostRate +
                    " peerToPeerPktLostRate:" + peerToPeerPktLostRate);
        }
        if (akbps > 0) {
            if (pullFailCount > 0) {
                --pullFailCount;
            }
        } else {
            //无法拉流 akbps == 0
            ++pullFailCount;
        }
        if (pullFailCount == 5) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, activity.getString(R.string.ktv_douge_stream_fail_toast));
            }
            if (KingPkStateManager.getInstance().isInPkProcess()) {
                ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "para", "1");
                ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "format", "quality=" + quality + "@akbps=" + akbps + "@rtt=" + rrt + "@peerToPeerDelay=" + peerToPeerDelay + "@pktLostRate=" + pktLostRate + "@peerToPeerPktLostRate=" + peerToPeerPktLostRate);
                ApmDurationReporter.reportError(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "01", KingPkHelper.calcSortKey(4, 100), true);
            }
        }
    }


    @Override
    public void handlerMessageDelegate(Message msg) {
        super.handlerMessageDelegate(msg);

        if (msg == null)
            return;

        if (msg.what == 256) {
            if (listener != null) {
                listener.setMuted(true);
            }
        }
        if (msg.what == 257) {
            if (listener != null) {
                listener.setMuted(false);
            }
        }
    }

    @Override
    public void onDownlinkMsg(int msgId, int msgSubId, DownlinkMsg downlinkMsg) {
        if (pkProcessMsg != null && downlinkMsg != null) {
            if (pkProcessMsg.getPkId() != downlinkMsg.getPkId() && pkProcessMsg.getInvitePkId() != downlinkMsg.getPkId()) {
                //非当前pkId的
                if (LogUtils.isDebug())
                    LogUtils.debug("dbg 非当前pkId的");
                return;
            }
        }
        if (shouldHandleMsg(msgId, msgSubId, downlinkMsg) && downlinkMsg.getExtra().getPlayerId() == opponentPlayerId) {
            handleDownlinkMsg(downlinkMsg);
        }
    }

    /**
     * Status 1 marks the opponent on mic; any other status marks it off.
     */
    private void handleDownlinkMsg(DownlinkMsg downlinkMsg) {
        if (downlinkMsg == null || downlinkMsg.getExtra() == null) {
            return;
        }
        if (downlinkMsg.getExtra().getStatus() == 1) {
            //对手上麦了
            setHoverState(true);
        } else {
            //对手下麦了
            setHoverState(false);
        }
    }

    /**
     * The listener's enabled state follows only while micPending is set: enabled when the opponent
     * is off mic and disabled when on.
     */
    private void setHoverState(boolean hoverState) {
        this.hoverState = hoverState ? 1 : 0;
        if (listener != null && micPending) {
            listener.setEnabledState(this.hoverState == 0);
        }
    }

    /**
     * && binds tighter than ||, so this reads msgId == 5, or msgSubId == 1 with a non-null extra.
     */
    private boolean shouldHandleMsg(int msgId, int msgSubId, DownlinkMsg downlinkMsg) {
        return msgId == 5 || msgSubId == 1 && downlinkMsg.getExtra() != null;
    }


    /**
     * Both buttons ignore rapid repeats and then consult checkVoiceBlocked. The mic button turns
     * the mic off (setting, Zego mic, icons, status 0) or on through refreshMicState(true), which
     * adjusts a live push or starts one. The speaker button switches playback mute and the stored
     * speaker setting, adding the song name to analytics when the status code is "4".
     */
    public void onViewClick(View v) {
        if (v.getId() == R.id.ktv_voice_open_area) {
            if (AppStatHelper.isRapidRepeat())
                return;

            listener.getPkSongName();

            if (checkVoiceBlocked(true)) {
                return;
            }

            if (isOnMic()) {
                // 语音面板关闭麦克风
                UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voicespeak_off_click", KingPkStateManager.getInstance().getStatusCode(isSingOwner()));//点击麦克风时埋点
                PkConfigStore.getInstance().setMicOpen(false);
                enableZegoMic(false);
                updateMicIcon(false);//关闭麦克风
                // Runs after updateMicIcon(false), so the P1 icon ends on the open drawable while
                // the main icon shows closed.
                resetMicIcon();//重置语音面板点击区域的麦克风状态
                reportStatus(0);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg 已经打开麦克风，只需要推流静音");
                }
                ToastUtils.show(activity, "已关闭麦克风");
                return;
            }
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voicespeak_on_click", KingPkStateManager.getInstance().getStatusCode(isSingOwner()));//点击麦克风时埋点
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voiceconnect_on_click", !KingPkStateManager.getInstance().isFriendInvite() ? "1" : "2");
            PkConfigStore.getInstance().setMicOpen(true);
            // Passing true lets refreshMicState start publishing through setMainSinging when no
            // push is active yet.
            refreshMicState(true);
            reportStatus(1);
            if (LogUtils.isDebug()) {
                LogUtils.debug("dbg 打开麦克风");
            }
            ToastUtils.show(activity, "已打开麦克风");
        } else if (v.getId() == R.id.ktv_hover_open_area) {
            if (AppStatHelper.isRapidRepeat())
                return;

            if (checkVoiceBlocked(false)) {
                return;
            }

            if (isOnHover()) {//从开启说话，切换到开启静音，取消接收耳返
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg 打开麦克风与打开喇叭的时候点击喇叭关闭语音聊天");
                }
                setMuteVolume(true);//真正做关闭耳机的操作
                updateHoverIcon(false);//取消接收耳返
                PkConfigStore.getInstance().setHoverOpen(false);
                String pkPart = KingPkStateManager.getInstance().getStatusCode(isSingOwner());
                if (TextUtils.equals(pkPart, "4")) {
                    String pkSongName = listener.getPkSongName();
                    UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_voicehear_off_click", pkPart, pkSongName);
                } else {//点击喇叭时埋点
                    UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voicehear_off_click", pkPart);
                }
                UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voiceconnect_off_click", !KingPkStateManager.getInstance().isFriendInvite() ? "1" : "2");
                ToastUtils.show(activity, "已开启静音");
            } else {//从开启静音，切换到开启说话，并处于接收耳返状态
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg 开喇叭情况");
                }
                String pkPart = KingPkStateManager.getInstance().getStatusCode(isSingOwner());
                if (TextUtils.equals(pkPart, "4")) {
                    String pkSongName = listener.getPkSongName();
                    UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_voicehear_on_click", pkPart, pkSongName);
                } else {//点击喇叭时埋点
                    UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voicehear_on_click", pkPart);
                }
                PkConfigStore.getInstance().setHoverOpen(true);
                updateHoverIcon(true);//开启接收耳返
                setMuteVolume(false);//真正做打开耳机的操作
                ToastUtils.show(activity, "已取消静音");
            }
        } else if (v.getId() == R.id.ktv_link_mic_bg) {
            PkConfigStore.getInstance().markLinkMicBgClicked();
        }
    }

    /**
     * Same test as isAccompanying: the local player counts as singer while the listener reports PK
     * playing; with no listener it is false.
     */
    private boolean isSingOwner() {
        return listener != null && listener.isPkPlaying();
    }

    /**
     * If the stored mic setting is already open, singing starts immediately with no dialog and no
     * permission prompt. Otherwise both dialog buttons start main singing without a prompt; only
     * the confirm button opens the mic setting, and linkMicEnabled records the choice. A dialog
     * already showing is not opened twice.
     */
    void showMicPermissionDialog() {
        if (PkConfigStore.getInstance().isMicOpen()) {//已设置麦开启，直接上麦
            toggleMic(true, false);
            return;
        }
        if (micDialog != null && micDialog.isShowing())
            return;
        micDialog = DialogHelper.showConfirmDialog(activity, "是否打开麦克风？", "轮到你唱歌啦！ \n关闭麦克风将无法记录成绩", "打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PkConfigStore.getInstance().setMicOpen(true);
                setLinkMicEnabled(true);
                toggleMic(true, false);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setLinkMicEnabled(false);
                toggleMic(true, false);
            }
        });
    }

    /**
     * Without askPermission the role is applied directly. Otherwise the runnable goes to
     * RecordPermissionUtil with the RECORD_AUDIO permission and checks alive first, because it may
     * run after the fragment is gone.
     */
    public void toggleMic(final boolean enable, boolean askPermission) {
        if (!askPermission) {
            setMainSinging(enable);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!alive)
                    return;

                setMainSinging(enable);
            }
        };
        RecordPermissionUtil.requestPermissionWithDialog(
                activity, "android.permission.RECORD_AUDIO",
                activity.getString(R.string.ktv_record_permission_fail_tips),
                runnable, null);
    }

    private void resetMicIcon() {
        if (voiceIconP1 != null) {
            voiceIconP1.setImageResource(R.drawable.ktv_micro_voice_icon);
        }
    }

    /**
     * Returns true when the tap must be refused. Nothing is blocked while a PK runs or voice was
     * requested. Otherwise the singer cannot change either button, and a non-singer may use the
     * speaker but not open the mic. Each refusal shows a toast and logs the click.
     */
    private boolean checkVoiceBlocked(boolean clickVoice) {
        boolean isSingOwner = isAccompanying();
        if (isPkActive() || isMicRequested())
            return false;

        if (isSingOwner) {
            if (clickVoice) {
                ToastUtils.show(activity, "演唱期间不支持闭麦");
                UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voicespeak_off_click", KingPkStateManager.getInstance().getStatusCode(isSingOwner()));//点击麦克风时埋点
            } else {
                ToastUtils.show(activity, "演唱期间不支持静音");
                UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voicehear_off_click", KingPkStateManager.getInstance().getStatusCode(isSingOwner()));//点击喇叭时埋点
            }
        } else {
            if (clickVoice) {
                ToastUtils.show(activity, "对方演唱期间不支持开麦");
                UmsAgent.trackEventWithValue(activity, "ktv_singerpk_voicespeak_on_click", KingPkStateManager.getInstance().getStatusCode(isSingOwner()));//点击麦克风时埋点
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Icons are first set from the stored mic and speaker settings, so onMic and onHover are
     * current. With a confirmed push they are applied to the Zego mic and to playback mute.
     * Without a push, only a manual call (isManual true) starts publishing with the current role.
     */
    private void refreshMicState(boolean isManual) {
        if (PkConfigStore.getInstance().isMicOpen()) {//如果自己选择了打开麦克风，显示麦克风可点击的图标，切换麦克风状态
            updateMicIcon(true);
        } else {
            updateMicIcon(false);
        }
        if (PkConfigStore.getInstance().isHoverOpen()) {//如果自己选择了打开喇叭，显示喇叭可点击的图标，切换喇叭状态
            updateHoverIcon(true);
        } else {
            updateHoverIcon(false);
        }
        if (isPublishing()) {
            enableZegoMic(isOnMic());//切 推流的音量
            setMuteVolume(!isOnHover());//切 拉流的音量
            if (LogUtils.isDebug()) {
                LogUtils.debug("KingPKLiveChatDelegate", "dbg onMicroHandle isOnHover：" + isOnHover() + " isOnMicro:" + isOnMic() + " isLineLiving:" + streamPlayDelegate.isLineLiving());
            }
        } else {
            if (isManual)
                setMainSinging(mainSinging);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (getHandler() != null) {
            getHandler().removeMessages(256);
            getHandler().removeMessages(257);
        }
        if (streamPlayDelegate != null) {
            streamPlayDelegate.setOnILiveStreamPlayCallback(null);
            streamPlayDelegate.enableDafenTool(false);
        }
        if (micDialog != null && micDialog.isShowing()) {
            micDialog.dismiss();
        }
        stopAndReleaseZego();
    }

    //----------start 刷新界面
    @Override
    public void intervalRefresh() {

    }

    //----------end 刷新界面

    //----------start 子类拉流实现的方法

    @Override
    public void getAskLinkMicResult(boolean success, String errMassage) {
    }

    @Override
    public void receiveLinkMicRequest(long askPlayerId, boolean startChat, String agoraChannelName) {
    }

    /**
     * Forwards the string unchanged to the stream delegate's RTMP metadata sender.
     */
    void sendMetaData(String metaData) {
        //发送metadata
        streamPlayDelegate.sendMetaDataForRtmp(metaData);
    }

    /**
     * Progress value comes straight from the stream delegate's RTMP accompaniment.
     */
    long getAccompanyProcess() {
        return streamPlayDelegate.getRtmpAccompanyProcess();
    }


    /**
     * true silences the pulled stream's playback, false restores it; this is what the speaker
     * button and setMuteVolume(!isOnHover()) calls drive.
     */
    void setMuteVolume(boolean isMute) {
        streamPlayDelegate.setPlayMuteVolume(isMute);
    }

    private void stopServiceMusic() {
        //关闭歌曲播放
        KtvServiceUtil.stopMusic();
    }

    /**
     * The accompaniment JSON carries the current live id, such as {"songId":88}; if building it
     * throws, an empty string is passed instead. The record path comes from currentLiveId and
     * pkMode, the same inputs mergeVoice uses for its output file.
     */
    void initMusicResource(String lyricPath) {
        String accompanyJson = "";
        try {
            JSONObject accompany = new JSONObject();
            accompany.put("songId", currentLiveId());
            accompanyJson = accompany.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String songPath = KingPkSegmentUtil.buildRecordPath(currentLiveId(), pkMode);
        KtvServiceUtil.setRecordPaths(null, KtvConfig.KINGPK_DIR, songPath);
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPKLiveChatDelegate", "dbg initZegoMusicResource songFilePath:" + lyricPath);
        }
        streamPlayDelegate.initZegoMusicResource(lyricPath, accompanyJson, true);
    }

    /**
     * 播放Musci
     */
    void startMediaPlay() {
        // Starts Zego media playback of the resource loaded by initMusicResource.
        streamPlayDelegate.startZegoMediaPlay();
    }

    long getMediaDuration() {
        return streamPlayDelegate.getMediaCurrentDuration();
    }

    /**
     * Runs on an io thread. If the capture file does not exist yet it sleeps 1000 ms once and then
     * merges anyway. Any existing output file is deleted before FFMpegCmdUtil.doMerge combines the
     * two PCM inputs. On success the capture file is moved to the output path plus "_voice", or
     * copied if the move fails. The integer result is not used, and errors are only printed.
     */
    private void mergeVoice(final String musicPcmFilePath, final String capturePcmFilePath) {
        //合并本地声音和伴奏
        rx.Observable.just(new String[]{musicPcmFilePath, capturePcmFilePath, KingPkSegmentUtil.buildRecordPath(currentLiveId(), pkMode)})
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<String[], Integer>() {
                    @Override
                    public Integer call(String[] arrays) {
                        if (arrays == null || arrays.length < 3)
                            return -1;
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("KingPKLiveChatDelegate", "domerge start");
                        }
                        if (!FileUtils.exists(capturePcmFilePath)) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("KingPKLiveChatDelegate", "人声pcm未保存成功，延时2s执行合成");
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        final String finalLyricPath = arrays[2];
                        if (FileUtils.exists(finalLyricPath)) {//提前删除
                            FileUtils.deleteFile(finalLyricPath, 0);//先重置这个文件
                        }

                        //merge合并
                        return FFMpegCmdUtil.doMerge(arrays[0], arrays[1], arrays[2], 0.2F, new FFMpegCmdUtil.LogListener() {
                            @Override
                            public void onReceivedLogMessage(String log) {
                                if (LogUtils.isDebug()) {
                                    LogUtils.debug("KingPKLiveChatDelegate", "dbg domerge:" + log);
                                }
                            }

                            @Override
                            public void onSuccess(int what, int extra, String message) {
                                if (LogUtils.isDebug()) {
                                    LogUtils.debug("KingPKLiveChatDelegate", "dbg domerge:onSuccess!" + message);
                                }
                                String copyVoice = finalLyricPath + "_voice";
                                if (!StringUtils.isEmpty(copyVoice) && !FileUtils.moveFile(capturePcmFilePath, copyVoice)) {
                                    FileUtils.copyFile(capturePcmFilePath, copyVoice);
                                }
                            }

                            @Override
                            public void onError(int what, int extra, String message) {
                                if (LogUtils.isDebug()) {
                                    LogUtils.debug("KingPKLiveChatDelegate", "dbg domerge:onError! ext1 = " + what + " message = " + message);
                                }
                            }
                        }, false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer arg) {
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();

                    }
                });
    }

    private String getLocalPath(String name) {
        return KtvConfig.KINGPK_DIR + name;
    }

    /**
     * True only with a listener that reports running; with no listener, PK-dependent paths act as
     * if no PK is running.
     */
    private boolean isPkActive() {
        return listener != null && listener.isRunning();
    }

    //----------end 子类拉流实现的方法

    //----------start LiveStreamDelegate

    public void noop() {

    }

    /**
     * Returns null, so no extra push parameters are supplied for any seat, owner or player.
     */
    @Override
    public Bundle getPushBundle(boolean isMicSeat, long ownerId, long anchorId, long playerId) {
        return null;
    }

    //----------end LiveStreamDelegate

    @Override
    public void onClick(View v) {
        // Click tracking is wrapped so a tracking failure cannot stop the click from reaching
        // onViewClick.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onViewClick(v);
    }

    @Override
    public void recordOnPrepared() {
    }

    @Override
    public void onBufferBreakStart() {
    }

    @Override
    public void onBufferBreakEnd() {
    }

    /**
     * Stream stop, kick-out and disconnect codes are received here but do not change this
     * delegate's flags or UI.
     */
    @Override
    public void onPlayStop(int code) {

    }

    @Override
    public void onKickOut(int code, String message) {

    }

    @Override
    public void onDisconnect(int code) {
    }
}
