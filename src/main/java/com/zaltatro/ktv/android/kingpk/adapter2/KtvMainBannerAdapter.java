/*
 * Binds banner entries into a horizontal list of rounded images. Each row gets a corner radius,
 * margins that depend on its position, and an image loaded by Glide with a placeholder. The
 * constructor works out the radius in pixels and the placeholder drawable once, and convert reuses
 * them for every row it binds.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.main.KtvMainBanner;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseListAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundImageView;

import java.util.List;

/**
 * 斗歌轮播图
 */
public class KtvMainBannerAdapter extends BaseListAdapter<KtvMainBanner> {

	/**
	 * Corner radius in pixels, converted once from 6.5dp in the constructor and applied to all
	 * four corners.
	 */
	private int marginPx;
	private Context context;
    private int defaultImageRes;

	public KtvMainBannerAdapter(Context context, List<KtvMainBanner> mKtvAppMainLocations) {
		super(context, R.layout.douge_main_banner_item, mKtvAppMainLocations);
		this.context = context;
		marginPx = CommonUtils.dpToPx(mContext,6.5f);
        defaultImageRes=R.drawable.ktv_main_banner_def_bg;

	}
	@Override
	protected void convert(ViewHolder holder, KtvMainBanner location, int pos) {
		if(location == null)
            return;
		RoundImageView imgBanner = (RoundImageView) holder.getView(R.id.ktv_douge_banner);
        imgBanner.setRadius(marginPx, marginPx, marginPx, marginPx);
		RelativeLayout bannerRlt = (RelativeLayout) holder.getView(R.id.douge_banner_item);

		// Both branches assign the margin, so a recycled row never keeps the edge margin from an
		// earlier position; only the last row gets the common side margin on its right.
		if(pos != getItemCount() - 1)
			((ViewGroup.MarginLayoutParams)bannerRlt.getLayoutParams()).rightMargin = 0;
		else
			((ViewGroup.MarginLayoutParams)bannerRlt.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(com.zaltatro.common.R.dimen.ktv_common_douge_margins_left_right);
		
		// The first row gets the common side margin on its left and every later row gets 8dp,
		// which is the gap between neighbours since their right margins are 0.
		if(pos == 0)
			((ViewGroup.MarginLayoutParams)bannerRlt.getLayoutParams()).leftMargin = (int) mContext.getResources().getDimension(com.zaltatro.common.R.dimen.ktv_common_douge_margins_left_right);
		else
			((ViewGroup.MarginLayoutParams)bannerRlt.getLayoutParams()).leftMargin = CommonUtils.dpToPx(mContext,8.0f);
		try {
			// An empty url2 passes an empty string to adaptImageUrl instead of resolving it
			// through ImageUrlUtils.
			String bannerUrl = DeviceUtils.adaptImageUrl(context,
					StringUtils.isEmpty(location.url2) ? "" : ImageUrlUtils.getImageUrl(location.url2));

            Glide.with(context).load(bannerUrl).placeholder(defaultImageRes).into(imgBanner);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

}
