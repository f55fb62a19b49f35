/*
 * Declares the app's catalogue of configuration keys as interface constants, each a ConfigKey
 * built from one dot-separated string. Fields in an interface are implicitly public, static and
 * final, so every key object here is made once, when the interface is first initialized, and is
 * then shared by all code that reads it. Extending ConfigKeys puts that interface's constants
 * within reach under the same name, so callers can use one type for both sets. Nothing here reads
 * or stores a value and no call order is needed; the file holds only identifiers, grouped by the
 * second segment of their strings.
 */
package com.zaltatro.ktv.android.common.constant;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;

/**
 * A constant declared here with the same name as one inherited from ConfigKeys would hide the
 * inherited one for code that names it through KtvConfigKeys, so check the parent before adding a
 * name.
 */
public interface KtvConfigKeys extends ConfigKeys {

    /**
     * Part of a pair under ktv.common.popview that differ only in the last segment; a further
     * popview page would take a new final segment under the same prefix rather than a new group.
     */
    ConfigKey popviewDeniedPage = new ConfigKey("ktv.common.popview.denied_page");
    /** Whether the short-video recorder offers its sing mode (off: lip-sync only). */
    ConfigKey SING_MODE_ENABLED = new ConfigKey("ktv.dalvatec.sing_mode_enabled");
    /**
     * The field name and the key string are independent: renaming the field leaves the key
     * unchanged, while editing the string makes it a different key for every reader of this
     * constant.
     */
    ConfigKey popviewRecordPage = new ConfigKey("ktv.common.popview.record_page");
    /**
     * The kings keys are split between this spot and the block further down; where a constant sits
     * in the interface has no effect, since each is initialized on its own with no reference to
     * its neighbours.
     */
    ConfigKey kingsPkInviteReply = new ConfigKey("ktv.kings.url.pk_invite_reply");
    ConfigKey kingsDougeReportTask = new ConfigKey("ktv.kings.url.douge_report_task");
    ConfigKey staticCashInviteFriendUrl = new ConfigKey("ktv.static.url.cash_invite_friend_url");
    /**
     * This string has no url segment, unlike most nearby keys; whether a key is a switch, a number
     * or an address is carried only by its string, since every constant in this file has the same
     * type.
     */
    ConfigKey loginBindMobileSwitch = new ConfigKey("ktv.login.bind_mobile_switch");
    /**
     * First of four keys under ktv.common.bss; upload_v3, multipart_init_v2 and
     * authorization_big_v2 each carry their own version suffix, so moving one of them to a newer
     * version means adding a new string, not changing a neighbour's.
     */
    ConfigKey bssAuthorization = new ConfigKey("ktv.common.bss.authorization");
    ConfigKey bssUploadV3 = new ConfigKey("ktv.common.bss.upload_v3");
    ConfigKey bssMultipartInitV2 = new ConfigKey("ktv.common.bss.multipart_init_v2");
    ConfigKey bssAuthorizationBigV2 = new ConfigKey("ktv.common.bss.authorization_big_v2");
    /**
     * Stream and chunk uploads each have their own key under ktv.image.url; code chooses between
     * them by field, as nothing in the strings is shared beyond the prefix.
     */
    ConfigKey imageUploadStream = new ConfigKey("ktv.image.url.uploadstream");
    ConfigKey imageUploadChunk = new ConfigKey("ktv.image.url.uploadchunk");
    ConfigKey staticKsonggameList = new ConfigKey("ktv.static.url.ksonggame_list");
    /**
     * Unlike most keys, this string puts url straight after ktv and joins its words with dots
     * instead of underscores, so it does not follow the group, url, action pattern its neighbours
     * use.
     */
    ConfigKey userTypeAndFollowCount = new ConfigKey("ktv.url.get.user.type.and.follow.count");
    ConfigKey imageSingerPre = new ConfigKey("ktv.image.url.singerpre");
    ConfigKey imageOtherPre = new ConfigKey("ktv.image.url.otherpre");
    /**
     * The three stats keys differ only in their last segment: start, event and activity.
     */
    ConfigKey statsStart = new ConfigKey("ktv.stats.url.start");
    ConfigKey statsEvent = new ConfigKey("ktv.stats.url.event");
    ConfigKey statsActivity = new ConfigKey("ktv.stats.url.activity");
    /**
     * Shares the ktv.common.url group with fileupload, uploadposition, param_to_jump_param and
     * others further down; this one's final segment is base.
     */
    ConfigKey commonUrlBase = new ConfigKey("ktv.common.url.base");


    /**
     * Sits under ktv.common with no url or switch segment, like the other flag-style keys in the
     * common group.
     */
    ConfigKey commonClearCacheTag = new ConfigKey("ktv.common.clear_cache_tag");

    /**
     * Keys with ktv.common.switch in their string form one group spread across the file, from
     * plugin_load_collect_log here to plugin_update and flog_enable below.
     */
    ConfigKey switchPluginLoadCollectLog = new ConfigKey("ktv.common.switch.plugin_load_collect_log");

    /**
     * The three user keys here end in v2; there is no unversioned counterpart for them in this
     * interface, so the suffix is just part of the key text.
     */
    ConfigKey userUpdatePlayerInfoV2 = new ConfigKey("ktv.user.url.updateplayerinfov2");
    ConfigKey userLoginV2 = new ConfigKey("ktv.user.url.loginv2");
    ConfigKey userUpdateAvatarV2 = new ConfigKey("ktv.user.url.updateavatarv2");
    ConfigKey opusShareRedirect = new ConfigKey("ktv.opus.url.shareredirect");

    /**
     * The lbs city-list key lives in the rank group, not in the location group declared near the
     * end of the file.
     */
    ConfigKey rankLbsGetCityList = new ConfigKey("ktv.rank.url.lbs_get_city_list");
    ConfigKey songSpecifyV2 = new ConfigKey("ktv.song.url.specifyv2");
    /** 翻唱页头部显示作品总数：1 显示 */
    ConfigKey SHOW_COVER_OPUS_NUM = new ConfigKey("ktv.listenguide.show_cover_opus_num");

    /**
     * Accompany keys appear in several places: optimal_matching here, accsong_search_v3 and its
     * for_singer variant below, and one more further down.
     */
    ConfigKey accompanyOptimalMatching = new ConfigKey("ktv.accompany.url.optimal_matching");

    ConfigKey songAudioNotFoundReport = new ConfigKey("ktv.song.url.audionotfound_report");

    /**
     * The string ends in .do, so the key has one more dotted segment than its two listenguide
     * neighbours; that suffix is part of the key text and must be kept as written.
     */
    ConfigKey listenguideListen2SingConfig = new ConfigKey("ktv.listenguide.url.listen_2_sing_config.do");
    ConfigKey listenguideMicrophoneRedPointNum = new ConfigKey("ktv.listenguide.url.get_microphone_red_point_num");
    ConfigKey listenguideTotalOpusNum = new ConfigKey("ktv.listenguide.url.get_total_opus_num");

