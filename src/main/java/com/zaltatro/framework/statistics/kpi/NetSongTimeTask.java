/*
 * Posts a ttype 113 statistic carrying one duration value to the net-song statistics URL, together
 * with the platform id, version and network type. The duration is fixed at construction. canSend
 * approves only when net-song statistics are enabled and the duration is positive, and the reply
 * and failure callbacks do nothing.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.entity.DeviceInfo;

import org.apache.http.Header;

public class NetSongTimeTask extends BaseStatisticsTask {
    /**
     * Duration sent as the time parameter; a value of 0 or below makes canSend refuse.
     */
    private long time;
    public NetSongTimeTask(Context context,long time) {
        super(context);
        this.time=time;
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(getConfigKey());
    }

    @Override
    public ConfigKey getConfigKey() {
        return AppConfigKey.NET_SONG_STATISTICS_URL;
    }

    @Override
    public void initParams() {
        DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
        final String version = deviceInfo.getVersion();
        final String platId = deviceInfo.getPlatId();
        final String nettype = deviceInfo.getNetType();
        mParams.put("ttype", String.valueOf(113));
        mParams.put("platid", platId);
        mParams.put("ver", version);
        mParams.put("nettype", getNettype(nettype));
        mParams.put("time", String.valueOf(time));
    }

    @Override
    public Header[] getHttpHeaders() {
        return null;
    }

    @Override
    public boolean canSend() {
        // Both checks must pass: with statistics enabled but a time of 0, nothing is sent, and
        // with statistics disabled even a positive time is dropped.
        if(UserEnvironment.isNetSongStatEnabled()&&time>0)
        {
            boolean ret = true;
            if (LogUtils.isDebug)
                LogUtils.debug("StatisticsNew",
                        "-->add NetSongTimeTask record ttype=113");
            if(LogUtils.isDebug){
            	LogUtils.debug("netsong", "榜单时长："+time);
            }
            return ret ;
        }else{
            return false;
        }

    }

    @Override
    public void doWithResult(byte[] data) {
    }

    @Override
    public void onFaile(String msg) {
    }

    @Override
    public String getRequestType() {
        return "POST";
    }
}
