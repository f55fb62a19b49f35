/*
 * Gathers string keys shared between senders and readers: Intent extra names, flags, one broadcast
 * action and some preference keys. Because the value, not the field name, is what travels, both
 * sides must use the same field. Renaming a value also strands anything already stored under the
 * old string.
 */
package com.zaltatro.ktv.android.common.constant;

import android.content.Intent;

/**
 * Extends Intent but adds only static string fields and no instance behaviour.
 */
public class KtvIntent extends Intent
{
    /**
     * The fields are public static but not final, so an assignment anywhere changes the key for
     * every user at runtime. Being non-constant, they also cannot serve as switch case labels.
     */
    public static String msgType = "msg_type";// 消息：请求类消息
    public static String msgResult = "msg_result";// 消息：响应消息

    public static String playOpusMhpack = "FLAG_PLAY_OPUS_MHPACK";

    // 试听跳转过来
    public static String recordPlayFromTing = "FLAG_RECORD_PLAY_FROM_TING";
    /**
     * A key separate from recordPlayFromTing, so the two flags can be set independently.
     */
    public static String recordPlayFromTingCommit = "FLAG_RECORD_PLAY_FROM_TING_COMMIT";
    public static String needAccompany = "needAccompany";
    public static String recordStayTime = "recordStayTime";

    // 音效播放界面
    public static String recordVolumeRate = "FLAG_RECORD_VLOUME_RATE";
    // 音效播放界面说明 预览音Rate
    public static String recordPlayVolumeRate = "FLAG_RECORD_PLAY_VOLUME_RATE";

    public static String recordBanzouVolume = "FlAG_RECORD_BANZOU_VOLUME";

    public static String recordRenshenVolume = "FLAG_RECORD_RENSHEN_VOLUME";
    public static String recordRenshenMove = "FLAG_RECORD_RENSHEN_MOVE";

    // preview
    public static String recordAudioEffect = "FLAG_RECORD_AUDIOEFFECT";
    public static String recordAccompany = "FLAG_RECORD_ACCOMPANY";
    public static String recordAccompanyTone = "FLAG_RECORD_ACCOMPANY_TONE";

    // 试听开启耳返
    public static String recordEarBackOpen = "flag_record_ear_back_open";
    // 录音结束时提示卡路里相关
    public static String recordCalorieTip = "flag_record_calorie_tip";

    /**
     * Unlike most keys here, this value has no FLAG prefix, so a search for the prefix will not
     * find it.
     */
    public static String songInfoExtra = "songInfo";

    // 打开页面的来源页标识（作品播放页评论的来源）
    public static String FRAGMENT_TAG = "FLAG_FRAGMENT_TAG";

    public static String songIdExtra = "FLAG_SONG_ID";
    /** 作品类型（OpusType 的值），录音结果和上传参数里用 */
    public static String OPUS_TYPE = "opusType";
    /** 随心唱推荐歌曲的 id，随录音结果带到上传 */
    public static String FREELY_SING_SONG_ID = "freelySingSongId";

    /** The record flow's arguments: competition source (above 0), PK song and the user's chorus id (the chorus opus sung along is recordChorusSongInfo). */
    public static String SOURCE_TYPE = "flag_record_source_type";
    /**
     * IS_PK and USER_CHORUS_ID travel with SOURCE_TYPE as the record flow's arguments described
     * above.
     */
    public static String IS_PK = "flag_record_is_pk";
    public static String USER_CHORUS_ID = "flag_record_user_chorus_id";
    /** Files the accompaniment page found or downloaded, handed to the recording page: the chorus vocal file and the accompaniment. */
    public static String PENDING_RECORD_KEY = "flag_record_pending_record_key";
    public static String ACCOMPANY_FILE_PATH = "flag_record_accompany_file_path";
    /** 练唱页“戴耳机”提示已经显示过（偏好键） */
    public static String HEADSET_TIP_SHOWN = "flag_record_headset_tip_shown";

    public static String leadSingUsername = "leadSingUsername";

    // 歌词界面默认显示什么介绍
    public static String recordSongPointOpen = "flag_record_song_point_open";
    public static String recordSongPointTop = "flag_record_song_point_top";

    // 录制歌词界面歌词字体大小
    public static String recordLyricFontSize = "flag_record_lyric_font_size";

    // 录制歌词界面歌词间隙大小
    public static String recordLyricCellMargin = "flag_record_lyric_cell_margin";

    public static String songScore = "flag_song_score";

    public static String netPlayerSelected = "flag_netplayer_selected";

    // 对战列表
    public static String recordMatch = "flag_record_match";

    // 评审
    public static String judgeInfo = "flag_judge_info";

    public static String leastCount = "leastCount";

    public static String scorePk = "flag_score_pk";

    // 翻唱
    public static String recordChorusSongInfo = "flag_record_chorus_song_info";
    public static String recordChorusSection = "flag_record_chorus_section";
    public static String chorusVoicePath = "flag_chorus_voice_path";
    public static String recordChorusLyricSection = "flag_record_chorus_lyric_section";
    /**
     * recordType and recordHuweiUpgrade are plain key strings; their values' meaning is set by
     * whoever writes them.
     */
    public static String recordType = "flag_record_type";
    public static String recordHuweiUpgrade = "flag_record_huwei_upgrade";

    // 本地歌曲
    public static String localSongInfo = "FLAG_LOCAL_SONG_INFO";

