package com.zaltatro.ktv.ums.provider;

import android.content.Context;

/**
 * provider 初始化接口
 */
public interface ProviderInitializer {
    void initialize(Context context);
}
