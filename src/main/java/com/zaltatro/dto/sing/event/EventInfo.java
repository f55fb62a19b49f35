package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class EventInfo implements IKRoomUsers {
    private int eventType;
    private DynamicExtra extra;
    private long feedId;
    private OpusBaseInfo opusBaseInfo;
    private int sendGiftNum;
    private int commentNum;
    private long liveCreateTime;
    private FxEventInfo fxEventInfo;
    private KuGroupEventInfo kuGroupEventInfo;
    private boolean needHide;
    private int extraType;
    private PlayerBase eventPlayer;
    private long eventTime;
    private int phoneContactSource;
    private int isComment;
    private boolean hasPraise;
    private int praiseNum;
    private int giftNum;
    private String recommendReason;
    private int forwardOpusId;
    private String forwardDesc;
    private String playerRemark;
    private String phoneContactNickname;
    private int rankType;
    private String rankText;
    private long userId;
    private String albumURL;
    private int listenNum;
    private int cityCode;
    private String cityName;
    private List<CommentData> commentList; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on
    private boolean hasMoreComment;
    private int commentListCount;
    private List<PlayerBase> sendGiftPlayer; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on
    private List opusImgs;

    public int getEventType() {
        return eventType;
    }

    public DynamicExtra getExtra() {
        return extra;
    }

    public long getFeedId() {
        return feedId;
    }

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public int getSendGiftNum() {
        return sendGiftNum;
    }

    public void setSendGiftNum(int sendGiftNum) {
        this.sendGiftNum = sendGiftNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public long getLiveCreateTime() {
        return liveCreateTime;
    }

    public FxEventInfo getFxEventInfo() {
        return fxEventInfo;
    }

    public KuGroupEventInfo getKuGroupEventInfo() {
        return kuGroupEventInfo;
    }

    public boolean isNeedHide() {
        return needHide;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public PlayerBase getEventPlayer() {
        return eventPlayer;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getPhoneContactSource() {
        return phoneContactSource;
    }

    public int getIsComment() {
        return isComment;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public int getForwardOpusId() {
        return forwardOpusId;
    }

    public String getForwardDesc() {
        return forwardDesc;
    }

    public String getPlayerRemark() {
        return playerRemark;
    }

    public String getPhoneContactNickname() {
        return phoneContactNickname;
    }

    public int getRankType() {
        return rankType;
    }

    public String getRankText() {
        return rankText;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    /** 动态的主人（发动态的人）在 K 房里的身份 */
    @Override
    public long getOriUserId() {
        return eventPlayer != null ? eventPlayer.getOriUserId() : 0;
    }

    @Override
    public String getUserName() {
        return eventPlayer != null ? eventPlayer.getUserName() : null;
    }

    @Override
    public String getUserAvatar() {
        return eventPlayer != null ? eventPlayer.getUserAvatar() : null;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentData> commentList) {
        this.commentList = commentList;
    }

    public boolean isHasMoreComment() {
        return hasMoreComment;
    }

    public void setHasMoreComment(boolean hasMoreComment) {
        this.hasMoreComment = hasMoreComment;
    }

    public int getCommentListCount() {
        return commentListCount;
    }

    public List<PlayerBase> getSendGiftPlayer() {
        return sendGiftPlayer;
    }

    public void setSendGiftPlayer(List<PlayerBase> sendGiftPlayer) {
        this.sendGiftPlayer = sendGiftPlayer;
    }

    public List getOpusImgs() {
        return opusImgs;
    }


    /** 直播动态的直播信息：fxLiveTime 为开播时间 */
    public static class FxEventInfo {
        private long fxLiveTime;

        public long getFxLiveTime() {
            return fxLiveTime;
        }
    }

    /** 群动态的信息：kgLiveTime 为动态时间 */
    public static class KuGroupEventInfo {
        private long kgLiveTime;

        public long getKgLiveTime() {
            return kgLiveTime;
        }
    }

    public void setEventPlayer(PlayerBase eventPlayer) {
        this.eventPlayer = eventPlayer;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExtra(DynamicExtra extra) {
        this.extra = extra;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setOpusBaseInfo(OpusBaseInfo opusBaseInfo) {
        this.opusBaseInfo = opusBaseInfo;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
}
