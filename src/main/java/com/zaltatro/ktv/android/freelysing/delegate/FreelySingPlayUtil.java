/*
 * Connects the callbacks of three player services to whichever fragment is current, through a
 * lazily created singleton. The services are DefaultKtvService for recording, KtvFileErrorService
 * for one player, and KtvRecordService for another. Most events become a numbered message on the
 * fragment's Handler; error callbacks also pick a toast from the what/extra codes. The fragment is
 * held weakly, so every callback first checks that it still exists. registerRecordCallbacks and
 * registerPlayerCallbacks are undone together by unregisterRecordCallbacks, and
 * registerPlayCallbacks by unregisterPlayCallbacks. fetchPlayConfig pulls recording parameters
 * from the server, applies them to DefaultKtvService and KTVAudioManager, and caches them in
 * KtvPreferences for use when the request fails.
 */
package com.zaltatro.ktv.android.freelysing.delegate;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.player.kugouplayer.KTVAudioManager;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayConfig;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.PlayConfigProtocol;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvFileErrorService;
import com.zaltatro.ktv.framework.service.KtvRecordService;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.OnPlayerStopListener;
import com.zaltatro.ktv.framework.service.PlayControlListener;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.lang.ref.WeakReference;

public class FreelySingPlayUtil {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile FreelySingPlayUtil instance;
    /**
     * Weak so this singleton does not keep a fragment alive. It is null until setFragment runs,
     * and callbacks read it at the moment each event arrives.
     */
    private WeakReference<KtvBaseFragment> mFragment;
    /**
     * Set true by DefaultKtvService info code 10 and reset to false when recording starts.
     * Volatile because it is written from service callbacks and read elsewhere.
     */
    public static volatile boolean isPlaybackReady;
    /**
     * None of these three statics is assigned in this class; the same-named locals in onFailure
     * shadow them and leave them unchanged.
     */
    public static int volumeLevel = 0;
    public static int frameCount = 0;
    public static int defaultSample = 2;

    private FreelySingPlayUtil() {
    }

