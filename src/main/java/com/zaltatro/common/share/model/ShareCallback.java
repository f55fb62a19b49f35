package com.zaltatro.common.share.model;

/**
 * 分享结果回调。分享 SDK 的回调经 onResult 交进来，再转给实现覆写的方法：
 * 成功 onSuccess → onShareSuccess → onInviteSucceeded，失败 onError → onShareError → onInviteFailed，
 * 取消 onCancel → onShareCancel → onShareCancelled（各页面用的名字不同，覆写任意一个即可）。
 */
public interface ShareCallback {

    default void onResult(ShareSuccess success) {
        onSuccess(success);
    }

    default void onResult(ShareError error) {
        onError(error);
    }

    default void onResult(ShareCancel cancel) {
        onCancel(cancel);
    }

    default void onSuccess(ShareSuccess success) {
        onShareSuccess(success);
    }

    default void onShareSuccess(ShareSuccess success) {
        onInviteSucceeded(success);
    }

    default void onInviteSucceeded(ShareSuccess success) {
    }

    default void onError(ShareError error) {
        onShareError(error);
    }

    default void onShareError(ShareError error) {
        onInviteFailed(error);
    }

    default void onInviteFailed(ShareError error) {
    }

    default void onCancel(ShareCancel cancel) {
        onShareCancel(cancel);
    }

    default void onShareCancel(ShareCancel cancel) {
        onShareCancelled(cancel);
    }

    default void onShareCancelled(ShareCancel cancel) {
    }
}
