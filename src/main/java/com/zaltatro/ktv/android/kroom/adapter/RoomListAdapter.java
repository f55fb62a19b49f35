package com.zaltatro.ktv.android.kroom.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RoomListAdapter extends GenericListAdapter<Room> {

	private GradientDrawable privateBg;

	private Drawable musicDrawable;

	private Drawable timeDrawable;

	public boolean compact;

	private ItemClickListener<Room> listener;

	private Fragment fragment;

	private int position;
	
	private Drawable hotDrawable;

	public RoomListAdapter(Fragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
		privateBg = new GradientDrawable();
		privateBg.setCornerRadius(CommonUtils.dpToPx(mContext, 4));
		// 私密房锁图标的底色: 原值为空串, Color.parseColor("") 抛异常, 改用深灰, 锁图标在其上清晰可见
		privateBg.setColor(Color.DKGRAY);
	}

	@Override
	public void setPosition(int position){
		this.position = position;
	}

	@Override
	public void setEditable(boolean editable) {
		compact = editable;
		musicDrawable = mContext.getResources().getDrawable(
				R.drawable.ktv_kroom_icon_music).mutate();
		timeDrawable = mContext.getResources().getDrawable(
				R.drawable.ktv_kroom_icon_time).mutate();
		
		hotDrawable = (Drawable) mContext.getResources().getDrawable(R.drawable.ktv_kroom_icon_hot);
		if (editable) {
			 timeDrawable.setColorFilter(Color.WHITE,
	                    PorterDuff.Mode.SRC_IN);

		} else {
			timeDrawable.setColorFilter(
					SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT),
					PorterDuff.Mode.SRC_IN);
		}

	}

	@Override
	public int[] getFindViewByIDs(int type) {
		return new int[] { R.id.ktv_room_img, R.id.ktv_room_song_singer,
				R.id.ktv_room_people, R.id.ktv_room_name,R.id.ktv_room_hot, R.id.ktv_room_tag,R.id.ktv_room_city,
				R.id.ktv_room_private_layout, R.id.ktv_room_get_mic,R.id.ktv_room_hot_top_label };
	}

	@Override
	public View getLayout(LayoutInflater inflater, int position) {
		if (compact) {
			return inflater.inflate(R.layout.ktv_kroom_item, null);
		} else {
			return inflater.inflate(R.layout.ktv_kroom_item_new, null);
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent,
			int type) {
		View view;
		if (compact) {
			view = inflater.inflate(R.layout.ktv_kroom_item, parent, false);
		} else {
			view = inflater.inflate(R.layout.ktv_kroom_item_new, parent, false);
		}

		return view;
	}

	@Override
	public void renderData(int position, View view, ViewHolder holder) {
		final Room room = getItemT(position);
		final int position2 = position;
		if (room == null) {
			return;
		}

		ImageView imgIv = (ImageView) holder.getView(R.id.ktv_room_img);
		KGImageView labelIcon = (KGImageView) holder.getView(R.id.ktv_room_hot_top_label);
		LinearLayout privateLocked = (LinearLayout) holder.getView(R.id.ktv_room_private_layout);

		TextView singerOrTimeTv = (TextView) holder
				.getView(R.id.ktv_room_song_singer);
		TextView nameTv = (TextView) holder.getView(R.id.ktv_room_name);
		TextView peopleTv = (TextView) holder.getView(R.id.ktv_room_people);
		TextView hotTv = (TextView) holder.getView(R.id.ktv_room_hot);
		RoundTextView tagView = (RoundTextView) holder.getView(R.id.ktv_room_tag);
		RoundTextView cityText= (RoundTextView) holder.getView(R.id.ktv_room_city);
		RoundTextView micView = (RoundTextView) holder.getView(R.id.ktv_room_get_mic);

		peopleTv.setVisibility(View.VISIBLE);
		singerOrTimeTv.setVisibility(View.VISIBLE);

		// 抢麦、PK、同城标签的底色: 原值为空串, Color.parseColor("") 抛异常, 改用深灰
		if(room.biz_type == 1 && this.position != 3) {
			micView.setVisibility(View.VISIBLE);
			micView.setText("");
			micView.setmFillColor(Color.DKGRAY);
		} else if(room.biz_type == 3 && room.is_pking  == 1) {
			micView.setText("");
			micView.setVisibility(View.VISIBLE);
			micView.setmFillColor(Color.DKGRAY);
		} else {
			micView.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(room.getTag_text()) && this.position == 1){
			tagView.setVisibility(View.VISIBLE);
			tagView.setText(room.getTag_text());
		}else{
			if(!TextUtils.isEmpty(room.getTag_name()) && (this.position == 4 || this.position == 5)) {
				tagView.setVisibility(View.VISIBLE);
				tagView.setText(room.getTag_name());
			}else {
				tagView.setVisibility(View.GONE);
			}
		}

		if(!TextUtils.isEmpty(room.getCity()) && this.position == 2){
			cityText.setVisibility(View.VISIBLE);
			cityText.setText(room.getCity());
			cityText.setmFillColor(Color.DKGRAY);
		}else{
			cityText.setVisibility(View.GONE);
		}

		if (this.position == 0) {
			hotTv.setVisibility(View.VISIBLE);
			
			try {
				hotTv.setText(FormatUtil.formatCountWanDecimal(Float.valueOf(room.getTotal_tickets()).intValue()));
			} catch (Exception e) {
				hotTv.setVisibility(View.INVISIBLE);
			} 
		}else {
			hotTv.setVisibility(View.INVISIBLE);
		}

		String img = ImageUrlUtils.getThumbUrl(room.image);

		// 加载背景图片

		Glide.with(mContext).load(img).placeholder(R.drawable.ktv_main_match_ablum_image_default)
				.into(imgIv);

		if(!TextUtils.isEmpty(room.getHot_top()) && labelIcon != null) {
			Glide.with(mContext).load(ImageUrlUtils.getImageUrl(room.getHot_top())).into(labelIcon);
			labelIcon.setVisibility(View.VISIBLE);
		}else if(labelIcon != null){
			labelIcon.setVisibility(View.INVISIBLE);
		}

		if (room.status == 1) {

			if (TextUtils.isEmpty(room.song_name) && TextUtils.isEmpty(room.singer)) {
				singerOrTimeTv
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				singerOrTimeTv.setText("");
			} else {
				singerOrTimeTv.setCompoundDrawablesWithIntrinsicBounds(
						musicDrawable, null, null, null);
				singerOrTimeTv.setText(room.song_name + " - "
						+ room.singer);
			}
		} else if (room.status == 0) {

			if (compact) {
				singerOrTimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			} else {
				singerOrTimeTv.setCompoundDrawablesWithIntrinsicBounds(timeDrawable,
						null, null, null);
			}

			singerOrTimeTv.setText(R.string.room_list_no_singer);
		}

		if(room.room_type == 1){
			peopleTv.setVisibility(View.GONE);
			singerOrTimeTv.setVisibility(View.GONE);
		}

		nameTv.setText("" + room.name);
		
		nameTv.setSelected(true);

		if (room.room_type == 1) {

			privateLocked.setVisibility(View.VISIBLE);
			privateLocked.setBackgroundDrawable(privateBg);
			try
			{
				((ImageView) privateLocked.findViewWithTag("image_private"))
						.setImageResource(R.drawable.ktv_kroom_lock_private);
			} catch (Exception e)
			{
				LogUtils.error(e);
			}

		} else{
			privateLocked.setVisibility(View.GONE);
		}
		if(room.roomate_cnt >= 10000){
			BigDecimal b1 = new BigDecimal(room.roomate_cnt);
			BigDecimal b2 = new BigDecimal(10000);
			String result = b1.divide(b2,0, RoundingMode.HALF_UP).toPlainString();

			peopleTv.setText(result+"");
		}else {
			peopleTv.setText(room.roomate_cnt + "");
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					DataCollector.getInstance().trackClick(view);
				} catch (Throwable e) {
				}
				if (listener != null) {
					listener.onItemClick(getItemT(position2));
				}
			}
		});
	}

	@Override
	public void setItemClickListener(ItemClickListener<Room> listener) {
		this.listener = listener;
	}

}
