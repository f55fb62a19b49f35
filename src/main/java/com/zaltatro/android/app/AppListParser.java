/*
 * Parses the raw JSON response text held in comeFrom into the AppListResult handed to
 * getResponseData. An errno of 0 marks success and turns each element of the optional data array
 * into an AppInfo2 in apps. Any other errno marks failure and copies errmsg. A JSONException at
 * any point marks failure with a fixed parse-error message and is logged.
 */
package com.zaltatro.android.app;

import com.zaltatro.android.common.handler.BaseResponseHandler;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListParser extends BaseResponseHandler {

    @Override
    public void getResponseData(Object data) {
        // The data object must be an AppListResult; anything else throws ClassCastException here.
        AppListResult appResult = (AppListResult) data;
        parseAppList(appResult);
    }

    public void parseAppList(AppListResult appResult) {
        // With no result or no response text nothing is set, so the result keeps whatever values
        // it already had.
        if (null == appResult || null == this.comeFrom)
            return;

        try {
            JSONObject appRoot = new JSONObject(this.comeFrom);
            int status = appRoot.getInt("errno");
            if (status == 0) {
                appResult.success = true;
                // Without a data key the result still counts as a success, and apps is left as it
                // was.
                if (appRoot.has("data")) {
                    JSONArray appInfoArray = appRoot.getJSONArray("data");
                    appResult.apps = new ArrayList<AppListResult.AppInfo2>(appInfoArray.length());
                    for (int i = 0; i < appInfoArray.length(); i++) {
                        JSONObject appObject = (JSONObject) appInfoArray.get(i);

                        AppListResult.AppInfo2 info2 = new AppListResult.AppInfo2();
                        // Every field is required. A missing key throws, the catch sets success
                        // back to false, and apps keeps the entries already added.
                        info2.appName = appObject.getString("appName");
                        info2.url = appObject.getString("url");
                        info2.logoUrl = appObject.getString("logoUrl");
                        info2.versionName = appObject.getString("versionName");
                        info2.type = appObject.getString("type");
                        // apkSize is read as a long; getLong also accepts a numeric string such as
                        // "2048".
                        info2.apkSize = appObject.getLong("apkSize");
                        info2.packageName = appObject.getString("packageName");

                        appResult.apps.add(info2);
                    }
                }
            } else {
                appResult.success = false;
                // errmsg is required too; if it is absent, the catch replaces the message with the
                // parse-error text.
                appResult.errorMessage = appRoot.getString("errmsg");
            }
        } catch (JSONException e) {
            appResult.errorMessage = "解析错误";
            appResult.success = false;
            LogUtils.error(e);
        }
    }
}
