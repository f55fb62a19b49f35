/*
 * Shows a dialog that offers the user a King PK level, filled from an AssignKingPkLevelInfo and
 * settled by a server request. setLevelInfo stores the info, binds the titles, three level icons,
 * buttons and avatar, and posts a delayed entrance animation that grows the middle level block and
 * then the avatar from zero scale. Each dismiss resets both blocks to hidden. Clicks pass from
 * onClick to handleClick: close stores today's date in preferences and dismisses, while the two
 * buttons call requestLevel with 1 to claim or 0 to give up. A finished request saves a success
 * flag, opens the King PK main page and dismisses.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.MatchLevelRequest;
import com.zaltatro.ktv.android.match.widget.KingPkLevelView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * 领取逆袭段位
 */
public class KingPkGetLevelDialog extends BaseKtvDialog implements View.OnClickListener {

    private View closeButton;
    private Button getLevelButton;
    private TextView giveUpText;
    private TextView titleText;
    private TextView subTitleText;
    /**
     * levelIcon and levelText show getFirstLevelInfo, and levelIcon3 and levelText3 show
     * getLastLevelInfo.
     */
    private TextView levelText;
    private ImageView levelIcon;
    private ImageView levelIcon3;
    private TextView levelText3;
    private ImageView headImage;
    private View headLayout;
    private KingPkLevelView levelView;
    /**
     * Middle level block, bound to getLevelInfo. It and headLayout start at zero alpha and scale
     * until playShowAnimation grows them.
     */
    private View levelTwoLayout;
    private TextView levelText2;
    private ImageView levelIcon2;
    private TextView timeText;

    /**
     * Set by setLevelInfo and null until then. While it is null, stats events are skipped and
     * requestLevel only shows an error toast.
     */
    private AssignKingPkLevelInfo levelInfo;

    public KingPkGetLevelDialog(Context context) {
        super(context);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        initViews();

    }

