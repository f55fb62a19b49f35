/*
 * Describes a GET request for the app list. The URL comes from the main configuration's appListUrl
 * entry, and the constructor's string is sent as the only URL parameter, para. There is no POST
 * body, and the module name is App.
 */
package com.zaltatro.android.app;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.network.request.RequestBase;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

public class AppInfoRequest extends RequestBase {
    private Context context;

    /**
     * Replaces urlParams with a new table that holds only para. Hashtable rejects null values, so
     * extr must not be null.
     */
    public AppInfoRequest(String extr, Context context) {
        urlParams = new Hashtable<String, Object>();
        urlParams.put("para", extr);
        this.context = context;
    }

    @Override
    public String getUrl() {
        return MainConfigManager.getInstance().getString(AppConfigKey.appListUrl);
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        return null;
    }

    @Override
    public String getRequestModuleName() {
        return "App";
    }

    @Override
    public String getRequestType() {
        return "GET";
    }
}
