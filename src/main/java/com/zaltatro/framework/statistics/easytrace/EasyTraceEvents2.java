/*
 * Declares a catalogue of analytics event constants. Each field is a public static final
 * EasyTraceEvents, built once when the class is initialised, from an integer event code followed
 * by one to three text labels. Most commonly the labels are an area name, an action such as 点击
 * (click), 曝光 (exposure) or 统计 (statistic), and a detail label. The class has no methods, and its
 * protected constructor only passes 0 and null up to BaseTraceEvent, so the constants are read
 * statically without an instance. Codes are not unique across fields, and the role of each label
 * position shifts in the shorter forms, so each field's meaning rests on its own arguments rather
 * than on a fixed scheme.
 */
package com.zaltatro.framework.statistics.easytrace;

import com.zaltatro.common.statistics.trace.BaseTraceEvent;

/**
 * Extends BaseTraceEvent even though every field here is of the separate type EasyTraceEvents, so
 * the superclass is reached only through the protected constructor at the bottom; the constants
 * themselves need no instance of this class.
 */
public class EasyTraceEvents2 extends BaseTraceEvent {

	/*
	 * 锁屏真唱气泡展示量
	 */
	public static final EasyTraceEvents lockScreenBubbleShowcase = new EasyTraceEvents(
			12061, "真唱气泡", "曝光", "锁屏真唱展示量");

	/*
	 * 本地音乐真唱气泡展示量
	 */
	public static final EasyTraceEvents localKaraokeBubbleShowcase = new EasyTraceEvents(
			12062, "真唱气泡", "曝光", "本地音乐真唱展示量");

	/*
	 * 播放页真唱展示量
	 */
	public static final EasyTraceEvents playPageKaraokeBubbleShowcase = new EasyTraceEvents(
			12063, "真唱气泡", "曝光", "播放页真唱展示量");

	/*
	 * 个人页已发布歌单
	 */
	public static final EasyTraceEvents personalPagePublishedPlaylist = new EasyTraceEvents(
			12078, "个人中心", "点击", "个人页已发布歌单");

	/*
	 * 歌单tab投稿按钮
	 */
	public static final EasyTraceEvents songTabPlaylistSubmitClick = new EasyTraceEvents(
			12079, "乐库", "点击", "歌单tab投稿按钮");

	/*
	 * 消息中心歌单投稿
	 */
	public static final EasyTraceEvents messageCenterPlaylistSubmitExposure = new EasyTraceEvents(
			12099, "消息中心", "曝光", "歌单投稿");

	/*
	 * 消息中心歌单跳转
	 */
	public static final EasyTraceEvents messageCenterPlaylistJumpClick = new EasyTraceEvents(
			12098, "消息中心", "点击", "歌单跳转");

	/*
	 * 消息中心歌单投稿tag
	 */
	public static final EasyTraceEvents messageCenterPlaylistSubmitTagClick = new EasyTraceEvents(
			12097, "消息中心", "点击", "歌单投稿tag");

	/*
	 * MV播放页-真人直播
	 */
	public static final EasyTraceEvents mvPlayPageLiveExposure = new EasyTraceEvents(
			12197, "MV", "曝光", "MV播放页-真人直播");

	/*
	 * MV播放页-真人直播
	 */
	public static final EasyTraceEvents mvPlayPageLiveClick = new EasyTraceEvents(
			12196, "MV", "点击", "MV播放页-真人直播");

	/*
	 * 歌单关注
	 */
	public static final EasyTraceEvents playlistFollowExposure = new EasyTraceEvents(
			12821, "歌单", "关注");

	/*
	 * 点击歌单封面直接播放按钮
	 */
	public static final EasyTraceEvents playlistCoverDirectPlayClick = new EasyTraceEvents(
			12820, "歌单", "点击", "点击歌单封面直接播放按钮");

	/*
	 * 点击歌单封面
	 */
	public static final EasyTraceEvents playlistCoverClick = new EasyTraceEvents(
			12819, "歌单", "点击", "点击歌单封面");

	/*
	 * 歌单曝光
	 */
	public static final EasyTraceEvents playlistExposure = new EasyTraceEvents(
			12818, "歌单", "曝光", "歌单");

	/*
	 * 点击关注标签
	 */
	public static final EasyTraceEvents playlistFollowTagClick = new EasyTraceEvents(
			12817, "歌单", "点击", "点击关注标签");

	/*
	 * 歌单曝光
	 */
	public static final EasyTraceEvents playlistTabExposure = new EasyTraceEvents(
			12086, "歌单", "曝光", "歌单");

	/*
	 * 歌单达人-关注
	 */
	public static final EasyTraceEvents talentFollowClick = new EasyTraceEvents(
			12364, "歌单达人", "点击", "关注");

	/*
	 * 点击达人
	 */
	public static final EasyTraceEvents talentClick = new EasyTraceEvents(12399,
			"歌单达人", "点击");

	/*
	 * 歌单-歌单达人点击
	 */
	public static final EasyTraceEvents talentPlaylistClick = new EasyTraceEvents(
			12398, "歌单", "点击", "歌单达人");

	/*
	 * 歌单点击
	 */
	public static final EasyTraceEvents playlistClick = new EasyTraceEvents(
			12463, "歌单", "点击", "歌单");

	/**
	 * 歌单点击
	 */
	public static final EasyTraceEvents playlistSongTabClick = new EasyTraceEvents(
			12582, "歌单", "点击", "歌单");

	/**
	 * 歌单-点击歌单名称区域
	 */
	public static final EasyTraceEvents playlistNameAreaClick = new EasyTraceEvents(
			12658, "歌单", "点击", "点击歌单名称区域");

	/**
	 * 精选歌单曝光
	 */
	public static final EasyTraceEvents boutiquePlaylistExposure = new EasyTraceEvents(
			12661, "歌单", "曝光", "精选歌单曝光");

	/**
	 * 评论详情页面
	 */
	public static final EasyTraceEvents commentDetailExposure = new EasyTraceEvents(
			12102, "评论", "曝光", "评论详情页面");

	/**
	 * 话题汇聚页
	 */
	public static final EasyTraceEvents topicFeedExposure = new EasyTraceEvents(
			12102, "评论", "曝光", "话题汇聚页");

	/**
	 * 全部评论页面
	 */
	public static final EasyTraceEvents allCommentsExposure = new EasyTraceEvents(
			12101, "评论", "曝光", "全部评论页面");

	/**
	 * 话题
	 */
	public static final EasyTraceEvents topicClick = new EasyTraceEvents(12718,
			"评论", "点击", "话题");

	/**
	 * 评论页底部提问btn
	 */
	public static final EasyTraceEvents commentBottomAskBtnClick = new EasyTraceEvents(
			13019, "评论", "点击", "评论页底部提问btn");

	/**
	 * 键盘上方话题btn
	 */
	public static final EasyTraceEvents keyboardTopicBtnClick = new EasyTraceEvents(
			13020, "评论", "点击", "键盘上方话题btn");

	/**
	 * 键盘上方提问btn
	 */
	public static final EasyTraceEvents keyboardAskBtnClick = new EasyTraceEvents(
			13021, "评论", "点击", "键盘上方提问btn");

	/**
	 * 评论页底部发评论btn
	 */
	public static final EasyTraceEvents commentBottomPostBtnClick = new EasyTraceEvents(
			13018, "评论", "点击", "评论页底部发评论btn");

	/**
	 * 发话题
	 */
	public static final EasyTraceEvents postTopicClick = new EasyTraceEvents(
			13647, "评论", "点击", "发话题");

	/**
	 * 发图片
	 */
	public static final EasyTraceEvents postImageClick = new EasyTraceEvents(
			13648, "评论", "点击", "发图片");

	/**
	 * 达人榜
	 */
	public static final EasyTraceEvents talentRankClick = new EasyTraceEvents(
			13649, "评论", "点击", "达人榜");

	/**
	 * 长评发布页
	 */
	public static final EasyTraceEvents longCommentPublishExposure = new EasyTraceEvents(
			13434, "评论", "曝光", "长评发布页");

	/**
	 * 新软件启动
	 */
	public static final EasyTraceEvents newSoftwareStartup = new EasyTraceEvents(
			12119, "新软件启动");

	/**
	 * 查看歌手长介绍
	 */
	public static final EasyTraceEvents songCheatsIntroClick = new EasyTraceEvents(
			11550, "歌手", "点击", "查看歌手长介绍");

	/**
	 * 皮肤中心文字链曝光
	 */
	public static final EasyTraceEvents skinCenterTextChainExposure = new EasyTraceEvents(
			11570, "皮肤中心", "曝光", "皮肤中心-文字链");

	/**
	 * 皮肤中心闪屏曝光
	 */
	public static final EasyTraceEvents skinCenterFlashExposure = new EasyTraceEvents(
			11569, "皮肤中心", "曝光", "皮肤中心-闪屏");

	/**
	 * 本地app曝光
	 */
	public static final EasyTraceEvents localAppExposure = new EasyTraceEvents(
			12107, "其他", "曝光", "本地app");

	/**
	 * 内嵌页调起第三方应用统计
	 */
	public static final EasyTraceEvents adInnerPageThirdPartyStat = new EasyTraceEvents(
			12121, "广告", "统计", "内嵌页调起第三方应用");

	/**
	 * 首页-指引弹窗------ 我知道了
	 */
	public static final EasyTraceEvents firstRunGuideOk = new EasyTraceEvents(
			12129, "首页-指引弹窗", "点击", "我知道了");

	/**
	 * 歌词报错提交成功
	 */
	public static final EasyTraceEvents lyricErrorSubmitStat = new EasyTraceEvents(
			12066, "歌词", "统计", "歌词报错提交成功");

	/**
	 * 下拉新的通讯录好友
	 */
	public static final EasyTraceEvents pullNewCallRecordFriendClick = new EasyTraceEvents(
			12156, "好友关系", "点击", "下拉新的通讯录好友");

	/**
	 * 上传新的通讯录联系人
	 */
	public static final EasyTraceEvents friendUploadContactClick = new EasyTraceEvents(
			12155, "好友关系", "点击", "上传新的通讯录联系人");

	/**
	 * 首次匹配通讯录
	 */
	public static final EasyTraceEvents friendFirstMatchClick = new EasyTraceEvents(
			12154, "好友关系", "点击", "首次匹配通讯录");

	/**
	 * 相关专辑更多
	 */
	public static final EasyTraceEvents relatedAlbumMoreClick = new EasyTraceEvents(
			12199, "相关专辑", "点击", "更多");

	/**
	 * 搜索结果-歌单曝光
	 */
	public static final EasyTraceEvents searchPlaylistExposure = new EasyTraceEvents(
			12357, "搜索", "曝光", "歌单曝光");

	/**
	 * 搜索结果-单曲曝光
	 */
	public static final EasyTraceEvents searchSongExposure = new EasyTraceEvents(
			13403, "搜索", "曝光", "单曲曝光");

	/**
	 * 搜索单曲tab页-单曲列表曝光
	 */
	public static final EasyTraceEvents searchSongTabExposure = new EasyTraceEvents(
			14124, "搜索单曲tab页", "曝光", "单曲列表曝光");

	/**
	 * 评论详情页停留时长
	 */
	public static final EasyTraceEvents commentDetailStayDuration = new EasyTraceEvents(
			12180, "评论", "统计", "评论详情页停留时长");

	/**
	 * 话题汇聚页停留时长
	 */
	public static final EasyTraceEvents topicFeedStayDuration = new EasyTraceEvents(
			12180, "评论", "统计", "话题汇聚页停留时长");

	/**
	 * 全部评论页停留时长
	 */
	public static final EasyTraceEvents allCommentsStayDuration = new EasyTraceEvents(
			12179, "评论", "统计", "全部评论页停留时长");

	/**
	 * 广告闪屏曝光
	 */
	public static final EasyTraceEvents adFlashExposure = new EasyTraceEvents(
			12201, "广告", "曝光", "闪屏");

	/**
	 * 本地音乐模块停留时长
	 */
	public static final EasyTraceEvents localMusicStayDuration = new EasyTraceEvents(
			12293, "本地音乐", "统计", "本地音乐模块停留时长");

	/**
	 * 歌单收藏模块停留时长
	 */
	public static final EasyTraceEvents playlistCollectStayDuration = new EasyTraceEvents(
			12294, "歌单收藏", "统计", "歌单收藏模块停留时长");

	/**
	 * 下载管理模块停留时长
	 */
	public static final EasyTraceEvents downloadManageStayDuration = new EasyTraceEvents(
			12295, "下载管理", "统计", "下载管理模块停留时长");

	/**
	 * 最近播放模块停留时长
	 */
	public static final EasyTraceEvents recentPlayStayDuration = new EasyTraceEvents(
			12296, "最近播放", "统计", "最近播放模块停留时长");

	/**
	 * 全部页面停留时长
	 */
	public static final EasyTraceEvents allPagesStayDuration = new EasyTraceEvents(
			12297, "全部", "统计", "所有页面停留时长");

	/**
	 * 语音闪屏曝光
	 */
	public static final EasyTraceEvents voiceFlashExposure = new EasyTraceEvents(
			11610, "闪屏", "曝光", "语音闪屏");

	/**
	 * 闪屏点击
	 */
	public static final EasyTraceEvents flashClick = new EasyTraceEvents(11611,
			"闪屏", "点击", "闪屏");

	/**
	 * 闪屏点击量
	 */
	public static final EasyTraceEvents flashClickCount = new EasyTraceEvents(
			14287, "闪屏", "点击", "闪屏点击量");

	/**
	 * 点击下载管理
	 */
	public static final EasyTraceEvents downloadManageClickPay = new EasyTraceEvents(
			12304, "付费相关", "曝光", "点击下载管理");

	/**
	 * 启动本地列表
	 */
	public static final EasyTraceEvents localListStartPay = new EasyTraceEvents(
			12303, "付费相关", "曝光", "启动本地列表");

	/**
	 * Music-circle click with code 12305, where the area label and the detail label are the same
	 * text, 音乐圈; the avatar click declared next uses the following code, 12306.
	 */
	public static final EasyTraceEvents musicCircleClick = new EasyTraceEvents(
			12305, "音乐圈", "点击", "音乐圈");

	/**
	 * Avatar (头像) click inside the music circle, code 12306; musicCircleClickNoName further down
	 * reuses 12306, so the two can only be told apart by their labels.
	 */
	public static final EasyTraceEvents musicCircleHeadClick = new EasyTraceEvents(
			12306, "音乐圈", "点击", "头像");

	/**
	 * Click on 添加好友 (add friend) in the music circle, code 12345, in the usual area / action /
	 * detail order.
	 */
	public static final EasyTraceEvents musicCircleAddFriendClick = new EasyTraceEvents(
			12345, "音乐圈", "点击", "添加好友");

	/**
	 * Follow click (关注) with code 12364, the same code, action and detail as talentFollowClick;
	 * only the area label differs (音乐圈 here, 歌单达人 there).
	 */
	public static final EasyTraceEvents musicCircleFollowClick = new EasyTraceEvents(
			12364, "音乐圈", "点击", "关注");

	/*
	 * 定位弹窗
	 */
	public static final EasyTraceEvents locationGuideDialog = new EasyTraceEvents(
			12363, "音乐圈", "弹窗", "定位引导弹窗");

	/*
	 *清除地理位置 
	 */
	public static final EasyTraceEvents clearLocationClick = new EasyTraceEvents(
			12362, "音乐圈", "点击", "清除地理位置");

	/**
	 * Built with the two-label constructor: an empty string as area and 点击 as action, with no
	 * detail label, under code 12306, which is shared with musicCircleHeadClick; the empty string
	 * here is distinct from the null area passed for playlistInnerUserAccountClick.
	 */
	public static final EasyTraceEvents musicCircleClickNoName = new EasyTraceEvents(
			12306, "", "点击");
	/**
	 * 音乐圈点赞
	 */
	public static final EasyTraceEvents musicCirclePraiseClick = new EasyTraceEvents(
			12515, "音乐圈", "点击", "点赞");

	/**
	 * 播放全部
	 */
	public static final EasyTraceEvents musicCirclePlayAllClick = new EasyTraceEvents(
			12516, "音乐圈", "点击", "全部播放");
	/**
	 * 主页-动态
	 */
	public static final EasyTraceEvents musicCircleHomeDynamicExposure = new EasyTraceEvents(
			13651, "音乐圈", "曝光", "主页-动态");

	/**
	 * 关注可能认识的人
	 */
	public static final EasyTraceEvents musicCircleKnownPeopleClick = new EasyTraceEvents(
			13652, "音乐圈", "点击", "关注可能认识的人");
	/**
	 * 播放全部
	 */
	public static final EasyTraceEvents musicCirclePlayAllClick2 = new EasyTraceEvents(
			13653, "音乐圈", "点击", "全部播放");
	/**
	 * 消息列表
	 */
	public static final EasyTraceEvents musicCircleMessageListClick = new EasyTraceEvents(
			12517, "音乐圈", "点击", "消息列表");

	/**
	 * 消息提醒
	 */
	public static final EasyTraceEvents musicCircleMessageRemindClick = new EasyTraceEvents(
			12518, "音乐圈", "点击", "消息提醒");

	/**
	 * 点赞列表
	 */
	public static final EasyTraceEvents musicCirclePraiseListClick = new EasyTraceEvents(
			12519, "音乐圈", "点击", "点赞列表");

	/**
	 * 评论列表
	 */
	public static final EasyTraceEvents musicCircleCommentListClick = new EasyTraceEvents(
			12520, "音乐圈", "点击", "评论列表");

	/**
	 * 不看ta的动态
	 */
	public static final EasyTraceEvents musicCircleIgnoreTaDynamicClick = new EasyTraceEvents(
			12522, "音乐圈", "点击", "不看ta的动态");

	/**
	 * 确定清除位置信息
	 */
	public static final EasyTraceEvents musicCircleClearLocationConfirmClick = new EasyTraceEvents(
			12521, "音乐圈", "点击", "确定清除位置信息");

	/**
	 * 发布评论
	 */
	public static final EasyTraceEvents musicCirclePostCommentClick = new EasyTraceEvents(
			12170, "音乐圈", "点击", "发布评论");

