package com.zaltatro.common.apm.report;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * APM 记录的上报: 一条记录的参数 (含消息类型 type) 连同业务编号 sid, 作为统计请求 POST 到统计地址
 * (AppConfigKey.STATISTICS_URL).
 */
public class ApmReporter {

    private static final String TAG = "ApmReporter";

    /**
     * @param sid           业务编号
     * @param params        本条记录的参数
     * @param immediately   true 时在调用线程直接发送, 否则交给 StatisticsSender (按发送策略缓存或发送)
     * @param ignoreNetMode true 时离线模式下也发送
     */
    public static void report(int sid, HashMap<String, String> params, boolean immediately, boolean ignoreNetMode) {
        if (params == null) {
            return;
        }
        ApmTask task = new ApmTask(sid, params, ignoreNetMode);
        if (immediately) {
            task.run();
        } else {
            StatisticsSender.send(task);
        }
    }

    private static class ApmTask extends BaseStatisticsTask {
        private final int sid;
        private final Map<String, String> record;
        private final boolean ignoreNetMode;

        ApmTask(int sid, Map<String, String> record, boolean ignoreNetMode) {
            super(KGCommonApplication.getContext());
            this.sid = sid;
            this.record = new HashMap<String, String>(record);
            this.ignoreNetMode = ignoreNetMode;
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
            mParams.put("sid", String.valueOf(sid));
            mParams.putAll(record);
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        protected boolean ignoreNetMode() {
            return ignoreNetMode;
        }

        @Override
        public boolean canSend() {
            return true;
        }

        @Override
        public void doWithResult(byte[] result) {
        }

        @Override
        public void onFaile(String info) {
            LogUtils.error(TAG, "apm " + sid + " not sent (" + info + "): " + record);
        }
    }
}
