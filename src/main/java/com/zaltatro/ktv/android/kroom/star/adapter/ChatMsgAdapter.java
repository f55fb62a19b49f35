/*
 * Turns a list of live-room chat and event messages into RecyclerView rows. The layout of each row
 * comes from the message's numeric type, and bindItem fills it in. Each branch of bindItem reads
 * the fields of one message class, loads avatars and icons with Glide, and stores a PlayerBase or
 * the message itself as a view tag. The listener fields later read those tags and forward them to
 * the StarChatDelegate as numbered messages. Gift and lottery rows are rebuilt at bind time by
 * adding TextViews and ImageViews to a container that is emptied first. URL clicks open either a
 * KRoomWebViewDialog held by the adapter or a web page through ActivityJumper.
 */
package com.zaltatro.ktv.android.kroom.star.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.NumberTypefaceProvider;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomLotteryDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteUser;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveGiftInfo;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatRoomFragment;
import com.zaltatro.ktv.android.kroom.star.delegate.StarChatDelegate;
import com.zaltatro.ktv.android.kroom.view.ChatUserInfoView;
import com.zaltatro.ktv.android.kroom.view.GestureImageView;
import com.zaltatro.ktv.android.kroom.view.popup.BubbleMenuPopup;
import com.zaltatro.ktv.android.live.activity.LiveGiftRankFragment;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.GiftBoxItem;
import com.zaltatro.ktv.android.live.enitity.IUserClickSpan;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultMessageItem;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultSocketMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.enitity.RedPacketOpenedMessage;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.playopus.view.CutHorizontalLinearLayout;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One adapter instance serves the whole chat list, so its lazily built helpers (avatar provider,
 * comparator, bubble menu, web dialog) are shared by every row it binds.
 */
public class ChatMsgAdapter extends BaseRecyclerAdapter<BaseChatMsg> {

	/**
	 * Set by setRoomId; its only use is as a value in the follow-click analytics event.
	 */
	private long roomId;
	/**
	 * Copy, report and @ bubble menu; created on the first long press and reused after that.
	 */
	private BubbleMenuPopup menuDialog;
	/**
	 * Receives user actions as sendMessage codes and supplies room data; it is null until
	 * setDelegate is called.
	 */
	private StarChatDelegate delegate;
	/**
	 * Held weakly so the adapter does not keep the fragment alive; once it has been cleared,
	 * openUrl falls back to opening the page through ActivityJumper.
	 */
	private WeakReference<DelegateFragment> fragmentRef;
	/**
	 * Orders lottery result pieces by index; built on first use in addLotteryResultViews.
	 */
	private Comparator<LotteryDrawResultMessageItem> itemComparator;
	
	/**
	 * Dialog showing the last URL opened with a positive ratio; each new dialog-path openUrl call
	 * replaces it.
	 */
	private KRoomWebViewDialog webViewDialog;

	/**
	 * The base adapter takes its context from getActivity at construction time, and that context
	 * is used for every view, image load and toast created later.
	 */
	public ChatMsgAdapter(DelegateFragment delegateFragment) {
		super(delegateFragment.getActivity());
		fragmentRef = new WeakReference<DelegateFragment>(delegateFragment);
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	/**
	 * The listeners read this field at click time, so a delegate set after the adapter is built
	 * still reaches them. The cut-song branch of bindItem and rankClickListener call it without a
	 * null check, so it must be set before those rows are bound or tapped.
	 */
	public void setDelegate(StarChatDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * The message's own type number is the view type. It decides both the layout chosen in
	 * getViewLayoutIdByViewType and the branch taken in bindItem, because both switch on the same
	 * value.
	 */
	@Override
	public int getItemViewType(int position) {
		BaseChatMsg chatMsg = (BaseChatMsg) getItem(position);
		return chatMsg.getType();
	}

	/**
	 * Returns false so the base adapter's load-more option stays off for the chat list.
	 */
	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	/**
	 * Fills a recycled holder according to its view type. Views are reused between messages of the
	 * same type, so several branches write empty text or null listeners where a message lacks a
	 * value. Branches that guard with instanceof leave the row untouched when the item is of a
	 * different class.
	 */
	@Override
	public void bindItem(ViewHolder holder, BaseChatMsg item) {
		switch (holder.getItemViewType()) {
			// Types 304 and 305 share one layout and one binding. The base content is shown with
			// LinkMovementMethod so clickable spans in it respond to taps, and the sender's
			// PlayerBase is stored as the plain tag.
			case 304:
			case 305:
				TextView singMsgTv = (TextView) holder.getView(R.id.ktv_live_room_chat_list_txt_info);
				singMsgTv.setText(item.getBaseContent());
				singMsgTv.setTag(toPlayerBase(item));
				singMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
			break;
			case 291: //普通的聊天消息
				final ChatMsg normalChatMsg = (ChatMsg) item;
				// The provider is created once and shared with the gift, red packet and invite
				// branches, which run the same null check. It makes FIT_CENTER GestureImageViews
				// for KRoomRankAvatarView.
				if(avatarViewProvider == null) {
					avatarViewProvider = new KRoomRankAvatarView.ViewProvider() {
						
						public GestureImageView createGestureImageView(){
							GestureImageView avatar = new GestureImageView(context);
							avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
							return avatar;
						}
						
						@Override
						public ImageView createView() {
							return createGestureImageView();
						}
					};
				}
				// setViewProvider comes before attachAvatarView. The avatar returned is cast to
				// GestureImageView because the provider above only creates that class.
				KRoomRankAvatarView rankView = (KRoomRankAvatarView) holder.getView(R.id.ktv_live_room_chat_list_img_head);
				rankView.setViewProvider(avatarViewProvider);
				rankView.attachAvatarView();
				rankView.setAvatarEffectUrl(normalChatMsg.getF_wrank_lvid());
				GestureImageView head_image = (GestureImageView) rankView.getAvatarView();
				
				// Circle-cropped avatar, with the default user picture shown as the placeholder
				// while the image loads.
				com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getImageUrl(normalChatMsg.getHeadImg())).placeholder(R.drawable.kg_quick_login_default_user_avatar)
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)}).into(head_image);
				// The avatar tag is stored under the ktv_live_head_image key, which is the key
				// avatarGestureListener reads, so it does not collide with a plain tag on the same
				// view.
				head_image.setTag(R.id.ktv_live_head_image, toPlayerBase(normalChatMsg));				
				head_image.setOnClickListener(avatarGestureListener);
				
				TextView normalMsgTv = (TextView) holder.getView(R.id.ktv_live_room_chat_list_txt_content);
				ChatUserInfoView user_info = (ChatUserInfoView) holder.getView(R.id.ktv_live_room_chat_list_user_info_view);
				normalMsgTv.setText(ShareDescFormatter.format(context, normalChatMsg.getContent()));
				// The whole ChatMsg is the tag because the bubble menu callbacks cast it back to
				// ChatMsg to copy, report or @ the sender.
				normalMsgTv.setTag(normalChatMsg);
				normalMsgTv.setLongClickable(true);
				normalMsgTv.setOnLongClickListener(longClickListener);
				// Hello-type messages get their own background and a brown text colour. The else
				// branch restores the normal background and black text so a recycled row does not
				// keep the hello look.
				if (normalChatMsg.isHelloType()) {
					normalMsgTv.setBackgroundResource(R.drawable.ktv_kroom_chat_hello_shaper);
					normalMsgTv.setTextColor(Color.parseColor("#593400"));
				} else {
					normalMsgTv.setBackgroundResource(R.drawable.ktv_kroom_chat_list_shaper);
					normalMsgTv.setTextColor(Color.BLACK);
				}
				
