package com.zaltatro.framework.statistics.easytrace;

/**
 * Holder of trace event constants for favourites, login, messages and purchased songs, in the
 * style of EasyTraceEvents2: each field is an EasyTraceEvents with its own id, area, action and
 * label.
 */
public class TraceEvents {

	/*
	 * dynamic add click
	 */
	public static final EasyTraceEvents DYNAMIC_ADD_CLICK = new EasyTraceEvents(
			10184, "动态", "点击", "DYNAMIC_ADD_CLICK");
	/*
	 * favorite success
	 */
	public static final EasyTraceEvents FAVORITE_SUCCESS = new EasyTraceEvents(
			10185, "收藏", "统计", "FAVORITE_SUCCESS");
	/*
	 * first login click
	 */
	public static final EasyTraceEvents FIRST_LOGIN_CLICK = new EasyTraceEvents(
			10186, "登录", "点击", "FIRST_LOGIN_CLICK");
	/*
	 * first register click
	 */
	public static final EasyTraceEvents FIRST_REGISTER_CLICK = new EasyTraceEvents(
			10187, "登录", "点击", "FIRST_REGISTER_CLICK");
	/*
	 * my asset song click
	 */
	public static final EasyTraceEvents MY_ASSET_SONG_CLICK = new EasyTraceEvents(
			10188, "已购音乐", "点击", "MY_ASSET_SONG_CLICK");
	/*
	 * my asset song download
	 */
	public static final EasyTraceEvents MY_ASSET_SONG_DOWNLOAD = new EasyTraceEvents(
			10189, "已购音乐", "点击", "MY_ASSET_SONG_DOWNLOAD");
	/*
	 * my asset song play later
	 */
	public static final EasyTraceEvents MY_ASSET_SONG_PLAY_LATER = new EasyTraceEvents(
			10190, "已购音乐", "点击", "MY_ASSET_SONG_PLAY_LATER");
	/*
	 * new msg tips click
	 */
	public static final EasyTraceEvents NEW_MSG_TIPS_CLICK = new EasyTraceEvents(
			10191, "消息", "点击", "NEW_MSG_TIPS_CLICK");
	/*
	 * new msg tips show
	 */
	public static final EasyTraceEvents NEW_MSG_TIPS_SHOW = new EasyTraceEvents(
			10192, "消息", "曝光", "NEW_MSG_TIPS_SHOW");
	/*
	 * phone pre auth
	 */
	public static final EasyTraceEvents PHONE_PRE_AUTH = new EasyTraceEvents(
			10193, "登录", "统计", "PHONE_PRE_AUTH");
	/*
	 * shortcut launch
	 */
	public static final EasyTraceEvents SHORTCUT_LAUNCH = new EasyTraceEvents(
			10194, "桌面", "统计", "SHORTCUT_LAUNCH");
	/*
	 * unfavorite success
	 */
	public static final EasyTraceEvents UNFAVORITE_SUCCESS = new EasyTraceEvents(
			10195, "收藏", "统计", "UNFAVORITE_SUCCESS");
}
