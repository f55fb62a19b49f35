package com.zaltatro.common.statistics.count;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.BaseStatisticsTask;

/**
 * 注册流程的计数统计：每打开注册流程的一步（type 表示哪一步）上报一次
 */
public class RegisterCountTask extends BaseStatisticsTask {
    private final int type;

    public RegisterCountTask(Context context, int type) {
        super(context);
        this.type = type;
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
        mParams.put("type", String.valueOf(type));
    }

    @Override
    public String getRequestType() {
        return "POST";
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
    }
}