	/**
	 * 发布回复
	 */
	public static final EasyTraceEvents musicCirclePostReplyClick = new EasyTraceEvents(
			11538, "音乐圈", "点击", "发布回复");

	/**
	 * 音乐圈关注
	 */
	public static final EasyTraceEvents musicCircleFollowExposure = new EasyTraceEvents(
			12481, "音乐圈", "关注");
	
	/**
	 * 评论举报弹窗
	 */
	public static final EasyTraceEvents musicCircleReportDialogExposure = new EasyTraceEvents(
			12523, "音乐圈", "曝光", "评论举报弹窗");
	/**
	 * 相关推荐头像点击次数 12629
	 */
	public static final EasyTraceEvents musicCircleRecommendHeadClickCount = new EasyTraceEvents(
			12629, "音乐圈", "点击", "相关推荐头像点击次数");
	/**
	 * 相关推荐点击关注次数 12628
	 */
	public static final EasyTraceEvents musicCircleRecommendFollowClickCount = new EasyTraceEvents(
			12628, "音乐圈", "点击", "相关推荐点击关注次数");
	/**
	 * 相关推荐模块曝光次数 12627
	 */
	public static final EasyTraceEvents musicCircleRecommendExposureCount = new EasyTraceEvents(
			12627, "音乐圈", "曝光", "相关推荐模块曝光次数");
	/**
	 * 音乐圈详情页 12764
	 */
	public static final EasyTraceEvents musicCircleDetailExposure = new EasyTraceEvents(
			12764, "音乐圈", "曝光", "音乐圈详情页");
	/**
	 * 音乐圈详情页关注tab 12765
	 */
	public static final EasyTraceEvents musicCircleFollowTabClick = new EasyTraceEvents(
			12765, "音乐圈", "点击", "关注tab");
	
	/**
	 * 音乐圈详情页推荐tab 12763
	 */
	public static final EasyTraceEvents musicCircleRecommendTabClick = new EasyTraceEvents(
			12763, "音乐圈", "点击", "推荐tab");
	/**
	 * 音乐圈详情页关注或取消关注btn 12762
	 */
	public static final EasyTraceEvents musicCircleFollowOrUnfollowBtnClick = new EasyTraceEvents(
			12762, "音乐圈", "点击", "关注或取消关注btn");
	/**
	 * 音乐圈点赞或取消点赞btn 13165
	 */
	public static final EasyTraceEvents musicCirclePraiseToggleBtnClick = new EasyTraceEvents(
			13165, "音乐圈", "点击", "点赞或取消点赞btn");
	/**
	 * 音乐圈播放
	 */
	public static final EasyTraceEvents musicCirclePlayClick = new EasyTraceEvents(
			13171, "音乐圈", "点击", "音乐圈播放");
	/**
	 * 音乐圈详情页收藏或取消收藏btn 12761
	 */
	public static final EasyTraceEvents musicCircleCollectToggleBtnClick = new EasyTraceEvents(
			12761, "音乐圈", "点击", "收藏或取消收藏btn");
	/**
	 * 音乐圈详情页不感兴趣btn 12760
	 */
	public static final EasyTraceEvents musicCircleNotInterestedBtnClick = new EasyTraceEvents(
			12760, "音乐圈", "点击", "不感兴趣btn");
	/**
	 * 音乐圈详情页下拉更新歌曲列表 12759
	 */
	public static final EasyTraceEvents musicCirclePullRefreshSongListClick = new EasyTraceEvents(
			12759, "音乐圈", "点击", "下拉更新歌曲列表");
	/**
	 * 登录banner提示
	 */
	public static final EasyTraceEvents loginBannerExposure = new EasyTraceEvents(
			12828, "音乐圈", "曝光", "登录banner提示");
	/**
	 * banner提示的登录入口
	 */
	public static final EasyTraceEvents loginBannerEntryClick = new EasyTraceEvents(
			12827, "音乐圈", "点击", "banner提示的登录入口");
	/**
	 * 关闭登录banner提示
	 */
	public static final EasyTraceEvents closeLoginBannerClick = new EasyTraceEvents(
			12826, "音乐圈", "点击", "关闭登录banner提示");
	/**
	 * 音乐圈达人动态
	 */
	public static final EasyTraceEvents musicCircleTalentDynamicExposure = new EasyTraceEvents(
			13154, "音乐圈", "曝光", "音乐圈达人动态");
	/**
	 * 可能认识的人
	 */
	public static final EasyTraceEvents possiblyKnownPeopleExposure = new EasyTraceEvents(
			13712, "音乐圈", "曝光", "可能认识的人");
	/**
	 * 歌手-排行榜-飙升
	 */
	public static final EasyTraceEvents songsRankRiseClick = new EasyTraceEvents(
			12220, "歌手-排行榜", "点击", "飙升");
	/**
	 * 排行榜-热门
	 */
	public static final EasyTraceEvents songsRankHotClick = new EasyTraceEvents(
			12221, "歌手-排行榜", "点击", "热门");
	/**
	 * 歌手分类
	 */
	public static final EasyTraceEvents songsCategoryClick = new EasyTraceEvents(
			12219, "歌手","点击","歌手分类");
	/**
	 * 乐库-MV-全部分类
	 */
	public static final EasyTraceEvents musicLibMVAllCategoriesClick = new EasyTraceEvents(
			12218, "乐库-MV", "点击", "全部分类");
	/**
	 * 乐库-热门歌单点击更多
	 */
	public static final EasyTraceEvents musicLibHotPlaylistMoreClick = new EasyTraceEvents(
			12217, "乐库-热门歌单", "点击", "更多");
	/**
	 * 乐库-分类tab
	 */
	public static final EasyTraceEvents musicLibCategoryTabClick = new EasyTraceEvents(
			12216, "乐库", "点击", "分类tab");
	
	/**
	 * 个人资料-设置/修改备注名
	 */
	public static final EasyTraceEvents friendRemarkSettingClick = new EasyTraceEvents(12312,"好友关系","点击","个人资料-设置/修改备注名");
	
	/**
	 * 设置备注名成功-初次主动设置
	 */
	public static final EasyTraceEvents remarkSetSuccessFirstClick = new EasyTraceEvents(12313,"好友关系","点击","设置备注名成功-初次主动设置");
	
	/**
	 * 修改备注名成功
	 */
	public static final EasyTraceEvents remarkModifySuccess = new EasyTraceEvents(12314,"好友关系","点击","修改备注名成功");
	
	/**
	 * 设置备注名成功-通讯录自动设置
	 */
	public static final EasyTraceEvents remarkAutoSetSuccessClick = new EasyTraceEvents(12315,"好友关系","点击","设置备注名成功-通讯录自动设置");
	
	/**
	 * 我的好友-设置/修改备注名
	 */
	public static final EasyTraceEvents myFriendRemarkClick = new EasyTraceEvents(12316,"好友关系","点击","我的好友-设置/修改备注名");
	
	/**
	 * 设置备注名成功-通讯录自动设置-修改按钮
	 */
	public static final EasyTraceEvents contactFriendAvatarClick = new EasyTraceEvents(16661,"好友关系","点击","通讯录好友-头像");
	/**
	 * The Javadoc text placed above contactFriendAvatarClick matches this field's detail label,
	 * while that field (code 16661) records the contact-friend avatar; code 12317 continues the
	 * remark-name series 12312 to 12316.
	 */
	public static final EasyTraceEvents remarkAutoSetModifyBtnClick = new EasyTraceEvents(12317,"好友关系","点击","设置备注名成功-通讯录自动设置-修改按钮");
	
	/**
	 * 评论用户昵称
	 */
	public static final EasyTraceEvents commentUserNameClick = new EasyTraceEvents(12331,"评论","点击","评论用户昵称");
	/**
	 * 设置 12320
	 */
	public static final EasyTraceEvents settingsClick = new EasyTraceEvents(12320,"设置","点击");
	/**
	 * 个人中心评论页停留时长
	 */
	public static final EasyTraceEvents personalCenterCommentStayDuration = new EasyTraceEvents(12333,"评论","统计","个人中心评论页停留时长");
	
	/**
	 * 评论分享
	 */
	public static final EasyTraceEvents commentShareClick = new EasyTraceEvents(12318,"评论","分享");
	/**
	 * 分享-拉起客户端曝光
	 */
	public static final EasyTraceEvents pullClientShareExposure = new EasyTraceEvents(12334,"分享","曝光","拉起客户端");
	
	/**
	 * 歌单随机播放点击
	 */
	public static final EasyTraceEvents randomPlayClick = new EasyTraceEvents(12391,"歌单","点击","随机播放");
	
	/**
	 * 播放私人FM
	 */
	public static final EasyTraceEvents privateFMPlayClick = new EasyTraceEvents(12350,"私人FM","点击","播放私人FM");
	/**
	 * 私人FM-删除推荐源歌曲
	 */
	public static final EasyTraceEvents privateFMDeleteRecommendClick = new EasyTraceEvents(12402,"私人FM","点击","删除推荐源歌曲");
	/**
	 * 私人FM-添加到自定义推荐源
	 */
	public static final EasyTraceEvents privateFMAddRecommendClick = new EasyTraceEvents(12401,"私人FM","点击","添加到自定义推荐源");
	/**
	 * 私人FM-进入高潮模式
	 */
	public static final EasyTraceEvents privateFMEnterHighTideClick = new EasyTraceEvents(12440,"私人FM","点击","进入高潮模式");
	/**
	 * Click for leaving the climax mode (退出高潮模式) in private FM; its code 12439 is one lower than
	 * the entry click 12440 declared just above.
	 */
	public static final EasyTraceEvents privateFMExitHighTideClick = new EasyTraceEvents(12439,"私人FM","点击","退出高潮模式");
	
	/**
	 * Click on the recommendation-source settings (推荐源设置) in private FM, code 12577, separate from
	 * the add and delete source clicks 12401 and 12402.
	 */
	public static final EasyTraceEvents privateFMRecommendSettingClick = new EasyTraceEvents(12577,"私人FM","点击","推荐源设置");
	
	/**
	 * Click for entering the add-recommendation-source screen, code 12600; together with 12401,
	 * 12402 and 12577 these cover editing the private FM sources.
	 */
	public static final EasyTraceEvents privateFMEnterAddRecommendClick = new EasyTraceEvents(12600,"私人FM","点击","进入添加推荐源");
	
	/**
	 * Search statistic built with two labels only, area 搜索 and action 统计, so it carries no detail
	 * label, unlike most statistics in this class.
	 */
	public static final EasyTraceEvents searchStatistic = new EasyTraceEvents(12348,"搜索","统计");
	/**
	 * Music-library statistic with the same two-label shape as searchStatistic and the next code,
	 * 12349.
	 */
	public static final EasyTraceEvents musicLibStatistic = new EasyTraceEvents(12349,"乐库","统计");
	
	/**
	 * 闪屏视频解析结果
	 */
	public static final EasyTraceEvents flashVideoAnalysisResult = new EasyTraceEvents(12414,"广告","统计","闪屏视频解析结果");
	
	/**
	 * 意见反馈FAQ点击量
	 */
	public static final EasyTraceEvents feedbackFaqClick = new EasyTraceEvents(12475,"意见反馈-FAQ点击量","点击","FAQ点击量");
	
	/*
	 * 点击歌词制作入口
	 */
	public static final EasyTraceEvents lyricCreateClick = new EasyTraceEvents(12413,"歌词","点击","歌词制作");
	/*
	 * 退出歌词制作
	 */
	public static final EasyTraceEvents lyricExitCreateClick = new EasyTraceEvents(12410,"歌词","点击","退出歌词制作");
	/*
	 * 歌词制作页展现量
	 */
	public static final EasyTraceEvents lyricCreatePageExposure = new EasyTraceEvents(12425,"歌词","曝光","歌词制作页曝光");
	/*
	 * 点击打节奏
	 */
	public static final EasyTraceEvents lyricTapRhythmClick = new EasyTraceEvents(12496,"歌词","点击","点击打节奏按钮");
	/*
	 * 点击播放
	 */
	public static final EasyTraceEvents	lyricPlayBtnClick = new EasyTraceEvents(12497,"歌词","点击","歌词制作工具-点击播放按钮");
	/*
	 * 点击上传歌词
	 */
	public static final EasyTraceEvents	lyricUploadClick = new EasyTraceEvents(12498,"歌词","点击","点击上传歌词");
	/*
	 * 点击继续完成
	 */
	public static final EasyTraceEvents	lyricContinueClick = new EasyTraceEvents(12499,"歌词","点击","点击继续完成");
	/*
	 * 点击歌手歌曲信息编辑
	 */
	public static final EasyTraceEvents	lyricEditSongInfoClick = new EasyTraceEvents(12500,"歌词","点击","点击歌手歌曲信息编辑");
	/*
	 * 点击预览按钮
	 */
	public static final EasyTraceEvents lyricPreviewClick = new EasyTraceEvents(12501, "歌词", "点击", "点击预览按钮");
	/*
	 * 点击编辑按钮
	 */
	public static final EasyTraceEvents lyricEditBtnClick = new EasyTraceEvents(12502, "歌词", "点击", "点击编辑按钮");
	/**
	 *敲打节奏页-滑动操作
	 */
	public static final EasyTraceEvents lyricSlideStat = new EasyTraceEvents(12533,"歌词","统计","敲打节奏页-滑动操作");
	/*
	 * 点击返回修改
	 */
	public static final EasyTraceEvents	lyricReturnEditClick = new EasyTraceEvents(12535,"歌词","点击","点击返回修改");	
	/**
	 * 歌词改错按钮点击 13051
	 */
	public static final EasyTraceEvents lyricErrorCorrectionClick = new EasyTraceEvents(13051,"歌词改错","点击","歌词改错按钮点击");
	/**
	 * 歌词改错页面曝光
	 */
	public static final EasyTraceEvents lyricErrorCorrectionExposure = new EasyTraceEvents(13050,"歌词改错","曝光","歌词改错页面曝光");
	
	/**
	 * 点击查看歌词教程 13101
	 */
	public static final EasyTraceEvents lyricCreateTutorialClick = new EasyTraceEvents(13101,"歌词制作","点击","点击查看歌词教程");
	/**
	 * 歌词制作--删除我制作的歌词 13422
	 */
	public static final EasyTraceEvents lyricDeleteFromMyWorks = new EasyTraceEvents(13422,"歌词制作","点击","我制作页-删除歌词");
	/**
	 * 歌词制作--上传审核说明 13421
	 */
	public static final EasyTraceEvents lyricUploadAuditClick = new EasyTraceEvents(13421,"歌词制作","点击","歌词上传审核说明");
	/**
	 * 歌词制作--上传歌词-弹窗 13420
	 */
	public static final EasyTraceEvents lyricUploadPopupClick = new EasyTraceEvents(13420,"歌词制作","点击","上传歌词-弹窗");
	
	/**
	 * 歌词制作-倍速播放 13419
	 */
	public static final EasyTraceEvents speedPlayClick = new EasyTraceEvents(13419,"歌词制作","点击","倍速播放");
	
	/**
	 * 歌词制作-删除歌词 13676
	 */
	public static final EasyTraceEvents lyricDeleteClick = new EasyTraceEvents(13676,"歌词制作","点击","删除歌词");
	/**
	 * 修改本行歌词 13675
	 */
	public static final EasyTraceEvents lyricEditLineClick = new EasyTraceEvents(13675,"歌词制作","点击","修改本行歌词");
	/**
	 * 歌词时长过短提示
	 */
	public static final EasyTraceEvents lyricTooShortPrompt = new EasyTraceEvents(13839,"歌词制作","点击","歌词时长过短提示框");
	/**
	 * 进入魔眼
	 */
	public static final EasyTraceEvents localMusicEnterDevil = new EasyTraceEvents(12367,"本地音乐","点击","进入魔眼");
	
	/**
	 * 魔眼-单曲tab
	 */
	public static final EasyTraceEvents devilEyeSingleTabClick = new EasyTraceEvents(12368,"本地音乐","点击","魔眼-单曲tab");
	/**
	 * 魔眼-歌手tab
	 */
	public static final EasyTraceEvents devilEyeSongTabClick = new EasyTraceEvents(12369,"本地音乐","点击","魔眼-歌手tab");
	/**
	 * 魔眼-专辑tab
	 */
	public static final EasyTraceEvents devilEyeAlbumTabClick = new EasyTraceEvents(12370,"本地音乐","点击","魔眼-专辑tab");
	/**
	 * 魔眼-文件夹tab
	 */
	public static final EasyTraceEvents devilEyeFolderTabClick = new EasyTraceEvents(12371,"本地音乐","点击","魔眼-文件夹tab");
	/**
	 * 魔眼-年代tab
	 */
	public static final EasyTraceEvents devilEyeDecadeTabClick = new EasyTraceEvents(12407,"本地音乐","点击","魔眼-年代tab");

	/**
	 * Magic-eye language tab (魔眼-语言tab) in local music, code 12618. The other magic-eye tabs use
	 * 12368 to 12371 and 12407, and this pair counts down, with language at 12618 and quality at
	 * 12617.
	 */
	public static final EasyTraceEvents devilEyeLanguageTabClick = new EasyTraceEvents(12618,"本地音乐","点击","魔眼-语言tab");
	/**
	 * Magic-eye audio-quality tab, code 12617, one below the language tab above it.
	 */
	public static final EasyTraceEvents devilEyeQualityTabClick = new EasyTraceEvents(12617,"本地音乐","点击","魔眼-音质tab");
	