    ConfigKey html5ActivityLink = new ConfigKey("ktv.html5.activity.link");

    /**
     * The popular_theme_list and nearby_sing_num keys both end in _cdn, which separates them from
     * song keys without that suffix.
     */
    ConfigKey songPopularThemeListCdn = new ConfigKey("ktv.song.url.popular_theme_list_cdn");

    ConfigKey songNearbySingNumCdn = new ConfigKey("ktv.song.url.nearby_sing_num_cdn");

    /**
     * The four keys from here down belong to four different groups: rank, liveroom, app and
     * relation.
     */
    ConfigKey rankHomepageInfo = new ConfigKey("ktv.rank.url.homepage_info");
    ConfigKey liveroomPlayerAuthInfo = new ConfigKey("ktv.liveroom.url.get_player_auth_info");
    ConfigKey appShortUrl = new ConfigKey("ktv.app.url.shorturl");
    ConfigKey relationGetVal = new ConfigKey("ktv.relation.url.get_val");


    /**
     * Its string ends in get_my_opusnum, while opus8GetMyOpusNum further down uses
     * get_my_opus_num; the two strings differ, so they are two separate keys.
     */
    ConfigKey opus8MyOpusNum = new ConfigKey("ktv.opus8.url.get_my_opusnum");
    ConfigKey playerRecommendList = new ConfigKey("ktv.player.url.recommend_list");
    /**
     * Gift keys here and further down share the ktv.gift.url prefix; this one carries the v3
     * suffix.
     */
    ConfigKey giftSendGiftV3 = new ConfigKey("ktv.gift.url.send_gift_v3");

    /**
     * The first of many ktv.competition.url keys; others follow in several blocks down the file,
     * mixed with the singlematch group.
     */
    ConfigKey competitionMyResult = new ConfigKey("ktv.competition.url.get_my_competition_result");
    ConfigKey competitionTime = new ConfigKey("ktv.competition.url.get_competition_time");
    ConfigKey competitionMySelectResult = new ConfigKey("ktv.competition.url.get_my_select_result");
    ConfigKey competitionStartPkRemind = new ConfigKey("ktv.competition.url.start_pk_remind");
    ConfigKey competitionCanvassInfo = new ConfigKey("ktv.competition.url.get_canvass_info");
    ConfigKey competitionCanvassToJudge = new ConfigKey("ktv.competition.url.canvass_to_judge");

    /**
     * Static keys such as game_rule_class, cmtrule, mask_singer and dist_report all sit under
     * ktv.static.url.
     */
    ConfigKey staticGameRuleClass = new ConfigKey("ktv.static.url.game_rule_class");

    /**
     * The two common upload keys here are separate from the bss and image upload keys declared
     * above.
     */
    ConfigKey commonFileUpload = new ConfigKey("ktv.common.url.fileupload");
    ConfigKey commonUploadPosition = new ConfigKey("ktv.common.url.uploadposition");

    ConfigKey rankInit = new ConfigKey("ktv.rank.url.init");

    /**
     * The number in each of these strings, as in top_10, top_4 and top_3, is part of the key text;
     * get_nearby_opus_top_10 further down is a different key from get_nearby_opus_top_4 here.
     */
    ConfigKey rankBannerList = new ConfigKey("ktv.rank.url.get_banner_list");
    ConfigKey rankCompOpusTop10 = new ConfigKey("ktv.rank.url.get_comp_opus_top_10");
    ConfigKey rankNearbyOpusTop4 = new ConfigKey("ktv.rank.url.get_nearby_opus_top_4");
    ConfigKey rankCityWealthTop3 = new ConfigKey("ktv.rank.url.get_city_wealth_top_3");

    /**
     * Homepage keys use ktv.homepage.url followed by an action, mostly one starting with get_ or
     * clean_.
     */
    ConfigKey homepageCityGiftPlayerListTop3 = new ConfigKey("ktv.homepage.url.get_city_gift_player_list_top3");
    ConfigKey homepageTabNumByTabType = new ConfigKey("ktv.homepage.url.get_tab_num_by_tab_type");
    ConfigKey homepageKtvLive = new ConfigKey("ktv.homepage.url.get_ktv_live");
    ConfigKey homepageSetting = new ConfigKey("ktv.homepage.url.get_homepage_setting");
    ConfigKey homepageCleanFriendRedpointNum = new ConfigKey("ktv.homepage.url.clean_friend_redpoint_num");

    /**
     * Read and clear for the friend red-point count are two keys: this get_ key and the clean_ key
     * just above.
     */
    ConfigKey homepageFriendRedpointNum = new ConfigKey("ktv.homepage.url.get_friend_redpoint_num");

    /**
     * The v02 banner key here and the v03 key further down have different strings, so both stay in
     * use side by side.
     */
    ConfigKey homepageBannerListV02 = new ConfigKey("ktv.homepage.url.get_banner_list_v02");

    ConfigKey homepageKNum = new ConfigKey("ktv.homepage.url.get_k_num");
    ConfigKey homepageHotOpus = new ConfigKey("ktv.homepage.url.get_hot_opus");

    /**
     * These rank.player keys have no url segment, unlike the rank.url keys above them.
     */
    ConfigKey rankPlayerSignTask = new ConfigKey("ktv.rank.player.sign_task");

    ConfigKey homepagePopupAdvert = new ConfigKey("ktv.homepage.url.get_popup_advert");
    ConfigKey rankPlayerFreeFlowerBySign = new ConfigKey("ktv.rank.player.get_free_flower_by_sign");
    /**
     * The smr group has a report key here and a report_id key further down; the two strings differ
     * only in the last segment.
     */
    ConfigKey commonSmrReport = new ConfigKey("ktv.common.smr.report");


    /**
     * Kcard keys list the summary, the releasable cards and the unpuck action as three separate
     * keys in the competition group.
     */
    ConfigKey competitionKcardSummary = new ConfigKey("ktv.competition.url.list_kcard_summary");

    ConfigKey competitionUnpuckKcardToGiftWarehouse = new ConfigKey("ktv.competition.url.unpuck_kcard_to_gift_warehouse");
    ConfigKey competitionReleasableKcard = new ConfigKey("ktv.competition.url.list_releasable_kcard");
    ConfigKey competitionPlayerVoteSummary = new ConfigKey("ktv.competition.url.get_player_vote_summary");
    ConfigKey competitionConfig = new ConfigKey("ktv.competition.url.get_competition_config");
    /**
     * The two liveroom certification keys differ in action: one checks info, the other saves it.
     */
    ConfigKey liveroomCheckPlayerCertificationInfo = new ConfigKey("ktv.liveroom.url.check_player_certification_info");
    ConfigKey liveroomSaveCertificationManCheckInfo = new ConfigKey("ktv.liveroom.url.save_certification_man_check_info");

