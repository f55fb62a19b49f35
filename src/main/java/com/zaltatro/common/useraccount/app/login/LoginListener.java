package com.zaltatro.common.useraccount.app.login;

import android.content.Intent;

/**
 * 网页发起的帐号动作：注册、登录、返回；打开的帐号页关闭时交回结果，网页关闭时释放。
 */
public interface LoginListener {

    void startRegister();

    void startLogin();

    void recordBack();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
