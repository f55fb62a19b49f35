package com.zaltatro.ktv.android.kingpk.event2;

import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.event.KtvEvent;

/**
 * 功能实现描述：斗歌通用事件类
 */
public class KingPkEvent extends KtvEvent {

	/**
	 * 检查排行变化
	 */
	public static final int CHECK_RANK_CHANGE   = 2;
	public static final int TYPE_PK_COMPLETE    = 1;
	public static final int TYPE_SHOW_DIALOG    = 3;
	/**
	 * 从保护卡弹窗拉起邀请好友页
	 */
	public static final int INVITE_FRIEND_SHOW_DIALOG_FROM_PROTECT_CARD      = 4;
	/**
	 * 从结束页拉起邀请好友页
	 */
	public static final int INVITE_FRIEND_SHOW_DIALOG_FROM_PK_RESULT      = 5;


	/**
	 * 退出pk房间
	 */
	public static final int EXIT_BATTLE_ROOM      =  6;
	/**
	 * 展示个人名片弹窗
	 */
	public static final int SHOW_PERSONAL_CARD_DIALOG = 7;
	public static final int TYPE_INVITE_PK_CLICK = 8;        // 【邀请PK】点击邀请
	public static final int TYPE_INVITE_PK_GET_PKID = 9;     // 【邀请PK】获取pkId
	public static final int TYPE_INVITE_PK_REJECT = 10;     // 【邀请PK（用户状态）】好友拒绝pk
	public static final int TYPE_SELECT_SONG = 11;     // 【邀请PK】选歌完成通知
	public static final int TYPE_MATCHING = 12;     // 【邀请PK】匹配中
	public static final int TYPE_INVITE_BUTTON_STATUS = 13;     // 【邀请PK】控制显示邀请按钮
	public static final int TYPE_INVITE_PK_AUTO_SEND = 14;     // 【邀请PK】自动发起邀请
	public static final int TYPE_JUMP_USERZONE = 15;     // 【邀请PK（用户状态）】跳转个人中心
	public static final int TYPE_NEED_CREATE_ROOM = 16;     // 【邀请PK（用户状态）】需要创建房间
	/**
	 * 【邀请PK（用户状态）】在PK房间内邀请成功
	 */
	public static final int TYPE_INVITE_SUCCESS_IN_PK_ROOM = 17;

	/**
	 * 邀请失败的广播
	 */
	public static final int TYPE_INVITE_FAIL = 18;
	/**
	 * 斗歌上传作品
	 */
	public static final int TYPE_UPLOAD_OPUS = 19;
	/**
	 * 更新上传状态
	 */
	public static final int TYPE_UPLOAD_UPDATE_OPUS_STATE = 20;
	/**
	 * 退出斗歌界面
	 */
	public static final int TYPE_EXIT_BATTLE_PAGE = 21;

	/**
	 * 发送全局邀请消息
	 */
	public static final int TYPE_SEND_GLOBAL_INVITE = 22;
	/**
	 * 显示邀请弹框
	 */
	public static final int EVENT_SHOW_RELATION_INVITE_DIALOG = 23;

	/**
	 * 调整聊天高度
	 */
	public static final int EVENT_SHOW_CHAT_HEIGHT = 24;

	public int score;
	public long pkId;
	public long toPlayerId;
	public KingPkSongInfo kingPkSongInfo;

	public KingPkEvent(int what) {
		super(what);
	}

	public KingPkEvent(int what, int type) {
		super(what, type);
	}

	public KingPkEvent(int what, Object obj) {
		super(what, obj);
	}

	public KingPkEvent(int what, int type, Object obj) {
		this(what, type, obj, 0L);
	}

    public KingPkEvent(int what, int type, Object obj, long pkId) {
        super(what, obj);
        this.type = type;
        this.pkId = pkId;
    }

    public KingPkEvent setKingPkSongInfo(KingPkSongInfo songInfo) {
        this.kingPkSongInfo = songInfo;
        return this;
    }
}
