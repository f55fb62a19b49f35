/*
 * Plays a weekly-rank entrance animation for a user entering the room. The entry message's rank
 * level maps through ConfigManager to a reward gift id and a name color. If GiftResourceManager
 * has that gift playable, the circle-cropped avatar is loaded with Glide, and the AnimationPlayer
 * plays the gift with the avatar and the colored nickname as dynamic content. setView must run
 * first: initViews finds the animation view, creates the player and sizes the view.
 * PrivilegeEnterQueue's playing flag is set while an entry plays and is cleared when it ends or
 * fails.
 */
package com.zaltatro.ktv.android.live.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.gift.BigGift;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.live.enitity.IPrivilegeEnterRoomMessage;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents;
import com.zaltatro.ktv.android.sendgift.help.AnimationPlayer;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.avatar.ConfigManager;

public class RankRewardEnterHelper extends KtvBaseDelegate implements LevelProvider {
    private RelativeLayout rankAnimateView;
    private AnimationPlayer svgaView;
    /**
     * Told through notifyFinished. When null, nothing is notified.
     */
    private EnterRoomAnimationManager.AnimationCallback listener;

    private int currentRankLevel;
    private int screenWidth;
    /**
     * Height in pixels given to the animation view, computed as screenWidth / 2.7, and 0 until
     * setView runs. Example: a 1080 px wide screen gives 400.
     */
    private int levelId;

    public RankRewardEnterHelper(KtvBaseFragment activity) {
        super(activity);
    }

    @Override
    public void setView(View view) {
        // initViews runs on every setView and creates a new AnimationPlayer each time.
        super.setView(view);
        initViews(view);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (svgaView != null) {
            svgaView.release();
        }
    }


    @Override
    public int getLevel() {
        // Returns levelId, the animation view height computed in initViews.
        return levelId;
    }

    public void setListener(EnterRoomAnimationManager.AnimationCallback listener) {
        this.listener = listener;
    }

    /**
     * True only when the message has a non-zero weekly rank level, a non-empty username, a
     * configured reward gift id, and a gift that GiftResourceManager reports as playable. View
     * readiness and the playing flag are not checked here, and no download is started.
     */
    public boolean isRankEnterEligible(IPrivilegeEnterRoomMessage msg) {
        if (msg != null) {
            int weekRankLevelId = msg.getWeekRankLevelId();
            String nick = msg.getUsername();
            if (weekRankLevelId != 0 && !TextUtils.isEmpty(nick)) {
                int rewardGiftId = getRewardGiftId(weekRankLevelId);
                if (rewardGiftId == 0) {
                    return false;
                }
                BigGift gift = GiftResourceManager.getInstance().getPlayableGift(rewardGiftId);
                if (gift != null) {
                    return true;
                }
            }
        }
        return false;

    }


