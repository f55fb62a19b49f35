package com.zaltatro.framework.share.sender;

/**
 * 一次分享的结果：成功、失败或取消
 */
public interface ShareCallback {
    void onSuccess();

    void onFailure();

    void onCancel();
}
