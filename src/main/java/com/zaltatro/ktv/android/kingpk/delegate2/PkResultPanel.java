/*
 * Shows the end-of-round result of a PK challenge: it reveals the result panel, picks a level
 * image from the result status, shows either the rank with any coin and flower rewards or the
 * next-round info, and shows tips from downlink messages about waiting players and remaining
 * entrants. The owned MatchDelegate reports a match through its listener; that starts a six-second
 * countdown, which then opens ChallengeMatchFragment. The levelUpShown flag and a stored result
 * with a positive rank both stop the tip updates from downlink messages. Animations, the pulse,
 * the timer and the listener are released in onDestroy2.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougeResultBountyInfo;
import com.zaltatro.dto.sing.kingpk.DougeWaitPlayerList;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.ChatLayoutHelper;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.event.notice.MessageNoticeEvent;
import com.zaltatro.ktv.android.kingpk.activity.ChallengeMatchFragment;
import com.zaltatro.ktv.android.kingpk.activity.MainGoldChangeFragment;
import com.zaltatro.ktv.android.kingpk.view.KtvDougeCircleView;
import com.zaltatro.ktv.android.match.widget.BountyResultView;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

// Its base is the PK round delegate (delegate2 has no KtvBaseDelegate): BaseKingPkFragment hands downlink messages only to KingPkRoundDelegates.
public class PkResultPanel extends KingPkRoundDelegate implements View.OnClickListener {
    private View resultLayout;
    private View headArea;
    private View midLayout;
    private View roundLayout;
    private View rewardContainer;
    private View rankingLayout;
    private TextView rankingText, coinText, flowerText;
    private RoundRectTextView joinNextButton, joinNextButton2;
    private TextView rankingText2;
    private ImageView coinIcon;
    private ImageView flowerIcon;
    private TextView tipText;
    private TextView curRoundText;
    private TextView nextRoundText;
    private boolean levelUpShown;
    private View levelArea;
    private View resultArea;
    private View bottomBtnArea;
    private View giftButtonArea;
    private CountDownTimer countDownTimer;
    /**
     * Match message from MatchDelegate, kept until the countdown ends so it can be passed to
     * ChallengeMatchFragment.
     */
    private PkProcessMsg pkMatchMsg;
    private BountyResultView bountyResultView;
    private AnimatorSet animatorSet;
    private int lastRemainShowNum;
    /**
     * Level image: its drawable follows the result status and it slides in when the panel first
     * appears.
     */
    private ImageViewCompat levelUpgradeText;
    private View lightView;
    private KtvDougeCircleView headTipView;
    /**
     * Counts repeats of the light sweep across every call of playLightAnimation; its parity
     * decides whether a sweep is shown.
     */
    private int lightBlinkCount;
    private DougePlayerListView waitListLoader;
    private int roundState;
    /**
     * Makes sure markMatchStart is called at most once, on the first rankless result.
     */
    private boolean hasStarted = false;
    /**
     * Latest result; once it holds a positive rank, later results and downlink tips are ignored.
     */
    private DougeResultBountyInfo bountyInfo;
    private MatchDelegate matchDelegate;

    public PkResultPanel(KtvBaseFragment baseFragment) {
        super(baseFragment);
        // The match delegate is registered with the fragment here so it gets the fragment's
        // lifecycle and messages along with this panel.
        matchDelegate = new MatchDelegate(baseFragment);
        baseFragment.addDelegate(matchDelegate);
    }

    public void setInteractive(boolean interactive) {
        if (matchDelegate != null) {
            matchDelegate.setMatchEnded(interactive);
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // The result, level and bottom-button areas start hidden; onResultReceived reveals the
        // result layout, and only when it is still GONE.
        resultLayout = view.findViewById(R.id.ktv_challenge_result);
        headArea = ViewUtils.findView(contentView, com.zaltatro.common.R.id.ktv_kingpk_head_area);
        midLayout = view.findViewById(R.id.ktv_mid_layout);
        roundLayout = view.findViewById(R.id.ktv_challenge_round_layout);
        rewardContainer = view.findViewById(R.id.ktv_reward_container);
        rankingLayout = view.findViewById(R.id.ktv_result_ranking_layout);
        rankingText = (TextView) view.findViewById(R.id.ktv_result_ranking);
        coinText = (TextView) view.findViewById(R.id.ktv_result_coin_text);
        flowerText = (TextView) view.findViewById(R.id.ktv_result_flower_text);
        joinNextButton = (RoundRectTextView) view.findViewById(R.id.ktv_join_next_game);
        joinNextButton2 = (RoundRectTextView) view.findViewById(R.id.ktv_join_next_game2);
        rankingText2 = (TextView) view.findViewById(R.id.ktv_result_ranking2);
        coinIcon = (ImageView) view.findViewById(R.id.ktv_result_coin_icon);
        flowerIcon = (ImageView) view.findViewById(R.id.ktv_result_flower_icon);
        headTipView = (KtvDougeCircleView) view.findViewById(R.id.ktv_kingpk_sign_head_tip);

        CoinBeanResolver.loadImageIcon(coinIcon, 40);

        tipText = (TextView) view.findViewById(R.id.ktv_challenge_tip);
        curRoundText = (TextView) view.findViewById(R.id.ktv_round_cur);
        nextRoundText = (TextView) view.findViewById(R.id.ktv_round_next);
        levelUpgradeText = (ImageViewCompat) view.findViewById(R.id.ktv_judge_level_upgrade_text);
        levelArea = ViewUtils.findView(view, R.id.ktv_kingpk_level_area);
        resultArea = ViewUtils.findView(view, R.id.ktv_kingpk_result_area);
        bottomBtnArea = ViewUtils.findView(view, R.id.ktv_result_bottom_btn_area);
        giftButtonArea = ViewUtils.findView(view, R.id.ktv_kingpk_gift_giving_btn);
        levelArea.setVisibility(View.GONE);
        resultArea.setVisibility(View.GONE);
        bottomBtnArea.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        // The listener stores the match and starts the countdown; onDestroy2 clears it so a late
        // match cannot start a timer after teardown.
        matchDelegate.setListener(new MatchDelegate.MatchListener() {
            @Override
            public void onMatchResult(PkProcessMsg msg) {
                pkMatchMsg = msg;
                startResultCountdown();
            }
        });
        ViewUtils.setOnClickListeners(this, new View[]{joinNextButton, joinNextButton2});
    }

    private void startResultCountdown() {
        // Does nothing once the panel is dead or detached, because onFinish needs getFragment() to
        // switch screens.
        if (!alive || getFragment() == null) {
            return;
        }
        // Set before the duplicate check so that any match result, even a repeat, blocks the
        // wait-list and downlink tips.
        levelUpShown = true;
        // Only one timer is ever created; a second match result keeps the first countdown running
        // and only replaces pkMatchMsg.
        if (countDownTimer != null) {
            return;
        }
        if (levelUpgradeText != null) {
            levelUpgradeText.setImageResource(R.drawable.ktv_challenge_level_up_txt);
        }
        // Six seconds with one-second ticks: onTick gets about 5999, 4999 and so on, so integer
        // division shows 5, 4, 3, 2, 1.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUnitFinish) {
                tipText.setText(activity.getResources().getString(R.string.ktv_challenge_result_tips3,
                        millisUnitFinish / 1000));

            }

            @Override
            public void onFinish() {
                // If no match message was stored, the countdown ends without navigating.
                if (pkMatchMsg != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("pkMatchSuccessInfo", pkMatchMsg);
                    getFragment().replaceFragment(ChallengeMatchFragment.class, bundle);
                }
            }
        };
        countDownTimer.start();
    }

    public void setRoundStatus(int status) {
        this.roundState = status;
        // A negative status starts the waiting-player tips, unless the stored result has status 5;
        // in that case, and for any non-negative status, the fixed tip is shown.
        if (status < 0) {
            if (bountyInfo == null || bountyInfo.getStatus() != 5) {
                startWaitListFetch();
            } else {
                tipText.setText(R.string.ktv_challenge_result_tips2);
            }
        } else {
            tipText.setText(R.string.ktv_challenge_result_tips2);
            // For a non-negative status the head tip is shown and pulses; showRankResult and
            // onDestroy2 stop it.
            if (headTipView != null) {
                headTipView.setVisibility(View.VISIBLE);
                headTipView.startPulse();
            }
        }
    }

    public void postTimeoutTip(int selfCode, int otherCode) {
        MessageNoticeEvent noticeEvent = new MessageNoticeEvent(4);
        // Code -3 marks a song-selection timeout: the other side's timeout wins over your own and
        // posts a win notice. If neither code is -3, obj stays null and nothing is posted.
        if (otherCode == -3) {
            noticeEvent.type = 2;
            noticeEvent.obj = "由于对方选歌超时，恭喜你获胜";
        } else if (selfCode == -3) {
            noticeEvent.type = 2;
            noticeEvent.obj = "由于选歌时间超时，判定你输了哦";
        }
        if (noticeEvent.obj != null) {
            EventBus.getDefault().post(noticeEvent);
        }
    }

    private void startWaitListFetch() {
        // Creates the loader once; later calls keep the existing one, which onDownlinkMsg uses to
        // reload the list.
        if (waitListLoader == null) {
            waitListLoader = new DougePlayerListView(activity) {
                @Override
                public void onPlayerListReceived(DougeWaitPlayerList playerList) {
                    // The callback can arrive after teardown, so it checks the panel is alive and
                    // attached; after the level-up countdown starts it leaves the countdown tip in
                    // place.
                    if (!PkResultPanel.this.alive || PkResultPanel.this.getFragment() == null) return;
                    if (levelUpShown) return;
                    tipText.setText(PkResultPanel.this.activity.getResources().getString(R.string.ktv_challenge_result_tips5,
                            playerList.getPlayerList().size()));
                }
            };
            waitListLoader.initViews(contentView);
        }
    }

    public void onResultReceived(DougeResultBountyInfo resultInfo) {
        if (resultInfo == null) return;
        DougeResultBountyInfo oldInfo = bountyInfo;
        // Once a result with a positive rank is stored, every later result is dropped, so the
        // final rank screen is built only once.
        if (oldInfo != null && oldInfo.getRank() > 0) {
            return; // already has rank, ignore duplicate
        }
        bountyInfo = resultInfo;
        // Without the level image nothing is shown, but the new result is still kept in
        // bountyInfo.
        if (levelUpgradeText == null) return;

        int status = resultInfo.getStatus();
        // Each status from 1 to 5 picks its own level image; any other status clears the image.
        switch (status) {
            case 1:
                levelUpgradeText.setImageResource(R.drawable.ktv_challenge_level_up_wait_txt);
                break;
            case 2:
                levelUpgradeText.setImageResource(R.drawable.ktv_challenge_level_up_txt);
                break;
            case 3:
                levelUpgradeText.setImageResource(R.drawable.ktv_challenge_level_out_txt);
                break;
            case 4:
                levelUpgradeText.setImageResource(R.drawable.ktv_challenge_level_up_first_txt);
                break;
            case 5:
                levelUpgradeText.setImageResource(R.drawable.ktv_challenge_level_up_third_txt);
                break;
            default:
                levelUpgradeText.setImageDrawable(null);
                break;
        }

        // The panel is set up only the first time it appears: sizes are adjusted, then it is
        // brought to the front, and the gift animation and notice views are raised after it so
        // they stay on top.
        if (resultLayout.getVisibility() == View.GONE) {
            adjustLayoutHeights();
            resultLayout.bringToFront();

            final View animateView = contentView != null ?
                    ViewUtils.findView(contentView, R.id.ktv_live_gift_animate) : null;
            final View bigGiftView = contentView != null ?
                    ViewUtils.findView(contentView, R.id.ktv_live_big_gift_animate) : null;
            final View everyNoticeView = contentView != null ?
                    ViewUtils.findView(contentView, R.id.ktv_live_gift_notify_area) : null;
            if (animateView != null) animateView.bringToFront();
            if (bigGiftView != null) bigGiftView.bringToFront();
            if (everyNoticeView != null) everyNoticeView.bringToFront();

            resultLayout.setVisibility(View.VISIBLE);
            playLightAnimation();
        }

        // A positive rank means the final placement; otherwise the round layout shows the current
        // and next round, and the match delegate is started once and asked to dispatch deferred
        // messages on each rankless result.
        if (resultInfo.getRank() > 0) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("lmn 出结果了 rank:" + resultInfo.getRank());
            }
            showRankResult();
        } else {
            // The mid layout is shown again only if it is GONE, as showRankResult leaves it; the
            // reward container is hidden at the same time.
            if (midLayout.getVisibility() == View.GONE) {
                roundLayout.setVisibility(View.VISIBLE);
                midLayout.setVisibility(View.VISIBLE);
                rewardContainer.setVisibility(View.GONE);
            }
            curRoundText.setText(resultInfo.getCurRound());
            nextRoundText.setText(resultInfo.getNextRound());
            if (matchDelegate != null && !hasStarted) {
                matchDelegate.markMatchStart();
                hasStarted = true;
            }
            if (matchDelegate != null) {
                matchDelegate.dispatchDeferredMsg();
            }
        }
    }

    private void playLightAnimation() {
        // The level image starts 1.5 of its own widths to the left and bounces into place over 800
        // ms.
        TranslateAnimation transAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.5f,
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f);
        transAnim.setDuration(800);
        transAnim.setInterpolator(new BounceInterpolator());
        levelUpgradeText.startAnimation(transAnim);
        lightView = ViewUtils.findView(contentView, R.id.ktv_douge_light);
        // The light moves 0 to 210 dp while its alpha goes 0 to 1 to 0, each pass taking one
        // second after a 500 ms delay and repeating until the set is cancelled.
        ObjectAnimator objAnimator1 = ObjectAnimator.ofFloat(lightView, "translationX",
                0, CommonUtils.dpToPx(activity, 210));
        objAnimator1.setDuration(1000);
        objAnimator1.setRepeatCount(ObjectAnimator.INFINITE);
        objAnimator1.setStartDelay(500);
        objAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Each repeat increments the count: odd counts show the light and even counts hide
                // it, so with the count starting at 0 the sweeps go visible, hidden, visible, and
                // so on.
                lightBlinkCount++;
                if (lightBlinkCount % 2 == 0) {
                    lightView.setVisibility(View.GONE);
                } else {
                    lightView.setVisibility(View.VISIBLE);
                }

            }
        });
        ObjectAnimator objAnimator2 = ObjectAnimator.ofFloat(lightView, "alpha", 0, 1f, 0);
        objAnimator2.setDuration(1000);
        objAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
        objAnimator2.setStartDelay(500);
        animatorSet = new AnimatorSet();
        animatorSet.play(objAnimator2).with(objAnimator1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                lightView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                lightView.setVisibility(View.GONE);
            }
        });
        lightView.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    private void adjustLayoutHeights() {
        // Large screens and tablets use a fixed 290 dp head; phones use 256 dp with the chat
        // layout visible and 270 dp without it, plus matching paddings.
        int defaultHeadHeightPx = CommonUtils.dpToPx(activity, 290);

        if (!DeviceUtils.isLargeScreen() && !CommonUtils.isTablet(activity)) {
            final boolean chatLayoutVisible = ChatLayoutHelper.isChatLayoutVisible(activity);
            int flashHeightPx;
            int resultTxtTopMarginPx, tipTopMarginPx, rankingTopMarginPx, rankingBottomMarginPx;
            if (chatLayoutVisible) {
                flashHeightPx = CommonUtils.dpToPx(activity, 256);
                resultTxtTopMarginPx = CommonUtils.dpToPx(activity, 4);
                tipTopMarginPx = CommonUtils.dpToPx(activity, 2);          // ktv_challenge_tip
                rankingTopMarginPx = CommonUtils.dpToPx(activity, 50);      // ktv_result_ranking
                rankingBottomMarginPx = CommonUtils.dpToPx(activity, 8);    // ktv_result_ranking
            } else {
                flashHeightPx = CommonUtils.dpToPx(activity, 270);
                resultTxtTopMarginPx = CommonUtils.dpToPx(activity, 14);
                tipTopMarginPx = CommonUtils.dpToPx(activity, 6);
                rankingTopMarginPx = CommonUtils.dpToPx(activity, 60);
                rankingBottomMarginPx = CommonUtils.dpToPx(activity, 12);
            }
            // Returns before any padding or flash background change if the head area has no layout
            // params, so the layout stays untouched.
            if (headArea == null || headArea.getLayoutParams() == null) {
                return;
            }
            View flashViewBg = contentView.findViewById(R.id.ktv_flash_bg);
            if (flashViewBg.getLayoutParams() != null) {
                flashViewBg.getLayoutParams().height = flashHeightPx;
            }
            contentView.findViewById(R.id.ktv_challenge_result_txt_layout).setPadding(0, resultTxtTopMarginPx, 0, 0);
            tipText.setPadding(0, tipTopMarginPx, 0, 0);
            rankingText.setPadding(0, rankingTopMarginPx, 0, rankingBottomMarginPx);
            // The head area takes the same height as the flash background so the two stay aligned.
            headArea.getLayoutParams().height = flashHeightPx;
            headArea.requestLayout();
        } else {
            if (headArea == null || headArea.getLayoutParams() == null) {
                return;
            }
            headArea.getLayoutParams().height = defaultHeadHeightPx;
            headArea.requestLayout();
        }
    }

    private void showRankResult() {
        // The overlay is added at full size (-1 is MATCH_PARENT) on top of the content, and the
        // flying reward icons are drawn in it.
        if (contentView instanceof ViewGroup) {
            bountyResultView = new BountyResultView(activity);
            ((ViewGroup) contentView).addView(bountyResultView, -1, -1);
        }

        // The light sweep and the head pulse are stopped before the final rank is shown; the light
        // is hidden directly as well as by cancelling.
        if (animatorSet != null) {
            lightView.setVisibility(View.GONE);
            animatorSet.cancel();
        }
        if (headTipView != null) {
            headTipView.setVisibility(View.GONE);
            headTipView.stopPulse();
        }
        //缩放效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        // With no coins and no flowers, the rank goes in the second ranking text with the out
        // image; tip and round layout become INVISIBLE so the layout keeps its shape.
        if (bountyInfo.getFlowerNum() == 0 && bountyInfo.getGoldNum() == 0) {
            rankingText2.setText("第" + bountyInfo.getRank() + "名");
            rankingText2.startAnimation(scaleAnimation);
            if (levelUpgradeText != null) {
                levelUpgradeText.setImageResource(R.drawable.ktv_challenge_level_out_txt);
            }
            tipText.setVisibility(View.INVISIBLE);
            roundLayout.setVisibility(View.INVISIBLE);
            rankingLayout.setVisibility(View.VISIBLE);
        } else {
            // With rewards, the rank replaces the mid layout, and each reward row is shown only
            // when its count is positive.
            rankingText.setText("第" + bountyInfo.getRank() + "名");
            rankingText.startAnimation(scaleAnimation);
            midLayout.setVisibility(View.GONE);
            rewardContainer.setVisibility(View.VISIBLE);
            if (bountyInfo.getGoldNum() > 0) {
                coinText.setText("" + bountyInfo.getGoldNum());
                coinText.setVisibility(View.VISIBLE);
                coinIcon.setVisibility(View.VISIBLE);
            } else {
                coinText.setVisibility(View.GONE);
                coinIcon.setVisibility(View.GONE);
            }
            if (bountyInfo.getFlowerNum() > 0) {
                flowerText.setText("" + bountyInfo.getFlowerNum());
                flowerText.setVisibility(View.VISIBLE);
                flowerIcon.setVisibility(View.VISIBLE);
            } else {
                flowerText.setVisibility(View.GONE);
                flowerIcon.setVisibility(View.GONE);
            }

            // The 500 ms delay lets the reward views be laid out, so their positions in the window
            // are real before the icons fly.
            postDelayed2(new Runnable() {
                @Override
                public void run() {
                    if (bountyResultView == null || bountyInfo == null) {
                        return;
                    }
                    int coinNum = bountyInfo.getGoldNum();
                    int flowerNum = bountyInfo.getFlowerNum();
                    Point fromCoinPoint = null;
                    Point fromFlowerPoint = null;
                    // One array is reused for each getLocationInWindow call; each result is copied
                    // into its own Point before the next call overwrites it.
                    int[] loc = new int[2];
                    if (coinNum > 0) {
                        coinText.getLocationInWindow(loc);
                        fromCoinPoint = new Point();
                        fromCoinPoint.x = loc[0];
                        fromCoinPoint.y = loc[1];
                    }
                    if (flowerNum > 0) {
                        flowerText.getLocationInWindow(loc);
                        fromFlowerPoint = new Point();
                        fromFlowerPoint.x = loc[0];
                        fromFlowerPoint.y = loc[1];
                    }
                    giftButtonArea.getLocationInWindow(loc);
                    Point toPoint = new Point();
                    int offsetDp = 10;
                    // The target is the gift button's top-left corner moved 10 dp right and down.
                    toPoint.x = loc[0] + CommonUtils.dpToPx(activity, offsetDp);
                    toPoint.y = loc[1] + CommonUtils.dpToPx(activity, offsetDp);
                    // The icon count is capped at 11 and taken from coins, or from flowers when
                    // there are no coins: coins 3 gives 3, and coins 0 with flowers 25 gives 11.
                    int count = Math.min(11, coinNum == 0 ? flowerNum : coinNum);
                    bountyResultView.addFlowersAt(fromCoinPoint, fromFlowerPoint, toPoint,
                            coinIcon.getDrawable(), count);
                }
            }, 500);
        }
    }

    @Override
    public void onDownlinkMsg(int msgId, int msgType, DownlinkMsg msg) {
        super.onDownlinkMsg(msgId, msgType, msg);
        // After the level-up countdown starts or a final rank arrives, downlink tips stop, and the
        // base class still sees each message first.
        if (levelUpShown || (bountyInfo != null && bountyInfo.getRank() > 0)) {
            return;
        }

        // Message 8 type 1 reloads the waiting-player list for the current race and round;
        // messages for another race or round are dropped. A JSON parse failure is only logged, and
        // the reload still happens.
        if (msgId == 8 && msgType == 1) {
            try {
                JSONObject json = new JSONObject(msg.getExtraJson());
                long raceId = json.optLong("raceId");
                int roundId = json.optInt("roundId");
                if (raceId != PkConfigStore.getInstance().getRaceId()
                        || roundId != PkConfigStore.getInstance().getRoundId()) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loader exists only after setRoundStatus started the wait-list fetch with a
            // negative status.
            if (waitListLoader != null) {
                waitListLoader.loadPlayerList(GlobalUser.getUserId(),
                        PkConfigStore.getInstance().getRoundId(),
                        PkConfigStore.getInstance().getRaceId());
            }
        } else if (tipText != null && msgId == 7 && msgType == 1 &&
                msg != null && !TextUtils.isEmpty(msg.getExtraJson())) {
            try {
                JSONObject json = new JSONObject(msg.getExtraJson());
                long raceId = json.optLong("raceId");
                int roundId = json.optInt("roundId");
                if (raceId != PkConfigStore.getInstance().getRaceId()
                        || roundId != PkConfigStore.getInstance().getRoundId()) {
                    return;
                }
                // The remaining count may only go down: the first value sets the baseline, and a
                // larger one is dropped. For example, with a baseline of 5, an incoming 7 is
                // ignored and an incoming 3 becomes the new baseline.
                int remaindShowNum = json.optInt("remaindShowNum");
                if (lastRemainShowNum == 0) {
                    lastRemainShowNum = remaindShowNum;
                }
                if (remaindShowNum > lastRemainShowNum) {
                    return;
                }
                lastRemainShowNum = remaindShowNum;
                int remaindTime = json.optInt("remaindTime");
                String timeStr;
                // The remaining time is in seconds and shown in whole minutes: 45 shows "<1" and
                // 150 shows "2".
                if (remaindTime < 60) {
                    timeStr = "<1";
                } else {
                    timeStr = "" + (remaindTime / 60);
                }
                if (remaindShowNum > 0) {
                    String format = activity.getString(R.string.ktv_challenge_result_tips,
                            lastRemainShowNum, timeStr + "");
                    SpannableString ss = new SpannableString(format);
                    // The highlight covers as many characters as the count has digits, one below
                    // 10 and two otherwise, starting at a fixed offset in the formatted tip.
                    int spanLen = remaindShowNum < 10 ? 1 : 2;
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FD536B")),
                            21, 21 + spanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipText.setText(ss);
                } else {
                    tipText.setText(R.string.ktv_challenge_result_tips4);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Teardown stops every repeating or delayed action this panel started, so none of them
        // touches views or the fragment after destroy.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (headTipView != null) {
            headTipView.stopPulse();
        }
        if (matchDelegate != null) {
            matchDelegate.setListener(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        pkMatchMsg = null;
    }

    public void handleJoinNextClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_join_next_game || id == R.id.ktv_join_next_game2) {
            // Both buttons log the same statistics event, with "2" for the first button and "1"
            // for the second, and both open MainGoldChangeFragment.
            String type = (id == R.id.ktv_join_next_game) ? "2" : "1";
            KtvStatistics.trackEventWithValue(activity,
                    "ktv_singerpk_challenge_joinnext_click", type);
            if (getFragment() != null) {
                getFragment().replaceFragment(MainGoldChangeFragment.class, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A failure in click tracking is swallowed so the button's navigation still happens.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
            // ignore
        }
        handleJoinNextClick(v);
    }
}