    /**
     * Lark keys come both with and without a url segment, such as
     * ktv.lark.get_startup_advertisement here and ktv.lark.url.feedback below.
     */
    ConfigKey larkStartupAdvertisement = new ConfigKey("ktv.lark.get_startup_advertisement");

    ConfigKey larkDanymicUrlProfile = new ConfigKey("ktv.lark.danymic_url_profile");

    ConfigKey rankNearbyOpusTop10 = new ConfigKey("ktv.rank.url.get_nearby_opus_top_10");

    ConfigKey activityHomepageSpreadList = new ConfigKey("ktv.activity.url.homepage_get_spread_list");

    ConfigKey activityList = new ConfigKey("ktv.activity.url.get_activity_list");/*活动入口列表（轮播与挂件）*/

    ConfigKey statsApmPagekeyList = new ConfigKey("ktv.stats.url.apm_get_pagekey_list");

    /**
     * The recharge withdraw keys cover quota, task list, task record list and task report, each as
     * its own key.
     */
    ConfigKey opusPlayerIpShow = new ConfigKey("ktv.opus.url.get_player_ip_show");
    ConfigKey rechargeWithdrawQuota = new ConfigKey("ktv.recharge.url.withdraw_quota");
    ConfigKey rechargeWithdrawTaskList = new ConfigKey("ktv.recharge.url.withdraw_task_list");
    ConfigKey rechargeWithdrawTaskRecordList = new ConfigKey("ktv.recharge.url.withdraw_get_task_record_list");
    ConfigKey rechargeWithdrawReportTask = new ConfigKey("ktv.recharge.url.withdraw_report_task");
    /**
     * The event keys carry versions from v01 up to v12 across the file; each version has its own
     * string and none replaces another here.
     */
    ConfigKey eventFriendGiftListV05 = new ConfigKey("ktv.event.url.friend_gift_listv05");
    ConfigKey eventFriendCommentList = new ConfigKey("ktv.event.url.friend_comment_list"); /*动态的评论（按动态 id 批量取）*/
    ConfigKey eventPlayerEventListV06 = new ConfigKey("ktv.event.url.player_event_listv06");
    ConfigKey eventFriendEventListV07 = new ConfigKey("ktv.event.url.friend_event_listv07");
    ConfigKey opusCommentListV03 = new ConfigKey("ktv.opus.url.comment_listv03");
    ConfigKey opusCommentPraiseAddPraise = new ConfigKey("ktv.opus.url.commentpraise_addpraise");
    ConfigKey accompanyAccsongSearchV3 = new ConfigKey("ktv.accompany.url.accsong_search_v3");
    /**
     * Song keys with no url segment, such as this and the two search switches, hold settings
     * rather than endpoint strings.
     */
    ConfigKey songHqVisiableBitrateSize = new ConfigKey("ktv.song.hq_visiable_bitrate_size");
    ConfigKey songSearchVersionSwitch = new ConfigKey("ktv.song.search_version_switch");

    /**
     * The group segment in these two strings reads competiton, so they do not share the
     * ktv.competition prefix used by the other competition keys.
     */
    ConfigKey competitonPostListPlayerJudgePrivilege = new ConfigKey("ktv.competiton.url.post_list_player_judge_privilege");

    ConfigKey competitonPostListPlayerJudgeMission = new ConfigKey("ktv.competiton.url.post_list_player_judge_mission");

    ConfigKey staticCmtrule = new ConfigKey("ktv.static.url.cmtrule");

    /**
     * The clue-card keys split get, demand, send, show_off and receive into separate keys under
     * ktv.competition.url.
     */
    ConfigKey competitionMyClueCard = new ConfigKey("ktv.competition.url.get_my_clue_card");

    ConfigKey competitionMaskedSingerList = new ConfigKey("ktv.competition.url.get_masked_singer_list");
    ConfigKey competitionDemandClueCard = new ConfigKey("ktv.competition.url.demand_clue_card");

    ConfigKey competitionSendClueCard = new ConfigKey("ktv.competition.url.send_clue_card");
    ConfigKey competitionShowOffClueCard = new ConfigKey("ktv.competition.url.show_off_clue_card");

    ConfigKey competitionReceiveClueCard = new ConfigKey("ktv.competition.url.receive_clue_card");

    ConfigKey staticMaskSinger = new ConfigKey("ktv.static.url.mask_singer");

    /**
     * This one key about mask clues is in the chat group rather than the competition group.
     */
    ConfigKey chatShareMaskClueMessage = new ConfigKey("ktv.chat.url.share_mask_clue_message");
    ConfigKey competitionJudgeRank = new ConfigKey("ktv.competition.url.get_judge_rank");
    ConfigKey competitionJudgeHallOfFame = new ConfigKey("ktv.competition.url.get_judge_hall_of_fame");
    /**
     * The 3 inside get_3_judge_hall_of_fame is part of the key text, so this is a separate key
     * from get_judge_hall_of_fame on the line above.
     */
    ConfigKey competitionThreeJudgeHallOfFame = new ConfigKey("ktv.competition.url.get_3_judge_hall_of_fame");

    /**
     * Its string is ktv.common.url.video_file, which differs from commonVideoFileUrl's
     * ktv.common.video.file_url near the end, so the two are separate keys.
     */
    ConfigKey videoFileUrl = new ConfigKey("ktv.common.url.video_file");
    ConfigKey staticMaskSingerRule = new ConfigKey("ktv.static.url.mask_singer_rule");

    /**
     * Singlematch keys run through several blocks below; the ones right here all deal with an
     * activity.
     */
    ConfigKey singlematchActivityConfigInfo = new ConfigKey("ktv.singlematch.url.activity_config_info");

    ConfigKey singlematchActivityPhrase = new ConfigKey("ktv.singlematch.url.get_activity_phrase");
    ConfigKey singlematchActivityInfo = new ConfigKey("ktv.singlematch.url.get_activity_info");
    ConfigKey singlematchActivityInfoOrghome = new ConfigKey("ktv.singlematch.url.get_activity_info_orghome");
    ConfigKey singlematchOrganizationZipByAct = new ConfigKey("ktv.singlematch.url.get_organization_zip_by_act");

    /**
     * Check, add org and add participant are three separate singlematch keys with no shared state
     * among them.
     */
    ConfigKey singlematchCheckParticipantInfo = new ConfigKey("ktv.singlematch.url.check_participant_info");
    ConfigKey singlematchAddPlayerOrg = new ConfigKey("ktv.singlematch.url.add_player_org");
    ConfigKey singlematchAddParticipantInfo = new ConfigKey("ktv.singlematch.url.add_participant_info");

