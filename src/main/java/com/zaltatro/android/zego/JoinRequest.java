package com.zaltatro.android.zego;

/**
 * 一个用户的连麦申请：请求序号、申请人的 id 与名字（ZegoPlayer 按申请人 id 记着，回应时查）。
 */
public class JoinRequest {

    public final int seq;
    public final String userId;
    public final String userName;

    public JoinRequest(int seq, String userId, String userName) {
        this.seq = seq;
        this.userId = userId;
        this.userName = userName;
    }
}
