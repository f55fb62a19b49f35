package com.zaltatro.common.statistics.login;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.BaseStatisticsTask;

/**
 * 把一次登录的统计记录（LoginStatisticsBuilder）作为一条统计上报
 */
public class LoginStatisticsTask extends BaseStatisticsTask {
    private final LoginStatisticsBuilder builder;

    public LoginStatisticsTask(Context context, LoginStatisticsBuilder builder) {
        super(context);
        this.builder = builder;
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
        mParams.put("type", String.valueOf(builder.getType()));
        mParams.put("result", String.valueOf(builder.getResult()));
        mParams.put("errcode", builder.getErrorCode());
        mParams.put("value", builder.getValues());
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
