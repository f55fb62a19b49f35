package com.zaltatro.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 读取隐私数据（通讯录、Wi-Fi 连接信息）的统一入口：没有权限时返回 null，而不是抛出 SecurityException。
 */
public class SecretAccess {

    private SecretAccess() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            LogUtils.error("SecretAccess", "query " + uri + ": " + e);
            return null;
        }
    }

    public static WifiInfo getWifiConnectionInfo() {
        Context context = KGCommonApplication.getContext();
        WifiManager wifi = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        try {
            return wifi.getConnectionInfo();
        } catch (SecurityException e) {
            LogUtils.error("SecretAccess", "wifi info: " + e);
            return null;
        }
    }
}
