/*
 * Shows a two-user horn. display() takes a GiftHornContract.DougeMessage whose KRoomDougeHornMsg
 * lists exactly two users, binds the first user to the left slots and the second to the right
 * slots, and renders the optional HTML subtitle. Taps on an avatar or a name carry that user's
 * full nickname, avatar URL and id; the avatar path posts event 850 on the default EventBus. The
 * target-room button posts event 901 with the room id saved by the last display() call, and
 * reset() animates nothing, so the host layout's fade is the only motion.
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import android.content.Context;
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
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.MarqueeLayout;
import com.zaltatro.ktv.android.kroom.view.UserClickSpan;
import com.zaltatro.ktv.android.live.enitity.GiftHornContract;
import com.zaltatro.ktv.android.live.enitity.IUserClickSpan;
import com.zaltatro.ktv.android.live.enitity.KRoomDougeHornMsg;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class DougeHornView extends FrameLayout implements GiftHornContract.View {

    private MarqueeLayout marqueeLayout;

    private RoundedImageView leftAvatar;

    private TextView leftNameView;

    private TextView leftLevelView;

    private RoundedImageView rightAvatar;

    private TextView rightNameView;

    private TextView rightLevelView;

    private TextView messageView;

    private ImageView targetRoomView;

    /**
     * Target room of the horn, read by jumpToRoom(). display() writes it before any message check,
     * so a message rejected by the checks still replaces it; it is 0 until display() first runs.
     */
    private long roomId;


    public DougeHornView(Context context) {
        this(context, null);
    }


    public DougeHornView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DougeHornView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    @Override
    public void display(GiftHornContract.Message hornMessage) {
        roomId = hornMessage.getHornRoomId();
        if (!(hornMessage instanceof GiftHornContract.DougeMessage)) {
            return;
        }
        KRoomDougeHornMsg dougeHornMsg = ((GiftHornContract.DougeMessage) hornMessage).getDougeHornMsg();
        if (dougeHornMsg == null || dougeHornMsg.userList == null) {
            return;
        }

        // Any user count other than exactly two, such as one or three, leaves the view unbound and
        // skips the show event below.
        if (dougeHornMsg.userList.size() != 2) {
            return;
        }

        // Uses the same event name as GiftHornView, told apart by the value "2". It fires before
        // the null-entry check below, so a pair with a null user is still counted.
        UmsAgent.trackEventWithValue(getContext(), "ktv_kroom_singerpk_top_bugle_show", "2");

        KRoomDougeHornMsg.UserInfo leftUser = dougeHornMsg.userList.get(0);
        KRoomDougeHornMsg.UserInfo rightUser = dougeHornMsg.userList.get(1);
        if (leftUser == null || rightUser == null) {
            return;
        }

        bindUser(leftUser, leftAvatar, leftNameView, leftLevelView);
        bindUser(rightUser, rightAvatar, rightNameView, rightLevelView);

        // An empty or null subtitle leaves messageView with its layout text. LinkMovementMethod
        // lets links inside the HTML respond to taps.
        if (!TextUtils.isEmpty(dougeHornMsg.subTitle)) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(Html.fromHtml(dougeHornMsg.subTitle));
        }
    }

    /**
     * Fills one side's avatar, name and level views. Glide loads the URL resolved by ImageUrlUtils
     * and shows ktv_gift_default until the image arrives.
     */
    private void bindUser(final KRoomDougeHornMsg.UserInfo user, ImageView avatar, TextView nameView, TextView levelView) {
        Glide.with(getContext())
                .load(ImageUrlUtils.getImageUrl(user.headImg))
                .placeholder(R.drawable.ktv_gift_default)
                .into(avatar);

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking failures are swallowed so that the tap still reaches openUserProfile.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openUserProfile(user);
            }
        });

        // The plain name is set first and then replaced by the clickable span. LinkMovementMethod
        // is what lets the span receive taps.
        nameView.setText(user.nickName);
        nameView.setMovementMethod(LinkMovementMethod.getInstance());
        nameView.setText(buildNameSpan(user.nickName, user.headImg, user.userId));

        // The level view shows douge_level in the format that KingPkCoinHelper applies.
        KingPkCoinHelper.showCoinCount(levelView, user.douge_level);
    }

    @Override
    public void reset() {
        // DO NOTHING;
    }


    @Override
    public View getActualView() {
        return this;
    }

    private void initViews() {
        inflate(getContext(), R.layout.ktv_kroom_douge_horn_view, this);
        marqueeLayout = (MarqueeLayout) findViewById(R.id.ktv_marquee_layout);
        leftAvatar = (RoundedImageView) findViewById(R.id.ktv_user_avatar_left);
        leftNameView = (TextView) findViewById(R.id.ktv_user_name_left);
        leftLevelView = (TextView) findViewById(R.id.ktv_player_level_left);

        rightAvatar = (RoundedImageView) findViewById(R.id.ktv_user_avatar_right);
        rightNameView = (TextView) findViewById(R.id.ktv_user_name_right);
        rightLevelView = (TextView) findViewById(R.id.ktv_player_level_right);

        messageView = (TextView) findViewById(R.id.ktv_douge_message);
        targetRoomView = (ImageView) findViewById(R.id.ktv_horn_target_room);

        marqueeLayout.setLoop(false);

        targetRoomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                jumpToRoom();
            }
        });
    }

    /**
     * Caps a name at 8 characters plus an ellipsis: a 10-character name keeps its first 8 and
     * gains "…", giving 9 characters. A null or empty name gives "".
     */
    private String truncateName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() > 8) {
            return name.substring(0, 8) + "…";
        }
        return name;
    }

    /**
     * Puts one UserClickSpan over the whole truncated name, but the span's callbacks return the
     * untruncated nickname, the avatar URL and the id. If building the span throws, the plain
     * truncated text is returned with no click behaviour.
     */
    private SpannableString buildNameSpan(final String nickname, final String imageUrl, final long userId) {
        String displayName = truncateName(nickname);
        SpannableString span = new SpannableString(displayName);
        try {
            span.setSpan(new UserClickSpan(false, new IUserClickSpan() {
                @Override
                public String getClickUserName() {
                    return nickname;
                }

                @Override
                public String getClickUserAvatar() {
                    return imageUrl;
                }

                @Override
                public long getClickUserId() {
                    return userId;
                }
            }), 0, displayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        return span;
    }

    /**
     * Builds a PlayerBase from the user and posts it as event 850. The event is tagged with the
     * static LoopLiveRoomFragment.roomId, not with this horn's roomId.
     */
    private void openUserProfile(KRoomDougeHornMsg.UserInfo userInfo) {
        PlayerBase player = new PlayerBase();
        player.setNickname(userInfo.nickName);
        player.setHeadImg(userInfo.headImg);
        player.setPlayerId(userInfo.userId);
        KtvKRoomEvent kEvent = new KtvKRoomEvent(850, player);
        kEvent.setRoomId(LoopLiveRoomFragment.roomId);
        EventBus.getDefault().post(kEvent);
    }

    /**
     * Event 901 carries the horn's target roomId in obj and the current
     * LoopLiveRoomFragment.roomId in roomId, so subscribers receive both ids.
     */
    private void jumpToRoom() {
        UmsAgent.trackEventWithValue(getContext(), "ktv_kroom_singerpk_top_bugle_click", "2");
        KtvKRoomEvent roomEvent = new KtvKRoomEvent(901);
        roomEvent.obj = roomId;
        roomEvent.roomId = LoopLiveRoomFragment.roomId;
        EventBus.getDefault().post(roomEvent);
    }
}
