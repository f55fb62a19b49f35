/*
 * Shows a short matching screen for a challenge PK round, then hands off to the process screen.
 * onViewCreated reads the match message from the arguments, binds the current user's avatar and,
 * when at least two players are present, both players, then starts a ripple and a 2.1-second
 * countdown. When the countdown finishes, onMatchSuccess swaps the visible areas and
 * requestPkState plays the entrance animation, whose end opens KingPkProcessFragment with the same
 * message. The back key, the title bar back button and the match button all lead to one
 * quit-confirmation dialog, whose confirm path cancels the PK through the round delegate before
 * finishing.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.common.widget.RippleLayout;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkRoundDelegate;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.List;

/**
 * Acts as its own click listener; only matchButton is registered, so handleClick only ever sees
 * that id.
 */
public class ChallengeMatchFragment extends BaseKingPkFragment implements View.OnClickListener {

    private View vs1Area;
    private View vs2Area;
    private View vsView;
    private View leftHalf;
    private View rightHalf;
    private View statusArea;
    private View successAreaView;
    private View matchTimeView;
    private TextView tipsText;
    private TextView totalTimeText;
    private RoundRectTextView matchButton;
    private RippleLayout rippleLayout;

    private ImageView headImg;
    private ImageView titleHeadImg;
    private ImageView statusImg;
    private ImageView statusImg2;
    private View successArea;
    private View matchingArea;

    private ImageView vs1HeadImg;
    private ImageView vs2HeadImg;
    private TextView vs1Level;
    private TextView vs2Level;
    private TextView vs1Nickname;
    private TextView vs2Nickname;

    /**
     * Created in onViewCreated only when arguments exist; it stays null on the early-finish path,
     * which is why the quit confirm checks it.
     */
    private KingPkRoundDelegate presenter;
    /**
     * Last quit dialog shown; kept so repeated back presses do not stack dialogs and so
     * onDestroyView can dismiss it.
     */
    private Dialog backDialog;
    /**
     * Drives the 2.1-second wait; its onFinish calls onMatchSuccess, so it must be cancelled when
     * the view goes away.
     */
    private CountDownTimer countDownTimer;
    /**
     * Match data read from the argument key pkMatchSuccessInfo; may be null, and is passed on
     * unchanged to the next fragment.
     */
    private PkProcessMsg pkMessage;

