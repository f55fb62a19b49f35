/*
 * Holds one opus record together with its author (playerBase), inviter, chorus partner, likers and
 * the room fields it carries. Its own getters return fields as stored, except getOpusDesc. The
 * interface overrides present the same record under other names. Opus id, name, hash and song id
 * come straight from fields. Author and user details are read through playerBase, with 0 or an
 * empty string when it is null. Follow state lives in the single focusStatus field, which
 * setFocusStatus and setStatus both write.
 */
package com.zaltatro.dto.sing.rank;

import com.zaltatro.dto.sing.scommon.IDymaticFollow;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;
import com.zaltatro.ktv.android.song.helper.FollowStatusHelper;

import java.util.List;

public class LBSOpus implements IDymaticFollow, IKRoomUsers, KtvOpusInfo, FollowStatusHelper {

    public int getOpusTime() {
        return opusTime;
    }

    public void setOpusTime(int opusTime) {
        this.opusTime = opusTime;
    }

    /**
     * The matching getter is the getSongId override further down; both work on the same songId
     * field.
     */
    public void setSongId(int songId) {
        this.songId = songId;
    }

    //歌曲名
    private String opusName;
    //作品id
    private long opusId;
    //作品描述
    private String opusDesc;
    private long createTime;
    //听过人数
    private int listenNum;
    //是否删除(0:已删除;1:未删除)
    private int opusDelStatus;
    //1排行榜2附近的人3首唱4热门
    private int opusType;
    //热度
    private int hotNum;
    //3表示作品被屏蔽
    private int activityStatus;
    //活动分数(用于排序)
    private String score;
    //评价关键字(一定要跟前面的分隔开)
    private String consumeInfo;
    //作品hash
    private String opusHash;
    //唐领主
    private String tangOwner;
    /**
     * Every author or user getter below reads through this object and checks it for null, so
     * leaving it unset yields 0 or empty strings rather than an exception.
     */
    private PlayerBase playerBase;
    //点赞列表
    private List<PlayerBase> praisePlayer;
    //邀请人
    private PlayerBase inviterPlayer;
    //合唱人
    private PlayerBase chorusPlayer;
    /**
     * Held apart from inviterPlayer; nothing in this class keeps the id and that object in
     * agreement.
     */
    private long inviterId;
    //距离的米数
    private int distance;
    /**
     * Both setFocusStatus and the interface method setStatus write here, so either path changes
     * what getFocusStatus returns.
     */
    private int focusStatus;
    //1 能量格试听
    private int isSnippet;
    //歌曲scid
    private int songId;
    private int opusTime;

    public int getOpusDelStatus() {
        return opusDelStatus;
    }

    public void setOpusDelStatus(int opusDelStatus) {
        this.opusDelStatus = opusDelStatus;
    }

    public long getInviterId() {
        return inviterId;
    }

    public void setInviterId(long inviterId) {
        this.inviterId = inviterId;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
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

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    /**
     * Unlike the other String getters, null becomes an empty string here, so a never-set
     * description reads as "" and callers need no null check.
     */
    public String getOpusDesc() {
        return opusDesc == null ? "" : opusDesc;
    }

    public void setOpusDesc(String opusDesc) {
        this.opusDesc = opusDesc;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself, which stays null until setPraisePlayer is called.
     */
    public List<PlayerBase> getPraisePlayer() {
        return praisePlayer;
    }

    public void setPraisePlayer(List<PlayerBase> praisePlayer) {
        this.praisePlayer = praisePlayer;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public String getConsumeInfo() {
        return consumeInfo;
    }

    public void setConsumeInfo(String consumeInfo) {
        this.consumeInfo = consumeInfo;
    }

    public PlayerBase getInviterPlayer() {
        return inviterPlayer;
    }

    public void setInviterPlayer(PlayerBase inviterPlayer) {
        this.inviterPlayer = inviterPlayer;
    }


    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public void setChorusPlayer(PlayerBase chorusPlayer) {
        this.chorusPlayer = chorusPlayer;
    }

    /**
     * Kept as a String, so any numeric ordering needs the caller to parse it first.
     */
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

    public String getOpusHash() {
        return opusHash;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public String getTangOwner() {
        return tangOwner;
    }

    public void setTangOwner(String tangOwner) {
        this.tangOwner = tangOwner;
    }

    /**
     * The room fields here are plain values with no link to playerBase or to the opus fields.
     */
    private long roomId;

    private int eventType;

    /**
     * @return 唱将规则类型
     */
    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    private String roomName;
    private String liveSongName;
    private int liveStatus;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getLiveSongName() {
        return liveSongName;
    }

    public void setLiveSongName(String liveSongName) {
        this.liveSongName = liveSongName;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Returns the same opusId as getOpusId, so the two ids can never differ.
     */
    @Override
    public long getKtvOpusId() {
        return opusId;
    }

    /**
     * Reads playerBase.getPlayerId(); with no playerBase the result is 0, which therefore also
     * stands for "no author" here.
     */
    @Override
    public long getKtvOpusAuthorId() {
        return playerBase != null ? playerBase.getPlayerId() : 0;
    }

    @Override
    public String getKtvOpusName() {
        return opusName;
    }

    /**
     * Falls back to an empty string, not null, when playerBase is missing.
     */
    @Override
    public String getKtvOpusAuthorName() {
        return playerBase != null ? playerBase.getNickname() : "";
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    /**
     * Same null rule as the author name: "" without a playerBase.
     */
    @Override
    public String getKtvOpusAuthorHeadUrl() {
        return playerBase != null ? playerBase.getHeadImg() : "";
    }

    @Override
    public int getSongId() {
        return songId;
    }

    /**
     * Reads playerBase.getUserId(), a separate value from the getPlayerId() used by
     * getKtvOpusAuthorId; both give 0 when playerBase is null.
     */
    @Override
    public long getUserId() {
        return playerBase != null ? playerBase.getUserId() : 0;
    }

    @Override
    public String getUserName() {
        return playerBase != null ? playerBase.getUserName() : "";
    }

    @Override
    public String getUserAvatar() {
        return playerBase != null ? playerBase.getUserAvatar() : "";
    }

    /**
     * Same pattern as getUserId: 0 without a playerBase.
     */
    @Override
    public long getOriUserId() {
        return playerBase != null ? playerBase.getOriUserId() : 0;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    /**
     * Shares focusStatus with setFocusStatus; this class has no other status field.
     */
    @Override
    public void setStatus(int status) {
        this.focusStatus = status;
    }

    /**
     * Returns the same object as getPlayerBase, null included, with no fallback.
     */
    @Override
    public PlayerBase getPlayer() {
        return playerBase;
    }
}
