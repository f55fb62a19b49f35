/*
 * Shows room notices one at a time in a container. Callers enqueue score, singer-network and
 * cut-song info objects. A handler on the constructing thread dequeues one only when no child view
 * is visible, fills an invisible child and slides it in. A timer polls every two seconds; once a
 * visible child's display-time tag is older than its duration tag, it asks the handler to slide
 * that child out. The end of the out animation resets the view and triggers the next dequeue, and
 * score messages chain a count animation and a frame animation after sliding in.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerNetworkInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SystemCutSongInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.UserQuitRoomInfo;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 消息动画层
 * 麦上用户评分出现后，与评分信息一起在此展示动画
 */
public class AnimMessageDelegate {
	/**
	 * The most recently loaded animations are kept so release can detach their listeners.
	 */
	private TranslateAnimation inAnimation;
	private Animation combAnimation;
	private Animation outAnimation;
	/**
	 * Weak references keep this delegate from holding the activity or live room reachable, so both
	 * may read as null later.
	 */
	private WeakReference<Activity> activityRef;
	private WeakReference<Live> liveRef;
	/**
	 * Holds pending messages until a view is free; release clears it and sets it to null.
	 */
	private LinkedBlockingQueue<Object> messageQueue;
	/**
	 * Message codes are 1 to dequeue, 2 to show msg.obj, and 3 to hide the child at index msg.obj.
	 */
	private Handler handler;
	private boolean isAnimating = false;
	private LinearLayout container;
	View scoreLayout;
	View normalLayout;
	private Timer pollTimer;
	private TimerTask pollTask;
	/**
	 * Display time in milliseconds, stored on each shown view. With the 2000 ms poll, hiding
	 * starts between 5 and about 7 seconds after a message appears.
	 */
	private int msgDuration = 5000;

