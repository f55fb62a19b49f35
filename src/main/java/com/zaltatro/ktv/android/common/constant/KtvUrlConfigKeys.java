/*
 * Declares the configuration keys used across the KTV client, each a public static final ConfigKey
 * built from one dotted key string when the class initializes. Most strings follow a
 * module-then-url-then-name pattern, but a sizeable minority carry switch, param, static or other
 * segments, or use other root prefixes, so the string is the only reliable guide to what a key
 * names. There are no methods and no mutable state; the fields are independent constants, except
 * PLAYER_ALBUM_LIST, which reuses the instance held by photoUserAlbumListUrl.
 */
package com.zaltatro.ktv.android.common.constant;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;

/**
 * Implements ConfigKeys and adds only constants, no behaviour. A field's name and its key string
 * are independent: renaming a field keeps the same key string, while editing the literal changes
 * what the field stands for. The fields are static final and are initialized in declaration order,
 * which matters for the one field that is assigned from another rather than from a new ConfigKey.
 */
public class KtvUrlConfigKeys implements ConfigKeys {
    /**
     * The three lyric keys share the ktv.lyric.url prefix and differ only in their last segment.
     * Related lyric keys sit elsewhere: lyricReplyUrl, lyricChorusUrl under ktv.lyric.url, and
     * opusLrcUrl under ktv.opus.url, each with its own string.
     */
    public static final ConfigKey lyricDefaultUrl = new ConfigKey("ktv.lyric.url.default");
    public static final ConfigKey lyricSearchUrl = new ConfigKey("ktv.lyric.url.search");
    public static final ConfigKey lyricDownloadUrl = new ConfigKey("ktv.lyric.url.download");
    /**
     * accompanyTrackerUrl and TRACKER_CDN, declared just below, are separate keys with separate
     * strings (ktv.accompany.url.tracker and ktv.tracker.url.cdn), so one can change without
     * affecting the other.
     */
    public static final ConfigKey accompanyTrackerUrl = new ConfigKey("ktv.accompany.url.tracker");
    /** 作品等按 hash 取文件的 tracker (KTV 引擎经它取 hash 的地址) */
    public static final ConfigKey TRACKER_CDN = new ConfigKey("ktv.tracker.url.cdn");
    /** 1: a cached accompaniment of a PK or competition song is checked against its stored MD5. */
    public static final ConfigKey KTV_ACCOMPANY_MD5_CHECK = new ConfigKey("ktv.accompany.md5_check");
    /**
     * opusUploadDdxcUrl has a url segment, but opusMaxUploadSize on the next line does not
     * (ktv.opus.max_uploadsize), so it stands outside the endpoint naming pattern.
     */
    public static final ConfigKey opusUploadDdxcUrl = new ConfigKey("ktv.opus.url.upload_ddxc");
    public static final ConfigKey opusMaxUploadSize = new ConfigKey("ktv.opus.max_uploadsize");
    /**
     * The two initial-size keys are split by network class and use the ktv.param namespace rather
     * than a url segment. The string is mixed case (4GandWIFI) while the field says Wifi; the
     * literal, not the field name, is what the ConfigKey carries.
     */
    public static final ConfigKey uploadInitSize2Gand3G = new ConfigKey("ktv.param.2Gand3G.uploadInitSize");
    public static final ConfigKey uploadInitSize4GandWifi = new ConfigKey("ktv.param.4GandWIFI.uploadInitSize");
    /**
     * uploadCeilTime and uploadFloorTime form an upper/lower pair under ktv.param.upload; the
     * shown code gives no unit, so none should be assumed when reading their values.
     */
    public static final ConfigKey uploadCeilTime = new ConfigKey("ktv.param.upload.ceilTime");
    public static final ConfigKey uploadFloorTime = new ConfigKey("ktv.param.upload.floorTime");
    /**
     * accompanySearchV2Url is one of several search keys; accsongSearchV4Url further down is a
     * distinct key under the same ktv.accompany.url prefix, and choosing between them changes
     * which string is used.
     */
    public static final ConfigKey accompanySearchV2Url = new ConfigKey("ktv.accompany.url.searchv2");
    public static final ConfigKey accompanySearchTipsUrl = new ConfigKey("ktv.accompany.url.searchtips");
    /**
     * Despite the lyric prefix, this key's last segment is replyr, which is different from the
     * three lyric keys above; keep the literal exactly as written when referencing it.
     */
    public static final ConfigKey lyricReplyUrl = new ConfigKey("ktv.lyric.url.replyr");
    /**
     * From here the V2 suffix in a field name mirrors a v2 ending in the key string; the suffix is
     * part of the literal, so an unsuffixed key would be a different string.
     */
    public static final ConfigKey relationSearchPlayerV2Url = new ConfigKey("ktv.relation.url.searchplayerv2");
    public static final ConfigKey updatePlayerDetailV2Url = new ConfigKey("ktv.user.url.updateplayerdetailv2");
    /**
     * getPlayerDetailV2Url and getMyDetailV2Url differ only in the player/my part of the string,
     * giving separate keys for another user's detail and the caller's own.
     */
    public static final ConfigKey getPlayerDetailV2Url = new ConfigKey("ktv.user.url.getplayerdetailv2");
    public static final ConfigKey getMyDetailV2Url = new ConfigKey("ktv.user.url.getmydetailv2");
    /**
     * The photo group shares ktv.photo.url; add, delete, own list, other player list, album list
     * and report are each a separate key.
     */
    public static final ConfigKey photoAddV2Url = new ConfigKey("ktv.photo.url.addv2");
    public static final ConfigKey photoDeleteV2Url = new ConfigKey("ktv.photo.url.deletev2");
    public static final ConfigKey photoMyListV2Url = new ConfigKey("ktv.photo.url.mylistv2");
    public static final ConfigKey photoPlayerListV2Url = new ConfigKey("ktv.photo.url.playerlistv2");
    /**
     * PLAYER_ALBUM_LIST near the end is assigned this same instance, so both names carry
     * ktv.photo.url.get_user_albumList. This field must stay declared above that one: a
     * simple-name reference to a static field declared later is an illegal forward reference in
     * Java and would not compile.
     */
    public static final ConfigKey photoUserAlbumListUrl = new ConfigKey("ktv.photo.url.get_user_albumList");
    public static final ConfigKey photoReportV2Url = new ConfigKey("ktv.photo.url.reportv2");
    /**
     * The field is named for a zone, but its key lives under ktv.photo.url; the string, not the
     * name, is what distinguishes it.
     */
    public static final ConfigKey zoneSendRequestUrl = new ConfigKey("ktv.photo.url.send_request");/*请对方补充资料（如上传照片）*/
    public static final ConfigKey starAnchorInfoV2Url = new ConfigKey("ktv.star.url.getanchorinfov2");
    /**
     * opusMyInfoV2Url and opusInfoV04Url use different version styles in their strings (v2 versus
     * v04); the field name copies that style, so V04 is not V4.
     */
    public static final ConfigKey opusMyInfoV2Url = new ConfigKey("ktv.opus.url.myinfov2");
    public static final ConfigKey opusInfoV04Url = new ConfigKey("ktv.opus.url.get_opusinfo_v04");
    public static final ConfigKey otherPlayerOpusListV2Url = new ConfigKey("ktv.opus.url.otherplayeropuslistv2");
    public static final ConfigKey myOpusListV2Url = new ConfigKey("ktv.opus.url.myopuslistv2");
    /**
     * Keys under ktv.opus8 and ktv.opus are distinct namespaces; several features have keys in
     * both, such as sharing and chorus lists, so match the prefix when searching for a key.
     */
    public static final ConfigKey listenMyOpusListUrl = new ConfigKey("ktv.opus8.url.get_my_opuslist_for_listen");
    public static final ConfigKey opusCommentListJsonUrl = new ConfigKey("ktv.opus.url.commentlistv02json");
    /**
     * The forward count key (forwardcountv2) and opusForwardV2Url (forward_v2) differ in their
     * final segment, so they are two keys, not one.
     */
    public static final ConfigKey opusForwardCountV2Url = new ConfigKey("ktv.opus.url.forwardcountv2");
    /**
     * Five share keys coexist: sharev2 and share_v05 under ktv.opus.url, share_v3 and share_v4
     * under ktv.opus8.url, and share_opus_gift. Each is a separate string; bumping a version means
     * picking another field, not editing this one.
     */
    public static final ConfigKey opusShareV2Url = new ConfigKey("ktv.opus.url.sharev2");
    public static final ConfigKey shareOpusGiftUrl = new ConfigKey("ktv.opus8.url.share_opus_gift");
    public static final ConfigKey opusShareV3Url = new ConfigKey("ktv.opus8.url.share_v3");
    public static final ConfigKey opusShareV4Url = new ConfigKey("ktv.opus8.url.share_v4");
    public static final ConfigKey opusShareV05Url = new ConfigKey("ktv.opus.url.share_v05");
    /**
     * The praise keys form a set of add (praise_v2), remove (praise_del), list (praiselistv2) and
     * status (praisestatus.json); the status key ends in a .json segment, part of the literal.
     */
    public static final ConfigKey opusPraiseV2Url = new ConfigKey("ktv.opus.url.praise_v2");
    public static final ConfigKey opusPraiseDelUrl = new ConfigKey("ktv.opus.url.praise_del");
    public static final ConfigKey opusPraiseListV2Url = new ConfigKey("ktv.opus.url.praiselistv2");
    public static final ConfigKey opusPraiseStatusJsonUrl = new ConfigKey("ktv.opus.url.praisestatus.json");
    public static final ConfigKey opusForwardV2Url = new ConfigKey("ktv.opus.url.forward_v2");
    /**
     * chorusOpusListUrl sits under ktv.rank.url while the p2p variant on the next line sits under
     * ktv.opus8.url, so the two chorus list keys differ in module, not just name.
     */
    public static final ConfigKey chorusOpusListUrl = new ConfigKey("ktv.rank.url.get_chorus_opus_list");
    public static final ConfigKey p2pChorusOpusListUrl = new ConfigKey("ktv.opus8.url.get_p2p_chorus_opus_list");
    /**
     * The referral and new-opus list keys both end in v2 and share ktv.opus.url.
     */
    public static final ConfigKey opusReferralListV2Url = new ConfigKey("ktv.opus.url.referrallistv2");
    public static final ConfigKey opusNewListV2Url = new ConfigKey("ktv.opus.url.newopuslistv2");
    /**
     * The six city wealth keys combine three choices in their strings: list or not, cdn or not,
     * and v2 or not. For example cityWealthListCdnV2Url takes list, cdn and v2, giving
     * player_city_wealth_list_cdnv2; cityWealthCdnUrl takes only cdn, giving
     * player_city_wealth_cdn.
     */
    public static final ConfigKey cityWealthUrl = new ConfigKey("ktv.city.url.player_city_wealth");
    public static final ConfigKey cityWealthCdnUrl = new ConfigKey("ktv.city.url.player_city_wealth_cdn");
    public static final ConfigKey cityWealthListUrl = new ConfigKey("ktv.city.url.player_city_wealth_list");
    public static final ConfigKey cityWealthListV2Url = new ConfigKey("ktv.city.url.player_city_wealth_listv2");
    public static final ConfigKey cityWealthListCdnUrl = new ConfigKey("ktv.city.url.player_city_wealth_list_cdn");
    public static final ConfigKey cityWealthListCdnV2Url = new ConfigKey("ktv.city.url.player_city_wealth_list_cdnv2");
    /**
     * Under ktv.opus8.url like the share_v3 key; the record_listen_v2 ending carries its version
     * with an underscore, unlike the fused v2 endings under ktv.opus.url.
     */
    public static final ConfigKey listenRecordV2Url = new ConfigKey("ktv.opus8.url.record_listen_v2");
    public static final ConfigKey opusReportV2Url = new ConfigKey("ktv.opus.url.reportopusv2");
    /**
     * Ends with the segment 02, which is part of the key string, not a separate version field.
     */
    public static final ConfigKey lbsGiftListUrl = new ConfigKey("ktv.opus8.url.get_lbs_gift_list_02");
    /**
     * This key starts with local. instead of ktv., so it does not share the ktv namespace used by
     * most fields; playerSearchPlayerInfoUrl further down uses the same local. root.
     */
    public static final ConfigKey localOpusPraiseFocusUrl = new ConfigKey("local.opus.url.get.opus.praise.focus");
    /**
     * City gift opus and opus honor keys both live under ktv.rank.url with an lbs_ prefix in the
     * last segment.
     */
    public static final ConfigKey rankCityGiftOpusListUrl = new ConfigKey("ktv.rank.url.lbs_get_city_gift_opus_list");
    public static final ConfigKey lbsOpusHonorQueryUrl = new ConfigKey("ktv.rank.url.lbs_opus_honor_query");
    /**
     * opusAppendInfoUrl and opusAppendInfo2CdnUrl are different keys: the latter ends in
     * appendinfo2_cdn, so the 2 and the cdn suffix are both part of its string.
     */
    public static final ConfigKey opusAppendInfoUrl = new ConfigKey("ktv.opus.url.get_appendinfo");
    public static final ConfigKey threeHotOpusListUrl = new ConfigKey("ktv.opus.url.get_three_hot_opus_list");
    public static final ConfigKey opusAppendInfo2CdnUrl = new ConfigKey("ktv.opus.url.get_appendinfo2_cdn");
    /**
     * opusHotCdnUrl and opusHotUrl form a cdn/non-cdn pair that differs only by the _cdn suffix.
     */
    public static final ConfigKey opusHotCdnUrl = new ConfigKey("ktv.opus.url.get_opushot_cdn");
    public static final ConfigKey opusHotUrl = new ConfigKey("ktv.opus.url.get_opushot");
    public static final ConfigKey opusLrcUrl = new ConfigKey("ktv.opus.url.get_opuslrc");
    /**
     * friendEventListV2Url (eventlistv2) and friendEventListV02Url (event_list_v02) further down
     * are distinct strings under ktv.friend.url; friendEventListV3Url moves to ktv.event.url.
     * Picking the right field picks the right string.
     */
    public static final ConfigKey friendEventListV2Url = new ConfigKey("ktv.friend.url.eventlistv2");
    /**
     * playerForwardEventV2Url is under ktv.opus.url, while othersPlayerForwardEventUrl and the v02
     * variants further down are under ktv.event.url.
     */
    public static final ConfigKey playerForwardEventV2Url = new ConfigKey("ktv.opus.url.playerforwardeventv2");
    public static final ConfigKey othersPlayerForwardEventUrl = new ConfigKey("ktv.event.url.othersplayerforward");
    public static final ConfigKey starEventV2Url = new ConfigKey("ktv.star.url.eventv2");
    /**
     * The string ends in focuslistv02 with no separator, matching the V02 in the field name.
     */
    public static final ConfigKey friendFocusListV02Url = new ConfigKey("ktv.friend.url.focuslistv02");
    public static final ConfigKey myFocusListV2Url = new ConfigKey("ktv.friend.url.myfocuslistv2");
    public static final ConfigKey fansListV2Url = new ConfigKey("ktv.friend.url.fanslistv2");
    /**
     * The message keys share ktv.message.url; the system message key ends in sysv2json, a single
     * segment.
     */
    public static final ConfigKey messageDelMyV2Url = new ConfigKey("ktv.message.url.delmyv2");
    public static final ConfigKey messageMyV2Url = new ConfigKey("ktv.message.url.myv2");
    public static final ConfigKey messageSysV2JsonUrl = new ConfigKey("ktv.message.url.sysv2json");
    public static final ConfigKey messageSendV2Url = new ConfigKey("ktv.message.url.sendv2");
    public static final ConfigKey privateMessageChatUrl = new ConfigKey("ktv.private.url.message_chat");
    /**
     * Three singer lists under ktv.song.url differ only in their last segment: hotsingerv2,
     * allhotsingerv2 and allsingerv2. allHotSingerListV3Url further down is another, separate key.
     */
    public static final ConfigKey hotSingerV2Url = new ConfigKey("ktv.song.url.hotsingerv2");
    public static final ConfigKey allHotSingerV2Url = new ConfigKey("ktv.song.url.allhotsingerv2");
    public static final ConfigKey allSingerV2Url = new ConfigKey("ktv.song.url.allsingerv2");
    public static final ConfigKey keywordV2Url = new ConfigKey("ktv.song.url.keywordv2");
    public static final ConfigKey singerCdnV2Url = new ConfigKey("ktv.song.url.singer_cdn_v2");
    /**
     * songHashStatusUrl and the realtime keys below all sit under ktv.song.url and name hash or
     * status lookups by separate strings.
     */
    public static final ConfigKey songHashStatusUrl = new ConfigKey("ktv.song.url.get_song_hash_status");
    public static final ConfigKey songRecordV2Url = new ConfigKey("ktv.song.url.recordv2");
    public static final ConfigKey songTopV2Url = new ConfigKey("ktv.song.url.topv2");
    public static final ConfigKey themeCategoryV2Url = new ConfigKey("ktv.theme.url.categoryv2");
    public static final ConfigKey themeInfoV2Url = new ConfigKey("ktv.theme.url.infov2");
    public static final ConfigKey themeSongListV2Url = new ConfigKey("ktv.theme.url.songlistv2");
    /**
     * The realtime keys pair with newestHashRealtimeV2Url further down, which appends _v2 to the
     * same string as newestHashRealtimeUrl.
     */
    public static final ConfigKey songStatusRealtimeUrl = new ConfigKey("ktv.song.url.get_song_status_realtime");
    public static final ConfigKey newestHashRealtimeUrl = new ConfigKey("ktv.song.url.get_newest_hash_realtime");
    public static final ConfigKey genSongIdV2Url = new ConfigKey("ktv.song.url.gensongidv2");
    public static final ConfigKey themeSongRecordV2Url = new ConfigKey("ktv.theme.url.songrecordv2");
    public static final ConfigKey historyThemeV2Url = new ConfigKey("ktv.song.url.historythemev2");
    public static final ConfigKey songInfoV2Url = new ConfigKey("ktv.song.url.infov2");
    /**
     * Same ktv.song.url namespace as its neighbours; the key is a single lowercase segment.
     */
    public static final ConfigKey newHundredUrl =new ConfigKey("ktv.song.url.newhundred");
    public static final ConfigKey songVideoUrl = new ConfigKey("ktv.song.url.get_song_video");
    public static final ConfigKey screenMirrorUrl=new ConfigKey("ktv.song.url.get_screen_mirror");
    /**
     * The gift list and free-gift query keys share ktv.gift.url, while the balance key uses
     * ktv.kcoin.url; the split is in the strings themselves.
     */
    public static final ConfigKey giftListUrl = new ConfigKey("ktv.gift.url.giftlist");
    public static final ConfigKey freeGiftQueryUrl = new ConfigKey("ktv.gift.url.freegiftquery");
    public static final ConfigKey kcoinBalanceUrl = new ConfigKey("ktv.kcoin.url.getbalance");
    /**
     * sendGiftUrl is one of several send-gift keys: sendGiftV2Url, liveSendGiftUrl and
     * KROOM_GIFT_SEND sit under ktv.gift.url, ktv.liveroom.url and ktv.kroom.url respectively,
     * each its own string.
     */
    public static final ConfigKey sendGiftUrl = new ConfigKey("ktv.gift.url.sendgift");

