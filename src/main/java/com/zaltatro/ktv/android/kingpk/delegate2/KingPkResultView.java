/*
 * Shows the end-of-round screen of a two-player singing PK: both scores, star and rank-level
 * changes, a win, draw or lose badge, and buttons to play again, share, invite or send feedback.
 * Setup calls forward match settings to a child AnotherRoundController and to one result helper
 * chosen in the constructor, either a badge helper or, in douge mode, a bounty panel. bindViews
 * must run first, because setPkMsg then passes each PkProcessMsg to showResult, which reads those
 * views, picks the user's entry, plays the star and level animations after short delays and
 * updates the rematch controls. Every click goes through onClick into handleClick.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougeResultBountyInfo;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRankList;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.animation.leonids.ParticleEmitter;
import com.zaltatro.ktv.android.event.notice.MessageNoticeEvent;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.SectorBloodView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.dialog.KingPKResultShareDialog;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkInviteShareDialog;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkSegmentUtil;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkRankListProtocol;
import com.zaltatro.ktv.android.match.widget.LightningView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.android.common.helper.ConfigSwitches;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.statistics.KtvClickUtil;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

/**
 * Result-page delegate. Exactly one of badgeHelper and bountyHelper is non-null, fixed in the
 * constructor by douge mode, and every call into them is null-guarded, so the other mode simply
 * skips it.
 */
public class KingPkResultView extends KingPkRoundDelegate implements View.OnClickListener {

    /**
     * Latest message from setPkMsg. It is null until then, and every result check tests it first.
     */
    private PkProcessMsg pkMsg;
    /**
     * Child controller for the play-again controls. Each setter below that changes match state
     * also copies the value into it, so both hold the same settings.
     */
    private AnotherRoundController pageDelegate;
    private DougeResultView badgeHelper;
    private PkResultPanel bountyHelper;
    /**
     * Round index handed to the share and invite dialogs.
     */
    private int roundIndex2;
    private boolean teamMode;
    /**
     * PK id placed in the feedback URL; set from the message at the end of setPkMsg.
     */
    private long pkId;

    /**
     * Hidden in bindViews and shown only once setPkMsg receives a message that lists two players.
     */
    private View resultInfoView;
    /**
     * Its RelativeLayout top margin is changed in showResult, depending on whether a detail text
     * is shown above it.
     */
    private View levelAreaView;

    /**
     * Plain flag with a getter and a setter; nothing in this class reads it.
     */
    private boolean showingResult;

    public boolean isShowingResult() {
        return showingResult;
    }

    public void setShowingResult(boolean showingResult) {
        this.showingResult = showingResult;
    }

    /**
     * Keeps a local copy for the dialogs and mirrors the value into the rematch controller.
     */
    public void setRoundIndex2(int roundIndex2) {
        this.roundIndex2 = roundIndex2;
        if (pageDelegate != null) {
            pageDelegate.setRoundIndex(roundIndex2);
        }
    }