	public AnimMessageDelegate(Activity activity, LinearLayout container, Live live) {
		// Created without a looper argument, so it handles messages on the thread that builds the
		// delegate.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int msgWhat = 0;
				switch (msg.what) {
					case 1://出队列
						// Only one message shows at a time. While any child is visible the dequeue
						// is skipped and the item stays queued for the next trigger.
						if (countVisibleViews() >= 1) {
							break;
						}
						Object obj = null;
						if (messageQueue != null) {
							// poll returns null on an empty queue, so the trigger ends without
							// posting a show.
							obj = messageQueue.poll();
						}

						if (obj != null) {
							Message message = new Message();
							message.obj = obj;
							message.what = 2;
							handler.sendMessage(message);
						}
						break;
					case 2://展示消息
						obj = msg.obj;
						String key = messageKey(obj);
						View view = container == null ? null : container.findViewWithTag(key);
						// A child already tagged with the same key means this message is still on
						// screen or not yet reset, so the duplicate is dropped. resetView clears
						// that tag.
						if (view == null) {//重复消息不处理
							View idleView = findIdleView();//查找空闲view
							if (idleView == null) {//没有空闲的view
								break;
							}
							// Types other than these three are taken off the queue and not shown,
							// as are messages that found no idle view above.
							if (obj instanceof SingerScoreInfo) {
								showScoreMessage(idleView, (SingerScoreInfo) obj);
							} else if (obj instanceof SingerNetworkInfo) {
								showNetworkMessage(idleView, (SingerNetworkInfo) obj);
							} else if (obj instanceof SystemCutSongInfo) {
								showCutSongMessage(idleView, (SystemCutSongInfo) obj);
							}
						}
						break;
					case 3://状态恢复
						// msg.obj is the child index boxed by the poll task.
						int viewIndex = (int) msg.obj;
						hideMessage(viewIndex);
						break;
				}
			}
		};
		this.activityRef = new WeakReference<>(activity);
		this.liveRef = new WeakReference<>(live);
		this.container = container;
		this.messageQueue = new LinkedBlockingQueue<>();

		//定时查询
		pollTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread. handler is read into a local because release may null
				// the field, and it is checked again inside the runnable.
				final Handler pollHandler = handler;
				if (pollHandler == null) {
					return;
				}
				pollHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the handler's thread and sends a hide request for each visible
						// child whose time has passed. Example: shown at 10000 ms with duration
						// 5000, a poll at 15200 ms sends code 3 with its index.
						int count = container.getChildCount();
						for (int i = 0; i < count; ++i) {
							View child = container.getChildAt(i);
							if (child.getVisibility() == View.VISIBLE) {
								// The casts need a Long and an Integer. Every show path sets the
								// time tag before making the view visible, and the duration tag is
								// seeded in the constructor and by the normal-message paths.
								long msgId = (long) child.getTag(R.id.ktv_kroom_tag_anim_msg_id);
								int duration = (int) child.getTag(R.id.ktv_kroom_tag_anim_msg_duration);
								if (System.currentTimeMillis() - msgId >= duration) {
									Message msg = new Message();
									msg.obj = i;
									msg.what = 3;
									if (handler != null) {
										handler.sendMessage(msg);
									}
								}
							}
						}
					}
				});
			}
		};
		pollTimer = new Timer();
		// First poll after 1 s, then every 2 s, on the timer's own thread.
		pollTimer.schedule(pollTask, 1000, 2000);

		// The view is inflated without a parent, so layout params are set by hand. It starts
		// INVISIBLE so findIdleView can pick it, and its tags are seeded for the poll casts.
		View view = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.ktv_k_room_anim_message, null);
		scoreLayout = view.findViewById(R.id.ktv_k_room_tv_room_anim_message_score_layout);
		normalLayout = view.findViewById(R.id.ktv_k_room_tv_room_anim_message_normal_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;
		view.setLayoutParams(params);
		view.setVisibility(View.INVISIBLE);
		view.setTag(R.id.ktv_kroom_tag_anim_msg_id, System.currentTimeMillis());
		view.setTag(R.id.ktv_kroom_tag_anim_msg_duration, msgDuration);
		container.addView(view);
	}

	public void setLive(Live live) {
		this.liveRef = new WeakReference<>(live);
	}

	public Live getLive() {
		// Null when the live has been collected.
		return this.liveRef != null ? liveRef.get() : null;
	}

	public boolean enqueue(Object message) {
		// A pending dequeue trigger is replaced by a single new one, so a burst of enqueues yields
		// one dequeue pass. add returns true on this unbounded queue.
		boolean added = messageQueue.add(message);
		if (handler.hasMessages(1)) {
			handler.removeMessages(1);
		}
		handler.sendEmptyMessage(1);
		return added;
	}

	public void release() {
		// Removes every pending callback on the container's handler, including resetView runnables
		// from hideMessage; resetViews below hides the views directly.
		Handler containerHandler = container.getHandler();
		if (containerHandler != null) {
			containerHandler.removeCallbacksAndMessages(null);
		}
		if (messageQueue != null) {
			messageQueue.clear();
			messageQueue = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
		if (null != inAnimation) {
			inAnimation.setAnimationListener(null);
		}
		if (null != outAnimation) {
			outAnimation.setAnimationListener(null);
		}
		if (null != combAnimation) {
			combAnimation.setAnimationListener(null);
		}
		resetViews();
	}

	/**
	 * Keys let the show step spot duplicates. A score key is the song name and score joined by a
	 * hyphen; other types get a fallback key.
	 */
	public static String messageKey(Object message) {
		if (message instanceof SingerScoreInfo) {
			SingerScoreInfo scoreInfo = (SingerScoreInfo) message;
			return scoreInfo.song_name + "-" + scoreInfo.score;
		} else if (message instanceof SingerNetworkInfo) {
			SingerNetworkInfo singerNetworkInfo = (SingerNetworkInfo) message;
			return singerNetworkInfo.user_id + "-" + singerNetworkInfo.msg_type;
		} else if (message instanceof SystemCutSongInfo) {
			SystemCutSongInfo systemCutSongInfo = (SystemCutSongInfo) message;
			return systemCutSongInfo.msg_type + "-" + systemCutSongInfo.reason_type;
		} else if (message instanceof UserQuitRoomInfo) {
			UserQuitRoomInfo quitRoomInfo = (UserQuitRoomInfo) message;
			return quitRoomInfo.msg_type + "-" + quitRoomInfo.msg_data;
		}
		return "";
	}

	/**
	 * 系统切歌 普通消息展示
	 *
	 * @param view         重用view
	 * @param cutSongInfo 切歌信息
	 */
	private void showCutSongMessage(View view, SystemCutSongInfo cutSongInfo) {
		// The key tag lets case 2 detect a duplicate while this view is shown.
		view.setTag(messageKey(cutSongInfo));
		// scoreLayout and normalLayout belong to the view inflated in the constructor, so
		// switching them acts on that view whichever idle view is passed.
		scoreLayout.setVisibility(View.GONE);
		normalLayout.setVisibility(View.VISIBLE);
		TextView tipsTextView = (TextView) view.findViewById(R.id.ktv_k_room_tv_room_anim_message_normal_text);
		tipsTextView.setText(cutSongInfo.tips);
		// Fresh time and duration tags restart the poll countdown for this view.
		view.setTag(R.id.ktv_kroom_tag_anim_msg_id, System.currentTimeMillis());
		view.setTag(R.id.ktv_kroom_tag_anim_msg_duration, msgDuration);
		view.setVisibility(View.VISIBLE);
		inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(activityRef.get(), R.anim.ktv_kroom_live_anim_msg_in);
		view.startAnimation(inAnimation);
	}

	/**
	 * 歌手网络消息 普通消息展示
	 *
	 * @param view            重用view
	 * @param singerNetworkInfo 网络信息
	 */
	private void showNetworkMessage(View view, SingerNetworkInfo singerNetworkInfo) {
		Activity activity = activityRef.get();
		Live live = liveRef.get();
		// If the activity or live is gone, the notice is dropped. DELAY_MESSAGE, which equals 1,
		// then triggers the next dequeue.
		if (activity == null || live == null) {
			handler.sendEmptyMessage(DELAY_MESSAGE);
			return;
		}
		if (live != null && live.getLiveRoomInfo() != null) {
			RoomSong curr_song = live.getLiveRoomInfo().curr_song;
			//歌曲已经切换
			if (curr_song != null && curr_song.user_id != singerNetworkInfo.user_id) {
				handler.sendEmptyMessage(DELAY_MESSAGE);
				return;
			}
		}

		view.setTag(messageKey(singerNetworkInfo));
		scoreLayout.setVisibility(View.GONE);
		normalLayout.setVisibility(View.VISIBLE);
		TextView tipsTextView = (TextView) view.findViewById(R.id.ktv_k_room_tv_room_anim_message_normal_text);
		tipsTextView.setText(singerNetworkInfo.msg_data);
		view.setTag(R.id.ktv_kroom_tag_anim_msg_id, System.currentTimeMillis());
		view.setTag(R.id.ktv_kroom_tag_anim_msg_duration, msgDuration);
		view.setVisibility(View.VISIBLE);
		inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(activityRef.get(), R.anim.ktv_kroom_live_anim_msg_in);
		view.startAnimation(inAnimation);
	}

	/**
	 * 麦上用户评分 特殊样式展示
	 *
	 * @param view       重用view
	 * @param scoreInfo 评分信息
	 */
	private void showScoreMessage(final View view, final SingerScoreInfo scoreInfo) {
		view.setTag(messageKey(scoreInfo));
		view.setTag(R.id.ktv_kroom_tag_anim_msg_id, scoreInfo);
		scoreLayout.setVisibility(View.VISIBLE);
		normalLayout.setVisibility(View.GONE);
		final TextView countText = (TextView) view.findViewById(R.id.ktv_k_room_tv_room_anim_message_count);
		countText.setTag(scoreInfo.score);
		// Example: 87.5 formats as 87.50 and trims to 87.5; 90 becomes 90.00 and then 90.
		String score = new DecimalFormat("0.00").format(scoreInfo.score);
		score = trimTrailingZeros(score);
		countText.setText(score);
		countText.setTag(R.id.ktv_kroom_tag_anim_msg_id, scoreInfo.score);
		// The count stays hidden until its animation starts; watchCombAnimation restores alpha 1
		// in onAnimationStart.
		countText.setAlpha(0f);
		final ImageView boomView = (ImageView) view.findViewById(R.id.ktv_k_room_iv_room_anim_message_boom);

		TextView nicknameText = (TextView) view.findViewById(R.id.ktv_k_room_tv_room_anim_message_user_nickname);
		nicknameText.setText(scoreInfo.nickname);
		nicknameText.setMaxEms(9);
		TextView levelTipsText = (TextView) view.findViewById(R.id.ktv_k_room_tv_room_anim_message_level_tips);
		TextView levelText = (TextView) view.findViewById(R.id.ktv_k_room_tv_room_anim_message_level);
		levelTipsText.setVisibility(View.VISIBLE);
		levelText.setVisibility(View.VISIBLE);
		levelText.setText(scoreInfo.level);
		// Only the time tag is refreshed here. The duration tag keeps the value set earlier by the
		// constructor or a normal message.
		view.setTag(R.id.ktv_kroom_tag_anim_msg_id, System.currentTimeMillis());
		view.setVisibility(View.VISIBLE);

		inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(activityRef.get(), R.anim.ktv_kroom_live_anim_msg_in);
		view.startAnimation(inAnimation);
		// After sliding in, the count pops with its own animation and the boom frame animation
		// plays.
		inAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				combAnimation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.ktv_kroom_live_gift_comb_num);
				watchCombAnimation(countText);
				countText.startAnimation(combAnimation);
				AnimationDrawable boomDrawable = (AnimationDrawable) boomView.getBackground();
				// Stopping a running AnimationDrawable first makes start replay it from the first
				// frame.
				if (boomDrawable.isRunning()) {
					boomDrawable.stop();
				}
				boomDrawable.start();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	private void watchCombAnimation(final View countText) {
		combAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimating = true;
				//防止comb view还没有进行动画时提前可见可以
				countText.setAlpha(1f);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimating = false;
				handler.removeMessages(DELAY_MESSAGE);
				// After 200 ms this sends code 1, so the handler tries a dequeue. handleMessage
				// does not read arg1, and the score view is still visible, so that attempt waits
				// until the poll hides it.
				Message message = handler.obtainMessage(DELAY_MESSAGE);
				message.arg1 = DELAY_MESSAGE_REASON_SCORE;
				handler.sendMessageDelayed(message, 200);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	//隐藏消息
	private void hideMessage(int index) {
		// index comes from the poll task; if it no longer names a child, nothing happens.
		final View view = container == null? null : container.getChildAt(index);
		if (view == null) {
			return;
		}
		outAnimation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.ktv_kroom_live_anim_msg_out);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// resetView is posted at the front of the container's queue, or of a main-looper
				// handler when the view is detached. With both on the main thread, it runs before
				// the dequeue sent below, so the count of visible children no longer includes this
				// view.
				if (container.getHandler() != null) {
					container.getHandler().postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							resetView(view);
						}
					});
				} else {
					Handler mainHandler = new Handler(Looper.getMainLooper());
					mainHandler.postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							resetView(view);
						}
					});
				}
				handler.removeMessages(DELAY_MESSAGE);
				Message message = handler.obtainMessage(DELAY_MESSAGE);
				message.arg1 = DELAY_MESSAGE_REASON_NORMAL;
				handler.sendMessage(message);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		view.startAnimation(outAnimation);
	}

	private View findIdleView() {
		int count = container.getChildCount();
		for (int i = 0; i < count; ++i) {
			View view = container.getChildAt(i);
			// INVISIBLE marks a free slot; a GONE child is never picked.
			if (view.getVisibility() == View.INVISIBLE) {
				return view;
			}
		}
		return null;
	}

	private int countVisibleViews() {
		int count = 0;
		int totalCount = container.getChildCount();
		for (int i = 0; i < totalCount; ++i) {
			View view = container.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Used by release: each child gets zero width and INVISIBLE.
	 */
	private void resetViews() {
		int count = container.getChildCount();
		for (int i = 0; i < count; ++i) {
			View view = container.getChildAt(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = 10;
			view.setLayoutParams(params);
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * DELAY_MESSAGE has the same value as the dequeue code, so sending it runs case 1. The reason
	 * constants travel in arg1, which handleMessage does not read.
	 */
	private static final int DELAY_MESSAGE = 1;
	private static final int DELAY_MESSAGE_REASON_SCORE = 2;
	private static final int DELAY_MESSAGE_REASON_NORMAL = 3;

	/**
	 * Clearing the key tag lets the same message show again later, and INVISIBLE makes the view
	 * idle for findIdleView.
	 */
	private void resetView(View view) {
		view.setAnimation(null);
		view.setTag(null);
		view.setVisibility(View.INVISIBLE);
	}

	/**
	 * 去除多余的0
	 */
	public static final String trimTrailingZeros(String number) {
		if(TextUtils.isEmpty(number)) {
			return "";
		}
		// Only strings with a dot after the first character are trimmed, so 100 keeps its zeros,
		// 12.50 becomes 12.5 and 12.00 becomes 12.
		if (number.indexOf(".") > 0) {
			number = number.replaceAll("0+?$", "");
			number = number.replaceAll("[.]$", "");
		}
		return number;
	}

}