    /**
     * The three free kcoin keys differ by suffix: getfree, getfreecdnv2 and getfreev2. The
     * update-check key between them belongs to ktv.version.url.
     */
    public static final ConfigKey kcoinGetFreeUrl = new ConfigKey("ktv.kcoin.url.getfree");
    public static final ConfigKey checkUpdateUrl = new ConfigKey("ktv.version.url.checkupdate");
    public static final ConfigKey kcoinGetFreeCdnV2Url = new ConfigKey("ktv.kcoin.url.getfreecdnv2");
    public static final ConfigKey kcoinGetFreeV2Url = new ConfigKey("ktv.kcoin.url.getfreev2");
    /**
     * The gift list keys below come in cdn pairs: each Cdn field appends cdn to the otherwise
     * identical last segment, e.g. topplayerlist and topplayerlistcdn.
     */
    public static final ConfigKey giftWarehouseListUrl = new ConfigKey("ktv.gift.url.warehouse_list");
    public static final ConfigKey giftTopPlayerListUrl = new ConfigKey("ktv.gift.url.topplayerlist");
    public static final ConfigKey giftTopPlayerListCdnUrl = new ConfigKey("ktv.gift.url.topplayerlistcdn");
    public static final ConfigKey giftFansDevoteListUrl = new ConfigKey("ktv.gift.url.fansdevotelist");
    public static final ConfigKey giftFansDevoteListCdnUrl = new ConfigKey("ktv.gift.url.fansdevotelistcdn");
    public static final ConfigKey giftPlayerSendListUrl = new ConfigKey("ktv.gift.url.playersendlist");
    public static final ConfigKey giftPlayerSendListCdnUrl = new ConfigKey("ktv.gift.url.playersendlistcdn");
    /**
     * inviteOpusUrl sits under ktv.user.url while inviteOpusLotteryUrl sits under ktv.invite.url;
     * the invite feature's keys are spread across both modules.
     */
    public static final ConfigKey inviteOpusUrl = new ConfigKey("ktv.user.url.inviteopus");
    public static final ConfigKey inviteOpusLotteryUrl = new ConfigKey("ktv.invite.url.opus_lottery");
    public static final ConfigKey playerInviteInfoUrl = new ConfigKey("ktv.user.url.getplayerinviteinfo");
    /**
     * The add, delete, list, list-cdn and check song keys share ktv.user.url.
     */
    public static final ConfigKey addSongUrl = new ConfigKey("ktv.user.url.addsong");
    public static final ConfigKey deleteSongUrl = new ConfigKey("ktv.user.url.deletesong");
    public static final ConfigKey songListUrl = new ConfigKey("ktv.user.url.songlist");
    public static final ConfigKey songListCdnUrl = new ConfigKey("ktv.user.url.songlistcdn");
    public static final ConfigKey checkSongUrl = new ConfigKey("ktv.user.url.checksong");
    /**
     * From here most invite keys use ktv.invite.url, one key per action: type, setting, message,
     * reject, accept, appeal and record.
     */
    public static final ConfigKey inviteTypeUrl = new ConfigKey("ktv.invite.url.type");
    public static final ConfigKey inviteSettingUrl = new ConfigKey("ktv.invite.url.setting");
    public static final ConfigKey inviteMessageUrl = new ConfigKey("ktv.invite.url.message");
    public static final ConfigKey inviteMessageDelUrl = new ConfigKey("ktv.invite.url.message_del");
    public static final ConfigKey inviteRejectUrl = new ConfigKey("ktv.invite.url.reject");
    public static final ConfigKey inviteAcceptUrl = new ConfigKey("ktv.invite.url.accept");
    public static final ConfigKey inviteAppealUrl = new ConfigKey("ktv.invite.url.appeal");
    public static final ConfigKey inviteRecordUrl = new ConfigKey("ktv.invite.url.record");
    /**
     * Achievement list and achievement each have a cdn twin that appends _cdn to the string.
     */
    public static final ConfigKey inviteAchievementListUrl = new ConfigKey("ktv.invite.url.achievement_list");
    public static final ConfigKey inviteAchievementListCdnUrl = new ConfigKey("ktv.invite.url.achievement_list_cdn");
    public static final ConfigKey inviteAchievementUrl = new ConfigKey("ktv.invite.url.achievement");
    public static final ConfigKey inviteAchievementCdnUrl = new ConfigKey("ktv.invite.url.achievement_cdn");
    public static final ConfigKey inviteOpusInfoCdnUrl = new ConfigKey("ktv.invite.url.opus_info_cdn");
    public static final ConfigKey inviteCheckUrl = new ConfigKey("ktv.invite.url.check");
    /**
     * This key has no url segment: its string is ktv.whole.invite.song.list, separated by dots
     * throughout.
     */
    public static final ConfigKey wholeInviteSongListUrl = new ConfigKey("ktv.whole.invite.song.list");
    /**
     * Keys with a get_ prefix in the last segment, like these two, keep that prefix in the string
     * even though the field name drops it.
     */
    public static final ConfigKey inviteLbsPlayerListUrl = new ConfigKey("ktv.invite.url.get_lbs_player_list");
    public static final ConfigKey inviteOpusStatusUrl = new ConfigKey("ktv.invite.url.get_invite_opus_status");
    public static final ConfigKey inviteCreditUrl = new ConfigKey("ktv.invite.url.credit");
    public static final ConfigKey inviteToWhomUrl = new ConfigKey("ktv.invite.url.to_whom");

    /**
     * Under ktv.player.url rather than ktv.invite.url, though declared among invite keys.
     */
    public static final ConfigKey playerSingSongListUrl = new ConfigKey("ktv.player.url.sing_song_list");
    public static final ConfigKey inviteOpusAllListUrl = new ConfigKey("ktv.invite.url.opus_all_list");
    /**
     * The cdn variant inserts cdn_ before opus_all_list rather than appending a suffix, so it
     * cannot be derived from inviteOpusAllListUrl by adding _cdn.
     */
    public static final ConfigKey inviteCdnOpusAllListUrl = new ConfigKey("ktv.invite.url.cdn_opus_all_list");
    /**
     * The string is kept exactly as written; the field name does not reproduce it letter for
     * letter.
     */
    public static final ConfigKey inviteExpiryStatusUrl = new ConfigKey("ktv.invite.url.expriy_status");

    /**
     * Player info keys come as plain, v2 and cdn_v2 variants under ktv.user.url, each a separate
     * string.
     */
    public static final ConfigKey playerAllInfoNumUrl = new ConfigKey("ktv.user.url.player_get_all_info_num");
    public static final ConfigKey playerAttachInfoUrl = new ConfigKey("ktv.user.url.player_get_attach_info");
    public static final ConfigKey playerAllInfoNumV2Url = new ConfigKey("ktv.user.url.player_get_all_info_num_v2");
    public static final ConfigKey playerAttachInfoV2Url = new ConfigKey("ktv.user.url.player_get_attach_info_v2");
    public static final ConfigKey playerAttachInfoCdnV2Url = new ConfigKey("ktv.user.url.player_get_attach_info_cdn_v2");

    /**
     * The recharge keys share ktv.recharge.url; one key per payment channel or query.
     */
    public static final ConfigKey rechargeByAlipayUrl = new ConfigKey("ktv.recharge.url.byalipay");
    public static final ConfigKey rechargeOrderStatusUrl = new ConfigKey("ktv.recharge.url.orderstatus");
    public static final ConfigKey rechargeChargeConfigUrl = new ConfigKey("ktv.recharge.url.chargeconfig");
    /**
     * chargeconfigcdn is the cdn twin of chargeconfig, differing only by the appended cdn.
     */
    public static final ConfigKey rechargeChargeConfigCdnUrl = new ConfigKey("ktv.recharge.url.chargeconfigcdn");
    public static final ConfigKey rechargeRecordUrl = new ConfigKey("ktv.recharge.url.record");
    public static final ConfigKey rechargeByUnionPayUrl = new ConfigKey("ktv.recharge.url.byunionpay");
    public static final ConfigKey rechargeByPhoneCardUrl = new ConfigKey("ktv.recharge.url.byphonecard");
    public static final ConfigKey rechargeWxAppUrl = new ConfigKey("ktv.recharge.url.wxapp");

    /**
     * The string uses a switch segment, not url, so it names a toggle key rather than following
     * the endpoint pattern.
     */
    public static final ConfigKey rechargeAgreementNotDefaultCheckedSwitch = new ConfigKey("ktv.recharge.switch.agreement_not_default_checked");/*是否打开“充值服务协议”默认不勾选*/

    /**
     * Chat keys share ktv.chat.url; inviteDetailUrl and inviteNewOpusInfoUrl are declared among
     * them but use invite strings.
     */
    public static final ConfigKey chatReportPrivateChatUrl = new ConfigKey("ktv.chat.url.report_private_chat");
    public static final ConfigKey chatAllMyMessageListUrl = new ConfigKey("ktv.chat.url.all_mymessage_list");
    public static final ConfigKey inviteDetailUrl = new ConfigKey("ktv.invite.url.detail");
    public static final ConfigKey chatDelGroupMessageListUrl = new ConfigKey("ktv.chat.url.del_group_message_list");
    public static final ConfigKey chatDelIdentMessageInfoUrl = new ConfigKey("ktv.chat.url.del_ident_message_info");
    public static final ConfigKey chatRankingMessageStateUrl = new ConfigKey("ktv.chat.url.ranking_message_state");
    public static final ConfigKey chatRankingMessageSettingUrl = new ConfigKey("ktv.chat.url.ranking_message_setting");
    /**
     * Unlike the other invite keys, this string has no url segment: ktv.invite.new.opus.info.
     */
    public static final ConfigKey inviteNewOpusInfoUrl = new ConfigKey("ktv.invite.new.opus.info");

    /**
     * The two achievement keys under ktv.player.url differ by the _history suffix; the top-three
     * city key is under ktv.rank.url.
     */
    public static final ConfigKey playerAchievementUrl = new ConfigKey("ktv.player.url.get_player_achievement");
    public static final ConfigKey playerAchievementHistoryUrl = new ConfigKey("ktv.player.url.get_player_achievement_history");
    public static final ConfigKey rankPlayerAchievementTopThreeCityUrl = new ConfigKey("ktv.rank.url.get_player_achievement_topthree_city");
    /**
     * singspace keys come as an other-player and own-player pair, differing by the my_ infix.
     */
    public static final ConfigKey singspacePlayerInfoUrl = new ConfigKey("ktv.singspace.url.get_playerinfo");
    public static final ConfigKey singspaceMyPlayerInfoUrl = new ConfigKey("ktv.singspace.url.get_my_playerinfo");

    /* 点歌 */
    public static final ConfigKey topHotSongIndexUrl = new ConfigKey("ktv.song.url.top_hot_song_index");/*点歌 顶部tab 热门歌曲*/
    /**
     * Carries v3 in its string; it is separate from the v2 singer keys declared near the top.
     */
    public static final ConfigKey allHotSingerListV3Url = new ConfigKey("ktv.song.url.all_hot_singer_list_v3");/*点歌 顶部tab 热门歌手*/
    /**
     * Unlike the song keys around it, this one is under ktv.opus.url.
     */
    public static final ConfigKey opusBannerListUrl = new ConfigKey("ktv.opus.url.get_banner_list");/*新版点歌 站外banner*/

    /**
     * Both new song index keys carry the same existing comment, but their strings differ by the
     * _v2 suffix, so they are two keys.
     */
    public static final ConfigKey newSongIndexUrl = new ConfigKey("ktv.song.url.new_song_index");/*点歌 顶部tab 新歌*/
    public static final ConfigKey newSongIndexV2Url = new ConfigKey("ktv.song.url.new_song_index_v2");/*点歌 顶部tab 新歌*/
    /**
     * The relevant chorus keys live under ktv.opus8.url; the cdn variant appends _cdn, and top,
     * cancel top and delete each have their own string.
     */
    public static final ConfigKey relevantChorusUrl = new ConfigKey("ktv.opus8.url.relevant_chorus");/*同名合唱*/
    public static final ConfigKey relevantChorusCdnUrl = new ConfigKey("ktv.opus8.url.relevant_chorus_cdn");/*同名合唱 分页接口*/
    public static final ConfigKey topRelevantChorusUrl = new ConfigKey("ktv.opus8.url.top_relevant_chorus");/*同名合唱置顶我的作品*/
    public static final ConfigKey cancelTopRelevantChorusUrl = new ConfigKey("ktv.opus8.url.cancel_top_relevant_chorus");/*同名合唱取消置顶*/
    public static final ConfigKey deleteMyChorusUrl = new ConfigKey("ktv.opus8.url.del_my_chorus");/*同名合唱删除我的作品*/
    /**
     * Chorus lyrics use ktv.lyric.url like the lyric keys at the top, not the opus8 namespace of
     * the other chorus keys.
     */
    public static final ConfigKey lyricChorusUrl = new ConfigKey("ktv.lyric.url.chorus");/*同名合唱拿歌词*/

    /**
     * The last segment keeps krcsegment as one word.
     */
    public static final ConfigKey krcSegmentDataUrl = new ConfigKey("ktv.song.url.get_krcsegment_data");/*获取高潮部分krc段的数据*/

    //合唱接口
    public static final ConfigKey friendsChorusOpusUrl = new ConfigKey("ktv_url_friends_chorus_opus");/*合唱，关注好友的作品*/
    /**
     * The chorus keys below mix namespaces: ktv.opus8.url, ktv.star.url, ktv.static.url,
     * ktv.opus.url and ktv.invite.url all appear.
     */
    public static final ConfigKey hotChorusUrl = new ConfigKey("ktv.opus8.url.hot_chorus");
    public static final ConfigKey starChorusSongListUrl = new ConfigKey("ktv.star.url.chorus_song_list");
    public static final ConfigKey chorusJoinMeOpusListUrl = new ConfigKey("ktv.opus8.url.get_chorus_joinme_opuslist");
    /**
     * chorusListUrl and myChorusListUrl differ by the my_ infix in the string.
     */
    public static final ConfigKey chorusListUrl = new ConfigKey("ktv.opus8.url.get_chorus_list"); //有作品的合唱(我的主页专用)
    public static final ConfigKey myChorusListUrl = new ConfigKey("ktv.opus8.url.get_my_chorus_list"); //我合唱的歌
    /**
     * Not the same key as deleteMyChorusUrl: this string ends in del_relevant_chorus, the other in
     * del_my_chorus.
     */
    public static final ConfigKey deleteRelevantChorusUrl = new ConfigKey("ktv.opus8.url.del_relevant_chorus"); //删除同名合唱
    /**
     * Uses the ktv.static.url namespace, which elsewhere holds page and rule keys.
     */
    public static final ConfigKey staticChorusUrl = new ConfigKey("ktv.static.url.chorus");
    public static final ConfigKey chorusCollectUrl = new ConfigKey("ktv.opus.url.choruscollect");
    public static final ConfigKey chorusJoinMeUnreadUrl = new ConfigKey("ktv.opus.url.get_chorus_joinme_unread");
    public static final ConfigKey inviteOpusChorusUrl = new ConfigKey("ktv.invite.url.invite_opus_chorus");
    /**
     * Separate from friendsChorusOpusUrl declared above, whose underscore-style string has no
     * dots; the literals differ.
     */
    public static final ConfigKey friendChorusOpusUrl = new ConfigKey("ktv.opus.url.freind_chorus_opus");

