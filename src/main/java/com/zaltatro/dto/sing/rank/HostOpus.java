/*
 * Represents one host opus entry with its author, inviter and chorus players, counts for listens,
 * comments, forwards, gifts and praise, and album and activity fields. It implements KtvOpusInfo
 * the same way as the chorus ranking entry. Opus id, name and hash come straight from fields,
 * while author id, name and head image come from playerBase, with 0 or "" when it is null. Every
 * other member is a plain getter or setter.
 */
package com.zaltatro.dto.sing.rank;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

/**
 * Only playerBase feeds the KtvOpusInfo author methods; inviterPlayer and chorusPlayer are stored
 * for callers but never read inside this class.
 */
public class HostOpus implements KtvOpusInfo {
    private PlayerBase playerBase;
    /**
     * Held as long while songId is an int; getKtvOpusId returns this value unchanged.
     */
    private long opusId;
    private int listenNum;
    private String opusDesc;
    /**
     * Stored as a raw int flag with no boolean view; callers compare the value themselves.
     */
    private int isSnippet;
    private int opusType;
    private PlayerBase inviterPlayer;
    private int commentNum;
    private int forwardNum;
    private int giftNum;
    private int praiseNum;
    private String score;
    private String opusHash;
    private String opusName;
    /**
     * Kept separate from opusId and not used by any interface method here.
     */
    private int songId;
    private PlayerBase chorusPlayer;//合唱对象

    private String albumURL;
    private int activityStatus;

    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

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

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public String getOpusDesc() {
        return opusDesc;
    }

    public void setOpusDesc(String opusDesc) {
        this.opusDesc = opusDesc;
    }

    public PlayerBase getInviterPlayer() {
        return inviterPlayer;
    }

    public void setInviterPlayer(PlayerBase inviterPlayer) {
        this.inviterPlayer = inviterPlayer;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getIsSnippet() {
        return isSnippet;
    }

    public void setIsSnippet(int isSnippet) {
        this.isSnippet = isSnippet;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public void setChorusPlayer(PlayerBase chorusPlayer) {
        this.chorusPlayer = chorusPlayer;
    }

    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // A null playerBase yields author id 0, which callers cannot tell apart from a real id of
        // 0.
        if (playerBase != null) {
            return playerBase.getPlayerId();
        }
        return 0;
    }

    @Override
    public String getKtvOpusName() {
        // Returned as stored, so it may be null; the author name and head URL methods instead fall
        // back to "".
        return opusName;
    }

    @Override
    public String getKtvOpusAuthorName() {
        if (playerBase != null) {
            return playerBase.getNickname();
        }
        return "";
    }

    @Override
    public String getKtvOpusHash() {
        // Also returned without a fallback, so a hash that was never set comes back null.
        return opusHash;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        if (playerBase != null) {
            // Reads the head image from playerBase only; a missing playerBase gives "" rather than
            // null.
            return playerBase.getHeadImg();
        }
        return "";
    }
}