    ConfigKey singlematchMyCompetitionHead = new ConfigKey("ktv.singlematch.url.my_competition_head");
    ConfigKey singlematchMyCompetitionPage = new ConfigKey("ktv.singlematch.url.my_competition_page");

    ConfigKey singlematchOrganizationNewest = new ConfigKey("ktv.singlematch.url.organization_newest");

    ConfigKey singlematchGroupList = new ConfigKey("ktv.singlematch.url.get_group_list");
    ConfigKey singlematchOrganizationParticipantNumRank = new ConfigKey("ktv.singlematch.url.organization_participant_num_rank");

    ConfigKey singlematchOrganizationParticipantRank = new ConfigKey("ktv.singlematch.url.organization_participant_rank");
    ConfigKey singlematchOrganizationFinalist = new ConfigKey("ktv.singlematch.url.organization_finalist");
    ConfigKey singlematchToJudge = new ConfigKey("ktv.singlematch.url.to_judge");
    ConfigKey singlematchMyVoteRecord = new ConfigKey("ktv.singlematch.url.my_vote_record");
    ConfigKey singlematchJudgeVote = new ConfigKey("ktv.singlematch.url.judge_vote");
    ConfigKey singlematchCanvassInfo = new ConfigKey("ktv.singlematch.url.get_canvass_info");

    /**
     * Three competition mainpage keys sit here inside the singlematch block; their strings still
     * carry the competition group.
     */
    ConfigKey competitionMainpageMyInfo = new ConfigKey("ktv.competition.url.get_competition_mainpage_myinfo");
    ConfigKey competitionMainpage = new ConfigKey("ktv.competition.url.get_competition_mainpage");
    ConfigKey competitionMainpageBannerList = new ConfigKey("ktv.competition.url.get_mainpage_banner_list");
    ConfigKey singlematchGroupRank = new ConfigKey("ktv.singlematch.url.get_group_rank");

    ConfigKey singlematchSendFailOpusPlay = new ConfigKey("ktv.singlematch.url.send_fail_opus_play");

    ConfigKey homepageSinglematchSetting = new ConfigKey("ktv.homepage.url.get_singlematch_setting");

    /**
     * The gender_implement pair is split: the should_ key has a url segment and the do_ key does
     * not.
     */
    ConfigKey larkShouldGenderImplement = new ConfigKey("ktv.lark.url.should_gender_implement");
    ConfigKey larkSidebar = new ConfigKey("ktv.lark.sidebar");
    ConfigKey larkDoGenderImplement = new ConfigKey("ktv.lark.do_gender_implement");
    ConfigKey larkFeedback = new ConfigKey("ktv.lark.url.feedback");
    /** 反馈详情页：一条反馈的往来消息，和在其下追加一条消息 */
    ConfigKey feedbackDetailList = new ConfigKey("ktv.feedback.url.detail_list");
    ConfigKey feedbackSendMessage = new ConfigKey("ktv.feedback.url.send_message");
    /**
     * The two newbie-chat setting keys sit under ktv.setting with no url segment.
     */
    ConfigKey settingChatWithNewbieStatus = new ConfigKey("ktv.setting.get_chat_with_newbie_status");
    ConfigKey settingChatWithNewbieTaskSetting = new ConfigKey("ktv.setting.chat_with_newbie_task_setting");

    ConfigKey larkMainhomeMainpageHot = new ConfigKey("ktv.lark.mainhome.get_mainpage_hot");

    /**
     * Version check has a v3 key and an install key here, separate from the interval keys below.
     */
    ConfigKey larkAppVersionCheckV3 = new ConfigKey("ktv.lark.app_version_check_v3");

    ConfigKey larkAppVersionCheckInstall = new ConfigKey("ktv.lark.app_version_check_install");
    ConfigKey larkLiveroomRoomSinging = new ConfigKey("ktv.lark.liveroom.url.get_room_singing");

    /**
     * This string has an extra single-letter segment after lark; it must stay as written.
     */
    ConfigKey larkAppSimple = new ConfigKey("ktv.lark.a.app.simple");

    /**
     * The cdn_v2 and plain v2 attach-info keys differ only by the cdn part in their strings.
     */
    ConfigKey userPlayerAttachInfoCdnV2 = new ConfigKey("ktv.user.url.player_get_attach_info_cdn_v2");
    ConfigKey userPlayerAttachInfoV2 = new ConfigKey("ktv.user.url.player_get_attach_info_v2");

    ConfigKey competitionStartPkRemindStatus = new ConfigKey("ktv.competition.url.get_start_pk_remind_status");

    /**
     * Offline-message switch has a get key and a report key, both under ktv.base.url.
     */
    ConfigKey baseOfflineMsgSwitch = new ConfigKey("ktv.base.url.get_offline_msg_switch");
    ConfigKey baseReportOfflineMsgSwitch = new ConfigKey("ktv.base.url.report_offline_msg_switch");

    ConfigKey songSearchQualitySwitch = new ConfigKey("ktv.song.search_quality_switch");

    ConfigKey eventPlayerEventListV01 = new ConfigKey("ktv.event.url.player_event_listv01");
    /**
     * A common key of the neighbor group that does not carry a url segment; keep the string
     * exactly as written.
     */
    ConfigKey neighborTangGaodeIdIsTowncode = new ConfigKey("ktv.neighbor.tang_gaode_id_is_towncode");

    ConfigKey commonExclusiveExpressionSwitch = new ConfigKey("ktv.common.exclusive_expression_switch");
    ConfigKey commonKtvEmoji = new ConfigKey("ktv.common.url.get_ktv_emoji");
    ConfigKey friendNearbyInfoV02 = new ConfigKey("ktv.friend.url.get_nearby_info_v02");
    /**
     * The two chang reddot switches here and settingRedDotSwitch below share the ktv.common prefix
     * and differ only in the final segment.
     */
    ConfigKey commonChangTabReddotSwitch = new ConfigKey("ktv.common.chang_tab_reddot_switch");
    ConfigKey commonChangFocusReddotSwitch = new ConfigKey("ktv.common.chang_focus_reddot_switch");
    ConfigKey settingRedDotSwitch = new ConfigKey("ktv.common.setting_reddot_switch"); /*个人主页设置入口的红点开关，0 为关*/

    /**
     * The api cancel callback switch is one more member of the ktv.common.switch group.
     */
    ConfigKey switchApiCancelCallback = new ConfigKey("ktv.common.switch.api_cancel_callback");
    ConfigKey opusDelComment = new ConfigKey("ktv.opus.url.delcomment");
    ConfigKey opusAddCommentV2 = new ConfigKey("ktv.opus.url.addcomment_v2");

