package com.zaltatro.android.musiccircle.presenter;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musiccircle.bean.MainDynamicUpdateAvatarResult;
import com.zaltatro.android.musiccircle.event.UserRemovedEvent;

import de.greenrobot.event.EventBus;

/**
 * “动态更新”提示里点了一个用户：打开他的空间看新动态，并把他从提示里去掉（UserRemovedEvent）。
 */
public class AvatarUpdateHelper {
    private final DelegateFragment fragment;

    public AvatarUpdateHelper(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    public void update(MainDynamicUpdateAvatarResult.User user) {
        if (user == null || !fragment.isAlive()) {
            return;
        }
        NavigationUtils.startKtvUserZone(fragment, user.userId, 0, "音乐圈/动态更新");
        EventBus.getDefault().post(new UserRemovedEvent(user));
    }
}
