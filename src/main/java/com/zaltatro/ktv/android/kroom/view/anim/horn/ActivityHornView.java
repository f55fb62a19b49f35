/*
 * Builds a one-line activity banner from a GiftHornContract message: display accepts only activity
 * messages with a non-empty message list, then sets up the jump button, the background and the
 * message row, in that order. The message row is rebuilt on every call by sorting the entity's
 * items by index and turning each one into avatar, text, image or gift views. Clicks on user views
 * and on the jump button go through listeners that are created once and read their target from the
 * clicked view's tag, then post EventBus events. Layout inflation happens in the constructor, so
 * the child views exist before display is ever called.
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.StrokeTextView;
import com.zaltatro.ktv.android.event.player.PlayerStateEvent;
import com.zaltatro.ktv.android.kroom.event.TextCountEvent;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.MarqueeLayout;
import com.zaltatro.ktv.android.live.enitity.ActivityHornEntity;
import com.zaltatro.ktv.android.live.enitity.GiftHornContract;
import com.zaltatro.ktv.framework.common.util.FontLoader;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 活动喇叭。
 *
 * <p>
 * 该类为普通活动喇叭View。内部细分实现代码:
 * <ul>
 * <li>{@link #display(GiftHornContract.Message)}-绑定入口</li>
 * <li>{@link #bindActivityClick(ActivityHornEntity)}-跳转按钮</li>
 * <li>{@link #renderMessages(ActivityHornEntity)}-消息</li>
 * <li>{@link #applyBackground(ActivityHornEntity)}-背景色</li>
 * <li>{@link #handleClick(ActivityHornEntity.ClickEventBean)}-点击事件</li>
 * </ul>
 */
public class ActivityHornView extends FrameLayout implements GiftHornContract.View {

    private MarqueeLayout marqueeLayout;
    private LinearLayout messageContainer;
    private ImageView jumpAction;
    /**
     * Converted from dp to pixels once per view: image items are 29dp square, avatars 26dp square,
     * and names and icons get 1.5dp margins.
     */
    private final int imageSize = DeviceUtils.dip2px(29f);
    private final int avatarSize = DeviceUtils.dip2px(26f);
    private final int nameMargin = DeviceUtils.dip2px(1.5f);
    private final int iconMargin = DeviceUtils.dip2px(1.5f);

    public ActivityHornView(Context context) {
        this(context, null);
    }

    public ActivityHornView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so initViews runs on every construction path and the
     * child fields are set before display can use them.
     */
    public ActivityHornView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public View getActualView() {
        return this;
    }

    /**
     * Nothing is cleared here; the views built by renderMessages stay until the next accepted
     * display removes them.
     */
    @Override
    public void reset() {
    }

    @Override
    public void display(GiftHornContract.Message message) {
        // Rejected messages, and entities that are null or have no message items, return early and
        // leave the previous banner, background and jump button as they were.
        if (!(message instanceof GiftHornContract.ActivityMessage)) {
            return;
        }
        ActivityHornEntity activityHornEntity = ((GiftHornContract.ActivityMessage) message).getActivityHornEntity();
        if (activityHornEntity == null || CollectionUtils.isEmpty(activityHornEntity.message)) {
            return;
        }

        // 跳转服务
        bindActivityClick(activityHornEntity);

        // 背景色
        applyBackground(activityHornEntity);

        // 动态加载对应message信息
        renderMessages(activityHornEntity);
    }

    /**
     * Each listener is made once and shared by every display call; the click target comes from the
     * clicked view's tag, so no per-message state is captured.
     */
    private View.OnClickListener activityClickListener;
    private View.OnClickListener userClickListener;

