package com.zaltatro.common.statistics.core;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

/**
 * 登录页等处的埋点事件 (编号与 EasyTraceEvents、EasyTraceCodes、EasyTraceEvents2 的不重复)。
 */
public class StatisticsKeys {

    public static final EasyTraceEvents CLICK_WECHAT_LOGIN = new EasyTraceEvents(
            17101, "登录", "点击", "CLICK_WECHAT_LOGIN");
    public static final EasyTraceEvents CLICK_QQ_LOGIN = new EasyTraceEvents(
            17102, "登录", "点击", "CLICK_QQ_LOGIN");
    public static final EasyTraceEvents CLICK_WEIBO_LOGIN = new EasyTraceEvents(
            17103, "登录", "点击", "CLICK_WEIBO_LOGIN");
    public static final EasyTraceEvents QUICK_LOGIN_SHOW = new EasyTraceEvents(
            17104, "登录", "曝光", "QUICK_LOGIN_SHOW");
    public static final EasyTraceEvents LOGIN_RESULT = new EasyTraceEvents(
            17105, "登录", "统计", "LOGIN_RESULT");
    public static final EasyTraceEvents LOGIN_RECORD = new EasyTraceEvents(
            17106, "登录", "统计", "LOGIN_RECORD");
    public static final EasyTraceEvents LOGIN_TRACK = new EasyTraceEvents(
            17107, "登录", "统计", "LOGIN_TRACK");
    public static final EasyTraceEvents WEB_THIRD_LOGIN_SUCCESS = new EasyTraceEvents(
            17108, "内嵌页", "统计", "WEB_THIRD_LOGIN_SUCCESS");
    public static final EasyTraceEvents WEB_THIRD_FIRST_LOGIN = new EasyTraceEvents(
            17109, "内嵌页", "统计", "WEB_THIRD_FIRST_LOGIN");
    public static final EasyTraceEvents SMS_LOGIN_GET_CODE = new EasyTraceEvents(
            17110, "登录", "点击", "SMS_LOGIN_GET_CODE");
    public static final EasyTraceEvents SMS_LOGIN_CLICK = new EasyTraceEvents(
            17111, "登录", "点击", "SMS_LOGIN_CLICK");
    public static final EasyTraceEvents SMS_LOGIN_SUCCESS = new EasyTraceEvents(
            17112, "登录", "统计", "SMS_LOGIN_SUCCESS");
    public static final EasyTraceEvents LOGIN_CLICK = new EasyTraceEvents(
            17113, "登录", "点击", "LOGIN_CLICK");
    public static final EasyTraceEvents QUICK_LOGIN_READY = new EasyTraceEvents(
            17114, "登录", "曝光", "QUICK_LOGIN_READY");
    public static final EasyTraceEvents MINI_GAME_SWITCH = new EasyTraceEvents(
            17115, "设置", "点击", "MINI_GAME_SWITCH");
    public static final EasyTraceEvents downloadDialogShow = new EasyTraceEvents(
            17116, "流量", "曝光", "downloadDialogShow");
    public static final EasyTraceEvents downloadDialogFirstOptionClick = new EasyTraceEvents(
            17117, "流量", "点击", "downloadDialogFirstOptionClick");
    public static final EasyTraceEvents downloadDialogCancelClick = new EasyTraceEvents(
            17118, "流量", "点击", "downloadDialogCancelClick");
    public static final EasyTraceEvents downloadWaitWifiClick = new EasyTraceEvents(
            17119, "流量", "点击", "downloadWaitWifiClick");
    public static final EasyTraceEvents unicomDownloadDialogShow = new EasyTraceEvents(
            17120, "联通免流", "曝光", "unicomDownloadDialogShow");
    public static final EasyTraceEvents unicomDownloadFirstOptionClick = new EasyTraceEvents(
            17121, "联通免流", "点击", "unicomDownloadFirstOptionClick");
    public static final EasyTraceEvents unicomDownloadContinueClick = new EasyTraceEvents(
            17122, "联通免流", "点击", "unicomDownloadContinueClick");
    public static final EasyTraceEvents MSG_RECEIVED = new EasyTraceEvents(
            17123, "消息中心", "统计", "MSG_RECEIVED");
    public static final EasyTraceEvents MSG_EXPOSED = new EasyTraceEvents(
            17124, "消息中心", "曝光", "MSG_EXPOSED");
    public static final EasyTraceEvents MSG_NOT_EXPOSED = new EasyTraceEvents(
            17125, "消息中心", "统计", "MSG_NOT_EXPOSED");
    public static final EasyTraceEvents MSG_CLICKED = new EasyTraceEvents(
            17126, "消息中心", "点击", "MSG_CLICKED");
    public static final EasyTraceEvents CLICK_APPLY_FRIEND_ITEM = new EasyTraceEvents(
            17127, "好友申请", "点击", "CLICK_APPLY_FRIEND_ITEM");
    public static final EasyTraceEvents MOBILE_VERIFY_PAGE = new EasyTraceEvents(
            17128, "注册", "曝光", "MOBILE_VERIFY_PAGE");
    public static final EasyTraceEvents addFriendItemClick = new EasyTraceEvents(
            17129, "添加好友", "点击", "addFriendItemClick");
    public static final EasyTraceEvents CHAT_MSG_EXPOSE = new EasyTraceEvents(
            17133, "私聊", "曝光", "CHAT_MSG_EXPOSE");
    public static final EasyTraceEvents CHAT_MSG_SENT = new EasyTraceEvents(
            17134, "私聊", "统计", "CHAT_MSG_SENT");
    public static final EasyTraceEvents CHAT_FRIEND_REQUEST_SENT = new EasyTraceEvents(
            17135, "私聊", "统计", "CHAT_FRIEND_REQUEST_SENT");
    public static final EasyTraceEvents LOGIN_PAGE_EXIT = new EasyTraceEvents(
            17136, "登录", "点击", "LOGIN_PAGE_EXIT");
    public static final EasyTraceEvents KUQUN_MSG_CLICK = new EasyTraceEvents(
            17137, "消息中心", "点击", "KUQUN_MSG_CLICK");
    public static final EasyTraceEvents KUQUN_MSG_RECEIVED = new EasyTraceEvents(
            17138, "消息中心", "统计", "KUQUN_MSG_RECEIVED");
    public static final EasyTraceEvents CLICK_PUSH_MSG = new EasyTraceEvents(
            17139, "通知栏", "点击", "CLICK_PUSH_MSG");
    public static final EasyTraceEvents GAME_LIFE_PAGE_SHOW = new EasyTraceEvents(
            17140, "小游戏个人中心", "曝光", "GAME_LIFE_PAGE_SHOW");
    public static final EasyTraceEvents GAME_LIFE_ACHIEVE_TAB_CLICK = new EasyTraceEvents(
            17141, "小游戏个人中心", "点击", "GAME_LIFE_ACHIEVE_TAB_CLICK");
    public static final EasyTraceEvents GAME_LIFE_FOLLOW_CLICK = new EasyTraceEvents(
            17142, "小游戏个人中心", "点击", "GAME_LIFE_FOLLOW_CLICK");
    public static final EasyTraceEvents GAME_LIFE_COVER_CLICK = new EasyTraceEvents(
            17143, "小游戏个人中心", "点击", "GAME_LIFE_COVER_CLICK");
    public static final EasyTraceEvents GAME_LIFE_POST_CLICK = new EasyTraceEvents(
            17144, "小游戏个人中心", "点击", "GAME_LIFE_POST_CLICK");
}
