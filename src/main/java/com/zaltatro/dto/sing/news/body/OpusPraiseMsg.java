/*
 * Holds a notification that someone praised an opus: the type code, alert text and sending player
 * are public fields, while the opus details are private with getters and setters. toString renders
 * a short display line from the sender's nickname and the opus name.
 */
package com.zaltatro.dto.sing.news.body;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class OpusPraiseMsg {
    /**
     * The three public fields can be read directly or through their accessors; both paths reach
     * the same storage.
     */
    public int msgtype;
    public String alert;
    public PlayerBase playerBase;

    private String opusSinger;
    private String rankInfo;
    /**
     * Plain long ids default to 0 until set, so 0 here cannot be told apart from a missing value.
     */
    private long opusId;
    private long forwardOpusId;
    private String opusName;
    private String opusHash;
    private long commentId;

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public String getOpusSinger() {
        return opusSinger;
    }

    public void setOpusSinger(String opusSinger) {
        this.opusSinger = opusSinger;
    }

    public String getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(String rankInfo) {
        this.rankInfo = rankInfo;
    }

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public long getForwardOpusId() {
        return forwardOpusId;
    }

    public void setForwardOpusId(long forwardOpusId) {
        this.forwardOpusId = forwardOpusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    @Override
    public String toString() {
        // Calls getNickname() on getPlayerBase() with no null check, so a message without a player
        // throws NullPointerException here. A null opusName prints as "null". With nickname "A"
        // and opusName "B", the text is "A", the fixed phrase, then "《B》".
        return getPlayerBase().getNickname() + "赞了我的《" + opusName + "》";
    }
}
