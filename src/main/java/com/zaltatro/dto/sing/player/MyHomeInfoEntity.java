package com.zaltatro.dto.sing.player;

public class MyHomeInfoEntity {
    private int initiateSong;
    private int receivedSong;
    private int albumNum;
    private int opusNum;
    private Object totalKb;
    private int giftStorageNum;
    private int achievementNum;

    public int getInitiateSong() {
        return initiateSong;
    }

    public int getReceivedSong() {
        return receivedSong;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public int getOpusNum() {
        return opusNum;
    }

    public Object getTotalKb() {
        return totalKb;
    }

    public int getGiftStorageNum() {
        return giftStorageNum;
    }

    public int getAchievementNum() {
        return achievementNum;
    }

}
