package com.zaltatro.android.app.flexowebview;

import android.content.Context;

import com.zaltatro.ktv.android.common.user.LoginLauncher;

/**
 * 网页进群、私聊前先进入聊天：用户还没有 K 歌身份（player id）时先登录，成功后回调 onComplete；登录失败时不回调。
 */
public class KuqunJoinHelper {

    public interface JoinCallback {
        void onComplete();
    }

    public void join(Context context, final JoinCallback callback) {
        LoginLauncher.runAfterLoginRequired(context, "kuqun", new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}
