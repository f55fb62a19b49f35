/*
 * Static reads of splash settings, plus checks on splash type and on playback state. TTL, expire
 * time and request timeout come from the main config with fixed defaults. The four wait limits are
 * parsed from one JSON string in the mini config and kept between 0 and 4000, so each countdown
 * helper adds bounded values. The enabled flag is a plain static field with a getter and setter.
 */
package com.zaltatro.android.app.splash;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.common.utils.CostMonitor;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.config.MiniConfigManager;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashConfig {

    public static final String[] LIVE_ROOM_ACTIVITIES = new String[]{
            "FALiveRoomInOneActivity",
            "PkLiveRoomActivity",
            "GameRoomActivity",
            "KugouliveReviewPlayActivity"
    };


    public static int getSplashTtl() {
        return MainConfigManager.getInstance().getInt(AppConfigKey.SPLASH_TTL, 1800);
    }

    public static int getSplashExpireTime() {
        return MainConfigManager.getInstance().getInt(AppConfigKey.SPLASH_EXPIRE_TIME, 1740);
    }

    public static int getSplashRequestTimeout() {
        return MainConfigManager.getInstance().getInt(AppConfigKey.SPLASH_REQUEST_TIMEOUT, 1800);
    }


    /**
     * Reads the "api" key of the splash JSON. Unparsable JSON or a missing key gives 1000. Any
     * value below 0 or above 4000 falls back to 1000: for example, 5000 gives 1000, while 0 and
     * 4000 pass through.
     */
    public static int getApiLimit() {
        String splashConfig = MiniConfigManager.getInstance().getString(
                ConfigKeys.ConfigKeyList.SPLASH_CONFIG);

        int limit = 1000;

        try {
            JSONObject jsonObject = new JSONObject(splashConfig);
            limit = jsonObject.optInt("api", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (limit < 0 || limit > (1000 * 4)) {
            return 1000;
        }

        return limit;
    }

    /**
     * Same parsing and range as getApiLimit, using the "img" key.
     */
    public static int getImgLimit() {
        String splashConfig = MiniConfigManager.getInstance().getString(
                ConfigKeys.ConfigKeyList.SPLASH_CONFIG);


        int limit = 1000;
        try {
            JSONObject jsonObject = new JSONObject(splashConfig);
            limit = jsonObject.optInt("img", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (limit < 0 || limit > (1000 * 4)) {
            return 1000;
        }

        return limit;
    }

    /**
     * For "fore_api", a missing key gives 500, while unparsable JSON or an out-of-range value
     * gives 1000.
     */
    public static int getForeApiLimit() {
        String splashConfig = MiniConfigManager.getInstance().getString(
                ConfigKeys.ConfigKeyList.SPLASH_CONFIG);

        int limit = 1000;

        try {
            JSONObject jsonObject = new JSONObject(splashConfig);
            limit = jsonObject.optInt("fore_api", 500);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (limit < 0 || limit > (1000 * 4)) {
            return 1000;
        }

        return limit;
    }

    /**
     * Same rules as getForeApiLimit, using the "fore_img" key: a missing key gives 500; bad JSON
     * or an out-of-range value gives 1000.
     */
    public static int getForeImgLimit() {
        String splashConfig = MiniConfigManager.getInstance().getString(
                ConfigKeys.ConfigKeyList.SPLASH_CONFIG);

        int limit = 1000;

        try {
            JSONObject jsonObject = new JSONObject(splashConfig);
            limit = jsonObject.optInt("fore_img", 500);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (limit < 0 || limit > (1000 * 4)) {
            return 1000;
        }

        return limit;
    }

    /**
     * Returns false with no condition checked.
     */
    public static boolean shouldSkip() {
        return false;
    }

    /**
     * Type 1 needs a front splash shown at most 6 times, so a count of 6 passes and 7 fails. Type
     * 0 needs a boot splash, type 2 accepts any splash, and every other type is rejected. A null
     * splash fails types 0 and 1 without being dereferenced.
     */
    public static boolean shouldShow(SplashData splash, int hotSplashType) {
        if (hotSplashType == 1) {
            return SplashTypes.isFrontType(splash) && splash.getShowCount() <= 6;
        } else if (hotSplashType == 0) {
            return SplashTypes.isBootType(splash);
        }
        return hotSplashType == 2;
    }

    /**
     * 用于判断是否有在播放音乐、FM或酷群
     */
    public static boolean isAnyPlaybackActive() {
        CostMonitor temp = new CostMonitor("SplashAllConfig");
        temp.start();
        // The checks short-circuit, so the first active source ends the timing under the true
        // label.
        if (PlaybackServiceUtil.isPlaying() || KGFmPlaybackServiceUtil.isKGFmPlaying() || PlaybackServiceUtil
                .isKuqunPlaying()) {
            temp.logTotal("isPlaying.true");
            return true;
        }
        temp.logTotal("isPlaying.false");
        return false;
    }

    /**
     * Same as isAnyPlaybackActive without the third check, so only music and FM count.
     */
    public static boolean isMusicOrFmPlaying() {
        CostMonitor temp = new CostMonitor("SplashAllConfig");
        temp.start();
        if (PlaybackServiceUtil.isPlaying() || KGFmPlaybackServiceUtil.isKGFmPlaying()) {
            temp.logTotal("isPlayingMusic.true");
            return true;
        }
        temp.logTotal("isPlayingMusic.false");
        return false;
    }

    /**
     * False until setEnabled is called. selectSplash in the delegate checks
     * SplashManager.isEnabled, not this field.
     */
    private static boolean enabled;

    public static boolean getEnabled() {
        return SplashConfig.enabled;
    }

    public static void setEnabled(boolean enabled) {
        SplashConfig.enabled = enabled;
    }

    /**
     * Only type 1 counts as foreground; types 0 and 2 both go to the boot reporter in the
     * delegate.
     */
    public static boolean isFrontSplash(int hotSplashType) {
        return hotSplashType == 1;
    }

    /**
     * 启动闪屏等待闪屏就绪的时长：接口与图片的时限之和
     */
    public static long getCountdownTime() {
        // With both keys missing this is 1000 + 1000 = 2000. Since each part is capped at 4000,
        // the result is at most 8000.
        return getApiLimit() + getImgLimit();
    }

    /**
     * 前台（本地）闪屏的等待时长
     */
    public static long getLocalCountdownTime() {
        // With both keys missing this is 500 + 500 = 1000. If the JSON cannot be parsed, it is
        // 1000 + 1000.
        return getForeApiLimit() + getForeImgLimit();
    }

    /**
     * 实时闪屏仍在下载图片时再等待的时长
     */
    public static long getAdditionTime() {
        return getImgLimit();
    }

    public static long getLocalAdditionTime() {
        return getForeImgLimit();
    }
}