				// The nickname goes through ShareDescFormatter, as the content above does, before
				// it is shown.
				user_info.setUsername(ShareDescFormatter.format(context, normalChatMsg.getNickname()));
				user_info.setUserId(normalChatMsg.getPlayerId());
				user_info.setUserType(normalChatMsg.getYearType());//年表Type
				user_info.setWealthLevelInfo(normalChatMsg);
				user_info.setWeekRankLevelInfo(normalChatMsg);
				user_info.setGender(normalChatMsg.getVipType());			//vipType --> gender
				user_info.setDougeLevelInfo(normalChatMsg);
			break;
			case 293: //进入房间消息
				// Enter-room rows cast to ChatMsg without an instanceof check, so every item of
				// type 293 has to be a ChatMsg.
				UserLevelInfoView sender = (UserLevelInfoView) holder.getView(R.id.ktv_user_level_info_view);
				TextView enterRoomTv = (TextView) holder.getView(R.id.ktv_live_room_chat_list_txt_info);
				enterRoomTv.setText(item.getBaseContent());
				enterRoomTv.setMovementMethod(LinkMovementMethod.getInstance());
				sender.setWealthLevelInfo(((ChatMsg) item).getRich_level());
				sender.setWeekRankLevelInfo(((ChatMsg) item).getRankRewardLevelId());
				sender.setDougeLevelInfo(((ChatMsg) item).getDougeLevel());
				sender.setUserId(((ChatMsg) item).getPlayerId());
			break;
			case 294: //点赞送麦
				if (item instanceof LikeSongRet) {
					LikeSongRet likeSongRet = (LikeSongRet) item;
					UserLevelInfoView likeLevelInfo = (UserLevelInfoView) holder.getView(R.id.ktv_sender_info);
					
					likeLevelInfo.setWealthLevelInfo(likeSongRet.from_user_wealth_id);
					likeLevelInfo.setWeekRankLevelInfo(likeSongRet.f_wrank_lvid);
					likeLevelInfo.setDougeLevelInfo(likeSongRet.douge_level);
					
					likeLevelInfo.setUserId(likeSongRet.from_uid);
					TextView likeUserName = (TextView) holder.getView(com.zaltatro.common.R.id.ktv_user_name);
					likeUserName.setText(likeSongRet.from_nickname);
					likeUserName.setTag(likeSongRet.getPlayerBase());
					likeUserName.setOnClickListener(userClickListener);
					
					TextView timeTv = (TextView) holder.getView(R.id.ktv_add_time);
					// An add_time of zero or below clears the text so a recycled row does not show
					// an older suffix. For an add_time of 15 the suffix reads "，麦时+15s".
					if (likeSongRet.add_time > 0) {
						timeTv.setText("，麦时+" + likeSongRet.add_time
								+ "s");
					} else {
						timeTv.setText("");
					}
				}
			break;
			case 297: //送礼物消息
				if (item instanceof LiveGiftInfo) {
					final LiveGiftInfo liveGiftInfo = (LiveGiftInfo) item;
					if(avatarViewProvider == null) {
						avatarViewProvider = new KRoomRankAvatarView.ViewProvider() {
							
							public GestureImageView createGestureImageView(){
								GestureImageView avatar = new GestureImageView(context);
								avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
								return avatar;
							}
							
							@Override
							public ImageView createView() {
								return createGestureImageView();
							}
						};
					}
					KRoomRankAvatarView liverankView = (KRoomRankAvatarView) holder.getView(R.id.ktv_live_room_chat_list_img_head);
					liverankView.setViewProvider(avatarViewProvider);
					liverankView.attachAvatarView();
					liverankView.setAvatarEffectUrl(liveGiftInfo.getRankRewardLevelId());
					GestureImageView liveheadImage = (GestureImageView) liverankView.getAvatarView();
					
					// Gift rows take the avatar, tags and level info from the sender; the receiver
					// appears only inside the flow layout text built by addGiftInfoViews.
					com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getImageUrl(liveGiftInfo.getSender().getImgUrl())).placeholder(R.drawable.kg_quick_login_default_user_avatar)
					.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)}).into(liveheadImage);
					liveheadImage.setTag(R.id.ktv_live_head_image, liveGiftInfo.getSender().getPlayerBase());	
					liveheadImage.setOnClickListener(avatarGestureListener);
					ChatUserInfoView live_userinfo =  (ChatUserInfoView) holder.getView(R.id.ktv_live_room_chat_list_user_info_view);
					live_userinfo.setUsername(ShareDescFormatter.format(context, liveGiftInfo.getSender().getNickname()));
					live_userinfo.setUserId(liveGiftInfo.getSender().getUserId());
					live_userinfo.setUserType(liveGiftInfo.getSender().getUser_type());
					live_userinfo.setWealthLevelInfo(liveGiftInfo.getSender().getRich_level());
					live_userinfo.setWeekRankLevelInfo(liveGiftInfo.getSender().getF_wrank_lvid());
					live_userinfo.setGender(liveGiftInfo.getSender().getGender());
					live_userinfo.setDougeLevelInfo(liveGiftInfo.getSender().getDouge_level());
					
					FlowLayout flowlayout = (FlowLayout) holder.getView(R.id.ktv_gift_info_flowlayout);					
					// Gift details wrap across at most six lines of the flow layout.
					flowlayout.setMaxLine(6);
					addGiftInfoViews(liveGiftInfo, flowlayout);
					// The gift row is clickable only when the message type is 1032, the message
					// says it is clickable, its click URL is not empty, and the static
					// RoomLotteryDelegate.running flag is true. The flag is read once at bind
					// time, not when the row is tapped.
					boolean isClickable = (liveGiftInfo.getMsgType() == 1032 && liveGiftInfo.isClickable() && !TextUtils.isEmpty(liveGiftInfo.getClick_url())) 
	                         && RoomLotteryDelegate.running;

					// Passing null in the other case removes a listener left over from a previous
					// message in this recycled row. A tap first reports to DataCollector and
					// swallows any error, then logs the event and opens the URL with the message's
					// ratio.
					flowlayout.setOnClickListener(isClickable ? new View.OnClickListener() {
						public void handleClick(View v) {
							UmsAgent.trackEventWithValue(context, "ktv_kroom_lottery_gift_message_click", "1");
							openUrl(liveGiftInfo.getClick_url(),liveGiftInfo.getRatio());
						}
						@Override
						public void onClick(View view) {
							try {
								DataCollector.getInstance().trackClick(view);
							} catch (Throwable e) {
							}
							handleClick(view);
						}
					} : null);
				}
				break;
			case 295:
				// Rank rows open the gift rank page through rankClickListener. No tag is set
				// because that listener reads all its data from the delegate.
				TextView upTv = (TextView) holder.getView(R.id.ktv_live_room_chat_list_txt_info);
				upTv.setText(item.getBaseContent());
				upTv.setOnClickListener(rankClickListener);
			break;
			case 296: //禁言
				TextView forbidTv = (TextView) holder.getView(R.id.ktv_live_room_chat_list_txt_info);
				forbidTv.setText(item.getBaseContent());
			break;
			case 307: //切歌消息
				TextView cutTv = (TextView) holder.getView(R.id.ktv_live_room_chat_list_txt_info);
				TextView nickNameTv = (TextView) holder.getView(R.id.ktv_live_room_chat_list_txt_name);
				// The leading space separates the content from the nickname, which is shown in its
				// own TextView.
				cutTv.setText(" " + item.getBaseContent());
				PlayerBase player = toPlayerBase(item);
				nickNameTv.setTag(player);
				// The nickname is wrapped in a span from delegate.createPlayerView that covers its
				// full length, from 0 to len. The span is exclusive at both ends, so text inserted
				// at either edge would not extend it. LinkMovementMethod makes the span react to
				// taps.
				int len = item.getNickname().length();
				SpannableString text = new SpannableString(item.getNickname());
				Object span = delegate.createPlayerView(player); 
				text.setSpan(span, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				nickNameTv.setText(text);
				nickNameTv.setMovementMethod(LinkMovementMethod.getInstance());
			break;
			case 308: //红包消息
				if (item instanceof RedPacketMessage) {
					final RedPacketMessage redPacketMessage = (RedPacketMessage) item;
					KRoomRankAvatarView redPacketRankView = (KRoomRankAvatarView) holder.getView(R.id.ktv_live_room_chat_list_img_head);
					ChatUserInfoView redPacketeUserInfo = (ChatUserInfoView) holder.getView(R.id.ktv_live_room_chat_list_user_info_view);
					TextView redPacketMessageTv = (TextView) holder.getView(R.id.ktv_red_packet_message);
					TextView redPacketStatus = (TextView) holder.getView(R.id.ktv_red_packet_status);
					ImageView redPacketIcon = (ImageView) holder.getView(R.id.ktv_red_packet_icon);
					View redPacketLayout = holder.getView(R.id.ktv_live_room_chat_list_red_packet_view);
					// Redpack type 1 selects the top icon; every other value uses the normal red
					// packet icon.
					if (redPacketMessage.redpack.type == 1) {
						redPacketIcon.setImageResource(R.drawable.ktv_kroom_red_packet_top_icon);
					} else {
						redPacketIcon.setImageResource(R.drawable.ktv_kroom_red_packet_icon);
					}
					
					if(avatarViewProvider == null) {
						avatarViewProvider = new KRoomRankAvatarView.ViewProvider() {
							
							public GestureImageView createGestureImageView(){
								GestureImageView avatar = new GestureImageView(context);
								avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
								return avatar;
							}
							
							@Override
							public ImageView createView() {
								return createGestureImageView();
							}
						};
					}
					
					redPacketRankView.setViewProvider(avatarViewProvider);
					redPacketRankView.attachAvatarView();
					redPacketRankView.setAvatarEffectUrl(redPacketMessage.getRankRewardLevelId());
					GestureImageView redAvatar = (GestureImageView) redPacketRankView.getAvatarView();
					
					// Red packet avatars load the thumbnail URL, while the chat and gift rows load
					// the full image URL.
					com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getThumbUrl(redPacketMessage.sender.img_url)).placeholder(R.drawable.kg_quick_login_default_user_avatar)
					.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)}).into(redAvatar);
					
					redAvatar.setOnClickListener(avatarGestureListener);
					// The cast to IUserClickSpan selects that toPlayerBase overload, so the keyed
					// avatar tag is built from the click-user getters.
					redAvatar.setTag(R.id.ktv_live_head_image, toPlayerBase((IUserClickSpan) redPacketMessage));
					// The whole layout carries the message as its tag, which
					// redPacketClickListener casts back to RedPacketMessage.
					redPacketLayout.setTag(redPacketMessage);
					redPacketLayout.setOnClickListener(redPacketClickListener);

					redPacketeUserInfo.setUsername(ShareDescFormatter.format(context, redPacketMessage.sender.nick_name));
					redPacketeUserInfo.setUserId(redPacketMessage.getPlayerId());
					redPacketeUserInfo.setUserType(redPacketMessage.getYearType());//年表Type
					redPacketeUserInfo.setWealthLevelInfo(redPacketMessage);
					redPacketeUserInfo.setWeekRankLevelInfo(redPacketMessage);
					redPacketeUserInfo.setGender(redPacketMessage.sender.gender);
					redPacketeUserInfo.setDougeLevelInfo(redPacketMessage);
					redPacketMessageTv.setText(redPacketMessage.redpack.intro);
					// Status 0 uses the active background. Statuses 1, 2 and 3 share the invalid
					// background and differ only in their label.
					switch (redPacketMessage.redpack.status) {
					case 0: //进行中（可以领取）
						redPacketLayout.setBackgroundResource(R.drawable.ktv_live_room_list_chat_red_packet_item_bg);
						redPacketStatus.setText("抢红包");
						break;

					case 1: //红包已抢光
						redPacketLayout.setBackgroundResource(R.drawable.ktv_live_room_list_chat_red_packet_item_invalid_bg);
						redPacketStatus.setText("红包已抢光");
						break;
					case 2: //红包已领取
						redPacketLayout.setBackgroundResource(R.drawable.ktv_live_room_list_chat_red_packet_item_invalid_bg);
						redPacketStatus.setText("红包已领取");
						break;
					case 3: //已过期
						redPacketLayout.setBackgroundResource(R.drawable.ktv_live_room_list_chat_red_packet_item_invalid_bg);
						redPacketStatus.setText("红包已过期");
						break;
					}
				}
				break;
			case 309: { //红包领取
				if (item instanceof RedPacketOpenedMessage) {
					RedPacketOpenedMessage openedMessage = (RedPacketOpenedMessage) item;
					TextView opendMessageTv = (TextView) holder.getView(R.id.ktv_red_packet_opened_info);
					UserLevelInfoView userInfo = (UserLevelInfoView) holder.getView(R.id.ktv_user_level_info_view);
					// This row's level view gets only the week-rank level.
					userInfo.setWeekRankLevelInfo(openedMessage.getRankRewardLevelId());
					String grabUserName = openedMessage.grab_user.nick_name;
					String sendUserName = openedMessage.owner_user.nick_name;
					// Builds the sentence by comparing two user ids with the current player. A
					// grabber who is the current player with owner A gives "你领取了 A 的". Grabber B
					// with the current player as owner gives "B 领取了你的". When both are the current
					// player the result is "你领取了你自己发的". Spaces are added only around other users'
					// names, not around "你".
					String message = "";
					if (openedMessage.grab_user.user_id == GlobalUser.getPlayerId()) {
						message += "你";
					} else {
						message += grabUserName + " ";
					}
					message += "领取了";
					if (openedMessage.owner_user.user_id == GlobalUser.getPlayerId()) {
						if (openedMessage.grab_user.user_id == GlobalUser.getPlayerId()) {
							message += "你自己发";
						} else {
							message += "你";
						}
					} else {
						message += " " + sendUserName + " ";
					}
					message += "的";
					opendMessageTv.setText(message);
				}
				break;
			}
			case 310: { //粉丝求关注
				if (item instanceof BaseSocketRepostMsg) {
					BaseSocketRepostMsg focusMsg = (BaseSocketRepostMsg) item;
					TextView from_user_tv = (TextView) holder.getView(R.id.ktv_from_user);
					TextView to_user_tv = (TextView) holder.getView(R.id.ktv_to_user);
					TextView focus_tv = (TextView) holder.getView(R.id.ktv_focus);
					
					UserLevelInfoView userInfo = (UserLevelInfoView) holder.getView(R.id.ktv_user_level_info_view);
					userInfo.setWealthLevelInfo(focusMsg.from_user_wealth_id);
					userInfo.setWeekRankLevelInfo(focusMsg.f_wrank_lvid);
					userInfo.setDougeLevelInfo(focusMsg.douge_level);
					userInfo.setUserId(focusMsg.from_user_id);
					
					from_user_tv.setText(focusMsg.from_user_name);
					// The sender and receiver names each carry their own PlayerBase, built by the
					// from/to overload, so tapping either name opens that user through
					// userClickListener.
					from_user_tv.setTag(toPlayerBase(focusMsg, true));
					from_user_tv.setOnClickListener(userClickListener);
					to_user_tv.setText(focusMsg.to_user_name);
					to_user_tv.setTag(toPlayerBase(focusMsg, false));
					to_user_tv.setOnClickListener(userClickListener);
					// The follow button carries the receiver's PlayerBase, so following targets
					// the to-user.
					focus_tv.setTag(toPlayerBase(focusMsg, false));
					focus_tv.setOnClickListener(followClickListener);
					// The follow button is hidden when the current player is either the sender or
					// the receiver of the request.
					if (focusMsg.from_user_id == GlobalUser.getPlayerId()  || focusMsg.to_user_id == GlobalUser.getPlayerId()) {
						focus_tv.setVisibility(View.GONE);
					} else {
						focus_tv.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			case 311: { //分享消息
				if (item instanceof BaseSocketRepostMsg) {
					BaseSocketRepostMsg focusMsg = (BaseSocketRepostMsg) item;
					TextView from_user_tv = (TextView) holder.getView(R.id.ktv_from_user);
					TextView share_tv = (TextView) holder.getView(R.id.ktv_share);
					
					UserLevelInfoView userInfo = (UserLevelInfoView) holder.getView(R.id.ktv_user_level_info_view);
					userInfo.setWealthLevelInfo(focusMsg.from_user_wealth_id);
					userInfo.setWeekRankLevelInfo(focusMsg.f_wrank_lvid);
					userInfo.setDougeLevelInfo(focusMsg.douge_level);
					userInfo.setUserId(focusMsg.from_user_id);
					
					from_user_tv.setText(focusMsg.from_user_name);
					from_user_tv.setTag(toPlayerBase(focusMsg, true));
					from_user_tv.setOnClickListener(userClickListener);
					// shareClickListener only checks this tag for null; the message it sends does
					// not include it.
					share_tv.setTag(item);
					share_tv.setOnClickListener(shareClickListener);
				}
				break;
			}
			case 323: //逗歌结果
				if(item instanceof DougeScore){
					DougeScore score = (DougeScore)item;
					ImageView user_img_left = (ImageView) holder.getView(R.id.ktv_user_img_left);
					TextView nickname_left = (TextView)holder.getView(R.id.ktv_nickname_left);
					TextView songname_left = (TextView)holder.getView(R.id.ktv_songname_left);
					ImageView win_image_left = (ImageView)holder.getView(R.id.ktv_record_win_image_left);
					TextView score_left = (TextView)holder.getView(R.id.ktv_score_left);

					ImageView user_img_right = (ImageView) holder.getView(R.id.ktv_user_img_right);
					TextView nickname_right = (TextView)holder.getView(R.id.ktv_nickname_right);
					TextView songname_right = (TextView)holder.getView(R.id.ktv_songname_right);
					ImageView win_image_right = (ImageView)holder.getView(R.id.ktv_record_win_image_right);
					TextView score_right = (TextView)holder.getView(R.id.ktv_score_right);
					// Both sides are filled only when the list has exactly two entries and neither
					// is null. The first entry goes on the left and the second on the right.
					if(score != null && !CollectionUtils.isEmpty(score.getScore_info()) && score.getScore_info().size() == 2){
						DougeScore.ScoreInfo info_0 = (DougeScore.ScoreInfo) score.getScore_info().get(0);
						DougeScore.ScoreInfo info_1 = (DougeScore.ScoreInfo) score.getScore_info().get(1);
						if(info_0 != null && info_1 != null){
							com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getImageUrl(info_0.getHead_img()))
								.placeholder(R.drawable.ktv_main_rank_image_default).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)}).into(user_img_left);
							
							nickname_left.setText(info_0.getNick_name());
							songname_left.setText(info_0.getSong_name());
							score_left.setText(info_0.getTotal_score()+"");
							com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getImageUrl(info_1.getHead_img()))
							.placeholder(R.drawable.ktv_main_rank_image_default).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)}).into(user_img_right);
							
							
							nickname_right.setText(info_1.getNick_name());
							songname_right.setText(info_1.getSong_name());
							score_right.setText(info_1.getTotal_score()+"");

							// Both scores use the number typeface. The win and tie markers that
							// follow read only the first entry's result_status, and 0 or any
							// positive value other than 1 and 2 hides both markers.
							score_left.setTypeface(NumberTypefaceProvider.getInstance(context).getTypeface());
							score_right.setTypeface(NumberTypefaceProvider.getInstance(context).getTypeface());
							//2平局，1左边胜，小于0右边胜
							if(info_0.getResult_status() == 2){
								win_image_left.setVisibility(View.VISIBLE);
								win_image_right.setVisibility(View.VISIBLE);
								win_image_left.setImageResource(R.drawable.ktv_kroom_kingpk_record_tie_image);
								win_image_right.setImageResource(R.drawable.ktv_kroom_kingpk_record_tie_image);
							}else if(info_0.getResult_status() == 1){
								win_image_left.setVisibility(View.VISIBLE);
								win_image_right.setVisibility(View.GONE);
								win_image_left.setImageResource(R.drawable.ktv_kroom_kingpk_record_win_image);
							}else if(info_0.getResult_status() < 0){
								win_image_left.setVisibility(View.GONE);
								win_image_right.setVisibility(View.VISIBLE);
								win_image_right.setImageResource(R.drawable.ktv_kroom_kingpk_record_win_image);
							}else{
								win_image_left.setVisibility(View.GONE);
								win_image_right.setVisibility(View.GONE);
							}
							
							// The head images carry ScoreInfo-based PlayerBase objects as plain
							// tags, which tagClickListener reads; the chat avatars use the keyed
							// tag instead.
							user_img_left.setTag(toPlayerBase(info_0));
							user_img_right.setTag(toPlayerBase(info_1));
							
							user_img_left.setOnClickListener(tagClickListener);
							user_img_right.setOnClickListener(tagClickListener);
							
						}
					}
				}
				break;
			case 325: //逗歌邀请
				if(item instanceof DougeInviteMessage){
					DougeInviteMessage message = (DougeInviteMessage) item;
					final DougeInviteUser inviteUser = message.inviteUser; 
					DougeInviteInfo invite = message.invite;
					// The invite row is filled only when both the inviting user and the invite
					// info are present.
					if(inviteUser != null && invite != null){
						 if (avatarViewProvider == null) {
				                avatarViewProvider = new KRoomRankAvatarView.ViewProvider() {

				                    public GestureImageView createGestureImageView() {
				                        GestureImageView avatar = new GestureImageView(context);
				                        avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
				                        return avatar;
				                    }

				                    @Override
				                    public ImageView createView() {
				                        return createGestureImageView();
				                    }
				                };
				            }
				            KRoomRankAvatarView rankViewIvite = (KRoomRankAvatarView) holder.getView(R.id.ktv_live_room_chat_list_img_head);
				            rankViewIvite.setViewProvider(avatarViewProvider);
				            rankViewIvite.attachAvatarView();
				            rankViewIvite.setAvatarEffectUrl(inviteUser.getRankRewardLevelId());
				            GestureImageView head_image_Iite = (GestureImageView) rankViewIvite.getAvatarView();
				            int defImgId = R.drawable.kg_quick_login_default_user_avatar;
				            com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getImageUrl(inviteUser.getAvatarUrl())).placeholder(defImgId)
				                 .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new GlideCircleTransform(context)}).into(head_image_Iite);
				            head_image_Iite.setTag(R.id.ktv_live_head_image, inviteUser.getPlayerBase());
				            head_image_Iite.setOnClickListener(avatarGestureListener);
				            ChatUserInfoView user_info_ivite = (ChatUserInfoView) holder.getView(R.id.ktv_live_room_chat_list_user_info_view);
				            user_info_ivite.setUsername(ShareDescFormatter.format(context, inviteUser.nickname));
				            user_info_ivite.setUserId(inviteUser.getUserId());
				            // The user type comes from the delegate's role lookup for this id, or
				            // is 0 when no delegate is set.
				            user_info_ivite.setUserType(getUserType(inviteUser.getUserId()));
				            user_info_ivite.setWealthLevelInfo(inviteUser.getWealthLevelId());
				            user_info_ivite.setWeekRankLevelInfo(inviteUser.getRankRewardLevelId());
				            // The douge level is set only when extra is present.
				            if (null != inviteUser.extra)
				                user_info_ivite.setDougeLevelInfo(inviteUser.extra);
				            user_info_ivite.setGender(inviteUser.gender);
				            Button actionBtn = (Button) holder.getView(R.id.ktv_aciton_btn);
				            actionBtn.setTag(item);
				            // Clearing the listener first means that only the inviting state below
				            // installs one. Matched, cancelled and any other states leave the
				            // button with no click action.
				            actionBtn.setOnClickListener(null);
				            // The inviter is compared with GlobalUser.getUserId(), while the red
				            // packet and follow rows compare against getPlayerId().
				            final boolean isPlayersInvite = inviteUser.getUserId() == GlobalUser.getUserId();
				            // While the invite is open, the inviter sees a disabled waiting label
				            // and everyone else gets an enabled accept button wired to
				            // inviteClickListener. Matched, song-chosen or finished invites show a
				            // disabled matched label, and invalid invites show a disabled
				            // cancelled label.
				            if(invite.isInviting()){
				            	actionBtn.setText(isPlayersInvite ? "等待应战" : "应战");
				            	actionBtn.setEnabled(!isPlayersInvite);
				            	actionBtn.setOnClickListener(isPlayersInvite ? null : inviteClickListener);
				            }else if(invite.isMatchSuccess() || invite.isChooseSongComplete() || invite.isGameOver()){
				            	actionBtn.setText("已匹配");
				            	actionBtn.setEnabled(false);
				            }else if(invite.isInvalid()){
				            	actionBtn.setText("已取消");
				            	actionBtn.setEnabled(false);
				            }
						}
					}
				break;
			// Types 292 and 312 bind the same way as 304 and 305 but use the plain text layout;
			// 312 reaches it through the default case of getViewLayoutIdByViewType.
			case 292:
			case 312:
				final TextView promptMessage = (TextView) holder.getView(R.id.ktv_live_room_chat_list_txt_info);
				promptMessage.setText(item.getBaseContent());
				promptMessage.setTag(toPlayerBase(item));
				promptMessage.setMovementMethod(LinkMovementMethod.getInstance());
				break;
			case 321: //公告
				TextView noticeTextView=(TextView)holder.getView(R.id.ktv_kroom_notice);
				// Six leading spaces indent the first line of the notice text.
				noticeTextView.setText("      "+item.getBaseContent());
				noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
				MaxHeightScrollView scroll = (MaxHeightScrollView)holder.getView(R.id.ktv_kroom_notice_layout);
				scroll.setMaxHeight(CommonUtils.dpToPx(context, 120f));//最大高度120dp
				scroll.setDisallowIntercept(true);
				
				TextView title = (TextView)holder.getView(R.id.ktv_notify_title);
				// A notice whose player id is -1 gets an empty title; for any other id the title
				// text is not touched here.
				if(item.getPlayerId() == -1){
					title.setText("");
				}
				// Both the notice container and its text carry the message as their tag; this
				// adapter attaches no listener to either.
				holder.getView(R.id.ktv_kroom_notice_info).setTag(item);
				noticeTextView.setTag(item);
				break;
		    case 320: //抽奖结果
		        // The lottery line is rebuilt only when the item really is a
		        // LotteryDrawResultSocketMsg.
		        if(item instanceof LotteryDrawResultSocketMsg){
		            CutHorizontalLinearLayout lotteryLayout = (CutHorizontalLinearLayout) holder.getView(R.id.ktv_ktv_lottery_draw_result_root_view);
		            addLotteryResultViews((LotteryDrawResultSocketMsg) item, lotteryLayout);
		        }
		        break;
		}
		
	}

    /**
     * Rebuilds a lottery result line from the message's pieces. The children are removed first
     * because the layout is recycled. An empty or null list returns right after clearing, before
     * the click listener is set.
     */
    private void addLotteryResultViews(final LotteryDrawResultSocketMsg item, CutHorizontalLinearLayout lotteryLayout) {

        lotteryLayout.setOrientation(LinearLayout.HORIZONTAL);
        lotteryLayout.removeAllViews();
        
        List<LotteryDrawResultMessageItem> itemList = item.message;
        if(CollectionUtils.isEmpty(itemList)){
            return;
        }
        
        // The line is clickable only with the clickable flag set, a non-empty click_url, and
        // RoomLotteryDelegate.running true at bind time. Otherwise the null listener clears any
        // listener left on the reused row.
        boolean isClickable = (item.clickable && !TextUtils.isEmpty(item.click_url)) 
                && RoomLotteryDelegate.running;

        lotteryLayout.setOnClickListener(isClickable ? new View.OnClickListener() {
            // The URL and ratio are read from the message at tap time, and the value logged with
            // the event is the URL itself.
            public void handleClick(View v) {
                final String surl = item.click_url;
                final float surlRatio = item.ratio;
                openUrl(surl,surlRatio);
                UmsAgent.trackEventWithValue(context, "ktv_kroom_system_message_click",surl);
            }
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        } : null);
        
        // Built once, the comparator sorts ascending by index, so indexes 3, 0, 1 become 0, 1, 3.
        // A pair with a null side counts as equal.
        if(itemComparator == null){
            itemComparator = new Comparator<LotteryDrawResultMessageItem>() {
                @Override
                public int compare(LotteryDrawResultMessageItem lhs, LotteryDrawResultMessageItem rhs) {
                    if(lhs != null && rhs != null){
                        return lhs.index - rhs.index;
                    }
                    return 0;
                }
            };
        }
        // Collections.sort reorders the message's own list in place, so the message object keeps
        // this order after the call.
        Collections.sort(itemList, itemComparator);
        
        // Level badges and images are 17dp squares with 1.5dp side margins; text pieces wrap their
        // content.
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(DeviceUtils.dip2px(17f), DeviceUtils.dip2px(17f));
        iconLp.leftMargin = DeviceUtils.dip2px(1.5f);
        iconLp.rightMargin = DeviceUtils.dip2px(1.5f);
        LinearLayout.LayoutParams dp26lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // Collects the index of each user piece. After the loop the indexes are joined with commas
        // for setCutIndexs, so user pieces at indexes 0 and 4 give "0,4".
        ArrayList<Integer> cutIndexList = new ArrayList<>();
        
        for(LotteryDrawResultMessageItem messageItem : itemList){
            // Pieces without content are skipped entirely and add nothing, not even an index.
            if(messageItem.content == null){
                continue;
            }
            // Type 0 adds a level badge and a single-line nickname in a horizontal container,
            // tagged for userClickListener. Type 1 adds a single line of text, type 2 adds a
            // thumbnail image, and other types are ignored. The nickname and text go through
            // Html.fromHtml, so markup in them is rendered.
            switch (messageItem.type) {
            case 0: //用户
                UserLevelInfoView userLevelInfo = new UserLevelInfoView(context);
                userLevelInfo.setUserId(messageItem.content.user_id);
                userLevelInfo.setWealthLevelInfo(messageItem.content.wealth_id);
                userLevelInfo.setWealthIconSize(DeviceUtils.dip2px(16f), DeviceUtils.dip2px(14f));
                
                TextView nickName = new TextView(context);
                styleNameView(nickName,"#FFDB7A");
                nickName.setSingleLine();
                nickName.setEllipsize(TextUtils.TruncateAt.END);
                nickName.setText(Html.fromHtml(messageItem.content.nick_name));
                nickName.setTag(messageItem.content.getPlayerBase());
                nickName.setOnClickListener(userClickListener);
                
                LinearLayout container = new LinearLayout(context);
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setGravity(Gravity.CENTER_VERTICAL);
                container.addView(userLevelInfo, iconLp);
                container.addView(nickName, dp26lp);
                Integer userCutIndex = Integer.valueOf(messageItem.index);
                
                lotteryLayout.addView(container);
                cutIndexList.add(userCutIndex);
                break;
            case 1: //文本
                TextView content = new TextView(context);
                styleNameView(content,"#77F4FF");
                content.setSingleLine();
                content.setEllipsize(TextUtils.TruncateAt.END);
                content.setText(Html.fromHtml(messageItem.content.text));
                
                lotteryLayout.addView(content, dp26lp);
                break;
            case 2://图片
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                lotteryLayout.addView(imageView, iconLp);
                
                com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getThumbUrl(messageItem.content.img_url))
                .placeholder(R.drawable.kg_chat_msg_image_default).into(imageView);
                break;
            default:
                break;
            }
        }
        // setCutIndexs is called only when at least one user piece was added.
        lotteryLayout.requestLayout();
        if(!cutIndexList.isEmpty()){
            lotteryLayout.setCutIndexs(TextUtils.join(",",cutIndexList));
        }
    }

    /**
     * web打开
     * @param surl
     * @param surlRatio  大于0时以弹框展现，否则跳转网页打开
     */
    private void openUrl(String surl,float surlRatio) {
    	
    	// The dialog path is taken only while the fragment is still reachable, and any dialog
    	// already showing is closed first. Otherwise, including when the fragment has been
    	// collected, ActivityJumper opens the URL with a bundle that repeats it under web_url and
    	// sets three web-fragment flags to false.
    	DelegateFragment fragment = getFragment();
    	if (surlRatio > 0 && fragment != null) {
    		dismissWebViewDialog();
    		webViewDialog = new KRoomWebViewDialog(fragment,surlRatio,surl);
			webViewDialog.show();
		} else {
			Bundle bundle = new Bundle();
	        bundle.putString("web_url", surl);
	        bundle.putBoolean("kg_felxo_web_fragment_no_cache_mode", false);
	        bundle.putBoolean("kg_felxo_web_fragment_destroy_clear_cache", false);
	        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
	        ActivityJumper.openUrl(surl, bundle);
		}
	}
    
    /**
     * 消除web弹框
     */
    public void dismissWebViewDialog() {
    	// Only a dialog that is showing is dismissed and has its reference cleared; a dialog that
    	// is not showing stays referenced until the next openUrl replaces it.
    	if (webViewDialog != null && webViewDialog.isShowing()) {
    		webViewDialog.dismiss();
    		webViewDialog = null;
    	}
    }

	/**
	 * 构造礼物消息内容
	 * @param liveGiftInfo
	 * @param flowLayout
	 */
	private void addGiftInfoViews(LiveGiftInfo liveGiftInfo,
			FlowLayout flowLayout) {
		// The flow layout is emptied first because it is reused. Children are then added in this
		// order: "送给", the receiver's nickname, the gift name, the gift image, the count, the
		// optional box contents, and the optional mic-time suffix.
		flowLayout.removeAllViews();
		LinearLayout.LayoutParams rankIcon = new LinearLayout.LayoutParams(
                DeviceUtils.dip2px(24f), DeviceUtils.dip2px(24f));
		rankIcon.topMargin = DeviceUtils.dip2px(1f);
		rankIcon.leftMargin = DeviceUtils.dip2px(1.5f);
		rankIcon.rightMargin = DeviceUtils.dip2px(1.5f);
		LinearLayout.LayoutParams dp26lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(26f)); //普通行
		// 添加发送者内容
		TextView descTv = new TextView(context);
		styleNameView(descTv);
		descTv.setText("送给");
		flowLayout.addView(descTv, dp26lp);

		TextView nickNameView = new TextView(context);
		styleNameView(nickNameView);
		// The receiver's nickname is padded with spaces and tagged with a PlayerBase built from
		// the accepter, so a tap opens that user through userClickListener.
		String nickName = " " + liveGiftInfo.getAccepter().getNickname() + " ";
		nickNameView.setText(nickName);
		nickNameView.setTag(toPlayerBase(liveGiftInfo.getAccepter()));
		nickNameView.setOnClickListener(userClickListener);
		flowLayout.addView(nickNameView, dp26lp);

		TextView giftNameView = new TextView(context);
		styleNameView(giftNameView);
		giftNameView.setText(" " + liveGiftInfo.getGiftName());
		flowLayout.addView(giftNameView, dp26lp);

		ImageView gifUrl = new ImageView(context);
		flowLayout.addView(gifUrl, rankIcon);
		com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getThumbUrl(liveGiftInfo.getGifUrl()))
		.placeholder(R.drawable.ktv_gift_default).into(gifUrl);

		// At 50 or more gifts the combo is shown separately, so 66 gifts with combo 3 gives "x66
		// 连送x3". Below 50, a combo of 1 or more multiplies the count, so 10 gifts with combo 3
		// gives "x30". A combo of 0 shows the raw count, for example "x10".
		int combo_cntValue = liveGiftInfo.getCombo_cnt();
		int giftCnt = liveGiftInfo.getGifCnt();
		String countText;
		if (giftCnt >= 50) {
			if (combo_cntValue >= 1) {
				countText = "x" + giftCnt + " 连送x" + (combo_cntValue);
			} else {
				countText = "x" + giftCnt;
			}
		} else {
			if (combo_cntValue >= 1) {
				giftCnt = giftCnt * combo_cntValue;
			}
			countText = "x" + giftCnt;
		}

		TextView numberView = new TextView(context);
		styleNameView(numberView);
		numberView.setText(countText);
		flowLayout.addView(numberView, dp26lp);

		List<GiftBoxItem> giftBoxItems = liveGiftInfo.getGiftBoxItemList();
		// Box contents appear only for a non-empty list. Each entry adds its name, icon and " xN",
		// with a trailing "，" on every entry but the last, so two entries end as " x2，" and " x1".
		if (giftBoxItems != null && giftBoxItems.size() > 0) {
			// 开出
			TextView openedTv = new TextView(context);
			styleNameView(openedTv);
			openedTv.setText("，开出 ");
			flowLayout.addView(openedTv, dp26lp);
			GiftBoxItem giftBoxItem;
			int len = giftBoxItems.size();
			for (int i = 0; i < len; i++) {
				giftBoxItem = giftBoxItems.get(i);

				// 礼物名称
				TextView nameTv = new TextView(context);
				styleNameView(nameTv);
				nameTv.setText(giftBoxItem.giftname);
				flowLayout.addView(nameTv, dp26lp);

				// 礼物图片
				ImageView iconView = new ImageView(context);
				flowLayout.addView(iconView, rankIcon);
				com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getThumbUrl(giftBoxItem.gifturl)).placeholder(R.drawable.ktv_gift_default).into(iconView);

				// gif 数量
				TextView giftNumTv = new TextView(context);
				styleNameView(giftNumTv);
				if(i != (len - 1)){
					giftNumTv.setText(" x" + giftBoxItem.giftnums + "，");
				}else{
					giftNumTv.setText(" x" + giftBoxItem.giftnums);
				}
				flowLayout.addView(giftNumTv, dp26lp);
			}
		}
		// The mic-time suffix is added only for a positive total_time; a total of 30 gives ",
		// 麦时+30s".
		if(liveGiftInfo.getTotal_time() > 0){
			TextView songDurTv = new TextView(context);
			styleNameView(songDurTv);
			songDurTv.setText(", 麦时+" + liveGiftInfo.getTotal_time() + "s");
			flowLayout.addView(songDurTv, dp26lp);
		}
	}

	/**
	 * Shows the bubble menu for a long-pressed chat text, attaching the listener once when the
	 * menu is first made. onReport sends code 856 with the player id. onCopy puts the content on
	 * the android.text clipboard and shows a toast. onAt sends code 869 with a PlayerBase. Each
	 * callback acts only when the tag is a ChatMsg, and onReport and onAt also need a delegate.
	 */
	public void showCopyMenu(View v) {
		if (menuDialog == null) {
			menuDialog = new BubbleMenuPopup(context);
			menuDialog.setListener(new BubbleMenuPopup.MenuListener() {
				
				@Override
				public void onReport(View v) {
					Object o = v.getTag();
					if (o instanceof ChatMsg) {
						ChatMsg msg = (ChatMsg) o;
						if (delegate != null) {
							delegate.sendMessage(856, new Object[]{msg.getPlayerId()});
						}
					}
				}
				
				@Override
				public void onCopy(View v) {
					Object o = v.getTag();
					if (o instanceof ChatMsg) {
						ChatMsg msg = (ChatMsg) o;
						// 获取系统剪贴板
						android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						// 设置剪贴板的内容
						clipboardManager.setText(msg.getContent());
						ToastUtils.show(context, "已复制");
					}
				}

				@Override
				public void onAt(View v) {
					Object o = v.getTag();
					if (o instanceof ChatMsg) {
						ChatMsg msg = (ChatMsg) o;
						if (delegate != null) {
							delegate.sendMessage(869, new Object[]{toPlayerBase(msg)});
						}
					}

				}
			});
		}
		// The menu shows under the pressed view, whose tag the listener callbacks read.
		menuDialog.showBelow(v);
	}

	/**
	 * Closes the menu only if it exists and is showing; the menu object is kept for reuse.
	 */
	public void dismissMenu() {
		if (menuDialog != null && menuDialog.isShowing()) {
			menuDialog.dismiss();
		}
	}

	/**
	 * Removes every item before position, keeps the item at position and everything after it, then
	 * refreshes the whole list. Indices are removed from position-1 down to 0 so that earlier
	 * removals do not shift the ones still to go. For position 3, indices 2, 1 and 0 are removed
	 * and the former item 3 becomes item 0. Position 0 removes nothing but still notifies. An
	 * empty list or an out-of-range position returns with no change.
	 */
	@Override
	public void removeItem(int position) {
		if (CollectionUtils.isEmpty(items)) {
			return;
		}
		if ((items.size() <= 0)) {
			return;
		}
		if (position < 0) {
			return;
		}
		if (position > items.size() - 1) {
			return;
		}
		int count = position - 1;
		while (count >= 0) {
			items.remove(count);
			count--;
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Copies the nickname, head image and player id, and adds the week-rank level id when the
	 * message implements IWealthLevel.
	 */
	private PlayerBase toPlayerBase(BaseChatMsg chatMsg) {
		PlayerBase player = new PlayerBase();
		player.setNickname(chatMsg.getNickname());
		player.setHeadImg(chatMsg.getHeadImg());
		player.setPlayerId(chatMsg.getPlayerId());
		if (chatMsg instanceof IWealthLevel) {
			player.setWeekRankLevelId(((IWealthLevel)chatMsg).getRankRewardLevelId());
		}
		return player;
	}
	
	/**
	 * isFromUser picks either the sender's or the receiver's name, avatar and id from a repost
	 * message.
	 */
	private PlayerBase toPlayerBase(BaseSocketRepostMsg focusMsg, boolean isFromUser) {
		PlayerBase player = new PlayerBase();
		if (isFromUser) {
			player.setNickname(focusMsg.from_user_name);
			player.setHeadImg(focusMsg.from_user_avatar);
			player.setPlayerId(focusMsg.from_user_id);
		} else {
			player.setNickname(focusMsg.to_user_name);
			player.setHeadImg(focusMsg.to_user_avatar);
			player.setPlayerId(focusMsg.to_user_id);
		}
		return player;
	}
	
	/**
	 * Uses only the click-user getters; no rank level is copied.
	 */
	private PlayerBase toPlayerBase(IUserClickSpan clickSpan) {
		PlayerBase player = new PlayerBase();
		player.setNickname(clickSpan.getClickUserName());
		player.setHeadImg(clickSpan.getClickUserAvatar());
		player.setPlayerId(clickSpan.getClickUserId());
		return player;
	}
	
	/**
	 * Copies the nickname, user id and head image from one score entry.
	 */
	private PlayerBase toPlayerBase(DougeScore.ScoreInfo scoreInfo) {
		PlayerBase player = new PlayerBase();
		player.setNickname(scoreInfo.getNick_name());
		player.setPlayerId(scoreInfo.getUser_id());
		player.setHeadImg(scoreInfo.getHead_img());
		return player;
	}
	
	
	/**
	 * Default style for gift-row text: colour #FB5050, vertically centred, size 13 dip.
	 */
	private void styleNameView(TextView view) {
		view.setTextColor(Color.parseColor("#FB5050"));
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	}
	
	/**
	 * Same style with a colour string from the caller, parsed by Color.parseColor, which throws on
	 * a value it cannot parse.
	 */
	private void styleNameView(TextView view,String colorStr) {
		view.setTextColor(Color.parseColor(colorStr));
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	}

	/**
	 * Each click listener below reports the click to DataCollector inside a try that swallows any
	 * Throwable, then runs handleClick, so a tracking failure cannot stop the action. This one
	 * ignores views without a tag, logs the share event, and sends code 840 with -1 to the
	 * delegate.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		public void handleClick(View v) {
			if(delegate != null){
				Object object = v.getTag();
				if (object == null) {
					return;
				}
				UmsAgent.trackEventWithThreeParams(context, "ktv_kroom_follow_message_share_click","1", "", "", "1");
				delegate.sendMessage(840, new Object[]{Integer.valueOf(-1)});
			}
		}

		@Override
		public void onClick(View view) {
			try {
				DataCollector.getInstance().trackClick(view);
			} catch (Throwable e) {
			}
			handleClick(view);
		}
	};
	/**
	 * Logs the follow event with this adapter's roomId, then sends code 885 with the tagged
	 * PlayerBase and the value 1.
	 */
	private View.OnClickListener followClickListener = new View.OnClickListener() {
		public void handleClick(View v) {
			if(delegate != null){
				Object object = v.getTag();
				if (object == null) {
					return;
				}
				if (delegate != null) {
					UmsAgent.trackEventWithFourParams(context, "ktv_kroom_follow_message_follow_click", "1", "", "", "1", String.valueOf(roomId));
					delegate.sendMessage(885, new Object[]{object, Integer.valueOf(1)});
				}
			}
		}

		@Override
		public void onClick(View view) {
			try {
				DataCollector.getInstance().trackClick(view);
			} catch (Throwable e) {
			}
			handleClick(view);
		}
	};
	
	/**
	 * Casts the tag to RedPacketMessage and logs the grab event, mapping redpack type 0 to "1" and
	 * any other type to "2". The event uses the static StarChatRoomFragment.roomId rather than
	 * this adapter's roomId. It then sends code 881 with the message.
	 */
	private View.OnClickListener redPacketClickListener = new View.OnClickListener() {
		public void handleClick(View v) {
			if(delegate != null){
				Object object = v.getTag();
				if (object == null) {
					return;
				}
				RedPacketMessage message = (RedPacketMessage) v.getTag();
				UmsAgent.trackEventWithFourParams(context, "ktv_kroom_grab_redpacket_click", "1", (message.redpack.type == 0 ? "1" : "2"), "", "", String.valueOf(StarChatRoomFragment.roomId));
				delegate.sendMessage(881, new Object[]{object});
			}
		}

		@Override
		public void onClick(View view) {
			try {
				DataCollector.getInstance().trackClick(view);
			} catch (Throwable e) {
			}
			handleClick(view);
		}
	};

	/**
	 * Sends code 850 with the plain tag; the douge result head images use it.
	 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		
		public void handleClick(View v) {
			if(delegate != null){
				Object object = v.getTag();
				if (object == null) {
					return;
				}
				delegate.sendMessage(850, new Object[]{object});
			}
		}

		@Override
		public void onClick(View view) {
			try {
				DataCollector.getInstance().trackClick(view);
			} catch (Throwable e) {
			}
			handleClick(view);
		}
	};
	
	 /**
	  * Acts only when the tag is a DougeInviteMessage and a delegate is set, sending code 919 with
	  * the message.
	  */
	 private View.OnClickListener inviteClickListener = new View.OnClickListener() {
	        public void handleClick(View v) {
	        	if(v.getTag() instanceof DougeInviteMessage){
	        		DougeInviteMessage message = (DougeInviteMessage) v.getTag();
	        		if(delegate != null){
	        			delegate.sendMessage(919, new Object[]{message});
	        		}
	        	}
	        }

	        @Override
	        public void onClick(View view) {
	        	try {
	        		DataCollector.getInstance().trackClick(view);
	        	} catch (Throwable e) {
	        	}
	        	handleClick(view);
	        }
	 };
	 
	/**
	 * Opens LiveGiftRankFragment with the room id, anchor id and anchor flag, all read from the
	 * delegate at tap time.
	 */
	private View.OnClickListener rankClickListener = new View.OnClickListener() {

		public void handleClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putLong("ROOM_ID", delegate.getUserId()); // LiveRoomDelegate keeps the room id under getUserId
			bundle.putLong("ANCHOR_ID", delegate.getAnchorId());
			bundle.putBoolean("IS_ROOM_ANCHOR", delegate.isRoomAnchor());
			FragmentLauncher.startFragment(LiveGiftRankFragment.class, bundle);
		}

		@Override
		public void onClick(View view) {
			try {
				DataCollector.getInstance().trackClick(view);
			} catch (Throwable e) {
			}
			handleClick(view);
		}
	};
	
	/**
	 * Sends code 850 with the plain tag; the nickname views in the like, focus, share, gift and
	 * lottery rows use it.
	 */
	private View.OnClickListener userClickListener = new View.OnClickListener() {

		public void handleClick(View v) {
			if(delegate != null){
				Object object = v.getTag();
				if (object == null) {
					return;
				}
				if (delegate != null) {
					delegate.sendMessage(850, new Object[]{object});
				}
			}
		}

		@Override
		public void onClick(View view) {
			try {
				DataCollector.getInstance().trackClick(view);
			} catch (Throwable e) {
			}
			handleClick(view);
		}
	};
	
	/**
	 * Reads the keyed ktv_live_head_image tag that the avatar rows set. A tap logs the card-show
	 * event and sends code 850; a long press sends code 869, the same code the bubble menu's @
	 * action uses. Both send the tagged PlayerBase.
	 */
	private GestureImageView.OnGestureListener avatarGestureListener = new GestureImageView.OnGestureListener() {
		
		@Override
		public void onTap(View v) { //点击
			Object object = v.getTag(R.id.ktv_live_head_image);
			if (object == null) {
				return;
			}
			if (delegate != null) {
				UmsAgent.trackEventWithValue(context, "ktv_kroom_personal_card_show", String.valueOf(2));
				delegate.sendMessage(850, new Object[]{object});
			}
		}
		
		@Override
		public void onLongPress(View v) { //长按
			Object object = v.getTag(R.id.ktv_live_head_image);
			if (object == null) {
				return;
			}
			if (delegate != null) {
				delegate.sendMessage(869, new Object[]{object});
			}
		}
	};
	
	/**
	 * Tracks the long click and then shows the bubble menu. Returning false reports the long press
	 * as not consumed.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener(){

		public boolean handleLongClick(View v) {
			showCopyMenu(v);
			return false;
		}

		@Override
		public boolean onLongClick(View view) {
			try {
				DataCollector.getInstance().trackLongClick(view);
			} catch (Throwable e) {
			}
			return handleLongClick(view);
		}
	};
	
	/**
	 * Returns null when there is no reference or its fragment has been collected, and openUrl
	 * treats null as "use the page path".
	 */
	private DelegateFragment getFragment() {
		if(fragmentRef == null){
			return null;
		}
		return fragmentRef.get();
	}

	/**
	 * Shared by every avatar row; it is declared here but created lazily in bindItem the first
	 * time an avatar row is bound.
	 */
	private KRoomRankAvatarView.ViewProvider<GestureImageView> avatarViewProvider;

	/**
	 * Maps each view type to its row layout. Type 292 and every type not listed here, including
	 * 312, use the plain text layout. An unlisted type that also has no case in bindItem is shown
	 * with that layout unfilled.
	 */
	@Override
	protected int getViewLayoutIdByViewType(int viewType) {
		switch (viewType) {
			case 304:
			case 305:
				return R.layout.ktv_live_room_list_chat_sing_item;
			case 320:
				return R.layout.ktv_k_room_list_lottery_draw_result_item;
			case 321:
				return R.layout.ktv_kroom_list_notice_text_item;
			case 323:
				return R.layout.ktv_kroom_list_douge_record_info_item;
			case 325:
				return R.layout.ktv_star_room_list_douge_invite_item;
			case 291:
				return R.layout.ktv_k_room_list_chat_chat_item;
			case 292:
				return R.layout.ktv_live_room_list_chat_text_item;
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
			default:
				return R.layout.ktv_live_room_list_chat_text_item;
		}
	}

	/**
	 * Gets the role type from the delegate for the given user id, or returns 0 when no delegate is
	 * set.
	 */
	private int getUserType(long userId) {
		return delegate == null ? 0 : delegate.getUserRoleType(userId);
	}

}
