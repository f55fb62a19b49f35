/*
 * Sends a one-time deep-activation record once the user has played, downloaded or searched at
 * least five times. canSend checks a persisted sent flag and the three counters. A static
 * submitted flag stops the process from queuing a second task while one is pending. A
 * case-insensitive "OK" response sets the persisted flag so no later session sends again; a
 * failure or onStop clears submitted so a later task may retry.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.device.DeviceIdProvider;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ModelUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.player.KGKey;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

public class DeepActiveTask extends BaseStatisticsTask {
    /**
     * Static and set in canSend, so it spans every instance in the process; doWithResult leaves it
     * set, so after any response no other instance passes canSend until onFaile or onStop clears
     * it.
     */
    private static boolean submitted = false;

    public DeepActiveTask(Context cxt) {
        super(cxt);
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(this.getConfigKey());
    }

    @Override
    public ConfigKey getConfigKey() {
        return AppConfigKey.DEEP_ACTIVE;
    }

    @Override
    public void doWithResult(byte[] data) {
        String result = new String(data);
        // Only "OK", ignoring case, marks the record as sent; any other body leaves the persisted
        // flag false.
        if ("OK".equalsIgnoreCase(result)) {
            SettingPreferences.getInstance().setSendDeepActiveRecord(true);
        }

    }

    @Override
    public void onFaile(String errorMessage) {
        submitted = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        submitted = false;
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public void initParams() {
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(this.mContext);
        String mid = String.valueOf(2);
        String chl = deviceInfo.getChannel();
        String ver = deviceInfo.getVersion();
        String plat = deviceInfo.getPlatId();
        String imei = StringUtils.safeString(deviceInfo.getImei()).toString();
        String model = ModelUtils.toModelName(deviceInfo.getModel());
        // The key is built by KGKey.getAA from the wh value, version, platform, channel, a fixed
        // mid of "2" and the IMEI, none of which is sent on its own.
        String key = KGKey.getAA(deviceInfo.getWh(), ver, plat, chl, mid, imei);
        this.mParams.put("cmd", "101");
        this.mParams.put("key", key);
        this.mParams.put("model", model);
        this.mParams.put("apiver", String.valueOf(deviceInfo.getApiVersion()));
        if (AppPreferences.getInstance().isEnabled(18)) {
            this.mParams.put("androidid", DeviceIdProvider.getDeviceId(KGCommonApplication.getContext()));
        }

        // The build revision is only sent from test builds.
        if (DeviceUtils.isTestVersion()) {
            this.mParams.put("gitversion", DeviceInfoHelper.getBuildRevision());
        }

    }

    @Override
    public boolean canSend() {
        if (submitted) {
            return false;
        } else if (!SettingPreferences.getInstance().isSendDeepActiveRecord() && (SettingPreferences.getInstance().getPlayNum() >= 5 || SettingPreferences.getInstance().getDownloadNum() >= 5 || SettingPreferences.getInstance().getSearchNum() >= 5)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("StatisticsNew", "-->add DeepActiveTask record");
            }

            submitted = true;
            return true;
        } else {
            return false;
        }
    }
}
