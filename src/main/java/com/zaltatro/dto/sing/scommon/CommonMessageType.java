/*
 * Collects integer codes that identify kinds of message as public static final int constants
 * rather than an enum, so callers compare plain ints and any int can be passed where a code is
 * expected. The groups follow the section comments. Every value in the class is distinct, and a
 * new code must not reuse an existing one. Being compile-time constants, the values are inlined
 * into the code that reads them, so changing one means recompiling those callers.
 */
package com.zaltatro.dto.sing.scommon;

public class CommonMessageType {

    // chat
    public static final int CHAT = 16;

    public static final int INVITE_SING = 213; // 邀请合唱
    public static final int INVITE_SING_FINISH = 214; // 结束邀请合唱
    public static final int HAS_RECEIVE_SONG = 221; // 已共同接受了同一首歌
    public static final int RANDOM_SING = 222; // 随机聊天唱歌

    public static final int SEND_GIFT = 612; // 送礼物

    // 首页
    public static final int FOCUS = 606; // 关注
    public static final int REPLY_COMMENT = 607; // 新增回复
    public static final int OPUS_FORWARD_COMMENT = 604;
    public static final int OPUS_FORWARD = 602;
    public static final int OPUS_COMMENT = 601;
    public static final int PRAISE_FORWARD = 605; // 赞 and 转发

    /**
     * Lies outside the 2xx and 6xx ranges that hold most of the codes here.
     */
    public static final int FRIEND_NEW_OPUS = 2000; // 好友新作品

    // 视频
    public static final int VIDEO_COMMENT = 615; // 视频评论
    public static final int REPLY_VIDEO_COMMENT = 623; // 回复视频评论
    public static final int FORWARD_VIDEO = 616; // 视频转发
    public static final int COMMENT_VIDEO_FORWARD = 618;
    public static final int PRAISE_VIDEO = 617;
    public static final int PRAISE_VIDEO_FORWARD = 619;

    public static final int RANK_REMIND = 620;
    public static final int RANK_SONG_REMIND = 621; // 作品上周榜提醒
    public static final int SEND_VIDEO_GIFT = 622; // 在视频内送礼物消息

    // 比赛消息
    public static final int MATCH = 650;

    // K直播
    public static final int KLIVE = 652; // K Live消息
    // K房
    public static final int KROOM = 655;

    public static final int KFLOWER = 658;

    // 系统消息
    public static final int SYSTEM = 699;

    // 求合作
    public static final int REQUIRE_PIC     = 208;
    /**
     * REQUIRE_PIC and this code are consecutive, and the codes below continue the same 2xx block
     * but not in numeric order.
     */
    public static final int REQUIRE_CONTACT = 209;

    public static final int SEND_CONTACT      = 210;
    public static final int REQUIRE_INFO      = 211;
    public static final int REFUSE_RECEIVE_SONG = 217;
    public static final int REFUSE_RECORD = 220;
    public static final int SINGER_APPEAL = 218;
}
