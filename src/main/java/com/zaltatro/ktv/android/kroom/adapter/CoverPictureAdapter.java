package com.zaltatro.ktv.android.kroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.glide.CircleCropTransformation;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.CoverPictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像墙适配器
 * 
 */
public class CoverPictureAdapter extends BaseAdapter {

	private List<CoverPictureInfo> coverList;

	private Context context;

	public CoverPictureAdapter(Context context) {
		this.coverList = new ArrayList<CoverPictureInfo>(0);
		this.context = context;
	}
	
	public void addCovers(List<CoverPictureInfo> covers, boolean isClearOld) {
		if (isClearOld) {
			coverList.clear();
		}
		coverList.addAll(covers);
	}

	@Override
	public int getCount() {
		return coverList.size();
	}

	@Override
	public Object getItem(int position) {
		return coverList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (parent.getContext() == null) {
			return convertView;
		}
		CoverPictureViewHolder holder;
		if (convertView == null) {
			holder = new CoverPictureViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.ktv_kroom_cover_picture_item, null);
			holder.image = (KGImageView) convertView.findViewById(R.id.ktv_kroom_cover_pic);
			convertView.setTag(holder);
		} else {
			holder = (CoverPictureViewHolder) convertView.getTag();
		}
		if (position >= 0 && position < coverList.size()) {
			CoverPictureInfo info = coverList.get(position);
			Glide.with(context)
					.load(ImageUrlUtils.getThumbUrl(info.url))
					.transform(new BitmapTransformation[]{new CircleCropTransformation(context,0f,0f)})
					.placeholder(R.drawable.ktv_main_match_ablum_image_default)
					.into(holder.image);
			convertView.setVisibility(View.VISIBLE);
		} else {
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private final class CoverPictureViewHolder {
		KGImageView image;
	}
	
	public static class CoverPictureLayoutHelper {

		/**
		 * 是否是显示大图头像的位置：每12个为一组，组内第4个和第11个显示2 x 2大图
		 * @param num	对应位置
		 */
		private boolean isLargeSlot(int num) {
			int slot = ((num+1)%12)%12;
			return (slot == 4 || slot == 11);
		}
		
		private int position = 0;
		
		public void assignLayout(CoverPictureInfo cover, int globalIndex) {
			if (isLargeSlot(globalIndex)) {
				cover.setRowSpan(2);
				cover.setColumnSpan(2);
			} else {
				cover.setRowSpan(1);
				cover.setColumnSpan(1);
			}
			cover.setPosition(position++);
		}
	}
}
