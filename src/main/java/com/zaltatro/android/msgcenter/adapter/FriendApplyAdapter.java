/*
 * Binds friend-request entries to list rows. getView inflates or reuses a row, then fills the
 * avatar, nickname and message, picks a source label from item.source, and shows either the action
 * button or the done marker depending on isMsgDone. Tapping the action button passes the row
 * position to the inherited clickListener. Tapping the row reports a statistic and opens the
 * applicant's zone page. A VipStatus given through setStatusListener decides whether the star
 * badge shows, and later listeners are merged into the first one.
 */
package com.zaltatro.android.msgcenter.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.kuqun.KuqunTextUtil;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.KGImageViewRoundAngle;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.activity.adapter.ItemListAdapter;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.userCenter.chat.StarVipHelper;
import com.zaltatro.common.utils.ViewUtils3;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

public class FriendApplyAdapter extends ItemListAdapter<FriendFansEntity> {

	private Fragment fragment;
	/**
	 * Taken from the fragment at construction and used both for inflating rows and as the context
	 * of the click statistic.
	 */
	private Activity activity2;
	/**
	 * Stays null until setStatusListener is called, and while it is null every bound row hides the
	 * star badge.
	 */
	private StarVipHelper.VipStatus statusListener;

	public FriendApplyAdapter(Fragment fragment) {
		super(fragment.getActivity());
		this.activity2 = fragment.getActivity();
		this.fragment = fragment;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled row keeps the text, visibility and listeners of the item it last showed, so
		// for a non-null item each view below is set again.
		if (view == null) {
			view = LayoutInflater.from(activity2).inflate(R.layout.comm_msg_apply_friend_item, parent, false);
		}
		final FriendFansEntity item = (FriendFansEntity) getItem(position);
		KGImageViewRoundAngle pic = ViewUtils3.findView(view, R.id.comm_apply_friend_pic);
		TextView name = ViewUtils3.findView(view, R.id.comm_apply_friend_name);
		TextView msg = ViewUtils3.findView(view, R.id.comm_apply_friend_msg);
		TextView group = ViewUtils3.findView(view, R.id.comm_apply_friend_group);
		Button state = ViewUtils3.findView(view, R.id.comm_apply_friend_state);
		Button done = ViewUtils3.findView(view, R.id.comm_apply_friend_done);
		LinearLayout layout = ViewUtils3.findView(view, R.id.comm_apply_friend_layout);
		final ImageView image_view_star_vip = ViewUtils3.findView(view, R.id.image_view_star_vip);
		if (item != null) {
			final long uid = item.uid;
			Glide.with(fragment).load(item.pic).placeholder(R.drawable.kg_login_user_avatar_failed).into(pic);
			// The empty-string prefix turns a null nickname into the text "null" instead of
			// passing null to setText.
			name.setText("" + item.nickName);
			msg.setText("" + item.message);
			// where the friend request came from
			switch (item.source) {
			case 0:
			case 1:
			case 2:
				group.setText("");
				break;
			case 3:
				group.setText("来源：账号搜索");
				break;
			case 4:
				group.setText("");
				break;
			case 5:
				// A group name that is the literal text "null" is treated like an empty one and
				// gets the generic group label.
				if (!TextUtils.isEmpty(item.groupName) && !item.groupName.equals("null")) {
					group.setText(KuqunTextUtil.getKuqunTitle() + "：" + item.groupName);
				} else {
					group.setText(KuqunTextUtil.format("来自酷群"));
				}
				break;

			default:
				group.setText("");
				break;
			}
			// A handled request hides the action button and shows the done marker, and the
			// button's old listener is left attached but unreachable while hidden.
			if (item.isMsgDone) {
				state.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
			} else {
				state.setVisibility(View.VISIBLE);
				done.setVisibility(View.GONE);
				// The listener is rebuilt on each bind so the captured position matches the item
				// the row now shows.
				state.setOnClickListener(new View.OnClickListener() {
					public void handleClick(View v) {
						if (clickListener != null) {
							// The clickListener is inherited from ItemListAdapter, and while it is
							// null a tap on the button does nothing.
							clickListener.onItemClick(v, position);
						}
					}

					@Override
					public void onClick(View v) {
						// A failure in click tracking is swallowed so the click itself is still
						// handled.
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}
						handleClick(v);
					}
				});
			}

			// The uid captured when the row is bound is the one passed to the zone page, so a
			// recycled row opens the applicant it currently shows.
			layout.setOnClickListener(new View.OnClickListener() {
				public void handleClick(View v) {
					StatisticsReporter.report(new StatisticsCallback(FriendApplyAdapter.this.activity2,
							StatisticsKeys.CLICK_APPLY_FRIEND_ITEM));
					Bundle bundle = new Bundle();
					bundle.putLong("guest_user_id", uid);
					// The zone page of the applicant opens through the KTV module (guest_user_id = uid).
					FragmentStartHelper.openZonePage(uid);
				}

				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
					}
					handleClick(v);
				}
			});
			// The badge shows when the uid is a current VIP or a follower, and both cases set the
			// same drawable.
			if (statusListener != null) {
				boolean isCurrentVip = statusListener.isCurrentVip(item.uid);
				boolean isFollower = statusListener.isFollower(item.uid);
				if (isCurrentVip || isFollower) {
					image_view_star_vip.setVisibility(View.VISIBLE);
					if (isCurrentVip) {
						image_view_star_vip.setImageResource(R.drawable.kg_ic_star_vip);
					}
					if (isFollower) {
						image_view_star_vip.setImageResource(R.drawable.kg_ic_star_vip);
					}
				} else {
					image_view_star_vip.setVisibility(View.GONE);
				}
			} else {
				image_view_star_vip.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * The first call stores the listener; each later call merges the new status into that stored
	 * object rather than replacing it.
	 */
	public void setStatusListener(StarVipHelper.VipStatus statusListener) {
		if (this.statusListener == null) {
			this.statusListener = statusListener;
		} else {
			this.statusListener.merge(statusListener);
		}
	}
}