    // 绑定跳转按钮
    private void bindActivityClick(ActivityHornEntity activityHornEntity) {
        if (activityClickListener == null) {
            activityClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tracking failure is swallowed so that it cannot stop the jump from being
                    // handled.
                    try {
                        DataCollector
                                .getInstance()
                                .trackClick(view);
                    } catch (Throwable e) {
                    }
                    Object tag = view.getTag();
                    // The tag is the entity's click_event; when it has been cleared to null, a
                    // click does nothing.
                    if (tag instanceof ActivityHornEntity.ClickEventBean) {
                        handleClick((ActivityHornEntity.ClickEventBean) tag);
                    }
                }
            };
        }

        // 仅click_type 为非0 有效才显示
        if (activityHornEntity.click_event != null && activityHornEntity.click_event.click_type != 0) {
            jumpAction.setTag(activityHornEntity.click_event);
            jumpAction.setOnClickListener(activityClickListener);
            jumpAction.setVisibility(VISIBLE);
        } else {
            // Tag and listener are cleared as well as hidden, so a reused view cannot jump to the
            // target of an earlier message.
            jumpAction.setTag(null);
            jumpAction.setOnClickListener(null);
            jumpAction.setVisibility(GONE);
        }

    }


    /**
     * Orders items by ascending index, e.g. indexes 3 and 1 give 3 - 1 = 2, so the item with index
     * 1 comes first; a null item compares equal to anything.
     */
    private Comparator<ActivityHornEntity.MessageBean> messageComparator;

    // 渲染消息
    private void renderMessages(ActivityHornEntity activityHornEntity) {
        if (messageComparator == null) {
            messageComparator = new Comparator<ActivityHornEntity.MessageBean>() {
                @Override
                public int compare(ActivityHornEntity.MessageBean o1, ActivityHornEntity.MessageBean o2) {
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    return o1.index - o2.index;
                }
            };
        }
        List<ActivityHornEntity.MessageBean> messageList = activityHornEntity.message;
        // Sorts the entity's own list in place, so the caller sees the reordered list afterwards.
        Collections.sort(messageList, messageComparator);
        messageContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Old children are removed first, so each display replaces the row instead of appending to
        // it.
        messageContainer.removeAllViews();
        Context context = getContext();

        // Null items and items with null content are skipped. A type outside 0 to 3 adds nothing.
        for (ActivityHornEntity.MessageBean message : messageList) {
            if (message == null || message.content == null) {
                continue;
            }
            // Type 0 is a user (avatar and nickname), 1 is plain text, 2 is an image, and 3 is a
            // gift (name, icon and count).
            switch (message.type) {
                case 0:

                    // The user listener is only created when the first type 0 item is met.
                    if (userClickListener == null) {
                        userClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    DataCollector
                                            .getInstance()
                                            .trackClick(view);
                                } catch (Throwable e) {
                                }
                                Object tag = view.getTag();
                                if (tag instanceof PlayerBase) {
                                    postUserEvent((PlayerBase) tag);
                                }
                            }
                        };
                    }
                    String avatar = message.content.getImg_url();
                    if (!TextUtils.isEmpty(avatar)) {
                        RoundedImageView avatarIcon = new RoundedImageView(context);
                        avatarIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        avatarIcon.setOval(true);
                        // Clicking posts a user event with this PlayerBase; if getPlayerBase gives
                        // null, the instanceof check fails and the click does nothing.
                        avatarIcon.setTag(message.content.getPlayerBase());
                        avatarIcon.setOnClickListener(userClickListener);
                        messageContainer.addView(avatarIcon, getUserAvatarItemViewItemLayoutParams());
                        // The view is added before loading starts, so it takes its 26dp slot at
                        // once and shows the placeholder until the image arrives.
                        Glide.with(context)
                                .load(ImageUrlUtils.getImageUrl(avatar))
                                .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                                .into(avatarIcon);
                    }

                    String nick_name = message.content.getNick_name();
                    if (!TextUtils.isEmpty(nick_name)) {
                        TextView nickName = new TextView(context);
                        setTextStyle(nickName);
                        // Nicknames and texts are parsed as HTML, so markup in these strings shows
                        // as styled text rather than raw tags.
                        nickName.setText(Html.fromHtml(nick_name));
                        nickName.setTag(message.content.getPlayerBase());
                        nickName.setOnClickListener(userClickListener);
                        messageContainer.addView(nickName, getUserNameItemLayoutParams());
                    }
                    break;
                case 1:
                    String text = message.content.getText();
                    if (!TextUtils.isEmpty(text)) {
                        TextView textView = new TextView(context);
                        setTextStyle(textView);
                        textView.setText(Html.fromHtml(text));
                        messageContainer.addView(textView, getSimpleLayoutParams());
                    }
                    break;
                case 2:
                    String url = message.content.getImg_url();
                    if (!TextUtils.isEmpty(url)) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        // Plain images get no tag or listener, so they are not clickable.
                        messageContainer.addView(imageView, getImageItemLayoutParams());
                        Glide.with(context)
                                .load(ImageUrlUtils.getImageUrl(url))
                                .placeholder(R.drawable.kg_chat_msg_image_default)
                                .into(imageView);
                    }
                    break;
                case 3:
                    // Name, icon and count are each added only when present, so one gift item
                    // yields from zero to three views; a gift_cnt of 5 shows " x5", and 0 or less
                    // shows no count.
                    if (!TextUtils.isEmpty(message.content.getGift_name())) {
                        TextView giftName = new TextView(context);
                        setTextStyle(giftName);
                        giftName.setText(Html.fromHtml(message.content.getGift_name()));
                        messageContainer.addView(giftName, getSimpleLayoutParams());
                    }
                    String gift_icon = message.content.getGift_url();
                    if (!TextUtils.isEmpty(gift_icon)) {
                        ImageView giftIcon = new ImageView(context);
                        giftIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        messageContainer.addView(giftIcon, getImageItemLayoutParams());
                        Glide.with(context)
                                .load(ImageUrlUtils.getImageUrl(gift_icon))
                                .placeholder(R.drawable.ktv_gift_default_icon_100)
                                .into(giftIcon);
                    }
                    if (message.content.getGift_cnt() > 0) {
                        // The count uses its own stroke and fill colors and 25dp text, much larger
                        // than the 12dp used by setTextStyle.
                        StrokeTextView giftCount = new StrokeTextView(context, Color.parseColor("#c56b01"), Color.parseColor("#fce58b"));
                        giftCount.setGravity(Gravity.CENTER_VERTICAL);
                        giftCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
                        giftCount.setTypeface(FontLoader.getTypeface(getContext(), R.raw.ktv_avenir_black));
                        giftCount.setText(" x" + message.content.getGift_cnt());
                        messageContainer.addView(giftCount, getSimpleLayoutParams());
                    }
                    break;
            }
        }
        // Layout is requested once, after the whole batch of new children has been added.
        messageContainer.requestLayout();
    }

    /**
     * Shared by nickname, text and gift name views: white 12dp text on a single line, cut with an
     * ellipsis at the end when too long.
     */
    private void setTextStyle(TextView nickName) {
        nickName.setTextColor(Color.WHITE);
        nickName.setGravity(Gravity.CENTER_VERTICAL);
        nickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nickName.setSingleLine();
        nickName.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 应用背景
     *
     * @param activityHornEntity
     */
    private void applyBackground(ActivityHornEntity activityHornEntity) {
        // Two or more colors give a gradient in list order, and one color gives a solid fill; an
        // empty or null list, or any string Color.parseColor rejects, falls back to the default
        // two-color gradient below. For example, ["#000000", "bad"] throws while parsing, so the
        // default is used.
        List<String> bgColor = activityHornEntity.bg_color;
        Drawable background = null;
        if (!CollectionUtils.isEmpty(bgColor)) {
            try {
                if (bgColor.size() >= 2) {
                    int[] colorList = new int[bgColor.size()];
                    for (int i = 0; i < bgColor.size(); i++) {
                        colorList[i] = Color.parseColor(bgColor.get(i));
                    }
                    background = CommonUtils.createGradientDrawable(colorList, 0f);
                } else {
                    background = CommonUtils.createColorDrawable(Color.parseColor(bgColor.get(0)), 0f);
                }
            } catch (Exception e) {
            }
        }
        if (background == null) {
            int[] colorList = new int[2];
            colorList[0] = Color.parseColor("#8624ff");
            colorList[1] = Color.parseColor("#ff3f9e");
            background = CommonUtils.createGradientDrawable(colorList, 0f);
        }
        setBackground(background);
    }

    // 处理跳转事件
    private void handleClick(ActivityHornEntity.ClickEventBean clickEvent) {
        // Type 1 opens a link, 2 a room and 3 posts a player state event; other values do nothing,
        // and type 0 never gets here because the button stays hidden.
        switch (clickEvent.click_type) {
            case 1:
                postLinkEvent(clickEvent.link_url);
                break;
            case 2:
                postRoomIdEvent(clickEvent.room_id);
                break;
            case 3:
                postHornEvent();
                break;
        }
    }


    private void initViews() {
        // Attaches the layout to this view; the three lookups below depend on those ids being in
        // that layout.
        inflate(getContext(), R.layout.ktv_kroom_activity_horn_view, this);
        marqueeLayout = (MarqueeLayout) findViewById(R.id.ktv_marquee_layout);
        messageContainer = (LinearLayout) findViewById(R.id.ktv_horn_message_container);
        jumpAction = (ImageView) findViewById(R.id.ktv_jump_action);

        marqueeLayout.setLoop(false);
    }

    private void postRoomIdEvent(long roomId) {
        // The target room id travels as obj, while roomId carries the current room read from
        // LoopLiveRoomFragment's static field.
        KtvKRoomEvent event = new KtvKRoomEvent(901);
        event.obj = roomId;
        event.roomId = LoopLiveRoomFragment.roomId;
        EventBus.getDefault().post(event);
    }

    /**
     * ChatHornView posts the same event code when its avatar is clicked.
     */
    private void postUserEvent(PlayerBase playerBase) {
        KtvKRoomEvent event = new KtvKRoomEvent(850, playerBase);
        event.setRoomId(LoopLiveRoomFragment.roomId);
        EventBus.getDefault().post(event);
    }

    private void postHornEvent(){
        EventBus.getDefault().post(new PlayerStateEvent(null, true, -1));
    }

    private void postLinkEvent(String linkUrl) {
        // A null or empty link posts nothing.
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        EventBus.getDefault().post(new TextCountEvent(linkUrl));
    }


    private LinearLayout.LayoutParams getSimpleLayoutParams() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        return new LinearLayout.LayoutParams(-2, -2);
    }

    private LinearLayout.LayoutParams getImageItemLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.leftMargin = iconMargin;
        return params;
    }

    private LinearLayout.LayoutParams getUserNameItemLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // Nicknames get the margin on both sides, while avatars and images only get a left margin.
        params.rightMargin = params.leftMargin = nameMargin;
        return params;
    }

    private LinearLayout.LayoutParams getUserAvatarItemViewItemLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        params.leftMargin = iconMargin;
        return params;
    }
}
