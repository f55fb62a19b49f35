/*
 * Builds an auto-scrolling banner carousel: each DialogBannerItem becomes an inflated page whose
 * image Glide loads, and an adapter repeats those pages over a very large position range so
 * swiping appears endless. The controller listens for page changes and maps each pager position
 * back to a banner index for the circle indicator. pageCount (the number of distinct banners) is
 * the modulus the indicator uses, while the adapter's realCount is the number of inflated views,
 * which can be twice as many.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.AutoRunViewPager;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.dto.sing.kingpk.DialogBannerItem;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner控制器
 */
public class BannerController implements ViewPager.OnPageChangeListener {

    private Context context;
    private CircleFlowIndicator indicator;
    private List<DialogBannerItem> banners;
    /**
     * Number of distinct banners the indicator shows; it stays 1 unless more than one banner view
     * was built, and it is the modulus used in updateIndicator.
     */
    private int pageCount = 1;
    private boolean loop = true;

    public BannerController(Context context, View view, List<DialogBannerItem> banners) {
        this.context = context;
        this.banners = banners;
        setupBanner(view);
    }

    private void setupBanner(View contentView) {
        AutoRunViewPager viewPager = (AutoRunViewPager) contentView.findViewById(R.id.ktv_viewpager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAutoRunInterval(3000);
        indicator = (CircleFlowIndicator) contentView.findViewById(R.id.ktv_indicator);
        // With a null list nothing is set up: the pager gets no adapter and the indicator keeps
        // its layout visibility.
        if (this.banners != null) {
            List<View> views = new ArrayList<>();
            for (DialogBannerItem banner : banners) {
                View item = View.inflate(context, R.layout.ktv_cover_dialog_item, null);
                RoundImageView2 image = (RoundImageView2) item.findViewById(R.id.ktv_img);
                Glide.with(context)
                        .load(ImageUrlUtils.getImageUrl(
                                banner.getUrl()))
                        .placeholder(R.drawable.ktv_guide_default_pic)
                        .error(R.drawable.ktv_guide_default_pic)
                        .into(image);
                views.add(item);
            }
            // A single banner or an empty list gets no indicator and, through the adapter's
            // realCount check, no repeated positions.
            if (views.size() > 1) {
                pageCount = views.size();
                // 页数过少时再复制一份，保证循环滑动
                if (pageCount < 4) {
                    // A view can have only one parent, so with few views the pager would need the
                    // same instance at two nearby positions. Inflating a second set gives, for
                    // example, 2 banners → 4 views, while pageCount stays 2.
                    for (DialogBannerItem banner : banners) {
                        View item = View.inflate(context, R.layout.ktv_cover_dialog_item, null);
                        RoundImageView2 image = (RoundImageView2) item.findViewById(R.id.ktv_img);
                        Glide.with(context)
                                .load(ImageUrlUtils.getImageUrl(banner.getUrl()))
                                .placeholder(R.drawable.ktv_guide_default_pic)
                                .error(R.drawable.ktv_guide_default_pic)
                                .into(image);
                        views.add(item);
                    }
                }
                indicator.setActiveType(1);
                indicator.setInactiveType(1);
                indicator.setFillColor(Color.parseColor("#ffffff"));
                indicator.setStrokeColor(Color.parseColor("#80ffffff"));
                // The count is pageCount, not the number of views, so duplicated pages land on the
                // same dots.
                indicator.setCount(pageCount);
                indicator.setIndicatorPadding(CommonUtils.dpToPx(context, 5F));
                indicator.requestLayout();
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(views);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);

            // Starts away from position 0 so the user can also swipe backwards. With 2 banners
            // this is position 20: the adapter shows view 20 % 4 = 0 (the first banner), and the
            // indicator gets 20 % 2 = 0.
            viewPager.setCurrentItem(this.pageCount * 10);
        }
    }

    /**
     * The view count is either pageCount or twice it, so both mappings agree. Position 21 shows
     * view 21 % 4 = 1 and dot 21 % 2 = 1, both the second banner. With pageCount 1 the raw
     * position passes through.
     */
    public void updateIndicator(int index) {
        if (pageCount > 1) {
            index = index % pageCount;
        }
        if (indicator != null) {
            indicator.setIndicatorOffset(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracking errors are swallowed so the indicator is still updated.
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {}
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps every virtual position onto a pre-inflated view by position modulo realCount.
     * instantiateItem and destroyItem use the same mapping, so the view removed is the one that
     * was added.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        private List<View> pages;
        private int realCount;

        public BannerPagerAdapter(List<View> pages) {
            this.pages = pages;
            realCount = pages.size();
        }

        /**
         * 多于一页时返回放大后的页数，实现循环滑动
         */
        @Override
        public int getCount() {
            // For example, 4 views give 40000 positions. With 0 or 1 view the count is the real
            // size and positions index pages directly.
            return realCount <= 1 ? realCount : pages.size() * 10000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 移除指定位置的页面
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (realCount <= 1) {
                container.removeView(pages.get(position));
            } else {
                container.removeView(pages.get(position % realCount));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (realCount <= 1) {
                container.addView(pages.get(position));
                return pages.get(position);
            } else {
                container.addView(pages.get(position % realCount));
                return pages.get(position % realCount);
            }
        }
    }

}
