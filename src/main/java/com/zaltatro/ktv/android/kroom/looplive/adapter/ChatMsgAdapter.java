/*
 * Renders the chat feed of a loop-live karaoke room in a RecyclerView. Each BaseChatMsg reports
 * its own type, which picks a row layout and then a branch of bindItemView that fills that layout
 * from the concrete message class. Rows carry their data as view tags. Shared click listeners read
 * those tags back and pass them to the ChatDelegate as numbered events, so most actions do nothing
 * until setDelegate has been called. Lottery and gift rows are built from child views created at
 * bind time. Web links open either in a KRoomWebViewDialog tracked by the adapter or through
 * ActivityJumper.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.common.widget.scrollview.MaxHeightScrollView;
import com.zaltatro.dto.sing.player.IWealthLevel;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NumberTypefaceProvider;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.dynamic.feed.CommentPopupWindow;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomLotteryDelegate;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteUser;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveGiftInfo;
import com.zaltatro.ktv.android.kroom.view.ChatUserInfoView;
import com.zaltatro.ktv.android.kroom.view.GestureImageView;
import com.zaltatro.ktv.android.live.activity.LiveGiftRankFragment;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.GiftBoxItem;
import com.zaltatro.ktv.android.live.enitity.IUserClickSpan;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultMessageItem;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultSocketMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyMicModeMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyRoomInfoMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.enitity.RedPacketOpenedMessage;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.playopus.view.CutHorizontalLinearLayout;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * LoopLive聊天消息适配器
 */
public class ChatMsgAdapter extends BaseRecyclerAdapter<BaseChatMsg> {

    /**
     * Receives every row action as a postEventWithArgs event and supplies role and room data. It
     * stays null until setDelegate is called, and most listeners then do nothing. The cut-song row
     * and the gift-rank listener call it directly, so it must be set before those rows are bound
     * or tapped.
     */
    private ChatDelegate delegate;

    /**
     * Copy-only popup shown when a chat bubble is long-pressed. It is created on the first
     * showCopyPopup call and kept for the adapter's lifetime; only its click listener is swapped
     * on each use.
     */
    private CommentPopupWindow copyPopup;

    /**
     * Factory for the circular avatar views placed inside KRoomRankAvatarView. The first bind of a
     * chat, gift, red-packet or invite row creates it, and every later row of those kinds reuses
     * the same instance.
     */
    private KRoomRankAvatarView.ViewProvider<GestureImageView> avatarViewProvider;

    /**
     * Orders lottery result pieces by ascending index. It is built once, on the first lottery row
     * that has pieces, and then reused.
     */
    private Comparator<LotteryDrawResultMessageItem> itemComparator;

