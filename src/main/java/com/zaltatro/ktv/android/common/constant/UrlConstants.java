/*
 * Builds the default table that maps configuration-key strings to endpoint addresses for the app's
 * network calls, writing into a HashMap the caller supplies. loadUrls guards a one-time fill with
 * a static volatile flag, fillUrls writes the defaults one after another in source order, and
 * putUrl does each single write, skipping keys whose string is null or empty. Values are mostly
 * server paths, some with and some without a leading slash, plus a number of absolute http and
 * https addresses, and all are stored exactly as written. Because plain put is used, the defaults
 * replace whatever the map already held under those keys, and where a key is written twice the
 * later call decides the value.
 */
package com.zaltatro.ktv.android.common.constant;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;

import java.util.HashMap;

/**
 * 统一管理url常量
 */
public class UrlConstants {
    /**
     * Static, so it is shared by every caller of this class: one completed fill makes later
     * loadUrls calls skip filling, whatever map they pass. volatile makes a true written by one
     * thread visible to later reads on other threads. It only becomes true after fillUrls has
     * returned normally.
     */
    private static volatile boolean loaded = false;

    /**
     * Fills urls with the defaults once; after that, while the flag stays true, calls do nothing.
     * A null map returns at once without touching the flag, so a later call with a real map still
     * fills. After a completed fill, a call with a different map returns without writing, and that
     * map gets no defaults from here. fillUrls, being public and not guarded by the flag, writes
     * them again into any map passed to it.
     */
    public static void loadUrls(HashMap<String, String> urls) {
        // Null counts as nothing to fill rather than an error. Returning before the flag is
        // checked leaves loaded false.
        if (urls == null)
            return;
        // Nothing in this class sets loaded back to false. After the first completed fill, this
        // branch is skipped for the rest of the process.
        if (!loaded) {
            // Writes the defaults straight into the caller's map rather than into a copy. The
            // caller therefore sees every entry as soon as this call returns.
            fillUrls(urls);
            // Set after the fill, not before. If fillUrls throws part-way, for example with a
            // NullPointerException from a null key constant inside putUrl, loaded stays false. The
            // next loadUrls call then runs the whole fill again over the partly filled map.
            loaded = true;
        }
    }