	/**
	 * Filter by release decade in local music, code 13017. The filter codes in this block count
	 * downwards, with funnel 13014, language 13015, quality 13016 and decade 13017.
	 */
	public static final EasyTraceEvents filterReleaseDecadeClick = new EasyTraceEvents(13017,"本地音乐","点击","筛选发行年代");
	/**
	 * Filter-by-quality click, code 13016, between the language filter 13015 and the decade filter
	 * 13017.
	 */
	public static final EasyTraceEvents filterQualityClick = new EasyTraceEvents(13016,"本地音乐","点击","筛选音质");
	/**
	 * Filter-by-language click, code 13015, one above the funnel filter button 13014 declared
	 * shortly after.
	 */
	public static final EasyTraceEvents filterLanguageClick = new EasyTraceEvents(13015,"本地音乐","点击","筛选语言");
	/**
	 * Filter-by-rhythm click, code 13440, outside the 13014 to 13017 run; the genre filter below
	 * uses 13689, also outside it.
	 */
	public static final EasyTraceEvents filterRhythmClick = new EasyTraceEvents(13440,"本地音乐","点击","筛选节奏");
	/**
	 * 筛选流派 13689
	 */
	public static final EasyTraceEvents filterGenreClick = new EasyTraceEvents(13689,"本地音乐","点击","筛选流派");
	/**
	 * 漏斗按钮筛选器 13014
	 */
	public static final EasyTraceEvents filterFunnelClick = new EasyTraceEvents(13014,"本地音乐","点击","漏斗按钮筛选器");
	/**
	 * 本地音乐专辑id校验
	 */
	public static final EasyTraceEvents localAlbumIdCheckStat = new EasyTraceEvents(13995,"本地音乐","统计","本地音乐专辑id校验");
	
	/**
	 * 魔眼-排序按钮
	 */
	public static final EasyTraceEvents devilEyeSortButtonClick = new EasyTraceEvents(12372,"本地音乐","点击","魔眼-排序按钮");
	/**
	 * 魔眼-按歌手名排序
	 */
	public static final EasyTraceEvents devilEyeSortByArtistClick = new EasyTraceEvents(12373,"本地音乐","点击","魔眼-按歌手名排序");
	/**
	 * 魔眼-按歌曲名排序
	 */
	public static final EasyTraceEvents devilEyeSortBySongNameClick = new EasyTraceEvents(12374,"本地音乐","点击","魔眼-按歌曲名排序");
	/**
	 * 魔眼-从新到旧排序
	 */
	public static final EasyTraceEvents devilEyeSortNewToOldClick = new EasyTraceEvents(12375,"本地音乐","点击","魔眼-从新到旧排序");
	/**
	 * 魔眼-从旧到新排序
	 */
	public static final EasyTraceEvents devilEyeSortOldToNewClick = new EasyTraceEvents(12525,"本地音乐","点击","魔眼-从旧到新排序");
	/**
	 * 魔眼-按播放次数排序
	 */
	public static final EasyTraceEvents devilEyeSortByPlayCountClick = new EasyTraceEvents(12376,"本地音乐","点击","魔眼-按播放次数排序");
	/**
	 * 魔眼-手动排序
	 */
	public static final EasyTraceEvents devilEyeManualSortClick = new EasyTraceEvents(12377,"本地音乐","点击","魔眼-手动排序");
	/**
	 * 魔眼-播放
	 */
	public static final EasyTraceEvents devilEyePlayClick = new EasyTraceEvents(12378,"本地音乐","点击","魔眼-播放");
	/**
	 * 魔眼-下一首播放
	 */
	public static final EasyTraceEvents devilEyeNextPlayClick = new EasyTraceEvents(12478,"本地音乐","点击","魔眼-下一首播放");
	/**
	 * 魔眼-存为歌单
	 */
	public static final EasyTraceEvents devilEyeSaveAsPlaylistClick = new EasyTraceEvents(12379,"本地音乐","点击","魔眼-存为歌单");
	/**
	 * 魔眼-删除
	 */
	public static final EasyTraceEvents devilEyeDeleteClick = new EasyTraceEvents(12380,"本地音乐","点击","魔眼-删除");

	/**
	 * Local-music statistic with only area and action labels, code 12532, which comes right after
	 * the custom-sort click 12531 in the sort series that follows.
	 */
	public static final EasyTraceEvents localMusicStatistic = new EasyTraceEvents(12532,"本地音乐","统计");
	/**
	 * 从新到旧排序
	 */
	public static final EasyTraceEvents sortNewToOldClick = new EasyTraceEvents(12526,"本地音乐","点击","从新到旧排序");
	/**
	 * 从旧到新排序
	 */
	public static final EasyTraceEvents sortOldToNewClick = new EasyTraceEvents(12527,"本地音乐","点击","从旧到新排序");
	/**
	 * 按歌手名排序
	 */
	public static final EasyTraceEvents sortByArtistClick = new EasyTraceEvents(12528,"本地音乐","点击","按歌手名排序");
	/**
	 * 按歌曲名排序
	 */
	public static final EasyTraceEvents sortBySongNameClick = new EasyTraceEvents(12529,"本地音乐","点击","按歌曲名排序");
	/**
	 * 按播放次数排序
	 */
	public static final EasyTraceEvents sortByPlayCountClick = new EasyTraceEvents(12530,"本地音乐","点击","按播放次数排序");
	/**
	 * 自定义排序
	 */
	public static final EasyTraceEvents customSortClick = new EasyTraceEvents(12531,"本地音乐","点击","自定义排序");
	
	/**
	 * 乐库推荐-唱片店
	 */
	public static final EasyTraceEvents songLibRecommendSingerShop = new EasyTraceEvents(12543,"乐库推荐","点击","唱片店");

	/**
	 * 下拉菜单的评论
	 */
	public static final EasyTraceEvents commentDropdownComment = new EasyTraceEvents(12544,"评论","点击","下拉菜单的评论");
	/**
	 * 超链接
	 */
	public static final EasyTraceEvents commentSuperLinkClick = new EasyTraceEvents(12328,"评论","点击","超链接");
	/**
	 * 视频收藏
	 */
	public static final EasyTraceEvents videoFavoriteExposure = new EasyTraceEvents(12382,"视频","收藏");
	/**
	 * Pairs with videoFavoriteExposure (12382): both use area 视频 and put the action itself in the
	 * second slot, 收藏 there and 取消收藏 (cancel favourite) here, with no detail label, under code
	 * 13855.
	 */
	public static final EasyTraceEvents videoCancelFavoriteClick = new EasyTraceEvents(13855,"视频","取消收藏");
	/**
	 * 登录-滑块验证码 12576
	 */
	public static final EasyTraceEvents loginSlideCaptchaExposure = new EasyTraceEvents(12576,"登录","曝光","登录-滑块验证码");
	/**
	 * 登录绑定手机成功 12575
	 */
	public static final EasyTraceEvents loginBindPhoneSuccessExposure = new EasyTraceEvents(12575, "登录", "曝光", "登录-绑定手机成功");
	/**
	 * 登录-滑块验证码曝光 12602
	 */
	public static final EasyTraceEvents loginSlideCaptchaResultExposure = new EasyTraceEvents(12602, "登录", "曝光", "登录-滑块验证码曝光");
	/**
	 * 进入个人中心(不区分主客态)
	 */
	public static final EasyTraceEvents personalCenterEnterExposure = new EasyTraceEvents(12570,"个人中心","曝光","进入个人中心(不区分主客态)");
	
	/**
	 * 相册更多页
	 */
	public static final EasyTraceEvents personalCenterMoreAlbumExposure = new EasyTraceEvents(12569,"个人中心","曝光","相册更多页");
	/**
	 * 相册大图
	 */
	public static final EasyTraceEvents personalCenterBigPicExposure = new EasyTraceEvents(12568,"个人中心","曝光","相册大图");
	
	/**
	 * 申请认证按钮
	 */
	public static final EasyTraceEvents personalCenterDogSignClick = new EasyTraceEvents(12567,"个人中心","点击","九猫号申请认证按钮");
	
	/**
	 * 隐私设置
	 */
	public static final EasyTraceEvents privacySettingsClick = new EasyTraceEvents(12566,"个人中心","点击","隐私设置");
	
	/**
	 * 资料tab 曝光
	 */
	public static final EasyTraceEvents profileTabExposure = new EasyTraceEvents(12565,"个人中心","曝光","资料tab曝光");
	/**
	 * 文章列表点击 点击文章
	 */
	public static final EasyTraceEvents articleListClick = new EasyTraceEvents(12564,"个人中心","点击","文章列表-点击文章");
	/**
	 * 文章tab 曝光
	 */
	public static final EasyTraceEvents articleTabExposure = new EasyTraceEvents(12563,"个人中心","曝光","文章tab曝光");
	/**
	 * 视频列表点击 点击视频
	 */
	public static final EasyTraceEvents videoListClick = new EasyTraceEvents(12562,"个人中心","点击","视频列表-点击视频");
	/**
	 * 视频tab 曝光
	 */
	public static final EasyTraceEvents videoTabExposure = new EasyTraceEvents(12561,"个人中心","曝光","视频tab曝光");
	/**
	 * 歌单tab 曝光
	 */
	public static final EasyTraceEvents profilePlaylistTabExposure = new EasyTraceEvents(12560,"个人中心","曝光","歌单tab曝光");

	/**
	 * 进入动态 - 点击动态内容
	 */
	public static final EasyTraceEvents dynamicDetailClick = new EasyTraceEvents(12559,"个人中心","点击","动态详情-点击动态内容");
	
	/**
	 * 进入动态 - 多少人赞了
	 */
	public static final EasyTraceEvents dynamicDetailLikedCountClick = new EasyTraceEvents(12558,"个人中心","点击","动态详情-多少人赞了");
	
	/**
	 * 进入动态 - 回复评论
	 */
	public static final EasyTraceEvents dynamicDetailReplyCommentClick = new EasyTraceEvents(12557,"个人中心","点击","动态详情-回复评论");
	
	/**
	 * 进入动态 - 发送评论
	 */
	public static final EasyTraceEvents dynamicDetailSendCommentClick = new EasyTraceEvents(12556,"个人中心","点击","动态详情-发送评论");
	
	/**
	 * 进入动态 - 点赞按钮
	 */
	public static final EasyTraceEvents dynamicDetailLikeBtnClick = new EasyTraceEvents(12555,"个人中心","点击","动态详情-点赞按钮");
	
	/**
	 * 进入动态 - 动态详情页曝光
	 */
	public static final EasyTraceEvents dynamicDetailPageExposure = new EasyTraceEvents(12554,"个人中心","曝光","动态详情页曝光");
	
	/**
	 * 动态列表 - 进入动态 - 评论按钮
	 */
	public static final EasyTraceEvents dynamicListCommentBtnClick = new EasyTraceEvents(12553,"个人中心","点击","动态列表-评论按钮");
	
	/**
	 * 动态列表 - 点赞按钮
	 */
	public static final EasyTraceEvents dynamicListLikeBtnClick = new EasyTraceEvents(12552,"个人中心","点击","动态列表-点赞按钮");

	/**
	 * 动态列表 - 跳转到相册
	 */
	public static final EasyTraceEvents dynamicListJumpAlbumClick = new EasyTraceEvents(12551,"个人中心","点击","动态列表-跳转到相册");

	/**
	 * 动态列表 - 点击照片
	 */
	public static final EasyTraceEvents dynamicListPhotoClick = new EasyTraceEvents(12550,"个人中心","点击","动态列表-点击照片");

	/**
	 * 动态列表 - 点击发布文章
	 */
	public static final EasyTraceEvents dynamicListPublishArticleClick = new EasyTraceEvents(12549,"个人中心","点击","动态列表-点击发布文章");

	/**
	 * 动态列表 - 点击视频
	 */
	public static final EasyTraceEvents dynamicListVideoClick = new EasyTraceEvents(12548,"个人中心","点击","动态列表-点击视频");

	/**
	 * 动态列表 - 点击投稿歌单
	 */
	public static final EasyTraceEvents dynamicListPlaylistSubmitClick = new EasyTraceEvents(12547,"个人中心","点击","动态列表-点击投稿歌单");

	/**
	 * 动态列表 - 点击播放歌曲
	 */
	public static final EasyTraceEvents dynamicListPlayClick = new EasyTraceEvents(12546,"个人中心","点击","动态列表-点击播放歌曲");
	
	/**
	 * 动态列表 - 动态内容
	 */
	public static final EasyTraceEvents dynamicListContentClick = new EasyTraceEvents(13031,"个人中心","点击","动态列表-动态内容");
	/**
	 * 动态收藏按钮
	 */
	public static final EasyTraceEvents dynamicCollectBtnClick = new EasyTraceEvents(13028,"个人中心","点击","动态收藏按钮");
	/**
	 * 动态视频播放
	 */
	public static final EasyTraceEvents dynamicVideoPlayClick = new EasyTraceEvents(13142,"个人中心","点击","动态视频播放");
	

	/**
	 * Exposure of the dynamic (动态) tab in the personal centre, code 12545, the lowest code of the
	 * personal-centre block, which counts down from 12570.
	 */
	public static final EasyTraceEvents dynamicTabExposure = new EasyTraceEvents(12545,"个人中心","曝光","动态tab曝光");

	/**
	 * 好友关系 -通讯录好友客态
	 */
	public static final EasyTraceEvents friendsGuestClick =new EasyTraceEvents(12846,"好友关系","点击","通讯录好友-客态");
	/**
	 * 好友关系-发送消息
	 */
	public static final EasyTraceEvents friendSendMessageClick =new EasyTraceEvents(12847,"好友关系","点击","通讯录好友-发送消息");
	/**
	 * 详细资料入口
	 */
	public static final EasyTraceEvents personalDataEntryClick =new EasyTraceEvents(13027,"个人中心","点击","详细资料入口");
	/**
	 * 背景图
	 */
	public static final EasyTraceEvents backgroundImageClick =new EasyTraceEvents(13029,"个人中心","点击","背景图");
	/**
	 * 选择背景图
	 */
	public static final EasyTraceEvents chooseBackgroundClick =new EasyTraceEvents(13030,"个人中心","点击","选择背景图");
	
	/**
	 * 我页面统计
	 */
	public static final EasyTraceEvents myPageStat = new EasyTraceEvents(13271, "功能页", "统计", "我页面");
	/**
	 * 听页面统计
	 */
	public static final EasyTraceEvents listenPageStat = new EasyTraceEvents(13276, "功能页", "统计", "听页面");
	/**
	 * 听新歌页面统计
	 */
	public static final EasyTraceEvents listenNewSongPageStat = new EasyTraceEvents(13277, "功能页", "统计", "听新歌页面");
	/**
	 * 听视频页面统计
	 */
	public static final EasyTraceEvents listenVideoPageStat = new EasyTraceEvents(13278, "功能页", "统计", "听视频页面");
	/**
	 * 听歌单页面统计
	 */
	public static final EasyTraceEvents listenPlaylistPageStat = new EasyTraceEvents(13279, "功能页", "统计", "听歌单页面");
	/**
	 * 听资讯页面统计
	 */
	public static final EasyTraceEvents listenNewsPageStat = new EasyTraceEvents(13280, "功能页", "统计", "听资讯页面");
	/**
	 * 听铃声页面统计
	 */
	public static final EasyTraceEvents listenMicroPageStat = new EasyTraceEvents(16072, "功能页", "统计", "听-铃声页面");
	/**
	 * 本地歌单投稿按钮点击
	 */
	public static final EasyTraceEvents playlistSubmitBtnClick = new EasyTraceEvents(13344, "本地歌单", "点击", "投稿按钮");
	/**
	 * 制作铃声-自己制作铃声
	 */
	public static final EasyTraceEvents selfMadeRingtoneClick = new EasyTraceEvents(13606, "制作铃声", "点击", "自己制作铃声");
	/**
	 * 剪辑铃声-铃铛
	 */
	public static final EasyTraceEvents cutRingtoneClick = new EasyTraceEvents(13605, "剪辑铃声", "点击", "铃铛");
	
	/**
	 * 停留时长
	 */
	public static final EasyTraceEvents homeStayDuration = new EasyTraceEvents(12594, "九猫号首页", "统计","停留时长");

	/**
	 * 听首页停留时长
	 */
	public static final EasyTraceEvents homeFeedStayDuration = new EasyTraceEvents(12594, "听首页资讯tab", "统计","停留时长");
	
	/**
	 * 歌单点击封面直接播放按钮
	 */
	public static final EasyTraceEvents dogPlaylistCoverDirectPlayClick = new EasyTraceEvents(12664, "九猫号", "九猫号歌单-点击封面直接播放按钮");

	/**
	 * 乐库热门推荐歌单点击直接播放按钮
	 */
	public static final EasyTraceEvents musicLibHotRecommendDirectPlayClick = new EasyTraceEvents(12665, "推荐页热门歌单", "乐库热门推荐歌单-点击直接播放按钮");

	/**
	 * 点击自定义推荐歌单的一入歌单人数/次数
	 */
	public static final EasyTraceEvents recommendPageCustomPlaylistClick = new EasyTraceEvents(12676, "推荐页歌单", "点击自定义推荐歌单一入歌单人数/次数");

	/**
	 * 乐库页停留时长
	 */
	public static final EasyTraceEvents musicLibStayDuration = new EasyTraceEvents(12666, "乐库", "统计", "停留时长");

	/**
	 * 点击统计
	 */
	public static final EasyTraceEvents clickStat = new EasyTraceEvents(12490, "点击");

	/**
	 * 点击统计
	 */
	public static final EasyTraceEvents clickStat2 = new EasyTraceEvents(12427, "点击");
	
	/**
	 * 关注歌手
	 */
	public static final EasyTraceEvents songMasterFollow = new EasyTraceEvents(12481, "歌手", "关注");
	/**
	 * DLNA图标曝光
	 */
	public static final EasyTraceEvents dlnaIconExposure = new EasyTraceEvents(12586, "DLNA", "曝光", "DLNA图标");
	/**
	 * 可连接DLNA设备曝光
	 */
	public static final EasyTraceEvents dlnaDeviceExposure = new EasyTraceEvents(12587, "DLNA", "曝光", "DLNA可连接设备");
	/**
	 * 点击连接DLNA设备
	 */
	public static final EasyTraceEvents dlnaConnectClick = new EasyTraceEvents(12588, "DLNA", "点击", "连接DLNA设备");
	/**
	 * 成功连接设备
	 */
	public static final EasyTraceEvents dlnaConnectSuccessClick = new EasyTraceEvents(12589, "DLNA", "点击", "连接DLNA设备成功");

