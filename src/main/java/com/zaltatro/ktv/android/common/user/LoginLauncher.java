/*
 * Static helpers that open the login screen, broadcast a logout and run a task depending on login
 * state. runAfterLogin and its variants check GlobalUser first. Without a login, the login screen
 * is opened and the task is not run. With a login but no player id, GlobalUser.login is tried
 * first, and the task runs on its success or, if requested, on its failure.
 */
package com.zaltatro.ktv.android.common.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.service.util.MusicServiceHelper;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.stat.KtvStatistics;

public class LoginLauncher {

    public static void launchLogin(Context context) {
        launchLoginWithExtras(context, null);
    }

    public static void launchLoginWithExtras(Context context, Bundle extras) {
        KtvStatistics.trackEvent(context, "ktv_open_login");
        Intent intent = new Intent(context, KgUserLoginAndRegActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The flag
        // is set only when the context is the application context object itself.
        if (context == KGCommonApplication.getContext()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void logout(Context context) {
        // Listeners receive the logout broadcast before playback is stopped.
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.user_logout"));
        MusicServiceHelper.stopAll();
    }

    /** 等 KTV 模块就绪（KtvModuleRouter 里有注册的模块）后运行；模块不在时什么也不做 */
    public static void runWhenReady(Context context, String operation, final BaseModuleJudge.OnKtvReadyListeneInPartition listener) {
        if (context == null || listener == null) return;
        // The listener runs synchronously on the caller's thread.
        if (com.zaltatro.ktv.avatar.KtvModuleRouter.getModule(operation) != null) {
            listener.onReady();
        }
    }

    public static void runAfterLogin(Context context, String operation, Runnable task) {
        runAfterLoginWithExtras(context, operation, null, task);
    }

    public static void runAfterLoginWithExtras(Context context, String operation, Bundle extras, Runnable task) {
        if (context == null) return;
        // A logged-in user may still lack a player id, which runAfterLoginRequired handles. In the
        // else branch, the task is neither run nor stored.
        if (GlobalUser.isLoggedIn()) {
            // 已登录
            runAfterLoginRequired(context, operation, task);
        } else {
            // 未登录，打开登录页
            launchLoginWithExtras(context, extras);
        }
    }

    public static void runAfterLoginOptional(Context context, String operation, final Runnable task, final boolean runOnFailure) {
        // With a player id, the task runs at once on the caller's thread.
        if (GlobalUser.hasPlayerId()) {
            if (task != null) {
                task.run();
            }
        } else {
            GlobalUser.login(context, operation, new GlobalUser.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (task != null) {
                        task.run();
                    }
                }

                @Override
                public void onFailure(String reason) {
                    if (runOnFailure && task != null) {
                        task.run();
                    }
                }
            });
        }
    }

    public static void runAfterLoginRequired(Context context, String operation, Runnable task) {
        // Same as runAfterLoginOptional with runOnFailure false, so a failed login drops the task.
        runAfterLoginOptional(context, operation, task, false);
    }
}
