/*
 * Connects to a device audio kit on Huawei and Honor phones to drive a karaoke feature, exposing
 * enable, vocal volume and effect-mode calls once that feature is ready. initAudioKit creates the
 * kit with a result callback. The callback sets the connection and success flags and, on
 * connection, fetches the karaoke feature object if the kit reports it. The public controls do
 * nothing until that object exists, and isSupportHuweiEarback is true only when connection, a
 * success result and the feature object are all in place. A config switch can turn off both init
 * and destroy.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Build;

import com.huawei.b.b.a.c_2;
import com.huawei.b.b.a.d_2;
import com.huawei.b.b.a.e_2;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.lannefen.qmethod.pandoraex.c.f_2;

public class HwAudioHelper {

    /**
     * mHwAudioKit is set by initAudioKit and nulled by destroy. The feature kit below is set only
     * by initKaraokeFeature, after a connected result.
     */
    private d_2 mHwAudioKit = null;
    private c_2 mHwAudioKaraokeFeatureKit = null;
    private boolean mIsServiceConnected = false;
    private boolean mKaraokSuccess = false;
    private static volatile HwAudioHelper instance;
    /**
     * Result code 0 sets connected and, if the kit reports the karaoke feature, fetches it; 1000
     * sets mKaraokSuccess. Codes 2, 4, 5 and 6 fall through the nested checks and clear
     * mIsServiceConnected, and any other code returns with no change. For example, code 5 passes
     * the 0, 2, 1000 and 4 tests, fails the 5 test, and reaches the final assignment.
     */
    private e_2 audioKitCallback = new e_2() {
        @Override
        public void onResult(int code) {
            if (code != 0) {
                if (code != 2) {
                    if (code != 1000) {
                        if (code != 4) {
                            if (code != 5) {
                                if (code != 6) {
                                    // Other result codes are ignored
                                    return;
                                }
                            }
                        }
                    } else {
                        mKaraokSuccess = true;
                        return;
                    }
                }
            } else {
                mIsServiceConnected = true;
                if (isKaraokeFeature()) {
                    initKaraokeFeature();
                    return;
                }
                return;
            }

            mIsServiceConnected = false;
        }
    };
    public static HwAudioHelper getInstance(){
        if (instance == null){
            synchronized (HwAudioHelper.class){
                if (instance == null){
                    instance = new HwAudioHelper();
                }
            }
        }
        return instance;
    }

    public void initAudioKit() {
        // Skipped on other manufacturers or when the force-close switch is on. Otherwise both
        // flags are reset before a fresh kit is built, so new results from the callback are needed
        // before any feature works again.
        if (isHuaweiPhone() && !MainConfigManager.getInstance().getBoolean(KtvConfigKeys.switchHuweiForceCloseEarback)) {
            mIsServiceConnected = false;
            mKaraokSuccess = false;
            mHwAudioKit = new d_2(KGCommonApplication.getContext(), audioKitCallback);
            // audioKitCallback, given to the constructor above, is the only place where the two
            // flags become true.
            mHwAudioKit.a();
        }
    }



    private boolean isKaraokeFeature(){
            if (mHwAudioKit == null){
                return false;
            }
            return mHwAudioKit.a(d_2.a_2.HWAUDIO_FEATURE_KARAOKE);
    }
    public boolean isSupportHuweiEarback() {
       return mKaraokSuccess && mIsServiceConnected && mHwAudioKaraokeFeatureKit != null;
    }

    /**
     * Returns the feature object's result, or 0 when the feature was never obtained, so a 0 alone
     * does not show that the call took effect.
     */
    public int enableKaraokeFeature(boolean enable){
        if(mHwAudioKaraokeFeatureKit != null) {
            return mHwAudioKaraokeFeatureKit.a(enable);
        }
        return 0;
    }
    public void setVolumn(int volume){
        if (mHwAudioKaraokeFeatureKit != null){
            mHwAudioKaraokeFeatureKit.a(c_2.a_2.CMD_SET_VOCAL_VOLUME_BASE,volume);
        }
    }
   public void setParameterAudioEffect(int mode) {
       if(mHwAudioKaraokeFeatureKit != null){
           mHwAudioKaraokeFeatureKit.a(c_2.a_2.CMD_SET_AUDIO_EFFECT_MODE_BASE,mode);
       }
   }
    private void initKaraokeFeature() {
        // Needs a connected service and a live kit; it is reached from the callback after a 0
        // result.
        if (mIsServiceConnected && mHwAudioKit != null){
            mHwAudioKaraokeFeatureKit = (c_2) mHwAudioKit.b(d_2.a_2.HWAUDIO_FEATURE_KARAOKE);
        }
    }
    public void destroy() {
        // Uses the same gate as initAudioKit, and when that gate is closed nothing is released or
        // cleared. Inside it, each kit is released only if its flag shows it got that far, but
        // both references are nulled regardless.
        if (isHuaweiPhone() && !MainConfigManager.getInstance().getBoolean(KtvConfigKeys.switchHuweiForceCloseEarback)) {
            if (mHwAudioKit != null && mIsServiceConnected) {
                mHwAudioKit.b();
            }
            if (mHwAudioKaraokeFeatureKit != null && mKaraokSuccess) {
                mHwAudioKaraokeFeatureKit.a();
            }

            mHwAudioKit = null;
            mHwAudioKaraokeFeatureKit = null;
        }
    }

    /**
     * True when Build.MANUFACTURER equals HUAWEI or HONOR, or when the string from f_2.d() equals
     * HUAWEI, ignoring case each time. A null from either source just fails its own check.
     */
    private boolean isHuaweiPhone() {
        String buildModel = f_2.d();
        String buildManufacturer = Build.MANUFACTURER;

        boolean buildModelInSet = buildManufacturer != null
                && (buildManufacturer.equalsIgnoreCase("HUAWEI") || buildManufacturer.equalsIgnoreCase("HONOR"));

        boolean buildBrandInSet = buildModel != null && buildModel.equalsIgnoreCase("HUAWEI");

        return buildModelInSet || buildBrandInSet;
    }

}