	/**
	 * 消息全局弹窗跳转点击
	 */
	public static final EasyTraceEvents globalMessagePopupJumpClick = new EasyTraceEvents(12597, "消息中心", "点击", "全局消息弹窗-点击跳转");

	/**
	 * 消息全局弹窗关闭点击
	 */
	public static final EasyTraceEvents globalMessagePopupCloseClick = new EasyTraceEvents(12596, "消息中心", "点击", "全局消息弹窗-点击关闭");

	/**
	 * 消息全局弹窗曝光
	 */
	public static final EasyTraceEvents globalMessagePopupExposure = new EasyTraceEvents(12595, "消息中心", "曝光", "全局消息弹窗-曝光");

	/**
	 * 评论分享按钮点击
	 */
	public static final EasyTraceEvents commentShareBtnClick = new EasyTraceEvents(12621, "评论", "点击", "分享btn");

	/**
	 * 手机号已经绑定其他账号-去登录
	 */
	public static final EasyTraceEvents loginOtherAccountLoginClick = new EasyTraceEvents(12672, "登录和注册", "点击", "手机号已经绑定其他账号-去登录");

	/**
	 * 手机号已经绑定其他账号-取消
	 */
	public static final EasyTraceEvents loginOtherAccountCancelClick = new EasyTraceEvents(12671, "登录和注册", "点击", "手机号已经绑定其他账号-取消");

	/**
	 * 手机号已经绑定其他账号
	 */
	public static final EasyTraceEvents loginOtherAccountExposure = new EasyTraceEvents(12670, "登录和注册", "曝光", "手机号已经绑定其他账号");

	/**
	 * 推荐账号-头像点击
	 */
	public static final EasyTraceEvents recommendDogAvatarClick = new EasyTraceEvents(12635, "九猫号", "点击", "推荐九猫号-头像点击");

	/**
	 * 关注更多-分类下用户头像区域点击
	 */
	public static final EasyTraceEvents dogFollowMoreCategoryAvatarClick = new EasyTraceEvents(12634, "九猫号", "点击", "关注更多-分类下用户头像区域点击");

	/**
	 * 一键关注按钮点击次数
	 */
	public static final EasyTraceEvents friendListClick = new EasyTraceEvents(12641, "通讯录列表", "点击", "一键关注按钮点击次数");

	/**
	 * 通讯录好友推荐
	 */
	public static final EasyTraceEvents dogFriendRecommendClick = new EasyTraceEvents(12749, "好友关系", "点击", "九猫号-通讯录好友推荐");
	/**
	 * Same area, action and detail labels as dogFriendRecommendClick, but with code 12748 instead
	 * of 12749, so only the code separates the two.
	 */
	public static final EasyTraceEvents dogFriendRecommendClick2 = new EasyTraceEvents(12748, "好友关系", "点击", "九猫号-通讯录好友推荐");

	/**
	 * Exposure counterpart of the two contact-friend recommendation clicks, with 曝光 as action and
	 * code 12747; this makes three consecutive codes with the same detail label.
	 */
	public static final EasyTraceEvents dogFriendRecommendExposure = new EasyTraceEvents(12747, "好友关系", "曝光", "九猫号-通讯录好友推荐");

	/**
	 * 回到顶部图标点击
	 */
	public static final EasyTraceEvents homeBackToTopIconClick = new EasyTraceEvents(12699, "首页", "点击", "回到顶部图标");

	/**
	 * 点击歌单内页用户账号
	 */
	public static final EasyTraceEvents playlistInnerUserAccountClick = new EasyTraceEvents(12637, null, "点击", "点击歌单内页用户账号");

	/**
	 * MV详情页评论点击
	 */
	public static final EasyTraceEvents mvDetailCommentClick = new EasyTraceEvents(13247, "MV详情页", "点击", "评论");
	
	/**
	 * MV详情页播放点击
	 */
	public static final EasyTraceEvents mvDetailPlayClick = new EasyTraceEvents(13246, "MV详情页", "点击", "播放");
	
	/**
	 * MV详情页相关推荐点击
	 */
	public static final EasyTraceEvents mvDetailRelatedClick = new EasyTraceEvents(13245, "MV详情页", "点击", "相关推荐");
	
	/**
	 * MV详情页歌手信息点击
	 */
	public static final EasyTraceEvents mvDetailSongMasterInfoClick = new EasyTraceEvents(13244, "MV详情页", "点击", "歌手信息");
	
	/**
	 * MV详情页歌曲点击
	 */
	public static final EasyTraceEvents mvDetailSongClick = new EasyTraceEvents(13243, "MV详情页", "点击", "歌曲点击");
	
	/**
	 * MV详情页广告点击
	 */
	public static final EasyTraceEvents mvDetailAdClick = new EasyTraceEvents(13242, "MV详情页", "点击", "广告点击");
	
	/**
	 * MV详情页广告曝光
	 */
	public static final EasyTraceEvents mvDetailAdExposure = new EasyTraceEvents(13241, "MV详情页", "曝光", "广告曝光");
	
	/**
	 * MV详情页视频操作点击
	 */
	public static final EasyTraceEvents mvDetailVideoOpClick = new EasyTraceEvents(13240, "MV详情页", "点击", "视频操作");
	/**
	 * MV播放页歌手直播中曝光
	 */
	public static final EasyTraceEvents mvDetailLiveExposure = new EasyTraceEvents(14076, "MV", "曝光", "MV播放页-歌手直播中");
	
	/**
	 * MV播放页歌手直播中点击
	 */
	public static final EasyTraceEvents mvDetailLiveClick = new EasyTraceEvents(14077, "MV", "点击", "MV播放页-歌手直播中");
	
	/**
	 * 首页歌曲点击播放
	 */
	public static final EasyTraceEvents homeSongPlayClick = new EasyTraceEvents(12752, "首页", "点击", "歌曲播放");
	/**
	 * 首页滚屏曝光
	 */
	public static final EasyTraceEvents homeScrollExposure = new EasyTraceEvents(12757, "首页", "曝光", "首页滚屏");
	
	/**
	 * K歌相关伴奏提示框
	 */
	public static final EasyTraceEvents songBeatPromptClick = new EasyTraceEvents(13607, "K歌", "点击", "相关伴奏提示框");
	
	/*
	 * 进入音乐云盘
	 */
	public static final EasyTraceEvents cloudDiskEnter = new EasyTraceEvents(12766, "音乐云盘", "点击", "进入音乐云盘");
	
	/*
	 * 进入上传队列
	 */
	public static final EasyTraceEvents cloudUploadQueueEnter = new EasyTraceEvents(13005, "音乐云盘", "点击", "进入上传队列");
	
	/*
	 * 下一首播放
	 */
	public static final EasyTraceEvents cloudNextPlayClick = new EasyTraceEvents(13004, "音乐云盘", "点击", "下一首播放");
	
	/*
	 * 播放
	 */
	public static final EasyTraceEvents cloudPlayClick = new EasyTraceEvents(13003, "音乐云盘", "点击", "播放");
	
	/*
	 * 多选
	 */
	public static final EasyTraceEvents cloudMultiSelectClick = new EasyTraceEvents(13002, "音乐云盘", "点击", "多选");
	
	/*
	 * 播放全部
	 */
	public static final EasyTraceEvents cloudPlayAllClick = new EasyTraceEvents(13001, "音乐云盘", "点击", "播放全部");
	
	/*
	 * 搜索
	 */
	public static final EasyTraceEvents cloudSearchClick = new EasyTraceEvents(13000, "音乐云盘", "点击", "搜索");

	/*
	 * 上传按钮
	 */
	public static final EasyTraceEvents cloudUploadClick = new EasyTraceEvents(12999, "音乐云盘", "点击", "上传按钮");
	
	/*
	 * 空白页上传按钮
	 */
	public static final EasyTraceEvents cloudBlankUploadClick = new EasyTraceEvents(12998, "音乐云盘", "点击", "空白页上传按钮");
	
	/*
	 * 本地音乐上传提示条-关闭
	 */
	public static final EasyTraceEvents localUploadPromptClose = new EasyTraceEvents(12997, "音乐云盘", "点击", "本地音乐上传提示条-关闭");
	
	/*
	 * 本地音乐上传提示条-立即备份
	 */
	public static final EasyTraceEvents localUploadPromptBackup = new EasyTraceEvents(12996, "音乐云盘", "点击", "本地音乐上传提示条-立即备份");
	
	/*
	 * 本地音乐上传提示条 
	 */
	public static final EasyTraceEvents localUploadPromptExposure = new EasyTraceEvents(12995, "音乐云盘", "曝光", "本地音乐上传提示条");
	
	
	/**
	 * 下载管理上传提示条-关闭
	 */
	public static final EasyTraceEvents downloadUploadPromptClose = new EasyTraceEvents(13106, "音乐云盘", "点击", "下载管理上传提示条-关闭");
	/**
	 * 下载管理上传提示条-立即备份
	 */
	public static final EasyTraceEvents downloadUploadPromptBackup = new EasyTraceEvents(13105, "音乐云盘", "点击", "下载管理上传提示条-立即备份");
	/**
	 * 下载管理上传提示条 
	 */
	public static final EasyTraceEvents downloadUploadPromptExposure = new EasyTraceEvents(13104, "音乐云盘", "曝光", "下载管理上传提示条");
	/**
	 * 本地未备份多选上传
	 */
	public static final EasyTraceEvents localUnbackupMultiUpload = new EasyTraceEvents(13110, "音乐云盘", "点击", "本地未备份多选上传");
	
	/**
	 * 本地未备份上传单首
	 */
	public static final EasyTraceEvents localUnbackupSingleUpload = new EasyTraceEvents(13109, "音乐云盘", "点击", "本地未备份上传单首");
	
	/**
	 * 本地未备份全部上传
	 */
	public static final EasyTraceEvents localUnbackupAllUpload = new EasyTraceEvents(13108, "音乐云盘", "点击", "本地未备份全部上传");
	
	/**
	 * 进入云盘有未备份歌曲
	 */
	public static final EasyTraceEvents cloudUnbackupSongExposure = new EasyTraceEvents(13107, "音乐云盘", "曝光", "进入云盘有未备份歌曲");
	
	/**
	 * 积压下载
	 */
	public static final EasyTraceEvents zipDownloadStat = new EasyTraceEvents(13264, "下载", "统计", "积压下载");

	/**
	 * 无埋点总数
	 */
	public static final EasyTraceEvents noBuryPointTotal = new EasyTraceEvents(12579, "无埋点", "总数", "无埋点");

	/**
	 * 无埋点
	 */
	public static final EasyTraceEvents noBuryPointStat = new EasyTraceEvents(12579, "无埋点", "统计", "无埋点");

	/**
	 * 插件资源加载失败
	 */
	public static final EasyTraceEvents pluginResourceLoadFailStat = new EasyTraceEvents(13713, "无埋点", "统计", "插件资源加载失败");

	/**
	 * 新好友入驻提醒点击次数
	 */
	public static final EasyTraceEvents newFriendReminderClick = new EasyTraceEvents(12640, "消息中心", "点击", "新好友入驻提醒点击次数");
	
	/**
	 * Exposure of the friend-joined (好友入驻) notice in the message centre, code 13990; the three
	 * clicks after it take 13991 to 13993 in order.
	 */
	public static final EasyTraceEvents friendEntryExposure = new EasyTraceEvents(13990, "消息中心", "曝光", "好友入驻");

	/**
	 * Click on the add-friend list (添加好友列表) in the message centre, code 13991.
	 */
	public static final EasyTraceEvents addFriendListClick = new EasyTraceEvents(13991, "消息中心", "点击", "添加好友列表");
	
	/**
	 * Click into a friend's personal space from the message centre, code 13992.
	 */
	public static final EasyTraceEvents friendPersonalSpaceClick = new EasyTraceEvents(13992, "消息中心", "点击", "好友个人空间");
	
	/**
	 * Click on close notification (关闭通知) in the message centre, code 13993, the last of the 13990
	 * series.
	 */
	public static final EasyTraceEvents closeNotificationClick = new EasyTraceEvents(13993, "消息中心", "点击", "关闭通知");
	
	/**
	 * 歌词制作
	 */
	public static final EasyTraceEvents lyricCreateClickBtn = new EasyTraceEvents(12714, "歌词制作","点击","点击我制作歌词");
	/**
	 * Exposure of the new lyric-making page, code 12724; the entry click lyricCreateClickBtn above
	 * uses 12714.
	 */
	public static final EasyTraceEvents newLyricCreatePageExposure = new EasyTraceEvents(12724, "歌词制作","曝光","新歌词制作页曝光");
	/**
	 * Click on the lyric list inside lyric making, code 12726; 12725 is not used in this class.
	 */
	public static final EasyTraceEvents lyricListClick = new EasyTraceEvents(12726, "歌词制作","点击","点击歌词列表");
	/**
	 * Click on using a lyric locally (本地使用歌词), code 12727.
	 */
	public static final EasyTraceEvents lyricLocalUsageClick = new EasyTraceEvents(12727, "歌词制作","点击","点击本地使用歌词");
	/**
	 * Click on the redo button during lyric making, code 12728.
	 */
	public static final EasyTraceEvents lyricRedoClick = new EasyTraceEvents(12728, "歌词制作","点击","点击重做按钮");
	/**
	 * Lyric upload click under area 歌词制作 with code 12729; lyricUploadClick (12498) records a
	 * similar action under area 歌词.
	 */
	public static final EasyTraceEvents lyricUploadClick2 = new EasyTraceEvents(12729, "歌词制作","点击","点击歌词上传");
	/**
	 * 点击歌词翻译按钮
	 */
	public static final EasyTraceEvents translateLyricClick = new EasyTraceEvents(12753, "翻译歌词", "点击", "点击歌词翻译按钮");
	/**
	 * Exposure of the lyric translation page, code 12754. Its area label 歌词翻译 has the reverse word
	 * order of 翻译歌词, which is used by 12753 and 12755, so grouping by exact area text separates it
	 * from them.
	 */
	public static final EasyTraceEvents lyricTranslatePageExposure = new EasyTraceEvents(12754, "歌词翻译","曝光","歌词翻译页曝光");
	/**
	 * 翻译歌词-退出
	 */
	public static final EasyTraceEvents translateLyricExitClick = new EasyTraceEvents(12755, "翻译歌词", "点击", "翻译歌词退出");
	/**
	 * 闪屏视频媒体音量变化
	 */
	public static final EasyTraceEvents flashVideoVolumeChangeStat = new EasyTraceEvents(12701, "闪屏", "统计", "闪屏视频媒体音量变化");
	/**
	 * 闪屏-内存
	 */
	public static final EasyTraceEvents flashMemoryStat = new EasyTraceEvents(12713, "闪屏", "统计", "闪屏-内存");
	/**
	 * 歌单关注曝光
	 */
	public static final EasyTraceEvents songListFollowExposure = new EasyTraceEvents(12830, "歌单", "曝光", "歌单关注");
	/**
	 * 歌单推荐曝光
	 */
	public static final EasyTraceEvents songListRecommendExposure = new EasyTraceEvents(12829, "歌单", "曝光", "歌单推荐");
	
	
	/**
	 * Cloud-disk upload start, code 12770, recorded with action 点击 even though it marks a process
	 * step rather than a tap.
	 */
	public static final EasyTraceEvents cloudUploadStart = new EasyTraceEvents(12770, "音乐云盘", "点击", "上传开始");
	/**
	 * Cloud-disk upload end, code 12771, the counterpart of cloudUploadStart with the same area
	 * and action.
	 */
	public static final EasyTraceEvents cloudUploadEnd = new EasyTraceEvents(12771, "音乐云盘", "点击", "上传结束");
	
	/**
	 * Click on an advert on the search page, area 广告, code 12750.
	 */
	public static final EasyTraceEvents searchPageAdClick = new EasyTraceEvents(12750, "广告", "点击", "点击搜索页广告");
	/**
	 * Click to close an advert, code 12751, in the same 广告 area as the search-page advert click.
	 */
	public static final EasyTraceEvents closeAdClick = new EasyTraceEvents(12751, "广告", "点击", "点击关闭广告");
	/**
	 * Search-page advert exposure, code 12851. searchAdExposure (13977) later in the class uses
	 * the same three labels under a different code.
	 */
	public static final EasyTraceEvents searchPageAdExposure = new EasyTraceEvents(12851, "广告", "曝光", "搜索页广告曝光");
	/**
	 * 歌手动态通知-点击进入详情页
	 */
	public static final EasyTraceEvents masterDynamicNotifyClick = new EasyTraceEvents(12857, "消息中心", "点击", "歌手动态通知-点击进入详情页");
	/**
	 * 歌手动态详情-内容点击次数
	 */
	public static final EasyTraceEvents masterDynamicDetailClick = new EasyTraceEvents(12858, "消息中心", "点击", "歌手动态详情-内容点击次数");
	/**
	 * 消息中心/新专上线/明星私聊-歌手消息点击上报
	 */
	public static final EasyTraceEvents newAlbumChatClick = new EasyTraceEvents(13120, "消息中心", "点击", "新专上线/明星私聊-歌手消息点击上报");
	/**
	 * 真唱气泡展示时长
	 */
	public static final EasyTraceEvents lyricTopStat = new EasyTraceEvents(13052, "真唱气泡", "统计", "统计真唱气泡展示时长");
	/**
	 * Artist-live click on the artist page (歌手页-歌手直播), area 歌手直播, code 12465.
	 */
	public static final EasyTraceEvents lyricMasterLiveClick = new EasyTraceEvents(12465, "歌手直播", "点击", "歌手页-歌手直播");
	/**
	 * Exposure of the artist-live entry on the artist page, code 12468, with the same detail label
	 * as the click 12465.
	 */
	public static final EasyTraceEvents lyricMasterLiveExposure = new EasyTraceEvents(12468, "歌手直播", "曝光", "歌手页-歌手直播");
	/**
	 * Artist-live click on the play page, code 12469, differing from 12465 only in the page prefix
	 * of the detail label.
	 */
	public static final EasyTraceEvents playPageMasterLiveClick = new EasyTraceEvents(12469, "歌手直播", "点击", "播放页-歌手直播");
	/**
	 * Artist-live exposure on the play page, code 12471.
	 */
	public static final EasyTraceEvents playPageMasterLiveExposure = new EasyTraceEvents(12471, "歌手直播", "曝光", "播放页-歌手直播");
	/**
	 * Click on the album entry of the play page, code 13078; the area and detail labels both name
	 * the album entry.
	 */
	public static final EasyTraceEvents playPageAlbumEntryClick = new EasyTraceEvents(13078, "播放页专辑入口", "点击","点击播放页专辑入口");
	/**
	 * 专辑红包-展示
	 */
	public static final EasyTraceEvents albumRedPacketExposure = new EasyTraceEvents(12863,"专辑红包","曝光","专辑红包-展示");
	/**
	 * 专辑红包-点击
	 */
	public static final EasyTraceEvents albumRedPacketClick = new EasyTraceEvents(12864,"专辑红包","点击","专辑红包-点击");

