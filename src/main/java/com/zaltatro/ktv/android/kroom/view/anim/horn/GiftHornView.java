/*
 * Renders a gift horn. display() fills the sender avatar and its rank frame, a clickable "sender
 * 送给 receiver" line, the gift image and count, and an optional row of gift-box items. reset() then
 * plays the entry animations; these read view positions and widths, so reset() has to run after
 * the view is laid out. Taps on either name carry that user's full name, avatar and id, while a
 * tap on the avatar posts event 850 for the sender only. The target-room button posts event 901
 * with the room id saved by display().
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.MarqueeLayout;
import com.zaltatro.ktv.android.kroom.view.UserClickSpan;
import com.zaltatro.ktv.android.live.enitity.GiftBoxItem;
import com.zaltatro.ktv.android.live.enitity.GiftHornContract;
import com.zaltatro.ktv.android.live.enitity.IUserClickSpan;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.framework.common.util.FontLoader;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GiftHornView extends FrameLayout implements GiftHornContract.View {

    private MarqueeLayout marqueeLayout;

    private LinearLayout giftBoxContainer;

    private KRoomRankAvatarView avatarView;

    private ImageView avatarDecoration;

    private ImageView backgroundView;

    private TextView contentView;

    private ImageView giftImage;

    private ImageView starView;

    private TextView giftCountView;

    private ImageView lightView;

    private ImageView goldenLightView;

    private ImageView targetRoomButton;

    /**
     * Target room of the current horn, set by display() and read by jumpToRoom().
     */
    private long roomId;

    public GiftHornView(Context context) {
        this(context, null);
    }


    public GiftHornView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GiftHornView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    @Override
    public void display(final GiftHornContract.Message hornMessage) {
        // Uses the same event name as DougeHornView; the value "1" marks this view.
        UmsAgent.trackEventWithValue(getContext(), "ktv_kroom_singerpk_top_bugle_show", "1");
        roomId = hornMessage.getHornRoomId();
        // A failure while loading the avatar, rank frame or gift image is printed and skipped, so
        // the text, count and gift-box row below are still bound.
        try {
            avatarView.setAvatarUrl(hornMessage.getHornFromUserAvatarUrl());
            //设置送礼人的排行头像框
            avatarView.setAvatarEffectUrl(hornMessage.getRankRewardLevelId());
            Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(hornMessage.getHornGiftImageUrl())).placeholder(R.drawable
                    .ktv_gift_default).into(giftImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod is what lets the two name spans in the content receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(buildContentSpan(hornMessage.getHornFromUserName(), hornMessage
                        .getHornFromUserAvatarUrl(), hornMessage.getHornFromUserId(), hornMessage.getHornToUserName(),
                hornMessage.getHornToUserAvatarUrl(), hornMessage.getHornToUserId()));
        // The count is shown as "x " followed by the number, so a count of 3 gives "x 3".
        giftCountView.setText("x " + hornMessage.getHornGiftCount());
        // An avatar tap always sends the sender's data; the receiver can only be reached through
        // the receiver's name span.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openUserProfile(hornMessage);
            }
        });
        // This runs on every display, so a horn without box items leaves the row empty.
        showGiftBoxItems(hornMessage.getGiftBoxItemList());
    }


    @Override
    public void reset() {
        // The golden light runs first, over 0–1000 ms, and the other four start together when it
        // ends. The light sweep and the star fade run over 1000–2000 ms, and the count pulse runs
        // over 1800–2200 ms after its 800 ms delay. The decoration swings over 1000–1600 ms and
        // again over 2400–3000 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(getLightAnimation())
                .with(getAvatarDecorationAnimation())
                .with(getGiftCountAnimation())
                .with(getStarAnimation())
                .after(getGoldenLightAnimation());
        animatorSet.start();
    }


    @Override
    public View getActualView() {
        return this;
    }


    private void initViews() {
        inflate(getContext(), R.layout.ktv_kroom_gift_horn_view, this);
        marqueeLayout = (MarqueeLayout) findViewById(R.id.ktv_marquee_layout);
        giftBoxContainer = (LinearLayout) findViewById(R.id.ktv_gift_box_item_container);
        avatarView = (KRoomRankAvatarView) findViewById(R.id.ktv_from_user_avatar);
        avatarDecoration = (ImageView) findViewById(R.id.ktv_from_user_avatar_decoration);
        contentView = (TextView) findViewById(R.id.ktv_horn_content);
        giftImage = (ImageView) findViewById(R.id.ktv_gift_image);
        starView = (ImageView) findViewById(R.id.ktv_star);
        giftCountView = (TextView) findViewById(R.id.ktv_gift_count);
        lightView = (ImageView) findViewById(R.id.ktv_light);
        goldenLightView = (ImageView) findViewById(R.id.ktv_golden_light);
        backgroundView = (ImageView) findViewById(R.id.ktv_horn_background);
        targetRoomButton = (ImageView) findViewById(R.id.ktv_horn_target_room);

        giftCountView.setTypeface(FontLoader.getTypeface(getContext(), R.raw.ktv_avenir_black));
        avatarView.attachAvatarView();
        // The star starts transparent so that getStarAnimation fades it in from 0.
        starView.setAlpha(0f);

        marqueeLayout.setLoop(false);

        targetRoomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking errors are swallowed so that the tap still posts the room event.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                jumpToRoom();
            }
        });
    }


    private Animator getLightAnimation() {
        // Slides the light from its left edge to the background's width. The alpha keyframes
        // target lightView: over 1000 ms it is 0 at 0 ms, 1 from 200 to 800 ms and 0 at 1000
        // ms. The set's duration overrides the children's.
        Animator lightAnimator = ObjectAnimator.ofFloat(lightView, "translationX", lightView.getLeft(),
                backgroundView.getWidth());

        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.2f, 1f),
                Keyframe.ofFloat(0.8f, 1f),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator goldenLightAnimator = ObjectAnimator.ofPropertyValuesHolder(lightView, alphaHolder);
        lightAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(lightAnimator, goldenLightAnimator);
        return animatorSet;
    }


    private Animator getGoldenLightAnimation() {
        // Starts fully left of the background, at the background's left minus the light's own
        // width, and ends at the background's width. With a background left of 0, a light 60 wide
        // and a background 300 wide, it moves from -60 to 300 over 1000 ms.
        Animator goldLightAnimator = ObjectAnimator.ofFloat(goldenLightView, "translationX",
                backgroundView.getLeft() - goldenLightView.getWidth(), backgroundView.getWidth());

        // The alpha curve is the same as in getLightAnimation, but here it is applied to
        // goldenLightView.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.2f, 1f),
                Keyframe.ofFloat(0.8f, 1f),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator goldenLightAnimator = ObjectAnimator.ofPropertyValuesHolder(goldenLightView, alphaHolder);
        goldLightAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(goldLightAnimator, goldenLightAnimator);
        return animatorSet;
    }


    /**
     * Fades the star in over 1000 ms, which matches the light sweep that starts alongside it.
     */
    private Animator getStarAnimation() {
        ObjectAnimator starAlphaAnimator = ObjectAnimator.ofFloat(starView, "alpha", 0f, 1f);
        starAlphaAnimator.setDuration(1000);
        return starAlphaAnimator;
    }


    /**
     * Swings the decoration through 0, 8, -8 and back to 0 degrees in 600 ms, twice. In
     * play(left).after(1400).after(right), the clone right runs first at 0–600 ms. left waits for
     * both right and a 1400 ms delay, so it runs at 1400–2000 ms.
     */
    private Animator getAvatarDecorationAnimation() {
        Animator left = ObjectAnimator.ofFloat(avatarDecoration, "rotation", 0f, 8f, -8f, 0f).setDuration(600);
        Animator right = left.clone();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(left).after(1400).after(right);
        return animatorSet;
    }


    /**
     * Grows the count to 1.5× and back on both axes in 400 ms after an 800 ms delay. The set's
     * duration and interpolator apply to both children.
     */
    private Animator getGiftCountAnimation() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftCountView, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftCountView, "scaleY", 1f, 1.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(400);
        animatorSet.setStartDelay(800);
        animatorSet.setInterpolator(new LinearInterpolator());
        return animatorSet;
    }

    /**
     * Caps names at 5 characters plus an ellipsis, which is shorter than DougeHornView's 8:
     * "abcdefg" becomes "abcde…". A null or empty name becomes "".
     */
    private String truncateName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() > 5) {
            return name.substring(0, 5) + "…";
        }
        return name;
    }

    /**
     * Builds the line from the two truncated names and puts a click span on each name; the span
     * callbacks return the full names, avatars and ids. For example, "abcde…" and "xy" give a
     * 12-character string, with the sender span at 0–6, the receiver span at 10–12 and the 送给
     * separator coloured at 7–9.
     */
    private SpannableString buildContentSpan(final String fromUserName, final String fromUserAvatar, final long
            fromUserId, final String toUserName, final String toUserAvatar, final long toUserId) {
        String fromUser = truncateName(fromUserName);
        String toUser = truncateName(toUserName);
        String sendTo = " 送给 ";
        String content = fromUser + sendTo + toUser;
        SpannableString span = new SpannableString(content);
        try {
            span.setSpan(new UserClickSpan(false, new IUserClickSpan() {
                @Override
                public String getClickUserName() {
                    return fromUserName;
                }


                @Override
                public String getClickUserAvatar() {
                    return fromUserAvatar;
                }


                @Override
                public long getClickUserId() {
                    return fromUserId;
                }
            }), 0, fromUser.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // the receiver's name always ends the content
            int toStart = content.length() - toUser.length();
            int toEnd = toStart + toUser.length();
            span.setSpan(new UserClickSpan(false, new IUserClickSpan() {
                @Override
                public String getClickUserName() {
                    return toUserName;
                }


                @Override
                public String getClickUserAvatar() {
                    return toUserAvatar;
                }


                @Override
                public long getClickUserId() {
                    return toUserId;
                }
            }), toStart, toEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Colouring runs even when the click spans failed. The search starts after the sender
        // name, so only the separator gets coloured.
        int theStart = content.indexOf("送给", fromUser.length());
        int theEnd = theStart + "送给".length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FBF18F")), theStart, theEnd, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


    /**
     * Posts event 850 with a PlayerBase for the sender only. The event is tagged with the static
     * LoopLiveRoomFragment.roomId, not with this horn's roomId.
     */
    private void openUserProfile(GiftHornContract.Message hornMessage) {
        PlayerBase player = new PlayerBase();
        player.setNickname(hornMessage.getHornFromUserName());
        player.setHeadImg(hornMessage.getHornFromUserAvatarUrl());
        player.setPlayerId(hornMessage.getHornFromUserId());

        KtvKRoomEvent kEvent = new KtvKRoomEvent(850, player);
        kEvent.setRoomId(LoopLiveRoomFragment.roomId);
        EventBus.getDefault().post(kEvent);
    }


    /**
     * Event 901 carries the horn's roomId in obj and the current LoopLiveRoomFragment.roomId in
     * roomId.
     */
    private void jumpToRoom() {
        UmsAgent.trackEventWithValue(getContext(), "ktv_kroom_singerpk_top_bugle_click", "1");
        KtvKRoomEvent ktvKRoomEvent = new KtvKRoomEvent(901);
        ktvKRoomEvent.obj = roomId;
        ktvKRoomEvent.roomId = LoopLiveRoomFragment.roomId;
        EventBus.getDefault().post(ktvKRoomEvent);
    }

    private void showGiftBoxItems(List<GiftBoxItem> giftBoxItems) {
        // Both branches clear the container; a non-empty list then adds its own rows.
        if (giftBoxItems == null || giftBoxItems.size() == 0) {
            giftBoxContainer.removeAllViews();
            return;
        }
        giftBoxContainer.removeAllViews();
        // 设置礼物盒内的礼物展示
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(29),
                DeviceUtils.dip2px(29));
        // Each image is a 29 dp square, converted to pixels by DeviceUtils.dip2px. One params
        // object per kind is shared by all the images and all the texts.
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        // The row opens with this fixed text, followed by one image and one count text for each
        // item.
        TextView openTargetTextView = new TextView(getContext());
        String openTarget = "，开出";
        openTargetTextView.setText(openTarget);
        openTargetTextView.setTextColor(Color.WHITE);
        openTargetTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        giftBoxContainer.addView(openTargetTextView, textParams);
        int size = giftBoxItems.size();
        for (int i = 0; i < size; i++) {
            GiftBoxItem giftBoxItem = giftBoxItems.get(i);
            ImageView itemGiftImage = new ImageView(getContext());
            giftBoxContainer.addView(itemGiftImage, imageParams);
            Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(giftBoxItem.gifturl)).placeholder(R.drawable
                    .ktv_gift_default).into(itemGiftImage);
            TextView textView = new TextView(getContext());
            // Every count except the last ends with "，", so counts 2 and 5 give " x2，" and then "
            // x5".
            String text = i != size - 1 ? " x" + giftBoxItem.giftnums + "，" : " x" + giftBoxItem.giftnums;
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            giftBoxContainer.addView(textView, textParams);
        }
    }
}
