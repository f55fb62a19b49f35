/*
 * Builds and posts a one-time activation report to the install-statistics URL from config, then
 * records success locally. The base task is expected to call canSend first, initParams to fill
 * mParams, and then one of doWithResult, onFaile or onStop. A static flag shared by every instance
 * refuses a second report while one has been approved and not yet failed or stopped. A reply of
 * OK, in any case, marks activation as sent in settings, stores the time in seconds and writes a
 * marker file, so later canSend calls return false.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ModelUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.datacollect.device.DeviceIdUtils;
import com.zaltatro.framework.player.KGKey;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

import org.apache.http.Header;

public class ActiveTask extends BaseStatisticsTask {
    /**
     * Shared across all instances; set by canSend when it approves a send and cleared only by
     * onFaile and onStop.
     */
    private static boolean sending =false;
    public ActiveTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(getConfigKey());
    }
    @Override
    public ConfigKey getConfigKey() {
        return AppConfigKey.INSTALL_STATISTICS_URL;
    }
    @Override
    public void initParams() {
        DeviceInfoHelper.MidInfo midInfo = DeviceInfoHelper.getMidInfo(true);
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
        LogUtils.debug("jdoe-imei",midInfo.toString());
        String type=String.valueOf(1);
        String channel=deviceInfo.getChannel();
        String version=deviceInfo.getVersion();
        String platid=deviceInfo.getPlatId();
        // The hex form of the mid feeds only the key calculation; the mid parameter itself is sent
        // as raw midInfo.mid.
        String mid= StringUtils.hexEncode(midInfo.mid);
        String model=ModelUtils.toModelName(deviceInfo.getModel());
        String key=KGKey.getAA(deviceInfo.getKeySeed(),version,platid,channel,type,mid);
        mParams.put("cmd", "101");
        mParams.put("key",key);
        mParams.put("mid",midInfo.mid);
        mParams.put("mid_material",""+midInfo.material);
        mParams.put("mid_cache",midInfo.cache?"1":"0");
        mParams.put("model",model);
        mParams.put("apiver", String.valueOf(deviceInfo.getApiVersion()));
        // The android id is added only when preference switch 12 is enabled.
        if(AppPreferences.getInstance().isEnabled(12)){
        mParams.put("androidid", DeviceIdUtils.getDeviceId(KGCommonApplication.getContext()));
        }
        mParams.put("gitversion", DeviceInfoHelper.getBuildRevision());

    }
    @Override
	public boolean canSend() {
        // Another instance has already been approved and not yet failed or stopped, so this one is
        // refused.
        if(sending){
            return false;
        }
        if (!SettingPreferences.getInstance().isSendActiveRecord()) {
            if (LogUtils.isDebug)
                LogUtils.debug("StatisticsNew", "-->add ActiveTask record");
            sending=true;
            return true;
        }
        return false;
    }

    @Override
    public void doWithResult(byte[] data) {
        // The body is decoded with the platform default charset and must equal OK ignoring case;
        // any other reply leaves the record unsent, so a later canSend approves again.
        String retVal = new String(data);
        if ("OK".equalsIgnoreCase(retVal)) {
            SettingPreferences.getInstance().setSendActiveRecord(true);
            SettingPreferences.getInstance().setActiveDate(System.currentTimeMillis() / 1000);
            //上报成功后写入激活文件
			saveActiveFile(mContext);
        }
    }

    @Override
    public void onFaile(String msg) {
        sending=false;
    }
    @Override
    public void onStop() {
        super.onStop();
        sending=false;
    }
    /**
     * 上报激活统计成功后写入文件
     * 格式：设备信息|1，最后一位是上报成功的标志。
     */
	private static void saveActiveFile(Context context) {
        String result = DeviceInfoHelper.getDeviceInfo(context) + "|1";
        String path = StoragePaths.configDir + "active.ca";
        // Nothing is written when the file cannot be created; if encoding or writing throws, the
        // created file is deleted again so no marker is left behind.
        if (FileUtils.createFile(path, 1)) {
            try {
                FileUtils.writeBytes(path, result.getBytes("GB2312"));
            } catch (Exception e) {
                FileUtils.deleteFile(path);
            }
        }
    }

    @Override
    public Header[] getHttpHeaders() {
        return null;
    }
    @Override
    public String getRequestType() {
        return "POST";
    }
}