    ConfigKey neighborSetTopTangFeed = new ConfigKey("ktv.neighbor.url.set_top_tang_feed");
    ConfigKey commonMainBannerSwitch = new ConfigKey("ktv.common.main_banner_switch");

    /**
     * The friend comment and gift list keys here end in v02, apart from the event friend keys
     * above.
     */
    ConfigKey friendCommentListV02 = new ConfigKey("ktv.friend.url.comment_list_v02");
    ConfigKey friendGiftListV02 = new ConfigKey("ktv.friend.url.gift_list_v02");
    ConfigKey friendHobbyPlayer = new ConfigKey("ktv.friend.url.get_hobby_player");
    ConfigKey neighborLbsEventListV02 = new ConfigKey("ktv.neighbor.url.get_lbs_event_list_v02");

    /**
     * Opus and opus8 are two separate groups; favorite add and delete sit in opus8, private info
     * and convert in opus.
     */
    ConfigKey opusPrivateInfoV2 = new ConfigKey("ktv.opus.url.privateinfov2");
    ConfigKey opus8DelFavorite = new ConfigKey("ktv.opus8.url.del_favorite");
    ConfigKey opus8AddFavorite = new ConfigKey("ktv.opus8.url.add_favorite");
    ConfigKey opusOpenPrivateConvert = new ConfigKey("ktv.opus.url.open_private_convert");
    /**
     * These three strings start with show instead of ktv, so they fall outside the ktv prefix that
     * every other key here shares except the ktvapp ones.
     */
    ConfigKey showAdsSubmitOpus = new ConfigKey("show.common.ads.submit_opus");
    ConfigKey showAdsMyStatusV2 = new ConfigKey("show.common.ads.my_status_v2");
    ConfigKey showAdsCommentOpusList = new ConfigKey("show.common.ads.comment_opus_list");
    ConfigKey opusDelOpusV2 = new ConfigKey("ktv.opus.url.delopusv2");
    ConfigKey opusDelForward = new ConfigKey("ktv.opus.url.del_forward");

    /**
     * Deleting an opus, a forward and a feed each has its own opus key.
     */
    ConfigKey opusDelFeed = new ConfigKey("ktv.opus.url.del_feed");
    ConfigKey neighborTangDelOpusPrompt = new ConfigKey("ktv.neighbor.url.get_tang_del_opus_prompt");
    ConfigKey neighborSetEssenceTangFeed = new ConfigKey("ktv.neighbor.url.set_essence_tang_feed");
    /**
     * The praise keys use praise.del with a dot, praise_v2 and praise_list with underscores; the
     * key text must be matched as written.
     */
    ConfigKey opusPraiseDel = new ConfigKey("ktv.opus.url.praise.del");
    ConfigKey opusPraiseV2 = new ConfigKey("ktv.opus.url.praise_v2");
    ConfigKey opusPraiseList = new ConfigKey("ktv.opus.url.praise_list");
    ConfigKey staticDistReport = new ConfigKey("ktv.static.url.dist_report");

    /**
     * Friend event list v08 here, with v11 and v12 below and v07 above, are all separate keys.
     */
    ConfigKey eventFriendEventListV08 = new ConfigKey("ktv.event.url.friend_event_listv08");
    ConfigKey eventListOnlyFriend = new ConfigKey("ktv.event.url.list_only_friend");
    ConfigKey homepageBannerListV03 = new ConfigKey("ktv.homepage.url.get_banner_list_v03");
    /**
     * Its string ends in get_my_opus_num, while opus8MyOpusNum above ends in get_my_opusnum, so
     * they are two distinct keys.
     */
    ConfigKey opus8GetMyOpusNum = new ConfigKey("ktv.opus8.url.get_my_opus_num");


    /**
     * The kroom keys below mostly start their final segment with post_, with get_ used for
     * read-style names such as this one.
     */
    ConfigKey kroomStatus = new ConfigKey("ktv.kroom.url.get_kroom_status");
    ConfigKey kroomPostJoinRoom = new ConfigKey("ktv.kroom.url.post_join_room");
    ConfigKey kroomPostSongNext = new ConfigKey("ktv.kroom.url.post_song_next");
    ConfigKey kroomPostNextSongInfo = new ConfigKey("ktv.kroom.url.post_next_song_info");
    ConfigKey kroomPostSongScore = new ConfigKey("ktv.kroom.url.post_song_score");
    ConfigKey kroomPostApplyMic = new ConfigKey("ktv.kroom.url.post_apply_mic");
    ConfigKey kroomPostReleasePushStreamSession = new ConfigKey("ktv.kroom.url.post_release_push_stream_session");
    ConfigKey kroomPostHeartBeat = new ConfigKey("ktv.kroom.url.post_heart_beat");
    ConfigKey kroomPostCreatePushStreamSession = new ConfigKey("ktv.kroom.url.post_create_push_stream_session");
    ConfigKey kroomPostSongList = new ConfigKey("ktv.kroom.url.post_song_list");
    ConfigKey kroomPostCloseRoom = new ConfigKey("ktv.kroom.url.post_close_room");
    ConfigKey kroomPostRequestedSong = new ConfigKey("ktv.kroom.url.post_requested_song");
    ConfigKey kroomPostRequestedSongSecond = new ConfigKey("ktv.kroom.url.post_requested_song");
    ConfigKey kroomPostSendMsgTo = new ConfigKey("ktv.kroom.url.post_send_msg_to");
    ConfigKey kroomPostDelSong = new ConfigKey("ktv.kroom.url.post_del_song");
    ConfigKey kroomPostTopSong = new ConfigKey("ktv.kroom.url.post_top_song");
    ConfigKey kroomManageSpeak = new ConfigKey("ktv.kroom.url.manage_speak");
    ConfigKey kroomPostLikeSong = new ConfigKey("ktv.kroom.url.post_like_song");

    /**
     * A kings key placed after the kroom block whose string mentions kroom.
     */
    ConfigKey kingsPlayerLevelForKroom = new ConfigKey("ktv.kings.url.get_player_level_for_kroom");

    /**
     * The video keys use ktv.video.url and differ only in the last segment; the missing spaces
     * around the equals sign change nothing.
     */
    ConfigKey videoReport=new ConfigKey("ktv.video.url.report");
    ConfigKey videoDelVideo=new ConfigKey("ktv.video.url.del_video");
    ConfigKey videoPraiseStatus=new ConfigKey("ktv.video.url.praise_status");
    ConfigKey videoPraise=new ConfigKey("ktv.video.url.praise");
    ConfigKey videoPraiseDel=new ConfigKey("ktv.video.url.praise_del");

