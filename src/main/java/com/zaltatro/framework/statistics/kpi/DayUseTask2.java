/*
 * Sends the daily-use record at most once per calendar day. canSend compares the stored send date
 * with today and, when it passes, stores the new date before the request is made, so a failed send
 * is not retried that day. initParams gathers device, skin, patch, native-library and plugin
 * details into mParams. The callbacks report unexpected responses through ExceptionReporter. The
 * type from getStatType is sent as active_type and also gates those reports, so a subclass
 * returning another type sends the same parameters but skips them.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.android.support.patch.PatchInfoHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.device.DeviceIdProvider;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.nativelib.SoLibrary;
import com.zaltatro.common.nativelib.SoVersionUtil;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

import net.jaltador.small.m;

public class DayUseTask2 extends BaseStatisticsTask {
    /**
     * Static, so every instance in the process shares it; it limits "network error" reports to one
     * between two passing canSend calls, and each passing call clears it.
     */
    private static boolean networkErrorReported = false;

    public DayUseTask2(Context cxt) {
        super(cxt);
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(this.getConfigKey());
    }

    @Override
    public ConfigKey getConfigKey() {
        return AppConfigKey.DAY_USE;
    }

    @Override
    public void doWithResult(byte[] data) {
        this.reportResult(new String(data));
    }

    @Override
    public void onFaile(String errorMessage) {
        this.reportError(errorMessage);
    }

    private void reportResult(String data) {
        // Any body other than "ok", in any case, counts as a bad response: "OK" is silent, while
        // an empty body is reported with the type prefix.
        if (this.getStatType() == 2) {
            if (!"ok".equalsIgnoreCase(data)) {
                ExceptionReporter.getInstance().report(11367628, "type " + this.getStatType() + " :" + data);
            }
        }

    }

    private void reportError(String error) {
        if (this.getStatType() == 2) {
            // There are three cases: the first "network error" since the last passing canSend is
            // reported once, "can't send" is never reported, and any other message is reported
            // every time.
            if ("network error".equals(error)) {
                if (!networkErrorReported) {
                    networkErrorReported = true;
                    ExceptionReporter.getInstance().report(11858927, this.buildErrorMessage(error));
                }
            } else if (!"can't send".equals(error)) {
                ExceptionReporter.getInstance().report(11882711, this.buildErrorMessage(error));
            }
        }

    }

    protected String buildErrorMessage(String message) {
        return "type: " + this.getStatType() + " msg: " + message;
    }

    @Override
    public boolean canSend() {
        // The stored date is in seconds while DateUtils.isToday takes milliseconds, hence the
        // multiplication; a stored 0 falls on the epoch day, so it never counts as today.
        if (DateUtils.isToday(SettingPreferences.getInstance().getTodayUseDate() * 1000L)) {
            return false;
        } else {
            networkErrorReported = false;
            // Stored before sending, so a second task created the same day is refused even if this
            // one then fails.
            SettingPreferences.getInstance().setTodayUseDate(System.currentTimeMillis() / 1000L);
            if (LogUtils.isDebug) {
                LogUtils.debug("StatisticsNew", "-->add DayUseTask record");
            }

            return true;
        }
    }

    protected int getStatType() {
        return 2;
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    protected boolean ignoreNetMode() {
        return true;
    }

    @Override
    public void initParams() {
        if (LogUtils.isDebug) {
            LogUtils.debug("DayUseTask initParams");
        }

        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(this.mContext);
        String imei = StringUtils.safeString(deviceInfo.getImei()).toString();
        String chl = deviceInfo.getChannel();
        String ver = deviceInfo.getVersion();
        String plat = deviceInfo.getPlatId();
        String nettype = deviceInfo.getNetType();
        String wh = deviceInfo.getWh();
        String activeType = String.valueOf(this.getStatType());
        String apivar = String.valueOf(deviceInfo.getApiVersion());
        // Derived from the IMEI and version joined with a fixed string, passed through
        // StringCipher and sent as the m parameter.
        String m = new StringCipher().encrypt(imei + ver + "SALT_PLACEHOLDER");
        String skinId = SkinManager.getCurrentSkinId();
        String themeId = SkinManager.getSkinFlag(skinId);
        // A flag of "0" or "-1" gets a skin detail appended after a comma, from a different
        // SkinManager lookup for each; other flags are sent alone, and an empty one becomes "0".
        if ("0".equals(themeId)) {
            themeId = themeId + "," + SkinManager.getSkinDetail(skinId);
        } else if ("-1".equals(themeId)) {
            themeId = themeId + "," + SkinManager.getSkinDetailAlt(skinId);
        }

        this.mParams.put("imei", imei);
        this.mParams.put("chl", chl);
        this.mParams.put("ver", ver);
        this.mParams.put("plat", plat);
        this.mParams.put("nettype", this.getNettype(nettype));
        this.mParams.put("wh", wh);
        this.mParams.put("locid", TextUtils.isEmpty("") ? "" : "");
        this.mParams.put("cellid", "");
        this.mParams.put("active_type", activeType);
        this.mParams.put("apiver", apivar);
        this.mParams.put("themeid", TextUtils.isEmpty(themeId) ? "0" : themeId);
        this.mParams.put("m", m);
        this.mParams.put("patchid", PatchInfoHelper.getPatchId());
        this.mParams.put("gitversion", DeviceInfoHelper.getBuildRevision());
        this.mParams.put("model", com.lannefen.qmethod.pandoraex.c.f_2.d());
        // The Android ID is only added when preference switch 17 is enabled.
        if (AppPreferences.getInstance().isEnabled(17)) {
            this.mParams.put("androidid", DeviceIdProvider.getDeviceId(KGCommonApplication.getContext()));
        }

        // Runs on the map after the fields above are in place but before soversion and pluginver
        // are added.
        net.jaltador.small.m.a(this.mParams);
        StringBuffer soVersion = new StringBuffer();
        // Builds a comma-terminated list of name_version entries for each library whose version is
        // above zero. For example, libraries a and b at versions 3 and 5 give "a_3,b_5,"; with
        // none, the list stays empty.
        for (SoLibrary so : SoLibrary.values()) {
            int version = SoVersionUtil.getVersion(so.getId());
            if (version > 0) {
                soVersion.append(so.getName());
                soVersion.append("_");
                soVersion.append(version);
                soVersion.append(",");
            }
        }

        this.mParams.put("soversion", soVersion.toString());
        this.mParams.put("pluginver", net.jaltador.small.a.f_2.a(false));
    }
}
