/*
 * Adapter that renders one ranked user per row in a list. renderData shows a medal or a rank
 * number from the item's rank, shows an empty placeholder when the player id is 0, and otherwise
 * styles backgrounds and the divider by list position. It then fills a PlayerBase in stages for
 * the avatar, name and vip icon, and level badge, and makes the row report the player id through
 * the listener. The highlight flag, listener and fragment are read during rendering, so changing
 * them only affects rows drawn afterwards.
 */
package com.zaltatro.ktv.android.recommend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.rank.UserRankingInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.helper.PlayerInfoBinder;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;

import java.util.List;

public class UserRankingAdapter extends BaseListAdapter2<UserRankingInfo> {

	/**
	 * Read by renderData when each row is drawn; setting it does not redraw rows that are already
	 * shown.
	 */
	private boolean highlightTopThree = false;
	private OnPlayerClickListener listener;

	/**
	 * Passed to the avatar and info binders and used for string resources; setFragment can replace
	 * it.
	 */
	private AbsFrameworkFragment fragment;

	public UserRankingAdapter(AbsFrameworkFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	public void setPlayerClickListener(OnPlayerClickListener l) {
		this.listener = l;
	}

	@Override
	public int[] getFindViewByIDs(int layout_id) {
		// renderData reads its views from the holder by these ids.
		return new int[] {
				R.id.ktv_city_ranking_rank_info,
				R.id.ktv_city_ranking_rank_img,
				R.id.ktv_head_img,
				R.id.ktv_auth_icon,
				R.id.ktv_rank_item_name,
				R.id.ktv_rank_item_cost,
				R.id.ktv_vip_player_icon,
				R.id.ktv_item_info,
				R.id.ktv_discover_rank_empty,
				R.id.ktv_line,
				R.id.ktv_head_img,
				R.id.ktv_player_level_icon,
				R.id.ktv_item_content, 
				R.id.ktv_item_bg,
				R.id.ktv_item_bg_top3
				};
	}
	
	@Override
	public View createView(final LayoutInflater inflater,
			final ViewGroup parent, int layoutResourceId) {
		// With attachToRoot false, the row view itself is returned and the list attaches it.
		return inflater.inflate(R.layout.ktv_city_rank_wealth_stage_item1, parent, false);
	}


	@Override
	public void renderData(final int position, final View convertView,
			final ViewHolder holder) {
		final UserRankingInfo info = getItemT(position);
		if (info == null) {
			return;
		}

		View llItem = (View) holder.getView(R.id.ktv_item_content);
		TextView tvRankInfo = (TextView) holder.getView(R.id.ktv_city_ranking_rank_info);
		ImageView ivRankImage = (ImageView) holder.getView(R.id.ktv_city_ranking_rank_img);
		TextView tvName = (TextView) holder.getView(R.id.ktv_rank_item_name);
		TextView tvCost = (TextView) holder.getView(R.id.ktv_rank_item_cost);
		ImageView vipIcon = (ImageView) holder.getView(R.id.ktv_vip_player_icon);
		View llUserInfo = (View) holder.getView(R.id.ktv_item_info);
		View llEmpty = (View) holder.getView(R.id.ktv_discover_rank_empty);
		View line = (View) holder.getView(R.id.ktv_line);
		ImageView mVImageView = (ImageView) holder.getView(R.id.ktv_head_img);
		ImageView levelImageView = (ImageView) holder.getView(R.id.ktv_player_level_icon);
		View bgLayout = (View) holder.getView(R.id.ktv_item_bg);
		View topbgLayout = (View) holder.getView(R.id.ktv_item_bg_top3);

		// Medals follow the item's rank value, not its position. Ranks 1 to 3 get an image and
		// blank text. Rank 7 shows "7", and the image stays INVISIBLE so it still takes up space.
		int rank = info.getRank();
		switch (rank) 
		{
			case 1:
				ivRankImage.setVisibility(View.VISIBLE);
				tvRankInfo.setText("");
				ivRankImage.setImageResource(R.drawable.ktv_douge_rank_item_top1_icon);
				break;
			case 2:
				ivRankImage.setVisibility(View.VISIBLE);
				tvRankInfo.setText("");
				ivRankImage.setImageResource(R.drawable.ktv_douge_rank_item_top2_icon);
				break;
			case 3:
				tvRankInfo.setText("");
				ivRankImage.setVisibility(View.VISIBLE);
				ivRankImage.setImageResource(R.drawable.ktv_douge_rank_item_top3_icon);
				break;
			default:
				ivRankImage.setVisibility(View.INVISIBLE);
				// Every branch resets both the text and the image, so a recycled row never keeps
				// the previous row's medal or number.
				ivRankImage.setImageResource(0);
				tvRankInfo.setText(rank + "");
				break;
		}
		
		// A player id of 0 marks an empty slot. The click listener is cleared so a recycled row
		// does not open the player it showed before, and the method returns before any styling or
		// binding.
		if (info.getPlayerId() == 0) {
			// 空位置
			llUserInfo.setVisibility(View.GONE);
			llEmpty.setVisibility(View.VISIBLE);
			bgLayout.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			mVImageView.setImageResource(R.drawable.ktv_playopus_vip_empty_img);
			return;
		}

		llUserInfo.setVisibility(View.VISIBLE);
		llEmpty.setVisibility(View.GONE);
		
		// Highlight is chosen by list position. Position 0 gets a 6dp top margin and the first
		// background, positions 1 and 2 get their own backgrounds, and the divider is hidden for
		// these three. Later rows show the divider inset 19dp on each side.
		if (highlightTopThree) {
			if (position == 0) {
				tvCost.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
				bgLayout.setVisibility(View.VISIBLE);
				((MarginLayoutParams) bgLayout.getLayoutParams()).topMargin = DeviceUtils.dip2px(6.0F);
				topbgLayout.setVisibility(View.VISIBLE);
				topbgLayout.setBackgroundResource(R.drawable.ktv_douge_opus_rank_item_top1_bg);
				line.setVisibility(View.GONE);
			} else if (position == 1) {
				tvCost.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
				bgLayout.setVisibility(View.VISIBLE);
				((MarginLayoutParams) bgLayout.getLayoutParams()).topMargin = 0;
				topbgLayout.setVisibility(View.VISIBLE);
				topbgLayout.setBackgroundResource(R.drawable.ktv_douge_opus_rank_item_top2_bg);
				line.setVisibility(View.GONE);
			} else if (position == 2) {
				tvCost.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
				bgLayout.setVisibility(View.VISIBLE);
				((MarginLayoutParams) bgLayout.getLayoutParams()).topMargin = 0;
				topbgLayout.setVisibility(View.VISIBLE);
				topbgLayout.setBackgroundResource(R.drawable.ktv_douge_opus_rank_item_top3_bg);
				line.setVisibility(View.GONE);
			} else {
				tvCost.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
				bgLayout.setVisibility(View.VISIBLE);
				((MarginLayoutParams) bgLayout.getLayoutParams()).topMargin = 0;
				topbgLayout.setVisibility(View.GONE);
				topbgLayout.setBackgroundResource(0);
				line.setVisibility(View.VISIBLE);
				setItemMargin(line, DeviceUtils.dip2px(19.0F));
			}
		} else {
			// Without highlight there are no backgrounds and the divider runs full width. It is
			// hidden only under the last row, for example position 9 of 10 items.
			tvCost.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
			bgLayout.setVisibility(View.GONE);
			((MarginLayoutParams) bgLayout.getLayoutParams()).topMargin = 0;
			topbgLayout.setVisibility(View.GONE);
			topbgLayout.setBackgroundResource(0);
			setItemMargin(line, 0);
			if (position == getCount() - 1) {
				line.setVisibility(View.GONE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
		}
		
		// One PlayerBase is grown in steps: avatar fields, then vip fields before the info binder,
		// then levels before the badge. Each binder sees only the fields set before its call.
		PlayerAvatarBinder avatarBinder = new PlayerAvatarBinder(fragment, holder);
		avatarBinder.setHeadSize(CommonUtils.dpToPx(mContext, 48.0F));
		PlayerBase player = new PlayerBase();
		player.setPlayerId(info.getPlayerId());
		player.setHeadImg(info.getHeadimg());
		player.setHonorAuthInfolist(info.getHonorAuthInfolist());
		avatarBinder.bindPlayerWithFlag(player, true, true);
		
		tvName.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
		tvName.setText(info.getNickname());
		tvName.requestLayout();
		// The total is formatted into the resource string, then the coin name in it is replaced.
		// The text is hidden when isShowTotalKB is false.
		tvCost.setText(CoinBeanResolver
				.replaceCoinName(fragment.getResources().getString(
						R.string.ktv_lbs_wealth_hot_count, info.getTotalKB())));
		tvCost.setVisibility(info.isShowTotalKB() ? View.VISIBLE : View.GONE);

		PlayerInfoBinder infoBinder = new PlayerInfoBinder(fragment, tvName, vipIcon);
		player.setVipType(info.getVipType());
		player.setYearType(info.getYearType());
		player.setMusicpackType(info.getMusicpackType());
		infoBinder.bind(player);
		
		player.setRichLevel(info.getRichLevel());
		player.setStarLevel(info.getStarLevel());
		PlayerBadgeHelper.showPlayerLevelBadge(levelImageView, player, 1);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failure in click tracking is swallowed, so it never stops the listener call.
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				// The listener is read at click time, so one set after rendering is still used.
				if (listener != null) {
					listener.onPlayerClick(info.getPlayerId());
				}
			}
		});
	}


	/**
	 * Sets the left and right margins to the same value, then requests layout so the change takes
	 * effect.
	 */
	private void setItemMargin(View view, int margin) {
		MarginLayoutParams p = (MarginLayoutParams) view.getLayoutParams();
		p.leftMargin = margin;
		p.rightMargin = margin;
		view.requestLayout();
	}


	/**
	 * Appends to the current items without removing duplicates, then refreshes the list.
	 */
	public void addItems(List<UserRankingInfo> infoes) {
		mList.addAll(infoes);
		notifyDataSetChanged();
	}
	

	/**
	 * Does not refresh the list by itself; the new value applies on the next render.
	 */
	public void setHighlightTopThree(boolean highlight) {
		this.highlightTopThree = highlight;
	}

	public interface OnPlayerClickListener {

		public void onPlayerClick(long playerId);
	}



	public void setFragment(AbsFrameworkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public View getLayout(LayoutInflater inflater, int viewType) {
		return null;
	}

}
