package com.zaltatro.framework.statistics.easytrace;

/**
 * Holder of trace event constants for accounts, chat, KTV and settings, in the style of
 * EasyTraceEvents2: each field is an EasyTraceEvents with its own id, area, action and label.
 */
public class EasyTraceCodes {

	/*
	 * account login exit
	 */
	public static final EasyTraceEvents ACCOUNT_LOGIN_EXIT = new EasyTraceEvents(
			10119, "登录", "统计", "ACCOUNT_LOGIN_EXIT");
	/*
	 * ad close dialog click
	 */
	public static final EasyTraceEvents AD_CLOSE_DIALOG_CLICK = new EasyTraceEvents(
			10120, "广告", "点击", "AD_CLOSE_DIALOG_CLICK");
	/*
	 * app start trace
	 */
	public static final EasyTraceEvents APP_START_TRACE = new EasyTraceEvents(
			10121, "通用", "统计", "APP_START_TRACE");
	/*
	 * bind local account
	 */
	public static final EasyTraceEvents BIND_LOCAL_ACCOUNT = new EasyTraceEvents(
			10122, "登录", "统计", "BIND_LOCAL_ACCOUNT");
	/*
	 * chat meet tip add
	 */
	public static final EasyTraceEvents CHAT_MEET_TIP_ADD = new EasyTraceEvents(
			10123, "私聊", "统计", "CHAT_MEET_TIP_ADD");
	/*
	 * chat meet tip expose
	 */
	public static final EasyTraceEvents CHAT_MEET_TIP_EXPOSE = new EasyTraceEvents(
			10124, "私聊", "曝光", "CHAT_MEET_TIP_EXPOSE");
	/*
	 * chat msg click
	 */
	public static final EasyTraceEvents CHAT_MSG_CLICK = new EasyTraceEvents(
			10125, "私聊", "点击", "CHAT_MSG_CLICK");
	/*
	 * chat quick reply send
	 */
	public static final EasyTraceEvents CHAT_QUICK_REPLY_SEND = new EasyTraceEvents(
			10126, "私聊", "统计", "CHAT_QUICK_REPLY_SEND");
	/*
	 * chat song click
	 */
	public static final EasyTraceEvents CHAT_SONG_CLICK = new EasyTraceEvents(
			10127, "私聊", "点击", "CHAT_SONG_CLICK");
	/*
	 * chat song msg click
	 */
	public static final EasyTraceEvents CHAT_SONG_MSG_CLICK = new EasyTraceEvents(
			10128, "私聊", "点击", "CHAT_SONG_MSG_CLICK");
	/*
	 * enter kroom success
	 */
	public static final EasyTraceEvents ENTER_KROOM_SUCCESS = new EasyTraceEvents(
			10129, "K房", "曝光", "ENTER_KROOM_SUCCESS");
	/*
	 * huawei push token
	 */
	public static final EasyTraceEvents HUAWEI_PUSH_TOKEN = new EasyTraceEvents(
			10130, "推送", "统计", "HUAWEI_PUSH_TOKEN");
	/*
	 * invoke trace
	 */
	public static final EasyTraceEvents INVOKE_TRACE = new EasyTraceEvents(
			10131, "通用", "统计", "INVOKE_TRACE");
	/*
	 * kingpk invite msg click
	 */
	public static final EasyTraceEvents KINGPK_INVITE_MSG_CLICK = new EasyTraceEvents(
			10132, "通讯录", "点击", "KINGPK_INVITE_MSG_CLICK");
	/*
	 * kingpk match success
	 */
	public static final EasyTraceEvents KINGPK_MATCH_SUCCESS = new EasyTraceEvents(
			10133, "PK", "统计", "KINGPK_MATCH_SUCCESS");
	/*
	 * kroom song data
	 */
	public static final EasyTraceEvents KROOM_SONG_DATA = new EasyTraceEvents(
			10134, "K房", "统计", "KROOM_SONG_DATA");
	/*
	 * ks verify success
	 */
	public static final EasyTraceEvents KS_VERIFY_SUCCESS = new EasyTraceEvents(
			10135, "登录", "统计", "KS_VERIFY_SUCCESS");
	/*
	 * ktv live enter
	 */
	public static final EasyTraceEvents KTV_LIVE_ENTER = new EasyTraceEvents(
			10136, "K歌", "曝光", "KTV_LIVE_ENTER");
	/*
	 * ktv live sing data
	 */
	public static final EasyTraceEvents KTV_LIVE_SING_DATA = new EasyTraceEvents(
			10137, "K歌", "统计", "KTV_LIVE_SING_DATA");
	/*
	 * ktv login
	 */
	public static final EasyTraceEvents KTV_LOGIN = new EasyTraceEvents(
			10138, "登录", "统计", "KTV_LOGIN");
	/*
	 * ktv record enter
	 */
	public static final EasyTraceEvents KTV_RECORD_ENTER = new EasyTraceEvents(
			10139, "K歌", "曝光", "KTV_RECORD_ENTER");
	/*
	 * location permission request
	 */
	public static final EasyTraceEvents LOCATION_PERMISSION_REQUEST = new EasyTraceEvents(
			10140, "位置", "统计", "LOCATION_PERMISSION_REQUEST");
	/*
	 * login page close
	 */
	public static final EasyTraceEvents LOGIN_PAGE_CLOSE = new EasyTraceEvents(
			10141, "登录", "曝光", "LOGIN_PAGE_CLOSE");
	/*
	 * login success
	 */
	public static final EasyTraceEvents LOGIN_SUCCESS = new EasyTraceEvents(
			10142, "登录", "统计", "LOGIN_SUCCESS");
	/*
	 * manual login failed
	 */
	public static final EasyTraceEvents MANUAL_LOGIN_FAILED = new EasyTraceEvents(
			10143, "登录", "统计", "MANUAL_LOGIN_FAILED");
	/*
	 * new user register
	 */
	public static final EasyTraceEvents NEW_USER_REGISTER = new EasyTraceEvents(
			10144, "登录", "统计", "NEW_USER_REGISTER");
	/*
	 * once per launch
	 */
	public static final EasyTraceEvents ONCE_PER_LAUNCH = new EasyTraceEvents(
			10145, "通用", "统计", "ONCE_PER_LAUNCH");
	/*
	 * one key login exit
	 */
	public static final EasyTraceEvents ONE_KEY_LOGIN_EXIT = new EasyTraceEvents(
			10146, "登录", "统计", "ONE_KEY_LOGIN_EXIT");
	/*
	 * other login type click
	 */
	public static final EasyTraceEvents OTHER_LOGIN_TYPE_CLICK = new EasyTraceEvents(
			10147, "登录", "点击", "OTHER_LOGIN_TYPE_CLICK");
	/*
	 * phone login exit
	 */
	public static final EasyTraceEvents PHONE_LOGIN_EXIT = new EasyTraceEvents(
			10148, "登录", "统计", "PHONE_LOGIN_EXIT");
	/*
	 * play opus
	 */
	public static final EasyTraceEvents PLAY_OPUS = new EasyTraceEvents(
			10149, "通用", "统计", "PLAY_OPUS");
	/*
	 * qq avatar changed
	 */
	public static final EasyTraceEvents QQ_AVATAR_CHANGED = new EasyTraceEvents(
			10150, "个人资料", "统计", "QQ_AVATAR_CHANGED");
	/*
	 * qq avatar from default
	 */
	public static final EasyTraceEvents QQ_AVATAR_FROM_DEFAULT = new EasyTraceEvents(
			10151, "个人资料", "统计", "QQ_AVATAR_FROM_DEFAULT");
	/*
	 * quick login fail
	 */
	public static final EasyTraceEvents QUICK_LOGIN_FAIL = new EasyTraceEvents(
			10152, "登录", "统计", "QUICK_LOGIN_FAIL");
	/*
	 * real name login success
	 */
	public static final EasyTraceEvents REAL_NAME_LOGIN_SUCCESS = new EasyTraceEvents(
			10153, "登录", "统计", "REAL_NAME_LOGIN_SUCCESS");
	/*
	 * real name verify cancel
	 */
	public static final EasyTraceEvents REAL_NAME_VERIFY_CANCEL = new EasyTraceEvents(
			10154, "登录", "统计", "REAL_NAME_VERIFY_CANCEL");
	/*
	 * real name verify show
	 */
	public static final EasyTraceEvents REAL_NAME_VERIFY_SHOW = new EasyTraceEvents(
			10155, "登录", "曝光", "REAL_NAME_VERIFY_SHOW");
	/*
	 * setting list click
	 */
	public static final EasyTraceEvents SETTING_LIST_CLICK = new EasyTraceEvents(
			10156, "设置", "点击", "SETTING_LIST_CLICK");
	/*
	 * setting switch click
	 */
	public static final EasyTraceEvents SETTING_SWITCH_CLICK = new EasyTraceEvents(
			10157, "设置", "点击", "SETTING_SWITCH_CLICK");
	/*
	 * singer pk match page view
	 */
	public static final EasyTraceEvents SINGER_PK_MATCH_PAGE_VIEW = new EasyTraceEvents(
			10158, "PK", "曝光", "SINGER_PK_MATCH_PAGE_VIEW");
	/*
	 * status bar lyric switch
	 */
	public static final EasyTraceEvents STATUS_BAR_LYRIC_SWITCH = new EasyTraceEvents(
			10159, "歌词", "统计", "STATUS_BAR_LYRIC_SWITCH");
	/*
	 * third login success
	 */
	public static final EasyTraceEvents THIRD_LOGIN_SUCCESS = new EasyTraceEvents(
			10160, "登录", "统计", "THIRD_LOGIN_SUCCESS");
	/*
	 * third register
	 */
	public static final EasyTraceEvents THIRD_REGISTER = new EasyTraceEvents(
			10161, "登录", "统计", "THIRD_REGISTER");
	/*
	 * ting comment local works
	 */
	public static final EasyTraceEvents TING_COMMENT_LOCAL_WORKS = new EasyTraceEvents(
			10162, "评论", "统计", "TING_COMMENT_LOCAL_WORKS");
	/*
	 * ting comment record
	 */
	public static final EasyTraceEvents TING_COMMENT_RECORD = new EasyTraceEvents(
			10163, "推荐", "统计", "TING_COMMENT_RECORD");
	/*
	 * update dialog click
	 */
	public static final EasyTraceEvents UPDATE_DIALOG_CLICK = new EasyTraceEvents(
			10164, "设置", "点击", "UPDATE_DIALOG_CLICK");
	/*
	 * update dialog show
	 */
	public static final EasyTraceEvents UPDATE_DIALOG_SHOW = new EasyTraceEvents(
			10165, "设置", "曝光", "UPDATE_DIALOG_SHOW");
	/*
	 * video comment
	 */
	public static final EasyTraceEvents VIDEO_COMMENT = new EasyTraceEvents(
			10166, "视频", "统计", "VIDEO_COMMENT");
	/*
	 * video like
	 */
	public static final EasyTraceEvents VIDEO_LIKE = new EasyTraceEvents(
			10167, "视频", "统计", "VIDEO_LIKE");
	/*
	 * video share
	 */
	public static final EasyTraceEvents VIDEO_SHARE = new EasyTraceEvents(
			10168, "视频", "统计", "VIDEO_SHARE");
	/*
	 * web upload video
	 */
	public static final EasyTraceEvents WEB_UPLOAD_VIDEO = new EasyTraceEvents(
			10169, "视频", "统计", "WEB_UPLOAD_VIDEO");
	/*
	 * weixin avatar changed
	 */
	public static final EasyTraceEvents WEIXIN_AVATAR_CHANGED = new EasyTraceEvents(
			10170, "个人资料", "统计", "WEIXIN_AVATAR_CHANGED");
	/*
	 * weixin avatar from default
	 */
	public static final EasyTraceEvents WEIXIN_AVATAR_FROM_DEFAULT = new EasyTraceEvents(
			10171, "个人资料", "统计", "WEIXIN_AVATAR_FROM_DEFAULT");
	/*
	 * accompany download channel
	 */
	public static final EasyTraceEvents accompanyDownloadChannel = new EasyTraceEvents(
			10172, "广告", "统计", "accompanyDownloadChannel");
	/*
	 * ai scan button click
	 */
	public static final EasyTraceEvents aiScanButtonClick = new EasyTraceEvents(
			10173, "扫描", "点击", "aiScanButtonClick");
	/*
	 * ai scan mode show
	 */
	public static final EasyTraceEvents aiScanModeShow = new EasyTraceEvents(
			10174, "扫描", "曝光", "aiScanModeShow");
	/*
	 * album song intercept dialog show
	 */
	public static final EasyTraceEvents albumSongInterceptDialogShow = new EasyTraceEvents(
			10175, "专辑", "曝光", "albumSongInterceptDialogShow");
	/*
	 * close click
	 */
	public static final EasyTraceEvents closeClick = new EasyTraceEvents(
			10176, "通用", "点击", "closeClick");
	/*
	 * h5 shortcut click
	 */
	public static final EasyTraceEvents h5ShortcutClick = new EasyTraceEvents(
			10177, "桌面", "点击", "h5ShortcutClick");
	/*
	 * login close
	 */
	public static final EasyTraceEvents loginClose = new EasyTraceEvents(
			10178, "登录", "统计", "loginClose");
	/*
	 * logout click
	 */
	public static final EasyTraceEvents logoutClick = new EasyTraceEvents(
			10179, "通用", "点击", "logoutClick");
	/*
	 * setting click
	 */
	public static final EasyTraceEvents settingClick = new EasyTraceEvents(
			10180, "设置", "点击", "settingClick");
	/*
	 * traffic download continue click
	 */
	public static final EasyTraceEvents trafficDownloadContinueClick = new EasyTraceEvents(
			10181, "流量", "点击", "trafficDownloadContinueClick");
	/*
	 * traffic download dialog show
	 */
	public static final EasyTraceEvents trafficDownloadDialogShow = new EasyTraceEvents(
			10182, "流量", "曝光", "trafficDownloadDialogShow");
	/*
	 * traffic play dialog show
	 */
	public static final EasyTraceEvents trafficPlayDialogShow = new EasyTraceEvents(
			10183, "流量", "曝光", "trafficPlayDialogShow");
	/*
	 * web page pay click
	 */
	public static final EasyTraceEvents WEB_PAY_CLICK = new EasyTraceEvents(
			10198, "付费相关", "点击", "WEB_PAY_CLICK");
}
