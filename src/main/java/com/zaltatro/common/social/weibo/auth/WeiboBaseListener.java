package com.zaltatro.common.social.weibo.auth;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * 微博授权的结果：成功（令牌）、失败、取消。
 */
public abstract class WeiboBaseListener {
    public abstract void onSuccess(Oauth2AccessToken token);

    public abstract void onFailure(WbConnectErrorMessage error);

    public abstract void onCancel();
}
