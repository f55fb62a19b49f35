/*
 * Opens the message settings screen once the user is logged in, using LoginLauncher to defer the
 * work until login completes. If a logged-in user has not seen the guide and ViperAtomsController
 * says it should show, reset() runs instead. Every other case starts SettingMsgFragment with no
 * extras. stop() cancels the single held subscription if it is still active.
 */
package com.zaltatro.android.setting.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.android.recentweek.util.ViperAtomsController;
import com.zaltatro.android.setting.activity.SettingMsgFragment;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.user.LoginLauncher;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

/**
 * 用于进入消息配置界面
 */
public class MessageSettingLauncher {

    private Context context;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public MessageSettingLauncher(Context context) {
        this.context = context;
        initSubscriptions();
    }

    private void initSubscriptions() {
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
    }

    public void launch() {
        // The callback reads the login state and the guide flag when it runs, not when launch() is
        // called.
        LoginLauncher.runAfterLogin(context, "", new Runnable() {
            @Override
            public void run() {
                if (UserEnvironment.isLogin() && !AppConfig.getInstance().isGuideShown()) {
                    if (ViperAtomsController.shouldShowGuide(context, false))
                        reset();
                    else
                        openSettingMsg(null);
                } else
                    openSettingMsg(null);
            }
        });
    }

    private void openSettingMsg(Bundle extras) {
        Intent intent = new Intent(context, SettingMsgFragment.class);
        // Extras are copied only for a non-null bundle; each call in launch() passes null.
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    private void reset() {
    }

    /**
     * Unsubscribes only when a subscription exists and is still active, so repeated calls have no
     * further effect.
     */
    public void stop() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