    /**
     * Replaces any earlier fragment. Callbacks look the fragment up at event time, so setting it
     * after registration still routes later events.
     */
    public void setFragment(KtvBaseFragment fragment) {
        this.mFragment = new WeakReference<>(fragment);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     */
    public static FreelySingPlayUtil getInstance() {
        if (instance == null) {
            synchronized (FreelySingPlayUtil.class) {
                if (instance == null) {
                    instance = new FreelySingPlayUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Installs the DefaultKtvService listeners. Events arriving after unregisterRecordCallbacks
     * are no longer delivered here.
     */
    public void registerRecordCallbacks() {
        DefaultKtvService.getInstance().setOnInfoListener(new OnPlayerInfoListener.Stub() {
            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                if (LogUtils.isDebug) {
                    KtvLog.debug("FreelySingPlayUtil", "onRecordPlayerInfo what:" + what + " extra:" + extra);
                }
                // Info code 2 resumes recording and configures the service: play mode 3, pitch 0,
                // and current player 3. The extend audio track is disabled first and then set from
                // AudioEffectManager, so its final state follows isExtendAudioTrackEnabled. The
                // play volume is taken from the accompaniment volume.
                if (what == 2) {
                    AudioEffectManager effectManager = AudioEffectManager.getInstance();
                    boolean isStartNow = true;
                    DefaultKtvService.getInstance().resumeRecord();
                    effectManager.setPlayMode(3);
                    DefaultKtvService.getInstance().setPitchSemiTones(0);
                    DefaultKtvService.getInstance().setCurrentPlayer(3);
                    boolean isOpen = false;
                    DefaultKtvService.getInstance().enableExtendAudioTrack(isOpen);
                    DefaultKtvService.getInstance().enableExtendAudioTrack(AudioEffectManager.getInstance().isExtendAudioTrackEnabled());
                    DefaultKtvService.getInstance().adjustPlayVolume(AudioEffectManager.getInstance().getAccompanimentVolume(), -1);
                } else if (what == 10) {
                    // Info code 10 marks playback ready; onStartRecord clears the flag again.
                    isPlaybackReady = true;
                }
            }
        });
        DefaultKtvService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) throws RemoteException {
                KtvLog.debug("FreelySingPlayUtil", "on Error: what " + what + " extra:" + extra);
                KtvLog.flushLog();

                // The application context is the fallback, so the toast below still shows when no
                // fragment or handler is available.
                Context context = KGCommonApplication.getContext();
                if (getFragment() != null && getFragment().getHandler() != null) {
                    Handler handler = getFragment().getHandler();
                    context = getFragment().getContext();
                    // Removing before sending leaves at most one pending message 168, carrying the
                    // latest what and extra as arg1 and arg2.
                    handler.removeMessages(168);
                    handler.sendMessage(handler.obtainMessage(168, what, extra));
                }

                // Codes 8, 1, 2, 4 and 7 each get their own toast, and any other code gets the
                // general recording-failure toast.
                if (what == 8) {
                    ToastUtils.show(context, "请开启APP的录音权限");
                } else if (what == 1) {
                    ToastUtils.show(context, "文件不存在");
                } else if (what == 2) {
                    ToastUtils.show(context, "不支持的格式");
                } else if (what == 4) {
                    ToastUtils.show(context, "数据流错误");
                } else if (what == 7) {
                    ToastUtils.show(context, "未知错误");
                } else {
                    ToastUtils.show(context, "录制失败");
                }
            }
        });
        DefaultKtvService.getInstance().setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                if (LogUtils.isDebug) {
                    KtvLog.debug("FreelySingPlayUtil", "onCompletion");
                }
                if (getFragment() != null && getFragment().getHandler() != null) {
                    // Clearing first collapses repeated completions into a single pending message
                    // 161.
                    getFragment().getHandler().removeMessages(161);
                    getFragment().getHandler().sendEmptyMessage(161);
                }
            }
        });
        DefaultKtvService.getInstance().setOnStartRecordListener(new OnPlayerStartRecordListener.Stub() {
            @Override
            public void onStartRecord() throws RemoteException {
                KtvLog.debug("FreelySingPlayUtil", "开始录音");
                // The flag is cleared before the alive check, so it resets even when no live
                // fragment will receive message 162.
                isPlaybackReady = false;
                if (getFragment() == null || !getFragment().isAlive()) {
                    return;
                }
                getFragment().getHandler().removeMessages(162);
                getFragment().getHandler().sendEmptyMessage(162);
            }
        });
        DefaultKtvService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                if (getFragment() == null || getFragment().getHandler() == null) {
                    return;
                }
                // Message 163 means the recording service is prepared; a stale copy is removed
                // first so only one stays queued.
                getFragment().getHandler().removeMessages(163);
                getFragment().getHandler().sendEmptyMessage(163);
            }
        });
        DefaultKtvService.getInstance().setPlayControlProtocolListener(new PlayControlListener.PlayControlListenerStub() {
            @Override
            public void askStop() throws RemoteException {
                if (getFragment() == null || getFragment().getHandler() == null) {
                    return;
                }
                // The service's stop request is passed on as message 164.
                getFragment().getHandler().removeMessages(164);
                getFragment().getHandler().sendEmptyMessage(164);
            }
        });
    }

    /**
     * Installs the KtvFileErrorService listeners; unregisterRecordCallbacks clears them.
     */
    public void registerPlayerCallbacks() {
        KtvFileErrorService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                if (LogUtils.isDebug) {
                    KtvLog.debug("FreelySingPlayUtil", "onPrepare");
                }
                // The voice move step, pitch and lyric array are reset on every prepare, even when
                // no fragment will get message 165.
                KtvFileErrorService.getInstance().setVoiceMoveStep(0);
                KtvFileErrorService.getInstance().setPitchSemiTones(0);
                KtvFileErrorService.getInstance().setLyricArray((int[]) null);
                KtvFileErrorService.getInstance().setVoiceMoveStep(0);
                if (getFragment() == null || getFragment().getHandler() == null) {
                    return;
                }
                getFragment().getHandler().removeMessages(165);
                getFragment().getHandler().sendEmptyMessage(165);
            }
        });
        KtvFileErrorService.getInstance().setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                if (LogUtils.isDebug) {
                    KtvLog.debug("FreelySingPlayUtil", "onCompletion");
                }
                if (getFragment() == null || getFragment().getHandler() == null) {
                    return;
                }
                // Completion of this player becomes message 166.
                getFragment().getHandler().removeMessages(166);
                getFragment().getHandler().sendEmptyMessage(166);
            }
        });
        KtvFileErrorService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) throws RemoteException {
                // Unlike the DefaultKtvService error listener, this one does nothing (no log, no
                // toast) once the fragment is gone or no longer alive.
                if (getFragment() == null || !getFragment().isAlive()) {
                    return;
                }
                KtvLog.debug("FreelySingPlayUtil", "on Error: what " + what + " extra:" + extra);
                KtvLog.flushLog();
                Context context = KGCommonApplication.getContext();
                if (getFragment() != null && getFragment().getHandler() != null) {
                    Handler handler = getFragment().getHandler();
                    context = getFragment().getContext();
                    // Message 2578 carries what and extra as arg1 and arg2, replacing any copy
                    // that is still pending.
                    handler.removeMessages(2578);
                    handler.sendMessage(handler.obtainMessage(2578, what, extra));
                }

                // Uses the same code-to-toast mapping as the recording listener, minus code 8,
                // with the general playback-failure toast for any other code.
                if (what == 1) {
                    ToastUtils.show(context, "文件不存在");
                } else if (what == 2) {
                    ToastUtils.show(context, "不支持的格式");
                } else if (what == 4) {
                    ToastUtils.show(context, "数据流错误");
                } else if (what == 7) {
                    ToastUtils.show(context, "未知错误");
                } else {
                    ToastUtils.show(context, "播放失败");
                }
            }
        });
        KtvFileErrorService.getInstance().setPlayControlProtocolListener(new PlayControlListener.PlayControlListenerStub() {
            @Override
            public void askStop() throws RemoteException {
                if (getFragment() == null || getFragment().getHandler() == null) {
                    return;
                }
                // The stop request from this player becomes message 167.
                getFragment().getHandler().removeMessages(167);
                getFragment().getHandler().sendEmptyMessage(167);
            }
        });
        KtvFileErrorService.getInstance().setOnInfoListener(new OnPlayerInfoListener.Stub() {
            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                // Effects are reapplied only for what 2 with extra 2: the funny effect is set to
                // 0, reverb comes from AudioEffectManager.getEffect, and volume and extend track
                // come from AudioEffectManager.
                if (what == 2 && extra == 2) {
                    int funnyLevel = 0;
                    KtvFileErrorService.getInstance().setFunnySoundEffect(funnyLevel);
                    int scenesConfig = AudioEffectManager.getInstance().getEffect();
                    KtvFileErrorService.getInstance().setReverbPreset(scenesConfig);
                    KtvFileErrorService.getInstance().adjustPlayVolume(AudioEffectManager.getInstance().getAccompanimentVolume(), -1);
                    KtvFileErrorService.getInstance().enableExtendAudioTrack(AudioEffectManager.getInstance().isExtendAudioTrackEnabled());
                }
            }
        });
    }

    /**
     * Installs the KtvRecordService listeners; unregisterPlayCallbacks clears them.
     */
    public void registerPlayCallbacks() {
        KtvRecordService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                if (LogUtils.isDebug) {
                    LogUtils.debug("FreelySingPlayUtil", " onPrepared ");
                }
                // The current player is set to 4 on every prepare, before and regardless of the
                // fragment check.
                KtvRecordService.getInstance().setCurrentPlayer(4);
                if (getFragment() == null || getFragment().getHandler() == null) {
                    return;
                }
                getFragment().getHandler().removeMessages(2577);
                getFragment().getHandler().sendEmptyMessage(2577);
            }
        });
        KtvRecordService.getInstance().setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                if (LogUtils.isDebug) {
                    LogUtils.debug("FreelySingPlayUtil", " onCompletion ");
                }
                if (getFragment() == null || getFragment().getHandler() == null) {
                    return;
                }
                getFragment().getHandler().removeMessages(2576);
                // Completion of this player becomes message 2576.
                getFragment().getHandler().sendEmptyMessage(2576);
            }
        });
        KtvRecordService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) throws RemoteException {
                if (LogUtils.isDebug) {
                    LogUtils.debug("FreelySingPlayUtil", " onPlayerError " + what + " " + extra);
                }
                if (getFragment() == null || !getFragment().isAlive()) {
                    return;
                }
                String msgStr;
                AbsBaseActivity context = getFragment().getContext();
                // Branches are tried in order. Code 104 without an SD card shows the SD-card
                // toast, and code 4 with extra 110 shows nothing. Otherwise, with network the
                // SD-card check chooses between the two strings, and without network it shows
                // no_network. Example: what 104 with a card present and network up skips the first
                // branch and gets the first string on the network branch.
                if (what == 104 && !CommonUtils.hasSdcard()) {
                    msgStr = "未检测到SD卡，请检查是否正确插入";
                    ToastUtils.show(context, msgStr);
                } else if (what == 4 && extra == 110) {
                    return;
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    msgStr = CommonUtils.hasSdcard() ? "播放失败！" : "未检测到SD卡，请检查是否正确插入";
                    ToastUtils.show(context, msgStr);
                } else {
                    ToastUtils.show(context, R.string.no_network);
                }
            }
        });
        KtvRecordService.getInstance().setOnInfoListener(new OnPlayerInfoListener.Stub() {
            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                if (LogUtils.isDebug) {
                    LogUtils.debug("FreelySingPlayUtil", " onPlayInfo " + what + " " + extra);
                }
                if (getFragment() == null || getFragment().getHandler() == null) {
                    return;
                }
                // Every info event, whatever its what and extra, becomes the same bare message
                // 169.
                getFragment().getHandler().removeMessages(169);
                getFragment().getHandler().sendEmptyMessage(169);
            }
        });
        KtvRecordService.getInstance().setOnPlayerStopListener(new OnPlayerStopListener.Stub() {
            @Override
            public void onStop(int what) throws RemoteException {
                if (LogUtils.isDebug) {
                    LogUtils.debug("FreelySingPlayUtil", " onPlayStop " + what);
                }
                if (getFragment() == null || !getFragment().isAlive()) {
                    return;
                }
                AbsBaseActivity context = getFragment().getContext();
                // A stop only produces feedback when there is no network; otherwise it is just
                // logged in debug builds.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, R.string.no_network);
                }
            }
        });
    }

    /**
     * Resets recording, then clears every listener set by both registerRecordCallbacks and
     * registerPlayerCallbacks. The casts choose the setter overload that takes each listener type.
     */
    public void unregisterRecordCallbacks() {
        DefaultKtvService.getInstance().resetRecord();
        KtvFileErrorService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        KtvFileErrorService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        KtvFileErrorService.getInstance().setOnErrorListener((PlayerErrorListener) null);
        KtvFileErrorService.getInstance().setPlayControlProtocolListener((PlayControlListener) null);
        KtvFileErrorService.getInstance().setOnInfoListener((OnPlayerInfoListener) null);
        DefaultKtvService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        DefaultKtvService.getInstance().setOnInfoListener((OnPlayerInfoListener) null);
        DefaultKtvService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        DefaultKtvService.getInstance().setOnStartRecordListener((OnPlayerStartRecordListener) null);
        DefaultKtvService.getInstance().setOnErrorListener((PlayerErrorListener) null);
        DefaultKtvService.getInstance().setPlayControlProtocolListener((PlayControlListener) null);
    }

    public void unregisterPlayCallbacks() {
        KtvRecordService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        KtvRecordService.getInstance().setOnCompletionListener((PlayerCompletionListener) null);
        KtvRecordService.getInstance().setOnErrorListener((PlayerErrorListener) null);
        // The buffer listener is cleared here as well, though registerPlayCallbacks never sets
        // one.
        KtvRecordService.getInstance().setOnPlayerBufferListener((PlayerBufferListener) null);
        KtvRecordService.getInstance().setOnInfoListener((OnPlayerInfoListener) null);
        KtvRecordService.getInstance().setPlayControlProtocolListener((PlayControlListener) null);
        KtvRecordService.getInstance().setOnPlayerStopListener((OnPlayerStopListener) null);
    }

    /**
     * The request sends the brand and device name base64-encoded, the app version code as a
     * string, the literal 1, and the user id. A null Build.BRAND becomes an empty string before it
     * is encoded.
     */
    public void fetchPlayConfig() {
        final Context context = KGCommonApplication.getContext();
        long userId = GlobalUser.getUserId();
        PlayConfigProtocol protocol = new PlayConfigProtocol(context);
        String deviceName = CommonUtils.getDeviceName();
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String versionCode = Integer.toString(CommonUtils.getVersionCode(context));
        String base64DevName = CommonUtils.encodeBase64(deviceName);
        String base64Brand = CommonUtils.encodeBase64(brand);
        protocol.request(base64Brand, base64DevName, versionCode, 1, userId, new PlayConfigProtocol.PlayConfigCallback() {
            @Override
            public void onSuccess(PlayConfig config) {
                if (config != null) {
                    // applyPlayConfig takes frame count, volume level, use-sample and
                    // close-earback in that order, which differs from the order in which the
                    // values are cached below.
                    applyPlayConfig(config.getFrameCounts(),
                            config.getVolumeExtraLevel(),
                            config.getUseSample(),
                            config.getIsCloseEarback());
                    KtvPreferences.putInt("keyRecordFrameCount", config.getFrameCounts());
                    KtvPreferences.putInt("keyRecordVoiceTimes", config.getVolumeExtraLevel());
                    KtvPreferences.putInt("keyRecordEarbackParam", config.getIsCloseEarback());
                    KtvPreferences.putInt("keyRecordSampleParam", config.getUseSample());
                    // The headset tips are only cached here, not applied.
                    KtvPreferences.putString("keyRecordHeadsetTips", config.getNoHeadsetTips());
                }
                // The chorus refresh runs even when the server returns no config.
                ChorusHelper.refresh(context);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                LogUtils.debug("FreelySingPlayUtil", errCode + errMsg);
                // On failure, the last cached values are applied again; values never cached fall
                // back to 0. These locals shadow the static fields of the same names.
                int frameCount = KtvPreferences.getInt("keyRecordFrameCount", 0);
                int volumeLevel = KtvPreferences.getInt("keyRecordVoiceTimes", 0);
                int closeEarback = KtvPreferences.getInt("keyRecordEarbackParam", 0);
                int useSample = KtvPreferences.getInt("keyRecordSampleParam", 0);
                applyPlayConfig(frameCount, volumeLevel, useSample, closeEarback);
            }
        });
    }

    /**
     * Pushes frame count, volume level and sample setting into DefaultKtvService, and the sample
     * and earback settings into KTVAudioManager's forced values.
     */
    private void applyPlayConfig(int frameCounts, int volumeLevel, int useSample, int isCloseEarback) {
        DefaultKtvService.getInstance().setFrameCount(frameCounts);
        DefaultKtvService.getInstance().setVolumeExtraLevel(volumeLevel);
        DefaultKtvService.getInstance().setUseSample(useSample);
        KTVAudioManager.setForceUseSample(useSample);
        KTVAudioManager.setForceCloseEarback(isCloseEarback);
    }

    private KtvBaseFragment getFragment() {
        // Returns null if setFragment never ran or the fragment has been collected. Each call
        // reads the weak reference again.
        return mFragment != null ? mFragment.get() : null;
    }
}