	/**
	 * 专辑红包队列状态
	 */
	public static final EasyTraceEvents albumRedPacketQueueStat = new EasyTraceEvents(12865,"专辑红包","统计","专辑红包队列状态");
	
	/**
	 * 专辑红包-领取
	 */
	public static final EasyTraceEvents albumRedPacketReceiveStat = new EasyTraceEvents(12866,"专辑红包","统计","专辑红包-领取");
	
	
	/**
	 * 专辑红包-分享
	 */
	public static final EasyTraceEvents albumRedPacketShareStat = new EasyTraceEvents(12867,"专辑红包","统计","专辑红包-分享");
	
	/**
	 * 点击搜索页专辑
	 */
	public static final EasyTraceEvents searchPageAlbumClick = new EasyTraceEvents(12938,"搜索页","点击","点击搜索页专辑");
	/**
	 * 点击绑定手机弹窗
	 */
	public static final EasyTraceEvents accountBindPopupClick = new EasyTraceEvents(12756,"账号","点击","点击绑定手机弹窗");
	
	/**
	 * 绑定手机弹窗曝光
	 */
	public static final EasyTraceEvents accountBindPopupExposure = new EasyTraceEvents(12988,"账号","曝光","绑定手机弹窗");
	/**
	 * 点击绑定手机弹窗并且绑定成功
	 */
	public static final EasyTraceEvents accountBindSuccessClick = new EasyTraceEvents(12987,"账号","点击","点击绑定手机弹窗并且绑定成功");
	/**
	 * 巴卜通知-查看消息曝光
	 */
	public static final EasyTraceEvents bindIMNotificationExposure = new EasyTraceEvents(12917,"消息中心","曝光","巴卜通知-查看消息");
	/**
	 * 巴卜通知-查看消息点击
	 */
	public static final EasyTraceEvents bindIMNotificationClick = new EasyTraceEvents(12918,"消息中心","点击","巴卜通知-查看消息");
	/**
	 * 巴卜通知-查看消息点击
	 */
	public static final EasyTraceEvents bindIMNotificationClick2 = new EasyTraceEvents(12916,"消息中心","点击","巴卜通知-查看消息");
	
	/**
	 * 搜索输入框-点击听歌识曲
	 */
	public static final EasyTraceEvents listenSongRecognizeClick = new EasyTraceEvents(13053,"听歌识曲","点击","搜索输入框-点击听歌识曲");
	
	/*
	 * 免流服务-点击免流量播放
	 */
	public static final EasyTraceEvents freeTrafficPlayClick = new EasyTraceEvents(12974,"免流服务","点击", "点击免流量播放");	
	
	/*
	 * 免流服务 用户使用免流类型
	 */
	public static final EasyTraceEvents freeServiceStat = new EasyTraceEvents(12973,"免流服务","统计", "统计用户免流类型");	
	
	/**
	 * 播放页--点击关注按钮
	 */
	public static final EasyTraceEvents playPageFollowBtnClick = new EasyTraceEvents(13032, "播放页", "点击", "关注或取消关注按钮");
	/**
	 * 播放页-选择播放倍速
	 */
	public static final EasyTraceEvents playPageSpeedSelectClick = new EasyTraceEvents(12976, "播放页", "点击", "选择播放倍速");
	
	/**
	 * 播放页长按播放页播放按钮
	 */
	public static final EasyTraceEvents playPageLongPressPlayClick = new EasyTraceEvents(12975, "播放页", "点击", "长按播放页播放按钮");

	/**
	 * 点击倍速分享按钮
	 */
	public static final EasyTraceEvents shareSpeedBtnClick = new EasyTraceEvents(13058, "分享", "点击", "点击倍速分享按钮");

	/**
	 * 红包广场
	 */
	public static final EasyTraceEvents redPacketSquareExposure = new EasyTraceEvents(13152, "红包广场", "曝光", "红包广场展示");
	/**
	 * Click on the red-packet square, code 13153, paired with its exposure 13152.
	 */
	public static final EasyTraceEvents redPacketSquareClick = new EasyTraceEvents(13153, "红包广场", "点击", "红包广场点击");
	/**
	 * Wallet-entry exposure, kept under area 红包广场, code 13155.
	 */
	public static final EasyTraceEvents walletEntryExposure = new EasyTraceEvents(13155, "红包广场", "曝光", "钱包入口曝光");
	/**
	 * Wallet-entry click, code 13156, the same labels as 13155 apart from the action.
	 */
	public static final EasyTraceEvents walletEntryClick = new EasyTraceEvents(13156, "红包广场", "点击", "钱包入口点击");
	/**
	 * Wallet-page exposure, code 13157.
	 */
	public static final EasyTraceEvents walletPageExposure = new EasyTraceEvents(13157, "红包广场", "曝光", "钱包页曝光");
	/**
	 * Purchase clicks on the wallet page (钱包页购买点击量), code 13158, the last of the 13152 to 13158
	 * run.
	 */
	public static final EasyTraceEvents walletPageBuyClick = new EasyTraceEvents(13158, "红包广场", "点击", "钱包页购买点击量");

	/**
	 * MV列表
	 */
	public static final EasyTraceEvents mvListCommentClick = new EasyTraceEvents(13229, "MV列表", "点击", "评论");
	/**
	 * Collect (收藏) click in the MV list, code 13230; the MV-list clicks run upwards from 13229.
	 */
	public static final EasyTraceEvents mvListCollectClick = new EasyTraceEvents(13230, "MV列表", "点击", "收藏");
	/**
	 * More-actions click in the MV list, code 13231.
	 */
	public static final EasyTraceEvents mvListMoreOpClick = new EasyTraceEvents(13231, "MV列表", "点击", "更多操作");
	/**
	 * Artist-info click in the MV list, code 13232.
	 */
	public static final EasyTraceEvents mvListSingerInfoClick = new EasyTraceEvents(13232, "MV列表", "点击", "歌手信息");
	/**
	 * Category click in the MV list, code 13233.
	 */
	public static final EasyTraceEvents mvListCategoryClick = new EasyTraceEvents(13233, "MV列表", "点击", "分类");
	/**
	 * More-categories click in the MV list, code 13234.
	 */
	public static final EasyTraceEvents mvListMoreCategoryClick = new EasyTraceEvents(13234, "MV列表", "点击", "更多分类");
	/**
	 * Category-switch click in the MV list, code 13235.
	 */
	public static final EasyTraceEvents mvListCategorySwitchClick = new EasyTraceEvents(13235, "MV列表", "点击", "分类切换");
	/**
	 * Play click in the MV list, code 13236.
	 */
	public static final EasyTraceEvents mvListPlayClick = new EasyTraceEvents(13236, "MV列表", "点击", "播放");
	/**
	 * View-details click in the MV list, code 13237.
	 */
	public static final EasyTraceEvents mvListDetailClick = new EasyTraceEvents(13237, "MV列表", "点击", "查看详情");
	/**
	 * Pull-down in the MV list, recorded as a click, code 13238.
	 */
	public static final EasyTraceEvents mvListPullDownClick = new EasyTraceEvents(13238, "MV列表", "点击", "下拉");
	/**
	 * Pull-up in the MV list, recorded as a click, code 13239, which ends the consecutive run.
	 */
	public static final EasyTraceEvents mvListPullUpClick = new EasyTraceEvents(13239, "MV列表", "点击", "上拉");
	/**
	 * Enter-MV-page click from the MV list, code 13418, outside the 13229 to 13239 run.
	 */
	public static final EasyTraceEvents mvListEnterMvPageClick = new EasyTraceEvents(13418, "MV列表", "点击", "进入MV页");

	/**
	 * 导入歌单
	 */
	public static final EasyTraceEvents importPlaylistEnterClick = new EasyTraceEvents(13217, "导入歌单", "点击", "进入导入歌单");
	/**
	 * Match-playlist click during playlist import, code 13218, following the entry click 13217.
	 */
	public static final EasyTraceEvents importPlaylistMatchClick = new EasyTraceEvents(13218, "导入歌单", "点击", "匹配歌单");
	/**
	 * Successful playlist match, recorded as a click, code 13219.
	 */
	public static final EasyTraceEvents importPlaylistMatchSuccessClick = new EasyTraceEvents(13219, "导入歌单", "点击", "匹配歌单成功");
	/**
	 * Final import click, code 13220; the four import constants take 13217 to 13220 in flow order.
	 */
	public static final EasyTraceEvents importPlaylistImportClick = new EasyTraceEvents(13220, "导入歌单", "点击", "导入歌单");

	/**
	 * 点歌入口
	 */
	public static final EasyTraceEvents songRequestEntryShowStat = new EasyTraceEvents(13099, "要展示点歌入口", "统计", "接口返回要展示点歌入口");
	/**
	 * Home-page request for the song-request entry, a statistic, code 13098, one below
	 * songRequestEntryShowStat (13099).
	 */
	public static final EasyTraceEvents homeSongRequestStat = new EasyTraceEvents(13098, "首页请求点歌入口", "统计", "首页请求点歌");
	/**
	 * Click on the song-request entry of the play page, code 13097.
	 */
	public static final EasyTraceEvents playPageSongRequestEntryClick = new EasyTraceEvents(13097, "播放页点歌入口", "点击", "播放页点歌入口点击");
	/**
	 * Exposure of the play-page song-request entry, code 13096. The four song-request constants
	 * count down from 13099, and each has its own area label.
	 */
	public static final EasyTraceEvents playPageSongRequestEntryExposure = new EasyTraceEvents(13096, "播放页点歌入口", "曝光", "播放页点歌入口曝光");

	/**
	 * 帮助与反馈
	 */
	public static final EasyTraceEvents settingsHelpFeedbackClick = new EasyTraceEvents(12930, "帮助与反馈", "点击", "设置-帮助与反馈");
	/**
	 * Submit click in the feedback form, code 12931, following settingsHelpFeedbackClick (12930)
	 * in the same area.
	 */
	public static final EasyTraceEvents feedbackSubmitClick = new EasyTraceEvents(12931, "帮助与反馈", "点击", "意见反馈-提交");

	/**
	 * 评论标签
	 */
	public static final EasyTraceEvents commentTagClick = new EasyTraceEvents(13059, "评论", "点击", "点击评论标签");
	/**
	 * Click on an H5 link inside a comment, code 13060.
	 */
	public static final EasyTraceEvents commentH5LinkClick = new EasyTraceEvents(13060, "评论", "点击", "点击评论H5链接");
	/**
	 * Exposure of comment tags, code 13062; 13061 is skipped between this and the H5 link click.
	 */
	public static final EasyTraceEvents commentTagExposure = new EasyTraceEvents(13062, "评论", "曝光", "评论标签曝光");

	/**
	 * 播放页分享按钮
	 */
	public static final EasyTraceEvents sharePlayPageClick = new EasyTraceEvents(13145, "分享", "点击", "播放页分享按钮");
	
	/**
	 * 偶遇btn曝光
	 */
	public static final EasyTraceEvents loveBtnExposure = new EasyTraceEvents(13068, "偶遇", "曝光", "偶遇btn");
	
	/**
	 * Click on the 偶遇 button, code 13069, the click counterpart of exposure 13068.
	 */
	public static final EasyTraceEvents loveBtnClick = new EasyTraceEvents(13069, "偶遇", "点击", "偶遇btn");

	/**
	 * Built with two labels where the second is the button name 聊天列表btn rather than an action
	 * word, code 13129.
	 */
	public static final EasyTraceEvents loveChatListBtn = new EasyTraceEvents(13129, "偶遇", "聊天列表btn");

	/**
	 * Same two-label shape as loveChatListBtn, naming the profile button (个人资料btn), code 13128.
	 */
	public static final EasyTraceEvents loveProfileBtn = new EasyTraceEvents(13128, "偶遇", "个人资料btn");

	/**
	 * 首页
	 */
	public static final EasyTraceEvents homeExitStayTabStat = new EasyTraceEvents(12848, "首页", "统计", "退出停留的tab");
	/**
	 * Click on parts of the listen home page, code 12908.
	 */
	public static final EasyTraceEvents homeListenPartsClick = new EasyTraceEvents(12908, "首页", "点击", "点击听首页各个部分");
	/**
	 * Pull-to-refresh on the home page, recorded as a click, code 12914.
	 */
	public static final EasyTraceEvents homePullRefreshClick = new EasyTraceEvents(12914, "首页", "点击", "下拉刷新");
	/**
	 * New-song-debut exposure, code 12859, where the area and detail labels are the same text,
	 * 新歌首发.
	 */
	public static final EasyTraceEvents newSongDebutExposure = new EasyTraceEvents(12859, "新歌首发", "曝光", "新歌首发");
	/**
	 * New-song-debut click, code 12860, the same labels as 12859 apart from the action.
	 */
	public static final EasyTraceEvents newSongDebutClick = new EasyTraceEvents(12860, "新歌首发", "点击", "新歌首发");
	/**
	 * Exposure of the number of home icons, code 12977.
	 */
	public static final EasyTraceEvents homeIconCountExposure = new EasyTraceEvents(12977, "首页", "曝光", "曝光首页icon数");
	/**
	 * Click on the discover icon, code 12978.
	 */
	public static final EasyTraceEvents homeDiscoverIconClick = new EasyTraceEvents(12978, "首页", "点击", "点击发现icon");
	/**
	 * Statistic for dragging icons inside discover, code 12979.
	 */
	public static final EasyTraceEvents homeDiscoverIconDragStat = new EasyTraceEvents(12979, "首页", "统计", "拖拉发现里面的icon");
	/**
	 * Click on other home icons, code 12980.
	 */
	public static final EasyTraceEvents homeOtherIconClick = new EasyTraceEvents(12980, "首页", "点击", "点击其他icon");
	/**
	 * Home icon exposure under area 听首页, code 15436, separate from the 首页 area used by
	 * homeIconCountExposure.
	 */
	public static final EasyTraceEvents listenHomeIconExposure = new EasyTraceEvents(15436, "听首页", "曝光", "首页icon");
	/**
	 * Statistic for the tab open at exit, code 12981. homeExitStayTabStat (12848) uses a similar
	 * detail label under another code.
	 */
	public static final EasyTraceEvents homeExitTabStat = new EasyTraceEvents(12981, "首页", "统计", "退出时所处的tab");
	/**
	 * Count of pull-up refreshes on the home page, recorded as a statistic rather than a click,
	 * code 13071.
	 */
	public static final EasyTraceEvents homePullUpRefreshStat = new EasyTraceEvents(13071, "首页", "统计", "上拉刷新次数");

	/**
	 * 评论关注或取消关注btn
	 */
	public static final EasyTraceEvents commentFollowBtnClick = new EasyTraceEvents(13265, "评论", "点击", "关注或取消关注btn");

	/**
	 * 播放页
	 */
	public static final EasyTraceEvents playPageSpeedBtnClick = new EasyTraceEvents(13179, "播放页", "点击", "播放页倍速按钮");
	/**
	 * Dwell-time statistic for the recommendation page reached by swiping right on the play page,
	 * code 13095.
	 */
	public static final EasyTraceEvents playPageRecommendStayStat = new EasyTraceEvents(13095, "播放页", "统计", "播放页右滑推荐页停留时长");
	/**
	 * Click on a recommended video in the play page, code 13094.
	 */
	public static final EasyTraceEvents playPageRecommendVideoClick = new EasyTraceEvents(13094, "播放页", "点击", "点击推荐视频");
	/**
	 * More (更多) click in the play page, code 13093.
	 */
	public static final EasyTraceEvents playPageMoreClick = new EasyTraceEvents(13093, "播放页", "点击", "更多");
	/**
	 * Exposure of the right-swipe recommendation page, code 13092; this group counts down from
	 * 13095.
	 */
	public static final EasyTraceEvents playPageRecommendExposure = new EasyTraceEvents(13092, "播放页", "曝光", "播放页右滑推荐页");
	/**
	 * Click on viewing other short videos, code 13114.
	 */
	public static final EasyTraceEvents playPageOtherShortVideoClick = new EasyTraceEvents(13114, "播放页", "点击", "查看其他精彩短视频");
	/**
	 * More-videos click, code 13113.
	 */
	public static final EasyTraceEvents playPageMoreVideoClick = new EasyTraceEvents(13113, "播放页", "点击", "更多视频");
	/**
	 * More-videos exposure, code 13172, with the same detail label as the click 13113.
	 */
	public static final EasyTraceEvents playPageMoreVideoExposure = new EasyTraceEvents(13172, "播放页", "曝光", "更多视频");
	/**
	 * Click on the left-screen exit button, code 13173.
	 */
	public static final EasyTraceEvents playPageLeftExitBtnClick = new EasyTraceEvents(13173, "播放页", "点击", "左屏退出btn");
	/**
	 * Left-screen slide exit, recorded as a click, code 13174.
	 */
	public static final EasyTraceEvents playPageLeftSlideExitBtnClick = new EasyTraceEvents(13174, "播放页", "点击", "左屏滑动退出btn");
	
