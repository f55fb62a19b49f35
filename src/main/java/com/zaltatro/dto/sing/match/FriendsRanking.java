package com.zaltatro.dto.sing.match;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

/**
 * A ranked opus of a song (the song page's recommended/friends ranking): the opus and its author.
 */
public class FriendsRanking implements KtvOpusInfo {
    private long opusId;
    private String opusName;
    private String opusHash;
    private PlayerBase playerBase;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    @Override
    public String getKtvOpusName() {
        return opusName;
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    @Override
    public long getKtvOpusAuthorId() {
        return playerBase != null ? playerBase.getPlayerId() : 0;
    }

    @Override
    public String getKtvOpusAuthorName() {
        return playerBase != null ? playerBase.getNickname() : "";
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        return playerBase != null ? playerBase.getHeadImg() : "";
    }
}
