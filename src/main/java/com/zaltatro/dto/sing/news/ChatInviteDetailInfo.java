package com.zaltatro.dto.sing.news;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class ChatInviteDetailInfo {
    private PlayerBase playerBase;
    private PlayerBase inviterPlayer;
    private long opusId;
    private int inviterStatus;
    private int beInviteStatus;
    private long remainTime;
    private String reason;
    private long kbAward;
    private int evilRejectCount;
    private String singerName;
    private String opusName;
    private String giftImg;
    private String giftName;
    private String content;
    private long inviterTime;
    private String opusDesc;
    private int songId;
    private long inviteId;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public PlayerBase getInviterPlayer() {
        return inviterPlayer;
    }

    public long getOpusId() {
        return opusId;
    }

    public int getInviterStatus() {
        return inviterStatus;
    }

    public int getBeInviteStatus() {
        return beInviteStatus;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getReason() {
        return reason;
    }

    public long getKbAward() {
        return kbAward;
    }

    public int getEvilRejectCount() {
        return evilRejectCount;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getOpusName() {
        return opusName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getContent() {
        return content;
    }

    public long getInviterTime() {
        return inviterTime;
    }

    public String getOpusDesc() {
        return opusDesc;
    }

    public int getSongId() {
        return songId;
    }

    public long getInviteId() {
        return inviteId;
    }

}