    /**
     * The pitch keys run song_pitch, song_pitch_v2, song_pitch_v3, with songPitchV4Url further
     * down; each version is its own string.
     */
    public static final ConfigKey songPitchUrl = new ConfigKey("ktv.song.url.song_pitch");/*根据曲库获取音准高亮*/
    public static final ConfigKey songPitchV2Url = new ConfigKey("ktv.song.url.song_pitch_v2");/*根据曲库获取音准高亮*/
    public static final ConfigKey songPitchV3Url = new ConfigKey("ktv.song.url.song_pitch_v3");/*根据曲库获取音准高亮*/
    /**
     * Although the existing comment speaks of a toggle, the string is in the ktv.song.url
     * namespace like an endpoint.
     */
    public static final ConfigKey pitchLrcOriginWarnUrl = new ConfigKey("ktv.song.url.pitch_lrc_origin_warn");/*录音提示开关*/
    /**
     * The song-like keys record, get and add share the song_like_ prefix under ktv.song.url.
     */
    public static final ConfigKey songLikeRecordUrl = new ConfigKey("ktv.song.url.song_like_record");/*记录喜欢/不喜欢歌曲*/
    public static final ConfigKey songLikeGetUrl = new ConfigKey("ktv.song.url.song_like_get");/*获取喜欢/不喜欢歌曲*/
    public static final ConfigKey songLikeAddUrl = new ConfigKey("ktv.song.url.song_like_add");/*增加喜欢歌曲*/
    /**
     * The following-sing keys differ by the _v02 suffix; both are under ktv.event.url.
     */
    public static final ConfigKey followingSingEventListUrl = new ConfigKey("ktv.event.url.following_sing_event_list"); /*关注的人唱歌事件列表*/
    public static final ConfigKey followingSingEventListV02Url = new ConfigKey("ktv.event.url.following_sing_event_list_v02"); /*关注的人唱歌事件列表v02*/
    /**
     * Named as a url key under ktv.song.url, although the existing comment describes a switch.
     */
    public static final ConfigKey scoreRankOddsSettingUrl = new ConfigKey("ktv.song.url.score_rank_odds_setting");/*获取欢唱榜开关*/
    public static final ConfigKey friendEventListV02Url = new ConfigKey("ktv.friend.url.event_list_v02");/*好友动态  v02*/

    /**
     * talkDetailUrl and talkDetailV2Url share one existing comment but differ by _v2 in the
     * string.
     */
    public static final ConfigKey talkDetailUrl = new ConfigKey("ktv.opus.url.get_talk_detail");/*话题作品列表*/
    public static final ConfigKey talkDetailV2Url = new ConfigKey("ktv.opus.url.get_talk_detail_v2");/*话题作品列表*/

    //广告banner图
    public static final ConfigKey adBannerUrl = new ConfigKey("ktv.ad.url.get_banner");
    /**
     * Ad keys share ktv.ad.url; adBannerUrl precedes these two.
     */
    public static final ConfigKey adAccompanyUrl = new ConfigKey("ktv.ad.url.get_accompany");
    public static final ConfigKey adMicrophoneUrl = new ConfigKey("ktv.ad.url.get_microphone_adv");

    /**
     * The p2p keys and hot list keys below all sit under ktv.opus8.url; all and month variants are
     * separate strings for each list.
     */
    public static final ConfigKey newListP2pUrl = new ConfigKey("ktv.opus8.url.get_new_list_p2p");/*最新作品 听歌页*/
    public static final ConfigKey hotOpusListP2pUrl = new ConfigKey("ktv.opus8.url.get_hot_opus_list_p2p");/*最热作品 听歌页*/
    public static final ConfigKey shareOpusMessageUrl = new ConfigKey("ktv.opus8.url.share_opus_message");/*分享作品给好友*/
    public static final ConfigKey hotOpusAllListUrl = new ConfigKey("ktv.opus8.url.get_hot_opus_all_list");/*作品热门总榜*/
    public static final ConfigKey hotOpusMonthListUrl = new ConfigKey("ktv.opus8.url.get_hot_opus_month_list");/*作品热门月榜*/
    public static final ConfigKey hotP2pOpusAllListUrl = new ConfigKey("ktv.opus8.url.get_hot_p2p_opus_all_list");/*点唱作品热门总榜*/
    public static final ConfigKey hotP2pOpusMonthListUrl = new ConfigKey("ktv.opus8.url.get_hot_p2p_opus_month_list");/*点唱作品热门月榜*/
    /**
     * rank_explain has no comment of its own; its key sits in the same opus8 namespace.
     */
    public static final ConfigKey rankExplainUrl = new ConfigKey("ktv.opus8.url.rank_explain");
    //pk接口
    public static final ConfigKey competitionInfoUrl = new ConfigKey("ktv.competition.url.get_competition_info");/*选手获取擂台信息*/
    /**
     * Competition keys share ktv.competition.url; each action has one key.
     */
    public static final ConfigKey competitionToJudgeUrl = new ConfigKey("ktv.competition.url.to_judge");/*选手选择进入评论*/
    public static final ConfigKey competitionJudgeSelectUrl = new ConfigKey("ktv.competition.url.judge_select");/*裁判选择作品*/
    public static final ConfigKey competitorInfoUrl = new ConfigKey("ktv.competition.url.get_competitor_info");/*获取选手资料*/
    public static final ConfigKey competitionBannerListUrl = new ConfigKey("ktv.competition.url.get_banner_list");/*获取pk页面的banner图*/

    public static final ConfigKey judgeInfoUrl = new ConfigKey("ktv.competition.url.get_judge_info");/*获取裁判资料*/
    /**
     * These three keys name pages rather than data calls according to their existing comments, yet
     * their strings follow the same ktv.competition.url pattern.
     */
    public static final ConfigKey judgeResultRuleUrl = new ConfigKey("ktv.competition.url.judge_result_rule");/*评审结果规则页(网页, 由配置下发)*/
    public static final ConfigKey matchLevelDescriptionUrl = new ConfigKey("ktv.competition.url.match_level_description");/*PK赛等级说明页(网页, 由配置下发)*/
    public static final ConfigKey judgeHonorUrl = new ConfigKey("ktv.competition.url.judge_honor");/*评委勋章荣誉页(网页, 由配置下发)*/
    /**
     * Declared among competition keys but its string is under ktv.liveroom.url.
     */
    public static final ConfigKey wallPaperListUrl = new ConfigKey("ktv.liveroom.url.get_wall_paper_list");/*获取背景图列表*/
    public static final ConfigKey competitorStateUrl = new ConfigKey("ktv.competition.url.get_competitor_state");/*获取是否是选手*/
    public static final ConfigKey judgeListUrl = new ConfigKey("ktv.competition.url.get_judge_list");/*获取裁判列表*/
    public static final ConfigKey myCompetitionListUrl = new ConfigKey("ktv.competition.url.get_my_competition_list");/*获取个人比赛资料*/
    public static final ConfigKey dayMvpListUrl = new ConfigKey("ktv.competition.url.get_day_mvp_list");/*获取日mvp榜单*/
    public static final ConfigKey playerMonthMvpListUrl = new ConfigKey("ktv.competition.url.get_player_month_mvp_list");/*月选手榜*/
    /**
     * Also under ktv.liveroom.url despite being among competition keys.
     */
    public static final ConfigKey slideRoomListUrl = new ConfigKey("ktv.liveroom.url.get_slide_room_list");/*获取可滑动直播间列表*/

    /**
     * Under ktv.static.url, the namespace used for rule and page keys.
     */
    public static final ConfigKey gameRuleUrl = new ConfigKey("ktv.static.url.game_rule");/*获取规则*/
    /**
     * get_judge_redpoint is one segment; redpoint keeps no separator.
     */
    public static final ConfigKey judgeRedpointUrl = new ConfigKey("ktv.competition.url.get_judge_redpoint");/*获取裁判小铃铛*/

    //关注粉丝数,关注状态接口
    public static final ConfigKey playerRelationsUrl = new ConfigKey("ktv.user.url.get_player_relations");/*个人中心关注粉丝返回接口*/

    /**
     * pkRankUrl and historyRankUrl are both under ktv.competition.url and end in get_pk_rank and
     * get_history_rank.
     */
    public static final ConfigKey pkRankUrl = new ConfigKey("ktv.competition.url.get_pk_rank");/*pk獲取评委得分统计接口*/
    public static final ConfigKey historyRankUrl = new ConfigKey("ktv.competition.url.get_history_rank");

    //pk获取大礼物列表接口
    public static final ConfigKey bigGiftListUrl = new ConfigKey("ktv.gift.url.big_gift_list");
    /**
     * bigGiftListV2Url appends _v2 to the string of bigGiftListUrl declared just above.
     */
    public static final ConfigKey bigGiftListV2Url = new ConfigKey("ktv.gift.url.big_gift_list_v2");/*获取首页赠送大礼物接口*/

    /**
     * Rule keys under ktv.static.kgrule end in Key rather than Url and have no url segment;
     * mingXingRuleKey and duanWeiRuleKey follow the same pattern.
     */
    public static final ConfigKey fuHaoRuleKey = new ConfigKey("ktv.static.kgrule.fu_hao");/*获取KG规则*/
    /**
     * The v02 suffix is part of the last segment, get_pk_match_detail_v02.
     */
    public static final ConfigKey pkMatchDetailV02Url = new ConfigKey("ktv.competition.url.get_pk_match_detail_v02");/*获取pk比赛的详情*/
    public static final ConfigKey mingXingRuleKey = new ConfigKey("ktv.static.kgrule.ming_xing");/*获取常驻歌手规则*/
    /**
     * dayMvpRecommendListUrl has v2 and v3 successors further down, each a distinct string.
     */
    public static final ConfigKey dayMvpRecommendListUrl = new ConfigKey("ktv.competition.url.get_day_mvp_recommend_list");/*获取选手今日推荐*/
    /**
     * songMenuUrl and songMenuV02ZipUrl further down are different strings; the latter adds
     * _v02_zip.
     */
    public static final ConfigKey songMenuUrl = new ConfigKey("ktv.competition.url.get_song_menu");/*获取选歌菜单*/
    public static final ConfigKey playerCompMedalHistoryUrl = new ConfigKey("ktv.player.url.get_player_comp_medal_history");/*选手获取比赛数据与奖牌信息*/
    /**
     * Another ktv.static.url key, like gameRuleUrl.
     */
    public static final ConfigKey cmtRuleUrl = new ConfigKey("ktv.static.url.cmt_rule");/*获取歌手赛规则说明*/
    public static final ConfigKey masksUrl = new ConfigKey("ktv.competition.url.get_masks");/*ktv获取面具返回接口*/
    public static final ConfigKey thankForJudgeUrl = new ConfigKey("ktv.competition.url.thank_for_judge");/*选手回复评论接口*/

    /**
     * opusStatusV2Url is under ktv.opus.url while requestSongUrl and manageMicUrl move to
     * ktv.kroom.url.
     */
    public static final ConfigKey opusStatusV2Url = new ConfigKey("ktv.opus.url.opusstatusv2");
    public static final ConfigKey requestSongUrl = new ConfigKey("ktv.kroom.url.request_song");/*点唱UGC*/
    public static final ConfigKey manageMicUrl = new ConfigKey("ktv.kroom.url.manage_mic");/*UGC用户管理麦的状态*/
    /**
     * Favorites use ktv.opus8.url; the search keys after it return to ktv.opus.url.
     */
    public static final ConfigKey favoriteListUrl = new ConfigKey("ktv.opus8.url.get_favorite_list");/*收藏夹*/
    public static final ConfigKey searchOpusRecUrl = new ConfigKey("ktv.opus.url.search_opus_rec");/*综合搜索获得推荐列表*/
    public static final ConfigKey searchOpusUrl = new ConfigKey("ktv.opus.url.search_opus");/*搜作品（合唱作品）*/
    /**
     * Phone contact keys share ktv.friend.url, one per action: block, import, get status, update
     * status and dialog report.
     */
    public static final ConfigKey blockPhoneContactUrl = new ConfigKey("ktv.friend.url.block_phone_contact");/*设置开关联系人*/
    public static final ConfigKey importPhoneContactsUrl = new ConfigKey("ktv.friend.url.import_phone_contacts");/*上传通讯录列表*/
    public static final ConfigKey phoneContactsStatusUrl = new ConfigKey("ktv.friend.url.get_phone_contacts_status");/*获取手机通讯录关联状态*/
    public static final ConfigKey updatePhoneContactsStatusUrl = new ConfigKey("ktv.friend.url.update_phone_contacts_status");/*修改手机通讯录关联状态*/
    public static final ConfigKey reportVisitContactDialogUrl = new ConfigKey("ktv.friend.url.report_visit_contact_dialog");/*看过通讯录授权弹窗*/
    /**
     * The K-bean count key is under ktv.rank.url, not ktv.recharge.url, although it sits among
     * recharge keys.
     */
    public static final ConfigKey userKdouUrl = new ConfigKey("ktv.rank.url.get_user_kdou");/*用户K豆数量*/
    /**
     * This string has no url segment: ktv.recharge.withdraw.agreement.
     */
    public static final ConfigKey withdrawAgreementUrl = new ConfigKey("ktv.recharge.withdraw.agreement");/*提现协议*/
    public static final ConfigKey agreementProtocolUrl = new ConfigKey("ktv.recharge.url.agreement_protocol");/*充值协议*/
    /**
     * Like the K-bean key, safeStepUrl uses ktv.rank.url though it belongs to the withdraw flow.
     */
    public static final ConfigKey safeStepUrl = new ConfigKey("ktv.rank.url.safe_step");/*判断用户处于提现哪一步*/
    /**
     * The literal is kept as written; the field name saveByMobileUrl does not spell it the same
     * way.
     */
    public static final ConfigKey saveByMobileUrl = new ConfigKey("ktv.recharge.url.save_by_moblie");/*无K币帐户，保存手机号*/
    public static final ConfigKey changeByMobileUrl = new ConfigKey("ktv.recharge.url.change_by_mobile");/*有K币帐户，提交手机号修改*/
    /**
     * saveByMobileUrl, changeByMobileUrl and saveMobilePhoneUrl are three different strings for
     * saving or changing a phone number, distinguished by account state in their existing
     * comments.
     */
    public static final ConfigKey saveMobilePhoneUrl = new ConfigKey("ktv.recharge.url.save_mobilephone");/*有K币帐户，保存手机号*/
    public static final ConfigKey validMobileUrl = new ConfigKey("ktv.recharge.url.valid_mobile");/*验证手机号码*/
    /**
     * savePwdUrl, changePwdUrl, retrievePwdUrl and validPwdUrl further down each name a separate
     * payment-password key.
     */
    public static final ConfigKey savePwdUrl = new ConfigKey("ktv.recharge.url.save_pwd");/*保存支付密码*/
    public static final ConfigKey changePwdUrl = new ConfigKey("ktv.recharge.url.change_pwd");/*修改支付密码*/
    public static final ConfigKey zmxyGenerateSignUrl = new ConfigKey("ktv.recharge.url.zmxy_generate_sign");/*芝麻信用提现的sign*/
    public static final ConfigKey withdrawUnbundlingAlipayValidUrl = new ConfigKey("ktv.recharge.url.withdraw_unbundling_alipay_valid");/*提现解绑支付宝验证*/
    public static final ConfigKey changeKcoinNowUrl = new ConfigKey("ktv.recharge.url.change_kcoin_now");/*一键转K币信息*/
    public static final ConfigKey withdrawNowUrl = new ConfigKey("ktv.recharge.url.withdraw_now");/*一键提现*/
    public static final ConfigKey kcoinDetailUrl = new ConfigKey("ktv.recharge.url.kcoin_detail");/*K币明细*/
    public static final ConfigKey withdrawDetailPageUrl = new ConfigKey("ktv.recharge.url.withdraw_detail_page");/*提现明细页接口*/
    /**
     * The list keys here move back to ktv.rank.url, with a get_ prefix in their last segments.
     */
    public static final ConfigKey knumListUrl = new ConfigKey("ktv.rank.url.get_knum_list");/*K币明细表*/
    public static final ConfigKey userExchangeListUrl = new ConfigKey("ktv.rank.url.get_user_exchange_list");/*用户K币变动明细*/
    public static final ConfigKey userWithdrawListUrl = new ConfigKey("ktv.rank.url.get_user_withdraw_list");/*用户收益明细*/
    /**
     * changeToKcoinUrl and changeKcoinNowUrl are different strings: change_to_kcoin and
     * change_kcoin_now.
     */
    public static final ConfigKey changeToKcoinUrl = new ConfigKey("ktv.recharge.url.change_to_kcoin");/*转K币提交*/
    public static final ConfigKey validWithdrawUrl = new ConfigKey("ktv.recharge.url.valid_withdraw");/*验证提现接口*/
    public static final ConfigKey fansContributionListUrl = new ConfigKey("ktv.rank.url.get_fans_contribution_list");/*获取粉丝打赏列表*/
    public static final ConfigKey hikeAlipayPageUrl = new ConfigKey("ktv.recharge.url.hike_alipay_page");/*抬头支付宝页面*/
    public static final ConfigKey returnAlipayInfoUrl = new ConfigKey("ktv.recharge.url.return_alipay_info");/*返回支付宝信息*/
    public static final ConfigKey retrievePwdUrl = new ConfigKey("ktv.recharge.url.retrieve_pwd");/*找回支付密码*/
    public static final ConfigKey validMobileOkUrl = new ConfigKey("ktv.recharge.url.valid_mobile_ok");/*检测验证码成功*/
    public static final ConfigKey withdrawalRuleUrl = new ConfigKey("ktv.recharge.url.withdrawal_rule");/*提现规则*/
    /**
     * withdrawBindingBankCardV2Url further down appends _v2 to this string.
     */
    public static final ConfigKey withdrawBindingBankCardUrl = new ConfigKey("ktv.recharge.url.withdraw_binding_bank_card");/*绑定银行卡*/
    /**
     * Kept exactly as spelled in the literal, which differs from the field name's wording.
     */
    public static final ConfigKey withdrawUnbindingBankCardUrl = new ConfigKey("ktv.recharge.url.withdraw_unbindling_bank_card");/*解绑银行卡*/
    public static final ConfigKey withdrawBankCardListUrl = new ConfigKey("ktv.recharge.url.get_withdraw_bank_card_list");/*获取银行卡列表*/
    public static final ConfigKey withdrawCityOpusListUrl = new ConfigKey("ktv.recharge.url.withdraw_get_city_opus_list");/*获取同城K歌列表*/
    public static final ConfigKey withdrawKdChangeRecordUrl = new ConfigKey("ktv.recharge.url.withdraw_get_kd_change_record");/*获取K豆转化记录*/
    public static final ConfigKey withdrawCheckRecipientNonageRefundUrl = new ConfigKey("ktv.recharge.url.withdraw_check_recipient_nonage_refund");/*询问未成年收礼人是否退款*/
    /**
     * The recipient and underage refund keys are two separate strings under ktv.recharge.url.
     */
    public static final ConfigKey withdrawAskUnderageRefundUrl = new ConfigKey("ktv.recharge.url.withdraw_ask_underage_refund");/*未成年提现，询问家长是否退款*/

