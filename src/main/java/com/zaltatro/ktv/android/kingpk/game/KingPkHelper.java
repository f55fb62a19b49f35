/*
 * Static helpers for the King PK singing contest, with no instance state. They turn server records
 * and player data into the PkProcessMsg and friend-list objects the screens consume, and bind
 * level names, icons and star bars to views. They also open the song-select or match screen, send
 * invites and friend shares through callbacks, and map PK situations to the short string codes
 * that reporting calls use. The state these helpers share lives in the PkConfigStore singleton
 * (race id, round id, match mode, user id). resetPkState clears the race and round before a screen
 * is opened.
 */
package com.zaltatro.ktv.android.kingpk.game;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.task.SendMsgTask;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.PkRecordDetailInfo;
import com.zaltatro.dto.sing.event.PlayerPkRecordInfo;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkFriend;
import com.zaltatro.dto.sing.kingpk.KingPkFriendList;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkLevelInfo;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetail;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.kingpk.KingPkUserStatus;
import com.zaltatro.dto.sing.kingpk.KingpkPlayerBase;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.kingpk.KingPkInviteView;
import com.zaltatro.ktv.android.kingpk.activity.KingPkMatchFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeProtocol;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.player.UserAttachInfoProtocol;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KingPkHelper {

    /**
     * Returns the image of the first entry whose first level equals targetLevel. It returns an
     * empty string, never null, when the list is null or no entry matches.
     */
    public static String findLevelImg(List<KingPkLevelInfo> levelInfoList, int targetLevel) {
        if (levelInfoList != null) {
            for (KingPkLevelInfo levelInfo : levelInfoList) {
                if (levelInfo != null && levelInfo.getFirstLevel() == targetLevel) {
                    return levelInfo.getImg();
                }
            }
        }
        return "";
    }


    // First decimal digit of the value, e.g. 3.4 -> 4
    public static int fractionToTenths(float val) {
        // Going through Float.toString and BigDecimal keeps the decimal digit the float prints, so
        // 3.4f yields 0.4 and then 4 rather than 3.9999 and then 3. Negative input keeps its sign:
        // -3.4 gives -0.4, which yields -4.
        float fraction = new BigDecimal(Float.toString(val))
                .subtract(new BigDecimal(Integer.toString((int) val)))
                .floatValue();
        return (int) (fraction * 10);
    }

    /**
     * Prefers the explicit star count and falls back to the tenths digit of the level only when
     * that count is 0. For example, level 5.3 with starNum 0 gives 3 stars; a null config gives 0.
     */
    public static int getStarCount(KingPkLevelConfig levelConfig) {
        int starNum = levelConfig != null ? levelConfig.getStarNum() : 0;
        if (starNum == 0 && levelConfig != null) {
            starNum = fractionToTenths(levelConfig.getLevel());
        }
        return starNum;
    }

    /**
     * Copies a finished-PK record into the same PkProcessMsg shape used for live PK data, so
     * result screens can show either.
     */
    public static PkProcessMsg buildPkProcessMsg(PkRecordDetailInfo result) {
        if (result == null) {
            return null;
        }
        PkProcessMsg msg = new PkProcessMsg();
        msg.setPkId(result.getPkId());
        List<PlayerPkRecordInfo> players = result.getPlayers();
        // With no players the message carries only the pk id, and its pkInfo and pkResult stay
        // unset, so callers must handle null there.
        if (CollectionUtils.isEmpty(players)) {
            return msg;
        }
        KingPkInfo kingPkInfo = new KingPkInfo();
        List<PkPlayer> playerInfos = new ArrayList<>();
        kingPkInfo.setPlayerInfos(playerInfos);
        List<KingPkResult> pkResults = new ArrayList<>();
        // Both lists are attached before they are filled; the loop below adds to them in place.
        msg.setPkResult(pkResults);

        msg.setPkInfo(kingPkInfo);

        // Each non-null player adds one PkPlayer and one KingPkResult in the same order, so index
        // i in both lists refers to the same player.
        for (PlayerPkRecordInfo playerInfo : players) {
            if (playerInfo == null) {
                continue;
            }
            PkPlayer pkPlayer = new PkPlayer();
            pkPlayer.setNickname(playerInfo.getNickname());
            pkPlayer.setPlayerId(playerInfo.getPlayerId());
            pkPlayer.setHeadImg(playerInfo.getHeadImg());
            pkPlayer.setLevel(playerInfo.getLevel());
            pkPlayer.setLevelAfterInfo(playerInfo.getLevelInfo());
            // The message is flagged as a stranger match if any player carries the value 1;
            // otherwise the field is left untouched.
            if (playerInfo.getMatchStranger() == 1) {
                msg.setMatchStranger(playerInfo.getMatchStranger());
            }
            playerInfos.add(pkPlayer);

            KingPkResult pkResult = new KingPkResult();
            pkResult.setAward(playerInfo.getAward());
            pkResult.setState(playerInfo.getState());
            pkResult.setTotalScore(playerInfo.getTotalScore());
            pkResult.setPlayerId(playerInfo.getPlayerId());
            pkResult.setCurrentSeasonScore(playerInfo.getCurrentSeasonScore());
            pkResult.setLabel(playerInfo.getLabel());
            pkResult.setCombos(playerInfo.getCombos());
            pkResult.setShareLabel(playerInfo.getShareLabel());
            pkResult.setDetailContent(playerInfo.getDetailContent());
            pkResult.setProtectLevel(playerInfo.getProtectLevel());
            pkResult.setInviteGetProtectCard(playerInfo.getInviteGetProtectCard());
            pkResult.setLevelBeforeInfo(playerInfo.getLevelBeforeInfo());
            pkResult.setLevelAfterInfo(playerInfo.getLevelAfterInfo());
            pkResult.setLevelBefore(playerInfo.getLevelBefore());
            pkResult.setLevelAfter(playerInfo.getLevelAfter());
            pkResults.add(pkResult);
        }
        return msg;
    }


    /**
     * Builds one int that orders by rank first and score second. For example, rank 2 with score
     * 350 gives 200000 + 350 = 200350. The int product wraps once rank exceeds 21474.
     */
    public static int calcSortKey(int rank, int score) {
        int maxRank = 100000;
        int rankScore = rank * maxRank;
        return combineSortKey(rankScore, score);
    }

    private static int combineSortKey(int rankScore, int score) {
        // The sign of the score is dropped, so -350 and 350 give the same key.
        score = Math.abs(score);
        // A score larger than the rank block is reduced modulo the block so it cannot push into
        // the next rank. For example, rank 1 with score 150000 gives 100000 + 50000 = 150000. A
        // rank of 0 skips the modulo, which avoids dividing by zero, and returns the absolute
        // score.
        if (score <= rankScore || rankScore == 0) {
            return rankScore + score;
        } else { //可能出现异常的积分值
            return rankScore + score % rankScore;
        }
    }


    public static void bindLevelText(TextView levelTextV, KingPkLevelConfig pkLevelConfig) {
        KRoomUserStatusDelegate.bindLevelText(levelTextV, pkLevelConfig);
    }

    /**
     * Returns the honor text so callers can reuse it even when both views are null. A null config
     * returns an empty string and leaves the views unchanged.
     */
    public static String bindLevelViews(KingPkLevelConfig pkLevelConfig, ImageView levelImg, TextView levelText) {
        if (pkLevelConfig == null) {
            return "";
        }

        String honorTxt = pkLevelConfig.getHonorContent();
        int textColor = Color.WHITE;
        // Any exception from parsing the configured color leaves the text white.
        try {
            textColor = Color.parseColor(pkLevelConfig.getTypeColor1());
        } catch (Exception ignored) {
        }

        if (levelText != null) {
            levelText.setTextColor(textColor);
            levelText.setText(pkLevelConfig.getHonorContent());
        }

        if (levelImg != null) {
            // The default level icon shows until the remote image loads or when it fails.
            Glide.with(levelImg.getContext())
                    .load(ImageUrlUtils.getImageUrl(pkLevelConfig.getAndroidImg1()))
                    .placeholder(R.drawable.ktv_kingpk_level_icon_default)
                    .into(levelImg);
        }
        return honorTxt;
    }

    /**
     * Song selection with no singer filter and no parent fragment, so the screen is started as a
     * new fragment.
     */
    public static void openSongSelect(KingPkCompetitorLevel myLevel) {
        openSongSelectForSinger(myLevel, 0, "", null);
    }

    public static void openSongSelectForSinger(KingPkCompetitorLevel myLevel, int singerId, String singnerImg, StarZoneSingerInfo singerInfo) {
        openSongSelectOrMatch(myLevel, false, null, singerId, singnerImg, singerInfo);
    }

    public static void openSongSelectInFragment(KingPkCompetitorLevel myLevel, boolean enbleMatch, AbsFrameworkFragment parent,
                                                int singerId, String singerImg) {
        openSongSelectOrMatch(myLevel, enbleMatch, parent, singerId, singerImg, null);
    }

    /**
     * Clears the race and round state first, then takes one of two routes based on the stored
     * match mode. The legacy route opens song selection; the match-mode route opens the match
     * screen with newMatchMode set. In both routes the screen replaces the parent's fragment only
     * when enbleMatch is true and a parent is given; otherwise it is started as a new fragment.
     */
    public static void openSongSelectOrMatch(KingPkCompetitorLevel myLevel, boolean enbleMatch, AbsFrameworkFragment parent,
                            int singerId, String singerImg, StarZoneSingerInfo singerInfo) {
        boolean newMatchMode = isMatchModeEnabled();
        Bundle bundle = new Bundle();
        resetPkState();
        if (!newMatchMode) {
            bundle.putInt("roleType", 0);
            // playerLevel is added only for a positive season level, so the receiving screen sees
            // the key as absent for new players.
            if (myLevel != null && myLevel.getCurrentSeasonPlayerLevel() > 0){
                bundle.putInt("playerLevel", (int) myLevel.getCurrentSeasonPlayerLevel());
            }

            // A positive singerId also sets searchBySingerId, so the song list is filtered to that
            // singer. The image and singer info are optional extras.
            if (singerId > 0) {
                bundle.putInt("singerId4Song", singerId);
                bundle.putBoolean("searchBySingerId", true);
            }
            if (!StringUtils.isEmpty(singerImg)) {
                bundle.putString("singerImg", singerImg);
            }

            if (singerInfo != null) {
                bundle.putParcelable("singerInfo", singerInfo);
            }

            bundle.putInt("newSelectFromSource", 3);
            if (enbleMatch && parent != null) {
                parent.replaceFragment(KingPkSongSelectFragment.class, bundle);
            } else {
                FragmentLauncher.startFragment(KingPkSongSelectFragment.class, bundle);
            }
        } else {

            if (singerId > 0) {
                bundle.putInt("singerId4Song", singerId);
                bundle.putBoolean("searchBySingerId", true);
            }
            if (!StringUtils.isEmpty(singerImg)) {
                bundle.putString("singerImg", singerImg);
            }
            if (singerInfo != null) {
                bundle.putParcelable("singerInfo", singerInfo);
            }
            bundle.putBoolean("newMatchMode", true);

            if (enbleMatch && parent != null) {
                parent.replaceFragment(KingPkMatchFragment.class, bundle);
            } else {
                FragmentLauncher.startFragment(KingPkMatchFragment.class, bundle);
            }
        }
    }


    /**
     * Result of an invite or share request. On success, requestId carries the code supplied by the
     * sender: the response's error code for key-node invites, or the task's requester code for
     * friend shares.
     */
    public interface ResultCallback {

        void onSuccess(IsSuccessResponse response, int requestId);

        void onFailure(int errCode, String errMsg);
    }


    /**
     * Precedence matters here. An active PK (a stored user id) wins with "4" over a singer filter
     * ("3"), which in turn wins over the state-manager check ("2" if active, otherwise "1").
     */
    public static String getPkTypeCode(int singerId) {
        if (hasActivePk()) {
            return "4";
        } else if (singerId > 0) {
            return "3";
        }
        return KingPkStateManager.getInstance().isActive() ? "2" : "1";
    }

    /**
     * Returns the state of the current user's result entry, or 0 when the list is empty or holds
     * no entry for this user. Only the first matching entry is used.
     */
    public static int getMyPkState(List<KingPkResult> pkResults) {
        if (CollectionUtils.isEmpty(pkResults)) {
            return 0;
        }
        int result = 0;
        for (KingPkResult pkResult : pkResults) {
            if (pkResult == null) {
                continue;
            }
            if (pkResult.getPlayerId() == GlobalUser.getUserId()) {
                result = pkResult.getState();
                break;
            }
        }
        return result;
    }

    /**
     * An invite PK id takes priority and gives "3". A singer gives "2" joined by a comma to its
     * name title, for example "2,Title"; otherwise the code is "1".
     */
    public static String getInviteSourceCode(StarZoneSingerInfo singerInfo, long invitePkId) {
        if (invitePkId > 0) {
            return "3";
        }
        if (singerInfo != null) {
            return "2" + "," + singerInfo.getNameTitle();
        }
        return "1";
    }

    public static String getSingerNameTitle(StarZoneSingerInfo singerInfo) {
        if (singerInfo != null) {
            return singerInfo.getNameTitle();
        }
        return "";
    }

    /**
     * Builds the JSON by concatenation. This works because only numbers are inserted: pkId 12
     * gives {"invitePkId": 12}.
     */
    public static String buildInviteJson(long pkId){
        return "{" + "\"invitePkId\": " + pkId + "}";
    }

    public static String buildInviteSongJson(long pkId, int songId){
        return "{" + "\"invitePkId\": " + pkId + "," + "\"songId\":" + songId + "}";
    }

    public static void sendInvite(Context context, long pkId, long receiver, String inviteType, ResultCallback callback) {
        sendInviteWithToast(context, pkId, receiver, inviteType, false, callback);
    }

    /**
     * A non-positive receiver returns at once without calling the callback, so callers waiting on
     * it get no answer in that case.
     */
    public static void sendInviteWithToast(Context context, long pkId, long receiver, String inviteType, boolean causeAutoMatch, ResultCallback callback) {
        if (receiver <= 0) {
            return;
        }
        KingPkKeyNodeProtocol protocol = new KingPkKeyNodeProtocol(context);
        protocol.reportKeyNode(pkId, 24, inviteType, new KingPkKeyNodeProtocol.Callback2() {
            @Override
            public void onSuccess(IsSuccessResponse response) {
                // A null success response is dropped silently; neither callback method runs.
                if (callback != null) {
                    if (response != null) {
                        callback.onSuccess(response, response.getErrCode());
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errorMessage, ProtocolError errBody) {
                if (callback != null) {
                    callback.onFailure(errCode, errorMessage);
                }

                // A toast appears only for auto-match invites. An empty server message is replaced
                // by a generic text with the code in brackets.
                if (causeAutoMatch) {
                    String showMessage = TextUtils.isEmpty(errorMessage) ? "邀请失败" + "(" + errCode + ")" : errorMessage;
                    ToastUtils.show(context, showMessage);
                }

            }

        });
    }

    /**
     * Converts rank entries into the friend-list shape. The status code is set to 1 even when the
     * list is null or empty, and in that case the friends list is left unset.
     */
    public static KingPkFriendList toKingPkFriendList(KingPkRankDetailList ranks) {
        KingPkFriendList friendList = new KingPkFriendList();
        if (ranks == null || CollectionUtils.isEmpty(ranks.getRankDetail())) {
            friendList.setStatusCode(1);
            return friendList;
        }
        List<KingPkFriend> friends = new ArrayList<>();
        for (KingPkRankDetail detail : ranks.getRankDetail()) {
            if (detail == null) {
                continue;
            }
            KingpkPlayerBase playerBase = detail.getPlayerBase();
            // Entries without a player base are skipped, so the friend count can be smaller than
            // the rank count.
            if (playerBase == null) {
                continue;
            }
            KingPkFriend friend = new KingPkFriend();
            friend.setHeadimg(playerBase.getHeadImg());
            friend.setNickname(playerBase.getNickname());
            friend.setPlayerId(playerBase.getPlayerId());
            friend.setDesc(playerBase.getDesc());
            friend.setSex(playerBase.getSex());
            friend.setType(playerBase.getType());
            KingPkUserStatus userStatus = detail.getUserStatus();
            // A missing user status counts as online only when the rank list type is 1; otherwise
            // the friend's default online value stays.
            if (userStatus != null) {
                friend.setIsOnline(userStatus.getIsOnline());
            } else if (ranks.getType() == 1) {
                friend.setIsOnline(1);
            }
            friend.setLevelInfo(detail.getLevelInfo());
            friends.add(friend);
        }
        friendList.setFriends(friends);
        friendList.setStatusCode(1);
        return friendList;
    }

    /**
     * Adds a ccpm query parameter holding URL-encoded JSON, joined with & if the URL already has a
     * query and with ? otherwise. For example, "a?b=1" with sourceId 5 becomes
     * "a?b=1&ccpm=%7B%22sourceId%22%3A5%7D". A null or empty URL is returned as is.
     */
    public static String appendSourceParam(String url, int sourceId) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }

        try {
            String ccpmVal = "{\"sourceId\":" + sourceId + "}";
            if (url.indexOf("?") >= 0) {
                url = url + "&ccpm=" + URLEncoder.encode(ccpmVal, "utf-8");
            } else {
                url = url + "?ccpm=" + URLEncoder.encode(ccpmVal, "utf-8");
            }
        } catch (UnsupportedEncodingException ignore) {
        }
        return url;
    }

    /**
     * The parameters must be added before report runs so they go out with this event.
     * endImmediately is passed straight to the duration reporter.
     */
    public static void reportApmEvent(ApmDataEnum apmDataEnum, String position, int flagStrenght, boolean endImmediately) {
        if (apmDataEnum == null) {
            return;
        }

        ApmManager.getInstance().addParam(apmDataEnum, "te", "E1");
        ApmManager.getInstance().addParam(apmDataEnum, "position", position);
        ApmManager.getInstance().addParam(apmDataEnum, "fs", flagStrenght + "");
        ApmDurationReporter.report(apmDataEnum, endImmediately);
    }

    /**
     * Builds a pre-match message for a friend PK, with the current user first and the friend
     * second. It returns null if any player or level argument is null. The before-match level is
     * stored in each player's level-after slot, because that is the slot the PkPlayer displays
     * read.
     */
    public static PkProcessMsg buildPkMsg(long pkId, int timeLimit, PlayerBase myInfo, KingPkLevelConfig levelBeforeInfo, PlayerBase friendInfo, KingPkLevelConfig friendLevelInfo) {
        if (myInfo == null || levelBeforeInfo == null || friendInfo == null || friendLevelInfo == null) {
            return null;
        }

        PkProcessMsg pkProcessMsg = new PkProcessMsg();
        KingPkInfo pkInfo = new KingPkInfo();
        List<PkPlayer> pkPlayers = new ArrayList<>();
        PkPlayer pkPlayer = new PkPlayer();
        pkPlayer.setHeadImg(myInfo.getHeadImg());
        pkPlayer.setNickname(myInfo.getNickname());
        pkPlayer.setPlayerId(myInfo.getPlayerId());
        pkPlayer.setLevelAfterInfo(levelBeforeInfo);
        pkPlayer.setSex(myInfo.getSex());
        pkPlayers.add(pkPlayer);

        PkPlayer pkPlayer2 = new PkPlayer();
        pkPlayer2.setHeadImg(friendInfo.getHeadImg());
        pkPlayer2.setNickname(friendInfo.getNickname());
        pkPlayer2.setPlayerId(friendInfo.getPlayerId());
        pkPlayer2.setLevelAfterInfo(friendLevelInfo);
        pkPlayer2.setSex(friendInfo.getSex());
        pkPlayers.add(pkPlayer2);

        pkInfo.setPlayerInfos(pkPlayers);
        pkProcessMsg.setPkInfo(pkInfo);

        // The id goes into the invite PK id, not the PK id, so isPkMessageOf can match later
        // downlink messages against it.
        pkProcessMsg.setInvitePkId(pkId);
        pkProcessMsg.setPkUpperLimit(timeLimit);

        return pkProcessMsg;
    }

    /**
     * Matches either id. When both ids are 0, a message whose PK id is 0 also matches.
     */
    public static boolean isPkMessageOf(DownlinkMsg msg, long pkId, long invitePkId){
        return msg != null && (msg.getPkId() == pkId || msg.getPkId() == invitePkId);
    }

    /**
     * A bounty contest (douge) round: its race id is held until resetPkState.
     */
    public static boolean isDougeMode() {
        return PkConfigStore.getInstance().getRaceId() > 0;
    }

    /**
     * Only the value 1 enables match mode; every other stored value selects the legacy song-select
     * route.
     */
    public static boolean isMatchModeEnabled() {
        return PkConfigStore.getInstance().getMatchMode() == 1;
    }


    /**
     * Uses the same star fallback as getStarCount. The bar is left unchanged when the config or
     * the bar is null.
     */
    public static void bindStarBar(KingPkLevelConfig levelConfig, KtvRatingBar starBar) {
        if (levelConfig == null) {
            return;
        }
        int starCount = levelConfig.getStarNum();
        if (starCount == 0) {
            starCount = KingPkHelper.fractionToTenths(levelConfig.getLevel());
        }
        if (starBar != null) {
            starBar.setStarTotalCount(starCount);
        }
    }

    /**
     * Sends a chat message to the friend through the message center, carrying the invite PK id and
     * the current user's profile. A non-positive friend id does nothing and calls no callback.
     */
    public static void sendFriendBattleShare(Context context, long pkId, long friendId, final KingPkInviteView inviteView, final ResultCallback resultCallback) {
        if (friendId <= 0) {
            return;
        }

        JSONObject json = new JSONObject();
        // A failure while filling the JSON is only logged, and whatever fields were set are still
        // sent.
        try {
            json.put("msgtype", 267);
            json.put("invitePkId", pkId);
            json.put("nickname", GlobalUser.getNickname());
            json.put("headImg", GlobalUser.getHeadImg());
            json.put("alert", context.getString(R.string.ktv_kingpk_frient_battle_share_title));
            json.put("invitePlayerId", GlobalUser.getUserId());
            json.put("shareDesc", context.getString(R.string.ktv_kingpk_frient_battle_share_desc));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The task runs on the shared background executor, so this method returns before the send
        // finishes.
        BackgroundExecutor.getInstance().execute(new SendMsgTask(friendId, GlobalUser.getUserId(),
                json.toString(), false) {

            @Override
            public void onSuccess(MsgEntity m, int requesterCode) {

                // The sent message is saved to the local store only when a result callback is
                // given. The success response is built locally with success set to 1.
                if (resultCallback != null) {
                    MsgCenterApi.saveMsgEntity(m);
                    IsSuccessResponse isSuccessResponse = new IsSuccessResponse();
                    isSuccessResponse.setSuccess(1);
                    resultCallback.onSuccess(isSuccessResponse, requesterCode);
                }

                // The invite view gets the sent message so it can update its own display.
                if (inviteView != null) {
                    inviteView.onMessage(m);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(errCode, errMsg);
                }
            }
        });

    }

    public static void openKingPkWebPage() {
        // Opens the configured entrance URL, or the config default, in a web page with the title
        // bar hidden and no back arrow.
        String url = ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.cashEntranceUrl);

        boolean isHideTitlebar = true;
        boolean isShowTitleBackArrow = false;
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putBoolean("is_hide_titlebar", isHideTitlebar);
        bundle.putBoolean("is_show_title_back_arrow", isShowTitleBackArrow);

        ActivityJumper.openUrl(url, bundle);
    }

    /**
     * A stored user id above 0 marks an ongoing PK; getPkTypeCode depends on this.
     */
    public static boolean hasActivePk() {
        return PkConfigStore.getInstance().getUserId() > 0;
    }

    /**
     * Clearing the race id makes isDougeMode false until a new race id is stored.
     */
    public static void resetPkState() {
        PkConfigStore.getInstance().setRaceId(0L);
        PkConfigStore.getInstance().setRoundId(0);
    }

    /**
     * Needs a logged-in user, a context and a view. The frame is fetched asynchronously, and the
     * view is made visible only when the returned frame URL is non-empty. On failure or an empty
     * frame the view keeps its current visibility.
     */
    public static void loadHeadImgFrame(Context context, final ImageView headImgFrame) {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }

        if (headImgFrame == null || context == null) {
            return;
        }

        UserAttachInfoProtocol userAttachInfoProtocol =
                new UserAttachInfoProtocol(context);
        userAttachInfoProtocol.getUserAttachInfo(GlobalUser.getUserId(),
                new UserAttachInfoProtocol.UserAttachInfoCallback() {

                    @Override
                    public void onSuccess(UserAttachInfo info) {
                        if (headImgFrame == null || context == null) {
                            return;
                        }
                        if (info == null || (StringUtils.isEmpty(info.getHeadImgFrame()))) {
                            return;
                        }

                        if (headImgFrame != null) {
                            headImgFrame.setVisibility(View.VISIBLE);
                            Glide.with(context).load(ImageUrlUtils.getImageUrl(info.getHeadImgFrame())).into(headImgFrame);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg,
                                          ProtocolError errBody) {
                    }
                });
    }

    /**
     * A null message or null PK info counts as not a robot PK; only the value 1 marks one.
     */
    public static boolean isRobotPk(PkProcessMsg pkData) {
        if (pkData == null) {
            return false;
        }
        return pkData.getPkInfo() != null && pkData.getPkInfo().getIsRobotPk() == 1;
    }

    /**
     * The cast truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
     */
    public static int toInt(float val) {
        return (int) val;
    }

    /**
     * An invite PK id or a stranger match gives "2"; otherwise the code is "1".
     */
    public static String getInviteTypeCode(long pkId, boolean stranger) {
        if (pkId > 0 || stranger) {
            return "2";
        }
        return "1";
    }

    /**
     * A singer filter takes priority over an invite or stranger match. For example, pkId 5 with
     * singer4Song 9 gives "3".
     */
    public static String getRoleTypeCode(long pkId, boolean stranger, int singer4Song) {
        if (singer4Song > 0) {
            return "3";
        }
        if (pkId > 0 || stranger) {
            return "2";
        }
        return "1";
    }

    /**
     * The checks run in order and the first match wins. Interest PK with no invite and auto mode 1
     * gives "1"; any invite id gives "2"; a stranger PK gives "3"; an interest PK in any other
     * case gives "5"; otherwise the code is "4". For example, interest PK with pkId 0 and autoMode
     * 0 gives "5".
     */
    public static String getPkEntryCode(long pkId, boolean hasStrangerPk, boolean hasInterestPk, int autoMode) {
        if (hasInterestPk && pkId <= 0 && autoMode == 1) {
            return "1";
        }
        if (pkId > 0) {
            return "2";
        }
        if (hasStrangerPk) {
            return "3";
        }

        if (hasInterestPk) {
            return "5";
        }
        return "4";
    }

    /**
     * False maps to "2", not "0".
     */
    public static String getBoolCode(boolean value) {
        if (value) {
            return "1";
        }
        return "2";
    }

    /**
     * No match gives an empty code. Type 0 maps to "3", type 1 to "1", and any other type to "2".
     */
    public static String getPkRoleCode(boolean hasMatch, int selfType) {
        if (!hasMatch) {
            return "";
        }
        switch (selfType) {
            case 0:
                return "3";
            case 1:
                return "1";
            default:
                return "2";
        }
    }

    /**
     * Tests membership in a fixed set of eleven server error codes; every other code, including 0,
     * gives false.
     */
    public static boolean isIgnorableErrorCode(int errCode) {
        return errCode == 1000404 ||
                errCode == 1000502 ||
                errCode == 1000302 ||
                errCode == 1000303 ||
                errCode == 1000304 ||
                errCode == 1000307 ||
                errCode == 1000400 ||
                errCode == 1000401 ||
                errCode == 1000403 ||
                errCode == 1000407 ||
                errCode == 1000503;
    }

    /**
     * Returns false for every input; none of the arguments are read.
     */
    public static boolean isPkDisabled(long invitePkId, boolean nativeEnv, int errCode) {
        return false;
    }
}
