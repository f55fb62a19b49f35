package com.zaltatro.ktv.android.zone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.dto.sing.news.RelationSecond;
import com.zaltatro.dto.sing.relation.RelationMainInfoMember;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.base.BaseListAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.relation.activity.RelationMainFragment;

import java.util.List;

/**
 * desc:亲友团成员列表adapter
 */
public class RelationMemberAdapter extends BaseListAdapter<RelationMainInfoMember> implements
		View.OnClickListener{


	public GuestUserInfoEntity userInfo;

	public RelationMemberAdapter(Context context, List<RelationMainInfoMember>  members) {
		super(context, R.layout.ktv_home_relation_info_item_layout, members);
	}


	
	@Override
	protected void bindView(ViewHolder holder, RelationMainInfoMember member, int position) {
		if (member == null){
			return;
		}
		ImageView headImg = (ImageView) holder.getView(R.id.ktv_user_head_img);
		TextView headCircle = (TextView) holder.getView(R.id.ktv_user_head_circle_img);

		RoundRectTextView relationTv = (RoundRectTextView) holder.getView(R.id.ktv_relation_label);
		ImageView addImg = (ImageView) holder.getView(R.id.ktv_relation_add);
		//加好友
		if (member.addData){
			headImg.setVisibility(View.GONE);
			headCircle.setVisibility(View.GONE);
			relationTv.setVisibility(View.GONE);
			addImg.setVisibility(View.VISIBLE);
			addImg.setOnClickListener(this);
		}else {
			headImg.setVisibility(View.VISIBLE);
			headCircle.setVisibility(View.VISIBLE);
			relationTv.setVisibility(View.VISIBLE);
			headImg.setOnClickListener(this);
			addImg.setVisibility(View.GONE);
			PlayerBase playerBase = member.getPlayerBase();
			Glide.with(mContext)
					.load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
					.placeholder(R.drawable.icon_singer_image_default)
					.transform(new GlideCircleTransform(mContext))
					.into(headImg);

			RelationSecond second = RelationConfigCache.getSecondById(member.getsId());
			if (second != null){
				if (TextUtils.isEmpty(member.getsName())){
					relationTv.setText(second.getsName());
				}else {
					relationTv.setText(member.getsName());
				}
				if (RelationConfigCache.isCpRelation(second.getsBeyondF())) {
					relationTv.setFillColor(RelationConfigCache.colorLightPink, RelationConfigCache.colorPink);
				} else if (RelationConfigCache.isMasterRelation(second.getsBeyondF())) {
					relationTv.setFillColor(RelationConfigCache.colorSkyBlue, RelationConfigCache.colorBlue);
				} else {
					relationTv.setFillColor(RelationConfigCache.colorYellow, RelationConfigCache.colorOrange);
				}
			}

		}




	}



	public void promptLogin(View view){
		LoginLauncher.runAfterLogin(mContext,"",new Runnable() {
			@Override
			public void run() {
				Bundle args = new Bundle();
				PlayerBase member = new PlayerBase();
				member.setSex(userInfo.getGender());
				member.setPlayerId(userInfo.getUserId());
				member.setNickname(userInfo.getNickname());
				member.setHeadImg(userInfo.getAvatarUrl());
				args.putParcelable("playerBase", member);
				FragmentLauncher.startFragment(RelationMainFragment.class, args);
			}
		});
	}



	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
			// click tracking must never break the click itself
		}
		promptLogin(v);
	}
}