    /**
     * Passes the fragment's activity to the base adapter. The fragment itself is kept so openUrl
     * can attach a KRoomWebViewDialog to it.
     */
    public ChatMsgAdapter(DelegateFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    /**
     * Room id reported with the follow-click statistic; it stays 0 until setRoomId is called.
     */
    private long roomId;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setDelegate(ChatDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Maps a message type to its row layout. Types 304 and 305 share one layout. Type 324 and
     * every unlisted type, including 292 and 312, fall back to the plain text layout. A new
     * message type therefore renders as text until it gets its own case here and in bindItemView.
     */
    @Override
    protected int getViewLayoutIdByViewType(int viewType) {
        switch (viewType) {
            case 291:
                return R.layout.ktv_k_room_list_chat_chat_item;
            case 293:
                return R.layout.ktv_live_room_list_chat_enter_room_item;
            case 294:
                return R.layout.ktv_k_room_list_praie_text_item;
            case 295:
                return R.layout.ktv_live_room_list_chat_rank_item;
            case 296:
                return R.layout.ktv_live_room_list_chat_forbid_item;
            case 297:
                return R.layout.ktv_k_room_list_send_gift_item;
            case 304:
            case 305:
                return R.layout.ktv_live_room_list_chat_sing_item;
            case 307:
                return R.layout.ktv_live_room_list_chat_cut_song_item;

            case 308:
                return R.layout.ktv_kroom_list_chat_red_packet_item;

            case 309:
                return R.layout.ktv_kroom_list_chat_red_packet_opened_item;

            case 310:
                return R.layout.ktv_kroom_list_chat_focus_item;

            case 311:
                return R.layout.ktv_kroom_list_chat_share_item;

            case 320:
                return R.layout.ktv_k_room_list_lottery_draw_result_item;

            case 321:
                return R.layout.ktv_kroom_list_notice_text_item;

            case 322:
                return R.layout.ktv_kroom_list_modify_room_info_item;

            case 323:
                return R.layout.ktv_kroom_list_douge_record_info_item;

            case 324:
                return R.layout.ktv_live_room_list_chat_text_item;//房间麦位布局切换通知样式与普通文本一致

            case 325:
                return R.layout.ktv_k_room_list_douge_invite_item;
            default:
                return R.layout.ktv_live_room_list_chat_text_item;
        }
    }

    /**
     * Each message supplies its own type, so the RecyclerView only recycles rows between messages
     * of the same type. getItem(position) must return a non-null message.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    protected boolean shouldKeepAlive() {
        return false;
    }

    /**
     * Fills a recycled row by switching on the holder's view type rather than on the message. Most
     * branches then confirm the concrete class with instanceof; 291 and 293 cast directly.
     * Branches set both sides of each choice (text or empty, visible or gone, listener or null)
     * because the row may still hold state from an earlier message of the same type.
     */
    @Override
    public void bindItemView(ViewHolder holder, BaseChatMsg msg) {
        int viewType = holder.getItemViewType();
        // view types match the layouts chosen in getViewLayoutIdByViewType
        switch (viewType) {
            case 291:
                final ChatMsg chatMsg = (ChatMsg) msg;
                // Built on first use rather than in the constructor. The same lazy block repeats
                // in the gift, red-packet and invite branches, so whichever of those row types
                // binds first creates it.
                if (avatarViewProvider == null) {
                    avatarViewProvider = new KRoomRankAvatarView.ViewProvider<GestureImageView>() {
                        @Override
                        public GestureImageView createView() {
                            return createGestureImageView();
                        }

                        public GestureImageView createGestureImageView() {
                            GestureImageView avatar = new GestureImageView(context);
                            avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            return avatar;
                        }
                    };
                }
                // The cast of getAvatarView below only holds because this provider creates
                // GestureImageView instances. The avatar effect is keyed by the message's
                // getF_wrank_lvid value.
                KRoomRankAvatarView avatarWrapper = holder.getView(R.id.ktv_live_room_chat_list_img_head);
                avatarWrapper.setViewProvider(avatarViewProvider);
                avatarWrapper.attachAvatarView();
                avatarWrapper.setAvatarEffectUrl(chatMsg.getF_wrank_lvid());
                final GestureImageView head = (GestureImageView) avatarWrapper.getAvatarView();
                // Glide resolves the head image URL, shows the default avatar while loading, and
                // crops the result to a circle.
                com.bumptech.glide.Glide.with(context)
                        .load(ImageUrlUtils.getImageUrl(msg.getHeadImg()))
                        .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)})
                        .into(head);
                // The player is stored under the ktv_live_head_image key rather than the plain
                // tag; avatarGestureListener reads that key on both tap and long press.
                head.setTag(R.id.ktv_live_head_image, buildPlayerFromMsg(chatMsg));
                head.setOnClickListener(avatarGestureListener);

                TextView contentTxt = holder.getView(R.id.ktv_live_room_chat_list_txt_content);
                ChatUserInfoView userInfoView = holder.getView(R.id.ktv_live_room_chat_list_user_info_view);

                // The displayed text goes through ShareDescFormatter, while the raw content is
                // kept as the tag. The long-press popup therefore copies the unformatted string.
                contentTxt.setText(ShareDescFormatter.format(context, chatMsg.getContent()));

                contentTxt.setTag(chatMsg.getContent());
                contentTxt.setLongClickable(true);
                contentTxt.setOnLongClickListener(copyLongClickListener);

                // Both branches set the background and the text colour, so a recycled bubble never
                // keeps the hello style of a previous message.
                if (chatMsg.isHelloType()) {
                    contentTxt.setBackgroundResource(R.drawable.ktv_kroom_chat_hello_shaper);
                    contentTxt.setTextColor(Color.parseColor("#593400"));
                } else {
                    contentTxt.setBackgroundResource(R.drawable.ktv_kroom_chat_list_shaper);
                    contentTxt.setTextColor(Color.BLACK);
                }

                userInfoView.setUsername(ShareDescFormatter.format(context, chatMsg.getNickname()));
                userInfoView.setUserId(chatMsg.getPlayerId());
                userInfoView.setUserType(chatMsg.getYearType());
                userInfoView.setWealthLevelInfo(chatMsg);
                userInfoView.setWeekRankLevelInfo(chatMsg);
                userInfoView.setGender(chatMsg.getVipType());
                userInfoView.setDougeLevelInfo(chatMsg);
                break;
            case 293:
                final ChatMsg enterMsg = (ChatMsg) msg;
                TextView enterContentTxt = holder.getView(R.id.ktv_live_room_chat_list_txt_info);
                UserLevelInfoView enterUserLevelInfoView = holder.getView(R.id.ktv_user_level_info_view);

                // LinkMovementMethod lets clickable spans inside the pre-built content receive
                // taps; without it the spans draw but ignore touches.
                enterContentTxt.setText(enterMsg.getBaseContent());
                enterContentTxt.setMovementMethod(LinkMovementMethod.getInstance());

                enterUserLevelInfoView.setWealthLevelInfo(enterMsg.getRich_level());
                enterUserLevelInfoView.setWeekRankLevelInfo(enterMsg.getRankRewardLevelId());
                enterUserLevelInfoView.setDougeLevelInfo(enterMsg.getDougeLevel());
                enterUserLevelInfoView.setUserId(enterMsg.getPlayerId());
                break;
            case 321:
                TextView notice = holder.getView(R.id.ktv_kroom_notice);
                // The notice text is inserted into the ktv_kroom_room_notice_info string resource.
                // Its scroll container is capped at 120 dp, so long notices scroll inside the row.
                notice.setText(context.getResources()
                        .getString(R.string.ktv_kroom_room_notice_info,
                                msg.getBaseContent()));
                notice.setMovementMethod(LinkMovementMethod.getInstance());

                MaxHeightScrollView noticeLayout = holder.getView(R.id.ktv_kroom_notice_layout);
                noticeLayout.setMaxHeight(CommonUtils.dpToPx(context, 120));
                noticeLayout.setDisallowIntercept(true);

                // The icon and the text both carry the message and share noticeClickListener, so
                // tapping either one posts the same notice event.
                View noticeIcon = holder.getView(R.id.ktv_kroom_notice_info);
                noticeIcon.setOnClickListener(noticeClickListener);
                noticeIcon.setTag(msg);

                notice.setTag(msg);
                notice.setOnClickListener(noticeClickListener);

                break;
            case 294:
                // Binding only happens when the message really is a LikeSongRet. The name's tag is
                // the liker's PlayerBase, which userNameClickListener forwards to the delegate.
                if (msg instanceof LikeSongRet) {
                    LikeSongRet likeSongRet = (LikeSongRet) msg;
                    UserLevelInfoView userLevelInfoView = holder.getView(R.id.ktv_sender_info);

                    userLevelInfoView.setWealthLevelInfo(likeSongRet.from_user_wealth_id);
                    userLevelInfoView.setWeekRankLevelInfo(likeSongRet.f_wrank_lvid);
                    userLevelInfoView.setDougeLevelInfo(likeSongRet.douge_level);
                    userLevelInfoView.setUserId(likeSongRet.from_uid);

                    TextView userNameView = holder.getView(com.zaltatro.common.R.id.ktv_user_name);
                    userNameView.setText(likeSongRet.from_nickname);
                    userNameView.setTag(likeSongRet.getPlayerBase());
                    userNameView.setOnClickListener(userNameClickListener);

                    TextView addTime = holder.getView(R.id.ktv_add_time);

                    // Only a positive add_time shows the extra-time suffix; for add_time 30 it
                    // reads ，麦时+30s. Zero or a negative value clears the view so a recycled row
                    // drops an old value.
                    if (likeSongRet.add_time > 0) {
                        addTime.setText("，麦时+" + likeSongRet.add_time + "s");
                    }else {
                        addTime.setText("");
                    }

                }
                break;
            case 295:
                // A tap opens the gift rank page through giftRankClickListener.
                TextView rankNotice = holder.getView(R.id.ktv_live_room_chat_list_txt_info);
                rankNotice.setText(msg.getBaseContent());
                rankNotice.setOnClickListener(giftRankClickListener);
                break;
            case 296:
                TextView forbidText = holder.getView(R.id.ktv_live_room_chat_list_txt_info);
                forbidText.setText(msg.getBaseContent());
                break;
            // Four types share this binding, because every layout they map to has a
            // ktv_live_room_chat_list_txt_info view. The content is pre-built text whose spans
            // need LinkMovementMethod, and the player built from the message is stored as the tag.
            case 292:
            case 304:
            case 305:
            case 312:
                TextView content = holder.getView(R.id.ktv_live_room_chat_list_txt_info);
                content.setText(msg.getBaseContent());
                content.setTag(buildPlayerFromMsg(msg));
                content.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case 297:
                // Binding only happens for a real LiveGiftInfo. All user data here comes from
                // getSender, and the receiver is handled inside renderGiftInfo.
                if (msg instanceof LiveGiftInfo) {
                    final LiveGiftInfo giftInfo = (LiveGiftInfo) msg;
                    if (avatarViewProvider == null) {
                        avatarViewProvider = new KRoomRankAvatarView.ViewProvider<GestureImageView>() {
                            @Override
                            public GestureImageView createView() {
                                return createGestureImageView();
                            }

                            public GestureImageView createGestureImageView() {
                                GestureImageView avatar = new GestureImageView(context);
                                avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                return avatar;
                            }
                        };
                    }
                    KRoomRankAvatarView avatarWrapper1 = holder.getView(R.id.ktv_live_room_chat_list_img_head);
                    avatarWrapper1.setViewProvider(avatarViewProvider);
                    avatarWrapper1.attachAvatarView();
                    // Same avatar setup as the chat row, but the effect is keyed by the gift
                    // message's rank reward level id and the image comes from the sender.
                    avatarWrapper1.setAvatarEffectUrl(giftInfo.getRankRewardLevelId());
                    final GestureImageView head1 = (GestureImageView) avatarWrapper1.getAvatarView();
                    com.bumptech.glide.Glide.with(context)
                            .load(ImageUrlUtils.getImageUrl(giftInfo.getSender().getImgUrl()))
                            .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                            .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)})
                            .into(head1);
                    head1.setTag(R.id.ktv_live_head_image, giftInfo.getSender().getPlayerBase());
                    head1.setOnClickListener(avatarGestureListener);

                    ChatUserInfoView userInfoView1 = holder.getView(R.id.ktv_live_room_chat_list_user_info_view);

                    userInfoView1.setUsername(ShareDescFormatter.format(context, giftInfo.getSender().getNickname()));
                    userInfoView1.setUserId(giftInfo.getSender().getUserId());
                    userInfoView1.setUserType(giftInfo.getSender().getUser_type());
                    userInfoView1.setWealthLevelInfo(giftInfo.getSender().getRich_level());
                    userInfoView1.setWeekRankLevelInfo(giftInfo.getSender().getF_wrank_lvid());
                    userInfoView1.setGender(giftInfo.getSender().getGender());
                    userInfoView1.setDougeLevelInfo(giftInfo.getSender().getDouge_level());

                    // The flow is given a line limit of 6 before renderGiftInfo clears and
                    // rebuilds its children on every bind.
                    FlowLayout contentFlowLayout = holder.getView(R.id.ktv_gift_info_flowlayout);
                    contentFlowLayout.setMaxLine(6);
                    renderGiftInfo(giftInfo, contentFlowLayout);

                    // A gift row is clickable only when all of these hold: message type 1032,
                    // marked clickable, a non-empty click URL, and RoomLotteryDelegate.running
                    // true. In every other case the listener is set to null, so a recycled row
                    // loses an earlier message's link.
                    boolean isCanJumpToUrl = giftInfo.getMsgType() == 1032
                            && giftInfo.isClickable()
                            && !TextUtils.isEmpty(giftInfo.getClick_url());
                    contentFlowLayout.setOnClickListener(isCanJumpToUrl && RoomLotteryDelegate.running ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable e) {
                            }
                            UmsAgent.trackEventWithValue(context, "ktv_kroom_lottery_gift_message_click", "1");
                            // getRatio decides inside openUrl whether the URL opens in the in-room
                            // dialog or as a full page.
                            openUrl(giftInfo.getClick_url(), giftInfo.getRatio());
                        }
                    } : null);
                }
                break;

            case 307:
                TextView cutText = holder.getView(R.id.ktv_live_room_chat_list_txt_info);
                TextView cutUsername = holder.getView(R.id.ktv_live_room_chat_list_txt_name);

                cutText.setText(" " + msg.getBaseContent());

                PlayerBase player = buildPlayerFromMsg(msg);
                cutUsername.setTag(player);

                // The whole nickname is covered by the span object returned from
                // delegate.buildPlayerView. This requires a set delegate and a non-null nickname.
                // LinkMovementMethod is what routes taps on the name to that span.
                SpannableString temp = new SpannableString(msg.getNickname());
                temp.setSpan(delegate.buildPlayerView(player), 0, msg.getNickname().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cutUsername.setText(temp);
                cutUsername.setMovementMethod(LinkMovementMethod.getInstance());
                break;

            case 308:
                if (msg instanceof RedPacketMessage) {
                    final RedPacketMessage redPacketMessage = (RedPacketMessage) msg;
                    KRoomRankAvatarView avatarWrapper2 = holder.getView(R.id.ktv_live_room_chat_list_img_head);
                    ChatUserInfoView chatUserInfoView = holder.getView(R.id.ktv_live_room_chat_list_user_info_view);
                    TextView red_packet_message = holder.getView(R.id.ktv_red_packet_message);
                    TextView red_packet_status = holder.getView(R.id.ktv_red_packet_status);
                    ImageView red_packet_icon = holder.getView(R.id.ktv_red_packet_icon);

                    View redPacketView = holder.getView(R.id.ktv_live_room_chat_list_red_packet_view);

                    // A redpack.type of 1 picks the top icon; any other value picks the regular
                    // icon.
                    if (redPacketMessage.redpack.type == 1) {
                        red_packet_icon.setImageResource(R.drawable.ktv_kroom_red_packet_top_icon);
                    } else {
                        red_packet_icon.setImageResource(R.drawable.ktv_kroom_red_packet_icon);
                    }

                    if (avatarViewProvider == null) {
                        avatarViewProvider = new KRoomRankAvatarView.ViewProvider<GestureImageView>() {
                            @Override
                            public GestureImageView createView() {
                                return createGestureImageView();
                            }

                            public GestureImageView createGestureImageView() {
                                GestureImageView avatar = new GestureImageView(context);
                                avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                return avatar;
                            }
                        };
                    }
                    avatarWrapper2.setViewProvider(avatarViewProvider);
                    avatarWrapper2.attachAvatarView();
                    avatarWrapper2.setAvatarEffectUrl(redPacketMessage.getRankRewardLevelId());
                    final GestureImageView head2 = (GestureImageView) avatarWrapper2.getAvatarView();
                    com.bumptech.glide.Glide.with(context)
                            .load(ImageUrlUtils.getImageUrl(redPacketMessage.sender.img_url))
                            .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                            .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)})
                            .into(head2);
                    // The IUserClickSpan cast used for the tag below requires RedPacketMessage to
                    // implement that interface, otherwise binding throws ClassCastException.
                    head2.setOnClickListener(avatarGestureListener);
                    //红包消息head设置成发送方信息
                    head2.setTag(R.id.ktv_live_head_image, buildPlayerFromSpan((IUserClickSpan) redPacketMessage));

                    // The whole card carries the message as its tag, and redPacketClickListener
                    // casts it back to RedPacketMessage for its statistic.
                    redPacketView.setTag(redPacketMessage);
                    redPacketView.setOnClickListener(redPacketClickListener);

                    chatUserInfoView.setUsername(ShareDescFormatter.format(context, redPacketMessage.sender.nick_name));
                    chatUserInfoView.setUserId(redPacketMessage.getPlayerId());
                    chatUserInfoView.setUserType(redPacketMessage.getYearType());
                    chatUserInfoView.setWealthLevelInfo(redPacketMessage);
                    chatUserInfoView.setWeekRankLevelInfo(redPacketMessage);
                    chatUserInfoView.setGender(redPacketMessage.sender.gender);
                    chatUserInfoView.setDougeLevelInfo(redPacketMessage);

                    red_packet_message.setText(redPacketMessage.redpack.intro);
                    // Status 0 uses the normal background with the grab label. Statuses 1, 2 and 3
                    // all switch to the invalid background and differ only in their label text.
                    // Any other status sets neither the background nor the label.
                    switch (redPacketMessage.redpack.status) {
                        case 0:
                            redPacketView.setBackgroundResource(R.drawable.ktv_live_room_list_chat_red_packet_item_bg);
                            red_packet_status.setText("抢红包");
                            break;

                        case 1:
                            redPacketView.setBackgroundResource(R.drawable.ktv_live_room_list_chat_red_packet_item_invalid_bg);
                            red_packet_status.setText("红包已抢光");
                            break;

                        case 2:
                            redPacketView.setBackgroundResource(R.drawable.ktv_live_room_list_chat_red_packet_item_invalid_bg);
                            red_packet_status.setText("红包已领取");
                            break;

                        case 3:
                            redPacketView.setBackgroundResource(R.drawable.ktv_live_room_list_chat_red_packet_item_invalid_bg);
                            red_packet_status.setText("红包已过期");
                            break;
                    }
                }
                break;
            case 309:
                if (msg instanceof RedPacketOpenedMessage) {
                    RedPacketOpenedMessage redPacketOpenedMessage = (RedPacketOpenedMessage) msg;

                    TextView red_packet_opened_info = holder.getView(R.id.ktv_red_packet_opened_info);

                    UserLevelInfoView userLevelInfoView = holder.getView(R.id.ktv_user_level_info_view);
                    // This row sets only the rank level on the badge view; no wealth level or user
                    // id is set here.
                    userLevelInfoView.setWeekRankLevelInfo(redPacketOpenedMessage.getRankRewardLevelId());

                    String grabUserName = redPacketOpenedMessage.grab_user.nick_name;
                    String openInfo;
                    String verb;
                    // The sentence is assembled as grabber + verb + owner + 的. When the current
                    // player grabbed the packet, the grabber becomes 你; otherwise the nickname
                    // gets a trailing space. If the current player is both grabber and owner, it
                    // reads 你领取了你自己发的. For two other users A and B, it reads A 领取了 B 的.
                    if (redPacketOpenedMessage.grab_user.user_id == GlobalUser.getPlayerId()) {
                        grabUserName = "你";
                    } else {
                        grabUserName = grabUserName + " ";
                    }
                    String ownerUserName = redPacketOpenedMessage.owner_user.nick_name;
                    String ownerUserName2;
                    if (redPacketOpenedMessage.owner_user.user_id == GlobalUser.getPlayerId()) {
                        ownerUserName2 = "你";
                        if (redPacketOpenedMessage.grab_user.user_id == GlobalUser.getPlayerId()) {
                            ownerUserName2 = "你自己发";
                        }
                    } else {
                        ownerUserName2 = " " + ownerUserName + " ";
                    }

                    openInfo = "";
                    verb = "领取了";

                    red_packet_opened_info.setText(grabUserName + verb + ownerUserName2 + openInfo + "的");
                }
                break;
            case 310:
                // Binding only happens for a BaseSocketRepostMsg. Both names open profiles, and
                // the follow button targets the receiving user (to_user).
                if (msg instanceof BaseSocketRepostMsg) {
                    BaseSocketRepostMsg socketRepostMsg1 = (BaseSocketRepostMsg) msg;
                    TextView from_user1 = holder.getView(R.id.ktv_from_user);
                    TextView to_user = holder.getView(R.id.ktv_to_user);
                    TextView focus = holder.getView(R.id.ktv_focus);
                    UserLevelInfoView userLevelInfoView = holder.getView(R.id.ktv_user_level_info_view);
                    userLevelInfoView.setWealthLevelInfo(socketRepostMsg1.from_user_wealth_id);
                    userLevelInfoView.setWeekRankLevelInfo(socketRepostMsg1.f_wrank_lvid);
                    userLevelInfoView.setDougeLevelInfo(socketRepostMsg1.douge_level);
                    userLevelInfoView.setUserId(socketRepostMsg1.from_user_id);

                    from_user1.setText(socketRepostMsg1.from_user_name);
                    from_user1.setTag(buildPlayerFromRepost(socketRepostMsg1, true));
                    from_user1.setOnClickListener(userNameClickListener);

                    to_user.setText(socketRepostMsg1.to_user_name);
                    to_user.setTag(buildPlayerFromRepost(socketRepostMsg1, false));
                    to_user.setOnClickListener(userNameClickListener);

                    focus.setTag(buildPlayerFromRepost(socketRepostMsg1, false));
                    focus.setOnClickListener(followClickListener);

                    // The follow button is hidden when the current player sent or received this
                    // follow, and shown otherwise.
                    if (socketRepostMsg1.from_user_id == GlobalUser.getPlayerId() || socketRepostMsg1.to_user_id == GlobalUser.getPlayerId()) {
                        focus.setVisibility(View.GONE);
                    } else {
                        focus.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 311:
                if (msg instanceof BaseSocketRepostMsg) {
                    BaseSocketRepostMsg socketRepostMsg2 = (BaseSocketRepostMsg) msg;
                    TextView from_user2 = holder.getView(R.id.ktv_from_user);
                    TextView share = holder.getView(R.id.ktv_share);
                    UserLevelInfoView userLevelInfoView = holder.getView(R.id.ktv_user_level_info_view);
                    userLevelInfoView.setWealthLevelInfo(socketRepostMsg2.from_user_wealth_id);
                    userLevelInfoView.setWeekRankLevelInfo(socketRepostMsg2.f_wrank_lvid);
                    userLevelInfoView.setDougeLevelInfo(socketRepostMsg2.douge_level);
                    userLevelInfoView.setUserId(socketRepostMsg2.from_user_id);

                    from_user2.setText(socketRepostMsg2.from_user_name);
                    from_user2.setTag(buildPlayerFromRepost(socketRepostMsg2, true));
                    from_user2.setOnClickListener(userNameClickListener);

                    // The share button carries the message, but shareClickListener only checks
                    // that a tag exists and posts -1 instead of the message.
                    share.setTag(msg);
                    share.setOnClickListener(shareClickListener);

                }
                break;
            case 320:
                if (msg instanceof LotteryDrawResultSocketMsg) {
                    CutHorizontalLinearLayout drawResultLayout = holder.getView(R.id.ktv_ktv_lottery_draw_result_root_view);
                    // The row root is cleared and rebuilt from scratch in renderLotteryResult on
                    // every bind.
                    renderLotteryResult((LotteryDrawResultSocketMsg) msg, drawResultLayout);
                }
                break;
            case 323:
                if (msg instanceof DougeScore) {
                    DougeScore dougeScore = (DougeScore) msg;
                    ImageView leftUserHead = holder.getView(R.id.ktv_user_img_left);
                    TextView leftUserName = holder.getView(R.id.ktv_nickname_left);
                    TextView leftSongName = holder.getView(R.id.ktv_songname_left);
                    ImageView leftFlag = holder.getView(R.id.ktv_record_win_image_left);
                    TextView leftScore = holder.getView(R.id.ktv_score_left);
                    ImageView rightUserHead = holder.getView(R.id.ktv_user_img_right);
                    TextView rightUserName = holder.getView(R.id.ktv_nickname_right);
                    TextView rightSongName = holder.getView(R.id.ktv_songname_right);
                    ImageView rightFlag = holder.getView(R.id.ktv_record_win_image_right);
                    TextView rightScore = holder.getView(R.id.ktv_score_right);

                    // Exactly two score entries are required: index 0 fills the left side and
                    // index 1 the right. Any other count, or a null entry, stops binding, and the
                    // row keeps whatever it last showed.
                    if (dougeScore == null || CollectionUtils.isEmpty(dougeScore.getScore_info()) || dougeScore.getScore_info().size() != 2) {
                        break;
                    }
                    DougeScore.ScoreInfo leftInfo = dougeScore.getScore_info().get(0);
                    DougeScore.ScoreInfo rightInfo = dougeScore.getScore_info().get(1);
                    if (leftInfo == null || rightInfo == null) {
                        break;
                    }

                    com.bumptech.glide.Glide.with(this.context)
                            .load(ImageUrlUtils.getImageUrl(leftInfo.getHead_img()))
                            .placeholder(R.drawable.ktv_main_rank_image_default)
                            .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(this.context)})
                            .into(leftUserHead);
                    leftUserName.setText(leftInfo.getNick_name());
                    leftSongName.setText(leftInfo.getSong_name());
                    // Concatenation makes the score a CharSequence. TextView.setText with a bare
                    // int would treat the value as a string resource id instead.
                    leftScore.setText(leftInfo.getTotal_score() + "");


                    com.bumptech.glide.Glide.with(this.context)
                            .load(ImageUrlUtils.getImageUrl(rightInfo.getHead_img()))
                            .placeholder(R.drawable.ktv_main_rank_image_default)
                            .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(this.context)})
                            .into(rightUserHead);
                    rightUserName.setText(rightInfo.getNick_name());
                    rightSongName.setText(rightInfo.getSong_name());
                    rightScore.setText(rightInfo.getTotal_score() + "");

                    leftScore.setTypeface(NumberTypefaceProvider.getInstance(context).getTypeface());
                    rightScore.setTypeface(NumberTypefaceProvider.getInstance(context).getTypeface());

                    // Only the left entry's result_status drives both flags. A status of 2 marks a
                    // tie on both sides, 1 a left win, and any negative value a right win. A
                    // status of 0 or any other positive value hides both flags. For example,
                    // status -1 hides the left flag and shows the win image on the right.
                    if (leftInfo.getResult_status() == 2) {
                        leftFlag.setVisibility(View.VISIBLE);
                        rightFlag.setVisibility(View.VISIBLE);
                        leftFlag.setImageResource(R.drawable.ktv_kroom_kingpk_record_tie_image);
                        rightFlag.setImageResource(R.drawable.ktv_kroom_kingpk_record_tie_image);
                    } else if (leftInfo.getResult_status() == 1) {
                        leftFlag.setVisibility(View.VISIBLE);
                        rightFlag.setVisibility(View.GONE);
                        leftFlag.setImageResource(R.drawable.ktv_kroom_kingpk_record_win_image);
                    } else if (leftInfo.getResult_status() < 0) {
                        leftFlag.setVisibility(View.GONE);
                        rightFlag.setVisibility(View.VISIBLE);
                        rightFlag.setImageResource(R.drawable.ktv_kroom_kingpk_record_win_image);
                    } else {
                        leftFlag.setVisibility(View.GONE);
                        rightFlag.setVisibility(View.GONE);
                    }

                    // These avatars use the plain tag, not the ktv_live_head_image key, because
                    // profileClickListener reads getTag().
                    leftUserHead.setTag(buildPlayerFromScore(leftInfo));
                    rightUserHead.setTag(buildPlayerFromScore(rightInfo));
                    leftUserHead.setOnClickListener(profileClickListener);
                    rightUserHead.setOnClickListener(profileClickListener);

                }
                break;
            case 322:
                if (msg instanceof ModifyRoomInfoMsg) {
                    ModifyRoomInfoMsg modifyRoomInfoMsg = (ModifyRoomInfoMsg) msg;
                    TextView name = holder.getView(R.id.ktv_kroom_owner_username);
                    UserLevelInfoView userLevelInfoView = holder.getView(R.id.ktv_owner_info);
                    View roomTextLayout = holder.getView(R.id.ktv_room_text_layout);
                    View modifyText = holder.getView(R.id.ktv_kroom_modify_info);
                    userLevelInfoView.setWealthLevelInfo(modifyRoomInfoMsg.rich_level);
                    userLevelInfoView.setWeekRankLevelInfo(modifyRoomInfoMsg.f_wrank_lvid);
                    userLevelInfoView.setDougeLevelInfo(modifyRoomInfoMsg.douge_level);
                    userLevelInfoView.setUserId(modifyRoomInfoMsg.room_owner_id);

                    // Screens 480 wide or less, as reported by DeviceUtils.getScreenWidth, hide
                    // the level badges and always stack the modify text below the name block.
                    boolean isSmallScreen = DeviceUtils.getScreenWidth(context) <= 480;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) modifyText.getLayoutParams();
                    // With no positive f_wrank_lvid on a wider screen, the modify text sits to the
                    // right of the name block with no top margin, and the name is capped at 55 dp.
                    // Otherwise it goes below with a 3 dp margin and a 70 dp cap. Passing 0 as the
                    // anchor clears the opposite rule, which is needed because these layout params
                    // survive recycling.
                    if (modifyRoomInfoMsg.f_wrank_lvid <= 0 && !isSmallScreen) {
                        layoutParams.addRule(RelativeLayout.BELOW, 0);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, roomTextLayout.getId());
                        layoutParams.topMargin = 0;
                        name.setMaxWidth(CommonUtils.dpToPx(context, 55));
                    } else {
                        layoutParams.addRule(RelativeLayout.BELOW, roomTextLayout.getId());
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                        layoutParams.topMargin = CommonUtils.dpToPx(context, 3);
                        name.setMaxWidth(CommonUtils.dpToPx(context, 70));
                    }

                    if (isSmallScreen) {
                        userLevelInfoView.setVisibility(View.GONE);
                    } else {
                        userLevelInfoView.setVisibility(View.VISIBLE);
                    }

                    // The name's tag is a PlayerBase built from the room owner's fields, forwarded
                    // by userNameClickListener.
                    name.setText(modifyRoomInfoMsg.nick_name + " ");
                    name.setTag(buildPlayerFromRoomInfo(modifyRoomInfoMsg));
                    name.setOnClickListener(userNameClickListener);
                }
                break;
            case 324:
                if (msg instanceof ModifyMicModeMsg) {
                    ModifyMicModeMsg modifyMicModeMsg = (ModifyMicModeMsg) msg;
                    //content
                    TextView contentView = holder.getView(R.id.ktv_live_room_chat_list_txt_info);
                    // msg_content is parsed as HTML, so any markup in it styles the notice text.
                    contentView.setText(Html.fromHtml(modifyMicModeMsg.msg_content));
                }
                break;
            case 325:
                if (msg instanceof DougeInviteMessage) {
                    DougeInviteMessage dougeInviteMessage = (DougeInviteMessage) msg;
                    DougeInviteUser user = dougeInviteMessage.inviteUser;
                    DougeInviteInfo invite = dougeInviteMessage.invite;
                    // If either the inviting user or the invite info is missing, the row is left
                    // unbound. The return here has the same effect as a break, because nothing
                    // follows the switch.
                    if (user == null || invite == null) {
                        return;
                    }
                    if (avatarViewProvider == null) {
                        avatarViewProvider = new KRoomRankAvatarView.ViewProvider<GestureImageView>() {
                            @Override
                            public GestureImageView createView() {
                                return createGestureImageView();
                            }

                            public GestureImageView createGestureImageView() {
                                GestureImageView avatar = new GestureImageView(context);
                                avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                return avatar;
                            }
                        };
                    }
                    KRoomRankAvatarView rankAvatarView = holder.getView(R.id.ktv_live_room_chat_list_img_head);
                    rankAvatarView.setViewProvider(avatarViewProvider);
                    rankAvatarView.attachAvatarView();
                    rankAvatarView.setAvatarEffectUrl(user.getRankRewardLevelId());
                    final GestureImageView head1 = (GestureImageView) rankAvatarView.getAvatarView();
                    com.bumptech.glide.Glide.with(context)
                            .load(ImageUrlUtils.getImageUrl(user.getAvatarUrl()))
                            .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                            .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)})
                            .into(head1);
                    head1.setTag(R.id.ktv_live_head_image, user.getPlayerBase());
                    head1.setOnClickListener(avatarGestureListener);

                    ChatUserInfoView inviteUserInfoView = holder.getView(R.id.ktv_live_room_chat_list_user_info_view);
                    inviteUserInfoView.setUsername(ShareDescFormatter.format(context, user.nickname));
                    inviteUserInfoView.setUserId(user.getUserId());
                    // The user type comes from the delegate's role lookup for this user, or is 0
                    // when no delegate is set.
                    inviteUserInfoView.setUserType(findPositionByUserId(user.getUserId()));
                    inviteUserInfoView.setWealthLevelInfo(user.getWealthLevelId());
                    inviteUserInfoView.setWeekRankLevelInfo(user.getRankRewardLevelId());
                    if (user.extra != null) {
                        inviteUserInfoView.setDougeLevelInfo(user.extra);
                    }
                    inviteUserInfoView.setGender(user.gender);

                    Button button = holder.getView(R.id.ktv_aciton_btn);
                    button.setTag(msg);
                    // The listener is cleared first, so only the inviting state below can attach
                    // one. The tag lets inviteClickListener recover the message.
                    button.setOnClickListener(null);
                    boolean isOwner = user.getUserId() == GlobalUser.getUserId();
                    // While inviting, the inviter sees a disabled waiting label, and everyone else
                    // sees an enabled accept button with the listener. Matched, song-chosen and
                    // game-over states show a disabled matched label. An invalid invite shows a
                    // disabled cancelled label. A state outside these leaves the text and enabled
                    // flag unchanged.
                    if (invite.isInviting()) {
                        button.setText(isOwner ? "等待应战" : "应战");
                        button.setEnabled(!isOwner);
                        button.setOnClickListener(isOwner ? null : inviteClickListener);
                    } else if (invite.isMatchSuccess() || invite.isChooseSongComplete() || invite.isGameOver()) {
                        button.setText("已匹配");
                        button.setEnabled(false);
                    } else if (invite.isInvalid()) {
                        button.setText("已取消");
                        button.setEnabled(false);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Rebuilds one lottery result line from its pieces. It clears the layout and returns early on
     * an empty list. It then sets the row-level click, sorts the pieces by index, and adds one
     * child per piece according to its type.
     */
    private void renderLotteryResult(final LotteryDrawResultSocketMsg msg, CutHorizontalLinearLayout itemLayout) {
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.removeAllViews();
        List<LotteryDrawResultMessageItem> messageList = msg.message;
        if (CollectionUtils.isEmpty(messageList)) {
            return;
        }
        // The line is clickable only when the message is clickable, the URL is non-empty, and
        // RoomLotteryDelegate.running is true. The null branch clears any listener left over from
        // a recycled row.
        boolean canJump = msg.clickable && !TextUtils.isEmpty(msg.click_url);
        itemLayout.setOnClickListener(canJump && RoomLotteryDelegate.running ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                String url = msg.click_url;
                float ratio = msg.ratio;
                openUrl(url, ratio);
                UmsAgent.trackEventWithValue(context, "ktv_kroom_system_message_click", url);
            }
        } : null);
        // The comparator treats a null piece as equal to anything. Collections.sort reorders the
        // message's own list in place, so later binds of the same message find it already sorted.
        if (itemComparator == null) {
            itemComparator = new Comparator<LotteryDrawResultMessageItem>() {
                @Override
                public int compare(LotteryDrawResultMessageItem o1, LotteryDrawResultMessageItem o2) {
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    return o1.index - o2.index;
                }
            };
        }
        Collections.sort(messageList, itemComparator);
        // Each of these params objects is shared by every child of its kind: icons are 17 dp
        // square with 1.5 dp side margins, and text is wrap_content.
        LinearLayout.LayoutParams possesItemLayoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(17), DeviceUtils.dip2px(17));
        possesItemLayoutParams.leftMargin = DeviceUtils.dip2px(1.5f);
        possesItemLayoutParams.rightMargin = DeviceUtils.dip2px(1.5f);
        LinearLayout.LayoutParams itemTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<Integer> indexList = new ArrayList<>();
        // Pieces with null content are skipped. Type 0 adds a user chip (wealth icon plus a
        // clickable name) and records its index. Type 1 adds HTML text, type 2 adds an image, and
        // any other type adds nothing.
        for (LotteryDrawResultMessageItem messageItem : messageList) {
            if (messageItem.content == null) {
                continue;
            }
            switch (messageItem.type) {
                case 0:
                    UserLevelInfoView userLevelInfoView = new UserLevelInfoView(context);
                    userLevelInfoView.setUserId(messageItem.content.user_id);
                    userLevelInfoView.setWealthLevelInfo(messageItem.content.wealth_id);
                    userLevelInfoView.setWealthIconSize(DeviceUtils.dip2px(16), DeviceUtils.dip2px(14));

                    TextView userTextView = new TextView(context);
                    applyTextStyle(userTextView, "#FFDB7A");
                    userTextView.setSingleLine();
                    userTextView.setEllipsize(TextUtils.TruncateAt.END);
                    userTextView.setText(Html.fromHtml(messageItem.content.nick_name));
                    userTextView.setTag(messageItem.content.getPlayerBase());
                    userTextView.setOnClickListener(userNameClickListener);

                    LinearLayout userItemLayout = new LinearLayout(context);
                    userItemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    userItemLayout.setGravity(Gravity.CENTER_VERTICAL);
                    userItemLayout.addView(userLevelInfoView, possesItemLayoutParams);
                    userItemLayout.addView(userTextView, itemTextLayoutParams);

                    itemLayout.addView(userItemLayout);
                    // Only user chips contribute indexes. For sorted pieces with indexes 0, 1 and
                    // 2, where 0 and 2 are users, the list becomes [0, 2].
                    indexList.add(messageItem.index);
                    break;
                case 1:
                    TextView textView = new TextView(context);
                    applyTextStyle(textView, "#77F4FF");
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(Html.fromHtml(messageItem.content.text));
                    itemLayout.addView(textView, itemTextLayoutParams);
                    break;
                case 2:
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    itemLayout.addView(imageView, possesItemLayoutParams);
                    com.bumptech.glide.Glide.with(this.context)
                            .load(ImageUrlUtils.getImageUrl(messageItem.content.img_url))
                            .placeholder(R.drawable.kg_chat_msg_image_default)
                            .into(imageView);
                    break;

            }
        }
        itemLayout.requestLayout();
        if (!indexList.isEmpty()) {
            // The indexes are joined with commas in sorted order, so [0, 2] is passed as 0,2.
            itemLayout.setCutIndexs(TextUtils.join(",", indexList));
        }
    }

    /**
     * A positive ratio opens the URL in a KRoomWebViewDialog attached to the fragment, first
     * closing any dialog still showing. A zero or negative ratio opens it as a page through
     * ActivityJumper, with the three cache and wait flags all false.
     */
    private void openUrl(String url, float ratio) {
        if (ratio > 0) {
            dismissWebDialog();
            if (fragment != null) {
                webViewDialog = new KRoomWebViewDialog(fragment, ratio, url);
                webViewDialog.show();
            }
        } else {
            Bundle args = new Bundle();
            args.putString("web_url", url);
            args.putBoolean("kg_felxo_web_fragment_no_cache_mode", false);
            args.putBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
            args.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
            ActivityJumper.openUrl(url, args);
        }
    }

    /**
     * Host fragment set by the constructor; openUrl shows no dialog when it is null.
     */
    private DelegateFragment fragment;
    /**
     * The only web dialog this adapter tracks: openUrl replaces it and dismissWebDialog closes it.
     */
    private KRoomWebViewDialog webViewDialog;

    /**
     * Closes the tracked dialog only if it is showing, and only in that case drops the reference.
     */
    public void dismissWebDialog() {
        if (webViewDialog != null && webViewDialog.isShowing()) {
            webViewDialog.dismiss();
            webViewDialog = null;
        }
    }

    /**
     * Builds the gift sentence as separate children so the FlowLayout can wrap between them. The
     * order is: the give label, the padded receiver name (clickable), the gift name, a 24 dp gift
     * image, the count, any gift box contents, and extra mic time when it is positive.
     */
    private void renderGiftInfo(LiveGiftInfo giftInfo, FlowLayout flowLayout) {
        flowLayout.removeAllViews();
        LinearLayout.LayoutParams possesItemLayoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(24), DeviceUtils.dip2px(24));
        possesItemLayoutParams.topMargin = DeviceUtils.dip2px(1);
        possesItemLayoutParams.leftMargin = DeviceUtils.dip2px(1.5f);
        possesItemLayoutParams.rightMargin = DeviceUtils.dip2px(1.5f);
        LinearLayout.LayoutParams itemTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(26));

        TextView giveText = new TextView(context);
        applyDefaultTextStyle(giveText);
        giveText.setText("送给");
        flowLayout.addView(giveText, itemTextLayoutParams);

        TextView userText = new TextView(context);
        applyDefaultTextStyle(userText);
        userText.setText(" " + giftInfo.getAccepter().getNickname() + " ");
        userText.setTag(buildPlayerFromSpan(giftInfo.getAccepter()));
        userText.setOnClickListener(userNameClickListener);
        flowLayout.addView(userText, itemTextLayoutParams);

        TextView giftText = new TextView(context);
        applyDefaultTextStyle(giftText);
        giftText.setText(" " + giftInfo.getGiftName());
        flowLayout.addView(giftText, itemTextLayoutParams);//礼物名称

        ImageView imageView = new ImageView(context);
        flowLayout.addView(imageView, possesItemLayoutParams);
        com.bumptech.glide.Glide.with(this.context)
                .load(ImageUrlUtils.getImageUrl(giftInfo.getGifUrl()))
                .placeholder(R.drawable.ktv_gift_default)
                .into(imageView);

        // Counts of 50 or more show the batch size and the combo separately; smaller counts
        // multiply the two. gifCnt 50 with combo 3 gives x50 连送x3, and gifCnt 5 with combo 3 gives
        // x15. A combo below 1 shows only x followed by gifCnt.
        final int combo_cnt = giftInfo.getCombo_cnt();
        final int gifCnt = giftInfo.getGifCnt();
        String giftCountText;
        if (gifCnt >= 50) {
            //x50 连送xN
            if (combo_cnt >= 1) {
                giftCountText = "x" + gifCnt + " 连送x" + combo_cnt;
            } else {
                giftCountText = "x" + gifCnt;
            }
        } else {
            //x5
            if (combo_cnt >= 1) {
                giftCountText = "x" + (gifCnt * combo_cnt);
            } else {
                giftCountText = "x" + gifCnt;
            }
        }
        TextView giftCount = new TextView(context);
        applyDefaultTextStyle(giftCount);
        giftCount.setText(giftCountText);
        flowLayout.addView(giftCount, itemTextLayoutParams);

        List<GiftBoxItem> boxItems = giftInfo.getGiftBoxItemList();
        // Each box item is listed as name, image and count. Every count except the last ends with
        // a full-width comma, so two items read name x2， then name x1.
        if (boxItems != null && boxItems.size() > 0) {
            TextView giftBoxText = new TextView(context);
            applyDefaultTextStyle(giftBoxText);
            giftBoxText.setText("，开出 ");
            flowLayout.addView(giftBoxText, itemTextLayoutParams);
            final int itemsSize = boxItems.size();
            for (int i = 0; i < itemsSize; i++) {
                GiftBoxItem item = boxItems.get(i);
                TextView boxGiftText = new TextView(context);
                applyDefaultTextStyle(boxGiftText);
                boxGiftText.setText(item.giftname);
                flowLayout.addView(boxGiftText, itemTextLayoutParams);

                ImageView boxGiftImageView = new ImageView(context);
                flowLayout.addView(boxGiftImageView, possesItemLayoutParams);
                com.bumptech.glide.Glide.with(context)
                        .load(ImageUrlUtils.getImageUrl(item.gifturl))
                        .placeholder(R.drawable.ktv_gift_default)
                        .into(boxGiftImageView);

                TextView giftBoxCount = new TextView(context);
                applyDefaultTextStyle(giftBoxCount);
                //x2，
                String tailCount;
                if (i == itemsSize - 1) {
                    tailCount = " x" + item.giftnums;
                } else {
                    tailCount = " x" + item.giftnums + "，";
                }
                giftBoxCount.setText(tailCount);
                flowLayout.addView(giftBoxCount, itemTextLayoutParams);
            }
        }
        // Mic time is appended only when getTotal_time is positive; a value of 20 adds , 麦时+20s.
        if (giftInfo.getTotal_time() > 0) {
            TextView giveText2 = new TextView(context);
            applyDefaultTextStyle(giveText2);
            String text = ", 麦时+" + giftInfo.getTotal_time() + "s";
            giveText2.setText(text);
            flowLayout.addView(giveText2, itemTextLayoutParams);
        }
    }

    /**
     * The popup is built once, with a -4 dp offset and a copy-only menu. Its listener is replaced
     * on every call so it copies the tag of the view just pressed. That tag must be a String,
     * which chat bubbles provide by storing their raw content.
     */
    public void showCopyPopup(final View v) {
        if (copyPopup == null) {
            copyPopup = new CommentPopupWindow(context);
            copyPopup.setYOffset(CommonUtils.dpToPx(context, -4));
            copyPopup.showCopyOnlyMenu();
        }

        copyPopup.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                // copies the text stored on the long-pressed view
                ClipboardManager mClipboardManager = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the text ClipboardManager from CLIPBOARD_SERVICE; the cast throws if the
                // tag is not a String.
                mClipboardManager.setText((String) v.getTag());
                ToastUtils.show(context, "已复制");
            }
        });
        copyPopup.showPopupCentered(v);
    }

    /**
     * Only dismisses the popup; the instance is kept for reuse.
     */
    public void dismissCopyPopup() {
        if (copyPopup != null && copyPopup.isShowing()) {
            copyPopup.dismiss();
        }
    }

    /**
     * Turns a chat message into the PlayerBase stored on tags for profile events. The rank level
     * id is copied only when the message implements IWealthLevel.
     */
    private PlayerBase buildPlayerFromMsg(BaseChatMsg msg) {
        PlayerBase base = new PlayerBase();
        base.setNickname(msg.getNickname());
        base.setHeadImg(msg.getHeadImg());
        base.setPlayerId(msg.getPlayerId());
        if (msg instanceof IWealthLevel) {
            base.setWeekRankLevelId(((IWealthLevel) msg).getRankRewardLevelId());
        }
        return base;
    }

    /**
     * isFrom picks either the sender's or the receiver's name, avatar and id from the same repost
     * message.
     */
    private PlayerBase buildPlayerFromRepost(BaseSocketRepostMsg msg, boolean isFrom) {
        PlayerBase base = new PlayerBase();
        if (isFrom) {
            base.setNickname(msg.from_user_name);
            base.setHeadImg(msg.from_user_avatar);
            base.setPlayerId(msg.from_user_id);
        } else {
            base.setNickname(msg.to_user_name);
            base.setHeadImg(msg.to_user_avatar);
            base.setPlayerId(msg.to_user_id);
        }
        return base;
    }

    /**
     * Used for red-packet senders and gift receivers; copies the click name, avatar and id.
     */
    private PlayerBase buildPlayerFromSpan(IUserClickSpan iUserClickSpan) {
        PlayerBase base = new PlayerBase();
        base.setNickname(iUserClickSpan.getClickUserName());
        base.setHeadImg(iUserClickSpan.getClickUserAvatar());
        base.setPlayerId(iUserClickSpan.getClickUserId());
        return base;
    }

    private PlayerBase buildPlayerFromRoomInfo(ModifyRoomInfoMsg msg) {
        PlayerBase base = new PlayerBase();
        base.setNickname(msg.nick_name);
        base.setPlayerId(msg.room_owner_id);
        base.setHeadImg(msg.img_url);
        return base;
    }

    private PlayerBase buildPlayerFromScore(DougeScore.ScoreInfo scoreInfo) {
        PlayerBase base = new PlayerBase();
        base.setNickname(scoreInfo.getNick_name());
        base.setPlayerId(scoreInfo.getUser_id());
        base.setHeadImg(scoreInfo.getHead_img());
        return base;
    }

    /**
     * Shared text style for gift sentences: a fixed red colour, vertical centring and 13 dp size.
     * applyTextStyle does the same with a colour chosen by the caller.
     */
    private void applyDefaultTextStyle(TextView textView) {
        textView.setTextColor(Color.parseColor("#FB5050"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    private void applyTextStyle(TextView textView, String color) {
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    /**
     * Returns delegate.getYearTypeByRole for the user, or 0 when no delegate is set.
     */
    private int findPositionByUserId(long userId){
        if(delegate == null){
            return 0;
        }

        return delegate.getYearTypeByRole(userId);
    }

    /**
     * Drops every item before index, keeping the item at index and everything after it, then
     * refreshes the whole list. With five items and index 3, items 0 to 2 are removed, and the old
     * items 3 and 4 become 0 and 1. An empty list, or an index outside 0 to size - 1, does
     * nothing.
     */
    @Override
    public void removeItem(int index) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        if (items.size() <= 0) {
            return;
        }

        if (index < 0) {
            return;
        }

        if (index > items.size() - 1) {
            return;
        }

        // Removal runs from index - 1 down to 0, so removing an item never shifts a position that
        // is still to be removed.
        for (int i = index - 1; i >= 0; i--) {
            items.remove(i);
        }

        notifyDataSetChanged();
    }

    /**
     * Attached to the score row avatars; posts event 850 with the tagged player when a delegate is
     * set. Each listener wraps its DataCollector tracking in a catch, so a tracking failure never
     * stops the action.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            if (delegate != null) {
                Object playerBase = v.getTag();
                if (playerBase == null) {
                    return;
                }
                delegate.postEventWithArgs(850, new Object[]{playerBase});
            }
        }
    };

    /**
     * Reads the player from the ktv_live_head_image key. A tap logs the card statistic and posts
     * 850, the same event used for name and score-avatar taps. A long press posts 869.
     */
    private GestureImageView.OnGestureListener avatarGestureListener = new GestureImageView.OnGestureListener() {
        @Override
        public void onTap(View view) {
            Object playerBase = view.getTag(R.id.ktv_live_head_image);
            if (playerBase == null) {
                return;
            }
            if (delegate != null) {
                UmsAgent.trackEventWithValue(context, "ktv_kroom_personal_card_show", String.valueOf(2));
                delegate.postEventWithArgs(850, new Object[]{playerBase});
            }
        }

        @Override
        public void onLongPress(View view) {
            Object playerBase = view.getTag(R.id.ktv_live_head_image);
            if (playerBase == null) {
                return;
            }
            if (delegate != null) {
                delegate.postEventWithArgs(869, new Object[]{playerBase});
            }
        }
    };

    /**
     * Opens LiveGiftRankFragment with room, anchor and anchor-flag values read from the delegate,
     * so the delegate must already be set.
     */
    private View.OnClickListener giftRankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            Bundle bundle = new Bundle();
            bundle.putLong("ROOM_ID", delegate.getUserId());
            bundle.putLong("ANCHOR_ID", delegate.getAnchorId());
            bundle.putBoolean("IS_ROOM_ANCHOR", delegate.isRoomAnchor());
            FragmentLauncher.startFragment(LiveGiftRankFragment.class, bundle);
        }
    };
    /**
     * The statistic reports 1 for packet type 0 and 2 for any other type. It uses
     * LoopLiveRoomFragment.roomId rather than this adapter's roomId. Event 881 carries the
     * message.
     */
    private View.OnClickListener redPacketClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            if (delegate != null) {
                Object msg = v.getTag();
                if (msg == null) {
                    return;
                }
                RedPacketMessage redPacketMessage = (RedPacketMessage) v.getTag();
                UmsAgent.trackEventWithFourParams(context, "ktv_kroom_grab_redpacket_click", "1", redPacketMessage.redpack.type == 0 ? "1" : "2", "", "", String.valueOf(LoopLiveRoomFragment.roomId));
                delegate.postEventWithArgs(881, new Object[]{msg});
            }
        }

    };
    /**
     * Posts event 885 with the receiving user's PlayerBase and the value 1, and reports this
     * adapter's roomId.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            if (delegate != null) {
                Object msg = v.getTag();
                if (msg == null) {
                    return;
                }
                if (delegate != null) {
                    UmsAgent.trackEventWithFourParams(context, "ktv_kroom_follow_message_follow_click", "1", "", "", "", String.valueOf(roomId));
                    delegate.postEventWithArgs(885, new Object[]{msg, 1});
                }
            }
        }
    };


    /**
     * Posts event 913 with the notice message, whether the tap came from the icon or the text.
     */
    private View.OnClickListener noticeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            if (delegate != null) {
                Object msg = v.getTag();
                if (msg == null) {
                    return;
                }
                delegate.postEventWithArgs(913, new Object[]{msg});
            }
        }

    };

    /**
     * Shared by every clickable name; posts event 850 with whatever PlayerBase the view carries.
     */
    private View.OnClickListener userNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            if (delegate != null) {
                Object msg = v.getTag();
                if (msg == null) {
                    return;
                }

                if (delegate != null) {
                    delegate.postEventWithArgs(850, new Object[]{msg});
                }
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            if (delegate != null) {
                Object msg = v.getTag();
                if (msg == null) {
                    return;
                }
                UmsAgent.trackEventWithValue(context, "ktv_kroom_follow_message_share_click", "1");
                delegate.postEventWithArgs(840, new Object[]{-1});
            }
        }
    };

    /**
     * Returns false after showing the popup, so the framework is not told the long click was
     * consumed.
     */
    private View.OnLongClickListener copyLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            try {
                DataCollector.getInstance().trackLongClick(v);
            } catch (Throwable e) {
            }
            showCopyPopup(v);
            return false;
        }
    };

    /**
     * Acts only when the tag is a DougeInviteMessage. The bind step attaches this listener only
     * for non-owners while the invite is still inviting.
     */
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
            }
            if (v.getTag() instanceof DougeInviteMessage) {
                DougeInviteMessage dougeInviteMessage = (DougeInviteMessage) v.getTag();
                if (delegate != null) {
                    delegate.postEventWithArgs(919, new Object[]{dougeInviteMessage});
                }
            }
        }
    };

}
