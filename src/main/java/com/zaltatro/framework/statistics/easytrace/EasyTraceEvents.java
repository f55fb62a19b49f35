package com.zaltatro.framework.statistics.easytrace;

import com.zaltatro.common.statistics.trace.BaseTraceEvent;

/**
 * A trace event and the holder of the app's common trace events. Each event has a numeric id (its
 * category), the area it belongs to, the action (点击, 曝光 or 统计) and a label. The action is
 * the event name; with fewer arguments the last string given is the event name. Ids are distinct
 * across this class, EasyTraceCodes and EasyTraceEvents2: search for an id before reusing it.
 */
public class EasyTraceEvents extends BaseTraceEvent {

	/*
	 * about check update click
	 */
	public static final EasyTraceEvents ABOUT_CHECK_UPDATE_CLICK = new EasyTraceEvents(
			10001, "关于", "点击", "ABOUT_CHECK_UPDATE_CLICK");
	/*
	 * about click
	 */
	public static final EasyTraceEvents ABOUT_CLICK = new EasyTraceEvents(
			10002, "关于", "点击", "ABOUT_CLICK");
	/*
	 * about guide click
	 */
	public static final EasyTraceEvents ABOUT_GUIDE_CLICK = new EasyTraceEvents(
			10003, "关于", "点击", "ABOUT_GUIDE_CLICK");
	/*
	 * add follow click
	 */
	public static final EasyTraceEvents ADD_FOLLOW_CLICK = new EasyTraceEvents(
			10004, "关注", "点击", "ADD_FOLLOW_CLICK");
	/*
	 * add friend click
	 */
	public static final EasyTraceEvents ADD_FRIEND_CLICK = new EasyTraceEvents(
			10005, "好友", "点击", "ADD_FRIEND_CLICK");
	/*
	 * album sv click user
	 */
	public static final EasyTraceEvents ALBUM_SV_CLICK_USER = new EasyTraceEvents(
			10006, "专辑", "点击", "ALBUM_SV_CLICK_USER");
	/*
	 * album sv like
	 */
	public static final EasyTraceEvents ALBUM_SV_LIKE = new EasyTraceEvents(
			10007, "专辑", "统计", "ALBUM_SV_LIKE");
	/*
	 * allow rcmd check
	 */
	public static final EasyTraceEvents ALLOW_RCMD_CHECK = new EasyTraceEvents(
			10008, "推荐", "统计", "ALLOW_RCMD_CHECK");
	/*
	 * bind source 1 success
	 */
	public static final EasyTraceEvents BIND_SOURCE_1_SUCCESS = new EasyTraceEvents(
			10009, "登录", "统计", "BIND_SOURCE_1_SUCCESS");
	/*
	 * bind source 3 success
	 */
	public static final EasyTraceEvents BIND_SOURCE_3_SUCCESS = new EasyTraceEvents(
			10010, "登录", "统计", "BIND_SOURCE_3_SUCCESS");
	/*
	 * bind wechat success
	 */
	public static final EasyTraceEvents BIND_WECHAT_SUCCESS = new EasyTraceEvents(
			10011, "私聊", "统计", "BIND_WECHAT_SUCCESS");
	/*
	 * category main page
	 */
	public static final EasyTraceEvents CATEGORY_MAIN_PAGE = new EasyTraceEvents(
			10012, "分类", "曝光", "CATEGORY_MAIN_PAGE");
	/*
	 * category sub page show
	 */
	public static final EasyTraceEvents CATEGORY_SUB_PAGE_SHOW = new EasyTraceEvents(
			10013, "分类", "曝光", "CATEGORY_SUB_PAGE_SHOW");
	/*
	 * category tab switch
	 */
	public static final EasyTraceEvents CATEGORY_TAB_SWITCH = new EasyTraceEvents(
			16702, "分类", "点击", "CATEGORY_TAB_SWITCH");
	/*
	 * free category tab switch
	 */
	public static final EasyTraceEvents FREE_CATEGORY_TAB_SWITCH = new EasyTraceEvents(
			16703, "限时免费", "点击", "FREE_CATEGORY_TAB_SWITCH");
	/*
	 * chat send count
	 */
	public static final EasyTraceEvents CHAT_SEND_COUNT = new EasyTraceEvents(
			10014, "私聊", "统计", "CHAT_SEND_COUNT");
	/*
	 * chat send summary
	 */
	public static final EasyTraceEvents CHAT_SEND_SUMMARY = new EasyTraceEvents(
			10015, "私聊", "统计", "CHAT_SEND_SUMMARY");
	/*
	 * check update click
	 */
	public static final EasyTraceEvents CHECK_UPDATE_CLICK = new EasyTraceEvents(
			10016, "设置", "点击", "CHECK_UPDATE_CLICK");
	/*
	 * clear cache click
	 */
	public static final EasyTraceEvents CLEAR_CACHE_CLICK = new EasyTraceEvents(
			10017, "设置", "点击", "CLEAR_CACHE_CLICK");
	/*
	 * clear mv cache
	 */
	public static final EasyTraceEvents CLEAR_MV_CACHE = new EasyTraceEvents(
			10018, "设置", "统计", "CLEAR_MV_CACHE");
	/*
	 * click avatar type 0
	 */
	public static final EasyTraceEvents CLICK_AVATAR_TYPE_0 = new EasyTraceEvents(
			10019, "个人资料", "点击", "CLICK_AVATAR_TYPE_0");
	/*
	 * click avatar type 1
	 */
	public static final EasyTraceEvents CLICK_AVATAR_TYPE_1 = new EasyTraceEvents(
			10020, "个人资料", "点击", "CLICK_AVATAR_TYPE_1");
	/*
	 * click avatar type 2
	 */
	public static final EasyTraceEvents CLICK_AVATAR_TYPE_2 = new EasyTraceEvents(
			10021, "个人资料", "点击", "CLICK_AVATAR_TYPE_2");
	/*
	 * click birthday
	 */
	public static final EasyTraceEvents CLICK_BIRTHDAY = new EasyTraceEvents(
			10022, "个人资料", "点击", "CLICK_BIRTHDAY");
	/*
	 * click desc
	 */
	public static final EasyTraceEvents CLICK_DESC = new EasyTraceEvents(
			10023, "通用", "点击", "CLICK_DESC");
	/*
	 * click follow
	 */
	public static final EasyTraceEvents CLICK_FOLLOW = new EasyTraceEvents(
			10024, "关注", "点击", "CLICK_FOLLOW");
	/*
	 * click follow list item
	 */
	public static final EasyTraceEvents CLICK_FOLLOW_LIST_ITEM = new EasyTraceEvents(
			10025, "关注", "点击", "CLICK_FOLLOW_LIST_ITEM");
	/*
	 * click grant contact permission
	 */
	public static final EasyTraceEvents CLICK_GRANT_CONTACT_PERMISSION = new EasyTraceEvents(
			10026, "通讯录", "点击", "CLICK_GRANT_CONTACT_PERMISSION");
	/*
	 * click interest
	 */
	public static final EasyTraceEvents CLICK_INTEREST = new EasyTraceEvents(
			10027, "个人资料", "点击", "CLICK_INTEREST");
	/*
	 * click job
	 */
	public static final EasyTraceEvents CLICK_JOB = new EasyTraceEvents(
			10028, "个人资料", "点击", "CLICK_JOB");
	/*
	 * click location
	 */
	public static final EasyTraceEvents CLICK_LOCATION = new EasyTraceEvents(
			10029, "位置", "点击", "CLICK_LOCATION");
	/*
	 * click location bar
	 */
	public static final EasyTraceEvents CLICK_LOCATION_BAR = new EasyTraceEvents(
			10030, "位置", "点击", "CLICK_LOCATION_BAR");
	/*
	 * click menu
	 */
	public static final EasyTraceEvents CLICK_MENU = new EasyTraceEvents(
			10031, "菜单", "点击", "CLICK_MENU");
	/*
	 * click menu item
	 */
	public static final EasyTraceEvents CLICK_MENU_ITEM = new EasyTraceEvents(
			10032, "菜单", "点击", "CLICK_MENU_ITEM");
	/*
	 * click new msg
	 */
	public static final EasyTraceEvents CLICK_NEW_MSG = new EasyTraceEvents(
			10033, "消息", "点击", "CLICK_NEW_MSG");
	/*
	 * click nickname type 0
	 */
	public static final EasyTraceEvents CLICK_NICKNAME_TYPE_0 = new EasyTraceEvents(
			10034, "个人资料", "点击", "CLICK_NICKNAME_TYPE_0");
	/*
	 * click nickname type 1
	 */
	public static final EasyTraceEvents CLICK_NICKNAME_TYPE_1 = new EasyTraceEvents(
			10035, "个人资料", "点击", "CLICK_NICKNAME_TYPE_1");
	/*
	 * click nickname type 2
	 */
	public static final EasyTraceEvents CLICK_NICKNAME_TYPE_2 = new EasyTraceEvents(
			10036, "个人资料", "点击", "CLICK_NICKNAME_TYPE_2");
	/*
	 * click search friend
	 */
	public static final EasyTraceEvents CLICK_SEARCH_FRIEND = new EasyTraceEvents(
			10037, "好友", "点击", "CLICK_SEARCH_FRIEND");
	/*
	 * click sex
	 */
	public static final EasyTraceEvents CLICK_SEX = new EasyTraceEvents(
			10038, "个人资料", "点击", "CLICK_SEX");
	/*
	 * click signature
	 */
	public static final EasyTraceEvents CLICK_SIGNATURE = new EasyTraceEvents(
			10039, "个人资料", "点击", "CLICK_SIGNATURE");
	/*
	 * click vip login
	 */
	public static final EasyTraceEvents CLICK_VIP_LOGIN = new EasyTraceEvents(
			10040, "VIP", "点击", "CLICK_VIP_LOGIN");
	/*
	 * close lockscreen lyric
	 */
	public static final EasyTraceEvents CLOSE_LOCKSCREEN_LYRIC = new EasyTraceEvents(
			10041, "歌词", "统计", "CLOSE_LOCKSCREEN_LYRIC");
	/*
	 * contact follow click
	 */
	public static final EasyTraceEvents CONTACT_FOLLOW_CLICK = new EasyTraceEvents(
			10042, "通讯录", "点击", "CONTACT_FOLLOW_CLICK");
	/*
	 * contribute advertise comment
	 */
	public static final EasyTraceEvents CONTRIBUTE_ADVERTISE_COMMENT = new EasyTraceEvents(
			10043, "投稿", "统计", "CONTRIBUTE_ADVERTISE_COMMENT");
	/*
	 * contribute buttonclcik
	 */
	public static final EasyTraceEvents CONTRIBUTE_BUTTONCLCIK = new EasyTraceEvents(
			10044, "投稿", "点击", "CONTRIBUTE_BUTTONCLCIK");
	/*
	 * contribute click buysvip
	 */
	public static final EasyTraceEvents CONTRIBUTE_CLICK_BUYSVIP = new EasyTraceEvents(
			10045, "投稿", "点击", "CONTRIBUTE_CLICK_BUYSVIP");
	/*
	 * contribute opus action
	 */
	public static final EasyTraceEvents CONTRIBUTE_OPUS_ACTION = new EasyTraceEvents(
			10046, "投稿", "统计", "CONTRIBUTE_OPUS_ACTION");
	/*
	 * contribute opus dialog show
	 */
	public static final EasyTraceEvents CONTRIBUTE_OPUS_DIALOG_SHOW = new EasyTraceEvents(
			10047, "投稿", "曝光", "CONTRIBUTE_OPUS_DIALOG_SHOW");
	/*
	 * contribute page enter
	 */
	public static final EasyTraceEvents CONTRIBUTE_PAGE_ENTER = new EasyTraceEvents(
			10048, "投稿", "曝光", "CONTRIBUTE_PAGE_ENTER");
	/*
	 * custom action
	 */
	public static final EasyTraceEvents CUSTOM_ACTION = new EasyTraceEvents(
			10049, "通用", "统计", "CUSTOM_ACTION");
	/*
	 * dynamic edit
	 */
	public static final EasyTraceEvents DYNAMIC_EDIT = new EasyTraceEvents(
			10050, "动态", "统计", "DYNAMIC_EDIT");
	/*
	 * es
	 */
	public static final EasyTraceEvents ES = new EasyTraceEvents(
			10051, "通用", "统计", "ES");
	/*
	 * ex func click
	 */
	public static final EasyTraceEvents EX_FUNC_CLICK = new EasyTraceEvents(
			10052, "通用", "点击", "EX_FUNC_CLICK");
	/*
	 * ex func expose
	 */
	public static final EasyTraceEvents EX_FUNC_EXPOSE = new EasyTraceEvents(
			10053, "通用", "曝光", "EX_FUNC_EXPOSE");
	/*
	 * feedback click
	 */
	public static final EasyTraceEvents FEEDBACK_CLICK = new EasyTraceEvents(
			10054, "设置", "点击", "FEEDBACK_CLICK");
	/*
	 * google play comment rate
	 */
	public static final EasyTraceEvents GOOGLE_PLAY_COMMENT_RATE = new EasyTraceEvents(
			10055, "评分", "统计", "GOOGLE_PLAY_COMMENT_RATE");
	/*
	 * google play comment refuse
	 */
	public static final EasyTraceEvents GOOGLE_PLAY_COMMENT_REFUSE = new EasyTraceEvents(
			10056, "评分", "统计", "GOOGLE_PLAY_COMMENT_REFUSE");
	/*
	 * google play comment show
	 */
	public static final EasyTraceEvents GOOGLE_PLAY_COMMENT_SHOW = new EasyTraceEvents(
			10057, "评分", "曝光", "GOOGLE_PLAY_COMMENT_SHOW");
	/*
	 * guide show
	 */
	public static final EasyTraceEvents GUIDE_SHOW = new EasyTraceEvents(
			10058, "引导", "曝光", "GUIDE_SHOW");
	/*
	 * guide skip
	 */
	public static final EasyTraceEvents GUIDE_SKIP = new EasyTraceEvents(
			10059, "引导", "统计", "GUIDE_SKIP");
	/*
	 * guide skip click
	 */
	public static final EasyTraceEvents GUIDE_SKIP_CLICK = new EasyTraceEvents(
			10060, "引导", "点击", "GUIDE_SKIP_CLICK");
	/*
	 * installed apps
	 */
	public static final EasyTraceEvents INSTALLED_APPS = new EasyTraceEvents(
			10061, "通用", "统计", "INSTALLED_APPS");
	/*
	 * invite contact page show
	 */
	public static final EasyTraceEvents INVITE_CONTACT_PAGE_SHOW = new EasyTraceEvents(
			10062, "通讯录", "曝光", "INVITE_CONTACT_PAGE_SHOW");
	/*
	 * invite contact sms click
	 */
	public static final EasyTraceEvents INVITE_CONTACT_SMS_CLICK = new EasyTraceEvents(
			10063, "通讯录", "点击", "INVITE_CONTACT_SMS_CLICK");
	/*
	 * letter index scroll
	 */
	public static final EasyTraceEvents LETTER_INDEX_SCROLL = new EasyTraceEvents(
			10064, "通用", "统计", "LETTER_INDEX_SCROLL");
	/*
	 * lock desktop lyric
	 */
	public static final EasyTraceEvents LOCK_DESKTOP_LYRIC = new EasyTraceEvents(
			10065, "歌词", "统计", "LOCK_DESKTOP_LYRIC");
	/*
	 * mv follow click
	 */
	public static final EasyTraceEvents MV_FOLLOW_CLICK = new EasyTraceEvents(
			10066, "关注", "点击", "MV_FOLLOW_CLICK");
	/*
	 * my friend add click
	 */
	public static final EasyTraceEvents MY_FRIEND_ADD_CLICK = new EasyTraceEvents(
			10067, "好友", "点击", "MY_FRIEND_ADD_CLICK");
	/*
	 * my friend button click
	 */
	public static final EasyTraceEvents MY_FRIEND_BUTTON_CLICK = new EasyTraceEvents(
			10068, "好友", "点击", "MY_FRIEND_BUTTON_CLICK");
	/*
	 * offline net type click
	 */
	public static final EasyTraceEvents OFFLINE_NET_TYPE_CLICK = new EasyTraceEvents(
			10069, "离线", "点击", "OFFLINE_NET_TYPE_CLICK");
	/*
	 * offline net type select first
	 */
	public static final EasyTraceEvents OFFLINE_NET_TYPE_SELECT_FIRST = new EasyTraceEvents(
			10070, "离线", "统计", "OFFLINE_NET_TYPE_SELECT_FIRST");
	/*
	 * offline net type select other
	 */
	public static final EasyTraceEvents OFFLINE_NET_TYPE_SELECT_OTHER = new EasyTraceEvents(
			10071, "离线", "统计", "OFFLINE_NET_TYPE_SELECT_OTHER");
	/*
	 * open lockscreen lyric
	 */
	public static final EasyTraceEvents OPEN_LOCKSCREEN_LYRIC = new EasyTraceEvents(
			10072, "歌词", "统计", "OPEN_LOCKSCREEN_LYRIC");
	/*
	 * popup login show
	 */
	public static final EasyTraceEvents POPUP_LOGIN_SHOW = new EasyTraceEvents(
			10073, "登录", "曝光", "POPUP_LOGIN_SHOW");
	/*
	 * program asset enter
	 */
	public static final EasyTraceEvents PROGRAM_ASSET_ENTER = new EasyTraceEvents(
			10074, "通用", "曝光", "PROGRAM_ASSET_ENTER");
	/*
	 * push click album
	 */
	public static final EasyTraceEvents PUSH_CLICK_ALBUM = new EasyTraceEvents(
			10075, "推送", "点击", "PUSH_CLICK_ALBUM");
	/*
	 * push click rank
	 */
	public static final EasyTraceEvents PUSH_CLICK_RANK = new EasyTraceEvents(
			10076, "推送", "点击", "PUSH_CLICK_RANK");
	/*
	 * push click resource
	 */
	public static final EasyTraceEvents PUSH_CLICK_RESOURCE = new EasyTraceEvents(
			10077, "推送", "点击", "PUSH_CLICK_RESOURCE");
	/*
	 * push click room
	 */
	public static final EasyTraceEvents PUSH_CLICK_ROOM = new EasyTraceEvents(
			10078, "推送", "点击", "PUSH_CLICK_ROOM");
	/*
	 * push click room direct
	 */
	public static final EasyTraceEvents PUSH_CLICK_ROOM_DIRECT = new EasyTraceEvents(
			10079, "推送", "点击", "PUSH_CLICK_ROOM_DIRECT");
	/*
	 * rb
	 */
	public static final EasyTraceEvents RB = new EasyTraceEvents(
			10080, "通用", "统计", "RB");
	/*
	 * recent play read failed
	 */
	public static final EasyTraceEvents RECENT_PLAY_READ_FAILED = new EasyTraceEvents(
			10081, "推荐", "统计", "RECENT_PLAY_READ_FAILED");
	/*
	 * recommend friend chat
	 */
	public static final EasyTraceEvents RECOMMEND_FRIEND_CHAT = new EasyTraceEvents(
			10082, "私聊", "统计", "RECOMMEND_FRIEND_CHAT");
	/*
	 * rec refresh result
	 */
	public static final EasyTraceEvents REC_REFRESH_RESULT = new EasyTraceEvents(
			10083, "推荐", "统计", "REC_REFRESH_RESULT");
	/*
	 * rec video play
	 */
	public static final EasyTraceEvents REC_VIDEO_PLAY = new EasyTraceEvents(
			10084, "视频", "统计", "REC_VIDEO_PLAY");
	/*
	 * resume playlist
	 */
	public static final EasyTraceEvents RESUME_PLAYLIST = new EasyTraceEvents(
			10085, "歌单", "统计", "RESUME_PLAYLIST");
	/*
	 * rm
	 */
	public static final EasyTraceEvents RM = new EasyTraceEvents(
			10086, "通用", "统计", "RM");
	/*
	 * rn
	 */
	public static final EasyTraceEvents RN = new EasyTraceEvents(
			10087, "通用", "统计", "RN");
	/*
	 * ro
	 */
	public static final EasyTraceEvents RO = new EasyTraceEvents(
			10088, "通用", "统计", "RO");
	/*
	 * scan multi result
	 */
	public static final EasyTraceEvents SCAN_MULTI_RESULT = new EasyTraceEvents(
			10089, "扫描", "统计", "SCAN_MULTI_RESULT");
	/*
	 * search bar click
	 */
	public static final EasyTraceEvents SEARCH_BAR_CLICK = new EasyTraceEvents(
			10090, "搜索", "点击", "SEARCH_BAR_CLICK");
	/*
	 * share
	 */
	public static final EasyTraceEvents SHARE = new EasyTraceEvents(
			10091, "分享", "统计", "SHARE");
	/*
	 * show new dynamic notice
	 */
	public static final EasyTraceEvents SHOW_NEW_DYNAMIC_NOTICE = new EasyTraceEvents(
			10092, "动态", "曝光", "SHOW_NEW_DYNAMIC_NOTICE");
	/*
	 * singer follow click
	 */
	public static final EasyTraceEvents SINGER_FOLLOW_CLICK = new EasyTraceEvents(
			10093, "关注", "点击", "SINGER_FOLLOW_CLICK");
	/*
	 * sound effect page
	 */
	public static final EasyTraceEvents SOUND_EFFECT_PAGE = new EasyTraceEvents(
			10094, "音效", "曝光", "SOUND_EFFECT_PAGE");
	/*
	 * status end
	 */
	public static final EasyTraceEvents STATUS_END = new EasyTraceEvents(
			10095, "状态", "统计", "STATUS_END");
	/*
	 * unlock desktop lyric
	 */
	public static final EasyTraceEvents UNLOCK_DESKTOP_LYRIC = new EasyTraceEvents(
			10096, "歌词", "统计", "UNLOCK_DESKTOP_LYRIC");
	/*
	 * vip tag album click
	 */
	public static final EasyTraceEvents VIP_TAG_ALBUM_CLICK = new EasyTraceEvents(
			10097, "VIP", "点击", "VIP_TAG_ALBUM_CLICK");
	/*
	 * wo free from dialog
	 */
	public static final EasyTraceEvents WO_FREE_FROM_DIALOG = new EasyTraceEvents(
			10098, "通用", "统计", "WO_FREE_FROM_DIALOG");
	/*
	 * about click
	 */
	public static final EasyTraceEvents aboutClick = new EasyTraceEvents(
			10099, "关于", "点击", "aboutClick");
	/*
	 * add friend follow click
	 */
	public static final EasyTraceEvents addFriendFollowClick = new EasyTraceEvents(
			10100, "好友", "点击", "addFriendFollowClick");
	/*
	 * add friend page show
	 */
	public static final EasyTraceEvents addFriendPageShow = new EasyTraceEvents(
			10101, "好友", "曝光", "addFriendPageShow");
	/*
	 * add friend search click
	 */
	public static final EasyTraceEvents addFriendSearchClick = new EasyTraceEvents(
			10102, "好友", "点击", "addFriendSearchClick");
	/*
	 * check update click
	 */
	public static final EasyTraceEvents checkUpdateClick = new EasyTraceEvents(
			10103, "设置", "点击", "checkUpdateClick");
	/*
	 * clear cache click
	 */
	public static final EasyTraceEvents clearCacheClick = new EasyTraceEvents(
			10104, "设置", "点击", "clearCacheClick");
	/*
	 * contact follow click
	 */
	public static final EasyTraceEvents contactFollowClick = new EasyTraceEvents(
			10105, "通讯录", "点击", "contactFollowClick");
	/*
	 * desktop lyric close
	 */
	public static final EasyTraceEvents desktopLyricClose = new EasyTraceEvents(
			10106, "歌词", "统计", "desktopLyricClose");
	/*
	 * desktop lyric open
	 */
	public static final EasyTraceEvents desktopLyricOpen = new EasyTraceEvents(
			10107, "歌词", "统计", "desktopLyricOpen");
	/*
	 * downloaded folder click
	 */
	public static final EasyTraceEvents downloadedFolderClick = new EasyTraceEvents(
			10108, "设置", "点击", "downloadedFolderClick");
	/*
	 * follow source click
	 */
	public static final EasyTraceEvents followSourceClick = new EasyTraceEvents(
			10109, "关注", "点击", "followSourceClick");
	/*
	 * follow source stat
	 */
	public static final EasyTraceEvents followSourceStat = new EasyTraceEvents(
			10110, "关注", "统计", "followSourceStat");
	/*
	 * friend list follow
	 */
	public static final EasyTraceEvents friendListFollow = new EasyTraceEvents(
			10111, "好友", "统计", "friendListFollow");
	/*
	 * invite contact page enter
	 */
	public static final EasyTraceEvents inviteContactPageEnter = new EasyTraceEvents(
			10112, "通讯录", "曝光", "inviteContactPageEnter");
	/*
	 * invite contact sms click
	 */
	public static final EasyTraceEvents inviteContactSmsClick = new EasyTraceEvents(
			10113, "通讯录", "点击", "inviteContactSmsClick");
	/*
	 * invite contacts click
	 */
	public static final EasyTraceEvents inviteContactsClick = new EasyTraceEvents(
			10114, "通讯录", "点击", "inviteContactsClick");
	/*
	 * liked playlist open
	 */
	public static final EasyTraceEvents likedPlaylistOpen = new EasyTraceEvents(
			10115, "歌单", "统计", "likedPlaylistOpen");
	/*
	 * only wifi close
	 */
	public static final EasyTraceEvents onlyWifiClose = new EasyTraceEvents(
			10116, "设置", "统计", "onlyWifiClose");
	/*
	 * only wifi open
	 */
	public static final EasyTraceEvents onlyWifiOpen = new EasyTraceEvents(
			10117, "设置", "统计", "onlyWifiOpen");
	/*
	 * quality setting click
	 */
	public static final EasyTraceEvents qualitySettingClick = new EasyTraceEvents(
			10118, "设置", "点击", "qualitySettingClick");
	/*
	 * talent (ting guest) page open from a web page
	 */
	public static final EasyTraceEvents TS = new EasyTraceEvents(
			10196, "达人", "点击", "TS");
	/*
	 * a web page's share (weibo multi share), fo = the shared link
	 */
	public static final EasyTraceEvents WEB_SHARE = new EasyTraceEvents(
			10197, "内嵌页", "分享", "WEB_SHARE");
	/*
	 * side menu: head tapped (signed in / not), main page head, setting and exit entries
	 */
	public static final EasyTraceEvents SLIDE_HEAD_LOGINED = new EasyTraceEvents(
			10198, "侧边栏", "点击", "SLIDE_HEAD_LOGINED");
	public static final EasyTraceEvents SLIDE_HEAD_UNLOGIN = new EasyTraceEvents(
			10199, "侧边栏", "点击", "SLIDE_HEAD_UNLOGIN");
	public static final EasyTraceEvents MAIN_HEAD_LOGINED = new EasyTraceEvents(
			10200, "首页", "点击", "MAIN_HEAD_LOGINED");
	public static final EasyTraceEvents MAIN_HEAD_UNLOGIN = new EasyTraceEvents(
			10201, "首页", "点击", "MAIN_HEAD_UNLOGIN");
	public static final EasyTraceEvents SLIDE_SETTING = new EasyTraceEvents(
			10202, "侧边栏", "点击", "SLIDE_SETTING");
	public static final EasyTraceEvents SLIDE_EXIT = new EasyTraceEvents(
			10203, "侧边栏", "点击", "SLIDE_EXIT");

	private final String area;
	private final String label;

	public EasyTraceEvents(int id, String eventName) {
		this(id, null, eventName, null);
	}

	public EasyTraceEvents(int id, String area, String eventName) {
		this(id, area, eventName, null);
	}

	public EasyTraceEvents(int id, String area, String action, String label) {
		super(id, action);
		this.area = area;
		this.label = label;
	}

	public String getArea() {
		return area;
	}

	public String getLabel() {
		return label;
	}
}
