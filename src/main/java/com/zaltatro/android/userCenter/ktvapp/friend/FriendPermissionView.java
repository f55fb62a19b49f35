package com.zaltatro.android.userCenter.ktvapp.friend;

import android.view.View;

/**
 * 通讯录权限的引导：没有读通讯录的权限时显示，点击引导再去检查权限并读取（Callback2.onNextAction）；
 * 用户从系统设置回来时引导还在显示，则自动再检查一次。
 */
public class FriendPermissionView {

    public interface Callback2 {
        void onNextAction();
    }

    private final View guideView;
    private Callback2 callback;

    public FriendPermissionView(View guideView) {
        this.guideView = guideView;
        if (guideView != null) {
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void show() {
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

    /** 从系统设置回来：引导还在显示时再检查一次权限 */
    public void onResumeFromSettings() {
        if (isShowing()) {
            next();
        }
    }

    private void next() {
        if (callback != null) {
            callback.onNextAction();
        }
    }
}
