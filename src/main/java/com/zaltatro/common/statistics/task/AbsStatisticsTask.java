package com.zaltatro.common.statistics.task;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * 按配置 (StatisticsTaskConfig) 上报一条统计: 上报开着 (isReportEnabled) 且该类型要上报 (isReportable)
 * 时, 把类型、错误类型、附加信息、消息与应用版本发往 REPORT_URL 这一配置项所存的地址。
 */
public abstract class AbsStatisticsTask extends BaseStatisticsTask {

    /** 统计上报地址的配置项 */
    public static final ConfigKey REPORT_URL = new ConfigKey("statistics.task_report_url");

    private static final String TAG = "AbsStatisticsTask";

    private final StatisticsTaskConfig config;

    protected AbsStatisticsTask(Context context, StatisticsTaskConfig config) {
        super(context);
        this.config = config;
    }

    public StatisticsTaskConfig getConfig() {
        return config;
    }

    /** 这一类型是否上报 */
    protected abstract boolean isReportable();

    /** 上报是否开着 */
    public abstract boolean isReportEnabled();

    @Override
    public ConfigKey getConfigKey() {
        return REPORT_URL;
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(REPORT_URL);
    }

    @Override
    public boolean canSend() {
        return config != null && isReportEnabled() && isReportable();
    }

    @Override
    public void initParams() {
        mParams.put("type", String.valueOf(config.getType()));
        mParams.put("errtype", String.valueOf(config.getErrorType()));
        mParams.put("extra", config.getExtra() == null ? "" : config.getExtra());
        mParams.put("msg", config.getMessage() == null ? "" : config.getMessage());
        mParams.put("ver", String.valueOf(DeviceUtils.getVersionCode(mContext)));
    }

    @Override
    public void doWithResult(byte[] result) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "sent " + mParams);
        }
    }

    @Override
    public void onFaile(String info) {
        LogUtils.error(TAG, "not sent (" + info + "): " + mParams);
    }
}
