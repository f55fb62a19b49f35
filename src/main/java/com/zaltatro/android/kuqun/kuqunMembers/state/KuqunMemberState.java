package com.zaltatro.android.kuqun.kuqunMembers.state;

/**
 * 当前用户是否在酷群里（作为成员收听）。
 */
public class KuqunMemberState {

    private static volatile boolean kuqunMember;

    public static void setKuqunMember(boolean member) {
        kuqunMember = member;
    }

    public static boolean isKuqunMember() {
        return kuqunMember;
    }
}
