/*
 * Process-wide singleton that connects the KingPk singing flow to DefaultKtvService. It sets the
 * pitch-line offsets, reads playback values and routes player callbacks to the current
 * KingPkRecordDelegate. registerPlayerCallbacks installs listeners that turn player events into
 * Handler messages on the owner's handler: 161 for completion, 162 for record start, 163 for
 * prepared, 164 for a stop request and 168 for an error. setOwner must therefore be called for
 * these messages to reach anyone. loadPlayConfig fetches device tuning from the server, applies it
 * and stores it in KtvPreferences, so a later failed fetch can reuse the last values.
 * unregisterPlayerCallbacks clears every listener that registerPlayerCallbacks set.
 */
package com.zaltatro.ktv.android.kingpk.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.player.kugouplayer.KTVAudioManager;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayConfig;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkRecordDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.PlayConfigProtocol;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.android.record.helper.ChorusHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.PlayControlListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.lang.ref.WeakReference;

public class KingPkPlayRecordManager {

    private final String TAG = "KingPkPlayRecordUtil";

    private volatile static KingPkPlayRecordManager instance;

    private KingPkPlayRecordManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized KingPkPlayRecordManager getInstance() {
        if (instance == null) {
            instance = new KingPkPlayRecordManager();
        }
        return instance;
    }

    /**
     * 初始化音高线
     */
    public void initPitchLine(int[] lyricLine, int lyricLineStart) {
        KtvLog.debug(TAG, "initPitchLine");
        DefaultKtvService.getInstance().setLyricOffset(lyricLine, lyricLineStart);
    }

    public int getPlaybackPosition() {
        // Returns the value of the service's getAudioScore call unchanged; this manager does no
        // conversion.
        return DefaultKtvService.getInstance().getAudioScore();
    }

    public int getRecordDuration() {
        // Returns the value of the service's getImmediateDisplay call unchanged.
        return DefaultKtvService.getInstance().getImmediateDisplay();
    }

    /**
     * Held weakly so this long-lived singleton does not keep a delegate alive; once the delegate
     * is collected, the callbacks see a null owner and skip messaging.
     */
    private WeakReference<KingPkRecordDelegate> ownerRef;

    public void setOwner(KingPkRecordDelegate delegate) {
        ownerRef = new WeakReference<>(delegate);
    }

    /**
     * Returns null both before setOwner is ever called and after the delegate has been collected.
     */
    private KingPkRecordDelegate getOwner() {
        if (ownerRef != null) {
            return ownerRef.get();
        }
        return null;
    }

    /**
     * 录音控制的回调监听
     */

