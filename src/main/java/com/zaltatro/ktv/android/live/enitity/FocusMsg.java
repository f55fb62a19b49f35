package com.zaltatro.ktv.android.live.enitity;

/**
 * 关注主播的公屏消息：关注人、主播当前的粉丝数，以及本机用户对主播的关注状态（决定是否显示关注按钮）。
 */
public class FocusMsg extends BaseChatMsg {

    private int fanNum;
    private int followStatus;

    public int getFanNum() {
        return fanNum;
    }

    public void setFanNum(int fanNum) {
        this.fanNum = fanNum;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
