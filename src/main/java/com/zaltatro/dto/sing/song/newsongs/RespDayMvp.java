/*
 * Holds one opus entry, with its id, song name, star count, support rate, hash and the author's
 * PlayerBase, and exposes it through the KtvOpusInfo interface. The getKtvOpus methods map the
 * interface onto these fields. The author-based ones tolerate a missing playerBase by falling back
 * to 0 for the id and an empty string for the name and head URL. Unlike PlayerBase, this type is
 * not Parcelable.
 */
package com.zaltatro.dto.sing.song.newsongs;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

public class RespDayMvp implements KtvOpusInfo {

    private PlayerBase playerBase;
    private long opusId;
    private String songName;
    private int starNum;
    private int supportRate;
    private String opusHash;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getSupportRate() {
        return supportRate;
    }

    public void setSupportRate(int supportRate) {
        this.supportRate = supportRate;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    /**
     * Returns the same opusId as getOpusId. The two getters are aliases of each other.
     */
    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // Falls back to 0 when no author is attached, so callers get a number rather than a
        // NullPointerException.
        return playerBase != null ? playerBase.getPlayerId() : 0;
    }

    @Override
    public String getKtvOpusName() {
        return songName;
    }

    @Override
    public String getKtvOpusAuthorName() {
        // Falls back to "" when playerBase is null. It can still return null if the author exists
        // but has no nickname.
        return playerBase != null ? playerBase.getNickname() : "";
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        // Uses headImg from PlayerBase directly, not getUserAvatar, which always returns null.
        return playerBase != null ? playerBase.getHeadImg() : "";
    }
}