    public void registerPlayerCallbacks() {
        //播放信息回调
        DefaultKtvService.getInstance().setOnInfoListener(new OnPlayerInfoListener.Stub() {
            @Override
            public void onInfo(int what, int extra) throws RemoteException {
                if (LogUtils.isDebug) {
                    KtvLog.debug(TAG, "onRecordPlayerInfo what:" + what + " extra:" + extra);
                }
                // On info code 2 the service gets a fixed setup: equalizer (0, 0, true), effect
                // (3, 3), pitch shift 0, player 0x3 and the extended track off. The vocal and
                // accompaniment volumes are then taken from AudioEffectManager.
                if (what == 2) {
                    AudioEffectManager effectManager = AudioEffectManager.getInstance();
                    DefaultKtvService.getInstance().setEqualizer(0, 0, true);
                    effectManager.setEffect(3, 3);
                    DefaultKtvService.getInstance().setPitchSemiTones(0);
                    DefaultKtvService.getInstance().setCurrentPlayer(0x3);
                    DefaultKtvService.getInstance().enableExtendAudioTrack(false);
                    DefaultKtvService.getInstance().setRecordVolume(AudioEffectManager.getInstance().getVocalVolume());
                    DefaultKtvService.getInstance().adjustPlayVolume(AudioEffectManager.getInstance().getAccompanimentVolume(), -1);
                }
            }
        });
        //播放错误回调
        DefaultKtvService.getInstance().setOnErrorListener(new PlayerErrorListener.PlayerErrorListenerStub() {
            @Override
            public void onError(int what, int extra) throws RemoteException {
                KtvLog.debug(TAG, "on Error: what " + what + " extra:" + extra);
                // Flushed at once so that the error entry is written out before the handler and
                // toast work below.
                KtvLog.flushLog();
                // Starts with the application context and switches to the owner's activity when
                // one is available, so the toast prefers the activity.
                Context context = KGCommonApplication.getContext();
                if (getOwner() != null && getOwner().getHandler() != null) {
                    Handler handler = getOwner().getHandler();
                    Context ownerActivity = getOwner().getActivity2();
                    if (ownerActivity != null)
                        context = ownerActivity;
                    // Any queued error message is dropped first so that only the latest what/extra
                    // pair is handled; callbacks 161 to 164 follow the same remove-then-send
                    // pattern.
                    handler.removeMessages(168);
                    handler.sendMessage(handler.obtainMessage(168, what, extra));
                }
                // The toast is shown whether or not an owner exists. Codes 8, 1, 2, 4 and 7 each
                // get a specific message, and any other code gets the generic recording-failed
                // text.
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
                    // 其它情况，统一为“录制失败”
                    ToastUtils.show(context, "录制失败");
                }
            }
        });


//            播放完成的回调
        DefaultKtvService.getInstance().setOnCompletionListener(new PlayerCompletionListener.PlayerCompletionListenerStub() {
            @Override
            public void onCompletion() throws RemoteException {
                if (LogUtils.isDebug) {
                    KtvLog.debug(TAG, "onCompletion");
                }
                if (getOwner() != null && getOwner().getHandler() != null) {
                    getOwner().getHandler().removeMessages(161);
                    getOwner().getHandler().sendEmptyMessage(161);
                }
            }
        });
        DefaultKtvService.getInstance().setOnStartRecordListener(new OnPlayerStartRecordListener.Stub() {
            @Override
            public void onStartRecord() throws RemoteException {
                KtvLog.debug(TAG, "开始录音");
                // Unlike the other callbacks, this one checks isFragmentAlive rather than a
                // non-null handler before posting 162.
                if (getOwner() != null && getOwner().isFragmentAlive()) {
                    getOwner().getHandler().removeMessages(162);
                    getOwner().getHandler().sendEmptyMessage(162);
                }
            }
        });
        DefaultKtvService.getInstance().setOnPreparedListener(new OnPlayerPreparedListener.Stub() {
            @Override
            public void onPrepared2() throws RemoteException {
                if (getOwner() != null && getOwner().getHandler() != null) {
                    getOwner().getHandler().removeMessages(163);
                    getOwner().getHandler().sendEmptyMessage(163);
                }
            }
        });
        DefaultKtvService.getInstance().setPlayControlProtocolListener(new PlayControlListener.PlayControlListenerStub() {
            @Override
            public void askStop() throws RemoteException {
                if (getOwner() != null && getOwner().getHandler() != null) {
                    getOwner().getHandler().removeMessages(164);
                    getOwner().getHandler().sendEmptyMessage(164);
                }
            }
        });
    }

    // 反注册监听器
    public void unregisterPlayerCallbacks() {
        DefaultKtvService.getInstance().setOnPreparedListener((OnPlayerPreparedListener) null);
        DefaultKtvService.getInstance().setOnInfoListener((OnPlayerInfoListener)null);
        DefaultKtvService.getInstance().setOnCompletionListener((PlayerCompletionListener)null);
        DefaultKtvService.getInstance().setOnStartRecordListener((OnPlayerStartRecordListener)null);
        DefaultKtvService.getInstance().setOnErrorListener((PlayerErrorListener)null);
        DefaultKtvService.getInstance().setPlayControlProtocolListener((PlayControlListener)null);
    }

    /**
     * 加载播放录音配置
     */
    public void loadPlayConfig() {
        // The request sends the brand and device name Base64-encoded, the app version code as a
        // string, the constant 1 and the current user id.
        final long userId = GlobalUser.getUserId();
        final String deviceModel = CommonUtils.getDeviceName();
        // A null Build.BRAND is replaced by an empty string before encoding.
        String factoryModel = Build.BRAND == null ? "" : Build.BRAND;
        final Context context = KGCommonApplication.getContext();
        int version_code = CommonUtils.getVersionCode(context);
        // 请求客户端参数
        new PlayConfigProtocol(context).request(CommonUtils.encodeBase64(factoryModel),
                CommonUtils.encodeBase64(deviceModel), Integer.toString(version_code), 1,
                userId, new PlayConfigProtocol.PlayConfigCallback() {

                    @Override
                    public void onSuccess(PlayConfig playConfig) {
                        // A null config skips both applying and saving, yet ChorusHelper.refresh
                        // below still runs.
                        if (playConfig != null) {
                            int frameCounts = playConfig.getFrameCounts();
                            int count = playConfig.getVolumeExtraLevel();
                            int sampleParam = playConfig.getUseSample();
                            int earBackParam = playConfig.getIsCloseEarback();
                            // Values are applied to the service first, then saved under the same
                            // keys that onFailure reads back.
                            applyPlayConfig(frameCounts, count, sampleParam, earBackParam);

                            // 设置本地配置
                            KtvPreferences.putInt("keyRecordFrameCount", frameCounts);
                            KtvPreferences.putInt("keyRecordVoiceTimes", count);
                            KtvPreferences.putInt("keyRecordEarbackParam", earBackParam);
                            KtvPreferences.putInt("keyRecordSampleParam", sampleParam);
                            KtvPreferences.putString("keyRecordHeadsetTips", playConfig.getNoHeadsetTips());
                        }
                        ChorusHelper.refresh(context);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
                        LogUtils.debug(TAG, errCode + errMsg);
                        //使用上次的配置
                        int frameCounts = KtvPreferences.getInt("keyRecordFrameCount", 0);
                        int count = KtvPreferences.getInt("keyRecordVoiceTimes", 0);
                        int earBackParam = KtvPreferences.getInt("keyRecordEarbackParam", 0);
                        int sampleParam = KtvPreferences.getInt("keyRecordSampleParam", 0);
                        applyPlayConfig(frameCounts, count, sampleParam, earBackParam);
                    }
                });
    }


    /**
     * Sends the frame count, effect level and effect mode to the service, then sets the sample and
     * ear-return overrides on KTVAudioManager; sampleParam feeds both setEffectMode and
     * setForceUseSample.
     */
    private void applyPlayConfig(int frameCounts, int count, int sampleParam, int earBackParam) {
        DefaultKtvService.getInstance().setFrameCount(frameCounts);
        DefaultKtvService.getInstance().setEffectLevel(count);
        DefaultKtvService.getInstance().setEffectMode(sampleParam);

        KTVAudioManager.setForceUseSample(sampleParam);
        KTVAudioManager.setForceCloseEarback(earBackParam);
    }


}
