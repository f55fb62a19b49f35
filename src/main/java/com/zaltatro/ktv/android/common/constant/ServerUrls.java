/*
 * Keeps a process-wide table from config key names to server addresses, built on first use and
 * read through getUrl or getUrls. Both readers call ensureInitialized, which takes the class lock,
 * creates the map and runs registerDefaults once; registerDefaults passes each entry through
 * putUrl, which stores it under the ConfigKey's name. Entries are either full http or https URLs
 * or bare paths, stored exactly as written, with no base joined and no slash added. getUrl turns a
 * missing or empty entry into an empty string, so a caller with a non-null key always gets a
 * non-null string back.
 */
package com.zaltatro.ktv.android.common.constant;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;

import java.util.HashMap;

/**
 * The unqualified keys passed to putUrl below are ConfigKey constants reached through the
 * implemented KtvConfigKeys interface; other keys are named through KtvUrlConfigKeys. Both sets
 * land in the same map, keyed only by their name strings.
 */
public class ServerUrls implements KtvConfigKeys {

    /**
     * Stays null until the first getUrl or getUrls call, then holds every registered name and
     * address for the rest of the process. Lookups go by the key's name string, not by the
     * ConfigKey object, so two ConfigKey instances with equal names read and write the same entry.
     */
    private static HashMap<String, String> urls;

    /**
     * Looks the key up by name after making sure the table exists. For example,
     * getUrl(videoStatus) returns "/json/v2/video/status", and a key with no entry comes back as
     * "" rather than null. A null key throws a NullPointerException when its name is read.
     */
    public static String getUrl(ConfigKey key) {
        // Each call passes through the synchronized initializer before reading, so a thread
        // arriving after another thread's first call sees the fully filled map.
        ensureInitialized();
        String url = urls.get(key.name);
        // HashMap.get gives null for an unregistered name; TextUtils.isEmpty treats null and a
        // zero-length string alike, so both cases collapse to the same empty result.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return url;
    }

    /**
     * Returns the live map, not a copy, so anything a caller puts into or removes from it changes
     * what later getUrl calls return.
     */
    public static HashMap<String, String> getUrls() {
        ensureInitialized();
        return urls;
    }

    /**
     * Synchronized on the class, so when two threads make their first call together, only one of
     * them builds and fills the map; the other waits for the lock and then finds urls non-null.
     */
    private static synchronized void ensureInitialized() {
        if (urls == null) {
            // The map is assigned before registerDefaults fills it. If filling stopped with an
            // exception, later calls would find urls non-null and keep only the entries added so
            // far, with no retry.
            urls = new HashMap<>();
            registerDefaults();
        }
    }

    /**
     * Used only while registerDefaults runs, which happens inside the lock held by
     * ensureInitialized, so writes never race with readers of this class.
     */
    private static void putUrl(ConfigKey key, String url) {
        // Skips keys whose name is null or empty. A later put for a name already present replaces
        // the earlier value, so when two keys share a name, the last registration in
        // registerDefaults is the one getUrl returns.
        if (!TextUtils.isEmpty(key.name))
            urls.put(key.name, url);
    }

