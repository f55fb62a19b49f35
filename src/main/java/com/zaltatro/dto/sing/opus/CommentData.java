/*
 * One comment on an opus: the author's id, nick and avatar, the text, the player being replied to,
 * and badge, membership and level fields. It implements IKRoomUsers but reports only playerId,
 * returning 0 or null for the rest. The string fields start as "" and the honor list starts empty,
 * so readers see no nulls unless a setter passes one in.
 */
package com.zaltatro.dto.sing.opus;

import android.text.SpannableStringBuilder;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.ArrayList;
import java.util.List;

public class CommentData implements IKRoomUsers {
    private long commentId;
    private long playerId;
    /**
     * The "" defaults hold only until a setter or deserializer assigns null.
     */
    private String playerNick = "";
    private String playerHeadimg = "";
    private String content = "";
    private long time;
    /**
     * Set only when the comment replies to another player; otherwise null.
     */
    private PlayerBase replyPlayerBase;
    private int airTime;
    /**
     * isStar, showFxIcon and isFx are int flags whose values are not interpreted in this class.
     */
    private int isStar;
    private int showFxIcon;
    private int isFx;
    /**
     * transient keeps this Android-only styled text out of Java serialization and out of
     * serializers that skip transient fields; it is expected to be rebuilt on the client from
     * content.
     */
    private transient SpannableStringBuilder contentBuilder;
    private int judgeLevelId;
    private String judgeLevelName;
    private String judgeLevelImg;

    /**
     * Starts as an empty list; the setter replaces the reference instead of copying, so the
     * caller's list is shared.
     */
    private List<PlayerAuthInfo> honorAuthInfolist = new ArrayList<>();
    //赞
    private int niceCount;
    private int status;
    //VIP类型
    private int vipType;
    //音乐包类型
    private int musicpackType;
    //是否是年费音乐包
    private int yearType;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getPlayerNick() {
        return playerNick;
    }

    public void setPlayerNick(String playerNick) {
        this.playerNick = playerNick;
    }

    public String getPlayerHeadimg() {
        return playerHeadimg;
    }

    public void setPlayerHeadimg(String playerHeadimg) {
        this.playerHeadimg = playerHeadimg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public PlayerBase getReplyPlayerBase() {
        return replyPlayerBase;
    }

    public void setReplyPlayerBase(PlayerBase replyPlayerBase) {
        this.replyPlayerBase = replyPlayerBase;
    }

    public int getAirTime() {
        return airTime;
    }

    public void setAirTime(int airTime) {
        this.airTime = airTime;
    }

    public int getIsStar() {
        return isStar;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public int getIsFx() {
        return isFx;
    }

    public void setIsFx(int isFx) {
        this.isFx = isFx;
    }

    public int getShowFxIcon() {
        return showFxIcon;
    }

    public void setShowFxIcon(int showFxIcon) {
        this.showFxIcon = showFxIcon;
    }

    public SpannableStringBuilder getContentBuilder() {
        return contentBuilder;
    }

    public void setContentBuilder(SpannableStringBuilder contentBuilder) {
        this.contentBuilder = contentBuilder;
    }

    public List<PlayerAuthInfo> getHonorAuthInfolist() {
        return honorAuthInfolist;
    }

    public void setHonorAuthInfolist(List<PlayerAuthInfo> honorAuthInfolist) {
        this.honorAuthInfolist = honorAuthInfolist;
    }

    public int getJudgeLevelId() {
        return judgeLevelId;
    }

    public void setJudgeLevelId(int judgeLevelId) {
        this.judgeLevelId = judgeLevelId;
    }

    public String getJudgeLevelName() {
        return judgeLevelName;
    }

    public void setJudgeLevelName(String judgeLevelName) {
        this.judgeLevelName = judgeLevelName;
    }

    public String getJudgeLevelImg() {
        return judgeLevelImg;
    }

    public void setJudgeLevelImg(String judgeLevelImg) {
        this.judgeLevelImg = judgeLevelImg;
    }

    public int getNiceCount() {
        return niceCount;
    }

    public void setNiceCount(int niceCount) {
        this.niceCount = niceCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getMusicpackType() {
        return musicpackType;
    }

    public void setMusicpackType(int musicpackType) {
        this.musicpackType = musicpackType;
    }

    public int getYearType() {
        return yearType;
    }

    public void setYearType(int yearType) {
        this.yearType = yearType;
    }

    /**
     * Separate from playerId and playerNick; getUserId reads playerId, not this object, so the two
     * can disagree.
     */
    private PlayerBase player;

    public PlayerBase getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    /**
     * The only IKRoomUsers method backed by a field.
     */
    @Override
    public long getUserId() {
        return playerId;
    }

    /**
     * Returns null even when playerNick is set.
     */
    @Override
    public String getUserName() {
        return null;
    }

    /**
     * Always 0.
     */
    @Override
    public long getOriUserId() {
        return 0;
    }

    /**
     * Returns null even when playerHeadimg is set.
     */
    @Override
    public String getUserAvatar() {
        return null;
    }

    //省份
    private String province;
    /**
     * No default, so null until set, unlike the string fields declared near the top.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
