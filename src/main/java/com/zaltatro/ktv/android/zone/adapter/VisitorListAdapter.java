package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.player.VisitorInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.TwoStateFollowButton;
import com.zaltatro.ktv.android.live.helper.GotoLiveRoomHelper;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

public class VisitorListAdapter extends BaseListAdapter2<VisitorInfo> {

	private KtvBaseFragment fragment;
	
	public VisitorListAdapter(Context context,KtvBaseFragment fragment) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public View getLayout(LayoutInflater inflter, int position) {
		if (getItemViewType(position) == 1) {
			return inflter.inflate(R.layout.ktv_visit_num_layout, null);
		} else {
			return inflter.inflate(R.layout.ktv_visitor_item_layout, null);
		}
	}

	@Override
	public int[] getFindViewByIDs(int position) {
		if (getItemViewType(position) == 1) {
			return new int[] { R.id.ktv_text_num };
		} else {
			return new int[] {R.id.ktv_live_anchor_name, R.id.ktv_live_status_info,
					R.id.ktv_zone_head_follow_btn, R.id.ktv_live_time, R.id.ktv_userinfo_kroom_user_status};
		}
	}

	@Override
	public void renderData(int position, View view, ViewHolder holder) {
		
		if(getItemViewType(position) == 1 && mList != null){
			TextView countTv = (TextView)holder.getView(R.id.ktv_text_num);
			if(mList.size() >= 100){
				countTv.setText(mContext.getResources().getString(R.string.ktv_visit_count_txt2,mList.size()));
			}else{
				countTv.setText(mContext.getResources().getString(R.string.ktv_visit_count_txt,mList.size()));
			}
			return;
		}
		
		final VisitorInfo info = getItemT(position);

		if(info == null){
			return ;
		}
		final TextView statusTv = (TextView)holder.getView(R.id.ktv_live_status_info);
		final TextView nicknameTv =  (TextView)holder.getView(R.id.ktv_live_anchor_name);
		final TextView time = (TextView)holder.getView(R.id.ktv_live_time);
		final TwoStateFollowButton followBtn =  (TwoStateFollowButton)holder.getView(R.id.ktv_zone_head_follow_btn);
		followBtn.setAutoRefresh(false);
		final View kroomStatus = holder.getView(R.id.ktv_userinfo_kroom_user_status);
		followBtn.setVisibility(View.VISIBLE);
		followBtn.setUserId(info.getPlayerId());

		if (info.getFollowType()==2) {
			followBtn.setFollowStatus(3);
		}else{
			followBtn.setFollowStatus(info.getFollowType());
		}
		if(info.getLiveStatus() == 1){
			statusTv.setVisibility(View.VISIBLE);
			kroomStatus.setVisibility(View.GONE);
			statusTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
						// click tracking must never break the click itself
					}
					UmsAgent.trackEvent(mContext, "ktv_live_tag_click");
					if(info.getPlayerId() == 0){
						return;
					}
					GotoLiveRoomHelper.enterLiveRoom(mContext, 0L, info.getPlayerId(), 15);
				}
			});
		}else{
			statusTv.setVisibility(View.GONE);
		}
		PlayerAvatarBinder avatarBinder = new PlayerAvatarBinder(fragment, view);
		avatarBinder.applyLargeBadgeSize();
		avatarBinder.setImageSize(CommonUtils.dpToPx(mContext, 50.0F));
		PlayerBase player = new PlayerBase();
		player.setPlayerId(info.getPlayerId());
		player.setHeadImg(info.getHeadImg());
		player.setNickname(info.getPlayerName());
		avatarBinder.bindPlayer(player, false);
		
		
		if(info.getKroomStatus() == 1){
			statusTv.setVisibility(View.GONE);
			kroomStatus.setVisibility(View.VISIBLE);
			kroomStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
						// click tracking must never break the click itself
					}
					UmsAgent.trackEvent(mContext, "ktv_kroom_tag_clcik");
					if(info.getKroomId() == 0){
						return;
					}
					FragmentStartHelper.startKRoom(null,info.getKroomId(), "30");
				}
			});
		}else{
			kroomStatus.setVisibility(View.GONE);
		}
		
		time.setText(TimeFormatUtils.formatRelativeDateTime(info.getCreateTime(), false));
		nicknameTv.setText(info.getPlayerName());
		followBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View btnView) {
				try {
					DataCollector.getInstance().trackClick(btnView);
				} catch (Throwable e) {
					// click tracking must never break the click itself
				}
				if(info.getFollowType() > 0){
					DialogHelper.showConfirmDialog(mContext, "", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							followBtn.onClickHandler();
							dialog.dismiss();
						}
					},new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();	
						}
					});
				}else{
					followBtn.onClickHandler();
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
					// click tracking must never break the click itself
				}
				FragmentStartHelper.openZonePage(info.getPlayerId());
			}
		});

	}
	
	@Override
	public int getCount(){
		return super.getCount() + 1;
	}
	

	@Override
	public boolean isEmpty(){
		return CollectionUtils.isEmpty(mList);
	}
	
	// the last row is the visitor count footer
	@Override
	public int getItemViewType(int position){
		if(position == getCount() -1){
			return 1;
		}
		return 0;
	}
	
	@Override
	public int getViewTypeCount(){
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = getLayout(inflater, position);
			if (convertView == null) {
				return null;
			}
			int[] ids = getFindViewByIDs(position);
			if (ids == null) {
				ids = new int[0];
			}
			for (int id : ids) {
				View view = convertView.findViewById(id);
				if (view != null) {
					holder.putView(id, view);
				}
			}
			convertView.setTag(holder);
			itemView = convertView;
		} else {
			itemView = convertView;
		}

		if (position < 0 || CollectionUtils.isEmpty(mList)
				|| position >= getCount()) {
			return itemView;
		}

		renderData(position, itemView, (ViewHolder) itemView.getTag());
		return itemView;
	}
}
