/*
 * Posts a type 39 statistic with a measured video buffering time and the quality level it was
 * played at, plus the platform id, version and network type. Both values are fixed at
 * construction. canSend always approves after a debug log, and the reply and failure callbacks do
 * nothing.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.entity.MvQualityInfo;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.statistics.BaseStatisticsTask;

public class MvBufferTimeTask extends BaseStatisticsTask {

    private long time;
    /**
     * Must not be null, because canSend and initParams both call methods on it.
     */
    private MvQualityInfo quality;

    public MvBufferTimeTask(Context context, long time, MvQualityInfo quality) {
        super(context);
        this.time=time;
        this.quality=quality;
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(getConfigKey());
    }
    @Override
    public ConfigKey getConfigKey() {
        return AppConfigKey.STATISTICS_URL;
    }
    @Override
    public void initParams() {
        final DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
        final String version = deviceInfo.getVersion();
        final String platId = deviceInfo.getPlatId();
        final String nettype = deviceInfo.getNetType();
        mParams.put("type", String.valueOf(39));
        // The time is sent exactly as passed to the constructor; no unit conversion happens here.
        mParams.put("time", String.valueOf(time));
        mParams.put("nettype", getNettype(nettype));
        mParams.put("platid", platId);
        mParams.put("ver", version);
        // Only the numeric quality is sent; its name appears only in the debug log.
        mParams.put("quality",String.valueOf(quality.getQuality()));
    }
    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public boolean canSend() {
        boolean ret = true;
        if (LogUtils.isDebug)
            LogUtils.debug("StatisticsNew", "-->add MVBufferTimeExTask record type=39 time="+time+" quality="+quality.getQualityName());
        return ret ;
    }
    @Override
    public void doWithResult(byte[] data) {
    }
    @Override
    public void onFaile(String msg) {
    }

}
