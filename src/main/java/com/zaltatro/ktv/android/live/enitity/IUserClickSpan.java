package com.zaltatro.ktv.android.live.enitity;

/**
 * 可点击的用户名片段背后的用户：点击后用这些信息打开用户名片。
 */
public interface IUserClickSpan {

    String getClickUserName();

    String getClickUserAvatar();

    long getClickUserId();
}
