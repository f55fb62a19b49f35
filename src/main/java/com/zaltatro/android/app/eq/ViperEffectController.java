/*
 * Picks an effect implementation once, at construction, from the Android API level and a device
 * check, then forwards enable, disable and release calls to it. Devices on API 23 or later get
 * MarshmallowEffect unless listed as special; special devices share LollipopEffect with API 21 and
 * 22, and only LollipopEffect receives the status listener.
 */
package com.zaltatro.android.app.eq;

import android.os.Build;
import android.os.Handler;

import com.lannefen.qmethod.pandoraex.c.f_2;

public class ViperEffectController {

    private EnabledListener effect;

    public ViperEffectController(Handler handler, StatusListener listener) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // The result of f_2.d() is matched as the model name alongside the build brand.
        boolean isSpecialDevice = isSpecialDevice(Build.BRAND, f_2.d());
        //特殊机型在23及以上也使用21的实现
        if (sdkVersion >= 23 && !isSpecialDevice) {
            effect = new MarshmallowEffect(handler);
        } else if (sdkVersion >= 21) {
            effect = new LollipopEffect(handler, listener);
        }
    }

    /**
     * 判断是否属于特殊机型
     *
     * @param brand 设备品牌
     * @param model 设备型号
     * @return true，代表为特殊机型
     */
    private static boolean isSpecialDevice(String brand, String model) {
        //meizu
        boolean isSpecial = "Meizu".equals(brand);
        // A Meizu, OPPO or Xiaomi brand decides the answer from its own model list alone, so brand
        // Xiaomi with model Redmi Note 4X returns false, while any other brand with that model
        // reaches the final list and returns true.
        if (isSpecial) {
            isSpecial = "M5 Note".equals(model)
                    || "PRO 6 Plus".equals(model)
                    || "M3 Max".equals(model)
                    || "15 Plus".equals(model)
                    || "16th".equals(model)
                    || "PRO 6s".equals(model)
                    || "M1 E".equals(model);
            return isSpecial;
        }
        //oppo
        isSpecial = "OPPO".equals(brand);
        if (isSpecial) {
            isSpecial = "PACM00".equals(model)
                    || "OPPO A83t".equals(model);
            return isSpecial;
        }
        //小米
        isSpecial = "Xiaomi".equals(brand);
        if (isSpecial) {
            isSpecial = "Mi-4c".equals(model);
            return isSpecial;
        }
        //其他品牌
        return "Redmi Note 4X".equals(model)
                || "ZUK Z2121".equals(model)
                || "vivo Xplay5A".equals(model)
                || "DOOV A8".equals(model)
                || "V1816T".equals(model)
                || "OPPO A83t".equals(model);


    }

    public void enable() {
        effect.onEnabledChanged(true);
    }

    public void disable() {
        effect.onEnabledChanged(false);
    }

    public void release() {
        effect.onReleased();
        effect = null;
    }

    public interface EnabledListener {
        void onReleased();
        void onEnabledChanged(boolean enabled);
    }

    public interface StatusListener {
        void onReady();
        void onTrackChanged(String buffer);
        void onError(String message);
    }
}