    private ImageView vs1FrameImg;
    private ImageView vs2FrameImg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.ktv_challenge_match_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fragment schedules its own finish and returns before any view
        // lookup, so the view fields and presenter stay null for its remaining life.
        if (bundle == null) {
            finishDelayed();
            ToastUtils.show(activity, "参数错误");
            return;
        }
        pkMessage = bundle.getParcelable("pkMatchSuccessInfo");
        // initViews already starts the countdown, so the timer is running before the delegate
        // below is created and registered.
        initViews(view);
        presenter = new KingPkRoundDelegate(this);
        addDelegate(presenter);
        setupBackHandler();
    }


    private void initViews(View view) {

        // The background goes into bgImageView, a view supplied by the base class;
        // DiskCacheStrategy.SOURCE caches the original download rather than resized results.
        Glide.with(activity).load("http://images.example/v2/sing_img/20200804160142562889.png").diskCacheStrategy(
                DiskCacheStrategy.SOURCE).into(bgImageView);

        totalTimeText = (TextView) ViewUtils.findView(view, R.id.ktv_kingpk_match_total_time);
        tipsText = (TextView) ViewUtils.findView(view, R.id.ktv_tips_text);
        successAreaView = ViewUtils.findView(view, R.id.ktv_match_success_area);
        matchButton = (RoundRectTextView) ViewUtils.findView(view, R.id.ktv_kingpk_match_btn);
        matchTimeView = ViewUtils.findView(view, R.id.ktv_kingpk_match_time);
        matchingArea = ViewUtils.findView(view, R.id.ktv_matching_area);

        headImg = (ImageView) ViewUtils.findView(view, R.id.ktv_head_img);
        statusImg = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_match_status);
        statusImg2 = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_match_status2);
        vs1HeadImg = (ImageView) ViewUtils.findView(view, R.id.ktv_pk_vs1_head_img);
        vs2HeadImg = (ImageView) ViewUtils.findView(view, R.id.ktv_pk_vs2_head_img);
        vs1Level = (TextView) ViewUtils.findView(view, R.id.ktv_pk_vs1_level);
        vs2Level = (TextView) ViewUtils.findView(view, R.id.ktv_pk_vs2_level);
        vs1Nickname = (TextView) ViewUtils.findView(view, R.id.ktv_pk_vs1_nickname);
        vs2Nickname = (TextView) ViewUtils.findView(view, R.id.ktv_pk_vs2_nickname);
        rippleLayout = (RippleLayout) ViewUtils.findView(view, R.id.ktv_ripple);
        leftHalf = ViewUtils.findView(view, R.id.ktv_kingpk_match_left);
        rightHalf = ViewUtils.findView(view, R.id.ktv_kingpk_match_right);
        vs1Area = ViewUtils.findView(view, R.id.ktv_pk_vs1);
        vs2Area = ViewUtils.findView(view, R.id.ktv_pk_vs2);
        vsView = ViewUtils.findView(view, R.id.ktv_pk_vs);
        statusArea = ViewUtils.findView(view, R.id.ktv_kingpk_match_status_area);
        successArea = ViewUtils.findView(view, R.id.ktv_kingpk_match_success_area);

        titleHeadImg = (ImageView) ViewUtils.findView(view, R.id.ktv_head_img_title_img);
        vs1FrameImg = (ImageView) ViewUtils.findView(view, R.id.ktv_pk_vs1_head_img_title_img);
        vs2FrameImg = (ImageView) ViewUtils.findView(view, R.id.ktv_pk_vs2_head_img_title_img);


        // The current user's avatar is cropped to a circle, with the default singer icon shown
        // while it loads.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg())).transform(new BitmapTransformation[]{new
                GlideCircleTransform(activity)}).placeholder(R.drawable.icon_singer_image_default)
                .into(headImg);

        ViewUtils.setOnClickListeners(this, new View[]{matchButton});

        // Round text is set only when both the message and its PK info exist; otherwise the
        // layout's own text stays.
        if (pkMessage != null && pkMessage.getPkInfo() != null)
            tipsText.setText(pkMessage.getPkInfo().getCurRound());

        // Must run after all lookups above, because the timer and the player binding write into
        // these views.
        tickDelegates();
        KingPkHelper.loadHeadImgFrame(activity, titleHeadImg);
    }

    private void setupBackHandler() {
        if (getTitleBar() != null) {
            getTitleBar().setBackListener(new KtvTitleBar.OnBackClickListener() {
                @Override
                public void onBackClick(View view) {
                    updatePushStatus();
                }
            });
        }
    }

    private void tickDelegates() {
        // 2100 ms in total with 1000 ms ticks, so the elapsed whole seconds stay below 3 and the
        // single-digit "00:0" prefix always gives a valid mm:ss text.
        countDownTimer = new CountDownTimer(2100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (totalTimeText != null) {
                    // Example: millisUntilFinished 1100 gives (2100 - 1100) / 1000 = 1, shown as
                    // "00:01"; integer division drops the remainder.
                    String elapsedSeconds = String.valueOf((2100 - millisUntilFinished) / 1000);
                    totalTimeText.setText("00:0" + elapsedSeconds);
                }
            }

            @Override
            public void onFinish() {
                // Finishing the countdown is the only path into onMatchSuccess in this class.
                onMatchSuccess();
            }
        };


        // When the message carries PK info but fewer than two players, the method returns before
        // the ripple and timer start, so onMatchSuccess never runs and the screen stays in its
        // matching state; with no PK info at all, the timer still starts and the player slots keep
        // their layout defaults.
        KingPkInfo info = pkMessage != null ? pkMessage.getPkInfo() : null;
        if (info != null) {
            List<PkPlayer> list = info.getPlayerInfos();
            if (isPlayerListInvalid(list)) {
                return;
            }

            bindPlayers(list);
        }


        rippleLayout.startRippleAnimation();
        countDownTimer.start();
    }


    /**
     * Shared by the title bar, the back key and the match button. Returning early while the dialog
     * is showing keeps repeated presses from opening a second dialog; the value "2" is sent with
     * all three of this dialog's events.
     */
    public void updatePushStatus() {
        if (null != backDialog && backDialog.isShowing()) {
            return;
        }
        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_challenge_back_view", "2");
        backDialog = DialogHelper.showConfirmDialog(activity, "", "当前已开赛，退赛会判定挑战失败，确定退赛吗？\n（开赛后退赛，报名费用不退回）",
                "我再想想", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Cancelling only dismisses and logs; the countdown and animation keep
                        // running underneath.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_challenge_back_cancel_click", "2");
                    }
                }, "确认退赛", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The PK is cancelled through the round delegate and the shared PK state
                        // is reset; finish runs even when the presenter is null.
                        if (presenter != null) {
                            presenter.cancelPk(0);
                            KingPkHelper.resetPkState();
                        }
                        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_challenge_back_confirm_click", "2");
                        finish();
                    }
                });
    }

    /**
     * Only dismisses a showing quit dialog; called from onDestroyView so the dialog does not
     * outlive the fragment's view.
     */
    private void sendHeartbeat() {
        if (backDialog != null && backDialog.isShowing())
            backDialog.dismiss();
    }

    /**
     * 玩家列表为空或不足两人时返回 true
     */
    private boolean isPlayerListInvalid(List<PkPlayer> list) {

        return CollectionUtils.isEmpty(list) || list.size() < 2;
    }

    /**
     * Index 0 fills the vs1 slot and index 1 the vs2 slot; entries past the second are ignored,
     * and a null entry leaves only its own slot at the layout defaults.
     */
    private void bindPlayers(List<PkPlayer> list) {
        // Rechecked here so list.get(1) below cannot go out of range when this is reached by
        // another path.
        if (isPlayerListInvalid(list)) {
            return;
        }

        PkPlayer leftPlayer = list.get(0);
        PkPlayer rightPlayer = list.get(1);


        if (leftPlayer != null) {
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(leftPlayer
                    .getHeadImg())).transform(new BitmapTransformation[]{new GlideCircleTransform(activity)}).placeholder
                    (R.drawable.icon_singer_image_default).into(vs1HeadImg);
            KingPkHelper.bindLevelText(vs1Level, leftPlayer.getLevelAfterInfo());
            vs1Nickname.setText(leftPlayer.getNickname());

            // The frame overlay stays hidden unless the player has a non-empty frame and the frame
            // view exists in this layout.
            if (!StringUtils.isEmpty(leftPlayer.getHeadImgFrame()) && vs1FrameImg != null) {
                vs1FrameImg.setVisibility(View.VISIBLE);
                Glide.with(activity).load(ImageUrlUtils.getImageUrl(leftPlayer.getHeadImgFrame())).into(vs1FrameImg);
            }
        }

        if (rightPlayer != null) {
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(rightPlayer
                    .getHeadImg())).transform(new BitmapTransformation[]{new GlideCircleTransform(activity)}).placeholder
                    (R.drawable.icon_singer_image_default).into(vs2HeadImg);
            KingPkHelper.bindLevelText(vs2Level, rightPlayer.getLevelAfterInfo());
            vs2Nickname.setText(rightPlayer.getNickname());


            if (!StringUtils.isEmpty(rightPlayer.getHeadImgFrame()) && vs2FrameImg != null) {
                vs2FrameImg.setVisibility(View.VISIBLE);
                Glide.with(activity).load(ImageUrlUtils.getImageUrl(rightPlayer.getHeadImgFrame())).into(vs2FrameImg);
            }
        }
    }

    /**
     * Every with() and before() in the builder chain below relates to disappearLeft, the animator
     * given to play(); because that one lasts 0 ms, all animators effectively start together and
     * only their start delays stagger them.
     */
    private void requestPkState() {
        // The 0 ms animators snap the halves 100 dp outward, the player areas 65 dp toward the
        // centre and the VS badge to invisible at 2.5x; the 800 ms ones then slide everything back
        // to its place.
        int offset = CommonUtils.dpToPx(activity, 100f);

        ObjectAnimator disappearLeft = ObjectAnimator.ofFloat(leftHalf, "translationX", 0,
                -offset);
        disappearLeft.setDuration(0);
        ObjectAnimator disappearRight = ObjectAnimator.ofFloat(rightHalf, "translationX", 0,
                offset);
        disappearRight.setDuration(0);

        ObjectAnimator appearLeft = ObjectAnimator.ofFloat(leftHalf, "translationX", -offset, 0);
        appearLeft.setDuration(800);
        ObjectAnimator appearRight = ObjectAnimator.ofFloat(rightHalf, "translationX", offset, 0);
        appearRight.setDuration(800);



        // Player areas move opposite to the halves: vs1 starts 65 dp right of its place and vs2 65
        // dp left.
        int offset2 = CommonUtils.dpToPx(activity, 65f);

        ObjectAnimator disappearVs1 = ObjectAnimator.ofFloat(vs1Area, "translationX", 0, offset2);
        disappearVs1.setDuration(0);
        ObjectAnimator disappearVs2 = ObjectAnimator.ofFloat(vs2Area, "translationX", 0, -offset2);
        disappearVs2.setDuration(0);

        ObjectAnimator appearVs1 = ObjectAnimator.ofFloat(vs1Area, "translationX", offset2, 0);
        appearVs1.setDuration(800);
        ObjectAnimator appearVs2 = ObjectAnimator.ofFloat(vs2Area, "translationX", -offset2, 0);
        appearVs2.setDuration(800);

        // The pivot at the centre makes the 2.5x to 1x zoom shrink the badge in place; width and
        // height are read here, after layout, since this only runs once the countdown has ended.
        vsView.setPivotX(vsView.getWidth() / 2f);
        vsView.setPivotY(vsView.getHeight() / 2f);

        ObjectAnimator disappearVsAlpha = ObjectAnimator.ofFloat(vsView, "alpha", 1, 0);
        disappearVsAlpha.setDuration(0);
        ObjectAnimator disappearVsScaleX = ObjectAnimator.ofFloat(vsView, "scaleX", 1, 2.5f);
        disappearVsScaleX.setDuration(0);
        ObjectAnimator disappearVsScaleY = ObjectAnimator.ofFloat(vsView, "scaleY", 1, 2.5f);
        disappearVsScaleY.setDuration(0);

        // The badge waits 800 ms, as the slides end, then fades in over 400 ms while shrinking
        // over 800 ms, so it settles at 1600 ms.
        ObjectAnimator appearVsAlpha = ObjectAnimator.ofFloat(vsView, "alpha", 0, 1);
        appearVsAlpha.setStartDelay(800);
        appearVsAlpha.setDuration(400);
        ObjectAnimator appearVsScaleX = ObjectAnimator.ofFloat(vsView, "scaleX", 2.5f, 1f);
        appearVsScaleX.setStartDelay(800);
        appearVsScaleX.setDuration(800);
        ObjectAnimator appearVsScaleY = ObjectAnimator.ofFloat(vsView, "scaleY", 2.5f, 1f);
        appearVsScaleY.setStartDelay(800);
        appearVsScaleY.setDuration(800);

        // Animates vs2Area alpha from 1 to 1, so nothing visibly changes; its 800 ms delay plus
        // 1600 ms duration makes the set last about 2400 ms, which delays the hand-off in
        // onAnimationEnd.
        ObjectAnimator appearVsAreaAlpha = ObjectAnimator.ofFloat(vs2Area, "alpha", 1, 1);
        appearVsAreaAlpha.setDuration(1600);
        appearVsAreaAlpha.setStartDelay(800);

        final AnimatorSet set = new AnimatorSet();
        set.play(disappearLeft).
                with(disappearRight).
                with(disappearVs1).
                with(disappearVs2).
                with(disappearVsAlpha).
                with(disappearVsScaleX).
                with(disappearVsScaleY).
                before(appearLeft).
                with(appearRight).
                with(appearVs1).
                with(appearVs2).
                with(appearVsScaleX).
                with(appearVsScaleY).
                with(appearVsAlpha).
                before(appearVsAreaAlpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                set.addListener(null);
                // Runs when the whole set ends, about 2.4 s after start; openProcessFragment
                // checks isAlive because the user may have left by then.
                openProcessFragment();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // successAreaView was made INVISIBLE in onMatchSuccess and becomes visible again
                // only when this animation begins.
                successAreaView.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }


    @Override
    public void onDestroyView() {
        // Cancelling the timer keeps onFinish from calling onMatchSuccess on views that no longer
        // exist; the null checks cover the early-finish path where initViews never ran.
        super.onDestroyView();
        if (rippleLayout != null)
            rippleLayout.stopRippleAnimation();
        if (countDownTimer != null)
            countDownTimer.cancel();
        sendHeartbeat();
    }

    /**
     * Moves from the matching state to the matched state: the ripple stops, the match button,
     * status area, matching area and timer text are hidden, statusImg2 gets the ending words
     * image, and the entrance animation starts.
     */
    private void onMatchSuccess() {
        KtvLog.debug("ChallengeMatchFragment", "dev message matchingSuccessHandle");
        rippleLayout.stopRippleAnimation();
        successAreaView.setVisibility(View.INVISIBLE);
        matchingArea.setVisibility(View.VISIBLE);
        successArea.setVisibility(View.VISIBLE);

        statusArea.setVisibility(View.INVISIBLE);
        matchButton.setVisibility(View.GONE);
        statusImg.setVisibility(View.VISIBLE);
        statusImg2.setImageResource(R.drawable.ktv_kingpk_img_words_ending);

        matchingArea.setVisibility(View.GONE);
        totalTimeText.setVisibility(View.GONE);

        requestPkState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the host from closing the screen directly, so leaving
        // always goes through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updatePushStatus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the same message under the same key it was read from, replacing this fragment with
     * KingPkProcessFragment.
     */
    private void openProcessFragment() {
        if (!isAlive()) {
            return;
        }
        Bundle bundle = new Bundle();
        if (pkMessage != null)
            bundle.putParcelable("pkMatchSuccessInfo", pkMessage);
        replaceFragment(KingPkProcessFragment.class, bundle);
    }

    public void handleClick(View v) {
        int id = v.getId();
        // A click that AppStatHelper reports as repeated within 500 ms is dropped before any id
        // check.
        if (AppStatHelper.isRepeatWithin(500))
            return;

        if (id == R.id.ktv_kingpk_match_btn) {
            // The match button opens the same quit dialog as the back key.
            updatePushStatus();
        }
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    protected String getPkTitle() {
        return "";
    }

    @Override
    public void onClick(View view) {
        // Tracking errors are swallowed so a failing collector can never stop handleClick from
        // running.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }

        handleClick(view);
    }
}
