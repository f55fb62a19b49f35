package com.zaltatro.android.musiccircle.event;

import com.zaltatro.android.musiccircle.bean.MainDynamicUpdateAvatarResult;

import java.util.ArrayList;

/**
 * 拉到了有新动态的关注用户和提示文字。
 */
public class DynamicUpdatersEvent {
    private final ArrayList<MainDynamicUpdateAvatarResult.User> users;
    private final String tip;

    public DynamicUpdatersEvent(ArrayList<MainDynamicUpdateAvatarResult.User> users, String tip) {
        this.users = users;
        this.tip = tip;
    }

    public ArrayList<MainDynamicUpdateAvatarResult.User> getUsers() {
        return users;
    }

    public String getTip() {
        return tip;
    }
}
