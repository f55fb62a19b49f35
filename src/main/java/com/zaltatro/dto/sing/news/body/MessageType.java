/*
 * Maps integer message type codes to the body class that represents each message kind. getClass
 * tests the code against the constants one by one and returns the first matching class object, or
 * UnsupportMsg when no branch matches. Codes declared here without a branch, such as CHAT,
 * REFUSE_RECORD, HAS_RECEIVE_SONG, RANDOM_SING and every video code, therefore resolve to
 * UnsupportMsg.
 */
package com.zaltatro.dto.sing.news.body;

import com.zaltatro.dto.sing.news.SysInvitePlayerMessage;

public class MessageType {
    /**
     * Codes 208 to 222 form one group, 601 to 623 another, and 699 and 16 stand alone; SEND_GIFT
     * is 612, so it sits among the 6xx values.
     */
    public static final int REQUIRE_PIC = 208;
    public static final int REQUIRE_CONTACT = 209;
    public static final int SEND_CONTACT = 210;
    public static final int REQUIRE_INFO = 211;
    public static final int SEND_GIFT = 612;
    public static final int INVITE_SING = 213;
    public static final int INVITE_SING_FINISH = 214;
    public static final int REFUSE_RECEIVE_SONG = 217;//拒绝点歌
    public static final int SINGER_APPEAL = 218;
    public static final int REFUSE_RECORD = 220;
    public static final int HAS_RECEIVE_SONG = 221;//收到点歌了
    public static final int RANDOM_SING = 222;

    public static final int OPUS_COMMENT = 601;//自己的作品被评论
    public static final int OPUS_FORWARD = 602;//自己的作品被转发
    public static final int OPUS_PRAISE = 603;
    public static final int OPUS_FORWARD_COMMENT = 604;//转发的作品有人评论
    public static final int PRAISE_FORWARD = 605;//转发的作品有人赞
    public static final int FOCUS = 606;//关注
    public static final int REPLY_COMMENT = 607;//回复作品评论
    public static final int SYSTEM = 699;

    public static final int CHAT = 16;

    public static final int VIDEO_COMMENT = 615;
    public static final int FORWARD_VIDEO = 616;
    public static final int PRAISE_VIDEO = 617;
    public static final int COMMENT_VIDEO_FORWARD = 618;
    public static final int PRAISE_VIDEO_FORWARD = 619;

    public static final int RANK_REMIND = 620;
    public static final int RANK_SONG_REMIND = 621;//歌曲上榜
    public static final int SEND_VIDEO_GIFT = 622;
    public static final int REPLY_VIDEO_COMMENT = 623;//回复视频评论


    /**
     * Static and taking an int, so it overloads rather than overrides Object.getClass(); callers
     * must call it as MessageType.getClass(code). It returns a raw Class, and each code matches at
     * most one branch because the constants tested are distinct.
     */
    public static Class getClass(int type){
        if (type == OPUS_COMMENT){
            return OpusCommentMsg.class;
        }
        if (type == OPUS_FORWARD){
            return OpusForwardMsg.class;
        }
        if (type == OPUS_PRAISE){
            return OpusPraiseMsg.class;
        }
        if (type == OPUS_FORWARD_COMMENT){
            return OpusForwardCommentMsg.class;
        }
        if (type == PRAISE_FORWARD){
            return PraiseForwardMsg.class;
        }
        if (type == FOCUS){
            return FocusMsg.class;
        }
        if (type == REPLY_COMMENT){
            return ReplyCommentMsg.class;
        }
        if (type == REQUIRE_PIC){
            return RequirePicMsg.class;
        }
        if (type == REQUIRE_CONTACT){
            return RequireContactMsg.class;
        }
        if (type == SEND_CONTACT){
            return SendContactMsg.class;
        }
        if (type == REQUIRE_INFO){
            return RequireInfoMsg.class;
        }
        if (type == SEND_GIFT){
            return SendGiftMsg.class;
        }
        if (type == INVITE_SING){
            return InviteSingMsg.class;
        }
        if (type == INVITE_SING_FINISH){
            return InviteSingFinishMsg.class;
        }
        if (type == REFUSE_RECEIVE_SONG){
            return RefuseReceiveSongMsg.class;
        }
        if (type == SINGER_APPEAL){
            return SingerAppealMsg.class;
        }
        // Two codes share one body class: 620 and 621 both return RankRemindMsg.
        if (type == RANK_REMIND || type == RANK_SONG_REMIND){
            return RankRemindMsg.class;
        }
        // The only branch returning a class from the parent package.
        if (type == MessageType.SYSTEM) {
            return SysInvitePlayerMessage.class;
        }
        // Fallback for every unlisted code, for example CHAT (16) or SEND_VIDEO_GIFT (622).
        return UnsupportMsg.class;

    }
}
