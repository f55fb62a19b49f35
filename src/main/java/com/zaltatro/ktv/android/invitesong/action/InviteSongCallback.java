/*
 * Lets a caller take over when sendInvite finds that a direct invite is allowed.
 */
package com.zaltatro.ktv.android.invitesong.action;

/**
 * description:约唱回调
 */
public interface InviteSongCallback {
    void onAction();
}
