/*
 * Plays a wealth-level entrance animation for one message at a time, with the user's name drawn
 * into the animation's text slot. setView sizes the host view from the screen width and builds an
 * AnimationPlayer on it. play maps the wealth level to an animation id through ConfigManager and
 * checks that GiftResourceManager has a playable resource for it. It then marks the shared
 * PrivilegeEnterQueue as playing and starts the animation. When the animation ends, or when play
 * gives up after reading the level, the finish listener runs so the manager can pull the next
 * message, and getLevel exposes the view height for the manager's overlap check.
 */
package com.zaltatro.ktv.android.live.helper;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.live.enitity.IPrivilegeEnterRoomMessage;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents.AnimationListener2;
import com.zaltatro.ktv.android.sendgift.help.AnimationPlayer;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.stat.UmsAgent;

public class PrivilegeEnterAnimator extends KtvBaseDelegate implements LevelProvider {


    private AnimationPlayer player;
    private RelativeLayout animateView;

    private EnterRoomAnimationManager.AnimationCallback finishListener;

    /**
     * Kept from the last play call so the end-of-animation tracking event reports the level that
     * was played.
     */
    private int wealthLevelId;

    /**
     * Height in pixels computed in initView; it stays zero until setView has run.
     */
    private int animateHeight;
    private int screenWidth;
    private int source = 0;

    public PrivilegeEnterAnimator(KtvBaseFragment mFragment) {
        super(mFragment);
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        initView(view);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (player != null) {
            player.release();
        }
    }


    /**
     * Returns the view height, not a level; the manager adds it to the container's top to find
     * where the animation ends.
     */
    @Override
    public int getLevel() {
        return animateHeight;
    }


    public void setFinishListener(EnterRoomAnimationManager.AnimationCallback callback) {
        this.finishListener = callback;
    }


    /**
     * Repeats play's own checks without side effects: a username and a nonzero wealth level, a
     * mapped animation id, and a playable resource for that id.
     */
    public boolean canShow(IPrivilegeEnterRoomMessage message) {
        if (message == null || TextUtils.isEmpty(message.getUsername()) || message.getWealthLevelId() == 0) {
            return false;
        }
        int wealthLevelId = message.getWealthLevelId();
        int level = getLevelStyle(wealthLevelId);
        if (level == 0) {
            return false;
        }
        return GiftResourceManager.getInstance().getPlayableGift(level) != null;
    }


