/*
 * Binds CardRoom items into room card rows and lets callers update a card that is already on
 * screen. renderData fills a row from the room's fields and sets its click handlers, then hands
 * the room image to a background blur whose result is posted back to the UI thread.
 * bindSingerInfo, updateSpeakerIcon, bindRoomMessage, resetCardState and clearSingerAnimation each
 * take a card view and look up its children with findViewById. The speaker image's tag holds the
 * Boolean that a speaker click posts as the event payload. The mute tips view is hidden once the
 * preference key has been set to true.
 */
package com.zaltatro.ktv.android.kroom.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.kroom.entity.CardRoom;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.chromium.base.ThreadUtils;

/**
 * 房间卡片列表适配器 非列表的控件如果需要更新，调用以下方法进行更新 bindSingerInfo() updateSpeakerIcon() bindRoomMessage()
 * resetCardState() clearSingerAnimation()
 */
public class CardRoomAdapter extends BaseListAdapter2<CardRoom> {

	/**
	 * Used only to skip setting the blurred bitmap after the fragment is null or detached; its
	 * Activity is the context handed to the base class.
	 */
	private Fragment fragment;

	/**
	 * The fragment must be non-null, since its Activity is read before the field is stored.
	 */
	public CardRoomAdapter(Fragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	@Override
	public int[] getFindViewByIDs(int converPos) {
		// Ids the ViewHolder resolves for renderData; the up and down message ids are read later
		// by bindRoomMessage through findViewById on the card.
		return new int[] { R.id.ktv_kroom_card_bg_avatar, R.id.ktv_kroom_card_room_name,
				R.id.ktv_kroom_card_room_get_mic, R.id.ktv_kroom_card_room_tag, R.id.ktv_kroom_card_room_user_num,
				R.id.ktv_kroom_card_room_on_mic_user_num, R.id.ktv_k_room_model_img,
				R.id.ktv_kroom_card_room_song_name, R.id.ktv_kroom_card_room_singer_head_img,
				R.id.ktv_kroom_card_speaker, R.id.ktv_kroom_card_speaker_ll, R.id.ktv_kroom_msg_container_ll,
				R.id.ktv_kroom_msg_data_up_ll, R.id.ktv_k_room_msg_data_head_up_img,
				R.id.ktv_k_room_msg_data_txt_up_des, R.id.ktv_kroom_msg_data_down_ll,
				R.id.ktv_k_room_msg_data_head_down_img, R.id.ktv_k_room_msg_data_txt_down_des,
				R.id.ktv_kroom_card_mute_tips_view };
	}

	public boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void renderData(final int position, View view, ViewHolder holder) {
		// A null item returns before any view is touched, so the row keeps whatever an earlier
		// bind left in it.
		final CardRoom room = getItemT(position);
		if (room == null) {
			return;
		}
		final RoundedImageView bgImageView = (RoundedImageView) holder.getView(R.id.ktv_kroom_card_bg_avatar);
		TextView roomNameTv = (TextView) holder.getView(R.id.ktv_kroom_card_room_name);
		final RoundTextView getMicTv = (RoundTextView) holder.getView(R.id.ktv_kroom_card_room_get_mic);
		final RoundTextView roomTypeTv = (RoundTextView) holder.getView(R.id.ktv_kroom_card_room_tag);
		TextView userNumTv = (TextView) holder.getView(R.id.ktv_kroom_card_room_user_num);
		TextView onMicNumTv = (TextView) holder.getView(R.id.ktv_kroom_card_room_on_mic_user_num);
		TextView roomSingNameTv = (TextView) holder.getView(R.id.ktv_kroom_card_room_song_name);
		final ImageView roomSingerImg = (ImageView) holder.getView(R.id.ktv_kroom_card_room_singer_head_img);
		final ImageView modelImg = (ImageView) holder.getView(R.id.ktv_k_room_model_img);

		final View muteTipsView = (View) holder.getView(R.id.ktv_kroom_card_mute_tips_view);
		// Each bind puts the card in its initial state: tip hidden, speaker icon invisible, and
		// tag true as the click payload until updateSpeakerIcon or resetCardState replaces it.
		muteTipsView.setVisibility(View.GONE);
		final ImageView muteTrumpetImg = (ImageView) holder.getView(R.id.ktv_kroom_card_speaker);
		LinearLayout ll_muteTrumpet = (LinearLayout) holder.getView(R.id.ktv_kroom_card_speaker_ll);
		muteTrumpetImg.setVisibility(View.INVISIBLE);
		muteTrumpetImg.setTag(true);

		ll_muteTrumpet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击数据采集，失败不影响点击处理
				try {
					// Tracking runs first and anything it throws is swallowed, so the event below
					// is still posted.
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				KtvKRoomEvent kRoomEvent = new KtvKRoomEvent(898);
				// Sends the current speaker tag Boolean as obj, with the room id captured at bind
				// time.
				kRoomEvent.obj = muteTrumpetImg.getTag();
				kRoomEvent.setRoomId(room.room_id);
				EventBus.getDefault().post(kRoomEvent);
				// After this flag is set, setMuteTipsVisible(card, false) keeps the tip hidden on
				// every later call.
				KtvPreferences.putBoolean("key_kroom_card_mute_tips_shown", true);
				muteTipsView.setVisibility(View.GONE);
			}
		});

