package com.zaltatro.common.statistics.core.task;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条埋点记录: 子类在 assembleKeyValueList 里把字段放进 mKeyValueList, 发送时 (run, 在后台线程)
 * 按 GET 参数发往 TRACE_URL 这一配置项所存的地址。值为 null 的字段上报为空串。
 */
public abstract class StatisticsEvent extends BaseStatisticsTask {

    /** 埋点上报地址的配置项 */
    public static final ConfigKey TRACE_URL = new ConfigKey("statistics.easytrace_url");

    private static final String TAG = "StatisticsEvent";

    protected final Map<String, Object> mKeyValueList = new LinkedHashMap<String, Object>();

    protected StatisticsEvent(Context context) {
        super(context);
    }

    /** 把本条记录的字段放进 mKeyValueList */
    protected abstract void assembleKeyValueList();

    @Override
    public ConfigKey getConfigKey() {
        return TRACE_URL;
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(TRACE_URL);
    }

    @Override
    public void initParams() {
        mKeyValueList.clear();
        assembleKeyValueList();
        for (Map.Entry<String, Object> entry : mKeyValueList.entrySet()) {
            mParams.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
    }

    @Override
    public boolean canSend() {
        return true;
    }

    @Override
    public void doWithResult(byte[] result) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "sent " + mParams);
        }
    }

    @Override
    public void onFaile(String info) {
        LogUtils.error(TAG, "trace not sent (" + info + "): " + mParams);
    }
}
