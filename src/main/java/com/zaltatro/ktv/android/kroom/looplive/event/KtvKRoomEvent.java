/*
 * Defines the integer event codes for K room actions, plus a helper that packs a code, a room id
 * and optional payload objects into one event and posts it on the default EventBus. The
 * constructors hand their arguments to the KtvEvent superclass. roomId is a separate field here,
 * which postEvent always sets. setRoomId returns the event, so calls can be chained.
 */
package com.zaltatro.ktv.android.kroom.looplive.event;

import com.zaltatro.ktv.android.common.event.KtvEvent;

import de.greenrobot.event.EventBus;

/**
 * The codes run from 801 to 1041 with gaps and are not declared in numeric order: 864, 865 and 867
 * come after 873, and 913 to 917 come after 1041. A new code therefore has to be checked against
 * every existing value so that two actions never share one number.
 */
public class KtvKRoomEvent extends KtvEvent {
    /**
     * 发送公聊
     */
    public static final int KTV_K_ROOM_EVENT_SEND_CHAT = 801;

    /**
     * 麦序操作
     */
    public static final int KTV_K_ROOM_EVENT_MIC_ORDER = 803;
    /**
     * 面板状态改变
     */
    public static final int KTV_K_ROOM_EVENT_PANNEL_CHANGE = 837;
    /**
     * 关闭面板
     */
    public static final int KTV_K_ROOM_EVENT_PANNEL_CLOSE = 838;
    /**
     * 离开房间
     */
    public static final int KTV_K_ROOM_EVENT_LEAVE_ROOM = 839;

    /**
     * 分享
     */
    public static final int KTV_LIVE_ROOM_EVENT_SHARE = 840;

    /**
     * 用户点击送礼物
     */
    public static final int KTV_LIVE_ROOM_EVENT_DIALOG_SEND_GIFT = 841;
    /**
     * 切歌
     */
    public static final int KTV_K_ROOM_EVENT_CUT_SONG = 848;
    /**
     * 退出房间
     */
    public static final int KTV_K_ROOM_EVENT_QUIT = 849;
    /**
     * 弹用户名片
     */
    public static final int KTV_K_ROOM_EVENT_POPUP_USER_CARD = 850;
    /**
     * 切换原唱/伴奏
     */
    public static final int KTV_K_ROOM_EVENT_TOGGLE_ORIN = 851;
    /**
     * 评分星级
     */
    public static final int KTV_K_ROOM_EVENT_SCORE_LEVEL = 852;
    /**
     * 下载
     */
    public static final int KTV_K_ROOM_EVENT_DOWNLOAD = 853;
    /**
     * 收藏歌曲
     */
    public static final int KTV_K_ROOM_EVENT_LIKE_SONG = 854;

    /**
     * 进入用户主页
     */
    public static final int KTV_K_ROOM_EVENT_GO_TO_ZONE = 855;
    /**
     * 进入举报页面
     */
    public static final int KTV_K_ROOM_EVENT_GO_TO_REPORT = 856;
    /**
     * 演唱中还剩30s
     */
    public static final int KTV_K_ROOM_EVENT_SING_REMAIN_30_SECONDS = 857;
    /**
     * 关闭歌曲中心界面
     */
    public static final int KTV_K_ROOM_EVENT_CLOSE_SONG_CENTER_PAGE = 866;
    /**
     * 回音用户
     */
    public static final int KTV_K_ROOM_EVENT_ECHO_USER = 868;
    /**
     * 长按用户头像
     */
    public static final int KTV_K_ROOM_EVENT_LONG_CLICK_USER_IMG = 869;
    /**
     * 时空胶囊倒计时
     */
    public static final int KTV_K_ROOM_EVENT_TIME_CAPSULE_COUNT = 870;
    /**
     * 时空胶囊送礼物
     */
    public static final int KTV_K_ROOM_EVENT_TIME_CAPSULE_SENG_GIFT = 871;
    /**
     * 管理操作
     */
    public static final int KTV_K_ROOM_EVENT_MANAGER_SETTING = 872;
    /**
     * 导航到录音播放页面
     */
    public static final int KTV_K_ROOM_EVENT_NAV_TO_RECORD_PLAY_FRAGMENT = 873;
    /**
     * 刷新 下一首红点
     */
    public static final int KTV_K_ROOM_EVENT_UPDATE_RED_POINT_NEXT_SONG = 864;
    /**
     * 外部离开房间
     */
    public static final int KTV_K_ROOM_EVENT_OUTER_LEAVE_ROOM = 865;
    /**
     * 时空胶囊成功
     */
    public static final int KTV_K_ROOM_EVENT_TIME_CAPSULE_SUCCESS = 867;
    /**
     * 更新麦位置红包数据
     */
    public static final int KTV_K_ROOM_EVENT_MIC_RED_PACKET_SETTINGS_MODIFIED = 889;
    /**
     * 打开发红包页面
     */
    public static final int KTV_K_ROOM_EVENT_OPEN_SEND_RED_PACKET_FRAGMENT = 880;
    /**
     * 查看麦位置红包
     */
    public static final int KTV_K_ROOM_EVENT_OPEN_SHOW_RED_PACKET_DIALOG = 881;
    /**
     * 分享成功
     */
    public static final int KTV_K_ROOM_EVENT_SHARE_SUCCESS = 882;

