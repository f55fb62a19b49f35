/*
 * Holds a single int flag telling whether public chat is forbidden.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

public class SpeakStatus {
    public int is_forbidden;    //是否禁止公聊

}