    public void setTeamMode(boolean teamMode) {
        this.teamMode = teamMode;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    @Override
    public void setStarted(boolean started) {
        super.setStarted(started);
        if (started && totalScoreView != null) {
            totalScoreView.setTextColor(Color.parseColor("#66ffffff"));
        }
        if (pageDelegate != null) {
            pageDelegate.setStarted(started);
        }
    }

    /**
     * Session id and live flag are base-class fields. A positive session id makes the continue
     * button ask before leaving the room (see hasChannelInfo), and live adds matchStranger to the
     * song-select bundle.
     */
    public void updateMatchInfo(long sessionId, boolean live) {
        this.sessionId = sessionId;
        this.live = live;
        if (pageDelegate != null) {
            pageDelegate.setSessionId(sessionId);
            pageDelegate.setLive(live);
        }
    }

    /**
     * Like the other overrides here, calls super first and then copies the value into the
     * controller.
     */
    @Override
    public void setGameMode(int gameModeInt) {
        super.setGameMode(gameModeInt);
        if (pageDelegate != null) {
            pageDelegate.setGameMode(gameModeInt);
        }
    }

    @Override
    public void setChannelAndSinger(int _channelId, int _singerId) {
        super.setChannelAndSinger(_channelId, _singerId);
        if (pageDelegate != null) {
            pageDelegate.setChannelAndSinger(_channelId, _singerId);
        }
    }

    /**
     * Each child delegate is registered with the fragment right after it is created, so it follows
     * the fragment's lifecycle. Douge mode gets the bounty panel. Otherwise the badge helper is
     * TourResultDelegate when tour ranking is on, and DougeResultView when it is off.
     */
    public KingPkResultView(KtvBaseFragment fragment) {
        super(fragment);
        pageDelegate = new AnotherRoundController(fragment);
        fragment.addDelegate(pageDelegate);
        if (!KingPkHelper.isDougeMode()) {
            if (TourRankHelper.isTourRankEnabled()) {
                badgeHelper = new TourResultDelegate(fragment);
            } else {
                badgeHelper = new DougeResultView(fragment);
            }
            fragment.addDelegate(badgeHelper);
        } else {
            bountyHelper = new PkResultPanel(fragment);
            fragment.addDelegate(bountyHelper);
        }
    }

    public void onRefresh() {
        if (pageDelegate != null) {
            pageDelegate.onRefresh();
        }
    }

    /**
     * Only the bounty panel, which exists in douge mode, uses the flag; in other modes it is
     * dropped.
     */
    public void setBattleWinFlag(boolean winFlag) {
        if (bountyHelper != null) {
            bountyHelper.setInteractive(winFlag);
        }
    }

    /**
     * Borrows the right-hand text of the title bar when the host fragment has one. Otherwise
     * feedbackButton stays null and every later feedback call does nothing. Clicks come back to
     * onClick, where handleClick matches this button by identity, not by id.
     */
    private void initFeedbackButton() {
        if (getFragment() != null && getFragment() instanceof KtvBaseTitleFragment) {
            feedbackButton = ((KtvBaseTitleFragment) getFragment()).getTitleBar().getRightText();
        }
        if (feedbackButton != null) {
            feedbackButton.setText("反馈吐槽");
            feedbackButton.setVisibility(View.VISIBLE);
            feedbackButton.setTextColor(activity.getResources().getColor(R.color.white));
            feedbackButton.setOnClickListener(this);
        }
    }

    /**
     * Binds the button lazily if bindViews has not found it yet, then makes it visible.
     */
    public void showFeedbackButton() {
        if (feedbackButton == null) {
            initFeedbackButton();
        }
        if (feedbackButton != null) {
            feedbackButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideFeedbackButton() {
        if (feedbackButton != null) {
            feedbackButton.setVisibility(View.GONE);
        }
    }

    /**
     * With a level change, the after-badge area starts invisible and an animation start listener
     * reveals it later. With no change, only the current badge area is shown.
     */
    private void updateLevelIconVisibility() {
        if (levelDelta != 0) {
            levelIconAfterArea.setVisibility(View.INVISIBLE);
        } else {
            levelIconArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true unless the result can be drawn. Drawing needs the user to be known (non-zero
     * id) or the message to be a replay of someone else's PK, and the message must hold at least
     * two results. Example: selfPlayerId 0 still passes when no result has player id 0, because
     * isReplayMode is then true.
     */
    private boolean isResultUnavailable() {
        return !((isReplayMode() || selfPlayerId != 0) && pkMsg != null
                && !CollectionUtils.isEmpty((Collection<?>) pkMsg.getPkResult()) && pkMsg
                .getPkResult()
                .size() >= 2);
    }

    /**
     * Its background is set to the win, draw or lose drawable according to the result state.
     */
    private ImageView resultIcon;

    private PopupWindow sharePopup;

    /**
     * Tug-of-war bar; its fill is the user's share of the two total scores.
     */
    private SectorBloodView sectorBloodView;

    private TextView anotherRoundButton;

    private TextView shareView;

    /**
     * Hidden in play-again and friend-challenge flows, where a medal takes the place of the star
     * rating.
     */
    private View starArea;

    private TextView pkVs1Score;
    private TextView pkVs2Score;
    /**
     * Five-star bar. Every call in this class clamps the filled count to 5.
     */
    private KtvRatingBar starRatingBar;
    /**
     * Shows the signed star change. The animations fade it in when they end.
     */
    private TextView starAddNum;
    private TextView totalScoreView;
    private View continueArea;

    private ImageView levelIcon;

    /**
     * A single star sprite that the gain and lose animations move onto one slot of the rating bar.
     */
    private ImageView starAnimView;
    private ImageView levelIconAfter;

    private ImageView battleMedal;

    /**
     * Glow behind the medal, shown only for a win in the play-again or friend-challenge flows.
     */
    private ImageView battleWinLight;
    /**
     * Set to alpha 0 at the start of showResult, then revealed by the shake animation or by an
     * alpha reset.
     */
    private TextView upgradeTips;
    private View levelIconArea;
    private View levelIconAfterArea;
    private TextView levelText;
    private TextView levelTextAfter;
    /**
     * Hosts for the particle bursts played after a star gain and after a level-up.
     */
    private RelativeLayout starParticleLayout, levelParticleLayout;

    private TextView resultDesc;

    /**
     * Title-bar text borrowed from the host fragment; null when the fragment has no title bar.
     */
    private TextView feedbackButton;
    /**
     * Moved to the target star slot before a star gain, so its effect lines up with the landing
     * star.
     */
    private LightningView starLightning;
    private LightningView levelLightning;
    private View resultTextArea;

    /**
     * Looks up every widget by id in the inflated result layout. showResult later uses most of
     * these widgets without null checks, so this must run before setPkMsg. The child delegates get
     * the same root view so they can find their own widgets.
     */
    public void bindViews(View contentView) {
        if (pageDelegate != null) {
            pageDelegate.bindViews(contentView);
        }

        initFeedbackButton();

        // contentView is a base-class field; isViewBound reports whether this step has run.
        this.contentView = contentView;
        resultIcon = (ImageView) ViewUtils.findView(contentView, R.id.ktv_kingpk_result_icon);

        anotherRoundButton = (TextView) ViewUtils.findView(contentView, R.id.ktv_kingpk_another_round);

        sectorBloodView = (SectorBloodView) ViewUtils.findView(contentView, R.id.ktv_bloodview_pking);

        pkVs1Score = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs1_score);
        pkVs2Score = (TextView) ViewUtils.findView(contentView, R.id.ktv_pk_vs2_score);
        starRatingBar = (KtvRatingBar) ViewUtils.findView(contentView, R.id.ktv_kingpk_star);
        starAddNum = (TextView) ViewUtils.findView(contentView, R.id.ktv_kingpk_star_add_num);

        resultDesc = (TextView) ViewUtils.findView(contentView, R.id.ktv_kingpk_result_desc);
        totalScoreView = (TextView) ViewUtils.findView(contentView, R.id.ktv_kingpk_result_total);
        continueArea = ViewUtils.findView(contentView, R.id.ktv_kingpk_continue_area);
        levelIcon = (ImageView) ViewUtils.findView(contentView, R.id.ktv_kingpk_level_icon);
        starAnimView = (ImageView) ViewUtils.findView(contentView, R.id.ktv_kingpk_star_anim);

        upgradeTips = (TextView) ViewUtils.findView(contentView, R.id.ktv_upgrade_tips);
        levelIconAfter = (ImageView) ViewUtils.findView(contentView, R.id.ktv_kingpk_level_icon_after);
        levelIconAfterArea = ViewUtils.findView(contentView, R.id.ktv_kingpk_level_icon_after_area);
        levelIconArea = ViewUtils.findView(contentView, R.id.ktv_kingpk_level_icon_area);
        levelTextAfter = (TextView) ViewUtils.findView(contentView, R.id.ktv_kingpk_level_text_after);
        levelText = (TextView) ViewUtils.findView(contentView, R.id.ktv_kingpk_level_text);
        resultTextArea = ViewUtils.findView(contentView, R.id.ktv_kingpk_result_text_area);
        starParticleLayout = (RelativeLayout) ViewUtils.findView(contentView, R.id.ktv_kingpk_star_anim_particle);
        starLightning = (LightningView) ViewUtils.findView(contentView, R.id.ktv_kingpk_star_anim_light);
        levelLightning = (LightningView) ViewUtils.findView(contentView, R.id.ktv_kingpk_level_icon_area_light);
        levelParticleLayout = (RelativeLayout) ViewUtils.findView(contentView, R.id.ktv_kingpk_level_icon_area_particle);
        DeviceUtils.isLargeScreen();
        if (pageDelegate != null) {
            pageDelegate.setView(contentView);
        }
        shareView = (TextView) ViewUtils.findView(contentView, R.id.ktv_ktv_kingpk_result_share);
        // The share button is expected in the layout; its click leads to showShareDialog.
        shareView.setOnClickListener(this);

        resultInfoView = ViewUtils.findView(contentView, R.id.ktv_kingpk_result_info);
        if (resultInfoView != null) {
            // Kept hidden until a valid message arrives in setPkMsg.
            resultInfoView.setVisibility(View.GONE);
        }
        starArea = ViewUtils.findView(contentView, R.id.ktv_kingpk_star_area);
        battleMedal = (ImageView) ViewUtils.findView(contentView, R.id.ktv_kingpk_battle_medal);
        battleWinLight = (ImageView) ViewUtils.findView(contentView, R.id.ktv_kingpk_battle_win_light);

        levelAreaView = ViewUtils.findView(contentView, R.id.ktv_kingpk_level_area);

        if (badgeHelper != null) {
            badgeHelper.setView(contentView);
        }
        if (bountyHelper != null) {
            bountyHelper.setView(contentView);
        }
    }

    /**
     * True once bindViews has stored the root view.
     */
    public boolean isViewBound() {
        return contentView != null;
    }

    /**
     * Read once, when this delegate is built. Later login changes are not seen here, unlike
     * updateScores, which reads the global id on each call.
     */
    private long selfPlayerId = GlobalUser.getUserId();

    /**
     * True when the message carries at least one song entry. showResult also needs two entries
     * before it pairs songs with results.
     */
    private boolean hasSongInfo() {
        return pkMsg != null && pkMsg.getPkInfo() != null
                && !CollectionUtils.isEmpty((Collection<?>) pkMsg.getPkInfo().getSongInfo());
    }

    /**
     * Draws one finished result. The own entry is the first result when its player id matches the
     * user, otherwise the second. Songs are paired by the same index, so song 0 goes with result
     * 0. The method then sets the level badges, the star animation, the scores, the layout margin,
     * the result icon and the share colours by state, logs the score event and updates the rematch
     * controls. It returns early when isResultUnavailable is true or the own player info is null.
     */
    private void showResult(PkPlayer _roleInfo, PkPlayer opponent) {
        if (isResultUnavailable() || _roleInfo == null) {
            return;
        }
        // 只有是结果时，才有pkResult
        List<KingPkResult> pkResult = pkMsg.getPkResult();
        KingPkResult firstResult = pkResult.get(0);
        KingPkResult secondResult = pkResult.get(1);
        KingPkSongInfo firstSong = null;
        KingPkSongInfo secondSong = null;
        // Songs are used only when there are two. Otherwise both stay null, and the score event
        // later falls back or is skipped.
        if (hasSongInfo() && pkMsg.getPkInfo().getSongInfo().size() >= 2) {
            firstSong = pkMsg.getPkInfo().getSongInfo().get(0);
            secondSong = pkMsg.getPkInfo().getSongInfo().get(1);
        }
        KingPkResult meRes = null;
        KingPkResult opponentRes = null;
        KingPkSongInfo meSong = null;
        KingPkSongInfo opponentSong = null;
        // In a replay no entry matches the user, so the second entry is shown as the user's.
        if (firstResult != null && firstResult.getPlayerId() == selfPlayerId) {
            meRes = firstResult;
            opponentRes = secondResult;
            meSong = firstSong;
            opponentSong = secondSong;
        } else {
            meRes = secondResult;
            opponentRes = firstResult;
            meSong = secondSong;
            opponentSong = firstSong;
        }
        if (upgradeTips != null) {
            // Hidden up front so a tip from an earlier message does not stay visible; the
            // protect-level branch brings it back.
            upgradeTips.setAlpha(0);
        }
        if (badgeHelper != null) {
            badgeHelper.updateResult(meRes);
        }
        if (meRes != null) {
            if (bountyHelper != null) {
                bountyHelper.setRoundStatus(meRes.getState());
                bountyHelper.postTimeoutTip(meRes.getState(), opponentRes == null ? 0 : opponentRes.getState());
            }
            // The new level config is copied onto the player only when it has an image, so an
            // incomplete config does not replace the current one.
            if (meRes.getLevelAfterInfo() != null && !StringUtils.isEmpty(meRes.getLevelAfterInfo().getAndroidImg2())) {
                _roleInfo.setLevelAfterInfo(meRes.getLevelAfterInfo());
            }
            levelBefore = KingPkHelper.toInt(_roleInfo.getLevel());
            KingPkLevelConfig levelInfo = _roleInfo.getLevelAfterInfo();
            KingPkLevelConfig pked = null;
            // A level change counts only when both levels are positive. Example: if they convert
            // to 12 and 13, levelDelta is 1 and both badges are shown. If either level is 0, delta
            // stays 0 and only the player's current badge is shown.
            if (meRes.getLevelBefore() > 0 && meRes.getLevelAfter() > 0) {
                levelBefore = KingPkHelper.toInt(meRes.getLevelBefore());
                levelAfter = KingPkHelper.toInt(meRes.getLevelAfter());
                levelDelta = levelAfter - levelBefore;

                levelInfo = meRes.getLevelBeforeInfo();
                pked = meRes.getLevelAfterInfo();
            } else {
                levelDelta = 0;
            }
            updateLevelIconVisibility();
            showLevelBadge(levelInfo, levelIcon, levelText);
            if (levelDelta != 0) {
                showLevelBadge(pked, levelIconAfter, levelTextAfter);
            }
            if (pkVs1Score != null) {
                pkVs1Score.setVisibility(View.VISIBLE);
                pkVs1Score.setText("" + meRes.getTotalScore());
            }
            // starCount comes from the player's level value. postStarCount adds the award
            // converted the same way and is the target slot for the gain and lose animations.
            int starCount = KingPkHelper.fractionToTenths(_roleInfo.getLevel());
            int postStarCount = 0;
            if (isRoundFinished()) {
                postStarCount = starCount + KingPkHelper.fractionToTenths(meRes.getAward());
            }
            starAddNum.setVisibility(View.INVISIBLE);

            // The award in tenths, truncated toward zero. An award of 0.5 gives starChange 5;
            // -0.15 gives -1.
            int starChange = (int) (meRes.getAward() * 10);
            boolean hasLevelUp = false, hasLevelDown = false;

            // isRoundFinished returns true, so this flag is set and the animated branches below
            // apply.
            boolean isTotalEnd = isRoundFinished();
            if (isTotalEnd) {
                // Stores the post-round level in the shared PkConfigStore singleton.
                PkConfigStore.getInstance().setCurrentLevel(meRes.getLevelAfter());
            }
            // Branch order: level up beats level down, which beats star gain, which beats star
            // loss, and a level change ignores starChange. Level up fills all five stars before
            // the badges swap. Level down drops a star from slot 1 and then refills the bar.
            if (isTotalEnd && levelDelta > 0) {
                starRatingBar.setStarView(5, 5);
                playScoreSlideIn();
                playWinFadeAnim(levelIconArea);

                hasLevelUp = true;

            } else if (isTotalEnd && levelDelta < 0) {
                playScoreSlideIn();
                playStarLoseAnim(1, 0, -1, true);
                hasLevelDown = true;
            } else if (isTotalEnd && starChange > 0) {
                playScoreSlideIn();
                playStarGainAnim(starCount, postStarCount, starChange, false);
            } else if (isTotalEnd && starChange < 0) {
                playScoreSlideIn();
                playStarLoseAnim(starCount, postStarCount, starChange, false);
            } else {
                starRatingBar.setStarView(5, starCount <= 5 ? starCount : 5);

                if (starChange != 0) {
                    starAddNum.setVisibility(View.VISIBLE);
                    starAddNum.setText((starChange > 0 ? "+" : "") + starChange);
                }
            }
            int state = meRes.getState();
            RelativeLayout.LayoutParams levelLayout = null;
            if (levelAreaView != null && levelAreaView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                levelLayout = (RelativeLayout.LayoutParams) levelAreaView.getLayoutParams();
            }
            int festivalFlag = 0;
            // Large or special screens use a taller top margin: 60dp instead of 14.5dp with a
            // detail text, 80dp instead of 34.5dp without one.
            if (DeviceUtils.isLargeScreen() || DeviceUtils.isSpecialScreen()) {
                festivalFlag = 1;
            }
            if (!StringUtils.isEmpty(meRes.getDetailContent())) {
                totalScoreView.setVisibility(View.VISIBLE);
                totalScoreView.setText(meRes.getDetailContent());
                if (levelLayout != null) {
                    levelLayout.topMargin = CommonUtils.dip2px(activity,
                            festivalFlag == 1 ? 60 : 14.5f);
                }
            } else {
                totalScoreView.setVisibility(View.GONE);
                if (levelLayout != null) {
                    levelLayout.topMargin = CommonUtils.dip2px(activity,
                            festivalFlag == 1 ? 80 : 34.5f);
                }
            }
            int festivalFlag2 = 0;
            // Play-again and friend-challenge rounds show a medal instead of stars; this is
            // applied after the switch.
            if (isPlayAgainFlow() || isRankFlow()) {
                festivalFlag2 = 1;
            }

            // Default share label and blue colours; a win replaces both below.
            if (shareView != null) {
                shareView.setText("分享战绩");
            }
            if (shareView instanceof RoundRectTextView) {
                RoundRectTextView rect = (RoundRectTextView) shareView;
                rect.setNormalColor(Color.parseColor("#59ACFF"), Color.parseColor("#B359ACFF"));
            }
            // States -1, -2 and -3 are losses, 0 is a draw and 1 is a win. Any other value leaves
            // the icon and medal as they were, and resultReady stays false.
            switch (state) {
                case -2:
                case -1:
                case -3:
                    // lose
                    resultIcon.setBackgroundResource(KingPkHelper.isDougeMode()
                            ? R.drawable.kingpk_lose_tip_icon : R.drawable.kingpk_lose_tip_icon);
                    // A protect level of 1 marks a loss that kept its level, so the protected tip
                    // is shown.
                    int myLevelAfter = meRes.getProtectLevel(); // 判断保级结果
                    boolean protectedLose = myLevelAfter == 1;
                    if (badgeHelper != null) {
                        // The badge helper gets the level-down flag and the star change for its
                        // own result dialog.
                        badgeHelper.refreshResultDialog(meRes, hasLevelDown, starChange);
                    }

                    if (protectedLose) {
                        upgradeTips.setVisibility(View.VISIBLE);
                        upgradeTips.setText("保级成功");
                        upgradeTips.setPadding(CommonUtils.dip2px(activity, 7), 0, CommonUtils.dip2px(activity, 7), 0);

                        // At the end of a round the tip is revealed by the delayed shake, which
                        // also animates alpha from 0. Otherwise it is simply made opaque.
                        if (isTotalEnd) {
                            KtvStatistics.onEvent(activity, "ktv_singerpk_protectioncard_use");
                            showProtectSuccessTip();
                        } else {
                            upgradeTips.setAlpha(1);
                        }
                    }
                    // When the result's invite-for-protect-card flag is 1, the detail text becomes
                    // an invite link. handleClick checks for the tag value 1 before it opens the
                    // invite flow.
                    boolean leaveLose = meRes.getInviteGetProtectCard() == 1;
                    if (leaveLose) {
                        totalScoreView.setVisibility(View.VISIBLE);
                        totalScoreView.setText("去邀请>");
                        totalScoreView.setTag(1);
                        KtvStatistics.onEvent(activity, "ktv_singerpk_resutlpage_invitetips_show");
                        totalScoreView.setOnClickListener(this);
                    }
                    // Glide loads the medal image asynchronously; battleMedal is made visible only
                    // after the switch.
                    if (festivalFlag2 == 1) {
                        Glide.with(activity).load("http://img.example/v2/sing_img/20191220164352428279.png")
                                .into(battleMedal);
                    }
                    break;
                case 0:
                    if (badgeHelper != null) {
                        badgeHelper.updateDialogResult(meRes);
                    }
                    // draw
                    resultIcon.setBackgroundResource(R.drawable.kingpk_draw_tip_icon);
                    if (festivalFlag2 == 1) {
                        Glide.with(activity).load("http://img.example/v2/sing_img/20191220163813954002.png")
                                .into(battleMedal);
                    }
                    break;
                case 1:
                    if (meRes.getCombos() > 0) {
                        resultIcon.setBackgroundResource(R.drawable.kingpk_win_tip_icon);
                    } else {
                        if (KingPkHelper.isDougeMode()) {
                            resultIcon.setBackgroundResource(R.drawable.kingpk_win_tip_icon);
                        } else {
                            resultIcon.setBackgroundResource(R.drawable.kingpk_win_tip_icon);
                        }
                    }
                    // A win in the medal flows also loads and shows the glow image behind the
                    // medal.
                    if (festivalFlag2 == 1) {
                        battleWinLight.setVisibility(View.VISIBLE);
                        Glide.with(activity).load("http://img.example/v2/sing_img/20191220164028455819.png")
                                .into(battleMedal);
                        Glide.with(activity).load("http://img.example/v2/sing_img/20191220164057198135.png")
                                .into(battleWinLight);
                    }
                    if (badgeHelper != null) {
                        badgeHelper.updateResultDialog(meRes, hasLevelUp, starChange);
                    }
                    // A win changes the share label and turns the button gold.
                    if (shareView != null) {
                        shareView.setText("炫耀一下");
                    }
                    if (shareView instanceof RoundRectTextView) {
                        RoundRectTextView rect = (RoundRectTextView) shareView;
                        rect.setNormalColor(Color.parseColor("#FFBF00"), Color.parseColor("#B3FFBF00"));
                    }
                    // Only a win marks the result as ready; setPkMsg clears the flag for each new
                    // message.
                    resultReady = true;
                    break;
            }
            // Medal flows hide the star area and the level badge, so only the medal remains.
            if (festivalFlag2 == 1) {
                starArea.setVisibility(View.INVISIBLE);
                battleMedal.setVisibility(View.VISIBLE);
                levelIcon.setVisibility(View.GONE);
                levelText.setVisibility(View.GONE);
            }
            resultDesc.setText(meRes.getLabel());
            resultDesc.setTag(meRes);
            // The coin toast appears only if the badge helper has not shown its result yet.
            if (badgeHelper != null && !badgeHelper.isResultShown()) {
                badgeHelper.showGoldCoinToast(meRes);
            }
        }
        // The opponent's score is shown even when the own entry is null.
        if (opponentRes != null) {
            pkVs2Score.setVisibility(View.VISIBLE);
            pkVs2Score.setText("" + opponentRes.getTotalScore());
            if (opponent != null && opponentRes.getLevelAfterInfo() != null && !StringUtils.isEmpty(
                    opponentRes.getLevelAfterInfo().getAndroidImg2())) {
                opponent.setLevelAfterInfo(opponentRes.getLevelAfterInfo());
            }
        }
        if (meRes != null && opponentRes != null) {
            // The zero-sum case is skipped. Example: 80 against 20 gives a fill of 80 / 100 = 0.8.
            if (meRes.getTotalScore() + opponentRes.getTotalScore() > 0) {
                sectorBloodView.setPercentage((float) meRes.getTotalScore() / (meRes.getTotalScore() + opponentRes
                        .getTotalScore()));
            }
        }
        // Checks the opponent's entry for state -2. When that holds, the rematch controller gets
        // step 259 and the user is told that the opponent quit.
        boolean lose = isLoseResult(opponentRes);

        if (isRoundFinished()) {
            // Statistics: param is 1 in team mode and 2 otherwise, and pkId is sent only when
            // positive. The score argument reads songId#score#songId#score, own song first, e.g.
            // 11#80#22#20. Without full song data, douge mode sends 0#0 and the other modes send
            // nothing.
            String param = teamMode ? "1" : "2";
            String pkId = "";
            if (pkMsg != null && pkMsg.getPkId() > 0) {
                pkId = pkMsg.getPkId() + "";
            }
            if (meRes != null && opponentRes != null && meSong != null && opponentSong != null) {
                String temp = meSong.getSongId() + "#" + meRes.getTotalScore() + "#" + opponentSong.getSongId() + "#"
                        + opponentRes.getTotalScore();
                KtvStatistics.onEventWithArgs(activity,
                        "ktv_singerpk_resultpage_score", temp, param, pkId);
            } else if (KingPkHelper.isDougeMode()) {
                KtvStatistics.onEventWithArgs(activity,
                        "ktv_singerpk_resultpage_score", "0#0", param, pkId);
            }
        }

        if (lose) {
            if (pageDelegate != null) {
                pageDelegate.setStep(259);
                pageDelegate.updateButton();
                pageDelegate.showLeaveText();
                postOpponentQuitEvent();
            }
        } else {
            if (pageDelegate != null) {
                pageDelegate.updateButton();
                // This runs for every outcome except an opponent quit, not only for losses.
                refreshAfterLose();
            }
        }
    }

    /**
     * Marks the chat config as loaded on the controller, then posts a notice event (code 4, type
     * 2) on the default EventBus. Its text tells the user that the opponent left the match, scored
     * 0, and that the user wins.
     */
    private void postOpponentQuitEvent() {
        if (pageDelegate != null) {
            pageDelegate.setChatConfigLoaded(true);
        }
        MessageNoticeEvent event = new MessageNoticeEvent(4);
        event.type = 2;
        event.obj = "由于对方中途退赛，Ta的得分为0，你获得胜利";
        EventBus.getDefault().post(event);
    }

    /**
     * True only after a win was drawn for the current message.
     */
    public boolean isResultReady() {
        return resultReady;
    }

    /**
     * Offers the rematch tip outside play-again flows, and only while PkConfigStore reports the
     * tip as unseen.
     */
    private void refreshAfterLose() {
        if (pageDelegate != null && !isPlayAgainFlow() && !PkConfigStore.getInstance().isAnotherRoundPopupTipsShown()) {
            pageDelegate.showRematchTip();
        }
    }

    /**
     * Douge-mode bounty data that arrives apart from the message; other modes ignore it.
     */
    public void setBountyInfo(DougeResultBountyInfo info) {
        if (bountyHelper != null) {
            bountyHelper.onResultReceived(info);
        }
    }

    /**
     * @describe 显示保级成功的提示动画
     */
    private void showProtectSuccessTip() {
        // Skipped in douge mode or once the badge helper has shown its result. Otherwise the shake
        // starts 1s later, if the delegate is still alive.
        if (isResultSuppressed()) {
            return;
        }
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (!alive) {
                    return;
                }
                playShakeAnim(upgradeTips);
            }
        }, 1000);
    }

    /**
     * Does nothing for a null config. The helper binds the icon and text and returns the label,
     * which is then written to the text view.
     */
    private void showLevelBadge(KingPkLevelConfig level, ImageView levelIcon, TextView levelText) {
        if (level == null) {
            return;
        }
        String text2 = KingPkHelper.bindLevelViews(level, levelIcon, levelText);
        levelText.setText(text2);
    }

    /**
     * Starts after 600ms. The first step jumps the text area 150dp up and makes it opaque at once,
     * with zero durations. Then it falls back into place over 400ms with a strong overshoot. Alpha
     * is set to 0 first so the text does not show at its resting place during the delay.
     */
    private void playScoreSlideIn() {
        if (resultTextArea == null) {
            return;
        }
        resultTextArea.setAlpha(0);
        int distance = CommonUtils.dip2px(activity, 150); // 移动150dp
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(resultTextArea, "translationY", 0, -distance);
        anim1.setDuration(0);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(resultTextArea, "alpha", 0, 1);
        anim2.setDuration(0);

        ObjectAnimator anim3 = ObjectAnimator.ofFloat(resultTextArea, "translationY", -distance, 0);
        anim3.setInterpolator(new OvershootInterpolator(4));
        anim3.setDuration(400);
        AnimatorSet set = new AnimatorSet();
        // anim3 is chained after anim1, the play() anchor, so the fall starts right after the
        // jump.
        set.play(anim1).with(anim2).before(anim3);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        set.setStartDelay(600);

        set.start();
    }

    /**
     * @param totalStar      0~5
     * @param postTotalStar  新的星数量
     * @param starAdd        可能为负数，此时播放掉星动画
     * @param hasLevelChange 升降级
     */
    private void playStarLoseAnim(final int totalStar, final int postTotalStar, final int starAdd, final boolean hasLevelChange) {
        // The bar shows the post-change count, capped at 5, right away, before the falling-star
        // effect plays.
        starRatingBar.setStarView(5, (postTotalStar > 5 ? 5f : postTotalStar));

        if (starAnimView == null) {
            return;
        }
        if (isResultSuppressed()) {
            return;
        }
        starAnimView.setVisibility(View.VISIBLE);
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (!alive) {
                    return;
                }
                // The falling star starts at the old last star. Example: totalStar 3 gives realIdx
                // 3 and endX = bar x + 2*25dp + 2*3dp = bar x + 56dp. A totalStar of 0 ends
                // without any animation.
                int realIdx = totalStar > 5 ? 5 : totalStar;
                if (realIdx < 1) {
                    return;
                }
                starAddNum.setVisibility(View.VISIBLE);
                starAddNum.setAlpha(0);
                starAddNum.setText("" + starAdd);
                float endY = starRatingBar.getY();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh ratingBarY:" + endY);
                }
                float starWidth = CommonUtils.dip2px(activity, 25);
                float starMargin = CommonUtils.dip2px(activity, 3);
                float endX = starRatingBar.getX() + starWidth * (realIdx - 1) + starMargin * (realIdx - 1);
                ObjectAnimator trans1 = ObjectAnimator.ofFloat(starAnimView, "translationX", 0, endX);
                trans1.setDuration(0);

                ObjectAnimator trans2 = ObjectAnimator.ofFloat(starAnimView, "translationY", 0, endY);
                trans2.setDuration(0);

                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(starAnimView, "alpha", 0, 1);
                alpha1.setDuration(0);

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(starAnimView, "scaleX", 1, 2.5f);
                scaleX.setDuration(400);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(starAnimView, "scaleY", 1, 2.5f);
                scaleY.setDuration(400);

                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(starAnimView, "scaleX", 2.5f, 1);
                scaleX2.setStartDelay(400);
                scaleX2.setDuration(400);
                ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(starAnimView, "scaleY", 2.5f, 1);
                scaleY2.setStartDelay(400);
                scaleY2.setDuration(400);

                // Timeline after the 1s delay: the star jumps to its slot, grows to 2.5x in 400ms,
                // shrinks back by 800ms, then fades out while sliding to 50dp between 850ms and
                // 1250ms.
                ObjectAnimator alpha2 = ObjectAnimator.ofFloat(starAnimView, "alpha", 1, 0);
                alpha2.setStartDelay(850);
                alpha2.setDuration(400);

                ObjectAnimator trans3 = ObjectAnimator.ofFloat(starAnimView, "translationY", endY,
                        CommonUtils.dip2px(activity, 50));
                trans3.setStartDelay(850);
                trans3.setDuration(400);

                AnimatorSet playSet = new AnimatorSet();

                playSet.play(trans1).with(trans2).with(alpha1).with(scaleX).with(scaleY).with(scaleX2).with(scaleY2)
                        .with(alpha2).with(trans3);
                playSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the star is gone, the signed count fades in. On a level drop, the
                        // old badge also collapses and the bar is set to five stars.
                        starAddNum.animate().alpha(1).setDuration(200).start();
                        if (hasLevelChange) {
                            playFadeOutScale(levelIconArea);
                            starRatingBar.setStarView(5, 5);
                        }
                    }
                });

                playSet.start();
            }
        }, 1000);
    }

    /**
     * After 1s, brings the new badge area to the front and fades the old one out while the new one
     * pulses to 1.8x and back, both around their centres. At the end, the old area's alpha is
     * restored, one star is added with the level-change form of the gain animation, and particles
     * burst from the new badge.
     */
    private void playWinFadeAnim(final View levelIconArea) {
        if (isResultSuppressed()) {
            return;
        }
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (!alive) {
                    return;
                }
                if (levelIconArea == null || KingPkResultView.this.levelIconAfterArea == null) {
                    return;
                }
                // bringToFront keeps the new badge drawn above the old one while the two overlap.
                KingPkResultView.this.levelIconAfterArea.bringToFront();
                levelIconArea.setPivotX(levelIconArea.getWidth() / 2);
                levelIconArea.setPivotY(levelIconArea.getHeight() / 2);

                KingPkResultView.this.levelIconAfterArea.setPivotX(KingPkResultView.this.levelIconAfterArea.getWidth() / 2);
                KingPkResultView.this.levelIconAfterArea.setPivotY(KingPkResultView.this.levelIconAfterArea.getHeight() / 2);
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(levelIconArea, "alpha", 1, 0);
                alpha1.setDuration(400);

                ObjectAnimator animY1 = ObjectAnimator.ofFloat(KingPkResultView.this.levelIconAfterArea, "scaleY", 1, 1.8f);
                animY1.setDuration(400);
                ObjectAnimator animX1 = ObjectAnimator.ofFloat(KingPkResultView.this.levelIconAfterArea, "scaleX", 1,
                        1.8f);
                animX1.setDuration(400);

                ObjectAnimator animY2 = ObjectAnimator.ofFloat(KingPkResultView.this.levelIconAfterArea, "scaleY", 1.8f, 1);
                animY2.setStartDelay(400);
                animY2.setDuration(400);
                ObjectAnimator animX2 = ObjectAnimator.ofFloat(KingPkResultView.this.levelIconAfterArea, "scaleX", 1.8f, 1);
                animX2.setStartDelay(400);
                animX2.setDuration(400);

                AnimatorSet set = new AnimatorSet();
                // The overshoot interpolator on the whole set makes each scale step bounce.
                set.setInterpolator(new OvershootInterpolator());
                set.play(animY1).with(alpha1).with(animX1).with(animY2).with(animX2);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        KingPkResultView.this.levelIconAfterArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // playStarGainAnim(0, 1, 1, true) empties the bar, then at once pops a
                        // star into slot 1 and shakes the upgrade tip.
                        levelIconArea.setAlpha(1);
                        playStarGainAnim(0, 1, 1, true);
                        if (levelParticleLayout == null) {
                            return;
                        }
                        final ParticleEmitter levelParticle = new ParticleEmitter(activity, 20,
                                R.drawable.ktv_kingpk_win_star, 1000);
                        levelParticle.setParentView(levelParticleLayout);
                        levelParticle.setScaleRange(0.1f, 1f);
                        levelParticle.setSpeedRange(0.1f, 0.25f);
                        levelParticle.setRotationRange(0f, 360f);
                        levelParticle.setFadeOut(1000, new AccelerateInterpolator());
                        levelParticle.emit(KingPkResultView.this.levelIconAfterArea, 18);
                        // the emitter has no end listener (the old one only cleared itself)

                    }
                });
                set.start();
            }
        }, 1000);

    }

    /**
     * Gate for every delayed animation here: true in douge mode, or once the badge helper reports
     * that its result is shown.
     */
    private boolean isResultSuppressed() {
        if (KingPkHelper.isDougeMode()) {
            return true;
        }
        if (badgeHelper != null && badgeHelper.isResultShown()) {
            return true;
        }
        return false;
    }

    /**
     * Pops the view in from its bottom-left corner. Scale and alpha go from 0 to 1 over 400ms
     * while the view tilts to -10 degrees and then swings to 10. rotate3 is chained to animY, the
     * play() anchor, so the return to 0 starts when the 400ms scale ends.
     */
    private void playShakeAnim(View viewById) {
        viewById.setPivotX(0);
        viewById.setPivotY(viewById.getHeight());
        ObjectAnimator animY = ObjectAnimator.ofFloat(viewById, "scaleY", 0, 1);
        animY.setDuration(400);
        ObjectAnimator animX = ObjectAnimator.ofFloat(viewById, "scaleX", 0, 1);
        animX.setDuration(400);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(viewById, "alpha", 0, 1);
        alpha1.setDuration(400);
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(viewById, "rotation", 0, -10);
        rotate1.setStartDelay(200);
        rotate1.setDuration(100);

        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(viewById, "rotation", -10, 10);
        rotate2.setStartDelay(300);
        rotate2.setDuration(200);

        ObjectAnimator rotate3 = ObjectAnimator.ofFloat(viewById, "rotation", 10, 0);
        rotate3.setDuration(100);
        AnimatorSet set = new AnimatorSet();
        set.play(animY).with(animX).with(alpha1).with(rotate1).with(rotate2).before(rotate3);
        set.start();
    }

    /**
     * Collapses the view toward its bottom edge. set.setDuration gives both children 400ms, and
     * the fade starts 120ms in. The start listener shows levelIconAfterArea, which
     * updateLevelIconVisibility left invisible, so the new badge appears as the old one collapses.
     */
    private void playFadeOutScale(final View view) {
        if (!alive) {
            return;
        }
        if (view == null) {
            return;
        }
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight());
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        alpha.setStartDelay(120);

        AnimatorSet set = new AnimatorSet();
        set.play(animY).with(alpha);
        set.setDuration(400);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                KingPkResultView.this.levelIconAfterArea.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }

    /**
     * @param totalStar      当前星数
     * @param postTotalStar  新的星数量，决定星星飞向的位置
     * @param starAdd        增加的星数
     * @param hasLevelChange 升级
     */
    private void playStarGainAnim(final int totalStar, final int postTotalStar, final int starAdd, final boolean hasLevelChange) {
        // Shows the pre-change count, then sends the star to slot postTotalStar, clamped to 5,
        // after 1s, or at once for a level change. Without a level change, the star appears 20dp
        // down at the slot's x, doubles in 100ms, drops to the bar between 100ms and 500ms,
        // shrinks back by 700ms, and then particles are emitted. With a level change, it pops in
        // place (double size, then back over 800ms, with overshoot) and the upgrade tip shakes.
        starRatingBar.setStarView(5, totalStar > 5 ? 5f : totalStar);
        if (starAnimView == null) {
            return;
        }
        if (isResultSuppressed()) {
            return;
        }
        starAnimView.setVisibility(View.VISIBLE);
        starAnimView.setAlpha(0);
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (!alive) {
                    return;
                }
                // Example: postTotalStar 4 targets slot 4, so endX = bar x + 3*25dp + 3*3dp = bar
                // x + 84dp. A value of 7 clamps to slot 5, and 0 or less stops here.
                int realIdx = postTotalStar > 5 ? 5 : postTotalStar;
                if (realIdx < 1) {
                    return;
                }
                starAddNum.setVisibility(View.VISIBLE);
                starAddNum.setAlpha(0);
                // Zero and positive counts get a plus sign, so 2 becomes +2.
                starAddNum.setText((starAdd >= 0 ? "+" : "") + starAdd);
                float starWidth = CommonUtils.dip2px(activity, 25);
                float starMargin = CommonUtils.dip2px(activity, 3);
                float endX = starRatingBar.getX() + starWidth * (realIdx - 1) + starMargin * (realIdx - 1);
                float endY = starRatingBar.getY();
                AnimatorSet playSet = new AnimatorSet();
                if (!hasLevelChange) {
                    // The lightning and particle hosts move to the same slot, so the burst appears
                    // where the star lands.
                    starLightning.setTranslationX(endX);
                    starLightning.setTranslationY(endY);
                    starParticleLayout.setTranslationX(endX);
                    starParticleLayout.setTranslationY(endY);
                    float startY = CommonUtils.dip2px(activity, 20);

                    ObjectAnimator trans1 = ObjectAnimator.ofFloat(starAnimView, "translationX", 0, endX);
                    trans1.setDuration(0);

                    ObjectAnimator trans2 = ObjectAnimator.ofFloat(starAnimView, "translationY", 0, startY);
                    trans2.setDuration(0);

                    ObjectAnimator alpha1 = ObjectAnimator.ofFloat(starAnimView, "alpha", 0, 1);
                    alpha1.setDuration(0);

                    ObjectAnimator scaleX1_2 = ObjectAnimator.ofFloat(starAnimView, "scaleX", 1, 2);
                    scaleX1_2.setDuration(100);

                    ObjectAnimator scaleY1_2 = ObjectAnimator.ofFloat(starAnimView, "scaleY", 1, 2);
                    scaleY1_2.setDuration(100);

                    ObjectAnimator scaleX2_1 = ObjectAnimator.ofFloat(starAnimView, "scaleX", 2, 1);
                    scaleX2_1.setStartDelay(500);
                    scaleX2_1.setDuration(200);

                    ObjectAnimator scaleY2_1 = ObjectAnimator.ofFloat(starAnimView, "scaleY", 2, 1);
                    scaleY2_1.setStartDelay(500);
                    scaleY2_1.setDuration(200);

                    ObjectAnimator trans3 = ObjectAnimator.ofFloat(starAnimView, "translationY", startY, endY);
                    trans3.setStartDelay(100);
                    trans3.setDuration(400);
                    playSet.play(trans1).with(trans2).with(alpha1).with(scaleX1_2).with(scaleY1_2).with(scaleX2_1).with(scaleY2_1).with(trans3);
                } else {
                    ObjectAnimator trans1 = ObjectAnimator.ofFloat(starAnimView, "translationX", 0, endX);
                    trans1.setDuration(0);
                    ObjectAnimator trans2 = ObjectAnimator.ofFloat(starAnimView, "translationY", 0, endY);
                    trans2.setDuration(0);

                    ObjectAnimator alpha1 = ObjectAnimator.ofFloat(starAnimView, "alpha", 0, 1);
                    alpha1.setDuration(0);

                    ObjectAnimator scaleX1_2 = ObjectAnimator.ofFloat(starAnimView, "scaleX", 1, 2);
                    scaleX1_2.setDuration(400);

                    ObjectAnimator scaleY1_2 = ObjectAnimator.ofFloat(starAnimView, "scaleY", 1, 2);
                    scaleY1_2.setDuration(400);

                    ObjectAnimator scaleX2_1 = ObjectAnimator.ofFloat(starAnimView, "scaleX", 2, 1);
                    scaleX2_1.setStartDelay(400);
                    scaleX2_1.setDuration(400);

                    ObjectAnimator scaleY2_1 = ObjectAnimator.ofFloat(starAnimView, "scaleY", 2, 1);
                    scaleY2_1.setStartDelay(400);
                    scaleY2_1.setDuration(400);
                    playSet.setInterpolator(new OvershootInterpolator(4));
                    playSet.play(trans1).with(trans2).with(alpha1).with(scaleX1_2).with(scaleY1_2).with(scaleX2_1).with(scaleY2_1);

                }

                playSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        starAddNum.animate().setDuration(200).alpha(1).start();

                        // Level-change calls end after the shake; only a plain gain gets the
                        // particle burst.
                        if (hasLevelChange) {
                            playShakeAnim(upgradeTips);
                        }
                        if (hasLevelChange) {
                            return;
                        }

                        if (starParticleLayout == null) {
                            return;
                        }
                        if (starAnimView == null) {
                            return;
                        }
                        final ParticleEmitter starParticle = new ParticleEmitter(activity, 20,
                                R.drawable.ktv_kingpk_win_star, 1000);
                        starParticle.setParentView(starParticleLayout);
                        starParticle.setScaleRange(0.05f, 0.5f);
                        starParticle.setSpeedRange(0.008f, 0.06f);
                        starParticle.setRotationRange(0f, 360f);
                        starParticle.setFadeOut(1000, new AccelerateInterpolator());
                        starParticle.emit(starAnimView, 18);
                        // the emitter has no end listener (the old one only cleared itself)

                    }
                });
                playSet.start();
            }
        }, !hasLevelChange ? (500 * 2) : 0);
    }

    /**
     * Entry point for each PK message. It clears resultReady and forwards the message, plus douge
     * bounty info, to the children even when the message cannot be drawn. It then stops unless the
     * message lists two players. The two player infos are ordered so myInfo is the user,
     * showResult draws them, the share-tip timer starts and the PK id is stored for feedback. If
     * the delegate is paused, the controller is asked to pull the another-round message later.
     */
    public void setPkMsg(PkProcessMsg msg) {
        resultReady = false;
        pkMsg = msg;
        if (pageDelegate != null && msg != null) {
            pageDelegate.setPkProcessMsg(msg);
        }
        if (bountyHelper != null && msg != null) {
            bountyHelper.onResultReceived(msg.getBountyInfo());
        }
        if (isInvalidPkMsg()) {
            return;
        }
        if (resultInfoView != null) {
            resultInfoView.setVisibility(View.VISIBLE);
        }
        PkPlayer myInfo = msg.getPkInfo().getPlayerInfos().get(0);
        PkPlayer opponentInfo = msg.getPkInfo().getPlayerInfos().get(1);
        // 第二位是自己时，交换两者
        if (opponentInfo != null && opponentInfo.getPlayerId() == selfPlayerId) {
            PkPlayer temp = opponentInfo;
            opponentInfo = myInfo;
            myInfo = temp;
        }
        // Kept for the invite dialog, which needs the user's nickname and avatar.
        selfPlayer = myInfo;
        showResult(myInfo, opponentInfo);
        scheduleTimerPlay();
        setPkId(msg.getPkId());

        if (paused) {
            if (pageDelegate != null) {
                pageDelegate.markPendingPull(); // paused: pull the another-round message when the round ends (was onSongFlagOn)
            }
        }
    }

    private boolean resultReady;

    /**
     * 500ms after a result, marks the share-protect-card tip as shown for today, unless it is
     * already marked. The runnable checks again because the flag may have been set during the
     * delay, and it also stops if the delegate is no longer alive.
     */
    private void scheduleTimerPlay() {
        if (PkConfigStore.getInstance().isShareProtectCardTipShownToday()) {
            return;
        }

        postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (!alive) {
                    return;
                }
                if (PkConfigStore.getInstance().isShareProtectCardTipShownToday()) {
                    return;
                }
                PkConfigStore.getInstance().markShareProtectCardTipShown();
            }
        }, 500);
    }

    private void dismissSharePopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * Level values from the last showResult. levelDelta is levelAfter - levelBefore, or 0 when the
     * result lacks either level.
     */
    private int levelAfter;
    /**
     * Competitor card shown in the invite dialog, built from selfPlayer the first time it is
     * needed.
     */
    KingPkCompetitorLevel competitorLevel;

    private int levelDelta; // 本局段位变化
    private int levelBefore;

    /**
     * True only for a non-null entry in state -2; showResult passes the opponent's entry here.
     */
    private boolean isLoseResult(KingPkResult meRes) {
        return meRes != null && meRes.getState() == -2;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Closes the popup, then trims the segment cache on a background executor so the work stays
     * off the calling thread.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (pkMsg != null) {
            // no cache is kept by pk id in this app (was PkCacheHelper.clearPk): only the segment cache is trimmed below
        }
        dismissSharePopup();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KingPkSegmentUtil.trimSegmentCache();
            }
        });
    }

    /**
     * A message can be drawn only when its pk info lists at least two players; setPkMsg reads
     * index 0 and index 1 right after this check.
     */
    private boolean isInvalidPkMsg() {
        return pkMsg == null || pkMsg.getPkInfo() == null
                || CollectionUtils.isEmpty((Collection<?>) pkMsg.getPkInfo().getPlayerInfos())
                || pkMsg.getPkInfo().getPlayerInfos().size() < 2;
    }

    /**
     * Fills and shows the invite dialog from rank data, caching the data in rankList so later
     * invites skip the request. It needs the data, its level info and the dialog; otherwise a
     * failure toast is shown.
     */
    private void showInviteDialog(KingPkRankList data) {
        if (data != null && data.getLevelInfo() != null && rankDialog != null) {
            // 设置战书内容
            rankList = data;
            String startLevel = "K歌段位：" + KingPkHelper.bindLevelViews(data.getLevelInfo(), null, null);
            String face = activity.getString(R.string.ktv_king_pk_main_ladder_list);
            int rank = data.getMyRank();
            // Rank -1 becomes 1000, which falls into the 999+ label, as does 0. Ranks 1 to 999
            // show their number, so 42 shows 42.
            if (rank == -1) {
                rank = 1000;
            }
            String myRank = face + "好友排名" + (rank <= 999 && rank != 0 ? String.valueOf(rank) : "999+");
            rankDialog.setRankText(myRank);
            rankDialog.setDescText(startLevel);
            rankDialog.showRankList(data);
            rankDialog.setSourceType(0); // the result page's share event
            rankDialog.setPkResult(roundIndex2);
            rankDialog.show();
        } else {
            ToastUtils.show(activity, "抱歉！获取榜单信息失败，邀请不成功");
        }

    }

    /**
     * Routes clicks by view id, or by identity for the borrowed feedback button. Continue goes to
     * song selection, through a confirm dialog when in a room. Share opens the share dialog. The
     * detail text opens the invite flow only when it is tagged 1, and the upgrade tip finishes the
     * page.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_kingpk_continue) {
            Bundle bundle = new Bundle();
            bundle.putInt("roleType", 0);
            if (isPlayAgainFlow()) {
                KtvStatistics.onEvent(activity, "ktv_singerpk_resultpage_torankgame");
            } else {
                KtvStatistics.onEvent(activity, "ktv_singerpk_resultpage_continue_click");
            }
            // In a room (positive session id) the user must confirm leaving. The confirm path adds
            // the channel and singer ids but not matchStranger or the invite-jump flag.
            if (hasChannelInfo()) {
                // 提示跳转
                confirmQuitAndReplace(bundle);
            } else {
                if (getFragment() != null) {
                    if (live) {
                        bundle.putBoolean("matchStranger", live);
                    }
                    if (channelId > 0) {
                        bundle.putInt("channelId", channelId);
                    }
                    if (singerId > 0) {
                        bundle.putInt("singerId", singerId);
                    }
                    bundle.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
                    getFragment().replaceFragment(KingPkSongSelectFragment.class, bundle);
                }
            }

        } else if (v == feedbackButton) {
            // Fast repeated clicks and logged-out users are stopped before the page opens, and
            // logged-out users get a login prompt.
            if (KtvClickUtil.ClickFilter.isFastClick()) {
                return;
            }
            if (!GlobalUser.isLoggedIn()) {
                MessageNoticeEvent.postLoginHint();
                return;
            }
            KtvStatistics.onEvent(activity, "ktv_singerpk_score_feedback_click");
            String urlBase = ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.userFeedbackUrl);
            // URL shape: the configured base, then ?pkId=<id>&roundIndex=0, then the #/form/6
            // fragment. roundIndex is always 0 here.
            StringBuffer urlT = new StringBuffer(urlBase);
            urlT.append("?");
            urlT.append("pkId=");
            urlT.append(pkId);

            urlT.append("&roundIndex=0");

            urlT.append("#/form/6");
            Bundle webBundle = new Bundle();
            webBundle.putString("web_url", urlT.toString());
            webBundle.putBoolean("felxo_fragment_has_title_menu", false);

            ActivityJumper.openUrl(urlT.toString(), webBundle);
            EventBus.getDefault().post(new MessageNoticeEvent(6));
        } else if (id == R.id.ktv_ktv_kingpk_result_share || id == R.id.ktv_tips_text_area) {
            dismissSharePopup();
            showShareDialog();
        } else if (v.getId() == R.id.ktv_kingpk_result_total) {
            // 去邀请
            String tag = v.getTag() + "";
            if (StringUtils.parseInt(tag, 0) == 1) {
                KtvStatistics.onEvent(activity, "ktv_singerpk_resutlpage_invite_click");
                onInviteClicked();
            }
        } else if (v.getId() == R.id.ktv_kingpk_upgrade_tips) {
            finish();
        }
    }

    private KingPKResultShareDialog shareDialog;

    /**
     * Logs the share click, creates the dialog once and reuses it, and returns if it is already
     * showing. The dialog gets the play-again flag, the round index and the current message.
     */
    private void showShareDialog() {
        KtvStatistics.onEventWithArgs(activity,
                "ktv_singerpk_resultpage_share_click", "1",
                KingPkHelper.getBoolCode(true));
        if (shareDialog == null) {
            shareDialog = new KingPKResultShareDialog(activity, getFragment());
        }
        if (shareDialog.isShowing()) {
            return;
        }
        shareDialog.setFriendBattle(isPlayAgainFlow());
        shareDialog.showWithReport(roundIndex2, pkMsg);
    }

    public boolean isInviteEnabled() {
        return true;
    }

    private PkPlayer selfPlayer;
    private KingPkRankList rankList;
    private KingPkInviteShareDialog rankDialog;

    /**
     * Goes on to the invite dialog when invites are enabled, or when they are gated and the stored
     * invite mode is 1. Otherwise it posts KingPkEvent(3, 5) on the EventBus.
     */
    private void onInviteClicked() {
        if (!ConfigSwitches.isKingPkInviteEnabled()
                && (!ConfigSwitches.isKingPkInviteGated() || PkConfigStore.getInstance().getInviteMode() != 1)) {
            EventBus.getDefault().post(new KingPkEvent(3, 5));
        } else {
            loadRankAndShowInvite();
        }
    }

    /**
     * Needs selfPlayer from setPkMsg. Creates the dialog and a competitor card with the user's
     * nickname and avatar once, then reuses cached rank data or requests it. On failure, the
     * request's error message is shown as a toast.
     */
    private void loadRankAndShowInvite() {
        if (selfPlayer == null) {
            ToastUtils.show(activity, "用户信息获取失败");
            return;
        }

        if (rankDialog == null) {
            rankDialog = new KingPkInviteShareDialog(activity, getFragment());
        }
        if (competitorLevel == null) {
            competitorLevel = new KingPkCompetitorLevel();
            PlayerBase playerBase = new PlayerBase();
            competitorLevel.setPlayerBase(playerBase);
            playerBase.setNickname(selfPlayer.getNickname());
            playerBase.setHeadImg(selfPlayer.getHeadImg());
        }
        if (competitorLevel != null) {
            rankDialog.showCompetitor(competitorLevel);
        }
        if (rankList != null) {
            showInviteDialog(rankList);
        } else {
            KingPkRankListProtocol protocol = new KingPkRankListProtocol(activity);
            protocol.fetchRankList(2, 0,
                    new KingPkRankListProtocol.Callback2() {
                        @Override
                        public void onSuccess(KingPkRankList data) {
                            showInviteDialog(data);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                            ToastUtils.show(activity, errorMsg);
                        }
                    });
        }

    }

    /**
     * Asks before leaving the room. Confirm posts KingPkEvent(6), adds any positive channel and
     * singer ids and opens song selection; cancel only closes the dialog.
     */
    private void confirmQuitAndReplace(final Bundle bundle) {
        DialogHelper.showConfirmDialog(activity, "和别人玩定段赛会退出当前房间，是否确认退出？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (getFragment() != null) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("jwh replaceFragment");
                            }
                            EventBus.getDefault().post(new KingPkEvent(6));
                            if (channelId > 0) {
                                bundle.putInt("channelId", channelId);
                            }
                            if (singerId > 0) {
                                bundle.putInt("singerId", singerId);
                            }
                            getFragment().replaceFragment(KingPkSongSelectFragment.class, bundle);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * paused is read by setPkMsg to put off the another-round pull.
     */
    public void setSongFlagOff() {
        paused = false;
    }

    public void setSongFlagOn() {
        paused = true;
    }

    private boolean hasChannelInfo() {
        return sessionId > 0;
    }

    /**
     * False in douge mode; otherwise the answer comes from the controller's showRematchDialog().
     */
    public boolean isPlayingAnim() {
        return !KingPkHelper.isDougeMode()
                && pageDelegate != null
                && pageDelegate.showRematchDialog();
    }

    public void stopAnimations() {
        if (pageDelegate != null) {
            pageDelegate.resetState();
        }
    }

    /**
     * -1 marks a score not found. The text updates only when both the own entry and a non-self
     * entry were found; with several non-self entries the last one wins.
     */
    public void updateScores(List<KingPkResult> pkResults) {
        // A null or empty list does nothing, and null entries are skipped.
        if (CollectionUtils.isEmpty((Collection<?>) pkResults)) {
            return;
        }
        int opponentScore = -1;
        int selfScore = -1;
        for (KingPkResult r : pkResults) {
            if (r == null) {
                continue;
            }
            // Compares against the global id read now, not the one stored when the delegate was
            // built.
            if (r.getPlayerId() == GlobalUser.getUserId()) {
                selfScore = r.getTotalScore();
            } else {
                opponentScore = r.getTotalScore();
            }
        }
        if (opponentScore > -1 && selfScore > -1 && pkVs1Score != null && pkVs2Score != null) {
            pkVs1Score.setText(String.valueOf(selfScore));
            pkVs2Score.setText(String.valueOf(opponentScore));
        }
    }

    @Override
    public void setPkType(int type) {
        super.setPkType(type);
        if (pageDelegate != null) {
            pageDelegate.setPkType(type);
        }
    }

    @Override
    public void setExtraInfo(String extraInfo) {
        super.setExtraInfo(extraInfo);
        if (pageDelegate != null) {
            pageDelegate.setExtraInfo(extraInfo);
        }
    }

    /**
     * A friend's round asked again (another round, or the page opened for it).
     */
    private boolean isPlayAgainFlow() {
        return started || KingPkStateManager.getInstance().isInviteAgain();
    }

    /**
     * A friend's challenge: no rank stars change, so it shows the medal like another round.
     */
    private boolean isRankFlow() {
        return KingPkStateManager.getInstance().isFriendInvite();
    }

    /**
     * Another player's PK shown again: no result entry belongs to the current user.
     */
    private boolean isReplayMode() {
        // A null message or a null result list does not count as a replay.
        if (pkMsg == null || pkMsg.getPkResult() == null) {
            return false;
        }
        for (KingPkResult r : pkMsg.getPkResult()) {
            if (r != null && r.getPlayerId() == selfPlayerId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true, so every end-of-round branch in showResult runs.
     */
    private boolean isRoundFinished() {
        return true;
    }

    public void onResultTitle(String s) {

    }

    /**
     * Returns false to the base class; this class only posts to EventBus and has no event handlers
     * of its own.
     */
    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    /**
     * Click tracking runs first, and any Throwable from it is swallowed, so a tracking failure
     * never stops handleClick.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