    //赠送礼物，获取礼物列表
    public static final ConfigKey sendGiftV2Url = new ConfigKey("ktv.gift.url.send_gift_v2");/*赠送礼物,支持多个人接收*/
    /**
     * giftListV2Url is ktv.gift.url.list_v2, a different string from giftListUrl (giftlist) and
     * giftListKroomUrl (under ktv.kroom.url).
     */
    public static final ConfigKey giftListV2Url = new ConfigKey("ktv.gift.url.list_v2");/*点歌独有的获取礼物列表接口*/
    /**
     * single_devote_list is distinct from fansdevotelist under the same ktv.gift.url prefix.
     */
    public static final ConfigKey singleDevoteListUrl = new ConfigKey("ktv.gift.url.single_devote_list");/*单曲榜*/

    /**
     * Under ktv.rank.url, like several keys that are not ranking lists.
     */
    public static final ConfigKey personalizedRecommendationUrl = new ConfigKey("ktv.rank.url.personalized_recommendation");//个人专属推荐酷狗号信息

    /**
     * The v02 suffix is inside the last segment, get_pking_info_v02.
     */
    public static final ConfigKey pkingInfoV02Url = new ConfigKey("ktv.competition.url.get_pking_info_v02");//pk比赛中的信息
    public static final ConfigKey opusCompetitionInfoUrl = new ConfigKey("ktv.competition.url.get_opus_competition_info");//查询作品参与过的比赛信息
    /**
     * dayJudgeSummaryCdnUrl and dayJudgeSummaryUrl form a cdn pair differing only by _cdn.
     */
    public static final ConfigKey dayJudgeSummaryCdnUrl = new ConfigKey("ktv.competition.url.get_day_judge_summary_cdn");
    public static final ConfigKey dayJudgeDetailUrl = new ConfigKey("ktv.competition.url.get_day_judge_detail");//每日赛的评委评分
    public static final ConfigKey dayJudgeSummaryUrl = new ConfigKey("ktv.competition.url.get_day_judge_summary");//每日赛各个评委的评分汇总
    public static final ConfigKey failOpusPlayUrl = new ConfigKey("ktv.competition.url.fail_opus_play");//请求失败作品的歌曲播放
    public static final ConfigKey startPkRemindStatusUrl = new ConfigKey("ktv.competition.url.get_start_pk_remind_status");//是否开启设置提醒开始标记

    /**
     * The kcard keys under ktv.competition.url: list summary, unpack to warehouse and list
     * releasable.
     */
    public static final ConfigKey kcardSummaryListUrl = new ConfigKey("ktv.competition.url.list_kcard_summary");//获取K卡解卡信息
    public static final ConfigKey unpuckKcardToGiftWarehouseUrl = new ConfigKey("ktv.competition.url.unpuck_kcard_to_gift_warehouse");//提交解卡信息
    public static final ConfigKey releasableKcardListUrl = new ConfigKey("ktv.competition.url.list_releasable_kcard");//获取可以解卡的粉丝列表

    /**
     * Competition key for player votes; the two event keys after it return to ktv.event.url.
     */
    public static final ConfigKey playerVoteSummaryUrl = new ConfigKey("ktv.competition.url.get_player_vote_summary");//获取选手投票
    public static final ConfigKey playerForwardEventV02Url = new ConfigKey("ktv.event.url.player_forward_event_v02");/*个人空间动态  v02*/
    public static final ConfigKey othersPlayerForwardEventV02Url = new ConfigKey("ktv.event.url.others_player_forward_event_v02");/*他人空间动态  v02*/
    /**
     * Under ktv.static.url, alongside other page keys.
     */
    public static final ConfigKey oppoPermissionsUrl = new ConfigKey("ktv.static.url.oppo_permissions"); //oppo權限申請說明
    public static final ConfigKey ktvHotSearchUrl = new ConfigKey("ktv.song.url.get_ktv_hot_search"); //点歌首页新搜索上方的热点搜索
    /**
     * Uses a switch segment, not url, under ktv.common.
     */
    public static final ConfigKey accCheck2Switch = new ConfigKey("ktv.common.switch.acc_check2"); //是否开启伴奏检测
    //图片
    public static final ConfigKey ucenterGetPhotosUrl = new ConfigKey("listen.ucenter.url.get_photos"); //获取我的图片列表
    /**
     * This and ucenterGetPhotosUrl use the listen. root instead of ktv., outside the ktv
     * namespace.
     */
    public static final ConfigKey ucenterDelPhotosUrl = new ConfigKey("listen.ucenter.url.del_photos"); //删除图片

    /**
     * intop1w is one segment under ktv.song.url.
     */
    public static final ConfigKey intop1wUrl = new ConfigKey("ktv.song.url.intop1w"); /*是否在top1w中*/
    public static final ConfigKey feedBackUrl = new ConfigKey("ktv.song.url.feed_back"); /*歌曲反馈*/
    /**
     * The three classify keys share ktv.accompany.url and differ by their suffix: classify,
     * classify_list and classify_info.
     */
    public static final ConfigKey accompanyClassifyUrl = new ConfigKey("ktv.accompany.url.classify"); /*分类音乐*/
    public static final ConfigKey accompanyClassifyListUrl = new ConfigKey("ktv.accompany.url.classify_list"); /*分类音乐列表*/
    public static final ConfigKey accompanyClassifyInfoUrl = new ConfigKey("ktv.accompany.url.classify_info"); /*分类音乐歌曲列表*/


    /**
     * friendEventListV3Url lives under ktv.event.url, not ktv.friend.url like the V2 and V02 keys,
     * so the module changes with the version.
     */
    public static final ConfigKey friendEventListV3Url = new ConfigKey("ktv.event.url.friend_event_list_v3"); /*关注的人唱歌事件列表*/
    public static final ConfigKey friendListV04Url = new ConfigKey("ktv.event.url.friend_list_v04"); /*亲友列表*/

    /**
     * The live room keys share ktv.liveroom.url; each action has its own string.
     */
    public static final ConfigKey getPushStreamUrl = new ConfigKey("ktv.liveroom.url.get_push_stream"); /*直播请求推流地址接口*/
    /**
     * getmultiktvstreamaddr is one segment with no separators.
     */
    public static final ConfigKey multiKtvStreamAddrUrl = new ConfigKey("ktv.liveroom.url.getmultiktvstreamaddr"); /*获取主播多人连唱房流地址*/
    public static final ConfigKey roomInfoListV2Url = new ConfigKey("ktv.liveroom.url.get_roominfo_list_v2"); /*获取房间列表*/
    public static final ConfigKey anchorOffRoomUrl = new ConfigKey("ktv.liveroom.url.anchor_off_room"); /*主播下播接口*/
    public static final ConfigKey roomViewersUrl = new ConfigKey("ktv.liveroom.url.get_room_viewers"); /*获取房间观众列表*/
    public static final ConfigKey roomInfoUrl = new ConfigKey("ktv.liveroom.url.get_roominfo"); /*获取房间信息*/
    /**
     * enterRoomV2Url carries _v2; enterMyRoomUrl further down is a separate key.
     */
    public static final ConfigKey enterRoomV2Url = new ConfigKey("ktv.liveroom.url.enter_room_v2"); /*进入房间接口*/
    public static final ConfigKey banPlayerUrl = new ConfigKey("ktv.liveroom.url.ban_player"); /*主播踢人或封禁*/
    public static final ConfigKey createLiveroomUrl = new ConfigKey("ktv.liveroom.url.create_liveroom"); /*创建房间*/

    /**
     * Get and set demand list keys differ only by their get_ and set_ prefixes.
     */
    public static final ConfigKey songDemandListUrl = new ConfigKey("ktv.liveroom.url.get_song_demand_list"); /*获取房间点歌设置接口*/
    public static final ConfigKey setSongDemandListUrl = new ConfigKey("ktv.liveroom.url.set_song_demand_list"); /*设置房间点歌设置接口*/

    //点歌接口
    public static final ConfigKey delDemandSongUrl = new ConfigKey("ktv.liveroom.url.del_demand_song"); /*点唱管理取消歌曲*/
    /**
     * The demand song keys are under ktv.liveroom.url, not the kroom namespace used for
     * requestSongUrl.
     */
    public static final ConfigKey demandSongUrl = new ConfigKey("ktv.liveroom.url.demand_song"); /*点唱请求接口*/
    public static final ConfigKey dealDemandSongUrl = new ConfigKey("ktv.liveroom.url.deal_demand_song"); /*处理点歌请求*/
    /**
     * anchorDemandListUrl, playerDemandListUrl and selfDemandListUrl are three list keys keyed by
     * who asks.
     */
    public static final ConfigKey anchorDemandListUrl = new ConfigKey("ktv.liveroom.url.anchor_get_demand_list"); /*主播待处理点歌列表接口*/

    public static final ConfigKey playerDemandListUrl = new ConfigKey("ktv.liveroom.url.player_get_demand_list"); /*获取直播间用户待接受点歌列表*/
    public static final ConfigKey selfDemandListUrl = new ConfigKey("ktv.liveroom.url.get_self_demand_list"); /*我的点唱列表*/

    /**
     * giftRanksUrl and liveSendGiftUrl both use ktv.liveroom.url.
     */
    public static final ConfigKey giftRanksUrl = new ConfigKey("ktv.liveroom.url.get_gift_ranks");

    /**
     * A fourth send-gift key; the other three are in the gift and kroom namespaces.
     */
    public static final ConfigKey liveSendGiftUrl = new ConfigKey("ktv.liveroom.url.send_gift");

    //主播配置
    public static final ConfigKey reportLiveroomUrl = new ConfigKey("ktv.liveroom.url.report_liveroom"); /*举报接口*/
    /**
     * add and get anchor singed song keys form a write/read pair.
     */
    public static final ConfigKey addAnchorSingedSongUrl = new ConfigKey("ktv.liveroom.url.add_anchor_singed_song"); /*添加过去已唱过得歌*/
    public static final ConfigKey anchorSingedSongUrl = new ConfigKey("ktv.liveroom.url.get_anchor_singed_song"); /*获取主播已唱歌曲*/

    //房间分享
    public static final ConfigKey shareLiveroomUrl = new ConfigKey("ktv.liveroom.url.share_liveroom"); /*分享房间给好友*/
    /**
     * Under ktv.static.url even though it relates to live room creation.
     */
    public static final ConfigKey createLiveroomRuleUrl = new ConfigKey("ktv.static.url.create_liveroom_rule"); /*获取创建房间规则接口*/

    // 房间状态
    public static final ConfigKey checkPlayerLivingUrl = new ConfigKey("ktv.liveroom.url.check_player_living"); /*检查玩家是否在直播*/
    /**
     * Under ktv.kroom.url, though declared with live room status keys.
     */
    public static final ConfigKey roomTrumpetUrl = new ConfigKey("ktv.kroom.url.room_trumpet");/*辣条飞屏*/

    /**
     * Under ktv.gift.url.
     */
    public static final ConfigKey giftPlayerLevelDetailUrl = new ConfigKey("ktv.gift.url.gift_player_level_detail"); /*赠送与收礼钻石等级*/

    /**
     * The kroom keys here include day-remind get and save, declared apart from each other.
     */
    public static final ConfigKey forceCheckIdUrl = new ConfigKey("ktv.kroom.url.force_check_id"); /*强制校验身份证*/
    public static final ConfigKey getUserDayRemindUrl = new ConfigKey("ktv.kroom.url.get_user_day_remind"); /*每日提示*/
    /**
     * Under ktv.homepage.url, unlike the kroom keys around it.
     */
    public static final ConfigKey socketListUrl = new ConfigKey("ktv.homepage.url.get_socket_list"); /*获取support的有效域名列表*/
    public static final ConfigKey saveUserDayRemindUrl = new ConfigKey("ktv.kroom.url.save_user_day_remind"); /*不再提示接口*/

    /**
     * Another ktv.kroom.url key, declared alone.
     */
    public static final ConfigKey playerMessageUrl = new ConfigKey("ktv.kroom.url.get_player_message"); /*获取系统消息*/


    // 附近接口地址
    public static final ConfigKey lbsEventListUrl = new ConfigKey("ktv.neighbor.url.get_lbs_event_list"); /*获取附近列表*/
    /**
     * Neighbour keys share ktv.neighbor.url; the list key ends in v03 joined without an
     * underscore.
     */
    public static final ConfigKey opusRegisterRecordUrl = new ConfigKey("ktv.neighbor.url.get_opus_register_record"); /*获取作品参与记录*/
    public static final ConfigKey uploadTangInfoUrl = new ConfigKey("ktv.neighbor.url.get_upload_tang_info"); /*获取上传堂信息*/
    public static final ConfigKey lbsGiftOpusListV03Url = new ConfigKey("ktv.neighbor.url.get_lbs_gift_opus_listv03"); /*获取作品列表*/

    // 认证模块接口地址

    public static final ConfigKey checkPlayerCertificationInfoUrl = new ConfigKey("ktv.liveroom.url.check_player_certification_info"); /*检查认证个人信息*/
    /**
     * check and save certification keys are both under ktv.liveroom.url.
     */
    public static final ConfigKey saveCertificationManCheckInfoUrl = new ConfigKey("ktv.liveroom.url.save_certification_man_check_info"); /*保存认证个人信息*/
    /**
     * These two keys end in Key and have no url segment: ktv.song.upload_private_open and
     * ktv.song.upload_img_selectable.
     */
    public static final ConfigKey songUploadPrivateOpenKey = new ConfigKey("ktv.song.upload_private_open");/*用户作品上传默认公开/隐私*/
    public static final ConfigKey songUploadImgSelectableKey = new ConfigKey("ktv.song.upload_img_selectable");/*用户作品上传支持手动选择关联图片*/
    /**
     * The player remark list key returns to ktv.opus.url.
     */
    public static final ConfigKey playerRemarkListUrl = new ConfigKey("ktv.opus.url.playerremarklist");/*获取我的备注信息*/