    /**
     * 关注用户成功
     */
    public static final int KTV_K_ROOM_EVENT_FOLLOW_USER_SUCCESS = 883;
    /**
     * 红包失效
     */
    public static final int KTV_K_ROOM_EVENT_RED_PACKET_INVALID = 884;
    /**
     * 关注操作
     */
    public static final int KTV_K_ROOM_EVENT_FOLLOW_ACTION = 885;
    /**
     * 剩余30s 提示下一首
     */
    public static final int KTV_K_ROOM_EVENT_REMAIN_30_SECONDS_NEXT_SONG_TEXT = 886;
    /**
     * 请求点歌成功
     */
    public static final int KTV_K_ROOM_EVENT_REQUEST_SONG_SUCCESS = 887;
    /**
     * 从邀请领取时空胶囊成功
     */
    public static final int KTV_K_ROOM_EVENT_GET_TIME_CAPSULE_FROM_INVITE_SUCCESS = 888;

    /**
     * 歌曲置顶类型变更
     */
    public static final int KTV_K_ROOM_EVENT_SONG_TOP_TYPE_CHANGED = 896;

    /**
     * 房间信息变更通知
     */
    public static final int KTV_K_ROOM_EVENT_ROOM_INFO_CHANGED = 897;
    /**
     * 名片列表切换静音
     */
    public static final int KTV_K_ROOM_EVENT_CARD_LIST_CHANGE_MUTE = 898;
    /**
     * 名片列表页 选择PAGE
     */
    public static final int KTV_K_ROOM_EVENT_CARD_LIST_PAGE_SELECTED = 899;
    /**
     * 付费置顶歌曲成功
     */
    public static final int KTV_K_ROOM_EVENT_PAY_TOP_SONG_SUCCESS = 900;
    /**
     * 点击礼物喇叭跳转房间
     */
    public static final int KTV_K_ROOM_EVENT_GIFT_HORN_JUMP_ROOM = 901;
    /**
     * 演唱者开始录音
     */
    public static final int KTV_K_ROOM_EVENT_SINGER_START_RECORD = 902;
    /**
     * 在排行榜中开始倒计时
     */
    public static final int KTV_K_ROOM_EVENT_RANK_LIST_START_COUNT_DOWN = 903;
    /**
     * 在排行榜中倒计时结束
     */
    public static final int KTV_K_ROOM_EVENT_RANK_LIST_COUNT_DOWN_FINISH = 904;
    /**
     * 从排行榜进入K房
     */
    public static final int KTV_K_ROOM_EVENT_RANK_LIST_ENTER_KROOM = 905;
    /**
     * 进入房间管理
     */
    public static final int KTV_K_ROOM_EVENT_ENTER_ROOM_MANAGE = 912;
    /**
     * 抽奖通知界面弹出
     */
    public static final int KTV_K_ROOM_EVENT_LOTTERY_NOTIFY_SHOW = 918;

