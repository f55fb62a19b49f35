/*
 * Holds the result of a king pk key-node request: stream URLs and push mode, the players and the
 * caller's role, comments, pk and level info, wait and limit settings and a downlink message, on
 * top of the success state inherited from IsSuccessResponse. It has no logic and no parcelling;
 * each member is a plain getter or setter over one field, set by whatever builds the response and
 * read by its callers.
 */
package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class KingPkKeyNodeResponse extends IsSuccessResponse {
    /**
     * The getter and setter hand over this array reference itself, so changes made to the array
     * through either side are seen by this response too.
     */
    private String[] rtmpUrls;
    private int pushFlag;// 0 不需要推流 1需要拉屏流（bvc或直接推流）  3需要直接拉屏流

    private long invitePkId;
    private List<KingPkBattlePlayer> players;
    private KingPkPlayerRole playerRole;
    private List<PkComment> commentList;
    private KingPkInfo pkInfo;
    private int waitTime;//暂停时间 单位分钟
    private KingPkLevelConfig levelInfo;
    private PlayerBase playerBase;
    /**
     * The explicit 0 is also Java's default, so a response in which this is never set reads as the
     * old-score case.
     */
    private int newDafen = 0;//应用于seektime,featurecontext;0:使用老分数;1:使用新分数
    /**
     * The explicit false matches Java's default; the field is read through both getWithoutNoise
     * and isWithoutNoise.
     */
    private boolean withoutNoise = false;
    private DownlinkMsg downstreamMsg;//下行消息
    private boolean useZego;
    private int pkUpperLimit;

    public int getPkUpperLimit() {
        return pkUpperLimit;
    }

    public void setPkUpperLimit(int pkUpperLimit) {
        this.pkUpperLimit = pkUpperLimit;
    }

    public DownlinkMsg getDownstreamMsg() {
        return downstreamMsg;
    }

    public void setDownstreamMsg(DownlinkMsg downstreamMsg) {
        this.downstreamMsg = downstreamMsg;
    }

    public String[] getRtmpUrls() {
        return rtmpUrls;
    }

    public void setRtmpUrls(String[] rtmpUrls) {
        this.rtmpUrls = rtmpUrls;
    }

    public int getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public List<PkComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<PkComment> commentList) {
        this.commentList = commentList;
    }

    public KingPkInfo getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(KingPkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }

    public long getInvitePkId() {
        return invitePkId;
    }

    public void setInvitePkId(long invitePkId) {
        this.invitePkId = invitePkId;
    }

    public List<KingPkBattlePlayer> getPlayers() {
        return players;
    }

    public void setPlayers(List<KingPkBattlePlayer> players) {
        this.players = players;
    }

    public KingPkPlayerRole getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(KingPkPlayerRole playerRole) {
        this.playerRole = playerRole;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public int getNewDafen() {
        return newDafen;
    }

    public void setNewDafen(int newDafen) {
        this.newDafen = newDafen;
    }

    /**
     * Returns the same field as isWithoutNoise; either name gives the same value.
     */
    public boolean getWithoutNoise() {
        return withoutNoise;
    }

    public void setWithoutNoise(boolean withoutNoise) {
        this.withoutNoise = withoutNoise;
    }

    public boolean isUseZego() {
        return useZego;
    }

    public void setUseZego(boolean useZego) {
        this.useZego = useZego;
    }

    public boolean isWithoutNoise() {
        return withoutNoise;
    }
}