    /**
     * Returns without calling the listener when views are missing or something is already playing.
     * Each failure after that point calls notifyFinished, so the manager moves on to the next
     * message.
     */
    public void play(IPrivilegeEnterRoomMessage message) {
        if (animateView == null || player == null || message == null) {
            return;
        }
        if (PrivilegeEnterQueue.getInstance().isPlaying()) {
            return;
        }
        int wealthLevelId = message.getWealthLevelId();
        // The name is shortened first, so both span ranges below index into the same string that
        // gets drawn.
        final String name = trimName(message.getUsername());
        this.wealthLevelId = wealthLevelId;
        int level = getLevelStyle(wealthLevelId);
        if (level == 0) {
            notifyFinished();
            return;
        }
        if (GiftResourceManager.getInstance().getPlayableGift(level) == null) {
            notifyFinished();
            return;
        }
        UmsAgent.trackEventWithThreeParams(activity, "ktv_ktvroom_enter_room_animation_play",
                getLevelTag(wealthLevelId), "", "", source == 1 ? "1" : "");
        // Set before the player starts, so a playNext triggered meanwhile sees the flag and waits;
        // onAnimationEnd clears it.
        PrivilegeEnterQueue.getInstance().setPlaying(true);
        animateView.setVisibility(View.VISIBLE);
        player.setFrameProvider(new AnimationPlayer.FrameProvider() {
            @Override
            public SvgaDynamicData getFrame(int nImgIndex) {
                // 文字
                String word = name + "   " + "进入房间";
                SpannableStringBuilder builder = new SpannableStringBuilder(word);
                SvgaDynamicData jsonElement = new SvgaDynamicData();

                // Sizes start at 13dp for the name and 12dp for the rest; a nonzero nImgIndex
                // divides both, so a 39 pixel name size with index 2 becomes 19.
                int nickSize = CommonUtils.dpToPx(activity, 13.0f);
                int wealthSize = CommonUtils.dpToPx(activity, 12.0f);
                if (nImgIndex != 0) {
                    // Shrink both text sizes by the given factor
                    float param = nImgIndex;
                    nickSize = (int) (nickSize * 1.0f / param);
                    wealthSize = (int) (wealthSize * 1.0f / param);
                }
                // Narrower screens get both sizes enlarged by 1080/screenWidth. For example, a 720
                // pixel width gives 1.5, turning a 39 pixel name size into 58.
                if (screenWidth < 1080) {
                    float scale = 1080.0f / screenWidth;
                    nickSize = (int) (nickSize * scale);
                    wealthSize = (int) (wealthSize * scale);
                }
                // The name gets the level color and name size. The suffix spans start one past the
                // name, so the first separating space keeps no span of its own.
                builder.setSpan(new ForegroundColorSpan(getLevelColor(wealthLevelId)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(nickSize), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ccffffff")), name.length() + 1, word.length()
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(wealthSize), name.length() + 1, word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The paint carries the name size, which applies to text without a size span, such
                // as that first space.
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(nickSize);
                StaticLayout staticLayout = new StaticLayout(builder, 0, builder.length(), textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                // The built layout is bound to the animation slot named word_bg.
                jsonElement.setDynamicStaticLayout(staticLayout, "word_bg");
                return jsonElement;
            }
        });
        player.play(level, "", 1);
    }

    /**
     * True once initView has found the view and built the player, whether or not an animation is
     * running.
     */
    public boolean isPlaying() {
        return animateView != null && player != null;
    }

    private void notifyFinished() {
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }


    /**
     * Looks up the animation id configured for this wealth level; zero means none, and both
     * canShow and play then give up.
     */
    private int getLevelStyle(int wealthLevelId) {
        return ConfigManager.getInstance().getGiftId(wealthLevelId);
    }

    private void initView(View view) {
        // Read before the view lookup, so the frame provider's scaling has a width even when the
        // view is absent.
        screenWidth = CommonUtils.getScreenWidth(activity);

        animateView = (RelativeLayout) view.findViewById(R.id.ktv_privilege_enter_room_animate_view);
        if (animateView == null) {
            return;
        }

        player = new AnimationPlayer(activity, animateView, ImageView.ScaleType.FIT_START);
        player.setAnimationListener(new AnimationListener2() {
            @Override
            public void onAnimationEnd() {
                // Hidden before notifying, as the next message may show it again.
                animateView.setVisibility(View.GONE);
                PrivilegeEnterQueue.getInstance().setPlaying(false);
                notifyFinished();
                UmsAgent.trackEventWithThreeParams(activity, "ktv_ktvroom_enter_room_animation_play_success",
                        getLevelTag(wealthLevelId), "", "", source == 1 ? "1" : "");
            }

            @Override
            public void onAnimationStart() {
            }
        });


        // On a screen 1080 pixels wide this gives 1080 / 6.6257668 = 163 pixels.
        animateHeight = (int) (screenWidth / 6.6257668f);
        // The params are replaced by a new object of the same class holding only width and height,
        // so margins or rules from the old params are not carried over. Params of any other type
        // are left unchanged.
        if (animateView.getLayoutParams() != null && animateView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, animateHeight);
            animateView.setLayoutParams(layoutParams);
        } else if (animateView.getLayoutParams() != null && animateView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, animateHeight);
            animateView.setLayoutParams(layoutParams);
        } else if (animateView.getLayoutParams() != null && animateView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, animateHeight);
            animateView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Checks the configured level name for each rank word in a fixed order and returns the tag of
     * the first match, from "2" to "7". A name containing none of them falls back to "2".
     */
    private String getLevelTag(int wealthLevelId) {
        String name = ConfigManager.getInstance().getWealthLevelName(wealthLevelId);
        if (name.contains("男爵")) {
            return "2";
        } else if (name.contains("子爵")) {
            return "3";
        } else if (name.contains("伯爵")) {
            return "4";
        } else if (name.contains("侯爵")) {
            return "5";
        } else if (name.contains("公爵")) {
            return "6";
        } else if (name.contains("国王")) {
            return "7";
        }
        return "2";
    }

    /**
     * Takes the color of the first band whose upper bound the id does not exceed, so 100003000
     * falls in the second band. Ids above the last bound get white.
     */
    private int getLevelColor(int wealthLevelId) {
        if (wealthLevelId <= 100002004) {
            return Color.parseColor("#00f6ff");
        } else if (wealthLevelId <= 100003004) {
            return Color.parseColor("#faff74");
        } else if (wealthLevelId <= 100004003) {
            return Color.parseColor("#2f40ff");
        } else if (wealthLevelId <= 100005003) {
            return Color.parseColor("#03fff0");
        } else if (wealthLevelId <= 100006002) {
            return Color.parseColor("#e9097d");
        } else if (wealthLevelId <= 100007001) {
            return Color.parseColor("#ffe119");
        }
        return Color.WHITE;
    }

    /**
     * Names longer than 8 characters are cut to 8 plus an ellipsis, so a 10 character name becomes
     * 9 characters; empty or null input gives an empty string.
     */
    private String trimName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.length() > 8 ? name.substring(0, 8) + "…" : name;
    }
}