	/**
	 * 关注的人 13294
	 */
	public static final EasyTraceEvents musicCircleFollowingClick = new EasyTraceEvents(13294, "音乐圈", "点击", "关注的人");
	/**
	 * 音乐圈收藏 13741
	 */
	public static final EasyTraceEvents musicCircleCollectClick = new EasyTraceEvents(13741, "音乐圈", "点击", "音乐圈收藏");
	/**
	 * 13295	音乐圈	点击	评论达人榜
	 */
	public static final EasyTraceEvents musicCircleCommentRankClick = new EasyTraceEvents(13295, "音乐圈", "点击", "评论达人榜");
	/**
	 * 关注或取消关注 13296
	 */
	public static final EasyTraceEvents musicCircleFollowBtnClick = new EasyTraceEvents(13296, "音乐圈", "点击", "关注或取消关注");
	/**
	 * 关注或取消关注btn 13297
	 */
	public static final EasyTraceEvents musicCircleFollowBtnClick2 = new EasyTraceEvents(13297, "音乐圈", "点击", "关注或取消关注btn");
	/**
	 * 音乐圈：点赞或取消点赞btn 13298
	 */
	public static final EasyTraceEvents musicCirclePraiseBtnClick = new EasyTraceEvents(13298, "音乐圈", "点击", "点赞或取消点赞btn");
	/**
	 * 无音乐圈动态 13299
	 */
	public static final EasyTraceEvents musicCircleNoMusicDynamicExposure = new EasyTraceEvents(13299, "音乐圈", "曝光", "无音乐圈动态");
	/**
	 * 评论达人榜入口 13300
	 */
	public static final EasyTraceEvents musicCircleCommentRankEntryExposure = new EasyTraceEvents(13300, "音乐圈", "曝光", "评论达人榜入口");
	/**
	 * 进入个人中心 13301
	 */
	public static final EasyTraceEvents musicCircleEnterPersonalCenterClick = new EasyTraceEvents(13301, "音乐圈", "点击", "进入个人中心");
	/**
	 * 发布回复 13302
	 */
	public static final EasyTraceEvents musicCirclePostReplyClick2 = new EasyTraceEvents(13302, "音乐圈", "点击", "发布回复");
	
	/**
	 * 音乐圈 13353
	 */
	public static final EasyTraceEvents musicCircleClick2 = new EasyTraceEvents(13353, "音乐圈", "点击");
	
	/**
	 * 音乐圈：评论列表入口 13354
	 */
	public static final EasyTraceEvents musicCircleCommentListEntryClick = new EasyTraceEvents(13354, "音乐圈", "点击", "评论列表入口");
	/**
	 * 音乐圈-动态 13355
	 */
	public static final EasyTraceEvents musicCircleHomeDynamicClick = new EasyTraceEvents(13355, "音乐圈", "点击", "主页-动态");
	/**
	 * 音乐圈主页停留时长
	 */
	public static final EasyTraceEvents musicCircleHomeStayStat= new EasyTraceEvents(13356, "音乐圈", "统计", "音乐圈主页停留时长");
	/**
	 * 音乐圈-K歌按钮点击
	 */
	public static final EasyTraceEvents musicCircleKClick= new EasyTraceEvents(13900, "音乐圈", "点击", "K歌按钮");
	/**
	 * 免流服务失败弹窗
	 */
	public static final EasyTraceEvents freeServiceFailExposure = new EasyTraceEvents(13345, "免流服务", "曝光", "免流服务失败弹窗");
	/**
	 * Click on the free-traffic failure dialog, code 13346, with the same detail label as its
	 * exposure 13345.
	 */
	public static final EasyTraceEvents freeServiceFailClick = new EasyTraceEvents(13346, "免流服务", "点击", "免流服务失败弹窗");

	/**
	 * 歌曲标签
	 */
	public static final EasyTraceEvents songTagListPlay = new EasyTraceEvents(13260, "歌曲标签", "播放", "标签页歌曲列表");
	/**
	 * Click on the song-tag button, code 13255. OPEN_TAG_PAGE near the end uses 13256 under the
	 * same area, and songTagListPlay uses the action 播放.
	 */
	public static final EasyTraceEvents songTagBtnClick = new EasyTraceEvents(13255, "歌曲标签", "点击", "歌曲标签按钮点击");

	/**
	 * 语音交互框曝光
	 */
	public static final EasyTraceEvents voiceInteractionBoxExposure = new EasyTraceEvents(13102, "", "曝光", "语音交互框曝光");
	
	/*
	 * 点击识别结果页面上的操作
	 */
	public static final EasyTraceEvents recognitionResultOpClick = new EasyTraceEvents(13228, "", "点击", "点击识别结果页面上的操作");
	
	/*
	 * 识别结果页面曝光
	 */
	public static final EasyTraceEvents recognitionResultExposure = new EasyTraceEvents(13227, "", "曝光", "曝光识别结果页面");
	
	/*
	 * 识别过程中点击取消
	 */
	public static final EasyTraceEvents recognitionCancelClick = new EasyTraceEvents(13226, "", "点击", "点击识别过程中的取消操作");
	
	/*
	 * 错误信息弹框点击提示操作
	 */
	public static final EasyTraceEvents recognitionErrorPopupOpClick = new EasyTraceEvents(13225, "", "点击", "点击错误信息弹框上的提示操作");
	
	/*
	 * 错误信息弹框曝光
	 */
	public static final EasyTraceEvents recognitionErrorPopupExposure = new EasyTraceEvents(13224, "", "曝光", "错误信息弹框曝光");
	
	/*
	 * 13269	服务器识别结果	统计	服务器识别结果指令
	 */
	public static final EasyTraceEvents serverRecognitionInstructionStat = new EasyTraceEvents(13269, "", "统计", "服务器识别结果指令");
	
	/*
	 * 触发语音功能
	 */
	public static final EasyTraceEvents	voiceTriggerStat = new EasyTraceEvents(15941, "", "统计", "触发语音功能");
	
	/**
	 * 有声读物
	 */
	//入口点击
	public static final EasyTraceEvents talkingBookEntryClick = new EasyTraceEvents(13283, "有声读物", "点击", "点击首页有声读物专区入口");
	//主页曝光
	public static final EasyTraceEvents talkingBookHomeExposure = new EasyTraceEvents(13284, "有声读物", "曝光", "有声读物主页曝光");
	//主页点击
	public static final EasyTraceEvents talkingBookHomeClick = new EasyTraceEvents(13285, "有声读物", "点击", "有声读物主页点击");
	//有声读物细分栏目曝光
	public static final EasyTraceEvents talkingBookDetailCategoryExposure = new EasyTraceEvents(13286, "有声读物", "曝光", "有声读物细分栏目曝光");
	//有声读物专辑页曝光
	public static final EasyTraceEvents talkingBookAlbumPageExposure = new EasyTraceEvents(13287, "有声读物", "曝光", "有声读物专辑页曝光");
	//有声读物专辑页点击购买
	public static final EasyTraceEvents talkingBookAlbumPageBuyClick = new EasyTraceEvents(13288, "有声读物", "点击", "有声读物专辑页点击购买");
	//有声读物单曲购买弹窗曝光
	public static final EasyTraceEvents talkingBookSingleBuyPopupExposure = new EasyTraceEvents(13289, "有声读物", "曝光", "有声读物单曲购买弹窗曝光");
	//有声读物单曲购买弹窗点击
	public static final EasyTraceEvents talkingBookSingleBuyPopupClick = new EasyTraceEvents(13290, "有声读物", "点击", "有声读物单曲购买弹窗点击");

	/**
	 * 驾驶模式-点击错误信息弹窗
	 */
	public static final EasyTraceEvents drivingModeErrorPopupClick = new EasyTraceEvents(13875, "驾驶模式", "点击", "错误信息弹窗");
	/**
	 * 驾驶模式-曝光错误信息弹窗
	 */
	public static final EasyTraceEvents drivingModeErrorPopupExposure = new EasyTraceEvents(13874, "驾驶模式", "曝光", "错误信息弹窗");
	/**
	 * 驾驶模式-语音交互取消操作
	 */
	public static final EasyTraceEvents drivingModeVoiceCancelClick = new EasyTraceEvents(13873, "驾驶模式", "点击", "语音交互取消操作");
	/**
	 * 驾驶模式-语音交互框
	 */
	public static final EasyTraceEvents drivingModeVoiceBoxExposure = new EasyTraceEvents(13872, "驾驶模式", "曝光", "语音交互框");
	/**
	 * 驾驶模式-麦克风icon
	 */
	public static final EasyTraceEvents drivingModeMicIconClick = new EasyTraceEvents(13870, "驾驶模式", "点击", "麦克风icon");
	/**
	 * 驾驶模式-横竖屏icon
	 */
	public static final EasyTraceEvents drivingModeLandscapeIconClick = new EasyTraceEvents(13869, "驾驶模式", "点击", "横竖屏icon");
	/**
	 * 驾驶模式-使用时长
	 */
	public static final EasyTraceEvents drivingModeUsageDurationStat = new EasyTraceEvents(13868, "驾驶模式", "统计", "使用时长");
	/**
	 * 驾驶模式-首页
	 */
	public static final EasyTraceEvents drivingModeHomeExposure = new EasyTraceEvents(13867, "驾驶模式", "曝光", "首页");
	
	/**
	 * Click on the play source in driving mode, code 13925; this trio counts down from 13925.
	 */
	public static final EasyTraceEvents drivingModePlaySourceClick = new EasyTraceEvents(13925, "驾驶模式", "点击", "播放来源");
	
	/**
	 * Play-screen exposure in driving mode, code 13924.
	 */
	public static final EasyTraceEvents drivingModePlayExposure = new EasyTraceEvents(13924, "驾驶模式", "曝光", "播放");
	
	/**
	 * Collect click in driving mode, code 13923.
	 */
	public static final EasyTraceEvents drivingModeCollectClick = new EasyTraceEvents(13923, "驾驶模式", "点击", "收藏");
	
	/**
	 * 听首页推荐的评论
	 */
	public static final EasyTraceEvents commentHearHomeRecommendClick = new EasyTraceEvents(13394, "评论", "点击", "听首页推荐的评论");
	
	/**
	 * Disconnection statistic under area 九猫PC, code 13363; the PC and projection constants count
	 * down from 13363 to 13359.
	 */
	public static final EasyTraceEvents carPCDisconnectStat = new EasyTraceEvents(13363, "九猫PC", "统计", "断开连接");
	
	/**
	 * Volume-adjust click under 九猫PC, code 13362.
	 */
	public static final EasyTraceEvents carPCVolumeClick = new EasyTraceEvents(13362, "九猫PC", "点击", "调整音量");
	
	/**
	 * Switch-song click under 九猫PC, code 13361.
	 */
	public static final EasyTraceEvents carPCSwitchSongClick = new EasyTraceEvents(13361, "九猫PC", "点击", "切换歌曲");
	
	/**
	 * Connect click for phone projection, code 13360.
	 */
	public static final EasyTraceEvents phoneProjectionConnectClick = new EasyTraceEvents(13360, "手机投屏", "点击", "连接手机投屏");
	
	/**
	 * Click on the phone-projection entry, code 13359, the lowest of this group.
	 */
	public static final EasyTraceEvents phoneProjectionEntryClick = new EasyTraceEvents(13359, "手机投屏", "点击", "手机投屏入口");
	
	/**
	 * 首页视频tab
	 */
	public static final EasyTraceEvents homeVideoTabClick = new EasyTraceEvents(13439,"首页视频tab", "点击", "首页视频tab点击主播");
	/**
	 * Exposure of the home video tab, code 13438, one below the anchor click 13439.
	 */
	public static final EasyTraceEvents homeVideoTabExposure = new EasyTraceEvents(13438,"首页视频tab","曝光","首页视频tab曝光");
	/**
	 * Red-dot exposure on the home video tab, code 13744, outside the 13438 and 13439 pair.
	 */
	public static final EasyTraceEvents homeVideoTabRedDotExposure = new EasyTraceEvents(13744,"首页视频tab","曝光","首页视频tab红点曝光");
	
	/*
	 * 粉丝勋章统计
	 */
	public static final EasyTraceEvents personalCenterFanBadgeClick = new EasyTraceEvents(13625,"个人中心", "点击", "粉丝勋章");
	/**
	 * Fan-badge exposure in the personal centre, code 13624, one below its click 13625.
	 */
	public static final EasyTraceEvents personalCenterFanBadgeExposure = new EasyTraceEvents(13624,"个人中心", "曝光", "粉丝勋章");
	/**
	 * Fan-badge click in comments, code 13443, with the same detail label as the personal-centre
	 * one but area 评论.
	 */
	public static final EasyTraceEvents commentFanBadgeClick = new EasyTraceEvents(13443,"评论", "点击", "粉丝勋章");
	/**
	 * Fan-badge exposure in comments, code 13442.
	 */
	public static final EasyTraceEvents commentFanBadgeExposure = new EasyTraceEvents(13442,"评论", "曝光", "粉丝勋章");
	
	/*
	 * 个人中心资料统计
	 */
	public static final EasyTraceEvents personalDataFanBadgeClick = new EasyTraceEvents(13937, "个人中心", "点击", "资料-粉丝勋章");
	/**
	 * Click on more fan badges in the profile data, code 13938.
	 */
	public static final EasyTraceEvents personalDataMoreFanBadgeClick = new EasyTraceEvents(13938, "个人中心", "点击", "资料-更多粉丝勋章");
	/**
	 * Click on live-event achievements (现场成就) in the profile data, code 13939.
	 */
	public static final EasyTraceEvents personalDataSiteClick = new EasyTraceEvents(13939, "个人中心", "点击", "资料-现场成就");
	/**
	 * Click on more live-event achievements, code 13940.
	 */
	public static final EasyTraceEvents personalDataMoreSiteClick = new EasyTraceEvents(13940, "个人中心", "点击", "资料-更多现场成就");
	/**
	 * Click on the user level, code 13941.
	 */
	public static final EasyTraceEvents userLevelClick = new EasyTraceEvents(13941, "个人中心", "点击", "用户等级");
	/**
	 * Click on the 九猫号 mark, code 13936.
	 */
	public static final EasyTraceEvents dogBadgeClick = new EasyTraceEvents(13936, "个人中心", "点击", "九猫号标志");
	/**
	 * Click on the member mark, code 13934; 13935 does not appear in this class.
	 */
	public static final EasyTraceEvents memberBadgeClick = new EasyTraceEvents(13934, "个人中心", "点击", "会员标志");
	/**
	 * Music-comment click in the personal centre, code 13950.
	 */
	public static final EasyTraceEvents musicCommentClick = new EasyTraceEvents(13950, "个人中心", "点击", "音乐评论");
	/**
	 * Student-verification click in the personal centre, code 13956.
	 */
	public static final EasyTraceEvents studentAuthClick = new EasyTraceEvents(13956, "个人中心", "点击", "学生认证");

	
	/**
	 *发现页统计
	 */
	public static final EasyTraceEvents discoverSecondTabExposure = new EasyTraceEvents(14366,"发现页","曝光", "二级tab");
	/**
	 * Module exposure on the discover recommend tab, code 14364. Its area, 发现页-推荐tab, differs from
	 * the 发现页 area of the second-tab exposure above.
	 */
	public static final EasyTraceEvents discoverRecommendModuleExposure = new EasyTraceEvents(14364,"发现页-推荐tab","曝光", "模块");
	/**
	 * Module click on the discover recommend tab, code 14365, the same labels as 14364 apart from
	 * the action.
	 */
	public static final EasyTraceEvents discoverRecommendModuleClick = new EasyTraceEvents(14365,"发现页-推荐tab","点击", "模块");
	/**
	 * Close-module click on the discover recommend tab, code 14384.
	 */
	public static final EasyTraceEvents discoverCloseModuleClick = new EasyTraceEvents(14384,"发现页-推荐tab","点击", "关闭模块");

	/**
	 * 首页右上角加号点击
	 */
	public static final EasyTraceEvents homeTopRightPlusClick = new EasyTraceEvents(13677, "首页右上角", "点击","点击首页右上角加号");

	/**
	 * 首页右上角加号下的扫一扫点击
	 */
	public static final EasyTraceEvents sweepSweepClick = new EasyTraceEvents(13678, "扫一扫", "点击","点击首页右上角加号下的扫一扫");

	/**
	 * 点击我的二维码
	 */
	public static final EasyTraceEvents myQRCodeClick = new EasyTraceEvents(13681, "二维码", "点击","我的二维码");

	/**
	 * 保存二维码
	 */
	public static final EasyTraceEvents saveQRCodeClick = new EasyTraceEvents(13682, "二维码页", "点击","保存二维码");

	/**
	 * 扫一扫页点击相册
	 */
	public static final EasyTraceEvents qrAlbumClick = new EasyTraceEvents(13680, "扫一扫页", "点击","点击相册");

	/**
	 * 使用首页>右上角加号>扫一扫后页面跳转统计
	 */
	public static final EasyTraceEvents sweepAfterJump = new EasyTraceEvents(13679, "扫一扫", "点击","使用首页右上角加号下扫一扫后页面跳转");

	/**
	 * 点击分享
	 */
	public static final EasyTraceEvents qrShareClick = new EasyTraceEvents(14508, "二维码", "点击","分享");

	/**
	 * 二维码页面曝光
	 */
	public static final EasyTraceEvents qrCodePageExposure = new EasyTraceEvents(14507, "二维码", "曝光","二维码页面");

	/**
	 * 评论区翻唱-k歌作品页点击投稿
	 */
	public static final EasyTraceEvents kSongWorkCommentClick = new EasyTraceEvents(14567, "评论区翻唱", "点击","k歌作品页点击投稿");

	/**
	 * k歌发布作品页分享至评论区
	 */
	public static final EasyTraceEvents kSongCommentShareClick = new EasyTraceEvents(14280, "评论区翻唱", "点击","k歌发布作品页分享至评论区");

	/**
	 * 听歌识曲点击量
	 */
	public static final EasyTraceEvents listenSongRecognizeClick2 = new EasyTraceEvents(13691, "听歌识曲", "点击","点击听歌识曲");

	/**
	 * 歌手页单曲tab-下拉选项
	 */
	public static final EasyTraceEvents listenSongTabDropdownClick = new EasyTraceEvents(13951, "歌手页单曲tab", "点击","下拉选项");

	/**
	 * 歌手页单曲tab下拉-单曲类型
	 */
	public static final EasyTraceEvents listenSongTabSingleTypeClick = new EasyTraceEvents(13952, "歌手页单曲tab下拉", "点击","单曲类型");

