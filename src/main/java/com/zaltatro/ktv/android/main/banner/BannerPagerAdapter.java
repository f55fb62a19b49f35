/*
 * Backs a banner carousel with one prebuilt view per page, each showing a banner image loaded
 * through Glide with a placeholder. With two or three banners the page array is doubled and page
 * indices past the banner count wrap back onto the list. After setBanners, getItemPosition reports
 * pages as gone so the pager rebuilds them.
 */
package com.zaltatro.ktv.android.main.banner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.dto.sing.main.KtvMainBanner;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundTopCropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Views for every page are built up front and kept. destroyItem never removes them, so each
 * position always reuses its own view. setBanners detaches the old views before building new ones.
 */
public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * Set only by setBanners; cleared by getItemPosition once lastCount reaches zero.
	 */
	private boolean dataChanged = false;

	private List<KtvMainBanner> banners;
	private View[] itemViews;
	private ImageView[] imageViews;
	private Context context;
	private LayoutInflater inflater;
	private Fragment fragment;
	private int defaultImage;
	//整个布局的不同样式，用于轮播banner的加载
	private int layoutRes = 0;
	/**
	 * Number of getItemPosition calls left that should answer POSITION_NONE; reset to the banner
	 * count on every notifyDataSetChanged.
	 */
	private int lastCount = 0;
	private int cornerRadius = 0;

	public BannerPagerAdapter(Fragment fragment, List<KtvMainBanner> banners) {
		// Uses a 5 dp corner radius by default.
		this(fragment, banners, CommonUtils.dpToPx(fragment.getActivity(), 5.0f));
	}
	public BannerPagerAdapter(Fragment fragment, List<KtvMainBanner> banners, int cornerRadius) {
		this.context = fragment.getActivity();
		this.cornerRadius = cornerRadius;
		this.fragment = fragment;
		defaultImage = R.drawable.ktv_main_banner_def_bg;
		this.banners = banners;
		if (this.banners == null) {
			this.banners = new ArrayList<>();
		}
		layoutRes = R.layout.ktv_songbanner_item;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		createItemViews();

	}

	/**
	 * Only affects views built later, since the constructor has already inflated the current
	 * pages; the next setBanners call picks it up.
	 */
	public void setLayoutRes(int layoutRes){
		this.layoutRes = layoutRes;
	}

	public void setBanners(List<KtvMainBanner> banners) {
		this.banners = banners;
		if (this.banners == null) {
			this.banners = new ArrayList<>();
		}
		dataChanged = true;
		// destroyItem keeps views attached, so the old pages are detached here.
		for (View old : itemViews) {
			if (old != null && old.getParent() != null) {
				((ViewGroup) old.getParent()).removeView(old);
			}
		}
		createItemViews();
		notifyDataSetChanged();
	}

	private void createItemViews() {
		int count = getPageCount();
		imageViews = new ImageView[count];
		itemViews = new View[count];
		for (int i = 0; i < count; i++) {
			itemViews[i] = inflater.inflate(layoutRes, null);
			imageViews[i] = (ImageView) itemViews[i].findViewById(R.id.ktv_song_banner);
			if(imageViews[i] instanceof RoundTopCropImageView){
				((RoundTopCropImageView)imageViews[i]).setRadius(cornerRadius,cornerRadius,cornerRadius,cornerRadius);
			}
			if(imageViews[i] instanceof RoundedImageView){
				((RoundedImageView)imageViews[i]).setCornerRadius(cornerRadius,cornerRadius,cornerRadius,cornerRadius);
			}
			// A nonzero radius also insets the page by 15 dp on each side; zero removes all
			// padding.
			if(cornerRadius == 0){
				itemViews[i].setPadding(0,0,0,0);
			}else{
				itemViews[i].setPadding(CommonUtils.dpToPx(context, 15.0f),0,CommonUtils.dpToPx(context, 15.0f),0);
			}
		}
	}

	public KtvMainBanner getBanner(int position) {
		return banners.get(position);
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	/**
	 * Doubles small lists that can loop: 2 banners give 4 pages and 3 give 6, while 0, 1, or 4 and
	 * more keep their own count.
	 */
	public int getPageCount() {
		if (getCount() < 4 && getCount() > 1) {
			return getCount() * 2;
		}
		return getCount();
	}
	
	/**
	 * True exactly when getPageCount doubled the list, that is, for two or three banners.
	 */
	private boolean isLooping() {
		return getCount() != getPageCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		if (itemViews.length == 0) {
			return null;
		}

		if(banners == null || banners.size() == 0) {
			return null;
		}
		
		// pages are doubled when looping, so the banner index wraps while the view index does not
		int bannerIndex = position;
		// Example: 3 banners give 6 pages; position 4 maps to banner 1, while the view at index 4
		// is its own copy.
		if (isLooping() && bannerIndex >= getCount()) {
			bannerIndex -= getCount();
		}
		if(bannerIndex < 0){
			bannerIndex = 0;
		}
		final KtvMainBanner banner = banners.get(bannerIndex);
		
		View view = itemViews[position];
		ImageView imageView = imageViews[position];
		imageView.setContentDescription("滚动图：" + banner.getTitle());
		
		if (view != null) {
			try {
				// An empty url2 becomes an empty string; load failures, including
				// OutOfMemoryError, are dropped and the view is still added.
				String imgUrl = DeviceUtils.adaptImageUrl(context, StringUtils.isEmpty(banner.url2) ? "" : ImageUrlUtils.getImageUrl(banner.url2));

				Glide.with(fragment)
						.load(imgUrl)
						.placeholder(defaultImage)
						.into(imageView);
			} catch (Exception | OutOfMemoryError ignored) {
			}

			// A view can still be attached from an earlier instantiateItem because destroyItem
			// leaves it in place, and addView on a view that has a parent would throw.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
		}
		
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		lastCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Example: after setBanners with 3 banners, the next 3 calls return POSITION_NONE and the
		// third clears dataChanged; later calls fall back to the default.
		if (lastCount > 0 && dataChanged) {
			lastCount--;
			if (lastCount == 0) {
				dataChanged = false;
			}
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}
}
