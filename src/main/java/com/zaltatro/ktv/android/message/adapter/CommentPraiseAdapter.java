/*
 * Renders a message list of comment, reply and praise notices on a user's works, one row per
 * MessageBase. Each row's JSON body is read for a numeric msgtype, and the body is converted to
 * the matching message class. One branch per type then fills the content text and the type line
 * and sets up the reply or thanks button. A body that cannot be parsed or has an unknown type
 * falls back to a generic unsupported row. Replied state is kept in a string set that is read from
 * preferences at construction and grows through markReplied. Taps on the avatar, nickname or reply
 * button are reported to an optional OnMessageActionListener as a row position and an action code.
 */
package com.zaltatro.ktv.android.message.adapter;

import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.news.MessageBase;
import com.zaltatro.dto.sing.news.body.MessageType;
import com.zaltatro.dto.sing.news.body.OpusCommentMsg;
import com.zaltatro.dto.sing.news.body.OpusForwardCommentMsg;
import com.zaltatro.dto.sing.news.body.OpusPraiseMsg;
import com.zaltatro.dto.sing.news.body.PraiseForwardMsg;
import com.zaltatro.dto.sing.news.body.ReplyCommentMsg;
import com.zaltatro.dto.sing.news.body.UnsupportMsg;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPraiseAdapter extends BaseListAdapter2<MessageBase> {
	
	/**
	 * Written on every bind from a preference chosen by message type, but not read anywhere in
	 * this adapter.
	 */
	private long reviewValue;
	private Fragment fragment;
	
	/**
	 * In-memory copy of the persisted "replyMessageIds" set; updateReplyButton checks it to choose
	 * between the done and pending button labels.
	 */
	private Set<String> replyMessageIds;
	
	/**
	 * Optional; when it is unset, renderData leaves the level badge view untouched.
	 */
	private KRoomUserStatusDelegate kingPkLevelBinder;
	public void setKingPkLevelBinder(KRoomUserStatusDelegate kingPkLevelBinder) {
		this.kingPkLevelBinder = kingPkLevelBinder;
	}
	
	/**
	 * Reads the saved reply set once, so ids saved later by another adapter instance are not seen
	 * here until it is rebuilt.
	 */
	public CommentPraiseAdapter(Fragment fragment) {
		super(	fragment.getActivity());
		this.fragment = fragment;
		
		// A missing preference yields null, and an empty set replaces it so later lookups and adds
		// work on the first run.
		replyMessageIds = KtvPreferences.getStringSet("replyMessageIds");
		if (replyMessageIds==null)
			replyMessageIds = new HashSet<String>();
	}
	
	/**
	 * 标记已回复或者感谢的评论或者赞
	 */
	public void markReplied(long msgId) {
		// Writes to storage first and then to the in-memory set, so a reply survives a restart
		// even if this adapter is dropped right after.
		KtvPreferences.addToStringSet("replyMessageIds", String.valueOf(msgId));
		if (replyMessageIds==null)
			replyMessageIds = new HashSet<String>();
		
		replyMessageIds.add(String.valueOf(msgId));
		
		// Redraws all rows so the button of the marked row switches to its done label and is
		// disabled.
		notifyDataSetChanged();
	}

	/**
	 * Names the views that renderData looks up in the ViewHolder; the layout id argument is
	 * ignored because one layout serves every row.
	 */
	@Override
	public int[] getFindViewByIDs(int currentLayoutResourceId) {
		return new int[]{
				R.id.ktv_message_user_img,
				R.id.ktv_private_chat_message_layout_1,
				R.id.ktv_message_user_name,
				R.id.ktv_message_user_sex,
				R.id.ktv_message_type_text,
				R.id.ktv_message_content_comment,
				R.id.ktv_message_item_time,
				R.id.ktv_message_reply_btn,
				R.id.ktv_message_unsupport_layout,
				R.id.ktv_message_new_icon,
				R.id.ktv_message_layout,
				R.id.ktv_kingpk_level
		};
	}

	@Override
	public View getLayout(LayoutInflater inflater, int currentLayoutResourceId) {
		// Inflated without a parent, so the list sizes the row itself.
		return inflater.inflate(R.layout.ktv_comment_praise_message_item,null);
	}

	@Override
	public void renderData(final int position, View convertView, ViewHolder holder) {
		// Rows are recycled, so the lines below reset visibility to a default before a branch
		// changes it. Without this, a row last used for an unsupported message would keep its name
		// and sex icon hidden.
		View layout = (View) holder.getView(R.id.ktv_message_layout);
		ImageView ktv_message_user_img = (ImageView) holder.getView(R.id.ktv_message_user_img);
		TextView ktv_message_user_name = (TextView) holder.getView(R.id.ktv_message_user_name);
		ImageView ktv_message_user_sex = (ImageView) holder.getView(R.id.ktv_message_user_sex);
		TextView ktv_message_user_type_text = (TextView) holder.getView(R.id.ktv_message_type_text);
		TextView ktv_message_item_time = (TextView) holder.getView(R.id.ktv_message_item_time);
		RoundRectTextView ktv_message_reply_btn = (RoundRectTextView) holder.getView(R.id.ktv_message_reply_btn);
		TextView ktv_message_content_comment_text = (TextView) holder.getView(R.id.ktv_message_content_comment);
		View ktv_message_unsupport_layout = (View) holder.getView(R.id.ktv_message_unsupport_layout);
		ImageView ktv_message_new_icon = (ImageView) holder.getView(R.id.ktv_message_new_icon);
		TextView kingPkLevel = (TextView) holder.getView(R.id.ktv_kingpk_level);
		ktv_message_new_icon.setVisibility(View.GONE);
		ktv_message_user_name.setVisibility(View.VISIBLE);
		ktv_message_unsupport_layout.setVisibility(View.GONE);
		ktv_message_user_sex.setVisibility(View.VISIBLE);

		MessageBase msg = getItemT(position);
		if (msg==null)
			return;
		
		// Starts as an empty object so that a parse failure still leaves a value to query. optInt
		// then returns 0, for example for a malformed body, and the row drops to the unsupported
		// branch.
		JSONObject json =  new JSONObject();
		try {
			json = new JSONObject(msg.message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int msgtype = json.optInt("msgtype");
		PlayerBase player = null;
		String avatarUrl = "";
		String nickname = "";
		int sex = 0;
		
		// The class comes from the parsed msgtype, so the casts in the branches below match the
		// type they test.
		Object msgObj = msg.getMessage(MessageType.getClass(msgtype));//根据msgtype转换成对应的消息
		// A body that fails to parse is shown with the unsupported layout.
		if (msgObj==null)
			msgtype = 0;
		
		// The time is set before branching, so the unsupported row shows it as well.
		setTime(ktv_message_item_time, msg.addtime);
		ktv_message_content_comment_text.setVisibility(View.GONE);
		ktv_message_user_type_text.setVisibility(View.GONE);
		ktv_message_reply_btn.setVisibility(View.VISIBLE);
		if (msgtype==604) {
			ktv_message_user_type_text.setVisibility(View.VISIBLE);
			ktv_message_content_comment_text.setVisibility(View.VISIBLE);
			OpusForwardCommentMsg msgData = (OpusForwardCommentMsg)msgObj;
			// A null body is already routed to the unsupported layout above, so this return is
			// not reached.
			if (msgData==null)
				return;
			// Formats the comment text into styled spans bound to this TextView.
			SpannableString desc = ShareDescFormatter.format(mContext, ktv_message_content_comment_text, msgData.getContent());
			try {
				// If setting the styled text throws, the same text is set as a plain string, so
				// the row still shows the comment.
				ktv_message_content_comment_text.setText(desc);
			} catch (Exception e) {
				e.printStackTrace();
				ktv_message_content_comment_text.setText(desc.toString());
			}
			// The type line shows the work's name through a format string resource.
			ktv_message_user_type_text.setText(mContext.getString(R.string.ktv_message_comment_opus_text,msgData.getOpusName()));
			updateReplyButton(ktv_message_reply_btn, msg, false);
			bindReplyClick(position, layout, ktv_message_reply_btn);
			if (msgData.getPlayerBase() != null) {
				nickname = msgData.getPlayerBase().getNickname();
				avatarUrl = msgData.getPlayerBase().getHeadImg();
				sex = msgData.getPlayerBase().getSex();
				player = msgData.getPlayerBase();
			}
			// Comment branches read "k_review" and praise branches read "k_star"; the value only
			// goes into reviewValue.
			reviewValue = KtvPreferences.getLong("k_review", 0L);
		} else if (msgtype==607) {
			ktv_message_user_type_text.setVisibility(View.VISIBLE);
			ktv_message_content_comment_text.setVisibility(View.VISIBLE);
			ktv_message_reply_btn.setVisibility(View.VISIBLE);
			ReplyCommentMsg msgData = (ReplyCommentMsg)msgObj;
			if (msgData==null)
				return;
			SpannableString desc = ShareDescFormatter.format(mContext, ktv_message_content_comment_text, msgData.getReplycontent());
			try {
				ktv_message_content_comment_text.setText(desc);
			} catch (Exception e) {
				e.printStackTrace();
				ktv_message_content_comment_text.setText(desc.toString());
			}
			ktv_message_user_type_text.setText(mContext.getString(R.string.ktv_message_comment_opus_text,msgData.getOpusName()));
			// false selects the reply labels rather than the thanks labels.
			updateReplyButton(ktv_message_reply_btn, msg, false);
			bindReplyClick(position, layout, ktv_message_reply_btn);
			if (msgData.getPlayerBase() != null) {
				nickname = msgData.getPlayerBase().getNickname();
				avatarUrl = msgData.getPlayerBase().getHeadImg();
				sex = msgData.getPlayerBase().getSex();
				player = msgData.getPlayerBase();
			}
			reviewValue = KtvPreferences.getLong("k_review", 0L);
		} else if (msgtype==601) {
			ktv_message_user_type_text.setVisibility(View.VISIBLE);
			ktv_message_content_comment_text.setVisibility(View.VISIBLE);
			OpusCommentMsg msgData = (OpusCommentMsg)msgObj;
			if (msgData==null)
				return;
			// Same flow as the branches above, with the comment text taken from getContent.
			SpannableString desc = ShareDescFormatter.format(mContext, ktv_message_content_comment_text, msgData.getContent());
			try {
				ktv_message_content_comment_text.setText(desc);
			} catch (Exception e) {
				e.printStackTrace();
				ktv_message_content_comment_text.setText(desc.toString());
			}
			ktv_message_user_type_text.setText(mContext.getString(R.string.ktv_message_comment_opus_text,msgData.getOpusName()));
			updateReplyButton(ktv_message_reply_btn, msg, false);
            bindReplyClick(position, layout, ktv_message_reply_btn);
			if (msgData.getPlayerBase() != null) {
				nickname = msgData.getPlayerBase().getNickname();
				avatarUrl = msgData.getPlayerBase().getHeadImg();
				sex = msgData.getPlayerBase().getSex();
				player = msgData.getPlayerBase();
			}
			reviewValue = KtvPreferences.getLong("k_review", 0L);
		} else if (msgtype==603) {
			ktv_message_user_type_text.setVisibility(View.GONE);
			ktv_message_reply_btn.setVisibility(View.VISIBLE);
			ktv_message_content_comment_text.setVisibility(View.VISIBLE);
			OpusPraiseMsg msgData = (OpusPraiseMsg)msgObj;
			if (msgData==null)
				return;
			// A positive comment id selects the text1 resource; zero or a negative id selects the
			// plain praise text.
			if (msgData.getCommentId()>0) {
				ktv_message_content_comment_text.setText(mContext.getString(R.string.ktv_message_praise_opus_text1,msgData.getOpusName()));
			} else {
				ktv_message_content_comment_text.setText(mContext.getString(R.string.ktv_message_praise_opus_text,msgData.getOpusName()));
			}
			// true selects the thanks labels.
			updateReplyButton(ktv_message_reply_btn, msg, true);
            bindReplyClick(position, layout, ktv_message_reply_btn);
			
			if (msgData.getPlayerBase() != null) {
				avatarUrl = msgData.getPlayerBase().getHeadImg();
				nickname = msgData.getPlayerBase().getNickname();
				sex = msgData.getPlayerBase().getSex();
				player = msgData.getPlayerBase();
			}
			reviewValue = KtvPreferences.getLong("k_star", 0L);
		} else if (msgtype==605) {
			ktv_message_content_comment_text.setVisibility(View.VISIBLE);
			PraiseForwardMsg msgData = (PraiseForwardMsg)msgObj;
			if (msgData==null)
				return;
			// Always uses the plain praise text, with no comment-id check as in the branch above.
			ktv_message_content_comment_text.setText(mContext.getString(R.string.ktv_message_praise_opus_text,msgData.getOpusName()));
			updateReplyButton(ktv_message_reply_btn, msg, true);
            bindReplyClick(position, layout, ktv_message_reply_btn);
			if (msgData.getPlayerBase() != null) {
				avatarUrl = msgData.getPlayerBase().getHeadImg();
				nickname = msgData.getPlayerBase().getNickname();
				sex = msgData.getPlayerBase().getSex();
				player = msgData.getPlayerBase();
			}
			reviewValue = KtvPreferences.getLong("k_star", 0L);
		} else {
			// Covers both msgtype 0 from a failed parse and unknown types; only an UnsupportMsg
			// body supplies sender data.
			if (msgObj instanceof UnsupportMsg) {
				UnsupportMsg msgData = (UnsupportMsg) msgObj;
				if (msgData != null && msgData.getPlayerBase() != null) {
					nickname = msgData.getPlayerBase().getNickname();
					sex = msgData.getPlayerBase().getSex();
					player = msgData.getPlayerBase();
				}
			}
			// Shows only the fallback layout, time and avatar, and hides the name, sex icon,
			// content, type line and reply button.
			ktv_message_unsupport_layout.setVisibility(View.VISIBLE);
			ktv_message_content_comment_text.setVisibility(View.GONE);
			ktv_message_user_type_text.setVisibility(View.GONE);
			ktv_message_user_name.setVisibility(View.GONE);
			ktv_message_user_sex.setVisibility(View.GONE);
			ktv_message_reply_btn.setVisibility(View.GONE);
			reviewValue = KtvPreferences.getLong("k_star", 0L);
			// Cleared, so loadAvatar gets no image URL even when the UnsupportMsg carries a
			// player; the player is still passed on for the head frame.
			avatarUrl = null;
		}

		// With no sender data, sex stays 0, so the female icon is set, though the unsupported
		// branch has hidden this view.
		setSexIcon(ktv_message_user_sex,sex);
		loadAvatar(ktv_message_user_img,player,avatarUrl);
		setNickname(ktv_message_user_name,nickname);
		if (kingPkLevel!=null&&kingPkLevelBinder!=null) {
			// Hidden first so a recycled row drops an old badge; the binder then decides from msg
			// whether to show one.
			kingPkLevel.setVisibility(View.GONE);
			kingPkLevelBinder.bindMedalView(kingPkLevel, msg); // the sender's King PK level badge
		}
		// The listener captures the final position of this bind, so a tap reports the row as it
		// was at bind time.
		ktv_message_user_img.setOnClickListener(new View.OnClickListener() {
			
			public void onItemClick(View v) {
				if (listener!=null) {
					listener.onItemAction(position, 1);//1: 点击头像或昵称
				}
			}

			@Override
			public void onClick(View v) {
				try {
					// Tracking runs first and any Throwable it throws is swallowed, so the tap
					// still reaches the listener.
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
					//数据采集异常不影响点击处理
				}
				onItemClick(v);
			}
		});
		ktv_message_user_name.setOnClickListener(new View.OnClickListener() {
			
			public void onItemClick(View v) {
				if (listener!=null) {
					listener.onItemAction(position, 1);//1: 点击头像或昵称
				}
			}

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
					//数据采集异常不影响点击处理
				}
				onItemClick(v);
			}
		});
	}
	
	/**
	 * Replaces any listener set on a recycled button, so a tap reports the current row. layout is
	 * accepted but not used.
	 */
	private void bindReplyClick(final int position, View layout, RoundRectTextView ktv_message_reply_btn) {
		ktv_message_reply_btn.setOnClickListener(new View.OnClickListener() {
            
            public void onItemClick(View v) {
                if (listener!=null) {
                    listener.onItemAction(position, 4);//4: 回复或感谢
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    //数据采集异常不影响点击处理
                }
                onItemClick(v);
            }
        });
	}
	
	/**
	 * The lookup key is String.valueOf(msg.addtime); a row whose key is in the set gets the done
	 * label and a disabled button.
	 */
	private void updateReplyButton(RoundRectTextView ktv_message_reply_btn, MessageBase msg, boolean isPraise) {
		if (replyMessageIds!=null&&replyMessageIds.contains(String.valueOf(msg.addtime))) {//msg.addtime
			if (isPraise)
				ktv_message_reply_btn.setText("已感谢");
			else
				ktv_message_reply_btn.setText("已回复");
			ktv_message_reply_btn.setEnabled(false);
		} else {
			if (isPraise)
				ktv_message_reply_btn.setText("感谢");
			else
				ktv_message_reply_btn.setText("回复");
			ktv_message_reply_btn.setEnabled(true);
		}
	}

	private void setTime(TextView textView, long addtime) {
		// The message's add time is shown in relative form by the shared time formatter.
		textView.setText(TimeFormatUtils.formatRelativeTime(addtime));
	}
	
	private void loadAvatar(ImageView view , PlayerBase player , String url){
		// The request is tied to the fragment's lifecycle, shows a default singer image until the
		// image loads, and is cropped to a circle.
		Glide.with(this.fragment).load(ImageUrlUtils.getImageUrl(url))
				.placeholder(R.drawable.icon_singer_image_default)
				.transform(new BitmapTransformation[]{new GlideCircleTransform(this.fragment.getContext()) /* the round avatar (was AvatarTransformation) */})
				.into(view);
		
		// Runs after the image request, so the player's head frame decoration is drawn on the same
		// view.
		DecorationManager.getInstance().showHeadFrameOnView(view, 
    			UserIdentity.ofPlayer(player));
	}
	
	/**
	 * Sex 0 gets the female icon and 1 the male icon, each with 3dp of left padding. Any other
	 * value, for example 2, clears both the padding and the image so no gap is left.
	 */
	private void setSexIcon(ImageView imageView , int sex){
		imageView.setPadding(CommonUtils.dip2px(mContext, 3.0f), 0, 0, 0);
		if (sex==0) {
			imageView.setImageResource(R.drawable.ktv_female_icon);
		} else if (sex==1) {
			imageView.setImageResource(R.drawable.ktv_male_icon);
		} else {
			imageView.setPadding(0, 0, 0, 0);
			imageView.setImageResource(0);
		}
	}
	
	private void setNickname(TextView textView , String text){
		// Only on SDK 19 and below: a 10-character name becomes its first 8 characters plus "...",
		// and a name of 8 characters or fewer is set as is.
		if (CommonUtils.getSdkVersion()<=19) {
			if (!StringUtils.isEmpty(text)&&text.length()>8) {
				text = text.substring(0, 8) + "...";
				textView.setText(text);
			} else {
				textView.setText(text);
			}
		} else {
			textView.setText(text);
		}
	}
	
	/**
	 * Optional; every click path checks for null before calling it.
	 */
	private OnMessageActionListener listener;
	
	public void setListener(OnMessageActionListener listener) {
		this.listener = listener;
	}

	/**
	 * This adapter sends action 1 for avatar or nickname taps and 4 for reply or thanks taps, each
	 * with the row position.
	 */
	public interface OnMessageActionListener {
		
		/**
		 * msg动作
		 * @param position 位置
		 * @param action 动作
		 */
		void onItemAction(int position, int action);
		
	}

}