	/**
	 * 播放动效电台歌曲
	 */
	public static final EasyTraceEvents danceSoundTrackClick = new EasyTraceEvents(13971, "动效电台页", "点击","播放动效电台歌曲");

	/**
	 * 生日弹窗-立即使用按钮
	 */
	public static final EasyTraceEvents birthdayPopupUseBtnClick = new EasyTraceEvents(13906, "生日弹窗", "点击","立即使用按钮");

	/**
	 * 生日弹窗-赠送好友按钮
	 */
	public static final EasyTraceEvents birthdayPopupGiftBtnClick = new EasyTraceEvents(13905, "生日弹窗", "点击","赠送好友按钮");

	/**
	 * 首页生日弹窗曝光
	 */
	public static final EasyTraceEvents birthdayPopupExposure = new EasyTraceEvents(13904, "首页", "曝光","生日弹窗");

	/**
	 * 评论banner推广点击
	 */
	public static final EasyTraceEvents commentBannerClick = new EasyTraceEvents(13646, "评论", "点击","banner推广");

	/**
	 * 评论banner推广曝光
	 */
	public static final EasyTraceEvents commentBannerExposure = new EasyTraceEvents(13645, "评论", "曝光","banner推广");

	/**
	 * 初次曝光分享动效入口
	 */
	public static final EasyTraceEvents shareEffectExposure = new EasyTraceEvents(13619, "分享动效", "曝光","初次曝光分享动效入口");
	/**
	 * 初次点击分享动效入口
	 */
	public static final EasyTraceEvents shareEffectEntryClick = new EasyTraceEvents(13620, "分享动效", "点击","初次点击分享动效入口");
	/**
	 * 动效模式曝光
	 */
	public static final EasyTraceEvents shareEffectModeExposure = new EasyTraceEvents(13621, "分享动效", "曝光","动效模式曝光");
	/**
	 * 曝光常态分享动效入口
	 */
	public static final EasyTraceEvents shareEffectNormalExposure = new EasyTraceEvents(13622, "分享动效", "曝光","常态分享动效入口曝光");
	/**
	 * 点击常态分享动效入口
	 */
	public static final EasyTraceEvents shareEffectNormalClick = new EasyTraceEvents(13623, "分享动效", "点击","常态分享动效入口点击");

	/**
	 * 点击MVicon
	 */
	public static final EasyTraceEvents mvIconClick = new EasyTraceEvents(13888, "MVicon", "点击","点击MVicon");
	
	/**
	 * 乐库推荐页
	 */
	public static final EasyTraceEvents libRecommendPageEnterMember = new EasyTraceEvents(13746, "乐库推荐页", "点击","乐库推荐页点击进入会员中心");
	
	/**
	 * Click on an album picture in the member zone, code 13758; the library-recommend constants
	 * run from 13758 to 13766, then 13771 and 13772.
	 */
	public static final EasyTraceEvents libRecommendMemberAlbumClick = new EasyTraceEvents(13758, "乐库推荐页", "点击","点击会员专区专辑图片");
	/**
	 * Sliding of member-zone album pictures, recorded with action 曝光, code 13759.
	 */
	public static final EasyTraceEvents libRecommendMemberAlbumSlide = new EasyTraceEvents(13759, "乐库推荐页", "曝光","会员专区专辑图片滑动");
	/**
	 * Click on the hot-chart 更多 button, code 13760; the detail label holds full-width quote marks
	 * inside the Java string.
	 */
	public static final EasyTraceEvents libRecommendHotRankMoreClick = new EasyTraceEvents(13760, "乐库推荐页", "点击","点击九猫热歌榜“更多”按钮");
	/**
	 * Direct-play click on the hot chart, code 13761.
	 */
	public static final EasyTraceEvents libRecommendHotRankDirectPlayClick = new EasyTraceEvents(13761, "乐库推荐页", "点击","点击九猫热歌榜的直接播放按钮");
	/**
	 * Change-batch click in the selected zone, code 13762.
	 */
	public static final EasyTraceEvents libRecommendSelectAlbumChangeBatch = new EasyTraceEvents(13762, "乐库推荐页", "点击","点击精选专区“更换一批”按钮");
	/**
	 * Sliding of selected-topic pictures, recorded as exposure, code 13763.
	 */
	public static final EasyTraceEvents libRecommendSelectAlbumSlide = new EasyTraceEvents(13763, "乐库推荐页", "曝光","精选专题区专题图片滑动");
	/**
	 * Change-batch click for recommended MVs, code 13764.
	 */
	public static final EasyTraceEvents libRecommendMVChangeBatchClick = new EasyTraceEvents(13764, "乐库推荐页", "点击","点击推荐MV“换一批”按钮");
	/**
	 * Reported when a selected-zone picture is clicked, code 13765, despite the Impression in the
	 * field name; the action label is 点击.
	 */
	public static final EasyTraceEvents libRecommendSelectAlbumImpression = new EasyTraceEvents(13765, "乐库推荐页", "点击","点击精选专区图片时上报");
	/**
	 * Direct-play click on a selected-zone cover, code 13766.
	 */
	public static final EasyTraceEvents libRecommendSelectAlbumCoverPlayClick = new EasyTraceEvents(13766, "乐库推荐页", "点击","点击精选专区封面的直接播放按钮");
	
	/**
	 * More click for recommended MVs, code 13771.
	 */
	public static final EasyTraceEvents libRecommendMVMoreClick = new EasyTraceEvents(13771, "乐库推荐页", "点击","点击推荐MV“更多”按钮");
	/**
	 * More click for the selected zone, code 13772, the last library-recommend code.
	 */
	public static final EasyTraceEvents libRecommendSelectAlbumMoreClick = new EasyTraceEvents(13772, "乐库推荐页", "点击","点击精选专区“更多”按钮");
	/**
	 * 歌曲标签页功能按钮点击
	 */
	public static final EasyTraceEvents songTagTabClick = new EasyTraceEvents(13669, "歌曲标签", "点击","歌曲标签页功能按钮");
	/**
	 * 竞品资产统计
	 */
	public static final EasyTraceEvents localMusicAssetStat = new EasyTraceEvents(13770, "本地音乐资产", "统计","竞品资产");
	/**
	 * 播放页设置铃声按钮点击
	 */
	public static final EasyTraceEvents setDoorbellClick = new EasyTraceEvents(13805, "播放页", "点击","设置铃声");
	
	/**
	 * Click on work management (作品管理) in the 我的tab area, code 13908.
	 */
	public static final EasyTraceEvents myTabWorkManageClick = new EasyTraceEvents(13908, "我的tab", "点击","作品管理");
	
	/**
	 * 点击音乐游戏
	 */
	public static final EasyTraceEvents musicGameClick = new EasyTraceEvents(14267, "音乐游戏", "点击","点击音乐游戏");
	
	/**
	 * 儿童专区
	 */
	public static final EasyTraceEvents childrenZoneEntryClick = new EasyTraceEvents(13864, "儿童专区", "点击","儿童专区入口");
	/**
	 * Exposure of the children-zone home page, code 13865, one above the entry click 13864.
	 */
	public static final EasyTraceEvents childrenZoneExposure = new EasyTraceEvents(13865, "儿童专区", "曝光","儿童专区首页曝光");
	
	/**
	 * 商城入口
	 */
	public static final EasyTraceEvents dogMallEntryClick = new EasyTraceEvents(14482, "九猫商城", "点击","九猫商城入口");
	/**
	 * Exposure of the mall entry, code 14481; it has the same area and detail as the click 14482,
	 * so only the action and code differ.
	 */
	public static final EasyTraceEvents dogMallExposure = new EasyTraceEvents(14481, "九猫商城", "曝光","九猫商城入口");
	
	/**
	 * 相似歌曲关联推荐
	 */
	public static final EasyTraceEvents relatedRecommendExposure = new EasyTraceEvents(13815, "播放页关联推荐", "曝光", "相似歌曲");
	/**
	 * Click on the similar-songs entry at the side of the play page, code 14150. Its area 关联推荐
	 * differs from the 播放页关联推荐 of the exposure above and the 播放页-关联推荐 of the page exposure below.
	 */
	public static final EasyTraceEvents relatedRecommendEntryClick = new EasyTraceEvents(14150, "关联推荐", "点击", "播放页侧边的相似歌曲入口");
	/**
	 * Exposure of the related-recommendation page, code 13894.
	 */
	public static final EasyTraceEvents relatedRecommendPageExposure = new EasyTraceEvents(13894, "播放页-关联推荐", "曝光", "关联推荐页");
	
	/**
	 * Mixid修复
	 */
	public static final EasyTraceEvents userDataMixidFixStat = new EasyTraceEvents(13856, "用户数据", "统计", "Mixid修复");

	/**
	 * 点击“歌词动效”按钮
	 */
	public static final EasyTraceEvents lyricEffectSwitchClick = new EasyTraceEvents(13862, "播放页", "点击", "歌词动效开关");

	/**
	 * 歌词动效状态
	 */
	public static final EasyTraceEvents lyricEffectStateStat = new EasyTraceEvents(13863, "播放页", "统计", "歌词动效状态");
	
	/**
	 * 数据库查询统计
	 */
	public static final EasyTraceEvents dbQueryStat = new EasyTraceEvents(13650, "数据库", "统计", "数据库查询");
	
	/**
	 * Same area, action and detail labels as dbQueryStat, but with code 13592 instead of 13650.
	 */
	public static final EasyTraceEvents dbQueryStat2 = new EasyTraceEvents(13592, "数据库", "统计", "数据库查询");

	/**
	 * 专辑歌曲拦截弹窗
	 */
	public static final EasyTraceEvents albumSongInterceptDialogClick = new EasyTraceEvents(13598, "专辑", "点击", "专辑歌曲拦截弹窗点击");
	
	/**
	 * Exposure of the album-song intercept dialog, code 13597, one below its click 13598.
	 */
	public static final EasyTraceEvents albumSongInterceptDialogExposure = new EasyTraceEvents(13597, "专辑", "曝光", "专辑歌曲拦截弹窗曝光");
	
	/**
	 * H5快捷方式
	 */
	public static final EasyTraceEvents h5ShortcutAddDesktopClick = new EasyTraceEvents(13768, "H5快捷方式", "点击", "添加快捷方式到桌面");
	/**
	 * Launch from the desktop shortcut, recorded as a click, code 13769, one above the
	 * add-shortcut click 13768.
	 */
	public static final EasyTraceEvents h5ShortcutLaunchClick = new EasyTraceEvents(13769, "H5快捷方式", "点击", "点击桌面快捷方式启动");
	/**
	 * 有声电台入口点击
	 */
	public static final EasyTraceEvents talkSpeakerEntryClick = new EasyTraceEvents(13968, "有声电台", "点击", "有声电台入口点击");
	/**
	 * 电台tab点击
	 */
	public static final EasyTraceEvents talkSpeakerTabClick = new EasyTraceEvents(13967, "电台", "点击", "电台tab点击");
	
	/**
	 * 截图页面当前url统计
	 */
	public static final EasyTraceEvents screenshotCurrentUrlStat = new EasyTraceEvents(13893, "截图", "统计", "截图页面当前url");

	/*
	 * 分享歌词海报点击
	 */
	public static final EasyTraceEvents lyricPosterShareClick = new EasyTraceEvents(13954, "分享", "点击", "歌词海报");
	
	/*
	 * 保存成功曝光
	 */
	public static final EasyTraceEvents saveSuccessExposure = new EasyTraceEvents(13953, "分享", "曝光", "保存成功");
	
	/**
	 * Click that opens the client app for the chosen share channel, code 13898.
	 */
	public static final EasyTraceEvents shareChannelClientClick = new EasyTraceEvents(13898, "分享", "点击", "拉起对应渠道客户端");
	/**
	 * Cancel-save click in share, code 13896.
	 */
	public static final EasyTraceEvents cancelSaveClick = new EasyTraceEvents(13896, "分享", "点击", "取消保存");
	/**
	 * Climax-clip (高潮片段) click in share, code 13895; 13897 is not used here.
	 */
	public static final EasyTraceEvents highTideClipClick = new EasyTraceEvents(13895, "分享", "点击", "高潮片段");
	
	/**
	 * 功能	统计	MV操作
	 */
	public static final EasyTraceEvents mvOperationStat = new EasyTraceEvents(14269, "功能", "统计", "MV操作");

	/**
	 * 分享推广内容入口点击
	 */
	public static final EasyTraceEvents shareAdEntryClick = new EasyTraceEvents(13955, "分享", "点击", "推广内容入口");
	
	/**
	 * 搜索页广告曝光与点击
	 */
	public static final EasyTraceEvents searchAdExposure = new EasyTraceEvents(13977, "广告", "曝光", "搜索页广告曝光");
	/**
	 * Click on a search-page advert, code 13978. It sits beside the exposure 13977, whose labels
	 * match searchPageAdExposure (12851).
	 */
	public static final EasyTraceEvents searchAdClick = new EasyTraceEvents(13978, "广告", "点击", "搜索页广告点击");

	/**
	 * 车载歌词
	 */
	public static final EasyTraceEvents carLyricSwitchExposure = new EasyTraceEvents(13998, "车载歌词", "曝光", "开关状态");
	/**
	 * Click on the car-lyric switch, code 13999; the exposure 13998 records the switch state.
	 */
	public static final EasyTraceEvents carLyricSwitchClick = new EasyTraceEvents(13999, "车载歌词", "点击", "开关");
	/**
	 * 账号登录与退出
	 */
	public static final EasyTraceEvents logoutClick = new EasyTraceEvents(14023, "账号", "点击", "点击退出登录");
	/**
	 * Close click under area 账号, code 14021, which is lower than the logout click 14023.
	 */
	public static final EasyTraceEvents closeClick = new EasyTraceEvents(14021, "账号", "点击", "点击关闭");
	/**
	 * Statistic for a successful logout, code 14024.
	 */
	public static final EasyTraceEvents logoutSuccessStat = new EasyTraceEvents(14024, "账号", "统计", "退出成功");
	/**
	 * Login click, code 14262, far from the 14021 to 14024 logout codes.
	 */
	public static final EasyTraceEvents loginClick = new EasyTraceEvents(14262, "账号", "点击", "点击登录");
	
	/**
	 * 个性化推荐广告位
	 */
	public static final EasyTraceEvents personalizedAdClick = new EasyTraceEvents(13974, "广告", "点击", "个性化推荐广告位点击");
	/**
	 * Exposure of the personalised recommendation advert slot, code 13973, one below its click
	 * 13974.
	 */
	public static final EasyTraceEvents personalizedAdExposure = new EasyTraceEvents(13973, "广告", "曝光", "个性化推荐广告位曝光");
	
	/**
	 * 猜你喜欢满意度调查
	 */
	public static final EasyTraceEvents similarSongsGuessExposure = new EasyTraceEvents(14052, "猜你喜欢", "曝光", "猜你喜欢满意度调查");
	/**
	 * 驾驶模式启动弹窗
	 */
	public static final EasyTraceEvents	drivingModeStartDialogExposure = new EasyTraceEvents(14063, "车载模式", "曝光", "驾驶模式启动弹窗");
	/**
	 * Click on the driving-mode start dialog, code 14064. Both start-dialog constants use area
	 * 车载模式, while the other driving-mode constants use 驾驶模式.
	 */
	public static final EasyTraceEvents	drivingModeStartDialogClick = new EasyTraceEvents(14064, "车载模式", "点击", "驾驶模式启动弹窗");
	
	/**
	 * 关联推荐一键插播
	 */
	public static final EasyTraceEvents insertAllClick = new EasyTraceEvents(14199, "关联推荐", "点击", "插播全部");
	
	/**
	 * 个人中心点赞
	 */
	public static final EasyTraceEvents avatarLikeClick = new EasyTraceEvents(14340, "个人中心", "点击", "头像点赞");
	
	/**
	 * Like (点赞) click on a space in the personal centre, code 14359.
	 */
	public static final EasyTraceEvents spaceLikeClick = new EasyTraceEvents(14359, "个人中心", "点击", "空间点赞");
	
	/**
	 * Like click on an album in the personal centre, code 14341, one above the avatar like 14340.
	 */
	public static final EasyTraceEvents albumLikeClick = new EasyTraceEvents(14341, "个人中心", "点击", "相册点赞");
	
	/**
	 * Like inside a space, counted under the message centre, code 14360.
	 */
	public static final EasyTraceEvents spaceLikeInMessageClick = new EasyTraceEvents(14360, "消息中心", "点击", "空间内点赞");
	
	/**
	 * Same three labels as spaceLikeInMessageClick, but with code 14361, so only the code tells
	 * them apart.
	 */
	public static final EasyTraceEvents spaceLikeInMessageClick2 = new EasyTraceEvents(14361, "消息中心", "点击", "空间内点赞");

	/**
	 * 挂件曝光
	 */
	public static final EasyTraceEvents bannerMountExposure = new EasyTraceEvents(14182, "我的banner", "曝光", "挂件曝光量");

	/**
	 * 挂件点击
	 */
	public static final EasyTraceEvents bannerMountClick = new EasyTraceEvents(14196, "我的banner", "点击", "挂件点击量");

	/**
	 * 我的banner展开
	 */
	public static final EasyTraceEvents bannerExpandClick = new EasyTraceEvents(14197, "我的banner", "点击", "我的banner展开点击量");

	/**
	 * 我的banner展示
	 */
	public static final EasyTraceEvents bannerExposure = new EasyTraceEvents(14198, "我的banner", "曝光", "我的banner展示量");