    /**
     * 同意邀请点歌
     */
    public static final int KTV_K_ROOM_EVENT_DOUGE_INVITE_ACCEPT = 919;
    /**
     * 请求邀请点歌
     */
    public static final int KTV_K_ROOM_EVENT_DOUGE_REQUEST_INVITE = 920;
    /**
     * 房间内的模式切换
     */
    public static final int KTV_K_ROOM_EVENT_ENTER_ROOM_MODE_SWITCH = 921;
    /**
     * 聊天面板中斗歌
     */
    public static final int KTV_K_ROOM_EVENT_CHAT_SEND_DOUGE_REQUEST_CLICK = 1030;
    /**
     * 显示消费限额设置
     */
    public static final int KTV_K_ROOM_SHOW_CONSUME_LIMIT_SETTING = 1041;
    /**
     * 打开批量邀请fragment
     */
    public static final int KTV_K_ROOM_EVENT_OPEN_BATCH_INVITE_FRAGMENT = 917;
    /**
     * 批量邀请列表开始倒计时
     */
    public static final int KTV_K_ROOM_EVENT_BATCH_INVITE_LIST_START_COUNT_DOWN = 916;
    /**
     * 显示收到的邀请消息弹窗
     */
    public static final int KTV_K_ROOM_EVENT_SHOW_RECEIVED_INVITE_MSG_DIALOG = 915;
    /**
     * 演唱评分卡片关注操作
     */
    public static final int KTV_K_ROOM_EVENT_SING_SCORE_CARD_FOLLOW_ACTION = 914;
    /**
     * 显示通知弹窗
     */
    public static final int KTV_K_ROOM_EVENT_OPEN_NOTICE_DIALOG = 913;
    /**
     * 切换聊天室模式
     */
    public static final int KTV_K_ROOM_EVENT_SWITCH_CHAT_ROOM_MODE = 1028;
    /**
     * 打开切换聊天模式dialog
     */
    public static final int KTV_K_ROOM_EVENT_OPEN_SWITCH_CHAT_MODE_DIALOG = 1029;

    /**
     * 通知拉流
     */
    public static final int KTV_K_ROOM_EVENT_NOTIFY_PULL = 1025;
    /**
     * 打开麦控界面
     */
    public static final int KTV_K_ROOM_EVENT_MIC_CONTROL = 1024;
    /**
     * 心跳超时
     */
    public static final int KTV_K_ROOM_EVENT_HEAET_TIME_OUT = 1031;
    /**
     * 跳转到KingPK
     */
    public static final int KTV_K_ROOM_EVENT_JUMP_TO_KINGPK = 1027;


    /**
     * 底部操作栏点击更多
     */
    public static final int KTV_K_ROOM_BOTTOM_MORE = 1032;

    /**
     * 设置发言图标
     */
    public static final int KTV_K_ROOM_EVENT_SET_SPEAK_ICON = 1026;

    /**
     * Stays 0 for events built directly by the constructors unless setRoomId is called, while
     * postEvent always fills it.
     */
    public long roomId;

    public KtvKRoomEvent(int what) {
        super(what);
    }

    /**
     * Takes a single payload object together with the code; postEvent instead uses the code-only
     * constructor followed by setObj.
     */
    public KtvKRoomEvent(int eventType, Object t) {
        super(eventType, t);

    }

    /**
     * Takes several payload objects; postEvent instead calls setObjs after construction when it
     * gets more than one object.
     */
    public KtvKRoomEvent(int what, Object[] mObjs) {
        super(what, mObjs);
    }

    /**
     * Takes an extra int argument along with the code.
     */
    public KtvKRoomEvent(int what, int arg1) {
        super(what, arg1);
    }

    /**
     * Returns this so the room id can be set inline, as postEvent does just before posting.
     */
    public KtvKRoomEvent setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Builds and posts an event for roomid with the code what. With no extra arguments the event
     * carries no payload. One argument goes through setObj; for example, postEvent(5,
     * KTV_K_ROOM_EVENT_CUT_SONG, info) stores info itself. Two or more arguments are passed as the
     * whole array to setObjs.
     */
    public static void postEvent(long roomid, int what, Object... o) {
        KtvKRoomEvent ktvKRoomEvent = new KtvKRoomEvent(what);
        // A null array, as produced by passing a bare null as the only varargs argument, is
        // treated like no arguments. An explicit (Object) null instead arrives as a one-element
        // array and is stored through setObj.
        if (o != null && o.length > 0) {
            // Splitting on length stores a lone payload as the object itself rather than wrapping
            // it in a one-element array.
            if(o.length == 1){
                ktvKRoomEvent.setObj(o[0]);
            }else{
                ktvKRoomEvent.setObjs(o);
            }
        }
        // The room id is set after the payload and before posting, so every subscriber receives
        // the event with it filled in.
        ktvKRoomEvent.setRoomId(roomid);
        // Posts on the default EventBus instance, so only subscribers registered on that same
        // default bus receive the event.
        EventBus.getDefault().post(ktvKRoomEvent);
    }

}
