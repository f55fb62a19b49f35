/*
 * Binds a WeChat account for a BindWeChatFragment through a WeChatPresenter created in the
 * constructor, forwarding the result passed to onWeChatSuccess or onWeChatFailure; onPrepare and
 * onFinish do nothing.
 */
package com.zaltatro.common.useraccount;

import com.zaltatro.common.useraccount.app.presenter.WeChatPresenter;
import com.zaltatro.common.useraccount.entity.LoginAccountInfo;
import com.zaltatro.common.useraccount.entity.WeChatBindSuccess;

/**
 * 绑定微信处理
 */

public class BindWeChatDelegate extends BindWeChatDelegateBase {
    private WeChatPresenter wechatPresenter;

    public BindWeChatDelegate(BindWeChatFragment fragment) {
        super(fragment);
        wechatPresenter = new WeChatPresenter(fragment);
    }

    @Override
    void onPrepare() {

    }

    @Override
    void onFinish() {

    }

    @Override
    void onWeChatSuccess(WeChatBindSuccess success) {

        if (wechatPresenter != null) {
            // Sends the success's access token, openId, unionId and refresh token with the literal
            // type "36" and the flag true.
            wechatPresenter.bindWeChat(success.getAccessToken(), String.valueOf(36), success.getOpenId(), success.getUnionId(), true, success.getRefreshToken());
        }
    }

    @Override
    void onWeChatFailure(LoginAccountInfo loginAccountInfo) {
        if (wechatPresenter != null) {
            // Binds using the account info's tokens with type "1"; no refresh token is passed on
            // this path.
            wechatPresenter.bindWithAccount(loginAccountInfo.getAccessToken(), String.valueOf(1), loginAccountInfo.getOpenId(), loginAccountInfo.getUnionId(), true);
        }
    }

}
