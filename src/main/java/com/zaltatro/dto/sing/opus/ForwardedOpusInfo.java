/*
 * Wraps a forwarded opus's OpusBaseInfo together with a listen count and an album URL, and
 * implements KtvOpusInfo by delegating to the wrapped info. Each KtvOpusInfo getter null-checks
 * the base info, and the author getters also check its player, falling back to 0 for ids and ""
 * for strings.
 */
package com.zaltatro.dto.sing.opus;

import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

public class ForwardedOpusInfo implements KtvOpusInfo{
    private OpusBaseInfo opusBaseInfo;
    private int listenNum;
    private String albumnURL;

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public int getListenNum() {
        return listenNum;
    }

    public String getAlbumnURL() {
        return albumnURL;
    }

    public void setOpusBaseInfo(OpusBaseInfo opusBaseInfo) {
        this.opusBaseInfo = opusBaseInfo;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public void setAlbumnURL(String albumnURL) {
        this.albumnURL = albumnURL;
    }

    @Override
    public long getKtvOpusId() {
        // Returns 0 when no base info is attached.
        if (opusBaseInfo != null)
            return opusBaseInfo.getKtvOpusId();
        return 0;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // Both checks are needed: the base info may exist without a player. getPlayer() is called
        // twice, once to test and once to read.
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null)
            return opusBaseInfo.getPlayer().getPlayerId();
        return 0;
    }

    @Override
    public String getKtvOpusName() {
        // The "" fallback covers only a missing base info; a null opus name on a present base info
        // passes through as null.
        if (opusBaseInfo != null)
            return opusBaseInfo.getOpusName();
        return "";
    }

    @Override
    public String getKtvOpusAuthorName() {
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null)
            return opusBaseInfo.getPlayer().getNickname();
        return "";
    }

    @Override
    public String getKtvOpusHash() {
        // Same rule as the name: "" only when opusBaseInfo is null.
        if (opusBaseInfo != null)
            return opusBaseInfo.getOpusHash();
        return "";
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        // With no base info, or a base info without a player, the result is "".
        if (opusBaseInfo != null && opusBaseInfo.getPlayer() != null) {
            return opusBaseInfo.getPlayer().getHeadImg();
        }
        return "";
    }
}