    /**
     * Photo list and name check keys share ktv.opus.url.
     */
    public static final ConfigKey opusPhotoListUrl = new ConfigKey("ktv.opus.url.getopusphotolist");/*投稿图片查询接口*/
    public static final ConfigKey opusNameCheckUrl = new ConfigKey("ktv.opus.url.opus_name_check");/*用户作品名称审核接口*/

    /**
     * Distinct from the talk detail and newest talk keys, with its own search_talk segment.
     */
    public static final ConfigKey searchTalkUrl = new ConfigKey("ktv.opus.url.search_talk");/*搜索话题*/

    /**
     * Both zip keys, get_song_menu_v02_zip and get_song_list_zip, are separate strings from
     * songMenuUrl.
     */
    public static final ConfigKey songMenuV02ZipUrl = new ConfigKey("ktv.competition.url.get_song_menu_v02_zip");/*获取选歌列表v02*/
    /**
     * dayMvpListV2Url appends _v2 to the string of dayMvpListUrl.
     */
    public static final ConfigKey dayMvpListV2Url = new ConfigKey("ktv.competition.url.get_day_mvp_list_v2");/*获取日mvp榜单*/
    public static final ConfigKey dayMvpRecommendListV2Url = new ConfigKey("ktv.competition.url.get_day_mvp_recommend_list_v2");/*获取选手今日推荐v2*/
    public static final ConfigKey songListZipUrl = new ConfigKey("ktv.competition.url.get_song_list_zip");/*获取选歌菜单v02*/

    /**
     * Sound effect and room singing keys share ktv.liveroom.url.
     */
    public static final ConfigKey liveroomSoundeffectListUrl = new ConfigKey("ktv.liveroom.url.get_liveroom_soundeffect_list");/*直播间音效数据接口*/
    public static final ConfigKey roomSingingUrl = new ConfigKey("ktv.liveroom.url.get_room_singing");/*房间正在唱歌*/

    /**
     * Under ktv.user.url, although declared with live room keys.
     */
    public static final ConfigKey playerVipInfoUrl = new ConfigKey("ktv.user.url.get_player_vipinfo");/*频道页查询VIP信息*/
    public static final ConfigKey selectionRoomListUrl = new ConfigKey("ktv.liveroom.url.get_selection_room_list");/*频道页查询直播房间精选的接口*/
    public static final ConfigKey roomActivityUrl = new ConfigKey("ktv.liveroom.url.get_room_activity");/*直播间活动接口*/
    /**
     * The listen guide keys share ktv.listenguide.url; listFriendRecommendOpusV2Url and V3 further
     * down are later versions of this one.
     */
    public static final ConfigKey friendRecommendOpusUrl = new ConfigKey("ktv.listenguide.url.list_friend_recommend_opus");/*亲友推荐接口*/
    public static final ConfigKey hotRecommendOpusUrl = new ConfigKey("ktv.listenguide.url.list_hot_recommend_opus");/*热门作品推荐接口*/
    public static final ConfigKey totalOpusNumBySongUrl = new ConfigKey("ktv.listenguide.url.get_total_opus_num_by_song"); /*获取KTV内部歌名对应总作品数*/
    public static final ConfigKey cityRecommendOpusUrl = new ConfigKey("ktv.listenguide.url.list_city_recommend_opus");/*城市推荐接口*/
    public static final ConfigKey nearbyRecommendOpusUrl = new ConfigKey("ktv.listenguide.url.list_nearby_recommend_opus");/*附近推荐接口*/
    /**
     * The string has listen_2_sing_config_2, with the digit 2 twice; both are part of the literal.
     */
    public static final ConfigKey listen2SingConfig2Url = new ConfigKey("ktv.listenguide.url.listen_2_sing_config_2");/*听音指南配置接口*/
    public static final ConfigKey listenBarConfigUrl = new ConfigKey("ktv.listenguide.url.listen_bar_config");/*听歌吧配置接口*/
    //K房
    public static final ConfigKey kroomBannerListUrl = new ConfigKey("ktv.kroom.url.get_banner_list");/*K房的轮播图接口*/
    /**
     * The K room keys share ktv.kroom.url; each action has one key.
     */
    public static final ConfigKey joinRoomUrl = new ConfigKey("ktv.kroom.url.join_room");/*加入房间*/
    public static final ConfigKey sendHeartbeatUrl = new ConfigKey("ktv.kroom.url.send_heartbeat");/*K房发送心跳*/
    public static final ConfigKey createStreamSessionUrl = new ConfigKey("ktv.kroom.url.create_stream_session");/*创建推流session*/
    public static final ConfigKey nextSongUrl = new ConfigKey("ktv.kroom.url.next_song");/*切歌*/
    public static final ConfigKey releaseStreamSessionUrl = new ConfigKey("ktv.kroom.url.release_stream_session");/*释放推流session*/
    public static final ConfigKey kroomInfoUrl = new ConfigKey("ktv.kroom.url.info");/*k房信息接口*/
    public static final ConfigKey sendChatMsgUrl = new ConfigKey("ktv.kroom.url.send_chat_msg");/*发送公聊私聊消息*/
    /**
     * leaveUrl (leave) and exitUrl (exit) are separate keys, not aliases.
     */
    public static final ConfigKey leaveUrl = new ConfigKey("ktv.kroom.url.leave");/*K房退出*/
    public static final ConfigKey exitUrl = new ConfigKey("ktv.kroom.url.exit");/*退出房间*/
    public static final ConfigKey songScoreUrl = new ConfigKey("ktv.kroom.url.song_score");/*加分接口*/
    /**
     * get and manage speak right keys form a read/write pair.
     */
    public static final ConfigKey getSpeakRightUrl = new ConfigKey("ktv.kroom.url.get_speak_right");/*获取禁言黑名单的接口*/
    public static final ConfigKey manageSpeakRightUrl = new ConfigKey("ktv.kroom.url.manage_speak_right");/*管理员禁言*/
    public static final ConfigKey quicklyJoinUrl = new ConfigKey("ktv.kroom.url.quickly_join");/*快速加入*/
    public static final ConfigKey likeUrl = new ConfigKey("ktv.kroom.url.like");/*点赞或取消点赞接口*/
    /**
     * get_kroom_status is distinct from roomStatusUrl's room_status under the same prefix.
     */
    public static final ConfigKey kroomStatusUrl = new ConfigKey("ktv.kroom.url.get_kroom_status");/*kroom获取推流状态*/

    //k房地址
    public static final ConfigKey scoreRankUrl = new ConfigKey("ktv.kroom.room.score_rank");/*欢唱榜*/
    /**
     * The room keys below use ktv.kroom.room instead of ktv.kroom.url; user list has plain and _v3
     * strings.
     */
    public static final ConfigKey roomUserListUrl = new ConfigKey("ktv.kroom.room.get_user_list");/*麦序列表*/
    public static final ConfigKey roomUserListV3Url = new ConfigKey("ktv.kroom.room.get_user_list_v3");/*麦序列表v3*/
    /**
     * Room mode keys are under ktv.star.room, though declared with K room keys.
     */
    public static final ConfigKey switchRoomModeUrl = new ConfigKey("ktv.star.room.switch_room_mode");/*切换房间模式*/
    public static final ConfigKey getRoomModeUrl = new ConfigKey("ktv.star.room.get_room_mode");/*获取房间模式*/

    /**
     * Also ktv.star.room.
     */
    public static final ConfigKey forbiddenStateUrl = new ConfigKey("ktv.star.room.get_forbidden_state");/*获取禁止状态*/

    /**
     * rich_rank and rich_rank_v2 are separate keys.
     */
    public static final ConfigKey richRankUrl = new ConfigKey("ktv.kroom.room.rich_rank");  /*豪气值排行榜*/
    public static final ConfigKey richRankV2Url = new ConfigKey("ktv.kroom.room.rich_rank_v2");  /*豪气值排行榜v2*/
    public static final ConfigKey inviteFriendBySmsUrl = new ConfigKey("ktv.kroom.room.invite_friend_by_sms");/*邀请好友发送短信*/
    /**
     * search_recommend is under ktv.kroom.ring and hot_keyword under ktv.kroom.song, two more
     * sub-namespaces.
     */
    public static final ConfigKey ringSearchRecommendUrl = new ConfigKey("ktv.kroom.ring.search_recommend");/*搜索推荐*/
    public static final ConfigKey hotKeywordUrl = new ConfigKey("ktv.kroom.song.hot_keyword");/*获取热词*/
    /**
     * The song list v3, delete and top keys share ktv.kroom.room.
     */
    public static final ConfigKey songListV3Url = new ConfigKey("ktv.kroom.room.song_list_v3");/*获取已点歌曲*/
    public static final ConfigKey songDelUrl = new ConfigKey("ktv.kroom.room.song_del");/*删除已点歌曲*/
    public static final ConfigKey songTopUrl = new ConfigKey("ktv.kroom.room.song_top");/*置顶歌曲*/
    public static final ConfigKey roomSearchUrl = new ConfigKey("ktv.kroom.room.search");  /*搜索房间*/
    /**
     * room_status stays under ktv.kroom.url while roomSearchUrl and roomCreateUrl use
     * ktv.kroom.room.
     */
    public static final ConfigKey roomStatusUrl = new ConfigKey("ktv.kroom.url.room_status");/*房间状态接口*/
    public static final ConfigKey roomCreateUrl = new ConfigKey("ktv.kroom.room.create");/*创建房间接口*/
    /**
     * Cover list uses ktv.kroom.cover, a sub-namespace of its own.
     */
    public static final ConfigKey coverListUrl = new ConfigKey("ktv.kroom.cover.list");/*获取封面列表*/
    /**
     * Under ktv.static.kgroom with no url segment.
     */
    public static final ConfigKey kgroomIndexUrl = new ConfigKey("ktv.static.kgroom.index");
    public static final ConfigKey nextSongInfoUrl = new ConfigKey("ktv.kroom.url.next_song_info");/*获取切歌相关接口*/

    /**
     * Ticket keys share ktv.kroom.ticket.
     */
    public static final ConfigKey getTicketUrl = new ConfigKey("ktv.kroom.ticket.get_ticket");/*获取票数*/
    public static final ConfigKey purchaseTicketUrl = new ConfigKey("ktv.kroom.ticket.purchase_ticket");/*购买票*/
    public static final ConfigKey ticketGotAmountUrl = new ConfigKey("ktv.kroom.ticket.got_amount");/*累计收票数量*/
    public static final ConfigKey ticketReportUrl = new ConfigKey("ktv.kroom.ticket.report");/*票上报*/
    /**
     * Time capsule keys return to ktv.kroom.url.
     */
    public static final ConfigKey timeCapsuleReceiveUrl = new ConfigKey("ktv.kroom.url.time_capsule_receive");/*领取时光胶囊*/
    public static final ConfigKey timeCapsuleInfoUrl = new ConfigKey("ktv.kroom.url.time_capsule_info");/*获取时光胶囊信息*/
    public static final ConfigKey tagListUrl = new ConfigKey("ktv.kroom.url.tag_list");/*获取标签*/
    public static final ConfigKey cardInfoUrl = new ConfigKey("ktv.kroom.url.card_info");/*卡片信息*/
    /**
     * Ends in Key; its string is under ktv.kroom.user with no url segment.
     */
    public static final ConfigKey managerSettingKey = new ConfigKey("ktv.kroom.user.manager_setting");/*管理员设置*/
    //k房地址
    public static final ConfigKey redPackSendUrl = new ConfigKey("ktv.kroom.red_pack.send");/*红包发放接口*/
    /**
     * Red pack keys share ktv.kroom.red_pack; the send key is declared just above this one.
     */
    public static final ConfigKey redPackInfoUrl = new ConfigKey("ktv.kroom.red_pack.info");/*获取红包信息*/
    public static final ConfigKey redPackGrabListUrl = new ConfigKey("ktv.kroom.red_pack.grab_list");/*红包抢取列表详情*/
    public static final ConfigKey redPackGrabUrl = new ConfigKey("ktv.kroom.red_pack.grab");/*红包抢取接口地址*/
    public static final ConfigKey redPackPackListUrl = new ConfigKey("ktv.kroom.red_pack.pack_list");/*获取红包列表*/
    public static final ConfigKey redPackRechargeCoinUrl = new ConfigKey("ktv.kroom.red_pack.recharge_coin");/* 充值金币*/
    /**
     * Under ktv.kroom.up_mic, different from KROOM_UP_MIC's ktv.kroom.url.up_mic.
     */
    public static final ConfigKey grabMicUrl = new ConfigKey("ktv.kroom.up_mic.grab_mic");/* 抢麦*/

    /**
     * These three keys are under ktv.kroom.url with get_ prefixes.
     */
    public static final ConfigKey recommendCardRoomListUrl = new ConfigKey("ktv.kroom.url.get_recommend_card_room_list");/*获取推荐房间列表*/
    public static final ConfigKey batchStreamUrl = new ConfigKey("ktv.kroom.url.get_batch_stream");/*批量获取K房的推流地址*/
    public static final ConfigKey currSongInfoUrl = new ConfigKey("ktv.kroom.url.get_curr_song_info");/*获取K房当前歌曲信息*/

    /**
     * packTopSongKey and topSongSettingKey end in Key and carry no url segment, yet topSongSetUrl
     * beside them follows the same pattern; the Url/Key suffix in the field name does not track
     * the string.
     */
    public static final ConfigKey packTopSongKey = new ConfigKey("ktv.kroom.song.pack_top");
    public static final ConfigKey topSongSettingKey = new ConfigKey("ktv.kroom.top_song.get_setting");
    public static final ConfigKey topSongSetUrl = new ConfigKey("ktv.kroom.top_song.set");

    /**
     * The K room rank keys come in plain and _v2 pairs for send and receive.
     */
    public static final ConfigKey modifyRoomUrl = new ConfigKey("ktv.kroom.url.modify_room");/*修改歌房信息*/
    public static final ConfigKey hotRoomRankUrl = new ConfigKey("ktv.kroom.url.hot_room_rank");    /*热门房间*/
    public static final ConfigKey sendCoinRankUrl = new ConfigKey("ktv.kroom.url.send_coin_rank");/*赠送排行榜*/
    public static final ConfigKey sendCoinRankV2Url = new ConfigKey("ktv.kroom.url.send_coin_rank_v2");/*赠送排行榜*/
    public static final ConfigKey receiveCoinRankUrl = new ConfigKey("ktv.kroom.url.receive_coin_rank");/*收礼排行*/
    public static final ConfigKey receiveCoinRankV2Url = new ConfigKey("ktv.kroom.url.receive_coin_rank_v2");/*收礼排行*/

    /**
     * Declared on its own; the string ends in combo_gift_end.
     */
    public static final ConfigKey comboGiftEndUrl = new ConfigKey("ktv.kroom.url.combo_gift_end");/*连击礼物结束*/

    /**
     * The two lottery draw keys differ by give_to_other and star.
     */
    public static final ConfigKey lotteryDrawGiveToOtherUrl = new ConfigKey("ktv.kroom.url.lottery_draw_give_to_other");/* 抽奖送给别人*/
    public static final ConfigKey lotteryDrawStarUrl = new ConfigKey("ktv.kroom.url.lottery_draw_star");/* 抽奖送给明星*/

    /**
     * Under ktv.player.url; the kugroup key after it is under ktv.gift.url with a _v2 ending.
     */
    public static final ConfigKey playerJudgeMedalHistoryUrl = new ConfigKey("ktv.player.url.get_player_judge_medal_history");    /*获取裁判奖牌历史接口*/
    public static final ConfigKey kugroupListV2Url = new ConfigKey("ktv.gift.url.kugroup_list_v2");

    /**
     * The competition keys here include a v3 day MVP recommend key, making three versions of that
     * list in all.
     */
    public static final ConfigKey recordOriginalOpusUrl = new ConfigKey("ktv.competition.url.record_original_opus");    /*上传原唱作品信息*/
    public static final ConfigKey listSongRecommendOpusUrl = new ConfigKey("ktv.competition.url.list_song_recommend_opus");    /*创作推荐接口*/
    public static final ConfigKey dayMvpRecommendListV3Url = new ConfigKey("ktv.competition.url.get_day_mvp_recommend_list_v3");    /*获取今日推荐原唱作品列表*/

    // 发现接口
    public static final ConfigKey newestTalkListUrl = new ConfigKey("ktv.opus.url.get_newest_talk_list");/*最新话题*/
    /**
     * Talk detail hot opus key, distinct from talkDetailUrl and talkDetailV2Url.
     */
    public static final ConfigKey talkDetailHotOpusUrl = new ConfigKey("ktv.opus.url.get_talk_detail_hot_opus");/*话题的热门作品*/