	/**
	 * 我的广告下拉量
	 */
	public static final EasyTraceEvents myAdDropdownClick = new EasyTraceEvents(14296, "我的banner", "点击", "我的广告下拉量");
	/**
	 * 歌单标签点击 14741
	 */
	public static final EasyTraceEvents songListTagClick = new EasyTraceEvents(14741, "歌单", "点击", "歌单标签");
	/**
	 * feed流推荐达人-头像点击 14735
	 */
	public static final EasyTraceEvents feedRecommendArtistAvatarClick = new EasyTraceEvents(14735, "歌单", "点击", "feed流推荐达人头像");
	/**
	 * feed流推荐达人头像-滑动 14734
	 */
	public static final EasyTraceEvents feedRecommendArtistAvatarSlideStat = new EasyTraceEvents(14734, "歌单", "统计", "feed流推荐达人头像滑动");
	 /**
     * 首页歌单筛选图标 14849
     */
    public static final EasyTraceEvents homeSongListFilterIconClick = new EasyTraceEvents(14849, "首页", "点击", "首页歌单筛选图标");

	/**
	 * Label order differs from most fields: the first label names the step, 接收成功 (received), and
	 * the third names the feature, 实时通知喇叭. All four real-time notification constants share that
	 * detail label.
	 */
	public static final EasyTraceEvents realtimeNotifyReceiveStat = new EasyTraceEvents(14601, "接收成功", "统计","实时通知喇叭");
	
	/**
	 * Exposure step of the real-time notification, with step text 曝光消息 first, code 14602.
	 */
	public static final EasyTraceEvents realtimeNotifyExposure = new EasyTraceEvents(14602, "曝光消息", "曝光","实时通知喇叭");
	
	/**
	 * Click step of the real-time notification, code 14603; the close-button click below jumps to
	 * 15106.
	 */
	public static final EasyTraceEvents realtimeNotifyClick = new EasyTraceEvents(14603, "点击消息", "点击","实时通知喇叭");
	/**
	 * 消息关闭按钮点击
	 */
	public static final EasyTraceEvents realtimeNotifyCloseClick = new EasyTraceEvents(15106, "关闭按钮", "点击","实时通知喇叭");
	
	/*
	 * 历史账号选择页面
	 */
	/**
	 * 历史账号选择页面曝光
	 */
	public static final EasyTraceEvents historyAccountSelectExposure = new EasyTraceEvents(14737,"账号","曝光", "历史账号选择页面曝光");
	
	/**
	 * Click on logging in with the chosen historical account, code 14756.
	 */
	public static final EasyTraceEvents loginSelectAccountClick = new EasyTraceEvents(14756,"账号","点击", "点击登录选定账号");
	
	/**
	 * Click on creating a new account, code 14757.
	 */
	public static final EasyTraceEvents createNewAccountClick = new EasyTraceEvents(14757,"账号","点击", "点击创建新账号");
	
	/**
	 * Exposure of the bind WeChat and QQ prompt, code 14758.
	 */
	public static final EasyTraceEvents bindWeixinQQExposure = new EasyTraceEvents(14758,"账号","曝光", "绑定微信和QQ");
	
	/**
	 * Click on binding WeChat, code 14759.
	 */
	public static final EasyTraceEvents bindWeixinClick = new EasyTraceEvents(14759,"账号","点击", "点击绑定微信");
	
	/**
	 * Cancel click in the account flow, code 14760. Its detail label 点击取消 carries no screen name,
	 * so only the code places it in this flow.
	 */
	public static final EasyTraceEvents cancelClick = new EasyTraceEvents(14760,"账号","点击", "点击取消");
	
	/**
	 * Statistic for a successful WeChat binding, code 14761, the last of the 14756 to 14761 run.
	 */
	public static final EasyTraceEvents bindWeixinSuccessStat = new EasyTraceEvents(14761,"账号","统计","绑定微信成功");
	/**
	 * 后端查询失败
	 */
	public static final EasyTraceEvents queryBackendFailStat = new EasyTraceEvents(16654, "后端查询失败", "统计", "查询手机关联账号状态");
	/**
	 * 后端返回查询结果
	 */
	public static final EasyTraceEvents queryBackendResultStat = new EasyTraceEvents(16655, "后端返回查询结果", "统计", "查询手机关联账号状态");
	/**
	 * 触发后端查询
	 */
	public static final EasyTraceEvents triggerQueryBackendStat = new EasyTraceEvents(16656, "触发查询后端", "统计", "查询手机关联账号状态");
	/**
	 * 	曝光推广位置按钮
	 */
	public static final EasyTraceEvents shareAdPositionExposure = new EasyTraceEvents(14764, "评论区翻唱", "曝光", "曝光推广位置按钮");
	/**
	 * 推广到K歌动态区
	 */
	public static final EasyTraceEvents shareToKSongStat = new EasyTraceEvents(14762, "评论区翻唱", "统计", "推广到K歌动态区");
	
	/**
	 * K歌我的模块曝光
	 */
	public static final EasyTraceEvents kSongMyModuleExposure = new EasyTraceEvents(14755, "评论区翻唱", "曝光", "K歌我的模块曝光");
	
	/**
	 * 点击K歌我的模块-我的推广
	 */
	public static final EasyTraceEvents kSongMyModuleClick = new EasyTraceEvents(14754, "评论区翻唱", "点击", "点击K歌我的模块-我的推广");
	
	/**
	 * 推广入口曝光
	 */
	public static final EasyTraceEvents shareAdEntryExposure = new EasyTraceEvents(14753, "评论区翻唱", "曝光", "推广入口曝光");
	
	/**
	 * 选择推广位置
	 */
	public static final EasyTraceEvents selectAdPositionClick = new EasyTraceEvents(14752, "评论区翻唱", "点击", "选择推广位置");
	
	/**
	 * 点击我的推广-去k歌
	 */
	public static final EasyTraceEvents myAdToKSongClick = new EasyTraceEvents(14751, "评论区翻唱", "点击", "点击我的推广-去k歌");
	
	/**
	 * 点击我的推广-推广-作品右边推广按钮
	 */
	public static final EasyTraceEvents workRightAdClick = new EasyTraceEvents(14750, "评论区翻唱", "点击", "点击我的推广-推广-作品右边推广按钮");
	
	/**
	 * 推广入口点击
	 */
	public static final EasyTraceEvents adEntryClick = new EasyTraceEvents(14749, "评论区翻唱", "点击", "推广入口点击");
	
	/**
	 * 点击我的推广页开通按钮
	 */
	public static final EasyTraceEvents myAdOpenClick = new EasyTraceEvents(14841, "评论区翻唱", "点击", "点击我的推广页开通按钮");
	/**
	 * 分享音乐影集
	 */
	public static final EasyTraceEvents musicFilmEntryClick = new EasyTraceEvents(14922, "分享音乐影集", "点击", "制作音乐影集入口");
	
	/**
	 * Click on the upload-photo entry while making a music album film, code 14924; 14923 does not
	 * appear here.
	 */
	public static final EasyTraceEvents uploadPhotoEntryClick = new EasyTraceEvents(14924, "分享音乐影集", "点击", "上传照片的入口");
	
	/**
	 * Effect (动效) click while making a music film, code 14925.
	 */
	public static final EasyTraceEvents musicFilmEffectClick = new EasyTraceEvents(14925, "分享音乐影集", "点击", "制作音乐影集-动效");
	
	/**
	 * Filter (滤镜) click while making a music film, code 14926.
	 */
	public static final EasyTraceEvents musicFilmFilterClick = new EasyTraceEvents(14926, "分享音乐影集", "点击", "制作音乐影集-滤镜");
	
	/**
	 * Save click while making a music film, code 14927.
	 */
	public static final EasyTraceEvents musicFilmSaveClick = new EasyTraceEvents(14927, "分享音乐影集", "点击", "制作音乐影集-保存");
	
	/**
	 * Exposure of the saved-successfully page, code 14928.
	 */
	public static final EasyTraceEvents musicFilmSaveSuccessExposure = new EasyTraceEvents(14928, "分享音乐影集", "曝光", "制作音乐影集-成功保存页面");
	
	/**
	 * Share-channel click for a music film, code 14929; the upload-success variant below uses
	 * 15066.
	 */
	public static final EasyTraceEvents musicFilmShareClick = new EasyTraceEvents(14929, "分享音乐影集", "点击", "分享音乐影集-分享渠道");
	// 分享渠道上传成功
	public static final EasyTraceEvents musicFilmShareChannelClick = new EasyTraceEvents(15066, "分享音乐影集", "点击", "分享音乐影集-分享渠道-上传成功");

	/**
	 * Share-film exposure, code 15472, under area 分享 rather than 分享音乐影集.
	 */
	public static final EasyTraceEvents shareFilmExposure = new EasyTraceEvents(15472, "分享", "曝光", "分享影集");

	/**
	 * 雷达榜页统计
	 */
	//进入雷达榜页面
	public static final EasyTraceEvents dogRaceRankPageExposure = new EasyTraceEvents(15266, "九猫雷达榜页", "曝光", "进入九猫雷达榜页面");
	//关闭导量条（已安装）
	public static final EasyTraceEvents dogRaceCloseGuideClick = new EasyTraceEvents(15265, "九猫雷达榜页", "点击", "关闭导量条（已安装）");
	//导量条
	public static final EasyTraceEvents dogRaceGuideClick = new EasyTraceEvents(15264, "九猫雷达榜页", "点击", "导量条");

	/**
	 * 视频铃声入口
	 */
	// mv详情页文字入口曝光
	public static final EasyTraceEvents mvDetailTextEntryExposure = new EasyTraceEvents(15271, "视频铃声文字入口曝光", "曝光","mv详情页");
	// mv全屏铃铛入口曝光
	public static final EasyTraceEvents mvFullScreenEntryExposure = new EasyTraceEvents(15272, "视频铃声铃铛入口曝光", "曝光","mv全屏");
	// mv详情页文字入口点击
	public static final EasyTraceEvents mvDetailTextEntryClick = new EasyTraceEvents(15273, "视频铃声文字入口点击", "点击","mv详情页");
	// mv全屏铃铛入口点击
	public static final EasyTraceEvents mvFullScreenEntryClick = new EasyTraceEvents(15274, "视频铃声铃铛入口点击", "点击","mv全屏");
	// mv详情页、mv-更多全屏图标
	public static final EasyTraceEvents mvDetailMoreFullScreenClick = new EasyTraceEvents(15273, "mv详情页、mv-更多", "点击","mv全屏");


	//播放bar条相关统计
	//双击暂停或播放
	public static final EasyTraceEvents playBarDoubleTapClick = new EasyTraceEvents(14125, "播放bar条", "点击","双击暂停或播放");
	//迷你播放bar隐藏或者出现
	public static final EasyTraceEvents playBarHiddenOrShowStat = new EasyTraceEvents(14615, "迷你播放bar", "统计","隐藏或出现");
	/**
	 * 关注和取消关注点击量
	 */
	public static final EasyTraceEvents followClick = new EasyTraceEvents(15320, "", "点击","关注");
	/**
	 * Unfollow click with an empty area label, code 15301; the matching followClick uses 15320, so
	 * the pair does not use adjacent codes.
	 */
	public static final EasyTraceEvents unfollowClick = new EasyTraceEvents(15301, "", "点击","取消关注");

	/**
	 * 歌单投稿点击量
	 */
	public static final EasyTraceEvents songListSubmitClick = new EasyTraceEvents(15234, "歌单投稿", "点击","歌单投稿");
	
	/*
	 * 首页圆圈-概念版
	 */
	public static final EasyTraceEvents conceptVersionClick = new EasyTraceEvents(15458, "首页圆圈", "点击", "概念版");
	/**
	 * Exposure of the concept-version item in the home circle, code 15459, one above its click
	 * 15458.
	 */
	public static final EasyTraceEvents conceptVersionExposure = new EasyTraceEvents(15459, "首页圆圈", "曝光", "概念版");
	/**
	 * 悬浮球
	 */
	public static final EasyTraceEvents floatBallPlayClick = new EasyTraceEvents(15412, "悬浮球", "点击","点击九猫play断开");
	/**
	 * Exposure of the floating ball, code 15410; the ball codes run 15410 to 15412.
	 */
	public static final EasyTraceEvents floatBallExposure = new EasyTraceEvents(15410, "悬浮球", "曝光","曝光悬浮球");
	/**
	 * Expand-ball click, code 15411.
	 */
	public static final EasyTraceEvents floatBallExpandClick = new EasyTraceEvents(15411, "悬浮球", "点击","展开悬浮球");
	
	/**
	 * 小程序-更多点击
	 */
	public static final EasyTraceEvents smallProgramMyPageMore = new EasyTraceEvents(15818, "小程序", "点击","我的页-更多");
	/**
	 * Uses code 15818, as do smallProgramMyPageMore and smallProgramMoreView; only the detail
	 * label, 搜索-更多, sets it apart.
	 */
	public static final EasyTraceEvents smallProgramSearchMore = new EasyTraceEvents(15818, "小程序", "点击","搜索-更多");
	/**
	 * 查看更多小程序点击量
	 */
	public static final EasyTraceEvents smallProgramMoreView = new EasyTraceEvents(15818, "小程序", "点击","查看更多小程序");

	/**
	 * 听歌报告挂件
	 */
	public static final EasyTraceEvents closeAttachmentClick = new EasyTraceEvents(15579, "听歌报告", "点击","关闭挂件");
	/**
	 * Click on the listening-report attachment content, code 15580.
	 */
	public static final EasyTraceEvents attachmentContentClick = new EasyTraceEvents(15580, "听歌报告", "点击","挂件内容");
	/**
	 * Exposure of the listening-report attachment, code 15581; the close, content and exposure
	 * constants take 15579 to 15581.
	 */
	public static final EasyTraceEvents attachmentExposure = new EasyTraceEvents(15581, "听歌报告", "曝光","挂件");

	/**
	 * 私聊接唱
	 */
	public static final EasyTraceEvents privateChatSingStat = new EasyTraceEvents(15249, "私聊页", "统计","私聊接唱");
	/**
	 * Identical labels to privateChatSingStat (15249), with code 15250.
	 */
	public static final EasyTraceEvents privateChatSingStat2 = new EasyTraceEvents(15250, "私聊页", "统计","私聊接唱");
	/**
	 * First of five clicks with identical labels, codes 15251 to 15255, so only the code separates
	 * them.
	 */
	public static final EasyTraceEvents privateChatSingClick = new EasyTraceEvents(15251, "私聊页", "点击","私聊接唱");
	/**
	 * Private-chat sing click, code 15252.
	 */
	public static final EasyTraceEvents privateChatSingClick2 = new EasyTraceEvents(15252, "私聊页", "点击","私聊接唱");
	/**
	 * Private-chat sing click, code 15253.
	 */
	public static final EasyTraceEvents privateChatSingClick3 = new EasyTraceEvents(15253, "私聊页", "点击","私聊接唱");
	/**
	 * Private-chat sing click, code 15254.
	 */
	public static final EasyTraceEvents privateChatSingClick4 = new EasyTraceEvents(15254, "私聊页", "点击","私聊接唱");
	/**
	 * Private-chat sing click, code 15255, the last of this identically labelled run.
	 */
	public static final EasyTraceEvents privateChatSingClick5 = new EasyTraceEvents(15255, "私聊页", "点击","私聊接唱");

	/**
	 * 通讯录按钮点击量
	 */
	public static final EasyTraceEvents communicationBtnClick = new EasyTraceEvents(15940, "通讯录按钮", "点击","通讯录按钮");

	/**
	 * 上传通讯录页面曝光量
	 */
	public static final EasyTraceEvents uploadCommunicationPageExposure = new EasyTraceEvents(15939, "上传通讯录页面", "曝光","上传通讯录页面");

	/**
	 * 上传通讯录-返回按钮点击量
	 */
	public static final EasyTraceEvents uploadCommunicationBackClick = new EasyTraceEvents(15938, "上传通讯录页面", "点击","返回按钮");

	/**
	 * 上传通讯录-上传按钮点击量
	 */
	public static final EasyTraceEvents uploadCommunicationUploadClick = new EasyTraceEvents(15937, "上传通讯录页面", "点击","上传按钮");

	/**
	 * app授权弹窗曝光量
	 */
	public static final EasyTraceEvents appAuthPopupExposure = new EasyTraceEvents(15936, "app授权弹窗", "曝光","app授权弹窗");

	/**
	 * app授权弹窗-允许点击量
	 */
	public static final EasyTraceEvents appAuthAllowClick = new EasyTraceEvents(15935, "app授权弹窗", "点击","允许按钮");

	/**
	 * app授权弹窗-拒绝点击量
	 */
	public static final EasyTraceEvents appAuthRejectClick = new EasyTraceEvents(15934, "app授权弹窗", "点击","拒绝按钮");

	/**
	 * 系统授权弹窗曝光量
	 */
	public static final EasyTraceEvents systemAuthPopupExposure = new EasyTraceEvents(15933, "系统授权弹窗", "曝光","系统授权弹窗");

	/**
	 * 系统授权弹窗-允许点击量
	 */
	public static final EasyTraceEvents systemAuthAllowClick = new EasyTraceEvents(15932, "系统授权弹窗", "点击","允许按钮");

	/**
	 * 系统授权弹窗-拒绝点击量
	 */
	public static final EasyTraceEvents systemAuthRejectClick = new EasyTraceEvents(15931, "系统授权弹窗", "点击","拒绝按钮");

	/**
	 * 群组app曝光量
	 */
	public static final EasyTraceEvents dogGroupAppExposure = new EasyTraceEvents(15324, "九群app", "曝光","关注页面曝光");
	/**
	 * 群组app点击量
	 */
	public static final EasyTraceEvents dogGroupAppClick = new EasyTraceEvents(15325, "九群app", "点击","关注页面点击");

	/**
	 * 线程崩溃保护模式
	 */
	public static final EasyTraceEvents OPEN_TAG_PAGE = new EasyTraceEvents(13256, "歌曲标签", "点击", "打开标签页");

	/**
	 * Statistic for the thread-crash protection mode under area 崩溃, code 15926; its detail label
	 * is the same text as the Javadoc placed above OPEN_TAG_PAGE.
	 */
	public static final EasyTraceEvents crashSafeModeStat = new EasyTraceEvents(15926, "崩溃", "统计","线程崩溃保护模式");

	/**
	 * Protected, so only subclasses and classes in this package can call it; it passes 0 and null
	 * to BaseTraceEvent, and nothing in this class creates an instance, since the static fields
	 * are usable without one.
	 */
	protected EasyTraceEvents2() {
		super(0, null);
	}
}
