package com.zaltatro.ktv.android.playopus.event;

/**
 * PK场赛跳转（PkEventJump）发出的事件：通知订阅者打开PK场赛。
 */
public class PartyPlayer {
}