    /**
     * Under ktv.homepage.url, unlike the opus keys around it.
     */
    public static final ConfigKey discoverHotOpusListUrl = new ConfigKey("ktv.homepage.url.discover_get_hot_opus_list");/*发现tab精品作品列表*/

    /**
     * Under ktv.opus8.url.
     */
    public static final ConfigKey singingSongContextUrl = new ConfigKey("ktv.opus8.url.singing_song_context");/*作品信息中，可点歌信息传递*/
    /*合唱相关*/
    public static final ConfigKey hot4ChorusListUrl = new ConfigKey("ktv.opus8.url.get_hot_4_chorus_list");
    /**
     * Hot-4 chorus, city hot and hot week lists share ktv.opus8.url.
     */
    public static final ConfigKey cityHotListUrl = new ConfigKey("ktv.opus8.url.get_city_hot_list");
    public static final ConfigKey hotWeekListUrl = new ConfigKey("ktv.opus8.url.get_hot_week_list");
    /*高分总榜 月榜*/
    public static final ConfigKey highestScoreFriendListUrl = new ConfigKey("ktv.opus8.url.get_highest_score_friend_list");/*获取好友最高评分排行榜*/
    /**
     * Friend and overall highest score lists are under ktv.opus8.url; the opus list V2 moves to
     * ktv.opus.url.
     */
    public static final ConfigKey highestScoreListUrl = new ConfigKey("ktv.opus8.url.get_highest_score_list");/*获取最高评分排行榜*/
    public static final ConfigKey highestScoreOpusListV2Url = new ConfigKey("ktv.opus.url.get_highest_score_opus_list_v2");/*最高分作品列表接口V2*/

    //上首页接口
    public static final ConfigKey adsBuyTicketUrl = new ConfigKey("ktv.common.ads.buy_ticket");/*购票*/
    /**
     * The ads keys share ktv.common.ads with no url segment.
     */
    public static final ConfigKey adsBuyTicketAndPutInUrl = new ConfigKey("ktv.common.ads.buy_ticket_and_put_in");/*购票并且投放*/
    public static final ConfigKey adsMyStatusUrl = new ConfigKey("ktv.common.ads.my_status");/*我的状态*/
    public static final ConfigKey adsMyRecommendOpusUrl = new ConfigKey("ktv.common.ads.my_recommend_opus");/*我的推荐*/
    public static final ConfigKey adsMyEndOpusUrl = new ConfigKey("ktv.common.ads.my_end_opus");/*已结束的作品*/
    public static final ConfigKey adsTicketInfoUrl = new ConfigKey("ktv.common.ads.ticket_info");/*基础信息（需要登陆）*/
    public static final ConfigKey adsHotRecommendOpusUrl = new ConfigKey("ktv.common.ads.hot_recommend_opus");/*获取在榜上的作品列表*/
    public static final ConfigKey adsOpusStatusUrl = new ConfigKey("ktv.common.ads.opus_status");/*获取作品状态*/
    public static final ConfigKey adsOpusPutInUrl = new ConfigKey("ktv.common.ads.opus_put_in");/*作品投放*/
    /**
     * These two keys start with show. rather than ktv., another root outside the ktv namespace.
     */
    public static final ConfigKey unRecommendOpusV2Url = new ConfigKey("show.common.ads.un_recommend_opus_v2");
    public static final ConfigKey getOpusListByRankUrl = new ConfigKey("show.common.ads.get_opus_list_by_rank");/*正在进行中的作品列表*/

    /**
     * Static keys with no url segment: ktv.static.download.v2 and ktv.static.rule.tougao;
     * staticPromoteUrl uses the show. root.
     */
    public static final ConfigKey staticDownloadV2Url = new ConfigKey("ktv.static.download.v2");
    public static final ConfigKey staticRuleTougaoUrl = new ConfigKey("ktv.static.rule.tougao");/*投稿说明*/
    public static final ConfigKey staticPromoteUrl = new ConfigKey("show.common.static.promote");

    // ------------------------- talk start --------------------
    public static final ConfigKey videoShareUrl = new ConfigKey("ktv.video.url.share");
    /**
     * videoShareUrl and videoPicCheckUrl use dotted strings, while the next two use underscores
     * only with no dots.
     */
    public static final ConfigKey videoPicCheckUrl = new ConfigKey("ktv.video.url.video_pic_check");
    public static final ConfigKey videoGetLicUrl = new ConfigKey("ktv_url_video_get_lic");
    public static final ConfigKey faceStractureReportErrorUrl = new ConfigKey("ktv_url_face_stracture_reprot_error");
    /**
     * ktv.url.get_newest_talk_list is a third newest-talk key alongside newestTalkListUrl
     * (ktv.opus.url) and videoNewestTalkListUrl (ktv.video.url); all three strings differ.
     */
    public static final ConfigKey urlNewestTalkList = new ConfigKey("ktv.url.get_newest_talk_list");/*最新话题列表*/

    /**
     * Video keys share ktv.video.url.
     */
    public static final ConfigKey myVideoListUrl = new ConfigKey("ktv.video.url.get_my_videolist");
    public static final ConfigKey videoListUrl = new ConfigKey("ktv.video.url.get_videolist");
    public static final ConfigKey top3VideoUrl = new ConfigKey("ktv.video.url.get_top3_video");
    public static final ConfigKey videoIsPublicUrl = new ConfigKey("ktv.video.url.is_public");//视频设置公开或隐藏

    /**
     * videoForwardUrl is under ktv.video.url while shareVideoMessageUrl is under ktv.chat.url.
     */
    public static final ConfigKey videoForwardUrl = new ConfigKey("ktv.video.url.forward");//分享转发接口
    public static final ConfigKey shareVideoMessageUrl = new ConfigKey("ktv.chat.url.share_video_message");//分享转发消息到聊天页

    /**
     * talkHotVideoUrl and talkHotVideoV02Url further down differ by the _v02 suffix.
     */
    public static final ConfigKey talkHotVideoUrl = new ConfigKey("ktv.video.url.get_talk_hot_video");//根据话题获取热门视频
    public static final ConfigKey videoNewestTalkListUrl = new ConfigKey("ktv.video.url.get_newest_talk_list");//最新话题列表
    public static final ConfigKey videoTopHotSongUrl = new ConfigKey("ktv.video.url.top_hot_song");  //排行榜top3
    /**
     * get_hot_video and get_hot_video_v2 are two keys.
     */
    public static final ConfigKey hotVideoUrl = new ConfigKey("ktv.video.url.get_hot_video");     //热门视频接口
    public static final ConfigKey hotVideoV2Url = new ConfigKey("ktv.video.url.get_hot_video_v2");//热门视频接口v2
    public static final ConfigKey videoUrl = new ConfigKey("ktv.video.url.get_video");//根据视频id获取用户视频信息

    /**
     * The V02 variant of talkHotVideoUrl.
     */
    public static final ConfigKey talkHotVideoV02Url = new ConfigKey("ktv.video.url.get_talk_hot_video_v02");//根据话题获取热门视频
    //红包
    public static final ConfigKey redPacketConfigUrl = new ConfigKey("ktv.opus8.url.red_packet_config");//获取红包配置信息
    /**
     * Red packet keys under ktv.opus8.url, separate from the kroom red_pack keys.
     */
    public static final ConfigKey openRedPacketUrl = new ConfigKey("ktv.opus8.url.open_red_packet");//拆红包
    /**
     * Uses a switch segment under ktv.common.
     */
    public static final ConfigKey uploadCoverUseDefaultSwitch = new ConfigKey("ktv.common.switch.upload_cover_use_default");//投稿是否默认选择封面

    /**
     * V2 and V3 of friendRecommendOpusUrl declared earlier; each version is a different string.
     */
    public static final ConfigKey listFriendRecommendOpusV2Url = new ConfigKey("ktv.listenguide.url.list_friend_recommend_opus_v2");/*亲友推荐接口*/
    public static final ConfigKey listFriendRecommendOpusV3Url = new ConfigKey("ktv.listenguide.url.list_friend_recommend_opus_v3");/*亲友推荐接口*/
    //    直播
    public static final ConfigKey liveMainRankUrl = new ConfigKey("ktv.liveroom.url.get_live_main_rank");/*主播总榜*/
    /**
     * Live rank keys share ktv.liveroom.url; the QA key is under ktv.static.rule.
     */
    public static final ConfigKey liveDetailRankV2Url = new ConfigKey("ktv.liveroom.url.get_live_detail_rank_v2");  /*榜单详情*/
    public static final ConfigKey staticRuleQaUrl = new ConfigKey("ktv.static.rule.qa");/*排行榜问答*/
    /**
     * Lists rooms of followed players under ktv.liveroom.url.
     */
    public static final ConfigKey focusLiveListUrl = new ConfigKey("ktv.liveroom.url.get_focus_live_list");/*关注正在直播列表*/


    /**
     * The four song list keys share ktv.song.url with get_ prefixes.
     */
    public static final ConfigKey effectiveHotListUrl = new ConfigKey("ktv.song.url.get_effective_hot_list");/* 热点潮歌*/
    public static final ConfigKey soaringListUrl = new ConfigKey("ktv.song.url.get_soaring_list");/* 飙升榜*/
    public static final ConfigKey recommendListV2Url = new ConfigKey("ktv.song.url.get_recommend_list_v2");/*推荐列表*/
    public static final ConfigKey themeListUrl = new ConfigKey("ktv.song.url.get_theme_list");/* 主题曲接口*/
    /**
     * Under ktv.homepage.url.
     */
    public static final ConfigKey popupVideoUrl = new ConfigKey("ktv.homepage.url.get_popup_video"); //弹窗视频
    /**
     * songInfoUrl (get_song_info) and songInfoV2Url (infov2) are different strings under
     * ktv.song.url.
     */
    public static final ConfigKey songInfoUrl = new ConfigKey("ktv.song.url.get_song_info"); //歌曲信息
    /**
     * Starts with local. and uses underscores after it, a different pattern from the dotted keys.
     */
    public static final ConfigKey playerSearchPlayerInfoUrl = new ConfigKey("local.ktv_url_player_search_playerinfo"); //搜索用户信息
    /**
     * recvRankUrl and recvRankV2Url further down differ by _v2.
     */
    public static final ConfigKey recvRankUrl = new ConfigKey("ktv.kroom.url.recv_rank");
    /**
     * The upper-case KROOM_ fields are ordinary constants like the camelCase ones; their strings
     * all use ktv.kroom.url.
     */
    public static final ConfigKey KROOM_DOUGE_INVITE_QUERY = new ConfigKey("ktv.kroom.url.douge_invite_query");/*查询豆歌邀请*/
    public static final ConfigKey KROOM_DOUGE_INVITE_RESULT = new ConfigKey("ktv.kroom.url.douge_invite_result");/*豆歌邀请结果*/
    public static final ConfigKey KROOM_DOUGE_SCORE = new ConfigKey("ktv.kroom.url.douge_score");/*豆歌打分*/
    /**
     * Another send-gift key, distinct from sendGiftUrl, sendGiftV2Url and liveSendGiftUrl.
     */
    public static final ConfigKey KROOM_GIFT_SEND = new ConfigKey("ktv.kroom.url.gift_send");/*K房送礼*/
    public static final ConfigKey KROOM_INVITE = new ConfigKey("ktv.kroom.url.invite");/*邀请*/
    public static final ConfigKey KROOM_INVITE_CANCEL = new ConfigKey("ktv.kroom.url.invite_cancel");/*取消邀请*/
    public static final ConfigKey KROOM_PUSH_STREAM_ADDR = new ConfigKey("ktv.kroom.url.push_stream_addr");/*推流地址*/
    public static final ConfigKey KROOM_RECORD_CHECK = new ConfigKey("ktv.kroom.url.record_check");/*录音检查*/
    public static final ConfigKey KROOM_ROOM_FINISH = new ConfigKey("ktv.kroom.url.room_finish");/*结束房间*/
    public static final ConfigKey KROOM_ROOM_USER = new ConfigKey("ktv.kroom.url.room_user");/*房间用户*/
    public static final ConfigKey KROOM_SONG_INVITE = new ConfigKey("ktv.kroom.url.song_invite");/*点歌邀请*/
    /**
     * ktv.kroom.url.up_mic, distinct from grabMicUrl's ktv.kroom.up_mic.grab_mic.
     */
    public static final ConfigKey KROOM_UP_MIC = new ConfigKey("ktv.kroom.url.up_mic");/*上麦*/
    public static final ConfigKey reportUrl = new ConfigKey("ktv.kroom.url.report");/*K房举报*/
    /**
     * V2 of recvRankUrl.
     */
    public static final ConfigKey recvRankV2Url = new ConfigKey("ktv.kroom.url.recv_rank_v2");
    /**
     * The three keys after the kroom block return to ktv.song.url and ktv.homepage.url.
     */
    public static final ConfigKey recordingStudioFeedbackUrl = new ConfigKey("ktv.song.url.recording_studio_feedback");
    public static final ConfigKey ktvHotRecommendSearchUrl = new ConfigKey("ktv.song.url.get_ktv_hot_recommend_search");
    public static final ConfigKey discoverListV2Url = new ConfigKey("ktv.homepage.url.get_discover_list_v2");/*发现tab list*/
    /**
     * A fourth-generation search key under ktv.accompany.url, separate from accompanySearchV2Url.
     */
    public static final ConfigKey accsongSearchV4Url = new ConfigKey("ktv.accompany.url.accsong_search_v4");/*歌曲库搜索接口*/
    /**
     * Under ktv.kings.url, the King's Show namespace used further down.
     */
    public static final ConfigKey protectCardLogUrl = new ConfigKey("ktv.kings.url.get_protect_card_log");/*我的保护卡使用记录*/
    /**
     * The bank list keys use ktv.common.fx.
     */
    public static final ConfigKey fxBankListUrl = new ConfigKey("ktv.common.fx.get_bank_list");/*获取银行列表*/
    public static final ConfigKey fxBankAddressListUrl = new ConfigKey("ktv.common.fx.get_bank_address_list");/*获取银行地址列表*/
    /**
     * V2 of withdrawBindingBankCardUrl; the string appends _v2.
     */
    public static final ConfigKey withdrawBindingBankCardV2Url = new ConfigKey("ktv.recharge.url.withdraw_binding_bank_card_v2");/*绑定银行卡*/

    /**
     * Under ktv.kroom.room.
     */
    public static final ConfigKey roomShareInfoUrl = new ConfigKey("ktv.kroom.room.share_info");/*k房分享信息*/
    /**
     * featureUrl and featureV2Url further down differ by _v2.
     */
    public static final ConfigKey featureUrl = new ConfigKey("ktv.song.url.get_feature");/*特定场景的top3歌曲*/
    public static final ConfigKey resumeChatRightUrl = new ConfigKey("ktv.liveroom.url.resume_chat_right");/*一键解禁接口*/
    /**
     * Under ktv.homepage.mysing with a get_ prefix.
     */
    public static final ConfigKey mainEnterListUrl = new ConfigKey("ktv.homepage.mysing.get_main_enter_list");
    public static final ConfigKey mySingsongListUrl = new ConfigKey("ktv.song.url.get_my_singsong_list");/* 我唱过的歌服务端api*/
    /**
     * ktv.song.deal.my_song has no url segment.
     */
    public static final ConfigKey dealMySongUrl = new ConfigKey("ktv.song.deal.my_song");/* 处理我唱过的歌服务端api*/

    /**
     * The live room keys here are under ktv.liveroom.url.
     */
    public static final ConfigKey hottalkListUrl = new ConfigKey("ktv.liveroom.url.get_hottalk_list");/*热门话题列表*/
    public static final ConfigKey pushShareLiveroomUrl = new ConfigKey("ktv.liveroom.url.push_share_liveroom"); /*推送消息分享房间接口*/
    public static final ConfigKey enterMyRoomUrl = new ConfigKey("ktv.liveroom.url.enter_my_room"); /*进入我的房间*/

    /**
     * Song feedback log and create song keys share ktv.song.url.
     */
    public static final ConfigKey addSongFeedbackLogUrl = new ConfigKey("ktv.song.url.add_song_feedback_log");/*歌曲反馈日志*/
    public static final ConfigKey createSongUrl = new ConfigKey("ktv.song.url.create_song");/*按 hash 建歌曲（歌曲 id 为 0 的伴奏）*/
    /**
     * Task and flower keys use ktv.rank.player instead of a url segment.
     */
    public static final ConfigKey taskListV2Url = new ConfigKey("ktv.rank.player.task_list_v2");/*活动页面接口*/
    public static final ConfigKey receiveFlowersUrl = new ConfigKey("ktv.rank.player.receive_flowers");
    public static final ConfigKey drawFlowersUrl = new ConfigKey("ktv.rank.player.draw_flowers");