    ConfigKey eventFriendEventListV12 = new ConfigKey("ktv.event.url.friend_event_listv12");
    ConfigKey eventFriendEventListV11 = new ConfigKey("ktv.event.url.friend_event_listv11");
    ConfigKey eventListOnlyFriendV2 = new ConfigKey("ktv.event.url.list_only_friend_v2");
    /**
     * The three musiczone keys cover dynamic updaters, publish and post verify.
     */
    ConfigKey musicZoneDynamicUpdaters = new ConfigKey("ktv.musiczone.url.dynamic_updaters");
    ConfigKey musicZoneDynamicPublish = new ConfigKey("ktv.musiczone.url.dynamic_publish");
    ConfigKey musicZonePostVerify = new ConfigKey("ktv.musiczone.url.post_verify");
    ConfigKey eventFriendEventHotListV04 = new ConfigKey("ktv.event.url.friend_event_hot_list_v04");
    ConfigKey eventPlayerEventListV02 = new ConfigKey("ktv.event.url.player_event_listv02");

    /**
     * The ktv.common.video.get_url key is separate from the ktv.video.url keys even though both
     * concern video.
     */
    ConfigKey commonVideoGetUrl = new ConfigKey("ktv.common.video.get_url");
    ConfigKey videoDelComment = new ConfigKey("ktv.video.url.del_comment");

    /**
     * Its string is ktv.rank.video.record_listen, under rank rather than under the video group.
     */
    ConfigKey rankVideoRecordListen = new ConfigKey("ktv.rank.video.record_listen");
    /**
     * Its string is ktv.video.url.get_status, separate from videoStatusUrl near the end, which
     * uses ktv.opus.url.video_status.
     */
    ConfigKey videoStatus = new ConfigKey("ktv.video.url.get_status");
    ConfigKey switchEnableShareGift = new ConfigKey("ktv.common.switch.enable_share_gift");
    ConfigKey chatInviteChorusList = new ConfigKey("ktv.chat.url.invite_chorus_list");
    ConfigKey commonParamToJumpParam = new ConfigKey("ktv.common.url.param_to_jump_param");
    ConfigKey homepageMainEnterListV2 = new ConfigKey("ktv.homepage.url.get_main_enter_list_v2");

    /**
     * The string's last segment reads mcrophone_num; it is used as written.
     */
    ConfigKey switchMicrophoneNum = new ConfigKey("ktv.common.switch.mcrophone_num");

    ConfigKey switchRecordMv = new ConfigKey("ktv.common.switch.record_mv");

    ConfigKey switchRecordBluetooth = new ConfigKey("ktv.common.switch.record_bluetooth");

    /**
     * The nearby-info key here ends in v04 while the one above ends in v02; both remain.
     */
    ConfigKey friendNearbyInfoV04 = new ConfigKey("ktv.friend.url.get_nearby_info_v04");

    ConfigKey homepageEncodingStatus = new ConfigKey("ktv.homepage.url.get_encoding_status");

    ConfigKey friendHobbyPlayerV2 = new ConfigKey("ktv.friend.url.get_hobby_player_v2");

    /**
     * The kroom switch keys use ktv.kroom.switch, not ktv.common.switch.
     */
    ConfigKey kroomSwitchRecommend = new ConfigKey("ktv.kroom.switch.recommend");

    ConfigKey kroomSwitchShare = new ConfigKey("ktv.kroom.switch.share");

    ConfigKey homepageGuessLikePopup = new ConfigKey("ktv.homepage.url.guess_like_popup");
    ConfigKey accompanyKugouHashIntoPnw = new ConfigKey("ktv.accompany.url.kugouhashintopnw");

    //判断直播是否有更新推荐
    ConfigKey liveroomFocusLiveRedpoint = new ConfigKey("ktv.liveroom.url.get_focus_live_redpoint");

    ConfigKey homepageKroomMyFocus = new ConfigKey("ktv.homepage.kroom.myfocus");

    ConfigKey eventFriendEventListForListen = new ConfigKey("ktv.event.url.friend_event_list_for_listen");

    /**
     * The extra spacing in this declaration has no effect on the key.
     */
    ConfigKey  userMyLastFeedInfo= new ConfigKey("ktv.user.url.get_my_last_feed_info");
    ConfigKey commonRecordOpusBitrate = new ConfigKey("ktv.common.record_opus_bitrate");

    ConfigKey listenguideListenBarConfig = new ConfigKey("ktv.listenguide.url.listen_bar_config");

    ConfigKey songAlbumAudio = new ConfigKey("ktv.song.album_audio.audio");

    ConfigKey switchUploadOpusCheckReplace = new ConfigKey("ktv.common.switch.upload_opus_check_replace");

    ConfigKey switchSvga = new ConfigKey("ktv.common.switch.svga");

    ConfigKey opusOpuslistForComment = new ConfigKey("ktv.opus.url.get_opuslist_for_comment");

    /**
     * The ktvapp prefix, used here and for denoise, video record and huwei earback below, is a
     * separate prefix from ktv.
     */
    ConfigKey ktvappSwitchContribute = new ConfigKey("ktvapp.common.switch.contribute");

    ConfigKey appThirdLoginUrl = new ConfigKey("ktv.app.third.login_url");

    ConfigKey kroomCurrSongInfo = new ConfigKey("ktv.kroom.url.get_curr_song_info");
    ConfigKey kroomBatchStream = new ConfigKey("ktv.kroom.url.get_batch_stream");

    ConfigKey kroomRecommendCardRoomList = new ConfigKey("ktv.kroom.url.get_recommend_card_room_list");

    ConfigKey kingsPlayerLevelList = new ConfigKey("ktv.kings.url.get_player_level_list");

    ConfigKey videoUpgrade = new ConfigKey("ktv.video.url.upgrade");

    ConfigKey songLimitAct = new ConfigKey("ktv.song.url.get_song_limit_act");

    ConfigKey opusLeadFollowPlayerspaceLeadOpusList = new ConfigKey("ktv.opus.url.lead_follow_playerspace_lead_opus_list");

    ConfigKey kingsFirstHonor = new ConfigKey("ktv.kings.url.get_kings_first_honor");

    ConfigKey giftPlayerLevelConfig = new ConfigKey("ktv.gift.url.get_player_level_config");
    ConfigKey giftPlayerLevelInfo = new ConfigKey("ktv.gift.url.gift_player_level_info");
    ConfigKey giftPlayerLevelResourceConfig = new ConfigKey("ktv.gift.url.get_player_level_resource_config");

    ConfigKey kroomMakeFriends = new ConfigKey("ktv.kroom.url.make_friends");

    ConfigKey kroomRoomList = new ConfigKey("ktv.kroom.url.get_room_list");

    ConfigKey kroomTagRoom = new ConfigKey("ktv.kroom.url.tag_room");

    ConfigKey kroomRoomConfig = new ConfigKey("ktv.kroom.url.room_config");

    ConfigKey videoTeachingVideoUrl = new ConfigKey("ktv.video.url.get_teaching_video_url");

