package com.zaltatro.ktv.android.record.helper;

import android.content.Context;

import com.zaltatro.common.player.kugouplayer.KTVAudioManager;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.record.audio.AudioEffectManager;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 录歌时的耳返：记住用户是否打开耳返，按服务端的录音配置（强制关闭耳返、采样方式）设置耳返引擎，
 * 打开、关闭、重启耳返并把耳返音量交给它。设备没有硬件耳返时耳返不可用；服务端限制时打不开。
 */
public class ChorusHelper {

    private static final String KEY_EARBACK_OPEN = "keyRecordEarbackOpen";
    private static final String KEY_NEW_TIP_SHOWN = "keyRecordChorusNewTipShown";

    private final KTVAudioManager audioManager;
    private final Context context;
    private boolean limited;
    private boolean running;

    public ChorusHelper(Context context) {
        this.context = context;
        this.audioManager = new KTVAudioManager(context);
    }

    /** 录音菜单里合唱项的“新”标记是否已经看过。 */
    public static boolean isNewTipShown() {
        return KtvPreferences.getBoolean(KEY_NEW_TIP_SHOWN, false);
    }

    /** 按保存的服务端录音配置设置耳返引擎。 */
    public static void refresh(Context context) {
        KTVAudioManager.setForceCloseEarback(KtvPreferences.getInt("keyRecordEarbackParam", 0));
        KTVAudioManager.setForceUseSample(KtvPreferences.getInt("keyRecordSampleParam", 0));
    }

    public void prepare() {
        refresh(context);
    }

    /** 停下耳返引擎，不改用户的开关。 */
    public void stopEarback() {
        if (running) {
            audioManager.disableEarReturn();
            running = false;
        }
    }

    /** 按用户的开关启动耳返引擎（受限或不可用时不启动）。 */
    public void startEarback() {
        if (isEarbackOpen() && !limited && !isEarbackUnavailable()) {
            audioManager.enableEarReturn();
            running = true;
            applyEarbackVolume();
        }
    }

    public void resume() {
        if (running) {
            audioManager.enableEarReturn();
            applyEarbackVolume();
        }
    }

    /** 耳返引擎是否正开着。 */
    public boolean isEarbackRunning() {
        return running;
    }

    public boolean isEarbackUnavailable() {
        return !audioManager.isVivoEarReturn();
    }

    public boolean isEarbackOpen() {
        return KtvPreferences.getBoolean(KEY_EARBACK_OPEN, true);
    }

    public boolean isEarbackLimited() {
        return limited;
    }

    public void setEarbackLimited(boolean limited) {
        this.limited = limited;
        if (limited) {
            stopEarback();
        }
    }

    /** 用户打开耳返。 */
    public void openEarback() {
        KtvPreferences.putBoolean(KEY_EARBACK_OPEN, true);
        startEarback();
    }

    /** 用户关闭耳返。 */
    public void closeEarback() {
        KtvPreferences.putBoolean(KEY_EARBACK_OPEN, false);
        stopEarback();
    }

    public void restartEarback() {
        if (running) {
            audioManager.disableEarReturn();
            audioManager.enableEarReturn();
            applyEarbackVolume();
        }
    }

    /** 服务端录音配置强制关闭了耳返。 */
    public boolean isEarbackDisabled() {
        return KtvPreferences.getInt("keyRecordEarbackParam", 0) == 1;
    }

    public void setEarbackVolume(int volume) {
        audioManager.setEarbackVolumn(volume);
    }

    /** 上报耳返开关状态（scene 为场景，K 房为 "2"）。 */
    public void reportEarbackState(boolean on, String scene) {
        UmsAgent.onEvent(context, "ktv_kroom_earback_state", scene, on ? "1" : "0");
    }

    public void applyEarbackVolume() {
        audioManager.setEarbackVolumn(AudioEffectManager.getInstance().getVolume());
    }

    public boolean isBluetoothHeadsetOn() {
        return CommonUtils.isBluetoothConnected();
    }
}
