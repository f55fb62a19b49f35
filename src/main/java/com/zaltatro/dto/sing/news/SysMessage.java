package com.zaltatro.dto.sing.news;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class SysMessage {
    public int ktvType;
    public int ktvMsgtype;
    public String content;
    public int jumpType;
    public String buttonText;
    public PlayerBase playerBase;
    public String msg;
    public String delImgUrl;
    public String url;
    public long addtime;

    public int getKtvType() {
        return ktvType;
    }

    public int getKtvMsgtype() {
        return ktvMsgtype;
    }

    public String getContent() {
        return content;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public String getMsg() {
        return msg;
    }

    public String getDelImgUrl() {
        return delImgUrl;
    }

    public String getUrl() {
        return url;
    }

    public long getAddtime() {
        return addtime;
    }

}
