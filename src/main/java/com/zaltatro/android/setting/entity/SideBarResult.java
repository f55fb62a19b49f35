package com.zaltatro.android.setting.entity;

/**
 * Counts the side menu shows for the signed-in user: song invitations sent and received.
 */
public class SideBarResult {
    private int initiateSong;
    private int receivedSong;

    public int getInitiateSong() {
        return initiateSong;
    }

    public int getReceivedSong() {
        return receivedSong;
    }
}