    /**
     * Runs once per process and fills the map in the order written. Order only matters where a
     * name appears twice; otherwise every entry is independent. Values are stored verbatim: some
     * start with "/", some start with a path word and no slash, and some are full URLs.
     */
    private static void registerDefaults() {


        // A path beginning with "/", stored as is; getUrl(kingsPkInviteReply) returns exactly
        // "/kings/json/v2/pk_key_node_other_report".
        putUrl(kingsPkInviteReply, "/kings/json/v2/pk_key_node_other_report");
        // This path has no leading slash, and getUrl returns it that way, because neither putUrl
        // nor getUrl adds or strips a separator.
        putUrl(kingsDougeReportTask, "flowers/json/v2/douge/douge_report_task");

        // Full https address kept whole, including its fragment after "#", so getUrl hands back a
        // complete URL rather than a path.
        putUrl(staticCashInviteFriendUrl, "https://activity-pages.example/sing7/static/staticPub/mobile/gold-coin-task/pages/index.html#/invite");
        // The scheme is kept as written: this entry stays http while the next one is https, since
        // nothing in this class rewrites schemes.
        putUrl(bssAuthorization, "http://upload-auth.example/v2/authorization");
        putUrl(bssUploadV3, "https://upload.example/v3/upload");
        putUrl(bssMultipartInitV2, "https://upload-large.example/v3/multipart/initiate");
        putUrl(bssAuthorizationBigV2, "https://upload-gateway.example/v1/upload/auth");
        putUrl(imageUploadStream, "http://photo-store.example/v2/stream_upload");
        putUrl(imageUploadChunk, "http://photo-store.example/v2/stream_upload_chunk");
        // This value already carries a query string after "?", so by URL syntax any further
        // parameter appended to it would need "&" rather than a second "?".
        putUrl(staticKsonggameList, "http://songs-web.example/sing7/static/staticPub/mobile/KSongGame/views/list.html?sign=051e5eb1");
        // Registered under userTypeAndFollowCount; the same address is stored again under
        // relationGetVal, and each name keeps its own entry.
        putUrl(userTypeAndFollowCount, "http://follow-api.example/v1/get_val");
        putUrl(imageSingerPre, "http://artist-photos.example/uploadpic/pass/softhead/");
        putUrl(imageOtherPre, "http://media-cdn.example/v2");
        // The tracker the KTV engine fetches a hash through.
        putUrl(KtvUrlConfigKeys.TRACKER_CDN, "http://trackercdn.songapp.example/i/");
        // These three entries are bare paths ending in ".php", stored like the others with no host
        // attached.
        putUrl(statsStart, "/postClientData.php");
        putUrl(statsEvent, "/postEvent.php");
        putUrl(statsActivity, "/postActivityLog.php");

        // Stores a full base address ending in "/". This class never combines it with the paths
        // that follow; each entry is returned on its own.
        putUrl(commonUrlBase, "http://songs-web.example/sing7/");
        putUrl(userLoginV2, "/json/v2/user/login");
        putUrl(userUpdatePlayerInfoV2, "/json/v2/user/update_playerinfo");
        putUrl(userUpdateAvatarV2, "/json/v2/user/update_headimg");
        putUrl(initInterestInfo, "/json/v2/cdn/init_interest_info");
        putUrl(liveroomPlayerAuthInfo, "/json/v2/cdn/liveroom/get_player_auth_info");
        putUrl(opusShareRedirect, "/web/json/v2/opus/shareredirect.do");
        putUrl(rankLbsGetCityList, "/json/v2/cdn/lbs/get_city_list");
        putUrl(songSpecifyV2, "/json/v2/cdn/specify.do");
        putUrl(accompanyOptimalMatching, "/json/v2/cdn/optimal_matching_accompany.do");
        putUrl(songAudioNotFoundReport, "/json/v2/song/audionotfound/report.do");
        putUrl(listenguideListen2SingConfig, "/json/v2/cdn/listenguide/listen_2_sing_config.do");
        putUrl(listenguideMicrophoneRedPointNum, "/json/v2/listenguide/get_microphone_red_point_num.do");
        putUrl(listenguideTotalOpusNum, "/json/v2/cdn/listenguide/get_total_opus_num_v02.do");
        putUrl(html5ActivityLink, "/json/v2/cdn/html5_activity_link");
        putUrl(songPopularThemeListCdn, "/json/v2/cdn/popular_theme_list");
        putUrl(songNearbySingNumCdn, "/json/v2/cdn/nearby_sing_num");
        // Full URL ending in "/", returned unchanged.
        putUrl(appShortUrl, "http://short-links.example/app/");
        // opus8MyOpusNum and playerRecommendList are put again a few lines below with identical
        // text, so the second puts replace each value with the same string and the map holds one
        // entry per name.
        putUrl(opus8MyOpusNum, "/json/v2/cdn/user_get_my_opusNum");
        putUrl(playerRecommendList, "/json/v2/cdn/index/recommend_list");
        // No leading slash here either, unlike most neighbouring paths; getUrl(giftSendGiftV3)
        // returns "gift/json/v2/send_gift_v3".
        putUrl(giftSendGiftV3, "gift/json/v2/send_gift_v3");
        // Same address as userTypeAndFollowCount, kept as a separate entry under this key's name.
        putUrl(relationGetVal, "http://follow-api.example/v1/get_val");
        putUrl(opus8MyOpusNum, "/json/v2/cdn/user_get_my_opusNum");
        putUrl(playerRecommendList, "/json/v2/cdn/index/recommend_list");
        putUrl(competitionTime, "/json/v2/cdn/competition/get_competition_time");
        putUrl(competitionMyResult, "/json/v2/competition/get_my_competition_result");
        putUrl(competitionMySelectResult, "/json/v2/competition/get_my_select_result");
        putUrl(competitionStartPkRemind, "/json/v2/competition/start_pk_remind");
        putUrl(competitionCanvassInfo, "/json/v2/competition/get_canvass_info");
        putUrl(competitionCanvassToJudge, "/json/v2/cdn/competition/canvass_to_judge");

        // Full http address of a static page, stored whole, so getUrl gives a complete URL instead
        // of a path.
        putUrl(staticGameRuleClass, "http://songs-web.example/sing7/static/staticPub/mobile/GameRule/views/class.html");

        putUrl(competitionConfig, "/json/v2/cdn/competition/get_competition_config");
        // These two paths start with their own leading segment instead of "/json", and they are
        // still stored and returned unchanged.
        putUrl(commonFileUpload, "/audioalignmerge/json/v2/clientlog/fileUpload.do");
        putUrl(commonUploadPosition, "/audioalignmerge/json/v2/clientlog/uploadPosition.do");
        putUrl(rankHomepageInfo, "/json/v2/cdn/homePage_info");
        putUrl(rankInit, "/json/v2/app/homepage/init");

        putUrl(rankBannerList, "/json/v2/cdn/homepage/get_banner_list");
        putUrl(rankCompOpusTop10, "/json/v2/cdn/homepage/get_comp_opus_top_10");
        putUrl(rankNearbyOpusTop4, "/json/v2/lbs/homepage/get_nearby_opus_top_4");
        putUrl(rankCityWealthTop3, "/json/v2/cdn/lbs/homepage/get_city_wealth_top_3");
        putUrl(rankNearbyOpusTop10, "/json/v2/lbs/homepage/get_nearby_opus_top_10");

        putUrl(homepagePopupAdvert, "/json/v2/cdn/homepage/get_popup_advert");
        putUrl(activityHomepageSpreadList, "/json/v2/cdn/homepage/get_spread_list");
        // The version segment is part of the stored text ("v3" here against "v2" nearby); choosing
        // a version means choosing the key, since getUrl never rewrites paths.
        putUrl(activityList, "/json/v3/cdn/activity/list");

        putUrl(rankPlayerFreeFlowerBySign, "/json/v2/player/get_free_flower_by_sign");

        putUrl(statsApmPagekeyList, "/json/v2/cdn/apm/homepage/get_pagekey_list");
        putUrl(homepageCityGiftPlayerListTop3, "/json/v2/cdn/homepage/get_city_gift_player_list_top3");

        putUrl(homepageTabNumByTabType, "/json/v2/homepage/get_tab_num_by_tab_type");
        putUrl(homepageKtvLive, "/json/v2/homepage/get_ktv_live");

        putUrl(homepageSetting, "/json/v2/cdn/homepage/get_homepage_setting");
        putUrl(homepageSinglematchSetting, "/json/v2/cdn/homepage/get_singlematch_setting");

        putUrl(homepageCleanFriendRedpointNum, "/json/v2/cdn/homepage/clean_friend_redpoint_num");
        putUrl(homepageFriendRedpointNum, "/json/v2/cdn/homepage/get_friend_redpoint_num");

        putUrl(homepageBannerListV02, "/json/v2/cdn/homepage/get_banner_list_v02");
        putUrl(homepageKNum, "/json/v2/cdn/homepage/get_k_num");
        putUrl(homepageHotOpus, "/json/v2/cdn/homepage/get_hot_opus");
        putUrl(rankPlayerSignTask, "/json/v2/player/sign_task");

        putUrl(commonSmrReport, "/json/v2/socialmediarelation/report");

        putUrl(opusPlayerIpShow, "/json/v3/user/get_player_ip_show");

        putUrl(rechargeWithdrawQuota, "/json/v2/withdraw/quota");
        putUrl(rechargeWithdrawTaskList, "/json/v2/cdn/withdraw/task_list");
        putUrl(rechargeWithdrawTaskRecordList, "/json/v2/withdraw/get_task_record_list");
        putUrl(rechargeWithdrawReportTask, "/json/v2/withdraw/report_task");

        // Each V-numbered path has its own key (V05, V06, V07 here and V08, V11, V12 further
        // down), so every version stays reachable by its own name.
        putUrl(eventFriendGiftListV05, "/friendfeed/json/v2/event/module/friend_event_list/V05");
        putUrl(eventPlayerEventListV06, "/friendfeed/json/v2/event/module/friend_event_list/V06");
        putUrl(eventFriendEventListV07, "/friendfeed/json/v2/event/module/friend_event_list/V07");


        putUrl(opusCommentListV03, "/json/v2/cdn/opus/comment_list/v03");
        putUrl(opusCommentPraiseAddPraise, "/json/v2/commentpraise/addpraise");

        // Full http address among relative paths; getUrl(accompanyAccsongSearchV3) returns it
        // whole.
        putUrl(accompanyAccsongSearchV3, "http://track-search.example/accsong_search_v2");
        // liveroomCheckPlayerCertificationInfo is put again two lines below with the same path, so
        // that name maps to this single value.
        putUrl(liveroomCheckPlayerCertificationInfo, "/json/v2/cdn/liveroom/check_player_certification_info");


        putUrl(liveroomSaveCertificationManCheckInfo, "/json/v2/liveroom/save_certification_man_check_info");
        putUrl(liveroomCheckPlayerCertificationInfo, "/json/v2/cdn/liveroom/check_player_certification_info");


        putUrl(larkStartupAdvertisement, "/json/v2/cdn/lark/startup_advertisement");
        // No leading slash on this path, unlike the lark entries around it.
        putUrl(larkDanymicUrlProfile, "json/v2/cdn/lark/danymic_url_profile");
        putUrl(larkShouldGenderImplement, "/json/v2/lark/should_gender_implement");
        putUrl(larkSidebar, "/json/v2/lark/sidebar");

        // Starts with "/lark/json" while its neighbours start with "/json", and each entry is
        // returned exactly as written.
        putUrl(larkDoGenderImplement, "/lark/json/v2/lark/do_gender_implement");

        putUrl(larkFeedback, "/json/v2/lark/feedback");
        putUrl(settingChatWithNewbieStatus, "/flowers/json/v2/officer/my_officer_status");
        putUrl(settingChatWithNewbieTaskSetting, "/flowers/json/v2/officer/update_officer_status");
        putUrl(larkMainhomeMainpageHot, "/json/v2/cdn/lark/navigation_tab_list");

        putUrl(larkAppVersionCheckV3, "/json/v3/cdn/lark/app_version_check_v3");

        putUrl(larkAppVersionCheckInstall, "/json/v2/lark/app_version_check_install");

        putUrl(larkLiveroomRoomSinging, "/json/v2/cdn/liveroom/get_room_singing");

        putUrl(competitonPostListPlayerJudgePrivilege, "/json/v2/competition/list_player_judge_privilege");
        putUrl(competitonPostListPlayerJudgeMission, "/json/v2/competition/list_player_judge_mission");
        putUrl(staticCmtrule, "http://songs-web.example/sing7/static/staticPub/mobile/cmtRule/views/cmt_rank.html");

        // Full address with a query string, kept intact, query included.
        putUrl(larkAppSimple, "http://a.app.qq.com/o/simple.jsp?pkgname=com.zaltatro.android.douge");

        putUrl(competitionMyClueCard, "/json/v2/competition/get_my_clue_card");
        putUrl(competitionMaskedSingerList, "/json/v2/cdn/competition/get_masked_singer_list");
        putUrl(competitionDemandClueCard, "/json/v2/competition/demand_clue_card");
        putUrl(competitionSendClueCard, "/json/v2/competition/send_clue_card");
        putUrl(competitionShowOffClueCard, "/json/v2/competition/show_off_clue_card");
        putUrl(competitionReceiveClueCard, "/json/v2/competition/receive_clue_card");
        putUrl(staticMaskSinger, "http://songs-web.example/sing7/static/staticPub/mobile/mask-singer/views/index.html");
        putUrl(chatShareMaskClueMessage, "/json/v2/share_mask_clue_message");
        putUrl(competitionJudgeRank, "/json/v2/cdn/competition/get_judge_rank");

        // Upper-case letters in this path are kept as written; HashMap keys and stored values are
        // compared and returned case-sensitively.
        putUrl(competitionJudgeHallOfFame, "/json/v2/cdn/competition/get_judge_Hall_of_Fame");

        putUrl(competitionThreeJudgeHallOfFame, "/json/v2/cdn/competition/get_3_judge_Hall_of_Fame");

        putUrl(commonVideoFileUrl, "/web/json/v2/cdn/common/video_file_url.do");
        putUrl(staticMaskSingerRule, "http://songs-web.example/sing7/static/staticPub/mobile/mask-singer/views/rule.html");



        // The mixed-case "singleMatch" segment in this block is stored as is, with no case folding
        // anywhere in the class.
        putUrl(singlematchActivityConfigInfo, "/json/v2/cdn/singleMatch/activity_config_info");

        putUrl(singlematchActivityPhrase, "/json/v2/cdn/singleMatch/get_activity_phrase");

        putUrl(singlematchActivityInfo, "/json/v2/singleMatch/get_activity_info");

        putUrl(singlematchActivityInfoOrghome, "/json/v2/cdn/singleMatch/get_activity_info_orghome");

        putUrl(singlematchOrganizationZipByAct, "/json/v2/cdn/singleMatch/get_organization_zip_by_act");

        putUrl(singlematchCheckParticipantInfo, "/json/v2/singleMatch/check_participant_info");

        putUrl(singlematchAddPlayerOrg, "/json/v2/singleMatch/add_player_org");


        putUrl(singlematchAddParticipantInfo, "/json/v2/singleMatch/add_participant_info");


        putUrl(singlematchMyCompetitionHead, "/json/v2/singleMatch/my_competition_head");
        putUrl(singlematchMyCompetitionPage, "/json/v2/singleMatch/my_competition_page");
        putUrl(singlematchOrganizationNewest, "/json/v2/cdn/singleMatch/organization_newest");
        putUrl(singlematchGroupList, "/json/v2/cdn/singleMatch/get_group_list");

        putUrl(singlematchOrganizationParticipantNumRank, "/json/v2/cdn/singleMatch/organization_participant_num_rank");

        putUrl(singlematchOrganizationParticipantRank, "/json/v2/cdn/singleMatch/organization_participant_rank");

        putUrl(singlematchOrganizationFinalist, "/json/v2/cdn/singleMatch/organization_finalist");


        // The singlematch entries are independent puts; leaving one out would make getUrl return
        // "" for that key while the others still resolve.
        putUrl(singlematchToJudge, "/json/v2/singleMatch/to_judge");

        putUrl(singlematchJudgeVote, "/json/v2/singleMatch/judge_vote");

        putUrl(singlematchMyVoteRecord, "/json/v2/singleMatch/my_vote_record");




        putUrl(singlematchCanvassInfo, "/json/v2/singleMatch/get_canvass_info");


        putUrl(competitionMainpageMyInfo, "/json/v2/competition/get_competition_mainpage_myinfo");
        putUrl(competitionMainpage, "/json/v2/cdn/competition/get_competition_mainpage");
        putUrl(competitionMainpageBannerList, "/json/v2/cdn/competition/get_mainpage_banner_list");
        putUrl(singlematchGroupRank, "/json/v2/cdn/singleMatch/get_group_rank");


        // Path with an extra "send" segment before the action name, stored as given.
        putUrl(singlematchSendFailOpusPlay, "/json/v2/singleMatch/send/fail_opus_play");

        putUrl(userPlayerAttachInfoV2, "/json/v2/user/player_get_attach_info/v02");
        putUrl(userPlayerAttachInfoCdnV2, "/json/v2/cdn/user/player_get_attach_info/v02");

        putUrl(competitionStartPkRemindStatus, "/json/v2/competition/get_start_pk_remind_status");

        putUrl(baseOfflineMsgSwitch, "/json/v2/get_offline_msg_switch");
        putUrl(baseReportOfflineMsgSwitch, "/json/v2/report_offline_msg_switch");
        putUrl(eventPlayerEventListV01, "/friendfeed/json/v2/event/module/player_event_list/V01");


        putUrl(commonKtvEmoji, "/json/v2/cdn/get_ktv_emoji");
        putUrl(friendNearbyInfoV02, "/friendfeed/json/v2/friendfeed/module/get_nearby_info_v02");

        putUrl(opusDelComment, "/json/v2/opus/del_comment");
        putUrl(opusAddCommentV2, "/json/v2/opus/add_comment/v2");

        putUrl(neighborSetTopTangFeed, "/json/v2/lbs/module/set_top_tang_feed");

        putUrl(friendCommentListV02, "/json/v2/event/friend_comment_list/V02");
        putUrl(friendGiftListV02, "/json/v2/event/friend_gift_list/V02");
        putUrl(friendHobbyPlayer, "/json/v2/friend/get_hobby_player");

        putUrl(neighborLbsEventListV02, "/json/v2/cdn/lbs/module/get_lbs_event_list_v02");

        putUrl(opusPrivateInfoV2, "/json/v2/opus/get_privateinfo");
        putUrl(opus8DelFavorite, "/json/v2/opus/del_favorite");
        putUrl(opus8AddFavorite, "/json/v2/opus/add_favorite");

        putUrl(opusOpenPrivateConvert, "/json/v2/opus/open_private_convert");

        putUrl(showAdsSubmitOpus, "/json/v2/ads/submit_opus");
        putUrl(showAdsMyStatusV2, "/json/v2/ads/my_status_v2");
        putUrl(showAdsCommentOpusList, "/json/v2/ads/comment_opus_list");

        putUrl(opusDelOpusV2, "/json/v2/opus/del_opus");
        putUrl(opusDelForward, "/json/v2/opus/del_forward");
        putUrl(opusDelFeed, "/friendfeed/json/v2/event/module/del_player_feed");


        putUrl(neighborTangDelOpusPrompt, "/json/v2/lbs/module/get_tang_del_opus_prompt");
        putUrl(neighborSetEssenceTangFeed, "/json/v2/lbs/module/set_essence_tang_feed");


        putUrl(opusPraiseDel, "/json/v2/opus/praise/del");
        putUrl(opusPraiseV2, "/json/v2/opus/praise/v2");
        putUrl(opusPraiseList, "/json/v2/opus/praise/list");

        // Full http URL to a static page, returned whole by getUrl(staticDistReport).
        putUrl(staticDistReport, "http://songs-web.example/sing7/vue/dist/report/index.html");
        putUrl(eventFriendEventListV08, "/friendfeed/json/v2/event/module/friend_event_list/V08");

        putUrl(eventListOnlyFriend, "/friendfeed/json/v2/event/module/event_list_only_friend");
        putUrl(homepageBannerListV03, "/json/v2/cdn/homepage/get_banner_list_v03");


        putUrl(opus8GetMyOpusNum, "/json/v2/user/get_my_opus_num");
        // kroomStatus is registered again further down with identical text, so its final value is
        // this path either way.
        putUrl(kroomStatus, "/json/v2/kroom/module/get_kroom_status");

        putUrl(videoReport, "/json/v2/video/report_video");
        putUrl(videoDelVideo, "/json/v2/video/del_video");
        putUrl(videoPraiseStatus, "/json/v2/video/praiseStatus");
        putUrl(videoPraise, "/json/v2/video/praise");
        putUrl(videoPraiseDel, "/json/v2/video/praise/del");
        putUrl(eventFriendEventListV11, "/friendfeed/json/v2/event/module/friend_event_list/V11");
        putUrl(eventFriendEventListV12, "/friendfeed/json/v2/event/module/friend_event_list/V12");
        putUrl(eventListOnlyFriendV2, "/friendfeed/json/v2/event/module/event_list_only_friend_V2");


        putUrl(eventFriendEventHotListV04, "/friendfeed/json/v2/cdn/event/module/friend_event_hot_list_v04");
        putUrl(musicZoneDynamicUpdaters, "/musiczone/json/v1/dynamic/updaters");
        // These two paths begin with "/v4" instead of "/json"; stored verbatim like the rest.
        putUrl(musicZoneDynamicPublish, "/v4/feeds/publish");
        putUrl(musicZonePostVerify, "/v4/feeds/postverify");

        putUrl(eventPlayerEventListV02, "/friendfeed/json/v2/event/module/player_event_list/V02");
        putUrl(commonVideoGetUrl, "/web/json/v2/cdn/common/get_video_url");

        putUrl(videoDelComment, "/json/v2/video/del_comment");

        putUrl(rankVideoRecordListen, "/json/v2/video/recordListen");
        putUrl(videoStatus, "/json/v2/video/status");
        // Second put for kroomStatus; it replaces the earlier value with the same string and adds
        // no entry.
        putUrl(kroomStatus, "/json/v2/kroom/module/get_kroom_status");

        putUrl(homepageMainEnterListV2, "/json/v2/cdn/homepage/get_main_enter_list/v02");

        putUrl(chatInviteChorusList, "/json/v2/invite_chorus_list");
        putUrl(commonParamToJumpParam, "/json/v2/cdn/get_short_url_param");
        // homepageEncodingStatus is put twice in a row with the same path, leaving one entry.
        putUrl(homepageEncodingStatus, "/json/v2/cdn/homepage/get_encoding_status");
        putUrl(friendNearbyInfoV04, "/friendfeed/json/v2/friendfeed/module/get_nearby_info_v04");
        putUrl(homepageEncodingStatus, "/json/v2/cdn/homepage/get_encoding_status");

        putUrl(friendHobbyPlayerV2, "/json/v2/friend/get_hobby_player_v02");

        putUrl(homepageGuessLikePopup, "/json/v2/homepage/guess_like_popup");
        // No leading slash on this path, and getUrl returns it without one.
        putUrl(accompanyKugouHashIntoPnw, "accompany/json/v2/cdn/kugouhashintopnw.do");

        putUrl(liveroomFocusLiveRedpoint, "/json/v2/liveroom/get_focus_live_redpoint");
        putUrl(homepageKroomMyFocus, "/json/v2/friendfeed/kroom/myfocus");
        // Another path with no leading slash.
        putUrl(eventFriendEventListForListen, "friendfeed/json/v2/event/module/friend_event_list_for_listen");
        putUrl(userMyLastFeedInfo, "/json/v2/user/get_my_last_feed_info");

        putUrl(listenguideListenBarConfig, "/json/v2/cdn/listenguide/listen_bar_config");

        putUrl(songAlbumAudio, "/json/v2/cdn/album_audio/audio.do");

        putUrl(opusOpuslistForComment, "/json/v2/opus/get_opuslist_for_comment");


        // Full http address, returned whole.
        putUrl(appThirdLoginUrl, "http://auth-tokens.example/v1/get_third_token");


        // The "/ccktv" entries carry their own version segment (v1, v2 or v3), and that segment is
        // chosen by which key is passed to getUrl.
        putUrl(kroomCurrSongInfo, "/ccktv/v2/ktv_room/room/curr_song_info");
        putUrl(kroomBatchStream, "/ccktv/v2/ktv_room/room/get_batch_stream");



        // kroomRecommendCardRoomList is put again later in the K room block with the same path;
        // the later put replaces this one.
        putUrl(kroomRecommendCardRoomList, "/ccktv/v2/ktv_room/room/get_room_list");

        putUrl(kingsPlayerLevelList, "/kings/json/v2/get_player_level_list");

        putUrl(opusLeadFollowPlayerspaceLeadOpusList, "/opus/json/v2/cdn/lead_follow_playerspace_lead_opus_list");


        putUrl(videoUpgrade, "/json/v2/video/upgrade");
        putUrl(songLimitAct, "/json/v2/cdn/songsafe/get_song_limit_act.do");

        putUrl(kingsFirstHonor, "/kings/json/v2/get_kings_first_honor");

        putUrl(kingsPlayerLevelForKroom, "/kingsbounty/json/v3/get_player_level_config_list_4_kroom");

        putUrl(giftPlayerLevelConfig, "/gift/json/v2/cdn/get_player_level_config");
        putUrl(giftPlayerLevelInfo, "/gift/json/v2/gift_player_level_info");
        putUrl(giftPlayerLevelResourceConfig, "/gift/json/v2/cdn/get_player_level_resource_config");
        // From here, many keys are named through KtvUrlConfigKeys; their name strings share one
        // map with the unqualified keys, so lookups work the same for both.
        putUrl(KtvUrlConfigKeys.giftPlayerLevelDetailUrl, "/gift/json/v2/gift_player_level_detail");
        putUrl(KtvUrlConfigKeys.adsBuyTicketUrl, "/json/v2/ads/buy_ticket");
        putUrl(KtvUrlConfigKeys.adsBuyTicketAndPutInUrl, "/json/v2/ads/buy_ticket_and_put_in");
        putUrl(KtvUrlConfigKeys.inviteOpusChorusUrl, "/json/v2/invite_opus_chorus");
        putUrl(KtvUrlConfigKeys.feedBackUrl, "/json/v2/song/feed_back");
        // Full http address among relative paths, stored whole.
        putUrl(KtvUrlConfigKeys.lyricReplyUrl, "http://feedback.lyrics.songapp.example/v1/replyr");
        putUrl(KtvUrlConfigKeys.tagListUrl, "/ccktv/v1/ktv_room/room/tag_list");
        putUrl(KtvUrlConfigKeys.coverListUrl, "/ccktv/v1/ktv_room/room/cover_list");
        putUrl(KtvUrlConfigKeys.scoreRankUrl, "/ccktv/v1/ktv_room/room/score_rank");
        putUrl(KtvUrlConfigKeys.joinRoomUrl, "/ccktv/v1/ktv_room/room/join_room");
        // The star chat room: its audience, fans rank and fans count.
        putUrl(KtvUrlConfigKeys.roomUserListV3Url, "/ccktv/v1/ktv_room/room/get_user_list_v3");
        // The loop room: the chat it sends and its audience list.
        putUrl(KtvUrlConfigKeys.sendChatMsgUrl, "/ccktv/v1/ktv_room/room/send_chat_msg");
        // Separate key from roomUserListV3Url above; the two paths differ only by the "_v3" suffix
        // and each resolves on its own.
        putUrl(KtvUrlConfigKeys.roomUserListUrl, "/ccktv/v1/ktv_room/room/get_user_list");
        putUrl(KtvUrlConfigKeys.chatKtvRoomEleRankUrl, "/kingsbounty/json/v3/chat_ktv_room_ele_rank");
        putUrl(KtvUrlConfigKeys.chatKtvRoomGetEleNumUrl, "/kingsbounty/json/v3/chat_ktv_room_get_ele_num");
        putUrl(KtvUrlConfigKeys.hotRoomRankUrl, "/ccktv/v1/ktv_room/room/hot_room_rank");
        putUrl(KtvUrlConfigKeys.videoListUrl, "/json/v2/video/get_videolist");
        putUrl(KtvUrlConfigKeys.hotVideoV2Url, "/json/v2/video/get_hot_video/v2");
        putUrl(KtvUrlConfigKeys.talkHotVideoV02Url, "/json/v2/video/get_talk_hot_video/v02");
        putUrl(KtvUrlConfigKeys.listenRecordV2Url, "/json/v2/opus/record_listen/v2");
        putUrl(KtvUrlConfigKeys.opusInfoV04Url, "/json/v2/opus/get_opusinfo_v04");
        putUrl(KtvUrlConfigKeys.videoNewestTalkListUrl, "/json/v2/video/get_newest_talk_list");
        // The song page's lists, rankings and guide config.
        putUrl(KtvUrlConfigKeys.topHotSongIndexUrl, "/json/v2/song/top_hot_song_index");
        // The K room song search: the search by type and the hot songs shown when it finds nothing.
        putUrl(KtvUrlConfigKeys.accsongSearchV4Url, "/json/v2/accompany/accsong_search_v4");
        putUrl(KtvUrlConfigKeys.newHundredUrl, "/json/v2/song/newhundred");
        putUrl(KtvUrlConfigKeys.newSongIndexV2Url, "/json/v2/song/new_song_index_v2");
        putUrl(KtvUrlConfigKeys.recommendListV2Url, "/json/v2/song/get_recommend_list_v2");
        putUrl(KtvUrlConfigKeys.chorusOpusListUrl, "/json/v2/rank/get_chorus_opus_list");
        putUrl(KtvUrlConfigKeys.accompanyClassifyUrl, "/json/v2/accompany/classify");
        putUrl(KtvUrlConfigKeys.accompanyClassifyInfoUrl, "/json/v2/accompany/classify_info");
        putUrl(KtvUrlConfigKeys.relevantChorusUrl, "/json/v2/opus8/relevant_chorus");
        putUrl(KtvUrlConfigKeys.hotOpusMonthListUrl, "/json/v2/opus8/get_hot_opus_month_list");
        putUrl(KtvUrlConfigKeys.hotOpusAllListUrl, "/json/v2/opus8/get_hot_opus_all_list");
        putUrl(KtvUrlConfigKeys.hotP2pOpusMonthListUrl, "/json/v2/opus8/get_hot_p2p_opus_month_list");
        putUrl(KtvUrlConfigKeys.hotP2pOpusAllListUrl, "/json/v2/opus8/get_hot_p2p_opus_all_list");
        putUrl(KtvUrlConfigKeys.hotWeekListUrl, "/json/v2/opus8/get_hot_week_list");
        putUrl(KtvUrlConfigKeys.listenBarConfigUrl, "/json/v2/listenguide/listen_bar_config");
        putUrl(KtvUrlConfigKeys.searchOpusUrl, "/json/v2/opus/search_opus");
        putUrl(KtvUrlConfigKeys.createSongUrl, "/json/v2/song/create_song");
        // The match pages' lists and the judges page.
        putUrl(KtvUrlConfigKeys.competitionInfoUrl, "/json/v2/competition/get_competition_info");
        putUrl(KtvUrlConfigKeys.competitorInfoUrl, "/json/v2/competition/get_competitor_info");
        putUrl(KtvUrlConfigKeys.competitionBannerListUrl, "/json/v2/cdn/competition/get_banner_list");
        putUrl(KtvUrlConfigKeys.judgeInfoUrl, "/json/v2/competition/get_judge_info");
        putUrl(KtvUrlConfigKeys.dayMvpListUrl, "/json/v2/cdn/competition/get_day_mvp_list");
        putUrl(KtvUrlConfigKeys.dayMvpRecommendListV2Url, "/json/v2/cdn/competition/get_day_mvp_recommend_list_v2");
        putUrl(KtvUrlConfigKeys.playerMonthMvpListUrl, "/json/v2/cdn/competition/get_player_month_mvp_list");
        putUrl(KtvUrlConfigKeys.dayJudgeSummaryUrl, "/json/v2/competition/get_day_judge_summary");

        putUrl(commonSmrReportId, "/json/v2/socialmediarelation/report_cookie_kugou");
        putUrl(kingsReportKingsMsg, "/json/v2/report_kings_msg");
        putUrl(teengerChangchangReset, "/json/v2/changchang/reset");


        putUrl(videoTeachingVideoUrl, "/json/v2/video/get_teaching_video_url");
        putUrl(kroomMakeFriends, "/ccktv/v1/ktv_room/room/make_friends");
        putUrl(kroomRoomList, "/ccktv/v1/ktv_room/room/hall");
        putUrl(kroomTagRoom, "/ccktv/v1/ktv_room/room/tag_room");
        // Second put for kroomRecommendCardRoomList; since the text matches the earlier put,
        // getUrl returns the same path.
        putUrl(kroomRecommendCardRoomList, "/ccktv/v2/ktv_room/room/get_room_list");
        putUrl(kroomRoomConfig, "/ccktv/v1/ktv_room/room/room_config");
        // The K room's own requests (join check and leave, heartbeat, songs, mic, gifts, red
        // packets, tickets, ranks, invites), the star room's and the room centre's.
        putUrl(KtvUrlConfigKeys.kroomBannerListUrl, "/ccktv/v1/ktv_room/banner/list");
        putUrl(KtvUrlConfigKeys.leaveUrl, "/ccktv/v1/ktv_room/room/leave");
        putUrl(KtvUrlConfigKeys.sendHeartbeatUrl, "/ccktv/v1/ktv_room/room/heartbeat");
        putUrl(KtvUrlConfigKeys.requestSongUrl, "/ccktv/v1/ktv_room/room/requested/song");
        putUrl(KtvUrlConfigKeys.nextSongUrl, "/ccktv/v1/ktv_room/room/requested/song/next");
        putUrl(KtvUrlConfigKeys.songScoreUrl, "/ccktv/v1/ktv_room/room/requested/song/score");
        putUrl(KtvUrlConfigKeys.songTopUrl, "/ccktv/v1/ktv_room/room/requested/song/top");
        // A v3 path in a block of mostly v1 K room paths; the version is fixed per key.
        putUrl(KtvUrlConfigKeys.songListV3Url, "/ccktv/v3/ktv_room/room/requested/song/list");
        putUrl(KtvUrlConfigKeys.nextSongInfoUrl, "/ccktv/v1/ktv_room/room/next_song_info");
        putUrl(KtvUrlConfigKeys.releaseStreamSessionUrl, "/ccktv/v1/ktv_room/room/release_push_stream_session");
        // Upper-case constant keys go through the same putUrl as the others; only their name
        // strings matter to the map.
        putUrl(KtvUrlConfigKeys.KROOM_PUSH_STREAM_ADDR, "/ccktv/v1/ktv_room/room/push_stream_addr");
        putUrl(KtvUrlConfigKeys.KROOM_UP_MIC, "/ccktv/v1/ktv_room/room/up_mic");
        putUrl(KtvUrlConfigKeys.grabMicUrl, "/ccktv/v1/ktv_room/up_mic/grab_mic");
        putUrl(KtvUrlConfigKeys.manageSpeakRightUrl, "/ccktv/v1/ktv_room/room/manage_speak_right");
        putUrl(KtvUrlConfigKeys.quicklyJoinUrl, "/ccktv/v1/ktv_room/room/get_quickly_join_room");
        putUrl(KtvUrlConfigKeys.likeUrl, "/ccktv/v1/ktv_room/room/like");
        putUrl(KtvUrlConfigKeys.roomSearchUrl, "/ccktv/v1/ktv_room/room/search");
        putUrl(KtvUrlConfigKeys.searchPageKroomUrl, "/ccktv/v1/ktv_room/room/search_page_kroom");
        putUrl(KtvUrlConfigKeys.singleSongPageKroomUrl, "/ccktv/v1/ktv_room/room/single_song_page_kroom");
        putUrl(KtvUrlConfigKeys.roomStatusUrl, "/ccktv/v1/ktv_room/room/room_status");
        putUrl(KtvUrlConfigKeys.KROOM_ROOM_FINISH, "/ccktv/v1/ktv_room/room/room_finish");
        putUrl(KtvUrlConfigKeys.KROOM_ROOM_USER, "/ccktv/v1/ktv_room/room/room_user");
        putUrl(KtvUrlConfigKeys.KROOM_RECORD_CHECK, "/ccktv/v1/ktv_room/room/record_check");
        putUrl(KtvUrlConfigKeys.reportUrl, "/ccktv/v1/ktv_room/room/report");
        putUrl(KtvUrlConfigKeys.cardInfoUrl, "/ccktv/v1/ktv_room/room/card_info");
        putUrl(KtvUrlConfigKeys.inviteFriendBySmsUrl, "/ccktv/v1/ktv_room/room/invite_friend_by_sms");
        putUrl(KtvUrlConfigKeys.managerSettingKey, "/ccktv/v1/user/manager_setting");
        // The rank entries here use "/ccktv/v3" paths, stored as written.
        putUrl(KtvUrlConfigKeys.richRankV2Url, "/ccktv/v3/ktv_room/room/rich_rank_v2");
        putUrl(KtvUrlConfigKeys.sendCoinRankV2Url, "/ccktv/v3/ktv_room/room/send_coin_rank_v2");
        putUrl(KtvUrlConfigKeys.receiveCoinRankV2Url, "/ccktv/v3/ktv_room/room/receive_coin_rank_v2");
        putUrl(KtvUrlConfigKeys.recvRankV2Url, "/ccktv/v3/ktv_room/room/recv_rank_v2");
        putUrl(KtvUrlConfigKeys.giftListKroomUrl, "/ccktv/v1/ktv_room/gift/gift_list");
        putUrl(KtvUrlConfigKeys.KROOM_GIFT_SEND, "/ccktv/v1/ktv_room/gift/gift_send");
        putUrl(KtvUrlConfigKeys.openBoxGiftUrl, "/ccktv/v1/ktv_room/gift/open");
        putUrl(KtvUrlConfigKeys.lotteryDrawGiveToOtherUrl, "/ccktv/v1/ktv_room/room_draw/lottery_draw_give_to_other");
        putUrl(KtvUrlConfigKeys.lotteryDrawStarUrl, "/ccktv/v1/ktv_room/room_draw/lottery_draw_star");
        putUrl(KtvUrlConfigKeys.kroomCoinUrl, "/ccktv/v1/ktv_room/douge_coin/get_coin");
        putUrl(KtvUrlConfigKeys.kroomWatchCoinUrl, "/ccktv/v1/ktv_room/douge_coin/get_watch_coin");
        putUrl(KtvUrlConfigKeys.redPackSendUrl, "/ccktv/v1/ktv_room/red_pack/send");
        putUrl(KtvUrlConfigKeys.redPackInfoUrl, "/ccktv/v1/ktv_room/red_pack/info");
        putUrl(KtvUrlConfigKeys.redPackGrabListUrl, "/ccktv/v1/ktv_room/red_pack/grab_list");
        putUrl(KtvUrlConfigKeys.redPackGrabUrl, "/ccktv/v1/ktv_room/red_pack/grab");
        putUrl(KtvUrlConfigKeys.redPackPackListUrl, "/ccktv/v1/ktv_room/red_pack/pack_list");
        putUrl(KtvUrlConfigKeys.redPackRechargeCoinUrl, "/ccktv/v1/ktv_room/red_pack/recharge_coin");
        putUrl(KtvUrlConfigKeys.getTicketUrl, "/ccktv/v1/ktv_room/ticket/get_ticket");
        putUrl(KtvUrlConfigKeys.purchaseTicketUrl, "/ccktv/v1/ktv_room/ticket/purchase_ticket");
        putUrl(KtvUrlConfigKeys.ticketGotAmountUrl, "/ccktv/v1/ktv_room/ticket/got_amount");
        putUrl(KtvUrlConfigKeys.timeCapsuleInfoUrl, "/ccktv/v1/ktv_room/time_capsule/info");
        putUrl(KtvUrlConfigKeys.timeCapsuleReceiveUrl, "/ccktv/v1/ktv_room/time_capsule/receive");
        // The invite paths share the "/ccktv/v3/ktv_room/douge_invite" prefix; each action is its
        // own key and entry.
        putUrl(KtvUrlConfigKeys.KROOM_INVITE, "/ccktv/v3/ktv_room/douge_invite/invite");
        putUrl(KtvUrlConfigKeys.KROOM_INVITE_CANCEL, "/ccktv/v3/ktv_room/douge_invite/cancel_invite");
        putUrl(KtvUrlConfigKeys.douGeAcceptInviteUrl, "/ccktv/v3/ktv_room/douge_invite/accept");
        putUrl(KtvUrlConfigKeys.KROOM_SONG_INVITE, "/ccktv/v3/ktv_room/douge_invite/choose_song");
        putUrl(KtvUrlConfigKeys.KROOM_DOUGE_INVITE_QUERY, "/ccktv/v3/ktv_room/douge_invite/douge_invite_query");
        putUrl(KtvUrlConfigKeys.KROOM_DOUGE_INVITE_RESULT, "/ccktv/v3/ktv_room/douge_invite/douge_invite_result");
        // the star (chat) room: join, link mic, modes, ban state
        putUrl(KtvUrlConfigKeys.joinStarRoomUrl, "/ccktv/v3/star_room/room/join_star_room");
        putUrl(KtvUrlConfigKeys.chatRoomLinkMicUrl, "/ccktv/v3/ktv_room/chat_room/link_mic");
        putUrl(KtvUrlConfigKeys.chatroomAdminUnlinkMicUrl, "/ccktv/v3/ktv_room/chat_room/admin_unlink_mic");
        putUrl(KtvUrlConfigKeys.getRoomModeUrl, "/ccktv/v3/ktv_room/chat_room/get_room_mode");
        putUrl(KtvUrlConfigKeys.switchRoomModeUrl, "/ccktv/v3/ktv_room/chat_room/switch_room_mode");
        putUrl(KtvUrlConfigKeys.forbiddenStateUrl, "/ccktv/v3/ktv_room/chat_room/get_user_ban_status");
        // Starts with "/sing7" rather than "/json"; getUrl returns the whole stored path, prefix
        // included.
        putUrl(KtvUrlConfigKeys.youngSongListUrl, "/sing7/song/json/v3/cdn/song/get_young_hot_song_list.do");
        // visitors, photos, and the pages that getConfigValue hands on as they are (full URLs)
        putUrl(KtvUrlConfigKeys.visitLogUrl, "/sing7/json/v2/cdn/home_page/get_visit_log");
        putUrl(KtvUrlConfigKeys.DELETE_VISITOR_RECORD, "/json/v2/player/delete_visitor_record");
        // Full http address among the relative paths of this block.
        putUrl(KtvUrlConfigKeys.ucenterDelPhotosUrl, "http://user-center.example/v1/del_photos");
        putUrl(KtvUrlConfigKeys.withdrawalRuleUrl, "http://songs-web.example/sing7/static/staticPub/mobile/KgRule/views/index.html");
        putUrl(KtvUrlConfigKeys.staticChorusUrl, "http://songs-web.example/sing7/static/staticPub/mobile/KSongSwiper/views/index.html");






        // An unqualified key again after the KtvUrlConfigKeys block; the map treats both kinds
        // alike.
        putUrl(kingsPkKeyNodeReport, "/kings/json/v2/pk_key_node_report");

        putUrl(kingsSocialRlReport, "/kings/json/v2/socialrlreport");

        putUrl(songPagingDuetMatchSongList, "/song/json/v2/paging_duet_match_song_list.do");

        putUrl(songPagingDuetMatchSongListV3, "/song/json/v3/paging_duet_match_song_list_v2.do");
        putUrl(songGuestPagingDuetMatchSongList, "/song/json/v3/guest_paging_duet_match_song_list.do");


        // Each duet match list variant (v2, v3, guest, guest v2) has its own key, so the caller's
        // key alone picks the variant.
        putUrl(songGuestPagingDuetMatchSongListV3V2, "/song/json/v3/guest_paging_duet_match_song_list_v2.do");
        putUrl(kingsFriendsList, "/kings/json/v2/friends_list");
        putUrl(kingsPraiseFriend, "/kings/json/v2/praise_friend");


        putUrl(opusLeadFollowRecomLeadOpusList, "/opus/json/v2/lead_follow_recom_lead_opus_list");
        putUrl(songLeadFollowRecomSongList, "/json/v2/lead_follow_recom_song_list.do");
        putUrl(songLeadFollowKrcSegment, "/json/v2/cdn/lead_follow_krcsegment.do");
        putUrl(songLeadFollowReportUsedSong, "/json/v2/lead_follow_report_used_song.do");
        putUrl(opusLeadFollowPlayerspaceOpusList, "/json/v2/lead_follow_playerspace_opus_list");
        putUrl(opusLeadFollowLeadOpusFollowHeadimgList, "/opus/json/v2/cdn/lead_follow_lead_opus_follow_headimg_list");


        putUrl(opusLeadFollowLeadOpusFollowList, "/opus/json/v2/cdn/lead_follow_lead_opus_follow_list");

        // Path with a "/sing7/song" prefix, stored as given.
        putUrl(songKrcTokenByKrcId, "/sing7/song/json/v2/cdn/get_krc_token_by_krc_id.do");

        putUrl(songStatusRealtimeV2, "/json/v2/get_song_status_realtime_v2.do");



        // V2 and V3 of the realtime song status are separate entries; neither replaces the other.
        putUrl(songStatusRealtimeV3, "/json/v2/get_song_status_realtime_v3.do");


        putUrl(homepageMysingSingerEnterList, "/json/v2/cdn/mysing/get_singer_enter_list");


        putUrl(commonPlayOffset, "/json/v2/cdn/play/offset");
        putUrl(opusGetOpusStatus, "/json/v2/opus/getOpusStatus");

        putUrl(opus8OpusListV2, "/json/v2/cdn/opus/get_opuslist/v02");
        putUrl(opus8MyOpusListV2, "/json/v2/opus/get_my_opuslist/v02");
        putUrl(opus8FavoriteList, "/json/v2/opus/get_favorite_list");
        putUrl(opusSearchRecommendOpus, "/json/v2/cdn/opus/search_recommend_opus");

        // The two protocol paths sit under "/lark/json", stored verbatim.
        putUrl(larkPrivateLastVer, "/lark/json/v2/cdn/lark/app_protocol/get_last_ver");
        putUrl(larkPrivateAgree, "/lark/json/v2/lark/app_protocol/agree");

        putUrl(opusCheckPlayerHasOpus, "/json/v2/opus/check_player_haduploaded_opus");

        putUrl(appstartInitJson, "/json/v2/appstart/init");


        putUrl(dougeUpdatePlayerOnlineStatus, "/kings/json/v2/update_player_online_status");

        putUrl(dougeNewCommerEval, "/kingsbiz/json/v2/douge/new_commer_eval");

        putUrl(visitNum, "/sing7/json/v2/cdn/home_page/get_visit_num");


        // No leading slash on this path; getUrl(kingsPlayerBatchGetAge) returns
        // "player/json/v3/batch_get_age".
        putUrl(kingsPlayerBatchGetAge, "player/json/v3/batch_get_age");


        putUrl(larkFollowPlayer, "/lark/json/v2/follow_player");


        putUrl(rechargeIsFirstRecharge, "/json/v2/isFirstRecharge");

        // Also registered without a leading slash, unlike kingsPkKeyNodeReport above, which starts
        // with "/kings".
        putUrl(kingsRewardPkKeyNodeReport, "kings/json/v2/reward/pk_key_node_report");

        putUrl(kingsUserIdleStatus, "/kings/json/v2/get_user_idle_status");

        putUrl(kingsChatHelloRecommendedReplies, "/lark/json/v2/cdn/lark/hello_recommended_replies");

        // The relation entries share the "/sweeterelation/json/v3" prefix; each is looked up by
        // its own key name.
        putUrl(relationConfigList, "/sweeterelation/json/v3/sweete_rl_tag_config_list");
        putUrl(dougeSweeteRlOfOnes, "/sweeterelation/json/v3/sweete_rl_of_ones");
        putUrl(dougeSweeteRlUserInfoCheck, "/sweeterelation/json/v3/sweete_rl_user_info_check");
        putUrl(dougeSweeteRlOfOnesHost, "/sweeterelation/json/v3/sweete_rl_of_ones_host");


        putUrl(dougeSweeteRlTerminate, "/sweeterelation/json/v3/sweete_rl_terminate");
        putUrl(kingsCheckIsDougeNewDevice, "/sweeterelation/json/v3/is_new_device");
        putUrl(kingsCheckRoomType, "/kingsbounty/json/v3/get_kroom_biztype");

        putUrl(accompanyAccsongSearchV3ForSinger, "/song/json/v3/douge_chat_ktv_search_song_list.do");

        putUrl(dougeSendPrivateMessage, "/kingsbounty/json/v3/send_custom_private_message");
        // Full https address, stored and returned unchanged.
        putUrl(contactUsWebUrl, "https://events-site.example/service/v-60b1ccbc/index.html");

        // zone, relation and discover rank pages
        putUrl(KtvUrlConfigKeys.cityWealthListV2Url, "/json/v2/city/player_city_wealth_listv2");
        // The cdn and non-cdn city wealth lists are distinct keys with distinct paths.
        putUrl(KtvUrlConfigKeys.cityWealthListCdnV2Url, "/json/v2/city/player_city_wealth_list_cdnv2");
        putUrl(KtvUrlConfigKeys.rankCityGiftOpusListUrl, "/json/v2/rank/lbs_get_city_gift_opus_list");
        putUrl(KtvUrlConfigKeys.lbsGiftOpusListV03Url, "/json/v2/neighbor/get_lbs_gift_opus_listv03");
        putUrl(KtvUrlConfigKeys.checkPlayerLivingUrl, "/json/v2/liveroom/check_player_living");
        putUrl(KtvUrlConfigKeys.playerAchievementUrl, "/json/v2/player/get_player_achievement");
        putUrl(KtvUrlConfigKeys.playerAchievementHistoryUrl, "/json/v2/player/get_player_achievement_history");
        putUrl(KtvUrlConfigKeys.rankPlayerAchievementTopThreeCityUrl, "/json/v2/rank/get_player_achievement_topthree_city");
        putUrl(KtvUrlConfigKeys.zoneSendRequestUrl, "/json/v2/photo/send_request");
        // An unqualified key placed among KtvUrlConfigKeys entries; since only names matter, its
        // position changes nothing unless a name repeats.
        putUrl(eventFriendCommentList, "/json/v2/event/friend_comment_list");
        putUrl(KtvUrlConfigKeys.relationTopicsListUrl, "/sweeterelation/json/v3/relation_topics_list");
        putUrl(KtvUrlConfigKeys.relationAddTopicUrl, "/sweeterelation/json/v3/relation_add_topic");
        putUrl(KtvUrlConfigKeys.relationApplyUrl, "/sweeterelation/json/v3/relation_apply");
        putUrl(KtvUrlConfigKeys.relationReportUrl, "/sweeterelation/json/v3/relation_report");
        putUrl(KtvUrlConfigKeys.checkRelationUrl, "/sweeterelation/json/v3/check_relation");
        // contacts sync (ContactDataManager): upload, and the registered users among them
        putUrl(KtvUrlConfigKeys.importPhoneContactsUrl, "/json/v2/friend/import_phone_contacts");
        putUrl(KtvUrlConfigKeys.phoneContactsStatusUrl, "/json/v2/friend/get_phone_contacts_status");
        // ADD_VISITOR_RECORD pairs with DELETE_VISITOR_RECORD above; both are plain
        // "/json/v2/player" paths.
        putUrl(KtvUrlConfigKeys.ADD_VISITOR_RECORD, "/json/v2/player/add_visitor_record");
        // short video publish: the topic list (TopicFragment)
        putUrl(KtvUrlConfigKeys.dalvatecTopicListUrl, "/json/v2/dalvatec/topic_list");
        putUrl(KtvUrlConfigKeys.dalvatecFileUploadUrl, "/json/v2/dalvatec/upload_file");
        putUrl(KtvUrlConfigKeys.dalvatecVideoPublishUrl, "/json/v2/dalvatec/publish_video");
        putUrl(KtvUrlConfigKeys.dalvatecLyricSegmentUrl, "/json/v2/dalvatec/lyric_segment");
        // album square short video player (AlbumSVPlayFragment)
        putUrl(KtvUrlConfigKeys.albumVideoLikeUrl, "/json/v2/album/video_like");
        putUrl(KtvUrlConfigKeys.albumVideoCommentUrl, "/json/v2/album/video_comment");
        // The three album video paths are independent entries, so getUrl on any one of them
        // resolves whether or not the others are present.
        putUrl(KtvUrlConfigKeys.albumVideoDeleteUrl, "/json/v2/album/video_delete");

        // The last put and a full https address; once it runs, ensureInitialized returns and every
        // registered name is visible to getUrl and getUrls.
        putUrl(locationIpCityInfo, "https://geo-lookup.example/soa/geo/api/star/transfer/ipInfo");
    }


}
