package com.zaltatro.common.filemanager.protocol;

/**
 * Stand-in for the music app's song URL service (a song's play address by hash, with its quality,
 * compression and source options). This app does not hold that service and its code names no
 * address for it, so request() finds no URL and answers null, as a failed lookup does.
 */
public class SongUrlProtocol {
    private final String hash;
    private final SongUrlSource source;

    public SongUrlProtocol(String hash, String fileName, int quality, boolean isKtv, boolean isCharge,
                           boolean needTrack, SongUrlSource source, boolean isBehindPrivilege, boolean isHigh,
                           boolean compress, String extra, boolean isListen) {
        this.hash = hash;
        this.source = source;
    }

    /** 同步请求；没有地址时返回 null */
    public CommNetSongUrlInfo request() {
        return null;
    }
}
