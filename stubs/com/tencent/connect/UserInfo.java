// Stand-in for the QQ SDK's user-info request (com.tencent.connect.UserInfo), which no package
// registry serves. The stand-in SDK never signs in, so the request answers onError with code -6.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(com.tencent.tauth.Tencent.ERROR_NOT_AVAILABLE, "QQ is not available", null));
        }
    }
}