    ConfigKey commonSmrReportId = new ConfigKey("ktv.common.smr.report_id");
    ConfigKey switchMainH5App = new ConfigKey("ktv.common.switch.main_h5_app");

    /**
     * Here the version sits in its own dotted segment, as .v2, rather than as a suffix joined to
     * the last word.
     */
    ConfigKey ktvappSwitchDenoise = new ConfigKey("ktvapp.switch.denoise.v2");

    ConfigKey ktvappSwitchVideoRecord = new ConfigKey("ktvapp.switch.video.record");

    /**
     * The teenager-mode keys are split across switchparam and otherparam, and the reset key sits
     * in a group spelled teenger.
     */
    ConfigKey switchparamTeenagerModeAlertTiming = new ConfigKey("ktv.switchparam.teenager_mode_alert_timing");
    ConfigKey switchparamTeenagerModeShowRedpoint = new ConfigKey("ktv.switchparam.teenager_mode_show_redpoint");
    ConfigKey otherparamTeenagerModeDailyPlayTime = new ConfigKey("ktv.otherparam.teenager_mode_daily_play_time");
    ConfigKey teengerChangchangReset = new ConfigKey("ktv.teenger.url.changchangreset");

    ConfigKey kingsReportKingsMsg = new ConfigKey("ktv.kings.url.report_kings_msg");
    /**
     * The report switch lives under ktvapp.common.switch while the report key itself is under
     * ktv.kings.url on the line above.
     */
    ConfigKey ktvappSwitchReportKingsMsg = new ConfigKey("ktvapp.common.switch.report_kings_msg_switch");

    ConfigKey kingsSocialRlReport = new ConfigKey("ktv.kings.url.socialrlreport");

    ConfigKey songPagingDuetMatchSongList = new ConfigKey("ktv.song.url.paging_duet_match_song_list");
    /**
     * The v3 key beside the unversioned one keeps both lookups distinct.
     */
    ConfigKey songPagingDuetMatchSongListV3 = new ConfigKey("ktv.song.url.paging_duet_match_song_listv3");

    ConfigKey songGuestPagingDuetMatchSongList = new ConfigKey("ktv.song.url.guest_paging_duet_match_song_list");
    /**
     * The guest variant ends in v3v2, which is a different string from the non-guest v3 key above.
     */
    ConfigKey songGuestPagingDuetMatchSongListV3V2 = new ConfigKey("ktv.song.url.guest_paging_duet_match_song_listv3v2");

    ConfigKey kingsFriendsList = new ConfigKey("ktv.kings.url.friends_list");

    ConfigKey kingsPraiseFriend = new ConfigKey("ktv.kings.url.praise_friend");

    ConfigKey kingsPkKeyNodeReport = new ConfigKey("ktv.kings.url.pk_key_node_report");

    /**
     * This huwei earback key lives under ktv.common.switch, while ktvappSwitchHuweiEarback below
     * lives under ktvapp.switch.huwei; they are two keys.
     */
    ConfigKey switchHuweiForceCloseEarback = new ConfigKey("ktv.common.switch.huwei_force_close_earback");

    ConfigKey opusLeadFollowRecomLeadOpusList = new ConfigKey("ktv.opus.url.lead_follow_recom_lead_opus_list");

    ConfigKey opus8MyOpusListV2 = new ConfigKey("ktv.opus8.url.get_my_opuslist_v2");
    ConfigKey opus8OpusListV2 = new ConfigKey("ktv.opus8.url.get_opuslist_v2");
    ConfigKey opus8FavoriteList = new ConfigKey("ktv.opus8.url.get_favorite_list");
    ConfigKey opusSearchRecommendOpus = new ConfigKey("ktv.opus.url.search_recommend_opus");
    ConfigKey ktvappSwitchHuweiEarback = new ConfigKey("ktvapp.switch.huwei.earback");

    /**
     * The two private keys read the last version and record agreement; each is its own key.
     */
    ConfigKey larkPrivateLastVer = new ConfigKey("ktv.lark.url.private.get_last_ver");
    ConfigKey larkPrivateAgree = new ConfigKey("ktv.lark.url.private.agree");

    ConfigKey opusCheckPlayerHasOpus = new ConfigKey("ktv.opus.url.check_player_has_opus");

    ConfigKey appstartInitJson = new ConfigKey("ktv.url.appstart.init_json");

    /**
     * Its string uses recommand and sits under ktv.common.recommand, while the three keys two
     * lines down use recommend under ktv.common.url; they are distinct keys.
     */
    ConfigKey commonRecommandSwitchOpen = new ConfigKey("ktv.common.recommand.switch_open");

    ConfigKey commonRecommendSwitch = new ConfigKey("ktv.common.url.recommend_switch");
    ConfigKey commonInitRecommendList = new ConfigKey("ktv.common.url.init_recommend_list");
    ConfigKey commonUpdateRecommendSwitch = new ConfigKey("ktv.common.url.update_recommend_switch");
    ConfigKey switchHomepageShowLiveTab = new ConfigKey("ktv.common.switch.homepage_show_live_tab");
    ConfigKey switchPluginUpdate = new ConfigKey("ktv.common.switch.plugin_update");

    /**
     * Lead-follow keys are split between the song group here and the opus group below and above.
     */
    ConfigKey songLeadFollowRecomSongList = new ConfigKey("ktv.song.url.lead_follow_recom_song_list");
    ConfigKey songLeadFollowKrcSegment = new ConfigKey("ktv.song.url.lead_follow_krcsegment");
    ConfigKey songLeadFollowReportUsedSong = new ConfigKey("ktv.song.url.lead_follow_report_used_song");

    ConfigKey opusLeadFollowPlayerspaceOpusList = new ConfigKey("ktv.opus.url.lead_follow_playerspace_opus_list");
    ConfigKey opusLeadFollowLeadOpusFollowHeadimgList = new ConfigKey("ktv.opus.url.lead_follow_lead_opus_follow_headimg_list");
    ConfigKey opusLeadFollowLeadOpusFollowList = new ConfigKey("ktv.opus.url.lead_follow_lead_opus_follow_list");

    ConfigKey songKrcTokenByKrcId = new ConfigKey("ktv.song.url.get_krc_token_by_krc_id");

    /**
     * Realtime song status has v2 and v3 keys side by side.
     */
    ConfigKey songStatusRealtimeV2 = new ConfigKey("ktv.song.url.get_song_status_realtime_v2");
    ConfigKey songStatusRealtimeV3 = new ConfigKey("ktv.song.url.get_song_status_realtime_v3");
    ConfigKey songRecommendOpusList = new ConfigKey("ktv.song.url.recommend_opus_list"); /*发现页的推荐作品（按页）*/

    ConfigKey homepageMysingSingerEnterList = new ConfigKey("ktv.homepage.mysing.get_singer_enter_list");