    /**
     * The single write used by fillUrls. The map key is the string held in the ConfigKey's key
     * field, not the ConfigKey object. Two constants that carry the same string therefore share
     * one entry, and the later write wins. def is stored as given, with no trimming, prefixing or
     * joining.
     */
    private static void putUrl(HashMap<String, String> urls, ConfigKey configKey, String def) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so such keys are
        // skipped silently and produce no entry. A null configKey is not guarded here and throws
        // NullPointerException when its key field is read.
        if (!TextUtils.isEmpty(configKey.key)) {
            // HashMap.put replaces any existing value for the key, so these defaults overwrite
            // values the caller had already put in the map under the same key. Every call in
            // fillUrls passes a string literal, so no null value is stored from this class.
            urls.put(configKey.key, def);
        }
    }

    /**
     * Public and not guarded by the loaded flag, so each direct call rewrites every entry. The
     * calls run top to bottom, and for a key written more than once, the last call in source order
     * sets the final value. Check for later writes of the same key before editing only the first
     * one. Every key comes from KtvUrlConfigKeys and every value is a literal, so the result does
     * not depend on any runtime state.
     */
    public static void fillUrls(HashMap<String, String> urls) {

        /** 歌词请求地址 */
        putUrl(urls, KtvUrlConfigKeys.KRC_URL, "http://mobilecdn.songapp.example/new/app/i/krc.php");

        /** 歌词搜索请求地址 */
        putUrl(urls, KtvUrlConfigKeys.LYRICS_SEARCH, "http://lyrics.songapp.example/search");

        /** 歌词下载地址 */
        putUrl(urls, KtvUrlConfigKeys.LYRICS_DOWNLOAD, "http://lyrics.songapp.example/download");

        // One of the absolute http entries rather than a server path. It ends with a slash, and
        // putUrl keeps that trailing slash in the stored value.
        putUrl(urls, KtvUrlConfigKeys.TRACKER_CDN, "http://trackercdn.songapp.example/i/");

        /** 伴奏搜索地址 */
        putUrl(urls, KtvUrlConfigKeys.ACC_SONG_SEARCH_V2, "http://accsongsearch.songapp.example/accsong_search_v2");

        /** 伴奏搜索提示地址 */
        putUrl(urls, KtvUrlConfigKeys.ACCOMPANY_SEARCH_TIP, "http://searchtip.songapp.example/getAccompanySearchTip");

        /**
         * 反馈歌词地址
         */
        putUrl(urls, KtvUrlConfigKeys.LYRICS_FEEDBACK_REPLY, "http://feedback.lyrics.songapp.example/v1/replyr");

        /**
         * 搜索用户
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_SEARCH_PLAYER, "/json/v2/cdn/es/searchPlayer");

        /**
         * 更新用户信息
         */
        putUrl(urls, KtvUrlConfigKeys.UPDATE_PLAYER_DETAIL, "/json/v2/user/update_playerdetail");

        /**
         * 获取用户信息(走cdn)
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_DETAIL, "/json/v2/cdn/user/get_playerdetail");
        /**
         * 获取自己的用户信息
         */
        putUrl(urls, KtvUrlConfigKeys.GET_MY_PLAYER_DETAIL, "/json/v2/user/get_my_playerdetail");

        // Write endpoint for album info. Like the other actions in this method, it has no cdn
        // segment. In the file's own pairs, for example GET_OPUS_HOT against CDN_GET_OPUS_HOT, the
        // notes mark the cdn form as the cached one and the plain form as uncached.
        putUrl(urls, KtvUrlConfigKeys.ADD_PLAYER_ALBUM_INFO, "/json/v2/player/add_playerAlbumInfo");

        // Delete counterpart of the add entry above, under the same player path prefix. Together
        // with the album list entries that follow, these make up the album group.
        putUrl(urls, KtvUrlConfigKeys.DELETE_PLAYER_ALBUM_INFO, "/json/v2/player/delete_playerAlbuminfo");

        /**
         * 登录玩家对某个玩家album分页列表
         */
        putUrl(urls, KtvUrlConfigKeys.GET_LOGIN_ALBUM_LIST, "/json/v2/player/get_login_albumList");

        /**
         * 获取玩家album分页列表(CDN)
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_ALBUM_LIST, "/json/v2/cdn/player/get_player_albumList");

        /**
         * 分页获取用户的album列表
         */
        putUrl(urls, KtvUrlConfigKeys.GET_USER_ALBUM_LIST, "/json/v2/player/get_user_albumList");

        /**
         * 举报
         */
        putUrl(urls, KtvUrlConfigKeys.REPORT_ALBUM, "/json/v2/photo/report_album");


        /**
         * 获取他人的明星信息
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_FX_STAR_INFO, "/json/v2/cdn/fx/get_fx_star_info");

        /** 获取作品信息 V03*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_OPUS_INFO_V03, "/json/v2/cdn/opus/get_opusinfo/v03");

        /** 获取作品信息 V04*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_OPUS_INFO_V04, "/json/v2/cdn/opus/get_opusinfo/v04");

        /** 获取演唱者的作品信息列表 经过CDN V02*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_OPUS_LIST_V02, "/json/v2/cdn/opus/get_player_opuslist/v02");

        /** 获取自己的作品信息列表 可以私有可以公开 */
        putUrl(urls, KtvUrlConfigKeys.GET_MY_OPUS_LIST, "/json/v2/opus/get_my_opuslist");

        /**获取自己的作品信息列表，听唱频道*/
        putUrl(urls, KtvUrlConfigKeys.GET_MY_OPUS_LIST_FOR_LISTEN, "/json/v2/opus/get_my_opuslist_for_listen");

        /** 获取评论列表 CDN 接口V02*/
        putUrl(urls, KtvUrlConfigKeys.CDN_OPUS_COMMENT_LIST_V02, "/json/v2/cdn/opus/comment_list/v02");

        /** 转发数 */
        putUrl(urls, KtvUrlConfigKeys.OPUS_FORWARD_COUNT, "/json/v2/opus/forward_count");

        /** 分享 */
        putUrl(urls, KtvUrlConfigKeys.OPUS_SHARE, "/json/v2/opus/share");

        /**分享作品礼物*/
        putUrl(urls, KtvUrlConfigKeys.SHARE_OPUS_GIFT, "/json/v2/opus/share_opus_gift");

        /** 分享 v03 */
        putUrl(urls, KtvUrlConfigKeys.OPUS_SHARE_V03, "/json/v2/opus/share/v03");

        /** 分享 v04*/
        putUrl(urls, KtvUrlConfigKeys.OPUS_SHARE_V04, "/json/v2/opus/share/v04");

        /** 分享 v05*/
        putUrl(urls, KtvUrlConfigKeys.OPUS_SHARE_V05, "/json/v2/opus/share/v05");

        /**获取被赞状态列表  */
        putUrl(urls, KtvUrlConfigKeys.CDN_OPUS_PRAISE_LIST, "/json/v2/cdn/opus/praiseList");

        /**作品点赞 创建or取消赞  */
        putUrl(urls, KtvUrlConfigKeys.OPUS_PRAISE_STATUS, "/json/v2/opus/praiseStatus");

        /**作品转发*/
        putUrl(urls, KtvUrlConfigKeys.OPUS_FORWARD_V2, "/json/v2/opus/forward/v2");


        /****** 获取作品列表的CDN接口地址 *******/

        /**引导推荐列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_REFERRAL_OPUS_LIST, "/json/v2/cdn/opus/get_referral_opus_list");

        /**最新作品列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_NEW_OPUS_LIST, "/json/v2/cdn/opus/getNewOpusList");

        /**城市财富贡献榜*/
        putUrl(urls, KtvUrlConfigKeys.PLAYER_CITY_WEALTH, "/json/v2/player_city_wealth");
        // Cached twin of PLAYER_CITY_WEALTH. It is the same tail with a cdn segment inserted after
        // the version segment, which is how this method builds most keys that start with CDN_.
        putUrl(urls, KtvUrlConfigKeys.CDN_PLAYER_CITY_WEALTH, "/json/v2/cdn/player_city_wealth");

        /**城市财富榜列表*/
        putUrl(urls, KtvUrlConfigKeys.PLAYER_CITY_WEALTH_LIST, "/json/v2/player_city_wealth_list");
        // The key says V2, but the stored path uses the v3 version segment plus a _v2 suffix. The
        // key name does not determine the path, so when the server path moves, only the string
        // here needs to change.
        putUrl(urls, KtvUrlConfigKeys.PLAYER_CITY_WEALTH_LIST_V2, "/json/v3/player_city_wealth_list_v2");

        // Cached form of the city wealth list two entries up, made by inserting the cdn segment
        // under the same v2 prefix.
        putUrl(urls, KtvUrlConfigKeys.CDN_PLAYER_CITY_WEALTH_LIST, "/json/v2/cdn/player_city_wealth_list");
        // Cached form of the V2 list. It keeps the v3 version segment of its uncached twin and
        // only adds the cdn segment after it.
        putUrl(urls, KtvUrlConfigKeys.CDN_PLAYER_CITY_WEALTH_LIST_V2, "/json/v3/cdn/player_city_wealth_list_v2");

        /**获取合唱作品列表 走CDN*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_CHORUS_OPUS_LIST, "/json/v2/cdn/opus/get_chorus_opus_list");

        /**获得点对点合唱的作品列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_P2P_CHORUS_OPUS_LIST, "/json/v2/cdn/opus/get_p2p_chorus_opus_list");

        /**听唱记录*/
        putUrl(urls, KtvUrlConfigKeys.OPUS_RECORD_LISTEN_V2, "/json/v2/opus/recordListen_v2");

        /**举报作品*/
        putUrl(urls, KtvUrlConfigKeys.REPORT_OPUS, "/json/v2/opus/report_opus");

        /**LBS获取礼物作品列表*/
        putUrl(urls, KtvUrlConfigKeys.LBS_GET_LBS_GIFT_OPUS_LIST_V02, "/sing7/lbs/json/v2/lbs/module/get_lbs_gift_opus_list/v02");

        /**获取城市礼物作品列表*/
        putUrl(urls, KtvUrlConfigKeys.LBS_GET_CITY_GIFT_OPUS_LIST, "/sing7/lbs/json/v2/lbs/module/get_city_gift_opus_list");
        /**LBS查询作品荣誉*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LBS_OPUS_HONOR_QUERY, "/json/v2/cdn/lbs/opus_honor_query");

        // This value has no leading slash. Several entries in this method share that form, and
        // putUrl stores each one exactly as written.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_THREE_HOT_OPUS_LIST, "json/v2/cdn/opus/get_three_hot_opus_list");

        /**获取作品附加信息*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_OPUS_APPEND_INFO, "/json/v2/cdn/opus/get_appendinfo");

        // A second append-info endpoint beside the one above. They are separate keys, so either
        // can be replaced in the map without affecting the other.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_OPUS_APPEND_INFO2, "/json/v2/cdn/opus/get_appendinfo2");

        /**作品热度值*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_OPUS_HOT, "/json/v2/cdn/opus/get_opusHot");

        /**作品热度值 走非缓存接口*/
        putUrl(urls, KtvUrlConfigKeys.GET_OPUS_HOT, "/json/v2/opus/get_opusHot");

        /**获取邀请作品歌词*/
        putUrl(urls, KtvUrlConfigKeys.CDN_INVITER_GET_OPUS_LRC, "/json/v2/cdn/opus/inviter/get_opuslrc");


        /** 作品搜索推荐 */
        putUrl(urls, KtvUrlConfigKeys.CDN_SEARCH_OPUS_REC, "/json/v2/cdn/opus/search_opus_rec");

        /****** 关于新鲜事相关 ****/

        /**获取好友新鲜事*/
        putUrl(urls, KtvUrlConfigKeys.FRIEND_EVENT_LIST, "/json/v2/event/friend_event_list");

        /**转发事件(个人的) */
        putUrl(urls, KtvUrlConfigKeys.PLAYER_FORWARD_EVENT, "/json/v2/event/player_forward_event");

        /**他人的转发事件*/
        putUrl(urls, KtvUrlConfigKeys.OTHERS_PLAYER_FORWARD_EVENT, "/json/v2/event/others_player_forward_event");

        /**明星新鲜事*/
        putUrl(urls, KtvUrlConfigKeys.CDN_STAR_EVENT_LIST, "/json/v2/cdn/event/star_event_list");


        /****** 关于关注列表 和粉丝列表 ****/

        /**获取所有关注的人 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_FOCUS_LIST_V02, "/json/v2/cdn/friend/get_focus_list/v02");

        /**获取自己关注的列表 走非缓存接口*/
        putUrl(urls, KtvUrlConfigKeys.GET_MY_FOCUS_LIST, "/json/v2/friend/get_my_focus_list");

        /**获取粉丝列表 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_FANS_LIST, "/json/v2/cdn/friend/get_fans_list");


        /**** 消息相关接口 ****/

        /**删除消息*/
        putUrl(urls, KtvUrlConfigKeys.DELETE_MY_MESSAGE, "/json/v2/delete/myMessage");

        /**用户消息*/
        putUrl(urls, KtvUrlConfigKeys.USER_MY_MESSAGE, "/json/v2/user/myMessage");

        /**系统消息*/
        putUrl(urls, KtvUrlConfigKeys.SYSTEM_SYS_MESSAGE, "/json/v2/system/sysMessage");

        /**私信接口*/
        putUrl(urls, KtvUrlConfigKeys.SEND_MESSAGE, "/json/v2/send_message");

        /**私信记录接口*/
        putUrl(urls, KtvUrlConfigKeys.MESSAGE_PRIVATE_CHAT, "/json/v2/message_private_chat");


        /**** 礼物赠送相关接口 ***/
        /**礼物列表 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GIFT_LIST, "/json/v2/cdn/gift/list");

        /**免费礼物查询*/
        putUrl(urls, KtvUrlConfigKeys.FREE_GIFT_QUERY, "/json/v2/free_gift_query");

        /**个人汇点查询*/
        putUrl(urls, KtvUrlConfigKeys.FIND_PLAYER_MONEY, "/json/v2/find_player_money");

        /**赠送礼物*/
        putUrl(urls, KtvUrlConfigKeys.SEND_GIFT, "/json/v2/send_gift");

        /** 免费汇点 走缓存*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_KMONEY_FREE, "/json/v2/cdn/get_kmoney_free");

        /**免费汇点 v2 */
        putUrl(urls, KtvUrlConfigKeys.GET_KMONEY_FREE_NEW, "/json/v2/get_kmoney_free_new");

        /**免费汇点 v2 走缓存*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_KMONEY_FREE_NEW, "/json/v2/cdn/get_kmoney_free_new");

        /**查看最新版本接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_VERSION_UPGRADE, "/json/v2/cdn/version_upgrade");

        /**获取明星礼物列表*/
        putUrl(urls, KtvUrlConfigKeys.GIFT_TOP_PLAYER_LIST, "/json/v2/gift/top_player_list");

        /**明星礼物列表接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GIFT_TOP_PLAYER_LIST, "/json/v2/cdn/gift/top_player_list");

        /**粉丝贡献列表接口*/
        putUrl(urls, KtvUrlConfigKeys.GIFT_FANS_DEVOTE_LIST, "/json/v2/gift/fans_devote_list");

        /**粉丝贡献列表接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GIFT_FANS_DEVOTE_LIST, "/json/v2/cdn/gift/fans_devote_list");

        /**谁为我刷过礼物列表接口*/
        putUrl(urls, KtvUrlConfigKeys.GIFT_PLAYER_SEND_LIST, "/json/v2/gift/player_send_list");

        /**谁为我刷过礼物列表接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GIFT_PLAYER_SEND_LIST, "/json/v2/cdn/gift/player_send_list");

        /**礼物仓库列表*/
        putUrl(urls, KtvUrlConfigKeys.GIFT_WAREHOUSE_LIST, "/json/v2/gift_warehouse_list");


        /**约唱功能接口相关*/
        /**我要求唱*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_OPUS, "/json/v2/invite/opus");
        /**求唱抽奖*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_OPUS_LOTTERY, "/json/v2/invite/opus_lottery");
        /**获取用户求唱信息*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_INVITE_INFO, "/json/v2/cdn/user/get_player_invite_info");
        /**添加歌曲到我的列表*/
        putUrl(urls, KtvUrlConfigKeys.USER_ADD_SONG, "/json/v2/user/add_song");
        /**从我的列表删除歌曲*/
        putUrl(urls, KtvUrlConfigKeys.USER_DELETE_SONG, "/json/v2/user/delete_song");
        /**我的点唱列表接口*/
        putUrl(urls, KtvUrlConfigKeys.USER_SONG_LIST, "/json/v2/user/song_list");
        /**我的点唱列表接口走CDN*/
        putUrl(urls, KtvUrlConfigKeys.CDN_USER_SONG_LIST, "/json/v2/cdn/user/song_list");
        /**我的列表校验接口*/
        putUrl(urls, KtvUrlConfigKeys.USER_CHECK_SONG, "/json/v2/user/check_song");
        /**求唱方式接口*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_TYPE, "/json/v2/invite/type");
        /**求唱设置接口*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_SETTING, "/json/v2/invite/setting");
        /**求唱消息接口*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_MESSAGE, "/json/v2/invite/message");
        /**求唱消息删除接口*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_MESSAGE_DEL, "/json/v2/invite/message/del");
        /**拒绝演唱接口*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_REJECT, "/json/v2/invite/reject");
        /**接受演唱接口*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_ACCEPT, "/json/v2/invite/accept");
        /**求唱申诉接口*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_APPEAL, "/json/v2/invite/appeal");
        /**获取我的求唱记录列表接口*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_RECORD, "/json/v2/invite/record");
        /**求唱成就列表*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_ACHIEVEMENT_LIST, "/json/v2/invite/achievement_list");
        /**求唱成就列表缓存*/
        putUrl(urls, KtvUrlConfigKeys.CDN_INVITE_ACHIEVEMENT_LIST, "/json/v2/cdn/invite/achievement_list");
        /**求唱成就获取奖励*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_ACHIEVEMENT, "/json/v2/invite/achievement");
        /**求唱成就获取奖励缓存*/
        putUrl(urls, KtvUrlConfigKeys.CDN_INVITE_ACHIEVEMENT, "/json/v2/cdn/invite/achievement");
        /**求唱成就演唱作品信息*/
        putUrl(urls, KtvUrlConfigKeys.CDN_INVITE_OPUS_INFO, "/json/v2/cdn/invite/opus_info");
        /**求唱校验 */
        putUrl(urls, KtvUrlConfigKeys.INVITE_CHECK, "/json/v2/invite/check");
        /**获取用户求唱作品列表 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_WHOLE_INVITE_OPUS_LIST, "/json/v2/cdn/get_whole_invite_opus_list");
        /**LBS获取求唱用户列表 */
        putUrl(urls, KtvUrlConfigKeys.LBS_GET_INVITE_PLAYER_LIST, "/json/v2/lbs/get_lbs_invite_player_list");
        /**获取求唱状态 */
        putUrl(urls, KtvUrlConfigKeys.GET_INVITE_STATUS, "/json/v2/get_invite_status");
        /**求唱信用*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_CREDIT, "/json/v2/invite/credit");
        /**求唱对象*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_TO_WHOM, "/json/v2/invite/to/whom");

        /**用户演唱歌曲列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_USER_SING_SONG_LIST, "/json/v2/cdn/user/sing_song_list");

        /**求唱作品全部列表*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_OPUS_ALL_LIST, "/json/v2/invite/opus/all_list");
        /**求唱作品全部列表缓存数据*/
        putUrl(urls, KtvUrlConfigKeys.CDN_INVITE_OPUS_ALL_LIST, "/json/v2/cdn/invite/opus/all_list");
        /**求唱过期状态*/
        putUrl(urls, KtvUrlConfigKeys.INVITE_EXPIRY_STATUS, "/json/v2/invite/expriy_status");

        /***充值相关接口**/
        /**支付宝充值*/
        putUrl(urls, KtvUrlConfigKeys.RECHARGE_BY_ALIPAY, "/json/v2/recharge_by_alipay");
        /**查询订单状态*/
        putUrl(urls, KtvUrlConfigKeys.RECHARGE_ORDER_STATUS, "/json/v2/recharge_order_status");
        /**充值配置 */
        putUrl(urls, KtvUrlConfigKeys.CHARGE_CONFIG, "/json/v2/charge_config");
        /**充值配置 走缓存 */
        putUrl(urls, KtvUrlConfigKeys.CDN_CHARGE_CONFIG, "/json/v2/cdn/charge_config");
        /**充值记录查询*/
        putUrl(urls, KtvUrlConfigKeys.RECHARGE_RECORD, "/json/v2/recharge_record");
        /**银联充值 */
        putUrl(urls, KtvUrlConfigKeys.RECHARGE_BY_UNION_PAY, "/json/v2/recharge_by_unionPay");
        /**手机卡充值 */
        putUrl(urls, KtvUrlConfigKeys.RECHARGE_BY_PHONE_CARD, "/json/v2/recharge_by_phone_card");
        /**微信充值接口*/
        putUrl(urls, KtvUrlConfigKeys.RECHARGE_BY_WX_APP, "/json/v2/recharge_by_wxApp");


        /** 热门歌手榜 */
        putUrl(urls, KtvUrlConfigKeys.CDN_ALL_HOT_SINGER_LIST, "/json/v2/cdn/all_hot_singer_list");
        /** 热门歌手榜 v02*/
        putUrl(urls, KtvUrlConfigKeys.CDN_ALL_HOT_SINGER_LIST_V02, "/json/v2/cdn/all_hot_singer_list/v02");
        /** 获取排序的歌手列表 */
        putUrl(urls, KtvUrlConfigKeys.CDN_SORTED_SINGER_LIST, "/json/v2/cdn/sortedSingerList");
        /** 获取搜索热词 */
        putUrl(urls, KtvUrlConfigKeys.CDN_KEYWORD, "/json/v2/cdn/keyword");
        /** 歌手接口 v02 */
        putUrl(urls, KtvUrlConfigKeys.CDN_SINGER_V02, "/json/v2/cdn/singer/v02.do");
        /** CDN接口获取GethashStatus的服务器结果 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_SONG_HASH_STATUS, "/json/v2/cdn/get_songHash_status.do");
        /** 新歌榜单 */
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_NEW_HUNDRED, "/json/v2/cdn/song_new_hundred.do");


        /**
         * 提交录音信息
         * */
        putUrl(urls, KtvUrlConfigKeys.RECORD, "/json/v2/record.do");
        /**
         * 获取热歌榜排行数据
         * */
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_TOP, "/json/v2/cdn/songTop");

        /**
         * 获取热门主题相关
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_THEME_LIST, "/json/v2/cdn/theme_list");
        /**
         * 主题歌曲列表
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_THEME_SONG_INDEX, "/json/v2/cdn/themeSongIndex.do");

        /**
         * 关于GetHashStatus相关
         *
         */
        putUrl(urls, KtvUrlConfigKeys.GET_SONG_STATUS_REALTIME, "/json/v2/get_song_status_realtime.do");

        /**
         * 关于GetHashStatus相关 获取最新hash
         *
         */
        putUrl(urls, KtvUrlConfigKeys.GET_SONG_NEWEST_HASH_REALTIME, "json/v2/get_song_newest_hash_realtime.do");

        /**
         * 关于GetHashStatus相关 获取最新hash v2
         *
         */
        putUrl(urls, KtvUrlConfigKeys.GET_SONG_NEWEST_HASH_REALTIME_V2, "json/v2/get_song_newest_hash_realtime_v2.do");

        /**
         * 生成songid
         *
         */
        putUrl(urls, KtvUrlConfigKeys.GEN_SONG_ID, "/json/v2/genSongId.do");

        /**
         * 获取歌曲信息
         *
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_SONG_INFO, "/json/v2/cdn/get_song_info.do");

        /**
         * 主题歌曲录音
         */
        putUrl(urls, KtvUrlConfigKeys.THEME_SONG_RECORD, "/json/v2/theme/theme_song_record.do");

        /**
         * 历史主题列表
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_HIS_THEME_LIST, "/json/v2/cdn/his_theme_list.do");

        /**
         * 获取主题信息
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_THEME_INFO, "json/v2/cdn/theme/get_theme_info.do");
        /**
         * 获取歌曲视频
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_SONG_VIDEO, "/json/v2/cdn/song/get_song_video.do");

        /** 获取投屏信息 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_SCREEN_MIRROR, "/json/v2/cdn/song/get_screen_mirror.do");

        /** 获取用户各个数字接口 */
        putUrl(urls, KtvUrlConfigKeys.PLAYER_GET_ALL_INFO_NUM, "/json/v2/user/player_get_all_info_num");
        // Attach-info entry without a version. The v02 entries that follow add the version as a
        // trailing path segment and leave the json/v2 prefix unchanged.
        putUrl(urls, KtvUrlConfigKeys.PLAYER_GET_ATTACH_INFO, "/json/v2/user/player_get_attach_info");
        // Version 02 of the all-info-num call, written as an extra path segment after the base
        // name rather than as part of it.
        putUrl(urls, KtvUrlConfigKeys.PLAYER_GET_ALL_INFO_NUM_V02, "/json/v2/user/player_get_all_info_num/v02");
        // Uncached v02 attach-info call. Its cached twin is the next entry.
        putUrl(urls, KtvUrlConfigKeys.PLAYER_GET_ATTACH_INFO_V02, "/json/v2/user/player_get_attach_info/v02");
        // In this group, only the v02 attach-info call has a cdn form. Neither the all-info-num
        // calls nor the unversioned attach-info call has one.
        putUrl(urls, KtvUrlConfigKeys.CDN_PLAYER_GET_ATTACH_INFO_V02, "/json/v2/cdn/user/player_get_attach_info/v02");

        /**
         * 求唱详情
         */
        putUrl(urls, KtvUrlConfigKeys.INVITE_DETAIL, "/json/v2/invite/detail");

        /**
         * 举报私聊
         */
        putUrl(urls, KtvUrlConfigKeys.REPORT_PRIVATE_CHAT, "/json/v2/report_private_chat");

        /**一次性请求全部消息接口*/
        putUrl(urls, KtvUrlConfigKeys.ALL_MY_MESSAGE_LIST, "/json/v2/all_mymessage_list");

        /**
         * 群消息删除
         */
        putUrl(urls, KtvUrlConfigKeys.DEL_GROUP_MESSAGE_LIST, "/json/v2/del_group_message_list");

        /**
         * 删除指定消息
         */
        putUrl(urls, KtvUrlConfigKeys.DEL_IDENT_MESSAGE_INFO, "/json/v2/del_ident_message_info");

        /**
         * 请求私聊群聊和系统消息红点
         */
        putUrl(urls, KtvUrlConfigKeys.RANKING_MESSAGE_STATE, "/json/v2/ranking_message_state");

        /**
         * 设置红点接口
         */
        putUrl(urls, KtvUrlConfigKeys.RANKING_MESSAGE_SETTING, "/json/v2/ranking_message_setting");
        /**
         * 请求带来新鲜事作品信息
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_TO_NEW_OPUS, "/json/v2/cdn/to/new/opus");

        /***********  各种成就接口 **********/

        /**
         * 获取成就
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_ACHIEVEMENT, "/json/v2/cdn/achievement/get_player_achievement");

        /**
         * 成就历史
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_ACHIEVEMENT_HISTORY, "/json/v2/cdn/achievement/get_player_achievement_history");

        /**
         * 成就城市前三
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_ACHIEVEMENT_TOP_THREE_CITY, "/json/v2/cdn/achievement/get_player_achievement_topthree_city");

        /**
         * 名片获取，cdn，获取其他人名片
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_SING_SPACE_GET_PLAYER_INFO, "/json/v2/cdn/user/singspace/get_playerinfo");

        /**
         * 名片获取，自己名片
         */
        putUrl(urls, KtvUrlConfigKeys.SING_SPACE_GET_MY_PLAYER_INFO, "/json/v2/user/singspace/get_my_playerinfo");

        /**
         * 排行榜接口
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_TOP_HOT_SONG_INDEX, "/json/v2/cdn/topHotSongIndex.do");


        /**
         * 热门歌手榜 v03
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_ALL_HOT_SINGER_LIST_V03, "/json/v2/cdn/all_hot_singer_list/v03.do");

        /**
         * 获取热门Banner接口
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_OPUS_BANNER_LIST, "/json/v2/cdn/opus/get_banner_list");

        /**
         * 新歌榜
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_NEW_SONG_INDEX, "/json/v2/cdn/newSongIndex.do");

        /**
         * 新歌榜 v02
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_NEW_SONG_INDEX_V02, "/json/v2/cdn/newSongIndex/v02");

        /**
         * 合唱歌词
         */
        putUrl(urls, KtvUrlConfigKeys.LYRICS_CHORUS, "http://lyrics.songapp.example/chorus");

        /**
         * 获取歌词片段数据
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_KRC_SEGMENT_DATA, "/json/v2/cdn/get_krcsegment_data.do");

        /**
         * 获取关联对唱演唱列表
         */
        putUrl(urls, KtvUrlConfigKeys.RELEVANT_CHORUS_OPUS, "/json/v2/opus/relevant_chorus_opus");

        /**
         * 获取关联对唱演唱列表，走CDN
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_RELEVANT_CHORUS_OPUS, "/json/v2/cdn/opus/relevant_chorus_opus");

        /**
         * 删除我的合唱作品
         **/
        putUrl(urls, KtvUrlConfigKeys.DEL_MY_CHORUS_OPUS, "/json/v2/opus/del_my_chorus_opus");

        /**
         * 置顶关联合唱作品
         */
        putUrl(urls, KtvUrlConfigKeys.TOP_RELEVANT_CHORUS_OPUS, "/json/v2/opus/top_relevant_chorus_opus");

        /**
         * 取消置顶关联合唱作品
         */
        putUrl(urls, KtvUrlConfigKeys.CANCEL_TOP_RELEVANT_CHORUS_OPUS, "/json/v2/opus/cancel_top_relevant_chorus_opus");

        /**
         * 获取可以合唱的好友作品
         */
        putUrl(urls, KtvUrlConfigKeys.GET_CHORUS_FRIEND_RECOMMEND_LIST, "/json/v2/opus/get_chorus_friend_recommend_list");

        /**
         * 获取热门合唱列表
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_HOT_CHORUS_OPUS, "/json/v2/cdn/opus/hot_chorus_opus");

        /**
         * 明星合唱歌曲列表，cdn
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_STAR_CHORUS_SONG_LIST, "/json/v2/cdn/star_chorus_song_list");

        /**
         * 获取合唱了我的作品列表
         */
        putUrl(urls, KtvUrlConfigKeys.GET_CHORUS_JOIN_ME_OPUS_LIST, "/json/v2/opus/get_chorus_joinme_opuslist");

        /**
         * 好友合唱列表
         */
        putUrl(urls, KtvUrlConfigKeys.FRIEND_CHORUS_OPUS, "/json/v2/opus/freind_chorus_opus");

        /**
         * 获取合唱列表
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_CHORUS_OPUSLIST, "/json/v2/cdn/opus/get_chorus_opuslist");

        /**
         * 获取我的合唱作品
         */
        putUrl(urls, KtvUrlConfigKeys.GET_MY_CHORUS_OPUS_LIST, "/json/v2/opus/get_my_chorus_opuslist");

        /**
         * 删除关联合唱
         */
        putUrl(urls, KtvUrlConfigKeys.DEL_RELEVANT_CHORUS_OPUS, "/json/v2/opus/del_relevant_chorus_opus");

        /**
         * 合唱轮播页面
         */
        putUrl(urls, KtvUrlConfigKeys.K_SONG_SWIPER_PAGE, "http://acsing.songapp.example/sing7/static/staticPub/mobile/KSongSwiper/views/index.html");

        /**
         * 合唱收藏
         */
        putUrl(urls, KtvUrlConfigKeys.CHORUS_COLLECT, "/json/v2/opus/choruscollect.do");

        /**
         * 合唱未查看接口
         */
        putUrl(urls, KtvUrlConfigKeys.GET_CHORUS_JOIN_ME_UNREAD, "/json/v2/opus/get_chorus_joinme_unread.do");

        /**
         * 邀请合唱
         */
        putUrl(urls, KtvUrlConfigKeys.INVITE_OPUS_CHORUS, "/json/v2/invite_opus_chorus");


        /***********  社区 **********/

        /**
         * 关注的演唱动态列表
         */
        putUrl(urls, KtvUrlConfigKeys.FOLLOWING_SING_EVENT_LIST, "/json/v2/event/following_sing_event_list");
        /**
         * 关注的演唱动态列表 v02
         */
        putUrl(urls, KtvUrlConfigKeys.FOLLOWING_SING_EVENT_LIST_V02, "/json/v2/event/following_sing_event_list_v02");


        /***********  音高相关 **********/

        /**
         * 歌曲音高
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_PITCH, "/json/v2/cdn/song/song_pitch");
        /**
         * 歌曲音高v2
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_PITCH_V2, "/json/v2/cdn/song/song_pitch_v2");
        /**
         * 歌曲音高v3
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_PITCH_V3, "/json/v2/cdn/song/song_pitch_v3.do");

        /**
         * 歌曲音高v4
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_PITCH_V4, "/json/v2/cdn/song/song_pitch_v4.do");

        /**
         * 音高歌词原唱问题上报
         */
        putUrl(urls, KtvUrlConfigKeys.PITCH_LRC_ORIGIN_WARN, "/json/v2/song/pitch_lrc_origin_warn.do");
        /***********  喜欢相关 **********/

        /**
         * 歌曲喜欢记录
         */
        putUrl(urls, KtvUrlConfigKeys.SONG_LIKE_RECORD, "/json/v2/song_like_record.do");

        /**
         * 获取歌曲喜欢
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_LIKE_GET, "/json/v2/cdn/songlike/get.do");

        /**
         * 添加歌曲喜欢
         */
        putUrl(urls, KtvUrlConfigKeys.SONG_LIKE_ADD, "/json/v2/songlike/add.do");

        /**
         * 跟唱分数 排名、比例的接口*
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_SCORE_RANK_ODDS_SETTING, "/json/v2/cdn/song/score_rank_odds_setting.do");

        /**
         * 好友新鲜事列表 V02
         */
        putUrl(urls, KtvUrlConfigKeys.FRIEND_EVENT_LIST_V02, "/json/v2/event/friend_event_list/V02");

        /**
         * 广告Banner
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_ADS_GET_BANNER, "/json/v2/cdn/ads/get_banner");

        /**
         * 伴奏广告
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_ADS_GET_ACCOMPANY, "/json/v2/cdn/ads/get_accompany");

        /**
         * 麦克风广告
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_MICROPHONE_ADV, "/json/v2/cdn/web/get_microphone_adv");


        /******* 关于综合排行榜 ********/

        /** 得到总榜单 全量*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HOT_OPUS_ALL_LIST, "/json/v2/cdn/opus/get_hot_opus_all_list");

        /** 得到月榜单 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HOT_OPUS_MONTH_LIST, "/json/v2/cdn/opus/get_hot_opus_month_list");

        /******* 关于点对点综合排行榜 ********/

        /** p2p总排行*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HOT_P2P_OPUS_ALL_LIST, "/json/v2/cdn/opus/get_hot_p2p_opus_all_list");

        /** p2p月榜单*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HOT_P2P_OPUS_MONTH_LIST, "/json/v2/cdn/opus/get_hot_p2p_opus_month_list");

        /******* 聚合接口 ********/

        /**点对点合唱演唱聚合接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_NEW_OPUS_LIST_P2P, "/json/v2/cdn/opus/getNewOpusList/p2p");

        /**点对点合唱热门榜单聚合接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HOT_OPUS_LIST_P2P, "/json/v2/cdn/opus/get_hot_opus_list/p2p");

        /** 获取细则列表数据 */
        putUrl(urls, KtvUrlConfigKeys.CDN_OPUS_RANK_EXPLAIN, "/json/v2/cdn/opus/rank_explain");

        /**分享歌曲跟踪上报接口*/
        putUrl(urls, KtvUrlConfigKeys.SHARE_OPUS_MESSAGE, "/json/v2/share_opus_message");


        /******* 比赛相关 *****/

        /** 获取比赛梗概信息 */
        putUrl(urls, KtvUrlConfigKeys.GET_COMPETITION_INFO, "/json/v2/competition/get_competition_info");

        /** 去评判 */
        putUrl(urls, KtvUrlConfigKeys.CDN_COMPETITION_TO_JUDGE, "/json/v2/cdn/competition/to_judge");

        /**评判选择 */
        putUrl(urls, KtvUrlConfigKeys.COMPETITION_JUDGE_SELECT, "/json/v2/competition/judge_select");

        /**查看选手信息，排位信息*/
        putUrl(urls, KtvUrlConfigKeys.GET_COMPETITOR_INFO, "/json/v2/competition/get_competitor_info");

        /**比赛Banner列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_COMPETITION_GET_BANNER_LIST, "/json/v2/cdn/competition/get_banner_list");

        /**查看裁判信息 */
        putUrl(urls, KtvUrlConfigKeys.GET_JUDGE_INFO, "/json/v2/competition/get_judge_info");

        /**当前选手身份状态 */
        putUrl(urls, KtvUrlConfigKeys.GET_COMPETITOR_STATE, "/json/v2/competition/get_competitor_state");

        /**获取我的比赛列表 */
        putUrl(urls, KtvUrlConfigKeys.GET_MY_COMPETITION_LIST, "/json/v2/competition/get_my_competition_list");

        /**每日冠军 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_DAY_MVP_LIST, "/json/v2/cdn/competition/get_day_mvp_list");

        /** 获取每月Mvp列表 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_MONTH_MVP_LIST, "/json/v2/cdn/competition/get_player_month_mvp_list");

        /** 裁判列表 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_JUDGE_LIST, "/json/v2/cdn/competition/get_judge_list");

        /** 游戏规则 */
        putUrl(urls, KtvUrlConfigKeys.GAME_RULE_PAGE, "http://acsing.songapp.example/sing7/static/staticPub/mobile/GameRule/views/index.html");

        /** 获取裁判红点 **/
        putUrl(urls, KtvUrlConfigKeys.GET_JUDGE_RED_POINT, "/json/v2/competition/get_judge_redpoint");

        /** 获取用户关系 **/
        putUrl(urls, KtvUrlConfigKeys.GET_PLAYER_RELATIONS, "/json/v2/user/get_player_relations");
        /**
         * PK排行榜
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PK_RANK, "/json/v2/cdn/competition/get_pk_rank");

        /**
         * PK历史排行
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HISTORY_RANK, "/json/v2/cdn/competition/get_history_rank");
        /**
         * PK比赛详情
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PK_MATCH_DETAIL_V02, "/json/v2/cdn/competition/get_pk_match_detail_v02");
        /**
         * 每日mvp推荐列表
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_DAY_MVP_RECOMMEND_LIST, "/json/v2/cdn/competition/get_day_mvp_recommend_list");
        /**
         * 比赛歌单
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_SONG_MENU, "/json/v2/cdn/competition/get_song_menu");
        /**
         * 比赛勋章历史
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_COMP_MEDAL_HISTORY, "/json/v2/cdn/achievement/get_player_comp_medal_history");
        /**游戏参赛规则*/
        putUrl(urls, KtvUrlConfigKeys.CMT_RULE_PAGE, "http://acsing.songapp.example/sing7/static/staticPub/mobile/cmtRule/views/index.html");
        /** 获取歌手赛相关红点等信息 */
        putUrl(urls, KtvUrlConfigKeys.CDN_COMPETITION_GET_MASKS, "/json/v2/cdn/competition/get_masks");
        /** 获取PK中信息 */
        putUrl(urls, KtvUrlConfigKeys.GET_PKING_INFO_V02, "/json/v2/competition/get_pking_info_v02");
        /** 获取作品比赛信息 */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_OPUS_COMPETITION_INFO, "/json/v2/cdn/competition/get_opus_competition_info");
        /**
         * 每日评判汇总(CDN)
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_DAY_JUDGE_SUMMARY, "/json/v2/cdn/competition/get_day_judge_summary");
        /**
         * 每日评判详情
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_DAY_JUDGE_DETAIL, "/json/v2/cdn/competition/get_day_judge_detail");
        /**
         * 每日评判汇总
         */
        putUrl(urls, KtvUrlConfigKeys.GET_DAY_JUDGE_SUMMARY, "/json/v2/competition/get_day_judge_summary");
        /**
         * 感谢评判
         */
        putUrl(urls, KtvUrlConfigKeys.THANK_FOR_JUDGE, "/json/v2/competition/thank_for_judge");
        /**
         * 上报失败作品播放
         */
        putUrl(urls, KtvUrlConfigKeys.SEND_FAIL_OPUS_PLAY, "/json/v2/competition/send/fail_opus_play");
        /**
         * K卡汇总
         */
        putUrl(urls, KtvUrlConfigKeys.LIST_KCARD_SUMMARY, "/json/v2/competition/list_kcard_summary");
        /**
         * K卡解包到礼物仓库
         */
        putUrl(urls, KtvUrlConfigKeys.UNPUCK_KCARD_TO_GIFT_WAREHOUSE, "/json/v2/competition/unpuck_kcard_to_gift_warehouse");
        /**
         * 可释放K卡列表
         */
        putUrl(urls, KtvUrlConfigKeys.LIST_RELEASABLE_KCARD, "/json/v2/competition/list_releasable_kcard");
        /**
         * 投票汇总
         */
        putUrl(urls, KtvUrlConfigKeys.GET_PLAYER_VOTE_SUMMARY, "/json/v2/competition/get_player_vote_summary");




        /********通讯录**************/

        /********* 屏蔽手机通讯录好友 *************/
        putUrl(urls, KtvUrlConfigKeys.BLOCK_PHONE_CONTACT, "/json/v2/friend/block_phone_contact");

        /********* 上传通讯录**********/
        putUrl(urls, KtvUrlConfigKeys.IMPORT_PHONE_CONTACTS, "/json/v2/friend/import_phone_contacts");
        /********* 上传通讯录状态**********/
        putUrl(urls, KtvUrlConfigKeys.GET_PHONE_CONTACTS_STATUS, "/json/v2/friend/get_phone_contacts_status");
        /********* 更新上传通讯录状态**********/
        putUrl(urls, KtvUrlConfigKeys.UPDATE_PHONE_CONTACTS_STATUS, "/json/v2/friend/update_phone_contacts_status");


        /**提现协议接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_AGREEMENT, "/json/v2/withdraw/agreement");
        /**提现协议接口h5**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_AGREEMENT_PAGE, "https://acsing.service.songapp.example/sing7/static/staticPub/mobile/KgRule/views/wai-bao-douge.html");


        /********* 提现模块**********/
        /**提现金额接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_GET_USER_KDOU, "/json/v2/withdraw/get_user_kdou");
        /**提现首页接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_SAFE_STEP, "/json/v2/withdraw/safe_step");
        //==== 设置页的接口
        /**设置手机号接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_SAVE_BY_MOBILE, "/json/v2/withdraw/save_byMoblie");
        /**修改手机号接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_CHANGE_BY_MOBILE, "/json/v2/withdraw/change_byMoblie");
        //=== 提现首页接口
        /**输入手机号接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_SAVE_MOBILE_PHONE, "/json/v2/withdraw/save_mobilephone");
        /**输入验证码接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_VALID_MOBILE, "/json/v2/withdraw/valid_mobile");
        /**设置密码接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_SAVE_PWD, "/json/v2/withdraw/save_pwd");
        /**修改密码接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_CHANGE_PWD, "/json/v2/withdraw/change_pwd");
        /**第三方信用认证和生成绑定接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_ZMXY_GENERATE_SIGN, "/json/v2/withdraw/zmxyGenerateSign");
        /**解绑支付宝校验接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_UNBUNDLING_ALIPAY_VALID, "/json/v2/withdraw/withdraw_unbundling_alipay_valid");
        /**立即兑换汇币接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_CHANGE_KCOIN_NOW, "/json/v2/withdraw/change_kcoin_now");
        /**提现申请接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_NOW, "/json/v2/withdraw/withdraw_now");
        /**汇币详情接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_KCOIN_DETAIL, "/json/v2/withdraw/kcoin_detail");
        /**提现记录及详情接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_DETAIL_PAGE, "/json/v2/withdraw/withdraw_detail_page");
        /**我的粉丝贡献列表接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_GET_KNUM_LIST, "/json/v2/withdraw/get_knum_list");

        /**用户汇币兑换为汇点记录**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_GET_USER_EXCHANGE_LIST, "/json/v2/withdraw/get_user_exchange_list");

        /**用户提现记录**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_GET_USER_WITHDRAW_LIST, "/json/v2/withdraw/get_user_withdraw_list");

        /**用户汇币兑换为汇点**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_CHANGE_TO_KCOIN, "/json/v2/withdraw/change_to_kcoin");


        /**提现校验**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_VALID_WITHDRAW, "/json/v2/withdraw/valid_withdraw");
        /** 总金额贡献榜接口 **/
        putUrl(urls, KtvUrlConfigKeys.CDN_WITHDRAW_GET_FANS_CONTRIBUTION_LIST, "/json/v2/cdn/withdraw/get_fans_contribution_list");

        /**申请支付宝提现账户信息**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_HIKE_ALIPAY_PAGE, "/json/v2/withdraw/hike_alipay_page");

        /**返回支付宝信息**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_RETURN_ALIPAY_INFO, "/json/v2/withdraw/return_alipay_info");
        /**找回密码接口**/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_RETRIEVE_PWD, "/json/v2/withdraw/retrieve_pwd");
        // Follows the withdraw valid-mobile step from the same module. Both sit under the withdraw
        // path prefix and differ only in the final segment.
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_VALID_MOBILE_OK, "/json/v2/withdraw/valid_mobile_ok");
        /** 提现h5界面的入口 **/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_RULE_PAGE, "http://acsing.songapp.example/sing7/static/staticPub/mobile/KgRule/views/index.html");
        /**添加银行卡*/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_BINDING_BANK_CARD, "/json/v2/withdraw/binding_bank_card");
        /*删除银行卡*/
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_UNBINDING_BANK_CARD, "/json/v2/withdraw/unbindling_bank_card");
        /*获取银行卡列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_WITHDRAW_GET_BANK_CARD_LIST, "/json/v2/cdn/withdraw/get_withdraw_bank_card_list");
        /* 获取城市排行版列表 **/
        putUrl(urls, KtvUrlConfigKeys.CDN_WITHDRAW_GET_CITY_OPUS_LIST, "/json/v2/cdn/withdraw/get_city_opus_list");

        // Uses the v3 version segment, while most withdraw endpoints above use v2. The two
        // under-age entries that follow also use v3.
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_GET_KDOU_CHANGE_RECORD, "/json/v3/withdraw/get_kdou_change_record");
        //获取未成年提现的条件
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_CHECK_RECIPIENT_NONAGE_REFUND, "/json/v3/withdraw/check_recipient_nonage_refund");
        //未成年提现
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_UNDERAGE_REFUND, "/json/v3/withdraw/underage_refund");

        /**获取土豪榜详情请求接口*/
        putUrl(urls, KtvUrlConfigKeys.GIFT_SINGLE_DEVOTE_LIST, "/json/v2/gift/single_devote_list");


        /**** 礼物赠送相关接口 ***/
        /**赠送礼物V2*/
        putUrl(urls, KtvUrlConfigKeys.SEND_GIFT_V2, "/json/v2/send_gift_v2");

        /**礼物列表V2 走缓存的接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GIFT_LIST_V2, "/json/v2/cdn/gift/list_v2");

        /**大礼物列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_BIG_GIFT_LIST, "/json/v2/cdn/big_gift_list");
        // V2 of the big-gift list. The version is added as a trailing path segment after the list
        // name, not as a suffix inside it as with the gift list V2 above.
        putUrl(urls, KtvUrlConfigKeys.CDN_BIG_GIFT_LIST_V2, "/json/v2/cdn/big_gift_list/v2");

        /**个性化推荐歌曲接口*/
        putUrl(urls, KtvUrlConfigKeys.SONG_PERSONALIZED_RECOMMENDATION, "/json/v2/song/personalized_recommendation");

        /*oppo厂商下载接口*/
        putUrl(urls, KtvUrlConfigKeys.OPPO_DOWNLOAD_PAGE, "http://acsing.songapp.example/sing7/static/staticPub/mobile/oppo/views/index.html");

        /**搜索页面热搜 **/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_KTV_HOT_SEARCH, "/json/v2/cdn/get_ktv_hot_search.do");

        /** 转发事件 v02 **/
        putUrl(urls, KtvUrlConfigKeys.PLAYER_FORWARD_EVENT_V02, "/json/v2/event/player_forward_event/v02");
        // Counterpart for other players to the v02 forward-event call above. Both add the version
        // as a trailing segment, mirroring the unversioned pair in the news-feed section.
        putUrl(urls, KtvUrlConfigKeys.OTHERS_PLAYER_FORWARD_EVENT_V02, "/json/v2/event/others_player_forward_event/v02");

        /**歌曲反馈接口**/
        putUrl(urls, KtvUrlConfigKeys.SONG_FEED_BACK, "/json/v2/song/feed_back");
        // A cdn path ending in .do, a suffix used by many song and chart entries in this method.
        // putUrl keeps the suffix as part of the stored path.
        putUrl(urls, KtvUrlConfigKeys.CDN_IN_TOP_1W, "/json/v2/cdn/intop1w.do");
        /**** 录音房接口**/
        /* 录音房，伴奏分类列表接口 */
        putUrl(urls, KtvUrlConfigKeys.CDN_ACCOMPANY_CLASSIFY_INDEX, "/json/v2/cdn/accompanyclassify/index.do");
        /* 录音房 分类一级列表 */
        putUrl(urls, KtvUrlConfigKeys.CDN_ACCOMPANY_CLASSIFY_LIST, "/json/v2/cdn/accompanyclassify/list.do");
        /* 录音房 根据伴奏id获取伴奏信息 */
        putUrl(urls, KtvUrlConfigKeys.CDN_ACCOMPANY_CLASSIFY_INFO, "/json/v2/cdn/accompanyclassify/info.do");

        /* 好友新鲜事 V03 */
        putUrl(urls, KtvUrlConfigKeys.FRIEND_EVENT_LIST_V03, "/friendfeed/json/v2/event/module/friend_event_list/V03");
        /* 好友新鲜事 V04 */
        putUrl(urls, KtvUrlConfigKeys.FRIEND_EVENT_LIST_V04, "/friendfeed/json/v2/event/module/friend_event_list/V04");

        /* 获取图片接口 */
        putUrl(urls, KtvUrlConfigKeys.USER_CENTER_GET_PHOTOS, "http://usercenter.songapp.example/v1/get_photos");
        /* 删除图片接口 */
        putUrl(urls, KtvUrlConfigKeys.USER_CENTER_DEL_PHOTOS, "http://usercenter.songapp.example/v1/del_photos");


        /**LBS新鲜事列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_LBS_EVENT_LIST, "/json/v2/cdn/lbs/module/get_lbs_event_list");

        /* 获取作品登记记录*/
        putUrl(urls, KtvUrlConfigKeys.LBS_GET_OPUS_REGISTER_RECORD, "/json/v2/lbs/module/get_opus_register_record");
        /* 获取上唐信息*/
        putUrl(urls, KtvUrlConfigKeys.LBS_GET_UPLOAD_TANG_INFO, "/json/v2/lbs/module/get_upload_tang_info");
        /* LBS 获取礼物作品列表*/
        putUrl(urls, KtvUrlConfigKeys.LBS_GET_LBS_GIFT_OPUS_LIST_V03, "/json/v2/lbs/module/get_lbs_gift_opus_list/v03");

        /** 获取推流地址 */
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_GET_PUSH_STREAM, "/json/v2/liveroom/get_push_stream");

        /** 获取直播流地址 */
        putUrl(urls, KtvUrlConfigKeys.GET_MULTI_KTV_STREAM_ADDR, "http://service.ktv.songapp.example/video/ktv/live/getmultiktvstreamaddr.json");

        // Cached room-info list at version 02. Like most live-room entries in this run, the stored
        // text starts with json and has no leading slash, and putUrl keeps it that way.
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_ROOM_INFO_LIST_V02, "json/v2/cdn/liveroom/get_roominfo_list/v02");

        // Action for the anchor leaving the room. It has no cdn segment, matching the uncached
        // form this method uses for actions.
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_ANCHOR_OFF_ROOM, "json/v2/liveroom/anchor_off_room");
        /**获取房间信息*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_ROOM_INFO, "json/v2/cdn/liveroom/get_roominfo");

        /**进入房间 接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_ENTER_ROOM_V02, "json/v2/cdn/liveroom/enter_room/v02");


        /**踢某人出房间 */
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_BAN_PLAYER, "json/v2/liveroom/ban_player");
        /**开播上报接口 */
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_CREATE, "json/v2/liveroom/create_liveroom");
        // Reading the song-demand list goes through the cdn path. Setting the list and deleting a
        // song, in the next two entries, use the plain liveroom path.
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_SONG_DEMAND_LIST, "json/v2/cdn/liveroom/get_song_demand_list");
        // Writes the demand list on the uncached path, next to the cached read above. Same stored
        // form, without a leading slash.
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_SET_SONG_DEMAND_LIST, "json/v2/liveroom/set_song_demand_list");
        // Removes one demanded song. Same liveroom prefix and stored form as the set call above.
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_DEL_DEMAND_SONG, "json/v2/liveroom/del_demand_song");

        /**房主点歌列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_ANCHOR_GET_DEMAND_LIST, "/json/v2/cdn/liveroom/anchor_get_demand_list");
        /**其他人的 列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_PLAYER_GET_DEMAND_LIST, "/json/v2/cdn/liveroom/player_get_demand_list");
        /**自己的 列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_SELF_DEMAND_LIST, "/json/v2/cdn/liveroom/get_self_demand_list");
        /** 获取房间墙纸*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_WALL_PAPER_LIST, "/json/v2/cdn/liveroom/get_wall_paper_list");

        /**房主处理点歌列表人的*/
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_DEAL_DEMAND_SONG, "/json/v2/liveroom/deal_demand_song");

        /**点歌和取消点歌都是通过此接口*/
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_DEMAND_SONG, "/json/v2/liveroom/demand_song");

        /**房间观众列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_ROOM_VIEWERS, "/json/v2/cdn/liveroom/get_room_viewers");

        /**礼物榜接口*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_GIFT_RANKS, "/json/v2/cdn/liveroom/get_gift_ranks");

        // Uses a separate /sing7/homepage prefix with a v3 version segment, instead of the json/v2
        // prefix used by the live-room entries around it.
        putUrl(urls, KtvUrlConfigKeys.FORCE_CHECK_ID, "/sing7/homepage/json/v3/force/check_id");

        //赠送礼物
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_SEND_GIFT, "/json/v2/liveroom/send_gift");

        // 上报投诉
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_REPORT, "/json/v2/liveroom/report_liveroom");

        //添加主播已唱歌曲
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_ADD_ANCHOR_SINGED_SONG, "/json/v2/liveroom/add_anchor_singed_song");

        /** 获取主播已唱歌曲 */
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_ANCHOR_SINGED_SONG, "/json/v2/cdn/liveroom/get_anchor_singed_song");


        /** 分享房间*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_SHARE, "/json/v2/cdn/liveroom/share_liveroom");

        /**服务条款 */
        putUrl(urls, KtvUrlConfigKeys.K_ROOM_SERVICE_TERMS_PAGE, "https://acsing.service.songapp.example/sing7/static/staticPub/mobile/KgRule/views/k-room-service-douge.html");
        // Absolute http page address on the same host as the service-terms page above, which is
        // stored with https. Each entry keeps its own scheme exactly as written.
        putUrl(urls, KtvUrlConfigKeys.RICH_RULE_PAGE, "http://acsing.service.songapp.example/sing7/static/staticPub/mobile/KgRule/views/fu-hao.html");
        // Sibling rule page to the one above, on the same host and scheme, differing only in the
        // page file name.
        putUrl(urls, KtvUrlConfigKeys.STAR_RULE_PAGE, "http://acsing.service.songapp.example/sing7/static/staticPub/mobile/KgRule/views/ming-xing.html");

        /* 防止K歌主播意外中断后重开房，重新开播  */
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_CHECK_PLAYER_LIVING, "/json/v2/cdn/liveroom/check_player_living");

        /**
         * 首页直播间列表
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_SLIDE_ROOM_LIST, "/json/v2/cdn/liveroom/get_slide_room_list");

        /**
         * 获取socket列表
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_HOMEPAGE_GET_SOCKET_LIST, "/json/v2/cdn/homepage/get_socket_list");

        // Gift-service endpoint under its own /gift prefix with version v3. It is the read side of
        // the day-remind setting that the next entry saves.
        putUrl(urls, KtvUrlConfigKeys.GIFT_GET_USER_DAY_REMIND, "/gift/json/v3/get_user_day_remind");

        // Save side of the day-remind pair, with the same /gift prefix and v3 version as the read
        // above.
        putUrl(urls, KtvUrlConfigKeys.GIFT_SAVE_USER_DAY_REMIND, "/gift/json/v3/save_user_day_remind");

        // A third v3 entry under the /gift prefix, placed beside the day-remind pair.
        putUrl(urls, KtvUrlConfigKeys.GIFT_GET_PLAYER_MESSAGE, "/gift/json/v3/get_player_message");

        // 认证
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_CHECK_PLAYER_CERTIFICATION_INFO, "/json/v2/cdn/liveroom/check_player_certification_info");

        // Saves certification details. It pairs with the cached check call above: the check is
        // read through cdn, and this write goes through the plain liveroom path.
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_SAVE_CERTIFICATION_MAN_CHECK_INFO, "/json/v2/liveroom/save_certification_man_check_info");

        // Cached remark list for an opus, under the opus cdn prefix that the photo list below also
        // uses.
        putUrl(urls, KtvUrlConfigKeys.CDN_OPUS_PLAYER_REMARK_LIST, "/json/v2/cdn/opus/playerRemarkList");

        // Cached photo list for an opus, under the same opus cdn prefix as the remark list above.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_OPUS_PHOTO_LIST, "/json/v2/cdn/opus/getOpusPhotoList");
        /**
         * 作品重名检测
         */
        putUrl(urls, KtvUrlConfigKeys.OPUS_NAME_CHECK, "/json/v2/opus/opus_name_check");
        // Cached talk search under the opus cdn prefix. It follows the uncached name check, which
        // has no cdn form in this method.
        putUrl(urls, KtvUrlConfigKeys.CDN_OPUS_SEARCH_TALK, "/json/v2/cdn/opus/search_talk");


        /*KTV接口批量优化，比赛相关接口收拢*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_SONG_MENU_V02_ZIP, "/json/v2/cdn/competition/get_song_menu_v02_zip");
        // Day-MVP list in the grouped competition set. Here V2 is part of the last path segment,
        // not a separate version segment.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_DAY_MVP_LIST_V2, "/json/v2/cdn/competition/get_day_mvp_list_v2");
        // Same naming pattern as the entry above, applied to the recommend list. A V3 of this list
        // is also registered later in this method under its own key.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_DAY_MVP_RECOMMEND_LIST_V2, "/json/v2/cdn/competition/get_day_mvp_recommend_list_v2");
        // Zipped song list, reached through an extra expand segment inside the competition cdn
        // path.
        putUrl(urls, KtvUrlConfigKeys.CDN_EXPAND_GET_SONG_LIST_ZIP, "/json/v2/cdn/competition/expand/get_song_list_zip");

        /**K房音效信息*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_SOUND_EFFECT_LIST, "/json/v2/cdn/liveroom/get_liveroom_soundeffect_list");

        /*K房精选房间列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_SELECTION_ROOM_LIST, "json/v2/cdn/liveroom/get_selection_room_list");

        /*K房获取房间活动*/
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_ROOM_ACTIVITY, "/json/v2/cdn/liveroom/get_room_activity");

        /**
         * vip接口
         */
        putUrl(urls, KtvUrlConfigKeys.GET_PLAYER_VIP_INFO, "/json/v2/player/get_player_vipinfo");

        /**
         * 听歌引导推荐
         */
        putUrl(urls, KtvUrlConfigKeys.LISTEN_GUIDE_FRIEND_RECOMMEND_OPUS, "/json/v2/listenguide/list_friend_recommend_opus.do");

        // Hot recommend list for listening guidance, read through the cdn form. The friend and
        // nearby lists in this group use the plain form.
        putUrl(urls, KtvUrlConfigKeys.CDN_LISTEN_GUIDE_HOT_RECOMMEND_OPUS, "/json/v2/cdn/listenguide/list_hot_recommend_opus.do");

        // Cached per-song opus total within the same listening-guide group. Like its neighbours,
        // its path ends in .do.
        putUrl(urls, KtvUrlConfigKeys.CDN_LISTEN_GUIDE_TOTAL_OPUS_NUM_BY_SONG, "/json/v2/cdn/listenguide/get_total_opus_num_by_song.do");

        // Cached city recommend list. Along with the hot list and the per-song total, it is one of
        // the cdn reads in this group.
        putUrl(urls, KtvUrlConfigKeys.CDN_LISTEN_GUIDE_CITY_RECOMMEND_OPUS, "/json/v2/cdn/listenguide/list_city_recommend_opus.do");

        // Nearby recommend list on the uncached path, like the friend list above.
        putUrl(urls, KtvUrlConfigKeys.LISTEN_GUIDE_NEARBY_RECOMMEND_OPUS, "/json/v2/listenguide/list_nearby_recommend_opus.do");
        //听转唱配置
        putUrl(urls, KtvUrlConfigKeys.CDN_LISTEN_TO_SING_CONFIG, "/json/v2/cdn/listenguide/listen_2_sing_config_2.do");

        // Listen-bar config under the same listenguide cdn prefix. Unlike its neighbours it has no
        // .do suffix, and putUrl stores it unchanged.
        putUrl(urls, KtvUrlConfigKeys.CDN_LISTEN_BAR_CONFIG, "/json/v2/cdn/listenguide/listen_bar_config");

        //获取群礼物
        putUrl(urls, KtvUrlConfigKeys.CDN_GROUP_GIFT_LIST_V2, "/json/v2/cdn/gift/kugroup/list_v2");


        //请求推荐的作品列表
        putUrl(urls, KtvUrlConfigKeys.CDN_LIST_SONG_RECOMMEND_OPUS, "/json/v2/cdn/competition/list_song_recommend_opus");

        //获取真唱推荐的最新列表
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_DAY_MVP_RECOMMEND_LIST_V3, "/json/v2/cdn/competition/get_day_mvp_recommend_list_v3");

        /**获取最新吐槽列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_NEWEST_TALK_LIST, "/json/v2/cdn/opus/get_newest_talk_list");

        /**
         * 获取吐槽详情
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_TALK_DETAIL, "/json/v2/cdn/opus/get_talk_detail");

        /**
         * 获取吐槽详情 v2
         */
        putUrl(urls, KtvUrlConfigKeys.GET_TALK_DETAIL_V2, "/json/v2/opus/get_talk_detail_v2");
        /**
         * 吐槽详情 热门作品接口
         */
        putUrl(urls, KtvUrlConfigKeys.GET_TALK_DETAIL_HOT_OPUS, "/json/v2/opus/get_talk_detail_hot_opus");
        /**
         * 评判勋章历史
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_JUDGE_MEDAL_HISTORY, "/json/v2/cdn/achievement/get_player_judge_medal_history");
        /**
         * 发现页
         */
        putUrl(urls, KtvUrlConfigKeys.CDN_DISCOVER_GET_HOT_OPUS_LIST, "/json/v2/cdn/homepage/discover_get_hot_opus_list");
        /**
         * 原唱作品记录
         */
        putUrl(urls, KtvUrlConfigKeys.RECORD_ORIGINAL_OPUS, "/json/v2/competition/record_original_opus");


        /**K房Banner列表**/
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_BANNER_LIST, "/ccktv/v1/ktv_room/banner/list");

        /**进房接口 **/
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_JOIN, "/ccktv/v1/ktv_room/room/join");
        //心跳
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_HEARTBEAT, "/ccktv/v1/ktv_room/room/heartbeat");

        //已点歌曲
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_REQUESTED_SONG, "/ccktv/v1/ktv_room/room/requested/song");
        //麦序管理
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_MANAGE_MIC, "/ccktv/v1/ktv_room/room/manage_mic");

        // Creates a push-stream session in a KTV room. It pairs with the release entry two calls
        // below, which uses the same room prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_CREATE_PUSH_STREAM_SESSION, "/ccktv/v1/ktv_room/room/create_push_stream_session");

        // Moves on to the next requested song. It sits under the requested/song prefix it shares
        // with the score, top and list entries.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_REQUESTED_SONG_NEXT, "/ccktv/v1/ktv_room/room/requested/song/next");

        // Release side of the push-stream session created above. The two are separate keys, so
        // each can be replaced on its own.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RELEASE_PUSH_STREAM_SESSION, "/ccktv/v1/ktv_room/room/release_push_stream_session");

        // Switch info sits directly under the ktv_room segment, not under the room segment used by
        // most entries in this group.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SWITCH_INFO, "/ccktv/v1/ktv_room/switch/info");

        // Sends a message to a chosen recipient inside a room, on the v1 room path.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SEND_MSG_TO, "/ccktv/v1/ktv_room/room/send_msg_to");

        // Uses v2 in the ccktv prefix, while the room calls around it use v1.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_TRUMPET, "/ccktv/v2/ktv_room/room/room_trumpet");

        // Leave and exit-room are two keys with different final segments. Changing one of them
        // leaves the other untouched.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_LEAVE, "/ccktv/v1/ktv_room/room/leave");

        // The second departure entry beside leave, under the same v1 room prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_EXIT_ROOM, "/ccktv/v1/ktv_room/room/exit_room");

        // Reports a score for a requested song, under the requested/song prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_REQUESTED_SONG_SCORE, "/ccktv/v1/ktv_room/room/requested/song/score");

        // Read side of speak rights. The manage entry below is the matching write.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_GET_SPEAK_RIGHT, "/ccktv/v1/ktv_room/room/get_speak_right");

        // Write side of the speak-right pair, on the same v1 room prefix as the read above.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_MANAGE_SPEAK_RIGHT, "/ccktv/v1/ktv_room/room/manage_speak_right");

        // Looks up a room to join quickly, under the v1 room prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_GET_QUICKLY_JOIN_ROOM, "/ccktv/v1/ktv_room/room/get_quickly_join_room");

        // Like action for a room, on the same prefix as the other v1 room calls.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_LIKE, "/ccktv/v1/ktv_room/room/like");

        // Room status under the kroom module of the json/v2 tree, not the ccktv tree used by the
        // entries around it.
        putUrl(urls, KtvUrlConfigKeys.GET_KROOM_STATUS, "/json/v2/kroom/module/get_kroom_status");

        // Score ranking for a room. The ranking calls that follow split between v1, v2 and v3
        // prefixes.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SCORE_RANK, "/ccktv/v1/ktv_room/room/score_rank");
        // User list for a normal KTV room. The chat-room user list in the next entry is a separate
        // key on the v3 chat_room path.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_GET_USER_LIST, "/ccktv/v1/ktv_room/room/get_user_list");

        // Start of the v3 chat_room run: user list, switching and reading the room mode, and ban
        // status.
        putUrl(urls, KtvUrlConfigKeys.CHAT_ROOM_GET_USER_LIST, "/ccktv/v3/ktv_room/chat_room/get_user_list");

        // Write side of the room-mode pair. The read follows in the next entry.
        putUrl(urls, KtvUrlConfigKeys.CHAT_ROOM_SWITCH_ROOM_MODE, "/ccktv/v3/ktv_room/chat_room/switch_room_mode");

        // Read side of the room-mode pair, on the same v3 chat_room prefix.
        putUrl(urls, KtvUrlConfigKeys.CHAT_ROOM_GET_ROOM_MODE, "/ccktv/v3/ktv_room/chat_room/get_room_mode");

        // Ban status for a chat-room user, the last entry of this v3 chat_room run.
        putUrl(urls, KtvUrlConfigKeys.CHAT_ROOM_GET_USER_BAN_STATUS, "/ccktv/v3/ktv_room/chat_room/get_user_ban_status");
        // 房间财富榜
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RICH_RANK, "/ccktv/v1/ktv_room/room/rich_rank");

        // The V2 rich rank is served from the v3 ccktv prefix, while the plain rich rank above
        // uses v1. Both keys stay registered.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RICH_RANK_V2, "/ccktv/v3/ktv_room/room/rich_rank_v2");

        // Invites a friend by SMS from a room, on the v1 room path.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_INVITE_FRIEND_BY_SMS, "/ccktv/v1/ktv_room/room/invite_friend_by_sms");

        // Ring endpoints use their own /ring prefix, with no json or version segment.
        putUrl(urls, KtvUrlConfigKeys.RING_SEARCH_RECOMMEND, "/ring/search_recommend");

        // Second /ring entry, with ktv/song nested under the ring prefix.
        putUrl(urls, KtvUrlConfigKeys.RING_KTV_SONG_HOT_KEYWORD, "/ring/ktv/song/hot_keyword");

        // K房相关接口
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_REQUESTED_SONG_LIST, "/ccktv/v3/ktv_room/room/requested/song/list"); // 已点歌曲列表

        // Delete and top, the next entry, share the requested prefix but end differently. putUrl
        // stores each path unchanged.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_REQUESTED_SONG_DEL, "/ccktv/v1/ktv_room/room/requested/song_del"); // 删除已点歌曲

        // Top-of-queue action for a requested song. It is a separate key from the gift-based
        // pack_top entry in the song-request group further down.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_REQUESTED_SONG_TOP, "/ccktv/v1/ktv_room/room/requested/song/top");// 置顶已点歌曲

        // Room search on the v1 room prefix. It is a separate key from the search-page room list
        // registered later.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SEARCH, "/ccktv/v1/ktv_room/room/search");// 搜索房间

        // Status on the v1 ccktv room path. It is distinct from the json/v2 kroom status entry
        // above: different keys, different paths.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_ROOM_STATUS, "/ccktv/v1/ktv_room/room/room_status"); // 获取房间状态，可唱歌曲，房间功能

        // Room creation under the v1 room path. The earlier live-room create is a different key on
        // the liveroom json path.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_CREATE, "/ccktv/v1/ktv_room/room/create"); // 创建房间接口

        // Cover list has its own room_cover prefix outside ktv_room.
        putUrl(urls, KtvUrlConfigKeys.ROOM_COVER_LIST, "/ccktv/v1/room_cover/list");// 房间封面列表

        // The only html page in this method stored as a path instead of an absolute address.
        // putUrl keeps it relative.
        putUrl(urls, KtvUrlConfigKeys.K_ROOM_PAGE, "/sing7/static/staticPub/mobile/kgroom/views/index.html");// K房H5页面

        // Next-song lookup on the v1 room prefix, separate from the requested/song/next action
        // above.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_NEXT_SONG_INFO, "/ccktv/v1/ktv_room/room/next_song_info");// 下一首歌曲信息

        // Start of the ticket group. Get, purchase and got amount all share the ktv_room ticket
        // prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_GET_TICKET, "/ccktv/v1/ktv_room/ticket/get_ticket");// 获取票

        // Purchase side of the ticket group, on the same prefix as the get call above.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_PURCHASE_TICKET, "/ccktv/v1/ktv_room/ticket/purchase_ticket");// 购买票

        // Amount of tickets received, the last entry under the ticket prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_TICKET_GOT_AMOUNT, "/ccktv/v1/ktv_room/ticket/got_amount");// 已获得票数

        // Report for KTV rooms. It is a separate key from LIVE_ROOM_REPORT on the liveroom path.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_REPORT, "/ccktv/v1/ktv_room/room/report");// 举报

        // Under /gift/json/v2 rather than ccktv, although it is placed among the room entries.
        putUrl(urls, KtvUrlConfigKeys.GIFT_PLAYER_LEVEL_DETAIL, "/gift/json/v2/gift_player_level_detail"); // 等级详情

        // Receive side of the time-capsule pair. The info call in the next entry shares the same
        // prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_TIME_CAPSULE_RECEIVE, "/ccktv/v1/ktv_room/time_capsule/receive");// 领取时光宝盒
        // Read side of the time-capsule pair.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_TIME_CAPSULE_INFO, "/ccktv/v1/ktv_room/time_capsule/info");// 时光宝盒

        // Tag list on the v1 room prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_ROOM_TAG_LIST, "/ccktv/v1/ktv_room/room/room_tag_list");// 拿标签列表

        // Room card details on the v1 room prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_CARD_INFO, "/ccktv/v1/ktv_room/room/card_info");// 获取房间名片信息

        // Manager setting sits under the ccktv user prefix, not ktv_room.
        putUrl(urls, KtvUrlConfigKeys.USER_MANAGER_SETTING, "/ccktv/v1/user/manager_setting");// 房管权限设置

        // Start of the red_pack group: send, info, grab list, grab, pack list and recharge coin
        // share one prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RED_PACK_SEND, "/ccktv/v1/ktv_room/red_pack/send");// 发送红包

        // Red-pack details under the red_pack prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RED_PACK_INFO, "/ccktv/v1/ktv_room/red_pack/info"); // 红包信息

        // List of grabs for a red pack under the same prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RED_PACK_GRAB_LIST, "/ccktv/v1/ktv_room/red_pack/grab_list"); // 抢红包列表

        // Grab action in the red_pack group.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RED_PACK_GRAB, "/ccktv/v1/ktv_room/red_pack/grab"); // 抢红包

        // The caller's own packs in the red_pack group.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RED_PACK_PACK_LIST, "/ccktv/v1/ktv_room/red_pack/pack_list"); // 我的红包

        // Coin recharge, kept under the red_pack prefix rather than with the recharge entries
        // earlier in this method.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RED_PACK_RECHARGE_COIN, "/ccktv/v1/ktv_room/red_pack/recharge_coin"); // K币充值

        // Grab-mic action under its own up_mic segment.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_UP_MIC_GRAB_MIC, "/ccktv/v1/ktv_room/up_mic/grab_mic"); // 抢麦

        // 点歌相关
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_REQUESTED_SONG_PACK_TOP, "/ccktv/v1/ktv_room/room/requested/song/pack_top");// 礼物置顶

        // Read side of the top-song setting. The set call follows under the same top_song segment.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_TOP_SONG_GET_SETTING, "/ccktv/v1/ktv_room/room/top_song/get_setting");// 获取点歌置顶设置

        // Write side of the top-song setting pair.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_TOP_SONG_SET, "/ccktv/v1/ktv_room/room/top_song/set"); // 点歌置顶设置

        // Changes room settings on the v1 room prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_MODIFY_ROOM, "/ccktv/v1/ktv_room/room/modify_room"); // 修改房间

        // Popularity rank on the v2 ccktv prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_HOT_ROOM_RANK, "/ccktv/v2/ktv_room/room/hot_room_rank"); // 房间人气榜

        // Send-coin rank on v2. Its V2 variant in the next entry moves to the v3 prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SEND_COIN_RANK, "/ccktv/v2/ktv_room/room/send_coin_rank"); // 送豆排行榜

        // V2 of the send-coin rank, served from the v3 ccktv prefix with a _v2 suffix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SEND_COIN_RANK_V2, "/ccktv/v3/ktv_room/room/send_coin_rank_v2"); // 送豆排行榜v2

        // Receive-coin rank on v2, paired with its V2 variant in the next entry.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RECEIVE_COIN_RANK, "/ccktv/v2/ktv_room/room/receive_coin_rank"); // 收豆排行榜

        // V2 of the receive-coin rank, again on the v3 prefix with a _v2 suffix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RECEIVE_COIN_RANK_V2, "/ccktv/v3/ktv_room/room/receive_coin_rank_v2"); // 收豆排行榜v2

        // This key is written again near the end of this method, in the room-invite group, with
        // the same path. That later write is the value left in the map, so a path change has to be
        // made in both places.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_GET_MANAGERS_AND_BLACKLIST, "/ccktv/v1/ktv_room/room/get_managers_and_blacklist");

        // Also written again later, among the room gift entries, with the same path. The later
        // call decides the stored value, so this one alone cannot change it.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_CENTER_PAGE, "/ccktv/v1/ktv_room/room/center_page");// 获取个人中心弹窗

        // End of a combo gift on the v2 ccktv prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_COMBO_GIFT_END, "/ccktv/v2/ktv_room/room/combo_gift_end");// 房间连赠礼物结束

        // Light-gift send in the room_draw pair. The draw call in the next entry shares the
        // prefix.
        putUrl(urls, KtvUrlConfigKeys.ROOM_DRAW_SEND_LIGHT_GIFT, "/ccktv/v1/ktv_room/room_draw/send_light_gift");// 有奖互动：发送点亮礼物

        // Prize draw, the second room_draw entry.
        putUrl(urls, KtvUrlConfigKeys.ROOM_DRAW_DRAW_PRIZE, "/ccktv/v1/ktv_room/room_draw/draw_prize");// 有奖互动：抽奖

        //////////////////////////////////  KTV  ///////////////////////////////////////

        putUrl(urls, KtvUrlConfigKeys.CDN_GROUP_GIFT_LIST_V2, "/json/v2/cdn/gift/kugroup/list_v2");//获取群礼物

        // Same key and path as an earlier call in this method. The second put replaces the first
        // with identical text, leaving one entry, so changing only the earlier line would be
        // undone here.
        putUrl(urls, KtvUrlConfigKeys.CDN_LIST_SONG_RECOMMEND_OPUS, "/json/v2/cdn/competition/list_song_recommend_opus");//请求推荐的作品列表

        // Also a repeat of an earlier call with identical text. This later write is the value that
        // stays in the map.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_DAY_MVP_RECOMMEND_LIST_V3, "/json/v2/cdn/competition/get_day_mvp_recommend_list_v3");//获取真唱推荐的最新列表


        //////////////////////////////////  发现  ///////////////////////////////////////

        putUrl(urls, KtvUrlConfigKeys.CDN_GET_NEWEST_TALK_LIST, "/json/v2/cdn/opus/get_newest_talk_list");//获取最新吐槽列表

        // Repeats an earlier write of the same key and path. The last write in source order
        // decides the stored value.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_TALK_DETAIL, "/json/v2/cdn/opus/get_talk_detail");//获取吐槽详情

        // Repeated key with the same path as the earlier write. Both lines have to agree for a
        // path change to take effect.
        putUrl(urls, KtvUrlConfigKeys.GET_TALK_DETAIL_V2, "/json/v2/opus/get_talk_detail_v2");//获取吐槽详情

        // Same repeat pattern as the entries above. The later put overwrites the earlier one with
        // identical text.
        putUrl(urls, KtvUrlConfigKeys.GET_TALK_DETAIL_HOT_OPUS, "/json/v2/opus/get_talk_detail_hot_opus");//吐槽详情 热门作品接口

        // Repeat of the earlier discover-page write. This later call is the one that sets the
        // final value.
        putUrl(urls, KtvUrlConfigKeys.CDN_DISCOVER_GET_HOT_OPUS_LIST, "/json/v2/cdn/homepage/discover_get_hot_opus_list");//发现页

        // RECORD_ORIGINAL_OPUS is written three times in this method. One more write with the same
        // path follows in the alive section, and that last write is what remains in the map.
        putUrl(urls, KtvUrlConfigKeys.RECORD_ORIGINAL_OPUS, "/json/v2/competition/record_original_opus");//原唱作品记录

        // Repeat of the earlier judge-medal history write. Only the later call, this one,
        // determines the stored value.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_PLAYER_JUDGE_MEDAL_HISTORY, "/json/v2/cdn/achievement/get_player_judge_medal_history");//评判勋章历史


        ///////////////////////////////////  视频上传，分享，点播 ///////////////////////////////////////////////////////

        /*热门合唱作品列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HOT_OPUS_FOR_CHORUS_LIST, "/json/v2/cdn/opus/get_hot_opus_4_chorus_list");

        /*城市热门作品列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_CITY_HOT_OPUS_LIST, "/json/v2/cdn/opus/get_city_hot_opus_list");

        /**热门作品周榜*/
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HOT_OPUS_WEEK_LIST, "/json/v2/cdn/opus/get_hot_opus_week_list");

        // Friend highest-score list on the uncached opus path. The two highest-score lists in the
        // next entries are cdn reads.
        putUrl(urls, KtvUrlConfigKeys.GET_HIGHEST_SCORE_FRIEND_OPUS_LIST, "/json/v2/opus/get_highest_score_friend_opus_list");

        // Cached highest-score list. Its V2 in the next entry keeps the same prefix with a _v2
        // suffix.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HIGHEST_SCORE_OPUS_LIST, "/json/v2/cdn/opus/get_highest_score_opus_list");//最高分作品列表
        // V2 of the cached highest-score list. It is a separate key, so both versions stay in the
        // map.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_HIGHEST_SCORE_OPUS_LIST_V2, "/json/v2/cdn/opus/get_highest_score_opus_list_v2");//最高分作品列表 v2
        /*竞价相关接口*/

        /**购买票根接口*/
        putUrl(urls, KtvUrlConfigKeys.ADS_BUY_TICKET, "/json/v2/ads/buy_ticket");

        /**购买票根并投放*/
        putUrl(urls, KtvUrlConfigKeys.ADS_BUY_TICKET_AND_PUT_IN, "/json/v2/ads/buy_ticket_and_put_in");

        /*我的入围状态*/
        putUrl(urls, KtvUrlConfigKeys.ADS_MY_STATUS, "/json/v2/ads/my_status");

        /*我的入围作品列表*/
        putUrl(urls, KtvUrlConfigKeys.ADS_MY_RECOMMEND_OPUS, "/json/v2/ads/my_recommend_opus");

        /**入围结束作品*/
        putUrl(urls, KtvUrlConfigKeys.ADS_MY_END_OPUS, "/json/v2/ads/my_end_opus");

        /**票根信息列表*/
        putUrl(urls, KtvUrlConfigKeys.ADS_TICKET_INFO, "/json/v2/ads/ticket_info");

        /**入围作品列表*/
        putUrl(urls, KtvUrlConfigKeys.ADS_HOT_RECOMMEND_OPUS, "/json/v2/ads/hot_recommend_opus");

        /**作品投票状态*/
        putUrl(urls, KtvUrlConfigKeys.ADS_OPUS_STATUS, "/json/v2/ads/opus_status");

        /*用户针对作品投票*/
        putUrl(urls, KtvUrlConfigKeys.ADS_OPUS_PUT_IN, "/json/v2/ads/opus_put_in");

        /**非入围作品列表*/
        putUrl(urls, KtvUrlConfigKeys.ADS_UN_RECOMMEND_OPUS_V2, "/json/v2/ads/un_recommend_opus_v2");

        /**作品排行榜*/
        putUrl(urls, KtvUrlConfigKeys.ADS_GET_OPUS_LIST_BY_RANK, "/json/v2/ads/get_opus_list_by_rank");

        /**下载页*/
        putUrl(urls, KtvUrlConfigKeys.DOWNLOAD_PAGE_V2, "http://acsing.songapp.example/sing7/static/staticPub/mobile/download/views/v2.html");

        /**投稿规则页*/
        putUrl(urls, KtvUrlConfigKeys.CONTRIBUTION_RULE_PAGE, "http://acsing.songapp.example/sing7/static/staticPub/mobile/KgRule/views/tou-gao.html");

        /**推广页*/
        putUrl(urls, KtvUrlConfigKeys.PROMOTE_PAGE, "https://h5.songapp.example/apps/promote-example/index.html");

        /**分享视频*/
        putUrl(urls, KtvUrlConfigKeys.VIDEO_SHARE_V01, "/json/v2/video/share/v01");

        // Image check under its own check_video v1 prefix, outside the json tree.
        putUrl(urls, KtvUrlConfigKeys.CHECK_VIDEO_CHECK_IMG, "/check_video/v1/check/check_img");

        // Cert version check under the lark cdn path. The segment names are kept as given.
        putUrl(urls, KtvUrlConfigKeys.CDN_SENSETIME_CERT_VERSION_CHECK, "/json/v2/cdn/lark/app_sensetime_cert_version_check");

        /**错误上报*/
        putUrl(urls, KtvUrlConfigKeys.REPORT_ERROR, "http://api.showreport.example/show/v1/report/error");

        //视频最新吐槽列表
        putUrl(urls, KtvUrlConfigKeys.CDN_VIDEO_NEWEST_TALK_INFO, "/json/v2/cdn/video/get_newest_talk_list");


        /**获取我的主页作品列表*/
        putUrl(urls, KtvUrlConfigKeys.VIDEO_GET_MY_VIDEO_LIST, "/json/v2/video/get_my_videolist");

        /**获取其他人主页作品列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_VIDEO_GET_VIDEO_LIST, "/json/v2/cdn/video/get_videolist");

        /**获取前3的推荐视频*/
        putUrl(urls, KtvUrlConfigKeys.VIDEO_GET_TOP3_VIDEO, "/json/v2/video/get_top3_video");

        /**根据video_id获取视频信息*/
        putUrl(urls, KtvUrlConfigKeys.CDN_VIDEO_BATCH_GET_VIDEO, "/json/v3/cdn/video/batch_get_video");

        /**是否公开*/
        putUrl(urls, KtvUrlConfigKeys.VIDEO_IS_PUBLIC, "/json/v2/video/isPublic");

        /**获取视频热门推荐列表*/
        putUrl(urls, KtvUrlConfigKeys.VIDEO_GET_HOT_VIDEO, "/json/v2/video/get_hot_video");

        /**获取视频热门推荐列表 v2 */
        putUrl(urls, KtvUrlConfigKeys.VIDEO_GET_HOT_VIDEO_V2, "/json/v2/video/get_hot_video_v2");

        /**视频转发*/
        putUrl(urls, KtvUrlConfigKeys.VIDEO_FORWARD, "/json/v2/video/forward");

        /**分享视频跟踪上报接口*/
        putUrl(urls, KtvUrlConfigKeys.SHARE_VIDEO_MESSAGE, "/json/v2/share_video_message");

        /**获取吐槽热门视频*/
        putUrl(urls, KtvUrlConfigKeys.CDN_VIDEO_GET_TALK_HOT_VIDEO, "/json/v2/cdn/video/get_talk_hot_video");

        /**获取视频最新吐槽列表*/
        putUrl(urls, KtvUrlConfigKeys.CDN_VIDEO_GET_NEWEST_TALK_LIST, "/json/v2/cdn/video/get_newest_talk_list");


        // Video form of the hot-song index. It is a separate key from the plain topHotSongIndex
        // entry and ends in .do like that one.
        putUrl(urls, KtvUrlConfigKeys.CDN_TOP_HOT_SONG_INDEX_BY_VIDEO, "/json/v2/cdn/topHotSongIndexByVideo.do");//视频热门歌曲榜
        /**获取视频*/
        putUrl(urls, KtvUrlConfigKeys.CDN_VIDEO_GET_VIDEO, "/json/v2/cdn/video/get_video");

        /** 获取吐槽热门视频 v02 */
        putUrl(urls, KtvUrlConfigKeys.CDN_VIDEO_GET_TALK_HOT_VIDEO_V02, "/json/v2/cdn/video/get_talk_hot_video/v02");


        ///////////////////////////////////  alive  ///////////////////////////////////////////////////////
        putUrl(urls, KtvUrlConfigKeys.RECORD_ORIGINAL_OPUS, "/json/v2/competition/record_original_opus");
        /**获取KTV主界面Alive入口接口**/
        putUrl(urls, KtvUrlConfigKeys.CDN_SINGING_SONG_CONTEXT, "/json/v2/cdn/opus/singing_song_context");
        /**红包入口*/
        putUrl(urls, KtvUrlConfigKeys.OPUS_RED_PACKET_CONFIG, "/json/v2/opus/red_packet_config");
        /**拆红包*/
        putUrl(urls, KtvUrlConfigKeys.OPUS_OPEN_RED_PACKET, "/json/v2/opus/open_red_packet");


        // Version 02 of the friend recommend list, written as a _v02 suffix before .do. The
        // unversioned list registered earlier stays as its own key.
        putUrl(urls, KtvUrlConfigKeys.LISTEN_GUIDE_FRIEND_RECOMMEND_OPUS_V02, "/json/v2/listenguide/list_friend_recommend_opus_v02.do");
        // Version 03 of the same list, registered alongside v02, so three keys for this list exist
        // in the map.
        putUrl(urls, KtvUrlConfigKeys.LISTEN_GUIDE_FRIEND_RECOMMEND_OPUS_V03, "/json/v2/listenguide/list_friend_recommend_opus_v03.do");
        // Cached main rank for the live room.
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_LIVE_MAIN_RANK, "/json/v2/cdn/liveroom/get_live_main_rank");
        // Cached detail rank at v02, with the version as a trailing segment.
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_LIVE_DETAIL_RANK_V02, "/json/v2/cdn/liveroom/get_live_detail_rank/v02");
        // Absolute http page address, stored unchanged like the other html pages in this method.
        putUrl(urls, KtvUrlConfigKeys.QA_PAGE, "http://acsing.songapp.example/sing7/static/staticPub/mobile/KgRule/views/qa.html");
        // Followed-live list on the uncached liveroom path.
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_GET_FOCUS_LIVE_LIST, "/json/v2/liveroom/get_focus_live_list");
        // Cached song list with a .do suffix, under the song cdn prefix.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_EFFECTIVE_HOT_SONG_LIST, "/json/v2/cdn/song/get_effective_hot_song_list.do");
        // Another cached song list with a .do suffix, under the same prefix.
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_SOARING_SONG_LIST, "/json/v2/cdn/song/get_soaring_song_list.do");
        // Recommend song list v02 on the uncached song path, with the version as a trailing
        // segment before .do.
        putUrl(urls, KtvUrlConfigKeys.GET_RECOMMEND_SONG_LIST_V02, "/json/v2/song/get_recommend_song_list/v02.do");
        // Theme list under the song cdn prefix. It is a separate key from the earlier
        // CDN_THEME_LIST entry.
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_GET_THEME_LIST, "/json/v2/cdn/song/get_theme_list.do");
        // Cached popup video under the homepage cdn prefix.
        putUrl(urls, KtvUrlConfigKeys.CDN_HOMEPAGE_GET_POPUP_VIDEO, "/json/v2/cdn/homepage/get_popup_video");
        //获取歌曲信息
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_GET_SONG_INFO, "/json/v2/cdn/song/getSongInfo");
        //搜索用户信息
        putUrl(urls, KtvUrlConfigKeys.SEARCH_PLAYER_INFO, "/json/v2/player/search_playerinfo");
        //录音反馈
        putUrl(urls, KtvUrlConfigKeys.RECORDING_STUDIO_FEED_BACK, "/json/v2/song/recording_studio_feed_back.do");

        //接收排行榜
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RECV_RANK, "/ccktv/v1/ktv_room/room/recv_rank");

        // The V2 receive rank comes from the v3 ccktv prefix, while the plain one above uses v1.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_RECV_RANK_V2, "/ccktv/v3/ktv_room/room/recv_rank_v2");

        // Share info on the v1 room prefix.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SHARE_INFO, "/ccktv/v1/ktv_room/room/share_info");
        //搜索页面热搜
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_KTV_HOT_RECOMMEND_SEARCH, "/json/v2/cdn/get_ktv_hot_recommend_search.do");
        //发现列表
        putUrl(urls, KtvUrlConfigKeys.CDN_HOMEPAGE_GET_DISCOVER_LIST_V02, "/json/v2/cdn/homepage/get_discover_list/v02");
        //伴奏搜索 v4
        putUrl(urls, KtvUrlConfigKeys.ACC_SONG_SEARCH_V4, "http://accsongsearch.songapp.example/accsong_search_v4");

        //查询银行列表接口
        putUrl(urls, KtvUrlConfigKeys.GET_BANK_LIST, "https://fx.service.songapp.example/VServices/UserService.UserService.getBankList/");
        //获取银行支行列表接口
        putUrl(urls, KtvUrlConfigKeys.GET_BANK_ADDRESS_LIST, "https://fx.service.songapp.example/UServices/UserService/UserService/getBankAddressList");
        //添加银行卡
        putUrl(urls, KtvUrlConfigKeys.WITHDRAW_BINDING_BANK_CARD_V2, "/json/v2/withdraw/binding_bank_card_v2");
        /** 获取歌曲特征值信息 */
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_GET_FEATURE, "/json/v2/cdn/song/get_feature.do");
        //现场K歌首页接口
        putUrl(urls, KtvUrlConfigKeys.CDN_MY_SING_GET_MAIN_ENTER_LIST, "/json/v2/cdn/mysing/get_main_enter_list");
        //现场K歌查询我的点歌列表接口
        putUrl(urls, KtvUrlConfigKeys.GET_MY_SING_SONG_LIST, "/json/v2/get_my_singsong_list");
        //现场K 歌 处理我的点歌列表
        putUrl(urls, KtvUrlConfigKeys.DEAL_MY_SONG, "/json/v2/deal/my_song");
        //现场K歌取消禁言
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_RESUME_CHAT_RIGHT, "/json/v2/liveroom/resume_chat_right");
        //发现房间的话题列表
        putUrl(urls, KtvUrlConfigKeys.CDN_LIVE_ROOM_GET_HOT_TALK_LIST, "/json/v2/cdn/liveroom/get_hottalk_list");
        //现场K歌分享房间到公屏
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_PUSH_SHARE, "/json/v2/liveroom/push_share_liveroom");
        //现场K歌进入我的房间
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_ENTER_MY_ROOM, "/json/v2/liveroom/enter_my_room");
        //添加歌曲反馈记录
        putUrl(urls, KtvUrlConfigKeys.ADD_SONG_FEEDBACK_LOG, "/json/v2/feedback/add_song_feedback_log.do");

        //鲜花任务列表
        putUrl(urls, KtvUrlConfigKeys.FLOWERS_TASK_LIST, "/flowers/json/v2/player/task_list");
        //领取鲜花
        putUrl(urls, KtvUrlConfigKeys.RECEIVE_FLOWERS, "/json/v2/player/receive_flowers");
        //抽取鲜花
        putUrl(urls, KtvUrlConfigKeys.DRAW_FLOWERS, "/json/v2/player/draw_flowers");

        //获取金币
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_COIN_GET_COIN, "/ccktv/v1/ktv_room/douge_coin/get_coin");

        // Activity config under the same douge_coin segment as the get_coin entry above.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_COIN_ACTIVITY_CFG, "/ccktv/v1/ktv_room/douge_coin/activity_cfg");
        //搜索页K房
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SEARCH_PAGE_KROOM, "/ccktv/v1/ktv_room/room/search_page_kroom");
        //单曲页K房
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SINGLE_SONG_PAGE_KROOM, "/ccktv/v1/ktv_room/room/single_song_page_kroom");
        //获取歌曲特征值 v2
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_GET_FEATURE_V2, "/json/v2/cdn/song/get_feature_v2.do");
        //krc 搜索
        putUrl(urls, KtvUrlConfigKeys.CDN_KRCS_SEARCH, "/json/v2/cdn/krcs_search.do");
        // Cached fix-song info with no .do suffix.
        putUrl(urls, KtvUrlConfigKeys.CDN_FIX_SONG_INFO, "/json/v2/cdn/fixsong/info");
        //打招呼消息
        putUrl(urls, KtvUrlConfigKeys.SAY_HELLO_MSG, "/json/v2/say_hello_msg");
        //获取预计等待时间
        putUrl(urls, KtvUrlConfigKeys.KINGS_CDN_GET_EXPECTED_WAITING_TIME, "/kings/json/v2/cdn/get_expected_waiting_time");
        //登录
        putUrl(urls, KtvUrlConfigKeys.KINGS_LOGIN, "/kings/json/v2/login");
        //登出
        putUrl(urls, KtvUrlConfigKeys.KINGS_LOGOUT, "/kings/json/v2/logout");

        // Cached quick comments for kings. It is a separate key from CDN_QUICK_COMMENTS registered
        // later.
        putUrl(urls, KtvUrlConfigKeys.KINGS_CDN_GET_QUICK_COMMENTS, "/kings/json/v2/cdn/get_quick_comments");
        //对战评价
        putUrl(urls, KtvUrlConfigKeys.KINGS_COMMENT, "/kings/json/v2/comment");
        //心跳
        putUrl(urls, KtvUrlConfigKeys.KINGS_HEARTBEAT, "/kings/json/v2/heartbeat");
        //段位信息
        putUrl(urls, KtvUrlConfigKeys.KINGS_CDN_GET_PLAYER_LEVEL, "/kings/json/v2/cdn/get_player_level");
        //等级榜
        putUrl(urls, KtvUrlConfigKeys.KINGS_GET_LEVEL_RANK, "/kings/json/v2/get_level_rank");
        //胜利榜
        putUrl(urls, KtvUrlConfigKeys.KINGS_GET_WIN_RANK, "/kings/json/v2/get_win_rank");

        //连胜榜
        putUrl(urls, KtvUrlConfigKeys.KINGS_GET_WINNING_STREAK_RANK, "/kings/json/v2/get_winning_streak_rank");
        //积分榜
        putUrl(urls, KtvUrlConfigKeys.KINGS_GET_SCORE_RANK, "/kings/json/v2/get_score_rank");
        //更新玩家城市信息
        putUrl(urls, KtvUrlConfigKeys.KINGS_UPDATE_PLAYER_CITY_CODE, "/kings/json/v2/update_player_city_code");
        //获取PK记录
        putUrl(urls, KtvUrlConfigKeys.KINGS_CDN_GET_PK_RECORD, "/kings/json/v2/cdn/get_pk_record");
        //获取逃跑信息
        putUrl(urls, KtvUrlConfigKeys.KINGS_GET_ESCAPE_INFO, "/kings/json/v2/get_escape_info");
        //分享新鲜事
        putUrl(urls, KtvUrlConfigKeys.FRIEND_EVENT_SHARE, "/friendfeed/json/v2/event/module/friend_event_share");
        //偏好歌曲列表
        putUrl(urls, KtvUrlConfigKeys.KINGS_GET_PREFERENCE_SONG_LIST, "/kings/json/v2/get_preference_song_list");
        //点歌偏好
        putUrl(urls, KtvUrlConfigKeys.KINGS_REPORT_PREFERENCE_SONG, "/kings/json/v2/report_preference_song");
        //选择称号
        putUrl(urls, KtvUrlConfigKeys.KINGS_CHOOSE_HONOR, "/kings/json/v2/choose_kings_honor");
        // 通讯录好友v2
        putUrl(urls, KtvUrlConfigKeys.ADDRESS_BOOK_FRIEND_LIST_V2, "/json/v2/address_book_friend_list/v2");
        //获取KingsConfig
        putUrl(urls, KtvUrlConfigKeys.KINGS_CDN_GET_CONFIG_V2, "/kings/json/v2/cdn/get_kings_config/v2");
        //获取名词解释
        putUrl(urls, KtvUrlConfigKeys.LEVEL_RULE_PAGE,
                "https://acsing.service.songapp.example/sing7/static/staticPub/mobile/KgRule/views/duan-wei-douge.html?ver=2");
        //上报已看歌曲
        putUrl(urls, KtvUrlConfigKeys.KING_REPORT_VIEWED_SONG, "/song/json/v2/king_report_viewed_song.do");

        //获取歌曲卡点
        putUrl(urls, KtvUrlConfigKeys.GET_SONG_STUCK_POINT, "/json/v2/get_song_stuck_point.do");
        //红麦页面
        putUrl(urls, KtvUrlConfigKeys.RED_MIC_PAGE, "http://acsing.songapp.example/sing7/static/staticPub/mobile/red_mic/views/index.html");

        //保护卡记录
        putUrl(urls, KtvUrlConfigKeys.KINGS_GET_PROTECT_CARD_LOG, "/kings/json/v2/get_protect_card_log");
        //分享获取保护卡
        putUrl(urls, KtvUrlConfigKeys.KINGS_SHARE_GET_PROTECT_CARD, "/kings/json/v2/share_get_protect_card");

        //搜索歌曲
        putUrl(urls, KtvUrlConfigKeys.SEARCH_KINGS_SONG, "/song/json/v2/search_kings_song.do");

        //游客搜索歌曲
        putUrl(urls, KtvUrlConfigKeys.GUEST_SEARCH_KINGS_SONG, "/song/json/v3/guest_search_kings_song.do");

        //获取访问记录
        putUrl(urls, KtvUrlConfigKeys.CDN_HOME_PAGE_GET_VISIT_LOG, "/sing7/json/v2/cdn/home_page/get_visit_log");
        //删除访问历史
        putUrl(urls, KtvUrlConfigKeys.HOME_PAGE_DEL_VISIT_LOG, "/sing7/json/v2/home_page/del_visit_log");
        //添加访问历史
        putUrl(urls, KtvUrlConfigKeys.HOME_PAGE_ADD_VISIT_LOG, "/sing7/json/v2/home_page/add_visit_log");
        //获取歌曲片段
        putUrl(urls, KtvUrlConfigKeys.GET_SONG_SEGMENT_BY_SONG_ID, "/json/v2/get_song_segment_by_songId.do");
        //获取富豪等级接口
        putUrl(urls, KtvUrlConfigKeys.GET_PLAYER_RICH_INFO, "/json/v2/get_player_rich_info");
        //教学视频
        putUrl(urls, KtvUrlConfigKeys.VIDEO_GET_TEACHING_VIDEO_V2, "/json/v2/video/get_teaching_video_v2");
        //判断是否有教学视频
        putUrl(urls, KtvUrlConfigKeys.VIDEO_GET_TEACHING_VIDEO_TOP3, "/json/v2/video/get_teaching_video_top3");
        //举报用户
        putUrl(urls, KtvUrlConfigKeys.REPORT_PLAYER, "/json/v2/report_player");
        //鲜花任务
        putUrl(urls, KtvUrlConfigKeys.FLOWERS_TASK_INFO, "/flowers/json/v2/player/task_info");
        //每日鲜花数量
        putUrl(urls, KtvUrlConfigKeys.FLOWERS_RECEIVE_ACTIVITY_FLOWERS, "/flowers/json/v2/player/receive_activity_flowers");
        //用心唱推荐歌曲
        putUrl(urls, KtvUrlConfigKeys.SING_WITH_HEART_RECOMMEND_SONG_LIST, "/json/v2/singwithheart/recommend_song_list.do");
        //按年龄段推荐歌曲
        putUrl(urls, KtvUrlConfigKeys.SING_WITH_HEART_RECOMMEND_AGE_TYPE_SONGS, "/json/v2/singwithheart/recommend_age_type_songs.do");
        //获取年龄段
        putUrl(urls, KtvUrlConfigKeys.SING_WITH_HEART_RECOMMEND_AGE_TYPE_LIST, "/json/v2/singwithheart/recommend_age_type_list.do");
        //选择上报
        putUrl(urls, KtvUrlConfigKeys.SING_WITH_HEART_SELECT_REPORT, "/json/v2/singwithheart/select_report.do");

        //开启礼物功能
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_GIFT_OPEN, "/ccktv/v1/ktv_room/gift/open");

        //礼物接口
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_GIFT_LIST, "/ccktv/v1/ktv_room/gift/gift_list");
        //获取个人中心弹窗
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_CENTER_PAGE, "/ccktv/v1/ktv_room/room/center_page");

        //批量获取教学视频
        putUrl(urls, KtvUrlConfigKeys.VIDEO_GET_BATCH_TEACHING_VIDEO, "/json/v2/video/get_batch_teaching_video");

        //获取歌曲详情
        putUrl(urls, KtvUrlConfigKeys.CDN_SONG_GET_DETAIL, "/json/v2/cdn/song/get_detail.do");

        //获取在线玩家
        putUrl(urls, KtvUrlConfigKeys.KINGS_GET_ONLINE_PLAYERS, "/kings/json/v2/get_online_players");
        //推荐用户列表
        putUrl(urls, KtvUrlConfigKeys.KINGS_RECOMMEND_PLAYER_LIST, "/kings/json/v2/recommend_player_list");
        //推荐用户列表 - 走缓存
        putUrl(urls, KtvUrlConfigKeys.KINGS_CDN_RECOMMEND_PLAYER_LIST, "/kings/json/v2/cdn/recommend_player_list");
        //初始化推荐信息
        putUrl(urls, KtvUrlConfigKeys.KINGS_INIT_RECOMMEND_INFO, "/kings/json/v2/init_recommend_info");
        //请求粉丝列表
        putUrl(urls, KtvUrlConfigKeys.KINGS_FANS_LIST, "/kings/json/v2/fans_list");

        //金币任务
        putUrl(urls, KtvUrlConfigKeys.GOLD_COIN_TASK_PAGE, "https://acsing.service.songapp.example/sing7/static/staticPub/mobile/gold-coin-task/pages/index.html");
        //首次奖励
        putUrl(urls, KtvUrlConfigKeys.LARK_FIRST_BONUS, "/lark/json/v2/first_bonus");
        //提现
        putUrl(urls, KtvUrlConfigKeys.GOLD_COIN_WITHDRAW, "/json/v2/douge/goldcoin_withdraw");
        //微信绑定
        putUrl(urls, KtvUrlConfigKeys.BINDING_WECHAT, "/json/v2/douge/binding_wechart");
        //报名
        putUrl(urls, KtvUrlConfigKeys.SINGLE_MATCH_ENTER_H5, "/singlematch/json/v2/douge/enterh5");
        //今日金币数接口 JSON
        putUrl(urls, KtvUrlConfigKeys.LARK_GET_TODAY_SIGN_COIN, "/lark/json/v2/get_today_sign_coin");
        //得到成就任务接口金币JSON
        putUrl(urls, KtvUrlConfigKeys.FLOWERS_RECEIVE_ACHIEVEMENT_COINS, "/flowers/json/v2/receive_achievement_coins");
        //邀请好友入场码
        putUrl(urls, KtvUrlConfigKeys.SINGLE_MATCH_INVITE_FRIEND_ENTRY_CODE, "/singlematch/json/v2/invite_friend_entry_code_app");

        //请求段位信息列表
        putUrl(urls, KtvUrlConfigKeys.KINGS_CDN_GET_LEVEL_INFO_LIST, "/kings/json/v2/cdn/get_level_info_list");
        //意见反馈
        putUrl(urls, KtvUrlConfigKeys.SUGGESTION_FEEDBACK_PAGE,
                "https://acsing.service.songapp.example/sing7/static/staticPub/mobile/suggestion-feedback/pages/index.html");
        //积分赛规则与奖励
        putUrl(urls, KtvUrlConfigKeys.POINTS_MATCH_RULE_PAGE,
                "https://acsing.service.songapp.example/sing7/static/staticPub/mobile/KgRule/views/ji-fen-sai-douge.html");
        //今日鲜花和签到金币
        putUrl(urls, KtvUrlConfigKeys.FLOWERS_SIGN_TASK, "/flowers/json/v2/douge/douge_sign_task_app");
        //图标列表
        putUrl(urls, KtvUrlConfigKeys.CDN_ACTIVITY_ICON_LIST, "/json/v2/cdn/activity/icon/list");

        //应用配置
        putUrl(urls, KtvUrlConfigKeys.CDN_APP_CONFIG, "/json/v2/cdn/douge/app/config");

        //获取悬赏信息的接口
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_GET_INFO, "/kingsbounty/json/v2/douge/get_bounty_info");
        //悬赏报名
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_SIGNUP, "/kingsbounty/json/v2/douge/bounty_signup");
        //悬赏退出
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_QUIT, "/kingsbounty/json/v2/douge/bounty_quit");
        //跑马灯
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_CDN_GET_ROLLING_NUM, "/kingsbounty/json/v2/cdn/douge/get_bounty_rolling_num");
        //悬赏报名列表
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_FETCH_MEMBERS, "/kingsbounty/json/v2/douge/fetch_bounty_members");
        //悬赏订阅
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_SUBSCRIBE, "/kingsbounty/json/v2/douge/bounty_subscribe");

        //抽奖信息
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_LOTTERY_INFO, "/json/v2/liveroom/lottery_info");
        //拆宝箱
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_DRAW_GIFT_LOTTERY, "/json/v2/liveroom/draw_gift_lottery");

        //获取悬赏首页信息的接口
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_CDN_GET_HOMEPAGE, "/kingsbounty/json/v2/cdn/douge/get_bounty_homepage");
        //登录上报
        putUrl(urls, KtvUrlConfigKeys.KINGS_REWARD_LOGIN, "kings/json/v2/reward/login");
        //悬赏结果页数据请求接口
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_FETCH_RESULT_PAGE, "/kingsbounty/json/v2/douge/fetch_bounty_result_page");
        // Cached twin of the result page registered just above. Both keys stay in the map.
        putUrl(urls, KtvUrlConfigKeys.BOUNTY_CDN_FETCH_RESULT_PAGE, "/kingsbounty/json/v2/cdn/douge/fetch_bounty_result_page");
        //等待其他玩家失败上报
        putUrl(urls, KtvUrlConfigKeys.KINGS_REWARD_FAIL_WAIT_OTHERS_PLAYER, "/kings/json/v2/reward/fail_wait_others_player");
        //退出上报
        putUrl(urls, KtvUrlConfigKeys.KINGS_REWARD_LOGOUT, "/kings/json/v2/reward/logout");
        //瀑布流推荐列表
        putUrl(urls, KtvUrlConfigKeys.CDN_MASONRY_RECOMMEND_LIST, "/kingsbiz/json/v2/cdn/masonry_recommend_list.do");
        //今日鲜花和签到金币数
        putUrl(urls, KtvUrlConfigKeys.FLOWERS_SIGN_AND_FLOWERS, "/flowers/json/v2/douge/douge_sign_and_flowers");
        //新用户Banner
        putUrl(urls, KtvUrlConfigKeys.FLOWERS_GET_NEW_USER_BANNER, "/flowers/json/v2/douge/douge_get_newuser_banner");

        //快捷评论
        putUrl(urls, KtvUrlConfigKeys.CDN_QUICK_COMMENTS, "/json/v2/cdn/quick_comments");
        //通用话题
        putUrl(urls, KtvUrlConfigKeys.COMMON_TOPICS, "/json/v2/common_topics");
        //星粉圈接口
        putUrl(urls, KtvUrlConfigKeys.SORTED_SINGER_LIST_CHAT, "/kingsbounty/json/v3/sortd_singer_list_chat");
        //星粉圈榜单
        putUrl(urls, KtvUrlConfigKeys.STAR_FANS_CYCLE_BOARD, "/kingsbounty/json/v2/star_fans_cycle_board");
        //签到
        putUrl(urls, KtvUrlConfigKeys.SINGER_ZOO_SIGN, "/kingsbounty/json/v2/singerzoo_sign");
        //监控曝光和点击接口
        putUrl(urls, KtvUrlConfigKeys.MASONRY_RECOMMEND_REPORT_SAW, "/kingsbiz/json/v3/masonry_recommend_report_saw");
        //查询告白和趴体消息
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_MESSAGES, "/sweeterelation/json/v3/messages");
        //拒绝告白
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_REJECT_APPLY, "/sweeterelation/json/v3/reject_apply");
        //恋人确定关系接口
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_ESTABLISH, "/sweeterelation/json/v3/sweete_rl_establish");
        //发布趴体说说接口
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_TOPICS, "/sweeterelation/json/v3/topics");
        //恭贺趴，告白动态接口
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_ADD_TOPIC, "/sweeterelation/json/v3/add_topic");
        //申请告白与趴接口
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_APPLY, "/sweeterelation/json/v3/apply");
        //举报告白与趴接口
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_REPORT, "/sweeterelation/json/v3/sweete_rl_report");
        //查询关系接口
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_CHECK_RELATION, "/sweeterelation/json/v3/check_relation");
        //对唱PK接口
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_START_GUEST_PK, "/sweeterelation/json/v3/start_guest_pk");
        //对唱PK结果上报接口
        putUrl(urls, KtvUrlConfigKeys.SWEET_RELATION_REPORT_PK_RESULT, "/sweeterelation/json/v3/report_pk_result");
        //Banner列表
        putUrl(urls, KtvUrlConfigKeys.HOMEPAGE_GET_BANNER_LIST_V04, "/json/v3/homepage/get_banner_list_v04");
        //聊天K房信息
        putUrl(urls, KtvUrlConfigKeys.CHAT_KTV_ROOM_INFO, "/kingsbounty/json/v3/dg_chat_ktv_room_info");
        //聊天K房热门歌曲
        putUrl(urls, KtvUrlConfigKeys.CHAT_KTV_ROOM_HOT_SONGS, "/json/v3/dg_chat_ktv_room_hot_songs.do");
        //歌手列表 v03
        putUrl(urls, KtvUrlConfigKeys.SINGER_V03, "/json/v3/singer/v03.do");
        //下麦（代表房主下掉某人麦）
        putUrl(urls, KtvUrlConfigKeys.CHAT_ROOM_ADMIN_UNLINK_MIC, "/ccktv/v3/ktv_room/chat_room/admin_unlink_mic");
        //允许上麦 代表（房主回复上麦请求）
        putUrl(urls, KtvUrlConfigKeys.CHAT_ROOM_ADMIN_ALLOW_LINK_MIC, "/ccktv/v3/ktv_room/chat_room/admin_allow_link_mic");
        //聊天K房黑名单
        putUrl(urls, KtvUrlConfigKeys.CHAT_KTV_ROOM_BLACK_LIST, "/kingsbounty/json/v3/dg_chat_ktv_room_black_list");
        //聊天K房电量榜
        putUrl(urls, KtvUrlConfigKeys.CHAT_KTV_ROOM_ELE_RANK, "/kingsbounty/json/v3/dg_chat_ktv_room_ele_rank");
        //请求上麦。代表访客
        putUrl(urls, KtvUrlConfigKeys.CHAT_ROOM_LINK_MIC, "/ccktv/v3/ktv_room/chat_room/link_mic");
        //电量接口
        putUrl(urls, KtvUrlConfigKeys.GET_CHAT_KTV_ROOM_ELE_NUM, "/kingsbounty/json/v3/get_dg_chat_ktv_room_ele_num");
        /**真人直播约唱接口-->进房*/
        putUrl(urls, KtvUrlConfigKeys.STAR_ROOM_JOIN, "/ccktv/v3/star_room/room/join_star_room");
        //发送邀请
        putUrl(urls, KtvUrlConfigKeys.CHAT_KTV_ROOM_SEND_INVITE, "/kingsbounty/json/v3/dg_chat_ktv_room_send_invite");
        //直播服务条款
        putUrl(urls, KtvUrlConfigKeys.CHAT_ROOM_SERVICE_PAGE, "https://acsing.service.songapp.example/sing7/static/staticPub/mobile/kgroom/douge/index.html");
        //实名认证校验
        putUrl(urls, KtvUrlConfigKeys.REAL_AUTH_CHECK, "/json/v2/real_auth_check");

        // 房间内约唱功能：
        putUrl(urls, KtvUrlConfigKeys.ROOM_INVITE_GET_RECOMMENDED, "/ccktv/v3/ktv_room/douge_invite/get_recommended_invite");
        // Accept action in the room-invite group. It shares the douge_invite prefix with
        // recommend, invite, cancel and match calls.
        putUrl(urls, KtvUrlConfigKeys.ROOM_INVITE_ACCEPT, "/ccktv/v3/ktv_room/douge_invite/accept");
        // Sends an invite, on the same douge_invite prefix as accept.
        putUrl(urls, KtvUrlConfigKeys.ROOM_INVITE_INVITE, "/ccktv/v3/ktv_room/douge_invite/invite");
        //取消约唱
        putUrl(urls, KtvUrlConfigKeys.ROOM_INVITE_CANCEL, "/ccktv/v3/ktv_room/douge_invite/cancel_invite");
        //约唱分数上报
        putUrl(urls, KtvUrlConfigKeys.K_ROOM_REPORT_SCORE, "/kingsbounty/json/v3/douge_k_room_report_score");
        //约唱选歌
        putUrl(urls, KtvUrlConfigKeys.ROOM_INVITE_CHOOSE_SONG, "/ccktv/v3/ktv_room/douge_invite/choose_song");
        //取消约唱匹配
        putUrl(urls, KtvUrlConfigKeys.ROOM_INVITE_CANCEL_MATCH, "/ccktv/v3/ktv_room/douge_invite/cancel_invite_match");
        //管理员列表
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_GET_MANAGERS_AND_BLACKLIST, "/ccktv/v1/ktv_room/room/get_managers_and_blacklist");
        //PK直播协议最新版本
        putUrl(urls, KtvUrlConfigKeys.PK_LIVE_PROTOCOL_GET_LAST_VER, "/sing7/lark/json/v2/lark/pk_live_protocol/get_last_ver");
        //同意PK直播协议
        putUrl(urls, KtvUrlConfigKeys.PK_LIVE_PROTOCOL_AGREE, "/sing7/lark/json/v2/lark/pk_live_protocol/agree");
        //点歌机器人请求推荐歌曲接口
        putUrl(urls, KtvUrlConfigKeys.GET_RECOMMENDED_ROBOT_INFO, "/kingsbounty/json/v3/get_recommended_robot_info");
        //游客点歌机器人请求推荐歌曲接口
        putUrl(urls, KtvUrlConfigKeys.GET_GUEST_RECOMMENDED_ROBOT_INFO, "/kingsbounty/json/v3/get_guest_recommended_robot_info");
        //K房信息
        putUrl(urls, KtvUrlConfigKeys.K_ROOM_INFO, "/kingsbounty/json/v3/douge_k_room_info");
        //直播间上报评论接口
        putUrl(urls, KtvUrlConfigKeys.LIVE_ROOM_SEND_CHAT, "/json/v2/liveroom/send/chat");
        //收藏点歌状态接口
        putUrl(urls, KtvUrlConfigKeys.PLAYER_COLLECTION_MANAGE, "/song/json/v3/player_collection_manage.do");
        //年轻榜列表接口
        putUrl(urls, KtvUrlConfigKeys.CDN_GET_YOUNG_HOT_SONG_LIST, "/sing7/song/json/v3/cdn/song/get_young_hot_song_list.do");

        // Cached activity list on the v3 prefix. It is separate from the v2 activity icon list
        // registered earlier.
        putUrl(urls, KtvUrlConfigKeys.CDN_ACTIVITY_LIST, "/json/v3/cdn/activity/list");

        // The last write in this method, so no later call here overrides this key. This value is
        // final unless another constant carries the same key string.
        putUrl(urls, KtvUrlConfigKeys.KTV_ROOM_SING_INFO, "/ccktv/v3/ktv_room/room/room_sing_info");
    }

}