    /**
     * Returns without notifying the listener when views are missing, msg is null or another entry
     * is playing. notifyFinished is called when no gift is configured, the gift is not playable,
     * the avatar load fails or the animation ends.
     */
    public void showRankEnter(IPrivilegeEnterRoomMessage msg) {
        if (rankAnimateView == null || svgaView == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        if (PrivilegeEnterQueue.getInstance().isPlaying()) {
            return;
        }
        int rankLevelId = msg.getWeekRankLevelId();
        // The shortened name is what the frames draw and what the spans cover.
        String nick = ellipsizeName(msg.getUsername());
        currentRankLevel = rankLevelId;
        final int giftId = getRewardGiftId(rankLevelId);
        if (giftId == 0) {
            notifyFinished();
            return;
        }
        BigGift gift = GiftResourceManager.getInstance().getPlayableGift(giftId);
        if (gift == null) {
            notifyFinished();
            return;
        }
        // The flag is set before the asynchronous avatar load. It is cleared when the animation
        // ends, when the avatar load fails or when starting the load throws.
        PrivilegeEnterQueue.getInstance().setPlaying(true);
        // The view is shown before the avatar arrives, and every failure path below hides it
        // again.
        rankAnimateView.setVisibility(View.VISIBLE);
        try {
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(msg.getWeekRankAvatarUrl())).asBitmap().transform(new GlideCircleTransform(activity)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    svgaView.setFrameProvider(new AnimationPlayer.FrameProvider() {
                        @Override
                        public SvgaDynamicData getFrame(int frameIndex) {
                            String nickname = nick;
                            // Each frame builds fresh dynamic data: the circle avatar goes at
                            // touxiang and the colored name, laid out, goes at word_bg_01.
                            SvgaDynamicData svgaFrame = new SvgaDynamicData();
                            svgaFrame.setDynamicImage(bitmap, "touxiang");
                            int size = CommonUtils.dpToPx(activity, 15f);
                            // The base size is 15 dp, divided by frameIndex when it is non-zero.
                            // Example: 45 px at frameIndex 3 gives 15 px, while frameIndex 0 keeps
                            // 45.
                            if (frameIndex != 0) {
                                size = (int) (1.0f * size / frameIndex);
                            }
                            // 屏幕宽度小于1080时按比例放大字号
                            if (screenWidth < 1080) {
                                // Example: on a 720 px wide screen the factor is 1.5, so 30 px
                                // becomes 45.
                                size = (int) (size * (1080f / screenWidth));
                            }


                            SpannableStringBuilder style = new SpannableStringBuilder(nickname);
                            // The color comes from the rank's configured rgb string, or white when
                            // no reward config exists. Both spans cover the whole shortened name.
                            ForegroundColorSpan span = new ForegroundColorSpan(getRewardColor(rankLevelId));
                            style.setSpan(span, 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
                            style.setSpan(sizeSpan, 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            TextPaint textPaint = new TextPaint();
                            textPaint.setTextSize(size);
                            StaticLayout staticLayout = new StaticLayout(style, 0, style.length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                            svgaFrame.setDynamicStaticLayout(staticLayout, "word_bg_01");
                            return svgaFrame;
                        }
                    });
                    // Playback starts only after the avatar arrives. The listener set in initViews
                    // ends the entry.
                    svgaView.play(giftId, "", 1);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    rankAnimateView.setVisibility(View.GONE);
                    PrivilegeEnterQueue.getInstance().setPlaying(false);
                    notifyFinished();
                }
            });
        } catch (Exception e) {
            // Handles exceptions thrown while starting the Glide request, with the same cleanup as
            // a failed load.
            rankAnimateView.setVisibility(View.GONE);
            PrivilegeEnterQueue.getInstance().setPlaying(false);
            notifyFinished();
        }
    }

    public boolean isReady() {
        return rankAnimateView != null && svgaView != null;
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    private int getRewardGiftId(int rankLevel) {
        KRoomConfig.RankReward rankReward = ConfigManager.getInstance().getRankReward(rankLevel);
        // Returns 0 when ConfigManager has no reward for the level, and callers treat 0 as no
        // gift.
        return rankReward != null ? rankReward.gift_id : 0;
    }

    private int getRewardColor(int rankLevel) {
        KRoomConfig.RankReward config = ConfigManager.getInstance().getRankReward(rankLevel);
        return config != null ? Color.parseColor(config.rgb) : Color.WHITE;
    }

    private void initViews(View rootView) {
        // Read on each setView. The frame provider scales text against it, and levelId is derived
        // from it.
        screenWidth = CommonUtils.getScreenWidth(activity);

        rankAnimateView = (RelativeLayout) rootView.findViewById(com.zaltatro.android.R.id.ktv_rank_reward_enter_room_animate_view);
        // If the view is absent, no player is created here, and isReady reports false while
        // svgaView is still null.
        if (rankAnimateView == null) {
            return;
        }
        svgaView = new AnimationPlayer(activity, rankAnimateView, ImageView.ScaleType.FIT_START);
        svgaView.setAnimationListener(new AnimationEvents.AnimationListener2() {
            @Override
            public void onAnimationEnd() {
                // Animation end is the normal finish: hide the view, clear the playing flag, then
                // notify. Cancel does none of these.
                rankAnimateView.setVisibility(View.GONE);
                PrivilegeEnterQueue.getInstance().setPlaying(false);
                notifyFinished();
            }

            @Override
            public void onAnimationCancel() {
            }
        });

        levelId = (int) (screenWidth / 2.7f);
        // New params of the matching parent type replace the old ones to set the width to
        // screenWidth and the height to levelId. Params of another type, or none, keep the
        // layout's own size.
        if (rankAnimateView.getLayoutParams() != null && rankAnimateView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, levelId);
            rankAnimateView.setLayoutParams(params);
        } else if (rankAnimateView.getLayoutParams() != null && rankAnimateView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, levelId);
            rankAnimateView.setLayoutParams(params);
        } else if (rankAnimateView.getLayoutParams() != null && rankAnimateView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, levelId);
            rankAnimateView.setLayoutParams(params);
        }
    }

    /**
     * A null or empty name becomes an empty string. A name over eight characters keeps its first
     * eight plus an ellipsis, so a ten-character name becomes nine characters.
     */
    private String ellipsizeName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            if (name.length() > 8) {
                return name.substring(0, 8) + "…";
            }
            return name;
        }
    }

}
