package com.alipay.app.version;

import android.content.Context;

import com.lannefen.qmethod.pandoraex.c.h;

import bootstrap.PartyPlayer;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class VersionHelper {

    static {
        PartyPlayer.init();
    }

    private static VersionHelper instance = new VersionHelper();

    private VersionHelper() {
    }

    public static VersionHelper getInstance() {
        return instance;
    }


    public static String getVersionName(Context context) {
        try {
            return h.a(context.getPackageManager(), context.getPackageName(), 16).versionName;
        } catch (Exception e) {
            return "0.0.0";
        }
    }
}
