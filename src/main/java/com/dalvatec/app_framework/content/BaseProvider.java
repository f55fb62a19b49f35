/*
 * Reads a content provider's manifest entry so subclasses can learn their authority and an
 * optional config_name meta-data value. loadProviderInfo must run before the getters are useful;
 * until then, or if the lookup fails, both fields stay null and the getters return the caller's
 * defaults.
 */
package com.dalvatec.app_framework.content;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.util.Log;

public abstract class BaseProvider extends ContentProvider {
    private String configName;
    private String authority;

    protected void loadProviderInfo(Context context) {

        try {
            ComponentName componentName = new ComponentName(context, getClass());
            PackageManager packageManager = context.getPackageManager();
            // Looks up the entry for this concrete class; GET_META_DATA is what fills
            // providerInfo.metaData.
            ProviderInfo providerInfo = packageManager.getProviderInfo(componentName, PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_META_DATA);
            authority = providerInfo.authority;
            Bundle bundle = providerInfo.metaData;
            if (bundle != null) {
                // When the key is absent, configName keeps its current value, which is null on a
                // first load.
                configName = bundle.getString("config_name", configName);
            }
            Log.d("jdoe", "Name >>>> " + configName + " authority >>>>>> " + authority + " version >>>>> 1");
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the fields keep their earlier values, so the getters fall back
            // to defaults.
            e.printStackTrace();
        }
    }

    /**
     * 如果没有注册meta-data，就会使用默认值。
     * @param defaultConfigName 配置文件名字
     */
    public String getConfigName(String defaultConfigName) {
        return configName != null ? configName : defaultConfigName;
    }

    public String getAuthority(String defalutAuthority){
        return authority != null ? authority : defalutAuthority;
    }
}