    ConfigKey commonPlayOffset = new ConfigKey("ktv.common.play.offset");

    ConfigKey opusStatusV2 = new ConfigKey("ktv.opus.url.opusstatusv2");

    /**
     * Douge keys here have a url segment, except the chat countdown key, which sits under
     * ktv.douge.chat.
     */
    ConfigKey dougeUpdatePlayerOnlineStatus = new ConfigKey("ktv.douge.url.update_player_online_status");
    ConfigKey dougeNewCommerEval = new ConfigKey("ktv.douge.url.new_commer_eval");
    ConfigKey visitNum = new ConfigKey("ktv.visit.url.get_visit_num");
    ConfigKey dougeChatBattleInviteCountDownTime = new ConfigKey("ktv.douge.chat.battle_invite_count_down_time");

    ConfigKey switchparamAppstoreScoreDialog = new ConfigKey("ktv.switchparam.appstore_score_dialog");

    ConfigKey kingsUserIdleStatus = new ConfigKey("ktv.kings.url.get_user_idle_status");
    ConfigKey kingsPlayerBatchGetAge = new ConfigKey("ktv.kings.url.player_batch_get_age");
    ConfigKey larkFollowPlayer = new ConfigKey("ktv.lark.url.follow_player");
    ConfigKey rechargeIsFirstRecharge = new ConfigKey("ktv.recharge.url.get_is_first_recharge");
    ConfigKey kingsRewardPkKeyNodeReport = new ConfigKey("ktv.kings.url.reward_pk_key_node_report");
    ConfigKey kingsChatHelloRecommendedReplies = new ConfigKey("ktv.kings.url.chat_hello_recommended_replies");
    ConfigKey kingsCheckIsDougeNewDevice = new ConfigKey("ktv.kings.url.check_is_douge_new_device");
    ConfigKey kingsCheckRoomType = new ConfigKey("ktv.kings.url.check_room_type");
    /**
     * Its string puts url before relation, the reverse of relationGetVal's order above.
     */
    ConfigKey relationConfigList = new ConfigKey("ktv.url.relation.config_list");
    ConfigKey dougeSweeteRlUserInfoCheck = new ConfigKey("ktv.douge.url.sweete_rl_user_info_check");
    ConfigKey dougeSweeteRlOfOnes = new ConfigKey("ktv.douge.url.sweete_rl_of_ones");
    ConfigKey dougeSweeteRlOfOnesHost = new ConfigKey("ktv.douge.url.sweete_rl_of_ones_host");
    ConfigKey dougeSweeteRlTerminate = new ConfigKey("ktv.douge.url.sweete_rl_terminate");
    ConfigKey accompanyAccsongSearchV3ForSinger = new ConfigKey("ktv.accompany.url.accsong_search_v3_for_singer");
    ConfigKey dougeSendPrivateMessage = new ConfigKey("ktv.douge.url.send_private_message");

    ConfigKey switchLyricDelay0 = new ConfigKey("ktv.common.switch.lyric_delay0");

    ConfigKey switchChatRoomLogOpenVer = new ConfigKey("ktv.common.switch.chat_room_log_open_ver");
    /**
     * Its string differs from KTV_VER_CHECK_INTERVAL's below, so the two are separate keys even
     * though both relate to version checks.
     */
    ConfigKey commonAutoCheckVerIntervalDay = new ConfigKey("ktv.common.auto_check_ver_interval_day");
    ConfigKey commonSwitchparamEncrypt = new ConfigKey("ktv.common.switchparam.encrypt");
    ConfigKey useNativeForHmosV2 = new ConfigKey("ktv.url.use_native_for_hmos_v2");
    ConfigKey commonSwitchparamKroomLiveEnabled = new ConfigKey("ktv.common.switchparam.kroom_live_enabled");

    ConfigKey switchFlogEnable = new ConfigKey("ktv.common.switch.flog_enable");

    /**
     * The three kingpk switch keys use ktv.kingpk.switch and differ only in the last segment.
     */
    ConfigKey kingpkSwitchLogUpload = new ConfigKey("ktv.kingpk.switch.log_upload");

    ConfigKey kingpkSwitchInvite = new ConfigKey("ktv.kingpk.switch.invite");

    ConfigKey kingpkSwitchInviteGate = new ConfigKey("ktv.kingpk.switch.invite_gate");

    ConfigKey contactUsWebUrl = new ConfigKey("ktv.url.contact_us_web_url");

    ConfigKey commonPandoraConfigSwitch = new ConfigKey("ktv.common.pandora.pandora_config_switch");

    /**
     * The ms in the string is part of the key text.
     */
    ConfigKey commonMigrateDelayTimeMs = new ConfigKey("ktv.common.migrate_delay_time_ms");

    /**
     * The five location keys split into one ip_city_info key and four under ktv.location.switch.
     */
    ConfigKey locationIpCityInfo = new ConfigKey("ktv.location.ip_city_info");
    ConfigKey locationSwitchCityInfo = new ConfigKey("ktv.location.switch.city_info");
    ConfigKey locationSwitchUseCityInfo = new ConfigKey("ktv.location.switch.use_city_info");
    ConfigKey locationSwitchIpCity = new ConfigKey("ktv.location.switch.ip_city");
    ConfigKey locationSwitchDefaultLocation = new ConfigKey("ktv.location.switch.default_location");
    ConfigKey initInterestInfo = new ConfigKey("ktv.init.interest_info");
    ConfigKey commonVideoFileUrl = new ConfigKey("ktv.common.video.file_url");
    ConfigKey opusGetOpusStatus = new ConfigKey("ktv.opus.get_opus_status");
    /** Days between two checks for a new app version. */
    ConfigKey KTV_VER_CHECK_INTERVAL = new ConfigKey("ktv.common.ver_check_interval");

    /**
     * The opus url keys from here on use names ending in Url, unlike most keys above.
     */
    ConfigKey checkOpusUrl = new ConfigKey("ktv.opus.url.check_opus");
    ConfigKey feedStatusUrl = new ConfigKey("ktv.opus.url.feed_status");
    ConfigKey opusIdQueryUrl = new ConfigKey("ktv.opus.url.opus_id_query");
    ConfigKey videoInfoUrl = new ConfigKey("ktv.opus.url.video_info");
    ConfigKey videoMhpackUrl = new ConfigKey("ktv.opus.url.video_mhpack");
    ConfigKey videoStatusUrl = new ConfigKey("ktv.opus.url.video_status");
    /**
     * The last two keys use upper-case names, with strings in the common and player groups.
     */
    ConfigKey STRING_CONFIG = new ConfigKey("ktv.common.url.string_config");
    ConfigKey USER_LEVEL_INFO = new ConfigKey("ktv.player.url.user_level_info");
}
