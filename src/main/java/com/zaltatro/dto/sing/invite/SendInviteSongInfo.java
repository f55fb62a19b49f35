/*
 * Holds one sing invitation: its ids and status, timestamps, the inviting player, the work (opus)
 * being sung, gift details, location, remaining time, reward and rejection data. Plain getters and
 * setters carry the fields. The KtvOpusInfo methods at the end return the work's id, name and hash
 * directly, and take the author's id, name and head image from playerBase, falling back to 0 or an
 * empty string when it is null. A separate clock, showTime, starts in the constructor so
 * getTimeInterval can report how long the object has existed.
 */
package com.zaltatro.dto.sing.invite;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

public class SendInviteSongInfo implements KtvOpusInfo {
    private long       inviteId;
    private int        status;
    private long       createTime;
    /**
     * Public as well as behind a getter and setter; it is the only source for the author methods
     * of KtvOpusInfo, and each of them checks it for null before use.
     */
    public PlayerBase  playerBase;
    private String     opusName;                 // 作品名称
    private String     opusHash;                 // 作品hash
    private String     giftName;
    private String     giftIcon;
    private int        latitude;
    private int        longitude;
    private int        remainingTime;
    private long       opusId;
    private long       recordId;
    private String     reason;                   //拒绝接受理由
    private int        evilRejectTimes;          //恶意拒绝礼物打赏次数
    private String     content;
    private int        kbAward;                  //奖励K币数
    private int        songId;
    private String     singerName;               //歌手名字
    /**
     * Assigned only in the constructor from System.currentTimeMillis() and has no setter, so it is
     * independent of createTime and the interval is measured from object creation.
     */
    private long       showTime;                 //创建时间，用于计算展示时长
    
    public SendInviteSongInfo() {
        showTime = System.currentTimeMillis();
    }
    
    /**
     * Milliseconds elapsed since construction; e.g. created at 1,000 ms and called at 4,500 ms it
     * returns 3,500. It reads the wall clock, so a clock change between construction and this call
     * shifts the result.
     */
    public long getTimeInterval() {
        return System.currentTimeMillis() - showTime;
    }
    
    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /**
     * Long overload of the setter; a call with an int argument binds to the int overload further
     * down instead, which widens the value, so both store the same number in recordId.
     */
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    public int getStatus() {
        return status;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOpusName() {
        return opusName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }


    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getLatitude() {
        return latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRecordId() {
        return recordId;
    }

    /**
     * Int overload: the value is widened to long before it is stored, giving the same recordId as
     * the long version.
     */
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    /**
     * Nested player record with its own accessors; as a non-static inner class, each instance
     * needs an enclosing SendInviteSongInfo to be created, and the author methods below read
     * PlayerBase, not this type.
     */
    public class PlayerBaseInfo {
        private long    playerId;
        private String  nickname;         //游戏发起者昵称
        private String  headimg;          //游戏发起者头像
        private int     sex;              //性别，0：未设置，1：男，2：女
        private int     isStar;           //是否是明星，0：否，1：是
        private int     isFx;             //是否是粉学，0：普通，1：开通
        private int     showFxIcon;       //是否显示粉学图标，0：不展示，1：展示
        private String  authExplain;      //玩家认证说明

        public long getPlayerId() {
            return playerId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getSex() {
            return sex;
        }

        public int getIsStar() {
            return isStar;
        }

        public int getIsFx() {
            return isFx;
        }

        public int getShowFxIcon() {
            return showFxIcon;
        }

        public String getAuthExplain() {
            return authExplain;
        }

        public void setPlayerId(long playerId) {
            this.playerId = playerId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setIsStar(int isStar) {
            this.isStar = isStar;
        }

        public void setIsFx(int isFx) {
            this.isFx = isFx;
        }

        public void setShowFxIcon(int showFxIcon) {
            this.showFxIcon = showFxIcon;
        }

        public void setAuthExplain(String authExplain) {
            this.authExplain = authExplain;
        }
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getEvilRejectTimes() {
        return evilRejectTimes;
    }

    public String getContent() {
        return content;
    }

    public int getKbAward() {
        return kbAward;
    }

    public void setEvilRejectTimes(int evilRejectTimes) {
        this.evilRejectTimes = evilRejectTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKbAward(int kbAward) {
        this.kbAward = kbAward;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public String getOpusHash() {
        return opusHash;
    }

    @Override
    public long getKtvOpusId() {
        // Returns the same field as getOpusId, so setting opusId changes both.
        return opusId;
    }

    @Override
    public long getKtvOpusAuthorId() {
        // Returns 0 when no player is attached, so callers get a number instead of a
        // NullPointerException.
        return playerBase != null ? playerBase.getPlayerId() : 0;
    }

    @Override
    public String getKtvOpusName() {
        return opusName;
    }

    @Override
    public String getKtvOpusAuthorName() {
        // Gives an empty string, not null, when playerBase is missing; the head image method below
        // follows the same rule.
        return playerBase != null ? playerBase.getNickname() : "";
    }

    @Override
    public String getKtvOpusHash() {
        return opusHash;
    }

    @Override
    public String getKtvOpusAuthorHeadUrl() {
        return playerBase != null ? playerBase.getHeadImg() : "";
    }
}
