/*
 * Builds share invitation text for rooms and for the app, tied to the Activity passed in at
 * construction. Each create method puts the current user's nickname into its message through
 * getUserName. ShareAction wraps one of five integer platform codes, which callers pass as
 * shareAction.
 */
package com.zaltatro.ktv.android.kroom.entity;

import android.app.Activity;

import com.zaltatro.ktv.android.common.device.GlobalUser;

/**
 * 分享到平台的action
 */
public class BaseShareAction {
    private Activity act;
    private static final String TITLE = "星河歌房";

    public BaseShareAction(Activity act) {
        super();
        this.act = act;
    }

    /**
     * Holds one platform code in action. The constants run from 1 to 5, and nothing here checks
     * that a value passed in falls in that range.
     */
    public static class ShareAction {
        public int action;
        public static final int SINA = 1;
        public static final int WEIXIN = 2;
        public static final int WEIXIN_CIRCLE = 3;
        public static final int QQ = 4;
        public static final int QZONE = 5;

        public ShareAction(int shareAction) {
            this.action = shareAction;
        }

    }

    /**
     * The invitation text joins the nickname into a fixed sentence. With no nickname it reads with
     * an empty name, because getUserName returns "".
     */
    public void createShareRoomAction(long roomid, String password, int shareAction, String desc) {

        String content = "你的好友" + getUserName() + "，邀请你进入星河歌房唱歌，点击立即进入。";
    }

    public void createShareAppAction() {
        String content = "你的亲密好友" + getUserName() + "已经加入星河歌房\n快来瞧瞧！";
    }

    /**
     * Turns a null nickname into an empty string, so the string joins in the create methods never
     * insert the text "null".
     */
    private String getUserName() {
        String name = GlobalUser.getNickname();
        return name != null ? name : "";
    }

    public void createPlatformRoomAction(int shareAction, int wxAction, String roomId, String password) {
        String content = "你的好友" + getUserName() + "，邀请你进入星河歌房唱歌，点击立即进入。";
    }

    public void createShareImageAction(String path, String password) {
    }

}
