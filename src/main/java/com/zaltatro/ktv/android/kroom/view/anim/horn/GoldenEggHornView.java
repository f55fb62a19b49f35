/*
 * Shows one golden-egg announcement: sender avatar, gift image, clickable sender name and HTML
 * content inside a MarqueeLayout that does not loop. initViews inflates the layout and wires the
 * target-room icon once, and display fills the views for each message and stores that message's
 * room id for the icon's later tap. Avatar taps post a player-click event built from the sender
 * fields, and icon taps post a room-enter event. Both go to the default EventBus and carry the
 * current room id read from LoopLiveRoomFragment.roomId.
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.MarqueeLayout;
import com.zaltatro.ktv.android.kroom.view.UserClickSpan;
import com.zaltatro.ktv.android.live.enitity.GiftHornContract;
import com.zaltatro.ktv.android.live.enitity.IUserClickSpan;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;

import de.greenrobot.event.EventBus;

/** 全民砸蛋公告 */
public class GoldenEggHornView extends FrameLayout implements GiftHornContract.View {
    private ImageView giftImageView;
    private ImageView targetRoomView;
    private TextView nameView, contentView;
    private KRoomRankAvatarView avatarView;
    private MarqueeLayout marqueeLayout;
    /** 跳转直播间id */
    private long roomId;

    public GoldenEggHornView(Context context) {
        this(context, null);
    }

    public GoldenEggHornView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist before display can be called.
     */
    public GoldenEggHornView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void reset() {
    }

    @Override
    public void display(final GiftHornContract.Message message) {
        // Kept in a field because the target-room listener is set once in initViews and reads
        // whatever message was shown last.
        this.roomId = message.getHornRoomId();
        avatarView.setAvatarUrl(message.getHornFromUserAvatarUrl());
        avatarView.setAvatarEffectUrl(message.getRankRewardLevelId());
        // A new listener per message captures that message, so a tap reports the sender currently
        // on screen.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tracking failures are swallowed so the click still posts its event.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignore) {
                }
                postPlayerClickEvent(message);
            }
        });
        Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(message.getHornGiftImageUrl())).placeholder(R.drawable.ktv_gift_default).into(giftImageView);
        // An empty or null name skips this block, leaving the view's previous text in place; the
        // same holds for empty content below.
        if (!TextUtils.isEmpty(message.getHornFromUserName())) {
            nameView.setText(message.getHornFromUserName());
            // LinkMovementMethod is what lets the UserClickSpan on the name receive taps.
            nameView.setMovementMethod(LinkMovementMethod.getInstance());
            String name = message.getHornFromUserName();
            String url = message.getHornFromUserAvatarUrl();
            long userId = message.getHornFromUserId();
            SpannableString text = buildClickableName(name, url, userId);
            nameView.setText(text);
        }
        if (!TextUtils.isEmpty(message.getHornContent())) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // Content is parsed as HTML, and the movement method makes any links in it tappable.
            contentView.setText(Html.fromHtml(message.getHornContent()));
        }

        // Only GoldenEggMessage carries a background and a name color; other message types keep
        // the current background and text color.
        if (message instanceof GiftHornContract.GoldenEggMessage) {
            GiftHornContract.GoldenEggMessage msg = (GiftHornContract.GoldenEggMessage) message;
            Drawable backgound = msg.getBackgroundDrawable();
            // With no background supplied, a two-color gradient from CommonUtils is used instead.
            if (backgound == null) {
                int[] colors = new int[]{Color.parseColor("#ffe8b4"), Color.parseColor("#f5d080")};
                backgound = CommonUtils.createGradientDrawable(colors, 0);
            }

            setBackground(backgound);
            int color = msg.getUserNameColor();
            // A color of 0 is treated as not set and replaced by a fixed color.
            if (color == 0) {
                color = Color.parseColor("#fb5050");
            }
            nameView.setTextColor(color);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.ktv_kroom_golden_egg_horn_view, this);
        marqueeLayout = (MarqueeLayout) findViewById(R.id.ktv_marquee_layout);
        avatarView = (KRoomRankAvatarView) findViewById(R.id.ktv_from_user_avatar);
        contentView = (TextView) findViewById(R.id.ktv_horn_content);
        nameView = (TextView) findViewById(R.id.ktv_from_user_name);
        giftImageView = (ImageView) findViewById(R.id.ktv_gift_image);
        targetRoomView = (ImageView) findViewById(R.id.ktv_horn_target_room);
        avatarView.attachAvatarView();
        // Marquee set not to loop.
        marqueeLayout.setLoop(false);
        targetRoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignore) {
                }
                postRoomEnterEvent();
            }
        });
    }

    /** 文字过长，则截断 */
    private String ellipsizeName(String name) {
        // Null or empty gives "", and more than 8 chars keeps the first 8 plus an ellipsis:
        // "ABCDEFGHIJ" becomes "ABCDEFGH…", while an 8-char name is unchanged.
        if (TextUtils.isEmpty(name)) return "";
        return name.length() > 8 ? name.substring(0, 8) + "…" : name;
    }

    /**
     * Wraps the shortened name in a UserClickSpan covering all of it, but the span reports the
     * full name, avatar and id, so a tap on "ABCDEFGH…" still yields "ABCDEFGHIJ".
     */
    private SpannableString buildClickableName(final String name, final String avatarUrl,
            final long userId) {
        String nameToShow = ellipsizeName(name);
        SpannableString span = new SpannableString(nameToShow);
        // If the span cannot be attached, the plain shortened text is returned instead.
        try {
            span.setSpan(new UserClickSpan(false, new IUserClickSpan() {
                @Override
                public String getClickUserName() {
                    return name;
                }

                @Override
                public String getClickUserAvatar() {
                    return avatarUrl;
                }

                @Override
                public long getClickUserId() {
                    return userId;
                }
            }), 0, nameToShow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignore) {
        }
        return span;
    }

    private void postPlayerClickEvent(GiftHornContract.Message message) {
        PlayerBase userInfo = new PlayerBase();
        userInfo.setNickname(message.getHornFromUserName());
        userInfo.setHeadImg(message.getHornFromUserAvatarUrl());
        userInfo.setPlayerId(message.getHornFromUserId());
        // Event code 850 with the sender as PlayerBase; the room id is the room the viewer is in,
        // not the announced one.
        KtvKRoomEvent event = new KtvKRoomEvent(850, userInfo);
        event.setRoomId(LoopLiveRoomFragment.roomId);
        EventBus.getDefault().post(event);
    }

    private void postRoomEnterEvent() {
        KtvKRoomEvent event = new KtvKRoomEvent(901);
        // obj holds the announced room id saved by display, while roomId is the viewer's current
        // room.
        event.obj = roomId;
        event.roomId = LoopLiveRoomFragment.roomId;
        EventBus.getDefault().post(event);
    }

    @Override
    public View getActualView() {
        // The view itself is what the horn contract hands out for display.
        return this;
    }

}