    /**
     * The douge coin keys share ktv.douge.url.
     */
    public static final ConfigKey douGeGetCoinUrl = new ConfigKey("ktv.douge.url.get_coin");
    public static final ConfigKey douGeGetCoinConfigUrl = new ConfigKey("ktv.douge.url.get_coin_config");

    /**
     * Both guide keys use a switch segment under ktv.common.
     */
    public static final ConfigKey uploadKroomGuideSwitch = new ConfigKey("ktv.common.switch.upload_kroom_guide");//k房上首页引导开关
    public static final ConfigKey searchKroomGuideSwitch = new ConfigKey("ktv.common.switch.search_kroom_guide");//k房搜索引导开关
    /**
     * Search page and single song page keys use ktv.kroom.room.
     */
    public static final ConfigKey searchPageKroomUrl = new ConfigKey("ktv.kroom.room.search_page_kroom");/*获取k房搜索页数据接口*/
    public static final ConfigKey singleSongPageKroomUrl = new ConfigKey("ktv.kroom.room.single_song_page_kroom");/*获取k房单曲页数据接口*/

    /**
     * V2 of featureUrl.
     */
    public static final ConfigKey featureV2Url = new ConfigKey("ktv.song.url.get_feature_v2");/*特定场景的top3歌曲*/
    /**
     * V2 of newestHashRealtimeUrl.
     */
    public static final ConfigKey newestHashRealtimeV2Url = new ConfigKey("ktv.song.url.get_newest_hash_realtime_v2"); /*k房间下麦实时获取最新hash信息*/

    /**
     * The fourth pitch key; the first three are songPitchUrl, songPitchV2Url and songPitchV3Url.
     */
    public static final ConfigKey songPitchV4Url = new ConfigKey("ktv.song.url.song_pitch_v4"); /*获取歌曲音准*/
    public static final ConfigKey krcsSearchUrl = new ConfigKey("ktv.song.url.krcs_search"); /*搜索krcs信息*/
    public static final ConfigKey fixsongInfoUrl = new ConfigKey("ktv.song.url.fixsong_info"); /*点歌台查询点播歌曲单个信息*/
    /**
     * These two switch keys are under ktv.common.switch; sayHelloKey uses ktv.common.msg.
     */
    public static final ConfigKey danmuSwitch = new ConfigKey("ktv.common.switch.danmu"); /*评论上墙开关*/
    public static final ConfigKey chorusWordSwitch = new ConfigKey("ktv.common.switch.chorus_word"); /*合唱上传作品名称开关*/
    public static final ConfigKey sayHelloKey = new ConfigKey("ktv.common.msg.say_hello"); /*和主播打招呼*/
    /**
     * The two lead-follow keys share ktv.opus.url with a lead_follow_ prefix.
     */
    public static final ConfigKey leadFollowPlayerspaceUrl = new ConfigKey("ktv.opus.url.lead_follow_playerspace_lead_opus_list");
    public static final ConfigKey leadFollowRecomUrl = new ConfigKey("ktv.opus.url.lead_follow_recom_lead_opus_list");

    /* King’s Show*/
    public static final ConfigKey expectedWaitingTimeUrl = new ConfigKey("ktv.kings.url.get_expected_waiting_time");       /*预计等待时间*/
    /**
     * King's Show keys share ktv.kings.url; login and logout form a pair, as do the reward login
     * and logout keys further down.
     */
    public static final ConfigKey kingsLoginUrl = new ConfigKey("ktv.kings.url.login");                                    /*kings channel报名接口*/
    public static final ConfigKey kingsLogoutUrl = new ConfigKey("ktv.kings.url.logout");                                  /*kings channel取消报名接口*/
    public static final ConfigKey quickCommentsUrl = new ConfigKey("ktv.kings.url.get_quick_comments");                  /*快捷评论*/
    public static final ConfigKey kingsCommentUrl = new ConfigKey("ktv.kings.url.comment");                               /*评论*/
    public static final ConfigKey kingsHeartbeatUrl = new ConfigKey("ktv.kings.url.heartbeat");                           /*King’s Show的心跳接口 */
    public static final ConfigKey playerLevelUrl = new ConfigKey("ktv.kings.url.get_player_level");                       /*获取用户等级详情*/
    /**
     * Four rank keys follow: level, win, winning streak and overall score, each under
     * ktv.kings.url.
     */
    public static final ConfigKey levelRankUrl = new ConfigKey("ktv.kings.url.get_level_rank");                           /*排行榜-等级榜*/
    public static final ConfigKey winRankUrl = new ConfigKey("ktv.kings.url.get_win_rank");                               /*排行榜-胜场榜*/
    public static final ConfigKey winningStreakRankUrl = new ConfigKey("ktv.kings.url.get_winning_streak_rank");          /*排行榜-连胜榜*/
    /**
     * The field gets a Kings infix to avoid clashing with scoreRankUrl; its string is
     * ktv.kings.url.get_score_rank.
     */
    public static final ConfigKey scoreRankKingsUrl = new ConfigKey("ktv.kings.url.get_score_rank");                      /*排行榜-总榜*/
    public static final ConfigKey updatePlayerCityCodeUrl = new ConfigKey("ktv.kings.url.update_player_city_code");       /*updatePlayerCityCode*/
    public static final ConfigKey pkRecordUrl = new ConfigKey("ktv.kings.url.get_pk_record");                             /*擂主的，某场pk的记录*/
    public static final ConfigKey escapeInfoUrl = new ConfigKey("ktv.kings.url.get_escape_info");
    /**
     * Under ktv.event.url, although declared among King's Show keys.
     */
    public static final ConfigKey friendEventShareUrl = new ConfigKey("ktv.event.url.friend_event_share");                /*好友动态分享*/

    /**
     * Get and report preference song keys form a read/write pair.
     */
    public static final ConfigKey preferenceSongListUrl = new ConfigKey("ktv.kings.url.get_preference_song_list");        /*擂主喜好的歌列表*/
    public static final ConfigKey reportPreferenceSongUrl = new ConfigKey("ktv.kings.url.report_preference_song");        /*提交喜好的歌列表*/
    public static final ConfigKey shareProtectCardUrl = new ConfigKey("ktv.kings.url.share_get_protect_card");            /*分享获取保护卡*/
    public static final ConfigKey chooseKingsHonorUrl = new ConfigKey("ktv.kings.url.choose_kings_honor");                /*选择擂主封号*/
    /**
     * Under ktv.common.url.
     */
    public static final ConfigKey addressBookFriendListUrl = new ConfigKey("ktv.common.url.address_book_friend_list");    /*用户通讯录好友列表接口*/
    public static final ConfigKey kingsConfigUrl = new ConfigKey("ktv.kings.url.get_kings_config");                        /*获取擂主配置*/
    /**
     * Ends in Key under ktv.static.kgrule, like fuHaoRuleKey and mingXingRuleKey.
     */
    public static final ConfigKey duanWeiRuleKey = new ConfigKey("ktv.static.kgrule.duan_wei");                           /*获取段位等级规则说明*/
    /**
     * Under ktv.song.url, not ktv.kings.url.
     */
    public static final ConfigKey kingReportViewedSongUrl = new ConfigKey("ktv.song.url.king_report_viewed_song");        /* 擂主上报已看过的歌曲*/
    public static final ConfigKey searchKingsSongUrl = new ConfigKey("ktv.kings.url.search_kings_song");                  /* 搜索擂主歌曲列表*/
    /**
     * Under ktv.user.url.
     */
    public static final ConfigKey playerRichInfoUrl = new ConfigKey("ktv.user.url.get_player_rich_info");            /* 获取个人豪气信息*/
    public static final ConfigKey songStuckPointUrl = new ConfigKey("ktv.song.url.get_song_stuck_point");                  /*获取卡点分析数据*/
    /**
     * Under ktv.static.url.
     */
    public static final ConfigKey applyRedMicUrl = new ConfigKey("ktv.static.url.apply_red_mic");                          /*申请开红麦接口字段*/
    /**
     * The guest variant adds guest_ to the string of searchKingsSongUrl.
     */
    public static final ConfigKey guestSearchKingsSongUrl = new ConfigKey("ktv.kings.url.guest_search_kings_song");                        /*游客搜索擂主歌曲列表*/
    /**
     * The visit log keys share ktv.visit.url: get, delete and add.
     */
    public static final ConfigKey visitLogUrl = new ConfigKey("ktv.visit.url.get_visit_log");                /*获取最近访问记录*/
    public static final ConfigKey delVisitLogUrl = new ConfigKey("ktv.visit.url.del_visit_log");                /*删除最近访问记录*/
    public static final ConfigKey addVisitLogUrl = new ConfigKey("ktv.visit.url.add_visit_log");                /*增加最近访问记录*/

    /**
     * Teaching video v2 and top3 keys share ktv.video.url; batchTeachVideoUrl further down is
     * separate.
     */
    public static final ConfigKey teachingVideoV2Url = new ConfigKey("ktv.video.url.get_teaching_video_v2");/*获取教学歌曲v2*/
    public static final ConfigKey batchGetVideoUrl = new ConfigKey("ktv.video.url.batch_get_video");/*批量获取视频*/
    public static final ConfigKey teachingVideoTop3Url = new ConfigKey("ktv.video.url.get_teaching_video_top3");/*获取教学歌曲top3*/
    public static final ConfigKey songSegmentUrl = new ConfigKey("ktv.song.url.get_song_segment");/*获取歌曲片段*/
    /**
     * Under ktv.sing.url, a namespace used only here.
     */
    public static final ConfigKey reportPlayerUrl = new ConfigKey("ktv.sing.url.report_player");/*举报用户接口*/
    /**
     * Douge task and flower keys share ktv.douge.url.
     */
    public static final ConfigKey taskStatusUrl = new ConfigKey("ktv.douge.url.get_task_status");/*获取任务状态*/
    public static final ConfigKey activityTaskFlowersUrl = new ConfigKey("ktv.douge.url.get_activity_task_flowers");/*活动tab的鲜花数据*/

    /**
     * freelysing keys share the ktv.song.url.freelysing prefix.
     */
    public static final ConfigKey freelySingRecommendSongListUrl = new ConfigKey("ktv.song.url.freelysing.get_recommend_song_list");/*推荐歌曲列表*/
    public static final ConfigKey freelySingRecommendAgeTypeSongsUrl = new ConfigKey("ktv.song.url.freelysing.get_recommend_age_type_songs");/*音乐年代推荐查询*/
    public static final ConfigKey freelySingRecommendAgeTypeListUrl = new ConfigKey("ktv.song.url.freelysing.get_recommend_age_type_list");/*音乐年代推荐列表*/
    public static final ConfigKey freelySingSelectReportUrl = new ConfigKey("ktv.song.url.freelysing.select_report");/*选的歌上报*/

    //K房地址
    public static final ConfigKey centerPageUrl = new ConfigKey("ktv.kroom.url.center_page");/*中间舞台请求接口*/
    /**
     * The kroom centre page key is declared just above; the gift list key here is one of three
     * gift list strings.
     */
    public static final ConfigKey openBoxGiftUrl = new ConfigKey("ktv.kroom.url.open_box_gift");/*直播间内打开背包内的礼物*/
    public static final ConfigKey giftListKroomUrl = new ConfigKey("ktv.kroom.url.gift_list");/*礼物列表*/

    // 好友组队
    public static final ConfigKey douGeGetRecommendedInviteUrl = new ConfigKey("ktv.kroom.url.douge_get_recommended_invite");/*获取邀请好友*/
    /**
     * Invite keys for team-up use ktv.kroom.url with a douge_ prefix in the last segment.
     */
    public static final ConfigKey douGeAcceptInviteUrl = new ConfigKey("ktv.kroom.url.douge_accept_invite");/*接受或拒绝邀请*/
    public static final ConfigKey douGeInviteUrl = new ConfigKey("ktv.kroom.url.douge_invite");/*邀请*/
    public static final ConfigKey cancelDouGeInviteUrl = new ConfigKey("ktv.kroom.url.cancel_douge_invite");/*取消邀请*/
    /**
     * Feed score, PK select song and cancel invite match keys share ktv.kroom.url.
     */
    public static final ConfigKey feedScoreUrl = new ConfigKey("ktv.kroom.url.feed_score");
    public static final ConfigKey pkSelectSongUrl = new ConfigKey("ktv.kroom.url.pk_select_song");
    public static final ConfigKey cancelInviteMatchUrl = new ConfigKey("ktv.kroom.url.cancel_invite_match");


    // 更多歌房
    public static final ConfigKey ugcGetDetailUrl = new ConfigKey("ktv.song.url.ugc_get_detail");/* 点唱获取作品详情*/
    /**
     * Online players uses ktv.song.url while the recommend player keys use ktv.douge.url.
     */
    public static final ConfigKey onlinePlayersUrl = new ConfigKey("ktv.song.url.get_online_players");/* 获取在线主播*/
    public static final ConfigKey recommendPlayersUrl = new ConfigKey("ktv.douge.url.get_recommend_players");/* 搜索推荐*/
    /**
     * The guest variant appends _guest to the string of recommendPlayersUrl.
     */
    public static final ConfigKey recommendPlayersGuestUrl = new ConfigKey("ktv.douge.url.get_recommend_players_guest");/* guest接口*/
    public static final ConfigKey initRecommendPlayersInfoUrl = new ConfigKey("ktv.douge.url.init_recommend_players_info");/* 初始化推荐主播信息*/
    public static final ConfigKey batchTeachVideoUrl = new ConfigKey("ktv.video.url.get_batch_teach_video");/*批量获取视频接口*/
    /**
     * The kingpk keys mix namespaces: ktv.douge.url here, ktv.kingpk.url for the level list.
     */
    public static final ConfigKey kingpkFanUrl = new ConfigKey("ktv.douge.url.get_kingpk_fan");
    public static final ConfigKey kingpkLevelInfoListUrl = new ConfigKey("ktv.kingpk.url.get_level_info_list");/*擂主段位列表*/
    /**
     * Under ktv.static.url.
     */
    public static final ConfigKey userFeedbackUrl = new ConfigKey("ktv.static.url.user_feedback");/*用户反馈*/

    /**
     * The protocol status keys use ktv.live.url, not ktv.liveroom.url.
     */
    public static final ConfigKey pointRuleH5Url = new ConfigKey("ktv.douge.url.point_rule_h5");
    public static final ConfigKey agreeProtocolStatusUrl = new ConfigKey("ktv.live.url.get_agree_protocol_status");
    public static final ConfigKey saveAgreeProtocolStatusUrl = new ConfigKey("ktv.live.url.save_agree_protocol_status");
    public static final ConfigKey managersAndBlacklistUrl = new ConfigKey("ktv.kroom.url.get_managers_and_blacklist");

    /**
     * The string ends in cash_entrance_url, so url appears inside the last segment as well.
     */
    public static final ConfigKey cashEntranceUrl = new ConfigKey("ktv.static.url.cash_entrance_url");/*申请页面提现入口接口*/
    /**
     * Under ktv.lark.url, a namespace used only here.
     */
    public static final ConfigKey firstBonusUrl = new ConfigKey("ktv.lark.url.get_first_bonus");/*新手红包*/
    /**
     * The string nests douge after url: ktv.recharge.url.douge.goldcoin_withdraw.
     */
    public static final ConfigKey goldcoinWithdrawUrl = new ConfigKey("ktv.recharge.url.douge.goldcoin_withdraw");/*金币提现*/
    /**
     * The literal is kept as written, under ktv.singlematch.url.douge.
     */
    public static final ConfigKey bindingWechartUrl = new ConfigKey("ktv.singlematch.url.douge.binding_wechart");/*微信绑定*/
    public static final ConfigKey checkRiskUrl = new ConfigKey("ktv.douge.url.check_risk");//活动控制风险
    public static final ConfigKey todaySignIconUrl = new ConfigKey("ktv.douge.url.get_today_sign_icon");//获取今日签到图标
    public static final ConfigKey achievementCoinsUrl = new ConfigKey("ktv.douge.url.get_achievement_coins");//获取新成就金币
    public static final ConfigKey inviteFriendEntryCodeAppUrl = new ConfigKey("ktv.douge.url.invite_friend_entry_code_app");//获取邀请码
    public static final ConfigKey douGeSignTaskUrl = new ConfigKey("ktv.douge.url.douge_sign_task");//签到任务
    /**
     * activityIconListV3Url further down is a separate v3 string.
     */
    public static final ConfigKey activityIconListUrl = new ConfigKey("ktv.kroom.url.activity_icon_list");//直播间领取奖励接口