    /**
     * Looks up views in the layout supplied by getContentView and wires the three clickable views
     * to onClick. It also collapses the animated blocks before any level info arrives.
     */
    private void initViews() {
        closeButton = findViewById(R.id.ktv_close);
        closeButton.setOnClickListener(this);
        getLevelButton = findViewById(com.zaltatro.android.R.id.ktv_get_kingpk_level);
        getLevelButton.setOnClickListener(this);
        giveUpText = findViewById(com.zaltatro.android.R.id.ktv_giveup_kingpk_level);
        giveUpText.setOnClickListener(this);
        headLayout = findViewById(R.id.ktv_head_img_layout);
        headImage = findViewById(com.zaltatro.android.R.id.ktv_head_img);
        levelTwoLayout = findViewById(com.zaltatro.android.R.id.ktv_kngpk_get_level2);
        levelIcon2 = findViewById(com.zaltatro.android.R.id.ktv_kingpk_level_icon2);
        levelText2 = findViewById(com.zaltatro.android.R.id.ktv_kingpk_level_text2);
        levelView = findViewById(com.zaltatro.android.R.id.ktv_kngpk_get_level_anim);
        timeText = findViewById(com.zaltatro.android.R.id.ktv_kingpk_time);
        // INVISIBLE rather than GONE keeps these views in layout, so they have a width and height
        // for the pivots set in playShowAnimation.
        levelTwoLayout.setVisibility(View.INVISIBLE);
        headLayout.setVisibility(View.INVISIBLE);

        titleText = findViewById(com.zaltatro.android.R.id.ktv_get_kingpk_level_title);
        subTitleText = findViewById(com.zaltatro.android.R.id.ktv_get_kingpk_level_sub_title);
        levelIcon = findViewById(com.zaltatro.android.R.id.ktv_kingpk_level_icon);
        levelText = findViewById(com.zaltatro.android.R.id.ktv_kingpk_level_text);
        levelIcon3 = findViewById(com.zaltatro.android.R.id.ktv_kingpk_level_icon3);
        levelText3 = findViewById(com.zaltatro.android.R.id.ktv_kingpk_level_text3);

        hideAnimatedViews();

        ImageView bg = findViewById(com.zaltatro.android.R.id.ktv_kingpk_bg);

        // Shows the current user's avatar, cropped to a circle, until setLevelInfo replaces it.
        Glide.with(mContext)
                .load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg()))
                .transform(new GlideCircleTransform(mContext))
                .placeholder(com.zaltatro.android.R.drawable.icon_singer_image_default)
                .into(headImage);

        // Resets the level view progress and both blocks on every dismiss, so a later animation
        // starts again from zero.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                levelView.setProcess(0);
                hideAnimatedViews();
            }
        });
    }

    /**
     * Sets alpha and scale of both animated blocks to zero. The null check makes a call before the
     * views are looked up do nothing.
     */
    private void hideAnimatedViews() {
        if (levelTwoLayout == null) {
            return;
        }
        levelTwoLayout.setAlpha(0);
        levelTwoLayout.setScaleX(0);
        levelTwoLayout.setScaleY(0);

        headLayout.setAlpha(0);
        headLayout.setScaleX(0);
        headLayout.setScaleY(0);
    }

    /**
     * Stores the info and always schedules the entrance animation, even for null. The binding
     * below runs only when the info and the views are both present.
     */
    public void setLevelInfo(AssignKingPkLevelInfo levelInfo) {
        this.levelInfo = levelInfo;
        scheduleShowAnimation();
        if (levelInfo != null && titleText != null) {
            titleText.setText(levelInfo.getToastTitle());
            // bindLevelViews fills the middle icon and text and returns the level string, which is
            // spliced into the subtitle.
            String levelString =
                    KingPkHelper.bindLevelViews(levelInfo.getLevelInfo(), levelIcon2, levelText2);
            String contentString  = "";
            if (levelInfo.getToastContent()!=null){
                // Every "###" becomes the level string wrapped in a red font element, so "Reach
                // ###" with level "Gold" shows "Reach" followed by a red "Gold". Null content
                // leaves the subtitle empty.
                contentString  = levelInfo.getToastContent().replace("###", "<font color='#fd536b'>" + levelString + "</font>");
            }
            KingPkHelper.bindLevelViews(levelInfo.getFirstLevelInfo(), levelIcon, levelText);
            KingPkHelper.bindLevelViews(levelInfo.getLastLevelInfo(), levelIcon3, levelText3);
            subTitleText.setText(Html.fromHtml(contentString));
            timeText.setText(String.valueOf(levelInfo.getToastPKTime()));
            getLevelButton.setText(levelInfo.getToastButton1());
            giveUpText.setText(levelInfo.getToastButton2());
            // With no second button text the claim button is centred vertically. Otherwise the
            // rule is cleared by passing 0, so a later call with different info does not keep a
            // stale rule. Both branches act only on RelativeLayout parameters.
            if (StringUtils.isEmpty(levelInfo.getToastButton2()) && getLevelButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) getLevelButton.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            } else if (getLevelButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) getLevelButton.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
            }

            // An empty avatar URL falls back to the default drawable instead of keeping the
            // current user's avatar loaded in initViews.
            if (!StringUtils.isEmpty(levelInfo.getHeadimg())) {
                Glide.with(mContext)
                        .load(ImageUrlUtils.getImageUrl(levelInfo.getHeadimg()))
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(com.zaltatro.android.R.drawable.icon_singer_image_default)
                        .into(headImage);
            } else {
                headImage.setImageResource(com.zaltatro.android.R.drawable.icon_singer_image_default);
            }
        }
    }

    /**
     * Shows only when the dialog is not already showing and the host activity is not finishing.
     * The show is tracked with the honor level when info is present.
     */
    public void showDialog() {
        if (!isShowing()) {
            if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }

            if (levelInfo != null) {
                UmsAgent.trackEventWithValue(mContext,
                        "ktv_singerpk_login_guidewindow_show", String.valueOf(levelInfo.getHonorLevel()));
            }
            // super.show is called directly because show is overridden to call this method.
            super.show();
        }
    }

    /**
     * Delays the animation by 300 ms through the level view's queue. The delay counts from
     * setLevelInfo, not from show.
     */
    private void scheduleShowAnimation() {
        if (levelView != null) {
            levelView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playShowAnimation();
                }
            }, 300);
        }
    }

    /**
     * Makes both blocks visible while they are still at zero scale and centres their pivots. It
     * runs the level view animation, then grows the middle block and the avatar one after the
     * other.
     */
    private void playShowAnimation() {

        if (levelTwoLayout == null || headLayout == null) {
            return;
        }
        levelTwoLayout.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.VISIBLE);

        // Pivots at half the width and height make scaling grow from the centre. A view not yet
        // laid out reports size 0 and scales from its corner.
        levelTwoLayout.setPivotX(levelTwoLayout.getWidth() / 2);
        levelTwoLayout.setPivotY(levelTwoLayout.getHeight() / 2);

        headLayout.setPivotX(headLayout.getWidth() / 2);
        headLayout.setPivotY(headLayout.getHeight() / 2);

        // The block and avatar animations start only from the end callback of this level view
        // animation.
        levelView.startAnimation(30, 500, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The alpha animators have zero duration, so each block turns opaque at once while
                // its scale grows over 400 ms.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(levelTwoLayout, "alpha", 0f, 1f);
                alphaAnimator.setDuration(0);
                ObjectAnimator scaleAnimatorX2 = ObjectAnimator.ofFloat(levelTwoLayout, "scaleX", 0f, 1f);
                scaleAnimatorX2.setDuration(400);
                ObjectAnimator scaleAnimatorY2 = ObjectAnimator.ofFloat(levelTwoLayout, "scaleY", 0f, 1f);
                scaleAnimatorY2.setDuration(400);
                ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(headLayout, "alpha", 0f, 1f);
                // The 400 ms start delay equals the middle block's scale time, so the avatar grows
                // from 400 to 800 ms, just after the middle block finishes.
                alphaAnimator2.setStartDelay(400);
                alphaAnimator2.setDuration(0);

                ObjectAnimator scaleAnimatorX3 = ObjectAnimator.ofFloat(headLayout, "scaleX", 0f, 1f);
                scaleAnimatorX3.setStartDelay(400);
                scaleAnimatorX3.setDuration(400);

                ObjectAnimator scaleAnimatorY3 = ObjectAnimator.ofFloat(headLayout, "scaleY", 0f, 1f);
                scaleAnimatorY3.setStartDelay(400);
                scaleAnimatorY3.setDuration(400);

                AnimatorSet set = new AnimatorSet();
                // All six animators start together in the set, and the visible order comes only
                // from the start delays.
                set.play(alphaAnimator)
                        .with(scaleAnimatorX2)
                        .with(scaleAnimatorY2)
                        .with(alphaAnimator2)
                        .with(scaleAnimatorX3)
                        .with(scaleAnimatorY3);
                set.start();
            }
        });

    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(com.zaltatro.android.R.layout.ktv_kingpk_getlevel_dialog_layout, null);
    }


    /**
     * Dispatches by view id. Close logs the exit and stores today's date, formatted yyyy-MM-dd,
     * under a key that ends with the user id. It then dismisses without a request.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_close) {
            if (levelInfo != null) {
                UmsAgent.trackEventWithValue(mContext, "ktv_singerpk_login_guidewindow_exit",
                        String.valueOf(levelInfo.getHonorLevel()));
            }
            KtvPreferences.putString("keyKingpkShowGetLevelDialog" + GlobalUser.getUserId(), DateUtils2.format(new Date(), "yyyy-MM-dd"));
            dismiss();
        } else if (id == com.zaltatro.android.R.id.ktv_get_kingpk_level) {
            if (levelInfo != null) {
                UmsAgent.trackEventWithValue(mContext, "ktv_singerpk_login_guidewindow_receive_click",
                        String.valueOf(levelInfo.getHonorLevel()));
            }

            // Claiming sends type 1.
            requestLevel(1);

        } else if (id == com.zaltatro.android.R.id.ktv_giveup_kingpk_level) {
            // Giving up sends type 0 and logs no click event first.
            requestLevel(0);
        }
    }

    /**
     * Submits type 1 (claim) or 0 (give up) with the honor level. A claim finishes only on a
     * response whose success is 1; any other response or failure shows a toast and keeps the
     * dialog open. A give-up finishes on every outcome.
     */
    private void requestLevel(final int type) {

        if (levelInfo == null) {
            ToastUtils.show(mContext, "数据结构异常");
            return;
        }
        new MatchLevelRequest(mContext).submitMatchLevel(type, levelInfo.getHonorLevel(), new MatchLevelRequest.MatchLevelCallback() {
            @Override
            public void onSuccess(IsSuccessResponse response) {
                if(response!=null&&response.getSuccess()==1) {
                    //成功
                    saveSuccessFlag();
                    // The KingPkEvent is posted only on a success response, not when a give-up
                    // ends after a refused or failed request.
                    EventBus.getDefault().post(new KingPkEvent(1));
                    hideLoading();
                    dismiss();
                }else {
                    if (type == 1) {
                        ToastUtils.show(mContext, "勋章领取失败");
                    } else if (type == 0) {
                        saveSuccessFlag();
                        hideLoading();
                        dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                if (type == 1) {
                    // Prefers the server message and uses the fixed text when it is empty.
                    ToastUtils.show(mContext, StringUtils.isEmpty(errorMessage) ? "勋章领取失败" : errorMessage);
                } else if (type == 0) {
                    saveSuccessFlag();
                    hideLoading();
                    dismiss();
                }

            }
        });


    }

    /**
     * Writes to the same key that close uses, replacing any stored date with "success".
     */
    private void saveSuccessFlag() {
        KtvPreferences.putString("keyKingpkShowGetLevelDialog" + GlobalUser.getUserId(), "success");
    }

    /**
     * Opens the King PK main page through FragmentStartHelper.
     */
    private void hideLoading() {
        FragmentStartHelper.startKingPkMain(mContext);
    }

    @Override
    public void onClick(View v) {
        // Any Throwable from tracking is swallowed, so the click always reaches handleClick.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    @Override
    public void show() {
        // Sending show through showDialog applies the finishing-activity and already-showing
        // checks to every show. The show is tracked even when showDialog returns early.
        showDialog();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }
}
