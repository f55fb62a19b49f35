package com.zaltatro.dto.sing.invite;

public class InviteAchievementInfo {
    private long id;
    private long opusId;
    private String songName;

    public long getId() {
        return id;
    }

    public long getOpusId() {
        return opusId;
    }

    public String getSongName() {
        return songName;
    }

}
