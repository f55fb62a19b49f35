/*
 * A system message for the message UI that adds a sender id, title, links, content, extra text and
 * a jump target to MsgEntityBaseForUI. jumpType picks one of the JUMPTYPE_ codes, and MsgJumpInfo
 * carries the details of that jump.
 */
package com.zaltatro.common.msgcenter.entity;

import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;

import org.json.JSONObject;

public class MsgSystemEntity extends MsgEntityBaseForUI {

    /**
     * Codes 1 to 15 for jumpType and for MsgJumpInfo.kind.
     */
    public static final int JUMPTYPE_WEBVIEW = 1;
    public static final int JUMPTYPE_CLOUDMUSIC = 2;
    public static final int JUMPTYPE_ALBUM = 3;
    public static final int JUMPTYPE_SINGER = 4;
    public static final int JUMPTYPE_RANK = 5;
    public static final int JUMPTYPE_TYPE = 6;
    public static final int JUMPTYPE_AUDIO = 7;
    public static final int JUMPTYPE_KAN = 8;
    public static final int JUMPTYPE_CHANG = 9;
    public static final int JUMPTYPE_GAME = 10;
    public static final int JUMPTYPE_GROUP = 11;
    public static final int JUMPTYPE_HARDWARE = 12;
    public static final int JUMPTYPE_RINGTONE = 13;
    public static final int JUMPTYPE_VIPINFO = 14;
    public static final int JUMPTYPE_LIANTONG = 15;

    public long userId;
    public String title;
    public String url;
    public String picUrl;
    public String content;
    public String extra;
    public int jumpType;
    public MsgJumpInfo jumpInfo;

    /**
     * Public fields start at 0 or null; params carries any extra JSON arguments for the jump.
     */
    public static class MsgJumpInfo {
        public int kind; //取值为跳转类型的值
        public String action;
        public long sourceId; //列表id,（如歌单、排行榜等列表类数据传递其id用于跳转页面获取列表内容）
        public String payload; //跳转标识（有需要跳转指定内容的传递其标识）
        public String label;
        public int priority;
        public JSONObject params;
        public long listUserId; //歌单创建者id
        public String globalCollectionId; //歌单的全局id
        public int specialId;
    }
}