		LinearLayout msgContainerLayout = (LinearLayout) holder.getView(R.id.ktv_kroom_msg_container_ll);

		// A new transition is built on every bind; transition type 2 is APPEARING and 3 is
		// DISAPPEARING in LayoutTransition.
		LayoutTransition mTransitioner = new LayoutTransition();
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
		// The animator has no target here; the transition applies it to each child that appears,
		// which is why the pivot is set in onAnimationStart.
		ObjectAnimator appearingAnimator = ObjectAnimator.ofPropertyValuesHolder((Object) null,
				new PropertyValuesHolder[] { scaleX, scaleY }).setDuration(mTransitioner.getDuration(2));
		appearingAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				View view = (View) ((ObjectAnimator) animation).getTarget();
				// A pivot of (0, measured height) makes the message row grow out of its
				// bottom-left corner from scale 0 to 1.
				view.setPivotX(0);
				view.setPivotY(view.getMeasuredHeight());
			}
		});

		mTransitioner.setAnimator(2, appearingAnimator);
		// The disappearing animator runs alpha 0 to 1 over 3 ms.
		ObjectAnimator alpha = ObjectAnimator.ofFloat((Object) null, "alpha", new float[] { 0.0f, 1.0f }).setDuration(3);
		mTransitioner.setAnimator(3, alpha);
		msgContainerLayout.setLayoutTransition(mTransitioner);
		// The message container stays invisible until bindRoomMessage finds at least one message.
		msgContainerLayout.setVisibility(View.INVISIBLE);

		final String image = room.image;
		// The tag records which image this view now expects; the blur job compares it to its URL
		// and drops results that arrive after the row was rebound to another room.
		bgImageView.setTag(image);
		// The raw room.image is loaded without ImageUrlUtils into a SimpleTarget that is not tied
		// to the view, so the tag check is the only guard against late results.
		Glide.with(mContext).load(room.image).asBitmap().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				// On failure the background keeps whatever bitmap it already had.
				super.onLoadFailed(e, errorDrawable);
			}

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				loadBlurredBackground(mContext, resource, bgImageView, image);
			}

		});
		String avatar_url = room.avatar_url;

		// A missing avatar and a loading avatar both show the same no-singer icon; a loaded one is
		// circle-cropped.
		if (!TextUtils.isEmpty(avatar_url)) {

			Glide.with(mContext).load(ImageUrlUtils.getImageUrl(avatar_url))
					.transform(new BitmapTransformation[] { new GlideCircleTransform(mContext) })
					.placeholder(R.drawable.ktv_icon_kroom_no_singer).into(roomSingerImg);
		} else {
			roomSingerImg.setImageResource(R.drawable.ktv_icon_kroom_no_singer);
		}
		// Stops any rotation bindSingerInfo left on this recycled view.
		roomSingerImg.clearAnimation();

		roomNameTv.setText(room.title);

		// Without a song the card shows the placeholder text and hides the model image, the same
		// empty state bindSingerInfo sets.
		if (!TextUtils.isEmpty(room.song_name)) {
			roomSingNameTv.setText(room.song_name);
			modelImg.setVisibility(View.VISIBLE);
		} else {
			roomSingNameTv.setText("暂无人排麦 快来上麦吧");
			modelImg.setVisibility(View.GONE);
		}

		// From 10000 up, the count is divided by 10000 and rounded half-up to a whole number:
		// 12345 gives 1.2345, shown as "1万人在线", and 15000 gives 1.5, shown as "2万人在线"; 9999 shows
		// as "9999人在线".
		if (room.listener_cnt >= 10000) {
			userNumTv.setText(new BigDecimal(room.listener_cnt).divide(new BigDecimal(10000), 0, RoundingMode.HALF_UP)
					.toPlainString() + "万人在线");
		} else {
			userNumTv.setText(room.listener_cnt + "人在线");
		}
		onMicNumTv.setText(room.song_cnt + "人排麦");
		// Only mic_type 1 shows the grab-mic label.
		if (room.mic_type == 1) {
			getMicTv.setVisibility(View.VISIBLE);
			getMicTv.setText("抢麦");
		} else {
			getMicTv.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(room.tag_text)) {
			roomTypeTv.setText(room.tag_text);
			roomTypeTv.setVisibility(View.VISIBLE);
		} else {
			roomTypeTv.setVisibility(View.GONE);
		}
		// The listener receives the position captured in this bind.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击数据采集，失败不影响点击处理
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}

				if (itemClickListener != null)
					itemClickListener.onItemClick(position);
			}
		});
	}

	/**
	 * 加载模糊背景
	 *
	 * @param resource
	 * @param bgImageView
	 */
	private void loadBlurredBackground(final Context context, Bitmap resource, final ImageView bgImageView,
			final String imageUrl) {

		// Runs on BackgroundExecutor, so the blur stays off the UI thread; only setImageBitmap is
		// posted back.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				Bitmap blurredBitmap;
				try {
					// If the view was rebound to another image URL while the load ran, this result
					// is stale and is discarded.
					String tag = (String) bgImageView.getTag();
					boolean equals = TextUtils.equals(tag, imageUrl);
					if (!equals) {
						return;
					}
					blurredBitmap = BitmapBlurUtil.blur(context, resource, 55);
					// A null blur result leaves the current background in place.
					if (blurredBitmap == null) {
						return;
					}
					// Skips the UI update when the fragment has gone or been detached, so no
					// bitmap is set on views of a detached fragment.
					if (fragment == null || fragment.isDetached()) {
						// 如果 fragment为空或者已经分离，则不需要设置图片
						return;
					}
					ThreadUtils.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bgImageView.setImageBitmap(blurredBitmap);
						}
					});

				} catch (OutOfMemoryError | Exception e) {
					// OutOfMemoryError and other exceptions are caught here, so a failed blur only
					// logs and leaves the old background.
					e.printStackTrace();
				}
			}
		};
		BackgroundExecutor.getInstance().execute(runnable);
	}

	/**
	 * 设置当前歌手信息 包括： 歌名，歌手头像，歌手头像动画
	 * 
	 * @param cardView
	 * @param songName
	 * @param singerAvatar
	 * @param isMuted
	 */
	public void bindSingerInfo(View cardView, String songName, String singerAvatar, boolean isMuted) {
		// A null card is ignored; the speaker, song, singer and model views are not null-checked,
		// so the card must contain them.
		if (cardView == null) {
			return;
		}
		TextView roomSingNameTv = (TextView) cardView.findViewById(R.id.ktv_kroom_card_room_song_name);
		ImageView roomSingerHeadImgView = (ImageView) cardView.findViewById(R.id.ktv_kroom_card_room_singer_head_img);
		ImageView muteTrumpetImg = (ImageView) cardView.findViewById(R.id.ktv_kroom_card_speaker);
		ImageView modelImg = (ImageView) cardView.findViewById(R.id.ktv_k_room_model_img);
		// Only the icon changes here; the speaker tag, and so the click payload, is left as it
		// was.
		muteTrumpetImg.setVisibility(View.VISIBLE);
		if (isMuted) {
			muteTrumpetImg.setImageResource(R.drawable.ktv_trumpet_icon_no);
		} else {
			muteTrumpetImg.setImageResource(R.drawable.ktv_trumpet_icon_ok);
		}
		// 按需显示喇叭提示view
		setMuteTipsVisible(cardView, false);
		if (!TextUtils.isEmpty(songName)) {
			// 当有歌名时，显示歌曲的动画

			Glide.with(mContext).load(ImageUrlUtils.getImageUrl(singerAvatar))
					.transform(new BitmapTransformation[] { new GlideCircleTransform(mContext) }).into(roomSingerHeadImgView);
			roomSingNameTv.setText(songName);
			// A rotation is created only when none is attached, so repeated calls keep the current
			// spin instead of restarting it. The spin is linear about the centre, one turn per
			// 5000 ms, repeating forever; clearAnimation in the empty branch or in resetCardState
			// lets a later call create a new one.
			if (roomSingerHeadImgView.getAnimation() == null) {
				RotateAnimation ra = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				LinearInterpolator lin = new LinearInterpolator();
				ra.setInterpolator(lin);
				ra.setDuration(5000); // 设置动画持续时间
				ra.setRepeatCount(RotateAnimation.INFINITE);
				ra.setFillAfter(true);
				ra.setStartOffset(10);
				roomSingerHeadImgView.setAnimation(ra);
			}
			modelImg.setVisibility(View.VISIBLE);
		} else {
			// With no song, the head image goes back to the default icon and stops spinning,
			// matching the empty state of renderData.
			roomSingerHeadImgView.setImageResource(R.drawable.ktv_icon_kroom_no_singer);
			roomSingerHeadImgView.clearAnimation();
			roomSingNameTv.setText("暂无人排麦 快来上麦吧");
			modelImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 重置card状态为初始状态 包括： 重置喇叭状态，关闭歌手动画等
	 * 
	 * @param cardView
	 */
	public void resetCardState(View cardView) {
		// Unlike renderData, which sets the tag to true, this sets it to false, so a speaker click
		// before the next updateSpeakerIcon posts false.
		if (cardView != null) {
			// 无消息提示
			LinearLayout msgContainerLayout = (LinearLayout) cardView.findViewById(R.id.ktv_kroom_msg_container_ll);
			msgContainerLayout.setVisibility(View.INVISIBLE);
			// 喇叭改为不可见初始状态
			ImageView muteTrumpetImg = (ImageView) cardView.findViewById(R.id.ktv_kroom_card_speaker);
			muteTrumpetImg.setVisibility(View.INVISIBLE);
			muteTrumpetImg.setTag(false);
			// Passing true hides the tip whatever the preference says.
			setMuteTipsVisible(cardView, true);
			ImageView roomSingerHeadImgView = (ImageView) cardView.findViewById(R.id.ktv_kroom_card_room_singer_head_img);
			if (roomSingerHeadImgView != null) {
				roomSingerHeadImgView.clearAnimation();
			}
		}
	}

	/**
	 * 清空动画
	 * 
	 * @param cardView
	 */
	public void clearSingerAnimation(View cardView) {

		// Only the head rotation is stopped; the song text and images stay as they are.
		if (cardView != null) {

			// 清空歌手的头像的动画
			ImageView roomSingerHeadImgView = (ImageView) cardView.findViewById(R.id.ktv_kroom_card_room_singer_head_img);
			if (roomSingerHeadImgView != null) {
				roomSingerHeadImgView.clearAnimation();
			}
		}
	}

	/**
	 * 更新喇叭图标 包括：静音和非静音
	 * 
	 * @param cardView
	 * @param position
	 * @param room
	 */
	public void updateSpeakerIcon(View cardView, int position, CardRoom room, boolean isMuted) {

		if (cardView != null) {
			ImageView muteTrumpetImg = (ImageView) cardView.findViewById(R.id.ktv_kroom_card_speaker);
			if (muteTrumpetImg != null) {
				muteTrumpetImg.setVisibility(View.VISIBLE);
				if (isMuted) {
					muteTrumpetImg.setImageResource(R.drawable.ktv_trumpet_icon_no);
				} else {
					muteTrumpetImg.setImageResource(R.drawable.ktv_trumpet_icon_ok);
				}
				// The payload is the inverse of isMuted: a muted card posts false on click, an
				// unmuted one posts true.
				muteTrumpetImg.setTag(isMuted ? false : true);
				// 按需显示喇叭提示view
				setMuteTipsVisible(cardView, false);

			}
		}
	}

	/**
	 * 绑定房间消息
	 * 
	 * @param cardView
	 * @param position
	 * @param room
	 */
	public void bindRoomMessage(View cardView, int position, CardRoom room) {

		// Shows a two-row message ticker. The lower row shows room_msg[position], and the upper
		// row shows what the lower row held on the previous call. room must be non-null, since
		// room_msg is read.
		if (cardView != null) {
			LinearLayout msgContainerLayout = (LinearLayout) cardView.findViewById(R.id.ktv_kroom_msg_container_ll);
			msgContainerLayout.setVisibility(View.VISIBLE);

			// A null or empty message list hides the whole container.
			int msgSize = room.room_msg == null ? 0 : room.room_msg.size();
			if (msgSize <= 0) {
				// 不显示消息提示
				msgContainerLayout.setVisibility(View.INVISIBLE);
			} else {
				msgContainerLayout.setVisibility(View.VISIBLE);
				// 显示上一组消息
				if (position >= msgSize) {
					position = 0;
				}
				LinearLayout upLayout = (LinearLayout) msgContainerLayout.findViewById(R.id.ktv_kroom_msg_data_up_ll);
				if (upLayout == null) {
					return;
				}
				TextView upTextView = (TextView) upLayout.findViewById(R.id.ktv_k_room_msg_data_txt_up_des);
				ImageView upImageView = (ImageView) upLayout.findViewById(R.id.ktv_k_room_msg_data_head_up_img);

				LinearLayout downLayout = (LinearLayout) msgContainerLayout.findViewById(R.id.ktv_kroom_msg_data_down_ll);
				if (downLayout == null) {
					return;
				}
				TextView downTextView = (TextView) downLayout.findViewById(R.id.ktv_k_room_msg_data_txt_down_des);
				ImageView downImageView = (ImageView) downLayout.findViewById(R.id.ktv_k_room_msg_data_head_down_img);
				// 先隐藏上下两条消息，设置好内容和位置之后再显示
				upLayout.setVisibility(View.INVISIBLE);
				// The upper row is filled only when the lower image has a tag from an earlier call
				// and position is not 0. With messages A, B and C, calls at positions 0, 1, 2 and
				// 3 show: A alone, then A over B, then B over C, then A alone again after the
				// wrap.
				if (downImageView.getTag() != null && position != 0) {
					// The text is copied from what the lower row currently displays and passed
					// through the formatter again.
					upTextView.setText(ShareDescFormatter.format(mContext, downTextView.getText().toString()));

					Glide.with(mContext).load(ImageUrlUtils.getImageUrl((String) downImageView.getTag()))
							.transform(new BitmapTransformation[] { new GlideCircleTransform(mContext) })
							.placeholder(R.drawable.icon_singer_image_default).into(upImageView);
					upLayout.setVisibility(View.VISIBLE);
				}

				// 显示下面的消息
				downLayout.setVisibility(View.INVISIBLE);

				downTextView.setText(ShareDescFormatter.format(mContext, room.room_msg.get(position).msg_data));

				Glide.with(mContext).load(ImageUrlUtils.getImageUrl(room.room_msg.get(position).avatar_url))
						.transform(new BitmapTransformation[] { new GlideCircleTransform(mContext) })
						.placeholder(R.drawable.icon_singer_image_default).into(downImageView);
				// Storing the avatar URL as the tag lets the next call move this message into the
				// upper row.
				downImageView.setTag(room.room_msg.get(position).avatar_url);
				downLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * With setGone true the tip is always hidden; with false it is shown unless the preference
	 * flag is true, that is, until the user has clicked the speaker.
	 */
	private void setMuteTipsVisible(View cardView, boolean setGone) {

		if (cardView == null) {
			return;
		}
		View muteTipsView = cardView.findViewById(R.id.ktv_kroom_card_mute_tips_view);
		// 设置喇叭提示view的显示状态
		if (muteTipsView != null) {
			if (setGone) {
				muteTipsView.setVisibility(View.GONE);
			} else {
				boolean showMuteTips = KtvPreferences.getBoolean("key_kroom_card_mute_tips_shown", false);
				if (showMuteTips) {
					muteTipsView.setVisibility(View.GONE);
				} else {
					muteTipsView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public View getLayout(LayoutInflater inflater, int viewType) {
		// Inflated with a null parent; the list attaches the row itself.
		return inflater.inflate(R.layout.ktv_kroom_card_list_item, null);
	}

	/**
	 * Optional; when it is null, a row click only does the tracking.
	 */
	private OnItemClickListener itemClickListener;

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Receives the adapter position captured when the row was last bound.
	 */
	public interface OnItemClickListener {
		void onItemClick(int pos);
	}
}
