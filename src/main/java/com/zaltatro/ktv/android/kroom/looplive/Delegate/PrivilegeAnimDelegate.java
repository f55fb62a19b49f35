/*
 * Plays a privilege entry effect when a singer with a wealth level takes the mic. An
 * AnimationPlayer plays the level's gift resource. When it starts, the avatar and the title fade
 * in at the avatar's resting spot. When it ends, the avatar flies along a curve onto the room's
 * head image, shrinking to its size while the title fades out, and then the views are hidden and
 * the listener gets the songType. Analytics events are sent when a play begins and when the gift
 * animation finishes. bindViews builds the avatar and title in code, sized from the screen width
 * against a 540-wide layout.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.anim.BezierEvaluator;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.live.view.KRoomSingAnimationTitleView;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents;
import com.zaltatro.ktv.android.sendgift.help.AnimationPlayer;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.stat.UmsAgent;

public class PrivilegeAnimDelegate extends KtvBaseDelegate {
    private RelativeLayout animateContainer;
    private RelativeLayout animateView;
    private KRoomRankAvatarView avatarView;
    private KRoomSingAnimationTitleView titleView;
    private View headImage;

    private AnimationPlayer giftAnimHelper;
    private Point startPoint, endPoint, controlPoint;
    /**
     * -1 until the post in bindViews captures the laid-out position.
     */
    private float avatarStartX = -1;
    private float avatarStartY = -1;
    private int avatarSize;
    private int songType;
    private long singerId;
    private boolean animEnabled = true;
    private AvatarAnimationListener listener;
    private int sourceType = 0;  //数据埋点

    public PrivilegeAnimDelegate(KtvBaseFragment kroomFragment) {
        super(kroomFragment);
    }

    /**
     * Only the value 1 changes tracking: it sends "1", while any other value sends "0" on play and
     * "" on success.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        bindViews(view);
        // setView must precede playAnimation, since it creates the player and all of the views.
        giftAnimHelper = new AnimationPlayer(activity, animateView);
        giftAnimHelper.setAnimationListener(new AnimationEvents.AnimationListener2() {
            @Override
            public void onAnimationEnd() {
                startAnimationSet();
                // Role 1 when the local player is the singer, otherwise 2.
                int roleId = GlobalUser.getPlayerId() == singerId ? 1 : 2;
                UmsAgent.trackEventWithThreeParams(activity, "ktv_ktvroom_start_sing_animation_play_success", getRoleLevel(songType), roleId + "", "", sourceType == 1 ? "1" : "");

            }

            @Override
            public void onAnimationStart() {
                // Resets the avatar to its captured resting spot at full scale before fading it in
                // over 350 ms; the title follows 200 ms later.
                avatarView.setX(avatarStartX);
                avatarView.setY(avatarStartY);
                avatarView.setScaleX(1.0f);
                avatarView.setScaleY(1.0f);
                avatarView.setVisibility(View.VISIBLE);
                avatarView.animate().alpha(1.0f).setDuration(350).start();

                titleView.setVisibility(View.VISIBLE);
                titleView.animate().alpha(1.0f).setStartDelay(200).setDuration(350).start();
            }
        });
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (giftAnimHelper != null) {
            giftAnimHelper.release();
        }
    }

    /**
     * Returns silently, with no event and no views shown, when songType is 0, no gift id is
     * configured, or the gift resource is not playable; songType and singerId are stored even
     * then.
     */
    public void playAnimation(String singer, String headUrl, int songType, int animLevel, long singerId) {
        this.songType = songType;
        this.singerId = singerId;
        if (this.songType == 0)
            return;

        int giftId = resolveGiftId(this.songType);
        if (giftId == 0)
            return;

        if (GiftResourceManager.getInstance().getPlayableGift(giftId) == null)
            return;

        int roleId = GlobalUser.getPlayerId() == singerId ? 1 : 2;
        UmsAgent.trackEventWithThreeParams(activity, "ktv_ktvroom_start_sing_animation_play", getRoleLevel(songType), roleId + "", "", sourceType == 1 ? "1" : "0");


        animateContainer.setVisibility(View.VISIBLE);
        animateView.setVisibility(View.VISIBLE);


        // With an empty singer the title keeps whatever name it held, which is "" after
        // resetTitleView.
        if (!TextUtils.isEmpty(singer)) {
            String song = ConfigManager.getInstance().getWealthLevelName(songType);
            Spanned spanned = Html.fromHtml("<font color='#00ffcc'>" + singer + "</font> " + song + " 上麦");
            titleView.setUserName(spanned);
        }
        titleView.setWeekRankLevelInfo(animLevel);
        avatarView.setAvatarEffectUrl(animLevel);
        avatarView.setAvatarUrl(headUrl);
        // Only starts the gift animation; the listener set in setView drives the rest.
        giftAnimHelper.play(giftId, "", 1);
    }

    public void setAnimEnabled(boolean enabled) {
        this.animEnabled = enabled;
    }

    public void setListener(AvatarAnimationListener listener) {
        this.listener = listener;
    }

    private int resolveGiftId(int songType) {
        return ConfigManager.getInstance().getGiftId(songType);
    }

    /**
     * If no fly animator is built, the title is reset and the listener gets no onAnimationEnd2
     * call for this play.
     */
    private void startAnimationSet() {
        Animator fromPointToHeaderAnimator = buildFlyToHeadAnimator();
        if (fromPointToHeaderAnimator == null)
            return;
        AnimatorSet as = new AnimatorSet();
        Animator fadeOutAnimator = buildFadeOutAnimator();
        // The 400 ms title fade runs alongside the flight; the listener fires when both have
        // ended.
        as.playTogether(fromPointToHeaderAnimator, fadeOutAnimator);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null)
                    listener.onAnimationEnd2(songType);
            }
        });
        as.start();

    }

    /**
     * 创建从起始点飞到终点头像的动画效果
     */
    private Animator buildFlyToHeadAnimator() {
        // When animation is disabled or either view has not been laid out (width 0), the overlay
        // is cleared at once.
        if (!animEnabled || avatarView == null || headImage == null || headImage.getWidth() == 0 || avatarView.getWidth() == 0) {
            hideViews();
            resetTitleView();
            return null;
        }
        // The three points are computed on the first play and reused afterwards, so later layout
        // changes are not picked up.
        if (startPoint == null) {
            startPoint = new Point(Math.round(avatarView.getX()), Math.round(avatarView.getY()));
        }

        if (endPoint == null) {
            int[] endLoc = new int[2];
            headImage.getLocationOnScreen(endLoc);
            // setX/setY take positions in the avatar's parent, so the parent's screen offset is
            // taken off the head image's screen position.
            int[] avatarLoc = new int[2];
            avatarView.getLocationOnScreen(avatarLoc);
            endLoc[0] -= avatarLoc[0] - Math.round(avatarView.getX());
            endLoc[1] -= avatarLoc[1] - Math.round(avatarView.getY());
            // Centers the avatar over the head image; a 138-wide avatar over a 40-wide head is
            // shifted left by (138 - 40) / 2 = 49.
            endPoint = new Point(endLoc[0] - (avatarView.getWidth() - headImage.getWidth()) / 2, endLoc[1] - (avatarView.getHeight() - headImage.getHeight()) / 2);
        }
        if (controlPoint == null) {
            controlPoint = new Point(startPoint.x, endPoint.y + (startPoint.y - endPoint.y) / 2);
        }
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
        positionAnimator.setDuration(1000);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                avatarView.setX(p.x);
                avatarView.setY(p.y);
            }
        });

        // Scales about the view's default center pivot down to the head's width; e.g. 40 / 138
        // gives about 0.29.
        float scale = headImage.getWidth() * 1.0f / avatarView.getWidth();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(avatarView, "scaleX", 1.0f, scale);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(avatarView, "scaleY", 1.0f, scale);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(scaleXAnimator, scaleYAnimator, positionAnimator);
        // The set's duration applies to every child, so the 1000 ms set above becomes 800 ms.
        as.setDuration(800);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideViews();
            }
        });
        return as;
    }

    /**
     * Returns the avatar to its resting spot with alpha 0, so the next onAnimationStart fades it
     * in from there.
     */
    private void hideViews() {
        if (animateContainer != null)
            animateContainer.setVisibility(View.GONE);
        if (avatarView != null) {
            avatarView.setX(avatarStartX);
            avatarView.setY(avatarStartY);
            avatarView.setAlpha(0.0f);
            avatarView.setVisibility(View.GONE);
        }

    }

    private Animator buildFadeOutAnimator() {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 1.0f, 0.0f).setDuration(400);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears the text and level so a later play with an empty singer shows no name.
                resetTitleView();
            }
        });
        return fadeOutAnimator;
    }

    private void resetTitleView() {
        if (titleView != null) {
            titleView.setUserName("");
            titleView.setWeekRankLevelInfo(0);
            titleView.setAlpha(0.0f);
            titleView.setVisibility(View.GONE);
        }
    }

    private void bindViews(View root) {
        animateContainer = (RelativeLayout) root.findViewById(R.id.ktv_privilege_animate_container);
        animateView = (RelativeLayout) root.findViewById(R.id.ktv_privilege_animate_view);
        headImage = root.findViewById(R.id.ktv_k_room_head_img);
        int screenWidth = CommonUtils.getScreenWidth(activity);
        // Full screen width with height width / 0.5625; 1080 wide gives 1920 tall.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth / 0.5625f));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        animateView.setLayoutParams(lp);

        // Sizes are in units of a 540-wide layout; at 1080 px the avatar is 276 px and its top
        // margin is 758 px.
        avatarSize = (int) (138f * screenWidth / 540);
        avatarView = new KRoomRankAvatarView(activity);
        avatarView.setViewProvider(new KRoomRankAvatarView.ViewProvider() {
            @Override
            public ImageView createView() {
                RoundedImageView view = new RoundedImageView(activity);
                view.setId(com.zaltatro.common.R.id.ktv_privilege_animation_view_avatar);
                view.setBorderWidth(CommonUtils.dpToPx(activity, 2.0f) * 1.0f);
                view.setBorderColor(activity.getResources().getColor(R.color.white));
                view.setOval(true);
                return view;
            }
        });
        avatarView.attachAvatarView();
        avatarView.setAlpha(0.0f);
        titleView = new KRoomSingAnimationTitleView(activity);
        titleView.setAlpha(0.0f);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        lp2.addRule(RelativeLayout.ALIGN_TOP, R.id.ktv_privilege_animate_view);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.topMargin = (int) (379f * screenWidth / 540);
        avatarView.setLayoutParams(lp2);
        animateContainer.addView(avatarView);


        // The title sits 221 layout units below the animation's top, less 4 dp.
        int marginTop = (int) (221f * screenWidth / 540 - CommonUtils.dpToPx(activity, 4.0f));
        lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_TOP, R.id.ktv_privilege_animate_view);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.topMargin = marginTop;
        titleView.setLayoutParams(lp2);
        animateContainer.addView(titleView);


        // The post runs after layout, so getX/getY hold the avatar's centered position.
        if (avatarStartX == -1 || avatarStartY == -1) {
            avatarView.post(new Runnable() {
                @Override
                public void run() {
                    avatarStartX = avatarView.getX();
                    avatarStartY = avatarView.getY();
                }
            });
        }
    }

    /**
     * 2.男爵
     * 3.子爵
     * 4.伯爵
     * 5.侯爵
     * 6.公爵
     * 7.国王
     */
    private String getRoleLevel(int songType) {
        // Substrings are tested in order and the first match wins; if none matches, "2" is
        // returned.
        String value = ConfigManager.getInstance().getWealthLevelName(songType);
        int roleLevel = 2;
        boolean isMan = value.contains("男爵");
        if (isMan) {
            roleLevel = 2;
        } else if (value.contains("子爵")) {
            roleLevel = 3;
        } else if (value.contains("伯爵")) {
            roleLevel = 4;
        } else if (value.contains("侯爵")) {
            roleLevel = 5;
        } else if (value.contains("公爵")) {
            roleLevel = 6;
        } else if (value.contains("国王")) {
            roleLevel = 7;
        }
        return roleLevel + "";
    }

    /**
     * Receives the songType of the play that just ended.
     */
    public interface AvatarAnimationListener {
        void onAnimationEnd2(int songType);
    }
}
