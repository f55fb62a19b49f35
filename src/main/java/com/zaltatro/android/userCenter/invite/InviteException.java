package com.zaltatro.android.userCenter.invite;

/**
 * 邀请好友的流程失败；code为1表示没有可邀请的好友。
 */
public class InviteException extends Exception {

    private final int code;

    public InviteException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
