/*
 * Renders system notifications as list rows. bindMessage chooses the text styling from ktvType,
 * with ktvMsgtype 658, 664 and 665 overriding the unsupported check. It decides which types get a
 * tappable go-to bar and what that bar says, shows a host avatar and tip for types 28 and 29, an
 * extra image when delImgUrl is set, and, for type 39, a picture in place of the text bubble. Rows
 * are recycled, so most visibilities, tags and listeners are reset before the message sets them.
 * Taps and long-presses go through ItemClickHandler, which tracks the view with DataCollector and
 * then calls the MessageActionListener with the bound position.
 */
package com.zaltatro.ktv.android.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.helper.MessageTextHelper;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.news.SysInvitePlayerMessage;
import com.zaltatro.dto.sing.news.SysMessage;
import com.zaltatro.dto.sing.rank.LBSInvitePlayer;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.match.helper.MatchTextUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SystemMessageAdapter extends BaseListAdapter2<SysInvitePlayerMessage> implements Skinnable{
	/**
	 * May be null; ItemClickHandler checks it before every call.
	 */
	private MessageActionListener listener;
	/**
	 * Shared pool; an item without its own invite list gets up to three entries sampled from it
	 * during binding.
	 */
	private List<LBSInvitePlayer> randomPlayers;
	/**
	 * mContext is already set by the super constructor when this initializer runs. This 15dp
	 * value, converted to pixels, is applied as the side margins of the type 28/29 layout.
	 */
	private int margin=CommonUtils.dpToPx(mContext,15.0F);

	public SystemMessageAdapter(Context context) {
		super(context);
	}

	public List<LBSInvitePlayer> getRandomPlayers() {
		return randomPlayers;
	}

	public void setRandomPlayers(List<LBSInvitePlayer> randomPlayers) {
		this.randomPlayers = randomPlayers;
	}

	@Override
	public int[] getFindViewByIDs(int viewType) {
		int[] ids = new int[]{R.id.ktv_msg_head_img, R.id.ktv_sysmessage_content, R.id.ktv_sysmessage_item_time, R.id.ktv_sys_message_random_invite, R.id.ktv_sys_message_invite_more, R.id.ktv_invite_random_user_img1,
				R.id.ktv_invite_random_user1, R.id.ktv_invite_random_user_img2, R.id.ktv_invite_random_user2, R.id.ktv_invite_random_user_img3, R.id.ktv_invite_random_user3,
				R.id.ktv_invite_player1_layout, R.id.ktv_invite_player2_layout, R.id.ktv_invite_player3_layout, R.id.ktv_sys_message_invite_other, R.id.ktv_sysmessage_content_layout,
				R.id.ktv_message_go_to_view, R.id.ktv_message_go_to_textview,R.id.ktv_sysmessage_item_bottom_view, R.id.ktv_sysmessage_head, R.id.ktv_sysmessage_content_tips,
				R.id.ktv_sysmessage_content_head, R.id.ktv_pic_del, R.id.ktv_pic_msg};
		return ids;
	}

	@Override
	public View getLayout(LayoutInflater inflater, int viewType) {
		return inflater.inflate(R.layout.ktv_system_message_item, null);
	}

	@Override
	public void renderData(final int position, View convertView, final ViewHolder holder) {
		SysInvitePlayerMessage item = (SysInvitePlayerMessage) getItem(position);
		if(item==null){
			return;
		}
		bindMessage(position, holder, item);

	}

	public void bindMessage(int position, ViewHolder holder, SysInvitePlayerMessage item) {
		TextView contentTxt = holder.getView(R.id.ktv_sysmessage_content);
        TextView timeTxt = holder.getView(R.id.ktv_sysmessage_item_time);
		View randomLayout = holder.getView(R.id.ktv_sys_message_random_invite);
		TextView randomInviteMore = holder.getView(R.id.ktv_sys_message_invite_more);
		View player1Layout = holder.getView(R.id.ktv_invite_player1_layout);
		View player2Layout = holder.getView(R.id.ktv_invite_player2_layout);
		View player3Layout = holder.getView(R.id.ktv_invite_player3_layout);
		ImageView randomImg1 = holder.getView(R.id.ktv_invite_random_user_img1);
		TextView randomName1 = holder.getView(R.id.ktv_invite_random_user1);
		ImageView randomImg2 = holder.getView(R.id.ktv_invite_random_user_img2);
		TextView randomName2 = holder.getView(R.id.ktv_invite_random_user2);
		ImageView randomImg3 = holder.getView(R.id.ktv_invite_random_user_img3);
		TextView randomName3 = holder.getView(R.id.ktv_invite_random_user3);
		TextView inviteOther = holder.getView(R.id.ktv_sys_message_invite_other);
		View contentTippLayout = holder.getView(R.id.ktv_message_go_to_view);
		TextView  contentTipp = holder.getView(R.id.ktv_message_go_to_textview);
		View  contentLayout = holder.getView(R.id.ktv_sysmessage_content_layout);
		View  bottomLayout = holder.getView(R.id.ktv_sysmessage_item_bottom_view);
		ImageView headImg = holder.getView(R.id.ktv_msg_head_img);
		SysMessage sysMessage = item.getSysMessage();
		// Without a SysMessage, the unsupported text is shown and the time, click handlers and
		// extra views the recycled row left are cleared.
		if (sysMessage == null) {
			contentTxt.setText(mContext.getResources().getString(R.string.ktv_message_unsupport_info));
			timeTxt.setText("");
			contentLayout.setVisibility(View.VISIBLE);
			contentLayout.setOnClickListener(null);
			contentLayout.setOnLongClickListener(null);
			contentTippLayout.setVisibility(View.GONE);
			randomLayout.setVisibility(View.GONE);
			holder.getView(R.id.ktv_sysmessage_head).setVisibility(View.GONE);
			holder.getView(R.id.ktv_sysmessage_content_tips).setVisibility(View.GONE);
			ImageView oldPicDel = holder.getView(R.id.ktv_pic_del);
			oldPicDel.setVisibility(View.GONE);
			oldPicDel.setTag(R.id.ktv_pic_del, null);
			ImageView oldPicMsg = holder.getView(R.id.ktv_pic_msg);
			oldPicMsg.setVisibility(View.GONE);
			oldPicMsg.setTag(R.id.ktv_pic_msg, null);
			return;
		}

		contentLayout.setVisibility(View.VISIBLE);

		// A type that isUnsupportedType rejects still renders when ktvMsgtype is 658, 664 or 665.
		// For example, ktvType 99 with ktvMsgtype 658 reaches the else branch and shows its
		// content as plain text.
		if (isUnsupportedType(sysMessage.ktvType) && sysMessage.ktvMsgtype != 658 && sysMessage.ktvMsgtype != 664 && sysMessage.ktvMsgtype != 665) {
			// 客户端未定义或者不支持的消息
			contentTxt.setText(mContext.getResources().getString(R.string.ktv_message_unsupport_info));
		} else {
			// Type 24 is not on isUnsupportedType's list, so this highlighted path runs only when
			// ktvMsgtype is 658, 664 or 665.
			if (sysMessage.ktvType != 24) {
				if (sysMessage.ktvType == 16) {
					String content = sysMessage.content;
					if (!TextUtils.isEmpty(content) && content.length() > 6) {

						// 前6个字作为标题，其余为正文，分别设置样式
						SpannableString ss = new SpannableString(content);
						// For a 10-character content, the title style covers 0..6 and the body
						// style covers 6..10. Content of 6 characters or fewer is set as plain
						// text.
						ss.setSpan(new TextAppearanceSpan(mContext, R.style.ktv_style_withdraw_system_msg_title_text), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						ss.setSpan(new TextAppearanceSpan(mContext, R.style.ktv_style_withdraw_system_msg_content_text), 6, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						contentTxt.setText(ss);
					} else {
						contentTxt.setText(content);
					}
				} else if (sysMessage.ktvType == 29) {
					// Type 29 content is parsed into a spannable against this TextView rather than
					// set as raw text.
					contentTxt.setText(MessageTextHelper.parseToSpannable(mContext, contentTxt, sysMessage.content));
				} else {
					contentTxt.setText(sysMessage.content);
				}
			} else {
				MatchTextUtils.setTextWithHighlight(mContext,contentTxt, sysMessage.content);
			}
		}
		timeTxt.setText(TimeFormatUtils.formatRelativeTime(item.getSysMessage().addtime));

		// The content click is cleared so that only the types listed below make it clickable
		// again. The long-click handler is set for every message.
		contentLayout.setOnClickListener(null);

		contentTippLayout.setVisibility(View.GONE);

		randomLayout.setVisibility(View.GONE);
		// Sampling happens once per item and is stored on it, so later binds of the same item
		// reuse the same players. Nothing is sampled while the pool is empty.
		if(CollectionUtils.isEmpty(item.getRandomInvitePlayers())&&CollectionUtils.isNotEmpty(randomPlayers)){
			item.setRandomInvitePlayers(pickRandomPlayers(randomPlayers));
		}
		List<LBSInvitePlayer> players = item.getRandomInvitePlayers();

		// A new handler per bind captures the row's current position; it is shared by the content,
		// the go-to bar and the picture.
		ItemClickHandler clickHandler=new ItemClickHandler(position);
		contentLayout.setOnLongClickListener(clickHandler);


		// The default icon is restored on every bind because types 28 and 29 swap in the room
		// icon.
		headImg.setImageResource(com.zaltatro.common.R.drawable.comm_msg_item_kassi_icon);
		int type = sysMessage.ktvType;
		// Types in this list show and enable the go-to bar; type 15 qualifies only with a non-zero
		// jumpType. ktvMsgtype 658 and 664 qualify whatever the ktvType, while 665 only displays
		// and is not clickable unless its ktvType is listed.
		if (sysMessage.ktvType == 12
				|| sysMessage.ktvType == 13
				|| sysMessage.ktvType == 14
				|| (sysMessage.ktvType == 15
				&& sysMessage.jumpType != 0)
                || sysMessage.ktvType == 17
                || sysMessage.ktvType == 18
			|| sysMessage.ktvType == 25
			|| sysMessage.ktvType == 26
                || sysMessage.ktvType == 28
				|| sysMessage.ktvType == 29
				|| sysMessage.ktvType == 30
				|| sysMessage.ktvType == 31
				|| sysMessage.ktvType == 32
			|| sysMessage.ktvType == 34
			|| sysMessage.ktvMsgtype == 658
			|| sysMessage.ktvType == 36
			|| sysMessage.ktvType == 37
			|| sysMessage.ktvType == 4
			|| sysMessage.ktvMsgtype == 664) {
			contentTippLayout.setVisibility(View.VISIBLE);
			contentTippLayout.setOnClickListener(clickHandler);
			contentLayout.setOnClickListener(clickHandler);


		}
		final ImageView contentHead = holder.getView(R.id.ktv_sysmessage_head);
		final TextView contentTips = holder.getView(R.id.ktv_sysmessage_content_tips);
		contentTips.setVisibility(View.GONE);
		contentHead.setVisibility(View.GONE);
		// The first match sets the bar label. Type 15 with an empty buttonText falls through to
		// the default "去看看", and a type 31 or 32 message with ktvMsgtype 658 gets the coin or bean
		// label, because those branches come first.
		if(sysMessage.ktvType == 15 && !TextUtils.isEmpty(sysMessage.buttonText))
		{
			contentTipp.setText(sysMessage.buttonText);

		}
        else if(sysMessage.ktvType == 28 || sysMessage.ktvType == 29)
        {
			headImg.setImageResource(com.zaltatro.common.R.drawable.comm_msg_item_kroom_icon);
        	contentTipp.setText(mContext.getString(R.string.ktv_into_kroom));
        	contentTips.setVisibility(View.VISIBLE);
        	contentHead.setVisibility(View.VISIBLE);
        	PlayerBase player = sysMessage.playerBase;
        	if (player != null) {
        		Glide.with(mContext).load(player.getHeadImg())
						.placeholder(R.drawable.icon_singer_image_default)
						.transform(new GlideCircleTransform(mContext))
						.into(contentHead);
			}

        	// A server-supplied msg is shown as is; only when it is empty is the tip chosen by
        	// type.
        	if(!StringUtils.isEmpty(sysMessage.msg)){
        		//直接显示返回的文本提示语
        		contentTips.setText(sysMessage.msg);
        	}else{
        		if(sysMessage.ktvType==28){
        			contentTips.setText(mContext.getString(R.string.ktv_kroom_online_tips));
        		}else{
        			contentTips.setText(mContext.getString(R.string.ktv_kroom_friend_warn));
        		}
        	}

			// Margins are written into the existing layout params, and only when the parents'
			// param types match the casts.
			RelativeLayout contentHeadLay = holder.getView(R.id.ktv_sysmessage_content_head);
			if (contentHeadLay.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentHeadLay.getLayoutParams();
				params.leftMargin = margin;
				params.rightMargin = margin;
			}
			if (contentHead.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentHead.getLayoutParams();
				params.rightMargin = margin;
			}
        	// The TextView's default unit is sp, so this sets 15sp for room messages.
        	contentTxt.setTextSize(15);
        }
        else if(sysMessage.ktvType == 31)
		{
			// The label goes through CoinBeanResolver before display; type 32 below does the same
			// for beans.
			contentTipp.setText(CoinBeanResolver.replaceCoinName("查看我的唱币"));
		}
        else if(sysMessage.ktvType == 32)
		{
			contentTipp.setText(CoinBeanResolver.replaceBeanName("查看我的唱豆"));
		}
		else if(sysMessage.ktvMsgtype == 658)
		{
			contentTipp.setText(mContext.getString(R.string.ktv_task_get_flower));
		}
		else if(sysMessage.ktvType == 34)
		{
			contentTipp.setText("查看我的财富等级");
		}
		else if(sysMessage.ktvType == 36)
		{
			contentTipp.setText("查看详情");
		}
		else if(sysMessage.ktvType == 4)
		{
			contentTipp.setText("去查看鲜花");
		}
        else {
			contentTipp.setText("去看看");
			contentTipp.requestLayout();
		}

		// 最后一条显示底部视图
		if(position==(getCount()-1)){
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.setOnClickListener(null);
		}else{
			bottomLayout.setVisibility(View.GONE);
		}

		// The URL is stored as a tag under this view's id. The load callback shows the image only
		// if the tag still matches, so a late image for a row that was rebound never lands on the
		// wrong message. For example, a row bound with URL u1 and then rebound to a message with
		// no delImgUrl has a null tag, so u1's callback does nothing and the view stays hidden.
		final ImageView picDelImageView = holder.getView(R.id.ktv_pic_del);
		picDelImageView.setVisibility(View.GONE);
		picDelImageView.setTag(R.id.ktv_pic_del, null);
		if(!StringUtils.isEmpty(sysMessage.delImgUrl)) {
			final String delUrl = sysMessage.delImgUrl;
			picDelImageView.setTag(R.id.ktv_pic_del, delUrl);
			Glide.with(mContext).load(ImageUrlUtils.getImageUrl(sysMessage.delImgUrl))
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {

							// The view becomes visible only once a bitmap has arrived, so a failed
							// load leaves it hidden.
							if (resource != null && delUrl.equals(picDelImageView.getTag(R.id.ktv_pic_del))) {
								picDelImageView.setVisibility(View.VISIBLE);
								picDelImageView.setImageBitmap(resource);
							}
						}
					});
		}

		final ImageView picMsgImageView = holder.getView(R.id.ktv_pic_msg);
		picMsgImageView.setVisibility(View.GONE);
		picMsgImageView.setTag(R.id.ktv_pic_msg, null);
		// These listeners are attached on every bind, but the picture is visible only for type 39.
		picMsgImageView.setOnClickListener(clickHandler);
		picMsgImageView.setOnLongClickListener(clickHandler);
		// Type 39 with a URL replaces the text bubble with a picture and shows the placeholder
		// until the large image loads. The same tag check as the extra image guards against
		// recycled rows.
		if(sysMessage.ktvType == 39 && !StringUtils.isEmpty(sysMessage.url)){
			picMsgImageView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			picMsgImageView.setImageResource(R.drawable.ktv_multi_images_item_default);
			final String picUrl = sysMessage.url;
			picMsgImageView.setTag(R.id.ktv_pic_msg, picUrl);
			Glide.with(mContext).load(ImageUrlUtils.getLargeImageUrl(sysMessage.url))
					.asBitmap()
					.into(new SimpleTarget<Bitmap>() {

						@Override
						public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {

							if (resource != null && picUrl.equals(picMsgImageView.getTag(R.id.ktv_pic_msg))) {
								picMsgImageView.setImageBitmap(resource);
							}
						}
					});
		}
	}

	/**
	 * Skips a null player or player base. Otherwise it loads the circular avatar, sets the
	 * nickname and tags the head view with the player id as a Long.
	 */
	private void bindInvitePlayer(ImageView headImg, TextView name, LBSInvitePlayer randomPlayer) {
		if(randomPlayer==null||randomPlayer.getPlayerBase()==null)return;
		PlayerBase player = randomPlayer.getPlayerBase();

		Glide.with(mContext).load(ImageUrlUtils.getImageUrl(randomPlayer.getPlayerBase().getHeadImg()))
				.placeholder(com.zaltatro.common.R.drawable.icon_singer_image_default_square)
				.transform(new GlideCircleTransform(mContext))
				.into(headImg);

		name.setText(player.getNickname());
		headImg.setTag(Long.valueOf(player.getPlayerId()));
	}

	@Override
	public void updateSkin() {
		// Rebinds the visible rows so they pick up the new skin's resources.
		notifyDataSetChanged();
	}

	/**
	 * The view passed is the one touched (content, go-to bar or picture), so the listener can tell
	 * them apart.
	 */
	public interface MessageActionListener {
		public void onItemClick(int position,View view);
		public void onItemLongClick(int position,View view);
	}

	public void setListener(MessageActionListener listener) {
		this.listener = listener;
	}


	/**
	 * Collects min(size, 3) distinct players. A duplicate draw, judged by contains() and therefore
	 * equals(), undoes the loop step and draws again. With five players it returns three different
	 * ones; with two it returns both in random order. It needs at least that many distinct entries
	 * by equals(), and an empty pool gives an empty list.
	 */
	private List<LBSInvitePlayer> pickRandomPlayers(List<LBSInvitePlayer> allPlayers) {
		List<LBSInvitePlayer> ranPlayers = new ArrayList<>();
		int total = allPlayers.size();
		int max = total < 3 ? total : 3;
		for (int i = 0; i < max; i++) {
			LBSInvitePlayer randomPlayer = pickRandomPlayer(allPlayers);
			if (!ranPlayers.contains(randomPlayer)) {
				ranPlayers.add(randomPlayer);
			} else {
				i--;
			}
		}

		return ranPlayers;
	}

	private LBSInvitePlayer pickRandomPlayer(List<LBSInvitePlayer> allPlayers) {
		// The index is uniform in [0, size); an empty list would throw, which pickRandomPlayers
		// never passes in.
		return allPlayers.get(new Random().nextInt(allPlayers.size()));
	}

	// 客户端支持的消息类型返回false
	public boolean isUnsupportedType(int type) {
		// Any value not listed counts as unsupported; for example, 24 and 38 both return true.
		switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 9:
			case 10:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 25:
			case 26:
			case 28:
			case 29:
			case 30:
			case 31://查看我的唱币
			case 32://查看我的唱豆
			case 34:// 查看我的财富等级
			case 36:
			case 37:
			case 39:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Holds the position it was built with and serves both taps and long-presses for one bound
	 * row.
	 */
	public class ItemClickHandler implements View.OnClickListener, View.OnLongClickListener{
		int position=0;
		public ItemClickHandler(int position) {
			this.position = position;
		}

		public void handleClick(View v) {
			if(listener!=null){
				listener.onItemClick(position,v);
			}
		}
		public boolean handleLongClick(View v) {
			if(listener!=null){
				listener.onItemLongClick(position,v);
			}
			// The long-press is always consumed, even without a listener, so no click follows it.
			return true;
		}

		@Override
		public void onClick(View v) {
			// A tracking failure is swallowed so that the listener is still called.
			try {
				DataCollector.getInstance().trackClick(v);
			} catch (Throwable ignored) {
			}
			handleClick(v);
		}

		@Override
		public boolean onLongClick(View v) {
			try {
				DataCollector.getInstance().trackLongClick(v);
			} catch (Throwable ignored) {
			}
			return handleLongClick(v);
		}
	}

}
