package com.zaltatro.ktv.android.kroom.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundTopCropImageView;
import com.zaltatro.ktv.android.kroom.entity.KRoomMainBanner;

import java.util.List;

public class KRoomMainBannerAdapter extends PagerAdapter {

    private Fragment fragment;
    private Context context;
    private List<KRoomMainBanner> banners;
    private View[] views;
    private ImageView[] imageViews;

    private int defaultImageRes;

    private LayoutInflater inflater;

    public KRoomMainBannerAdapter(Fragment fragment, List<KRoomMainBanner> banners) {
        context = fragment.getActivity();
        this.fragment = fragment;
        defaultImageRes = R.drawable.ktv_main_banner_def_bg;
        this.banners = banners;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        createPages();
    }

    public void setBanners(List<KRoomMainBanner> banners) {
        this.banners = banners;
        createPages();
    }

    private void createPages() {
        int realCount = getRealCount();
        imageViews = new ImageView[realCount];
        views = new View[realCount];

        int curvianus = CommonUtils.dpToPx(context, 10);
        for (int i = 0; i < realCount; i++) {
            views[i] = inflater.inflate(R.layout.ktv_kroom_banner_item, null);
            imageViews[i] = (ImageView) views[i]
                    .findViewById(R.id.ktv_kroom_banner);
            if(imageViews[i] instanceof RoundTopCropImageView){
                RoundTopCropImageView roundTopCropImageView = (RoundTopCropImageView) imageViews[i];
                roundTopCropImageView.setRadius(curvianus, curvianus, curvianus, curvianus);
            }
        }
    }

    public KRoomMainBanner getBanner(int position) {
        return banners.get(position);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    public int getRealCount() {
        /**
         * 当banner数量小于4并且大于1的时候才走循环
         */
        int factor = 2;
        if(getCount() < 4 && getCount()>1){
            return getCount() * factor;
        }else {
            return getCount();
        }
    }

    private boolean isLooping() {
        return getCount() != getRealCount();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (View) arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(views.length == 0 || banners == null || banners.size() == 0) {
            return null;
        }

        int bannerIndex = position;
        if (isLooping() && position >= getCount()) {
            bannerIndex = position % getCount();
        }

        KRoomMainBanner info = banners.get(bannerIndex);

        View v = views[position];
        ImageView iv = imageViews[position];

        if (v != null && v.getParent() == null) {
            try {
                String url = ImageUrlUtils.getImageUrl(info.img_url);

                Glide
                        .with(fragment).load(url)
                        .placeholder(defaultImageRes).into(iv);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }

            container.addView(v);
        }

        return v;
    }
}
