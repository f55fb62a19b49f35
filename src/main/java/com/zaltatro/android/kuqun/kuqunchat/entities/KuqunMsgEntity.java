package com.zaltatro.android.kuqun.kuqunchat.entities;

/**
 * 群聊输入里 @ 到的成员（本应用不含群聊页面，只随输入栏的回调传递）。
 */
public class KuqunMsgEntity {
    public long userId;
    public String nickname;
}
