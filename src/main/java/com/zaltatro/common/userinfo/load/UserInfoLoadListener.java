package com.zaltatro.common.userinfo.load;

/**
 * 授权后拉取用户信息的开始与结束（页面据此显示、关闭进度框）。
 */
public interface UserInfoLoadListener {
    void onUserInfoLoadStart();

    void onUserInfoLoadFinish();
}
