package com.zaltatro.android.kuqun;

import com.zaltatro.android.kuqun.kuqunMembers.state.KuqunMemberState;

/**
 * 酷群状态：用户以成员身份在酷群里收听时为active，此时通知栏和桌面小部件显示酷群的播放状态。
 */
public class KuqunManager {

    private static final KuqunManager instance = new KuqunManager();

    public static KuqunManager getInstance() {
        return instance;
    }

    public boolean isActive() {
        return KuqunMemberState.isKuqunMember();
    }
}
