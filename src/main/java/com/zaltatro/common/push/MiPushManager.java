package com.zaltatro.common.push;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.push.protocol.PushTokenReporter;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.XMPushService;

import java.util.Iterator;
import java.util.List;

public class MiPushManager {
    private static String pendingAlias = "";
    private static String pendingTopic = "";
    private static String appId = "";
    private static String appKey = "";

    public MiPushManager() {
    }

    public static void initPush() {
        if(AppConfig.getInstance().isPushEnabled()) {
            LogUtils.isDebug();
            MiPushClient.a(KGCommonApplication.getContext(), appId, appKey);
            Log.d("initpush", "init push success");
        }

    }

    public static void releasePush() {
        unsetAllAliases();
        deregisterDevice(MiPushClient.i(KGCommonApplication.getContext()));
        MiPushClient.e(KGCommonApplication.getContext(), "ktvoperate", null);
        MiPushClient.a(KGCommonApplication.getContext(), (String)null);
        MiPushClient.g(KGCommonApplication.getContext());
        Intent intent = new Intent("intent_action_exit_app");
        intent.setClass(KGCommonApplication.getContext(), XMPushService.class);
        KGCommonApplication.getContext().stopService(intent);
        SafeHandler mHandler = new SafeHandler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 2000L);
        Log.d("initpush", "release success");
    }

    public static void updateAlias() {
        String userAlias = "" + AppPreferences.getInstance().getUserId();
        if(!userAlias.equals("0")) {
            Log.d("MiPushManager", "set setAlias");
            setAlias(userAlias);
            registerDevice(MiPushClient.i(KGCommonApplication.getContext()));
        } else {
            Log.d("MiPushManager", "updateAlias: has no login exit MiPushClient");
            unsetAllAliases();
            deregisterDevice(MiPushClient.i(KGCommonApplication.getContext()));
        }

    }

    public static void unsetAllAliases() {

        List aliases = MiPushClient.b(KGCommonApplication.getContext());
        Iterator iterator = aliases.iterator();

        while(iterator.hasNext()) {
            String alias = (String)iterator.next();
            Log.d("MiPushManager", "unsetAlias: " + alias);
            MiPushClient.c(KGCommonApplication.getContext(), alias, null);
            if(TextUtils.isEmpty(alias)) {
                ;
            }
        }

    }

    public static void setAlias(String userAlias) {
        String aliasKey = buildAliasKey(userAlias);
        LogUtils.debug("MiPushManager", "aliasKey: " + aliasKey);
        boolean setKey = false;
        List aliases = MiPushClient.b(KGCommonApplication.getContext());
        Iterator iterator = aliases.iterator();

        while(iterator.hasNext()) {
            String item = (String)iterator.next();
            if(item.equals(aliasKey)) {
                setKey = true;
            } else {
                MiPushClient.c(KGCommonApplication.getContext(), item, null);
                if(TextUtils.isEmpty(item)) {
                    ;
                }
            }
        }

        if(!setKey) {
            MiPushClient.b(KGCommonApplication.getContext(), aliasKey, null);
        }

    }

    public static String buildAliasKey(String aliasKey) {
        return StringCipher.encrypt(aliasKey + (LogUtils.isDebug()?"":""));
    }

    public static void registerDevice(final String deviceToken) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PushTokenReporter task = new PushTokenReporter(AppPreferences.getInstance().getString(58), GlobalUser.getUserId(), deviceToken);
                int status = task.execute();
                if(status == 1) {
                    Log.d("MiPushManager", "register success");
                } else {
                    Log.d("MiPushManager", "register error:" + status);
                }

            }
        });
    }

    public static void deregisterDevice(final String deviceToken) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PushTokenReporter task = new PushTokenReporter(AppPreferences.getInstance().getString(59), 0L, deviceToken);
                int status = task.execute();
                if(status == 1) {
                    Log.d("MiPushManager", "deregister success");
                } else {
                    Log.d("MiPushManager", "deregister error:" + status);
                }

            }
        });
    }

    public static boolean isPushAvailable() {
        return MiPushClient.a(KGCommonApplication.getContext()) && !TextUtils.isEmpty(MiPushClient.i(KGCommonApplication.getContext()));
    }

    public static boolean isPushAllowed(MsgEntity msg) {
        return !isPushAvailable()?false:(msg == null?false:!msg.isMIExceeded());
    }

}
