/*
 * Reports one buffering-time record as a POST to the URL stored under BUFFER_TIME_EX in the main
 * config. The record carries the start time given at construction. initParams fills the request
 * with the device's platform, version and network type plus that time. canSend lets every instance
 * through, and both the response and any failure are ignored.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

public class BufferTimeExTask extends BaseStatisticsTask {
    /**
     * Sent unchanged as the "time" parameter; no unit is applied here, so the caller decides it.
     */
    private long startTime;

    public BufferTimeExTask(Context cxt, long time) {
        super(cxt);
        this.startTime = time;
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(this.getConfigKey());
    }

    @Override
    public ConfigKey getConfigKey() {
        return AppConfigKey.BUFFER_TIME_EX;
    }

    @Override
    public void doWithResult(byte[] data) {
    }

    @Override
    public void onFaile(String errorMessage) {
    }

    @Override
    public void initParams() {
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(this.mContext);
        String ver = deviceInfo.getVersion();
        String plat = deviceInfo.getPlatId();
        String nettype = deviceInfo.getNetType();
        // The fixed ttype is the same value that canSend writes in its debug line, so the log and
        // the request agree.
        this.mParams.put("ttype", String.valueOf(106));
        this.mParams.put("platid", plat);
        this.mParams.put("ver", ver);
        this.mParams.put("nettype", this.getNettype(nettype));
        this.mParams.put("time", String.valueOf(this.startTime));
    }

    @Override
    public boolean canSend() {
        if (LogUtils.isDebug) {
            LogUtils.debug("StatisticsNew", "-->add BufferTimeExTask record ttype=106 time=" + this.startTime);
        }

        return true;
    }

    @Override
    public String getRequestType() {
        return "POST";
    }
}