    // 聊天室相关接口
    public static final ConfigKey fastCommentConfigUrl = new ConfigKey("ktv.douge.url.get_fast_comment_config");//快捷评论配置
    /**
     * The last segment repeats a ktv_url_ prefix inside a dotted key; the literal is kept whole.
     */
    public static final ConfigKey chatTopicUrl = new ConfigKey("ktv.douge.url.ktv_url_get_chat_topic");//聊天室话题
    public static final ConfigKey chatConfigUrl = new ConfigKey("ktv.douge.url.get_chat_config");//聊天室配置
    /**
     * The bounty keys share ktv.douge.url, mostly with douge_ or bounty_ prefixes in their last
     * segments.
     */
    public static final ConfigKey bountyInfoUrl = new ConfigKey("ktv.douge.url.douge_get_bounty_info");//用户抢擂信息
    public static final ConfigKey bountySignupUrl = new ConfigKey("ktv.douge.url.douge_bounty_signup");//报名
    public static final ConfigKey bountyQuitUrl = new ConfigKey("ktv.douge.url.douge_bounty_quit");//退出报名
    public static final ConfigKey bountyRollingNumUrl = new ConfigKey("ktv.douge.url.get_bounty_rolling_num");//滚动数字
    public static final ConfigKey fetchBountyMembersUrl = new ConfigKey("ktv.douge.url.fetch_bounty_members");//报名用户列表
    public static final ConfigKey bountySubscribeUrl = new ConfigKey("ktv.douge.url.bounty_subscribe");//预约
    public static final ConfigKey bountyHomepageUrl = new ConfigKey("ktv.douge.url.get_bounty_homepage");
    /**
     * The kings reward login key is declared among bounty keys; its logout twin follows a few
     * fields below.
     */
    public static final ConfigKey kingsRewardLoginUrl = new ConfigKey("ktv.kings.url.reward_login");
    public static final ConfigKey fetchBountyResultPageUrl = new ConfigKey("ktv.douge.url.fetch_bounty_result_page");
    /**
     * The cdn variant inserts cdn as its own dotted segment before the name, unlike the _cdn
     * suffix style used elsewhere.
     */
    public static final ConfigKey cdnFetchBountyResultPageUrl = new ConfigKey("ktv.douge.url.cdn.fetch_bounty_result_page");
    public static final ConfigKey failWaitOthersPlayerUrl = new ConfigKey("ktv.douge.url.fail_wait_others_player");
    public static final ConfigKey kingsRewardLogoutUrl = new ConfigKey("ktv.kings.url.reward_logout");
    /**
     * Ends in IntKey and has no url segment; the string is under ktv.kings.
     */
    public static final ConfigKey kingsPushStreamUmsReportConfigIntKey = new ConfigKey("ktv.kings.push_stream_ums_report_config_int");
    /**
     * The masonry recommend key pairs with masonryRecommendReportSawUrl further down.
     */
    public static final ConfigKey masonryRecommendListUrl = new ConfigKey("ktv.douge.url.masonry_recommend_list");//作品推荐
    public static final ConfigKey douGeSignAndFlowersUrl = new ConfigKey("ktv.douge.url.douge_sign_and_flowers");//签到、送花
    public static final ConfigKey douGeNewuserBannerUrl = new ConfigKey("ktv.douge.url.douge_get_newuser_banner");//新用户banner

    //抽奖
    public static final ConfigKey lotteryInfoUrl = new ConfigKey("ktv.live.url.get_lottery_info");//获取抽奖信息
    /**
     * Lottery keys use ktv.live.url.
     */
    public static final ConfigKey drawGiftLotteryUrl = new ConfigKey("ktv.live.url.draw_gift_lottery");//抽奖
    /**
     * The star room guest and fans board keys return to ktv.douge.url.
     */
    public static final ConfigKey sortdSingerListChatUrl = new ConfigKey("ktv.douge.url.sortd_singer_list_chat");//星聊室嘉宾列表
    public static final ConfigKey starFansCycleBoardUrl = new ConfigKey("ktv.douge.url.star_fans_cycle_board");//应援榜
    public static final ConfigKey singerZooSignUrl = new ConfigKey("ktv.douge.url.singerzoo_sign");/*主动报名*/
    public static final ConfigKey masonryRecommendReportSawUrl = new ConfigKey("ktv.douge.url.masonry_recommend_report_saw");/*主页推荐卡片已看记录*/

    //亲密关系
    public static final ConfigKey relationMsgListUrl = new ConfigKey("ktv.url.relation.msg_list");/*亲密消息列表*/
    /**
     * Relation keys are split: msg_list, deal_request and establish_relieve use ktv.url.relation,
     * while the rest use ktv.douge.url with a relation_ prefix.
     */
    public static final ConfigKey relationDealRequestUrl = new ConfigKey("ktv.url.relation.deal_request");/*处理消息*/
    public static final ConfigKey relationEstablishRelieveUrl = new ConfigKey("ktv.url.relation.establish_relieve");/*亲密关系建立或解除*/
    public static final ConfigKey relationTopicsListUrl = new ConfigKey("ktv.douge.url.relation_topics_list");/*亲密关系可添加话题列表*/
    public static final ConfigKey relationAddTopicUrl = new ConfigKey("ktv.douge.url.relation_add_topic");/*亲密关系申请添加话题*/
    public static final ConfigKey relationApplyUrl = new ConfigKey("ktv.douge.url.relation_apply");/*亲密关系邀请*/
    public static final ConfigKey relationReportUrl = new ConfigKey("ktv.douge.url.relation_report");/*亲密关系举报*/
    /**
     * check_relation has no relation_ prefix and sits under ktv.douge.url.
     */
    public static final ConfigKey checkRelationUrl = new ConfigKey("ktv.douge.url.check_relation");/*是否在亲密关系期间*/

    /*虚拟匹配接口*/
    public static final ConfigKey fakeMatchStartUrl = new ConfigKey("ktv.douge.url.fake_match_start");
    /**
     * Pairs with fakeMatchStartUrl: start and result report.
     */
    public static final ConfigKey fakeMatchResultReportUrl = new ConfigKey("ktv.douge.url.fake_match_result_report");

    /**
     * The v04 suffix is part of get_banner_list_v04.
     */
    public static final ConfigKey homepageBannerListV04Url = new ConfigKey("ktv.homepage.url.get_banner_list_v04");/*主页banner V04 */
    /**
     * Under ktv.douge.url.
     */
    public static final ConfigKey chatKtvRoomInfoUrl = new ConfigKey("ktv.douge.url.chat_ktv_room_info");/*星聊室房间信息*/


    /*是否开启点歌台嘉宾推歌功能*/
    public static final ConfigKey songListForSingerSwitch = new ConfigKey("ktv.common.switch.song_list_for_singer");
    /**
     * Another switch under ktv.common.switch; the star chat room song keys after it use
     * ktv.song.url.
     */
    public static final ConfigKey chatSearchForSingerSwitch = new ConfigKey("ktv.common.switch.chat_search_for_singer");
    public static final ConfigKey chatKtvRoomHotSongsUrl = new ConfigKey("ktv.song.url.chat_ktv_room_hot_songs");/*星聊室热歌接口*/
    public static final ConfigKey chatKtvRoomSingerSongsUrl = new ConfigKey("ktv.song.url.chat_ktv_room_singer_songs");/*嘉宾喜欢的歌曲列表*/

    //管理员相关，闲聊房
    public static final ConfigKey chatroomAdminUnlinkMicUrl = new ConfigKey("ktv.douge.url.chatroom.admin_unlink_mic");    /*管理员下麦*/
    /**
     * Admin keys use ktv.douge.url.chatroom, a sub-namespace, while the others here use
     * ktv.douge.url with chat_ prefixes.
     */
    public static final ConfigKey chatroomAdminAllowLinkMicUrl = new ConfigKey("ktv.douge.url.chatroom.admin_allow_link_mic");    /*管理员允许申麦*/
    public static final ConfigKey chatRoomBlackListUrl = new ConfigKey("ktv.douge.url.chat_room_get_black_list");    /*管理员黑名单*/
    public static final ConfigKey chatKtvRoomEleRankUrl = new ConfigKey("ktv.douge.url.chat_ktv_room_ele_rank");
    public static final ConfigKey chatRoomLinkMicUrl = new ConfigKey("ktv.douge.url.chat_room_link_mic");    /*连麦*/
    public static final ConfigKey chatKtvRoomGetEleNumUrl = new ConfigKey("ktv.douge.url.chat_ktv_room_get_ele_num");
    /**
     * join_star_room has no chat_ prefix.
     */
    public static final ConfigKey joinStarRoomUrl = new ConfigKey("ktv.douge.url.join_star_room");
    public static final ConfigKey chatKtvRoomSendInviteUrl = new ConfigKey("ktv.douge.url.chat_ktv_room_send_invite");    /*星聊室邀请*/

    //聊天室
    public static final ConfigKey chatRoomShareKey = new ConfigKey("ktv.static.chat_room_share");//聊天室分享
    /**
     * realAuthSwitch is a switch under ktv.common, while getRealAuthStatusUrl is a recharge url
     * key; kroomRealAuthSwitch further down is another switch under ktv.kroom.
     */
    public static final ConfigKey realAuthSwitch = new ConfigKey("ktv.common.switch.real_auth");//实名认证开关
    public static final ConfigKey getRealAuthStatusUrl = new ConfigKey("ktv.recharge.url.get_real_auth_status");//实名认证信息查询

    /*虚拟主播推荐*/
    public static final ConfigKey recommendedRobotInfoUrl = new ConfigKey("ktv.douge.url.get_recommended_robot_info");
    /**
     * The guest variant adds guest_ to the string of recommendedRobotInfoUrl.
     */
    public static final ConfigKey guestRecommendedRobotInfoUrl = new ConfigKey("ktv.douge.url.get_guest_recommended_robot_info");

    //获取K房信息
    public static final ConfigKey getKRoomInfoUrl = new ConfigKey("ktv.douge.url.get_k_room_info");
    /**
     * Under ktv.live.url.
     */
    public static final ConfigKey liveSendChatUrl = new ConfigKey("ktv.live.url.send_chat");//直播通用发送聊天

    /**
     * A switch under ktv.kroom.switch, separate from realAuthSwitch.
     */
    public static final ConfigKey kroomRealAuthSwitch = new ConfigKey("ktv.kroom.switch.real_auth");//k房直播实名开关

    /**
     * Under ktv.relation.user with no url segment.
     */
    public static final ConfigKey faceAuthUrl = new ConfigKey("ktv.relation.user.get_face_auth");//人脸识别

    /**
     * Neither key has a url segment; the second uses ktv.param like the upload parameters near the
     * top.
     */
    public static final ConfigKey starRoomDelayPullMixStreamKey = new ConfigKey("ktv.douge.star_room_delay_pull_mix_stream");//星聊室拉流的延迟时间
    public static final ConfigKey kroomSocketHeartbeatIntervalKey = new ConfigKey("ktv.param.kroom.socket_heartbeat_interval");//k房间发送的心跳间隔

    //开关
    public static final ConfigKey errorUploadAccSwitch = new ConfigKey("ktv.douge.switch.error_upload_acc");
    /**
     * These two use ktv.douge.url; the switch above them uses ktv.douge.switch.
     */
    public static final ConfigKey youngSongListUrl = new ConfigKey("ktv.douge.url.get_young_song_list");
    public static final ConfigKey songCollectionManageUrl = new ConfigKey("ktv.douge.url.song_collection_manage");

    /**
     * V3 of activityIconListUrl.
     */
    public static final ConfigKey activityIconListV3Url = new ConfigKey("ktv.kroom.url.activity_icon_list_v3");//直播间领取奖励接口

    /**
     * Under ktv.kroom.url.
     */
    public static final ConfigKey roomSingInfoUrl = new ConfigKey("ktv.kroom.url.room_sing_info");//房间在唱作品信息
    /**
     * Under ktv.kroom.song_refresh with no url segment; the unit is in the string's _seconds
     * ending.
     */
    public static final ConfigKey songRefreshRequestIntervalKey = new ConfigKey("ktv.kroom.song_refresh.request_interval_seconds");//刷新歌曲请求间隔时间，单位：秒

    //擂主日志及检查开关
    public static final ConfigKey kingpkLogUploadSwitch = new ConfigKey("ktv.kingpk.switch.log_upload");
    /**
     * The two check keys use ktv.kingpk with no switch segment, while kingpkLogUploadSwitch above
     * uses ktv.kingpk.switch.
     */
    public static final ConfigKey kingpkCheckOpusSwitch = new ConfigKey("ktv.kingpk.check_opus_switch");
    public static final ConfigKey kingpkCheckSaveSwitch = new ConfigKey("ktv.kingpk.check_save_switch");

    /**
     * Acc feedback and area rank keys use ktv.song.url and ktv.opus.url.
     */
    public static final ConfigKey accFeedbackUrl = new ConfigKey("ktv.song.url.acc_feedback");/*伴奏问题反馈*/
    public static final ConfigKey areaRankUrl = new ConfigKey("ktv.opus.url.area_rank");/*地区排名*/
    /**
     * validPwdUrl and validRealNameUrl share the withdraw_valid_ prefix under ktv.recharge.url.
     */
    public static final ConfigKey validPwdUrl = new ConfigKey("ktv.recharge.url.withdraw_valid_pwd");/*提现密码校验*/
    public static final ConfigKey validRealNameUrl = new ConfigKey("ktv.recharge.url.withdraw_valid_real_name");/*提现实名校验*/
    /**
     * MY_ALBUM_LIST is ktv.photo.url.get_my_albumList, the own-album counterpart to
     * photoUserAlbumListUrl.
     */
    public static final ConfigKey MY_ALBUM_LIST = new ConfigKey("ktv.photo.url.get_my_albumList");/*我的相册列表*/
    /**
     * Not a new key: holds the same instance as photoUserAlbumListUrl, so both names stand for
     * ktv.photo.url.get_user_albumList and change together if that literal is edited. This works
     * only because that field is declared earlier.
     */
    public static final ConfigKey PLAYER_ALBUM_LIST = photoUserAlbumListUrl;/*他人相册列表*/
    /**
     * The upper-case and camelCase player keys here all use ktv.player.url.
     */
    public static final ConfigKey TV_PROJECTION_CONFIG = new ConfigKey("ktv.player.url.tv_projection_config");/*投屏配置*/
    public static final ConfigKey playConfigUrl = new ConfigKey("ktv.player.url.play_config");/*本机型的录音播放配置*/
    /**
     * Add and delete visitor record keys form a pair.
     */
    public static final ConfigKey ADD_VISITOR_RECORD = new ConfigKey("ktv.player.url.add_visitor_record");/*添加访客记录*/
    public static final ConfigKey DELETE_VISITOR_RECORD = new ConfigKey("ktv.player.url.delete_visitor_record");/*删除访客记录*/
    /**
     * get_coin and get_watch_coin are two separate kroom keys.
     */
    public static final ConfigKey kroomCoinUrl = new ConfigKey("ktv.kroom.url.get_coin");/*领取金币*/
    public static final ConfigKey kroomWatchCoinUrl = new ConfigKey("ktv.kroom.url.get_watch_coin");/*观看直播领取金币*/
    /**
     * DEFAULT_PAGE is under ktv.static.url.
     */
    public static final ConfigKey DEFAULT_PAGE = new ConfigKey("ktv.static.url.default_page");/*默认配置页*/

    /**
     * User status and check room type use ktv.kroom.url; the medal key uses ktv.kingpk.url.
     */
    public static final ConfigKey kroomUserStatusUrl = new ConfigKey("ktv.kroom.url.get_user_status");/*用户所在K房状态*/
    public static final ConfigKey kingPkMedalUrl = new ConfigKey("ktv.kingpk.url.get_user_medals");/*用户王者勋章*/
    public static final ConfigKey kroomCheckRoomTypeUrl = new ConfigKey("ktv.kroom.url.check_room_type");/*房间类型*/
    /**
     * The four dalvatec keys share ktv.dalvatec.url: topic list, upload file, publish video and
     * lyric segment.
     */
    public static final ConfigKey dalvatecTopicListUrl = new ConfigKey("ktv.dalvatec.url.topic_list");/*短视频话题列表*/
    public static final ConfigKey dalvatecFileUploadUrl = new ConfigKey("ktv.dalvatec.url.upload_file");/*短视频文件上传*/
    public static final ConfigKey dalvatecVideoPublishUrl = new ConfigKey("ktv.dalvatec.url.publish_video");/*短视频发布*/
    public static final ConfigKey dalvatecLyricSegmentUrl = new ConfigKey("ktv.dalvatec.url.lyric_segment");/*短视频歌曲片段*/
    /**
     * The album video keys share ktv.album.url: like, comment and delete.
     */
    public static final ConfigKey albumVideoLikeUrl = new ConfigKey("ktv.album.url.video_like");/*专辑广场短视频点赞*/
    public static final ConfigKey albumVideoCommentUrl = new ConfigKey("ktv.album.url.video_comment");/*专辑广场短视频评论*/
    public static final ConfigKey albumVideoDeleteUrl = new ConfigKey("ktv.album.url.video_delete");/*专辑广场短视频删除*/
}
