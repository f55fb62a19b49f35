package com.zaltatro.android.app.userstate;

import com.zaltatro.common.environment.UserEnvironment;

import de.greenrobot.event.EventBus;

/**
 * 记下最近一次的登录状态；requestState 按当前账号重新取一次并通过 EventBus 发出。
 */
public class UserStateManager {
    private static final UserStateManager INSTANCE = new UserStateManager();
    private volatile UserStateEvent latestEvent;

    public static UserStateManager getInstance() {
        return INSTANCE;
    }

    public UserStateEvent getLatestEvent() {
        return latestEvent;
    }

    public void requestState() {
        latestEvent = new UserStateEvent(UserEnvironment.getUserId(), UserEnvironment.isLogin());
        EventBus.getDefault().post(latestEvent);
    }
}
