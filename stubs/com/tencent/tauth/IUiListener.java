// Stand-in for the QQ sign-in/share SDK's result listener (com.tencent.tauth.IUiListener), which no
// package registry serves.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
