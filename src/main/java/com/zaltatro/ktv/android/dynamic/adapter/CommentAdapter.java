/*
 * Binds comment rows in a list. Each row shows one styled line: the commenter's nickname, an
 * optional reply target, then the filtered comment text. Each nickname is a tappable span that
 * opens that player's profile page. renderData builds this line once for each CommentData and
 * caches it on the object through setContentBuilder, so later binds of the same comment reuse the
 * cached spans. Row taps and long presses go to the listeners set by the two setters, and either
 * listener may be null.
 */
package com.zaltatro.ktv.android.dynamic.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ContentFilter;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;

import java.util.List;

public class CommentAdapter extends BaseListAdapter2<CommentData> {

	private KtvBaseFragment fragment;
	private EventInfo event;
	private CommentActionListener clickListener;
	private CommentActionListener longClickListener;

	public CommentAdapter(KtvBaseFragment fragment, EventInfo event,List<CommentData> datas) {
		super(fragment.getActivity(), datas);
		this.fragment = fragment;
		this.event = event;
	}

	@Override
	public int[] getFindViewByIDs(int objectId) {
		// These are the two view IDs that renderData later fetches through holder.getView.
		return new int[] { R.id.ktv_dynamic_comment_content,
				R.id.ktv_dynamic_comment_item_layout };
	}

	public void setOnCommentClickListener(CommentActionListener listener) {
		this.clickListener = listener;
	}
	public void setOnCommentLongClickListener(CommentActionListener listener){
		this.longClickListener = listener;
	}

	@Override
	public View getLayout(LayoutInflater inflate, int objctId) {
		return inflate
				.inflate(R.layout.ktv_friend_dynamic_comment_item, null);
	}

	@Override
	public void renderData(int number, View convertView, ViewHolder holder) {
		final CommentData data = this.mList.get(number);
		// Comments without content or a nickname clear the row's text and listeners and return.
		if (isInvalidComment(data)) {
			((NoFocusTextView) holder.getView(R.id.ktv_dynamic_comment_content)).setText("");
			View invalidLayout = (View) holder.getView(R.id.ktv_dynamic_comment_item_layout);
			invalidLayout.setOnClickListener(null);
			invalidLayout.setOnLongClickListener(null);
			return;
		}
		View  itemLayout = (View)holder.getView(R.id.ktv_dynamic_comment_item_layout);
		NoFocusTextView contentText = (NoFocusTextView)holder.getView(R.id.ktv_dynamic_comment_content);
		
		SpannableStringBuilder contentBuilder = data.getContentBuilder();
		// The builder is made only when none is cached on the comment, so a reused row skips the
		// formatting and span work.
		if (contentBuilder == null) {
			// Carriage returns and newlines are stripped from the whole combined text, not just
			// from the comment body.
			String text = buildCommentText(data).replaceAll("\r|\n", "");
			SpannableString content = ShareDescFormatter.format(mContext, contentText, text);
			// Span offsets assume the nickname fills the first characters of the text, so the
			// nickname "Ann" gets a span over 0..3.
			int index = data.getPlayerNick().length();
			PlayerClickSpan span = new PlayerClickSpan(data.getPlayerId());
			content.setSpan(span, 0, index,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (hasReplyTarget(data)) {
				PlayerBase reply = data.getReplyPlayerBase();
				// The reply nickname is taken to start four characters past the end of the
				// commenter's nickname. For example, "Ann" with a reply nickname of length 5 gives
				// a span over 7..12.
				int start = index + 2 + 2;
				int end = start + reply.getNicknameLength();
				span = new PlayerClickSpan(reply.getPlayerId());
				content.setSpan(span, start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			contentBuilder = new SpannableStringBuilder(content);
			data.setContentBuilder(contentBuilder);
		}
		// If a span falls outside the text, setting it throws IndexOutOfBoundsException, and the
		// row falls back to plain text with no clickable nicknames.
		try {
			contentText.setText(contentBuilder);
		} catch (IndexOutOfBoundsException e) {
			contentText.setText(contentBuilder.toString());
		}
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Installs the shared movement method instance that NoFocusTextView.onTouchEvent hands
		// every touch to.
		contentText
				.setMovementMethod(com.zaltatro.ktv.android.dynamic.ClickableMovementMethod
						.getInstance());
		// New listeners are created on every bind so each one captures the current row's data; the
		// third argument to onAction is always 0 here.
		itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tracking failures are swallowed so they never stop the listener call.
				try {
					com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
				} catch (Throwable th) {

				}
				if (clickListener != null) {
					clickListener.onAction(v, data,0);
				}
			}
		});
		itemLayout.setLongClickable(true);
		itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				try {
					com.zaltatro.common.datacollect.DataCollector.getInstance().trackLongClick(v);
				} catch (Throwable th) {

				}
				if (longClickListener != null) {
					longClickListener.onAction(v, data,0);
				}
				// Returning true consumes the long press, so the click listener does not also run
				// when the finger lifts.
				return true;
			}
		});
		
		
	}

	/**
	 * A comment counts as invalid when it is null, has empty content or has an empty nickname.
	 */
	private boolean isInvalidComment(CommentData data) {
		return data == null || TextUtils.isEmpty(data.getContent())
				|| TextUtils.isEmpty(data.getPlayerNick());
	}

	private String buildCommentText(CommentData data) {
		StringBuffer content = new StringBuffer();
		content.append(data.getPlayerNick());
		if (hasReplyTarget(data)) {
			content.append(mContext.getString(R.string.ktv_reply_commend_hint,
					data.getReplyPlayerBase().getNickname()));
		} else {
			content.append("：");
		}
		content.append(ContentFilter.filter(data.getContent(),
				ContentFilter.DEFAULT_FILTER));
		return content.toString();
	}

	/**
	 * A reply target needs a non-null player, a positive player ID and a non-empty nickname;
	 * without one, the text uses the plain colon separator and gets a single span.
	 */
	private boolean hasReplyTarget(CommentData data) {
		return data.getReplyPlayerBase() != null
				&& data.getReplyPlayerBase().getPlayerId() > 0
				&& !TextUtils.isEmpty(data.getReplyPlayerBase().getNickname());
	}

	private static void openPlayerProfile(long playerId) {
		FragmentStartHelper.openZonePage(playerId); // the player's profile page
	}
	
	/**
	 * Span over one player's nickname; a click is tracked first and then opens that player's
	 * profile page through openPlayerProfile.
	 */
	static class PlayerClickSpan extends ClickableSpan {

		private long playerId;

		public PlayerClickSpan(long plyerId) {
			this.playerId = plyerId;
		}

		public void onSpanClick(View widget) {
			openPlayerProfile(playerId);
		}

		@Override
		public void onClick(View v) {
			try {
				com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
			} catch (Throwable th) {
	
			}
			onSpanClick(v);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// 去掉下划线
			ds.setUnderlineText(false);
			// The color is read from the skin manager on every draw, so it follows the current
			// skin's secondary text color.
			ds.setColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
		}

	};

}