    //record 从试听录音开始的分享动态
    public static String score = "flag_score";
    /**
     * A different key from scorePk, even though both relate to the score PK.
     */
    public static String scorePkOpusId = "flag_score_pk_opusid";

    // 从开始接唱后，动态通知点击
    public static String recordPlayFromSqgue = "FLAG_RECORD_PLAY_FROM_SQGUE";
    public static String segueDesTxt = "FLAG_SEGUE_DES_TXT";

    public static String accompanySongId = "accompanySongId";
    public static String recordPath = "recordPath";

    public static String eventPlayer = "flag_event_player";
    public static String operation = "operation";

    // 状态
    public static String opusStatus = "FLAG_OPUS_STATUS";

    // mp3文件路径
    public static String mp3FilePath = "mp3File";

    //正常合唱跟K歌
    public static String isChorus = "isChorus";
    /**
     * Uses the bare word "opusId" as its key, the same string as the field name.
     */
    public static String opusId = "opusId";

    // 播放下一首接唱
    public static String segueUpdateTip = "FLAG_SEGUE_UPDATE_TIP";

    public static String segueFromMessageUserId = "FLAG_SEGUE_FROM_MESSAGE_USERID";

    // 翻唱歌词效果界面指引
    public static String recordPlayEffectGuideNew = "flag_record_play_effect_guide_new";

    public static String channelIdExtra = "channelId";
    public static String channelTextExtra = "channelText";
    public static String shareAdsContext = "shareAdsContext";

    /**
     * noTitleNav and withdrawTime use a KEY_ prefix instead of FLAG_, so match on the exact
     * string.
     */
    public static String noTitleNav = "KEY_NO_TITLE_NAV";
    public static String clickHot = "clickHot";

    public static String bankName = "FLAG_BANK_NAME";
    public static String bankCityCode = "FLAG_BANK_CITY_CODE";
    public static String bankCode = "FLAG_BANK_CODE";
    public static String withdrawTime = "KEY_WITHDRAW_TIME";

    // 标识是否有新消息
    public static String haveNewMessage = "have_new_message";

    /**
     * The tab key and the three dynamic_* keys below share a lowercase "dynamic_" naming scheme.
     */
    public static String dynamicTab = "dynamic_tab";
    public static String dynamicOpus = "dynamic_opus";
    public static String dynamicForward = "dynamic_forward";
    public static String dynamicMatch = "dynamic_match";
    /**
     * These four keys hold the latest times of the matching dynamic categories, one key per
     * category.
     */
    public static String latestOpusTime = "latestOpusTime";
    public static String latestForwardTime = "latestForwardTime";
    public static String latestMatchTime = "latestMatchTime";
    public static String latestJudgeTime = "latestJudgeTime";

    public static String dynamicFollow = "FLAG_DYNAMIC_FOLLOW";
    public static String ktvRoomWithTitle = "FLAG_KTV_ROOM_WITH_TITLE";
    public static String searchChangFromType = "FLAG_SEARCH_CHANG_FROM_TYPE";

    /**
     * Uses a lowercase flag_ value, unlike dynamicFollow just above it.
     */
    public static String dynamicOnlyFriend = "flag_dynamic_only_friend";

    // 动态排行的类型
    public static String dynamicRankType = "flag_dynamic_rank_type";

    public static String songMainTab = "songMainTab";
    public static String songMainTabAlt = "songMainTab";

    public static String songLikeRes = "resSongLike";

    public static String recordShowTrimGuide = "flag_record_show_trim_guide";

    public static String recordPracticeShowEarphone = "flag_record_practice_show_earphone";

    // 蓝牙设置
    public static String recordBluetoothTip = "flag_record_bluetooth_tip";

    // 耳返设置
    public static String recordEarBackMenuShow = "flag_record_ear_back_menu_show";
    public static String recordEarBackVolume = "flag_record_ear_back_volumn";

    /**
     * These two keys come in a pair: the song hash and the lyric id.
     */
    public static String lyricSongHash = "FLAG_LYRIC_SONG_HASH";
    public static String lyricId = "FLAG_LYRIC_LYRIC_ID";

    public static String fromAccompanyPrepareFragment = "FLAG_FROM_ACCOMPANY_PREPARE_FRAGMENT";

    public static String inviteMsgSongInfo = "flagInviteMsgSongInfo";

    public static String playerIdExtra = "flagPlayerId";

    public static String recordMoreTip = "flag_record_more_tip";

    // action
    public static String audioFocusLossAction = "com.zaltatro.ktv.action.audio_focus_loss";

    // 耳机调音调试start
    public static String recordAdjust = "FLAG_RECORD_ADJUST";
    /** 本地录音重新打开时带的：歌词偏移（毫秒）、打分明细、邀唱信息；本地录音页单独打开（不在我的作品里） */
    public static String LYRIC_ADJUST = "flag_record_lyric_adjust";
    /**
     * Carries the scoring details for a reopened local recording, alongside LYRIC_ADJUST and
     * INVITE_SONG_INFO.
     */
    public static String SONG_SCORE_COLLECT = "flag_record_song_score_collect";
    public static String INVITE_SONG_INFO = "flag_record_invite_song_info";
    public static String IS_STANDALONE = "flag_local_song_standalone";
    // 耳机调音调试end

    // 关注用户
    public static String lastDougeRelationMsgId = "KEY_LAST_DOUGE_RELATION_MSGID";
    public static String relationMesWithUnread = "FLAG_RELATION_MES_WITH_UNREAD";
}
