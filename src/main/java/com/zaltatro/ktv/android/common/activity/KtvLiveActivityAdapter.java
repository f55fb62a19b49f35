/*
 * Pager adapter that shows one banner image per LiveActivityInfo, loaded with Glide and falling
 * back to a default drawable. All page views are inflated up front by initBannerViews, on
 * construction and on each setActivityInfos, into arrays sized by getPageCount(). With two or
 * three items that count is doubled, and positions past the list map back onto it. instantiateItem
 * attaches a prepared view only if the view has no parent.
 */
package com.zaltatro.ktv.android.common.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.dto.sing.banner.LiveActivityInfo;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class KtvLiveActivityAdapter extends PagerAdapter {
    private List<LiveActivityInfo> activityInfos;
    private Fragment fragment;
    private Context context;
    private ImageView[] bannerImages;
    private View[] bannerViews;
    private LayoutInflater inflater;
    private int defaultImageRes;

    public KtvLiveActivityAdapter(Fragment fragment, List<LiveActivityInfo> infos) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.defaultImageRes = R.drawable.ktv_live_activity_def_bg;
        this.activityInfos = infos;
        // A null list becomes an empty one, so getCount and getPageCount return 0.
        if (this.activityInfos == null) {
            this.activityInfos = new ArrayList<LiveActivityInfo>();
        }
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initBannerViews();
    }

    /**
     * 设置数据
     * 
     * @param infos
     */
    public void setActivityInfos(List<LiveActivityInfo> infos) {
        this.activityInfos = infos;
        if (this.activityInfos == null) {
            this.activityInfos = new ArrayList<LiveActivityInfo>();
        }
        // Replaces every prepared view and image so that the arrays match the new page count.
        initBannerViews();
    }

    private void initBannerViews() {
        int size = getPageCount();
        bannerImages = new ImageView[size];
        bannerViews = new View[size];
        for (int i = 0; i < size; i++) {
            // Inflated without a parent so instantiateItem can later add each view to the pager.
            bannerViews[i] = inflater.inflate(R.layout.ktv_livebanner_item,
                    null);
            bannerImages[i] = (ImageView) bannerViews[i]
                    .findViewById(R.id.ktv_live_banner);
        }
    }

    /**
     * 根据位置获取固定数据
     * 
     * @param position
     */
    public LiveActivityInfo getActivityInfo(int position) {
        return activityInfos.get(position);
    }

    @Override
    public int getCount() {
        // Reports the real item count, not the doubled page count.
        return activityInfos.size();
    }

    public int getPageCount(){
        // Lists of 2 or 3 items double, so 3 items give 6 pages; 0, 1, and 4 or more items stay as
        // they are.
        if(getCount()<4&&getCount()>1){
            return getCount()*2;
        }else{
            return getCount();
        }
    }
    
    private boolean needsLoopPadding(){
        return getCount()!=getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns null when there is nothing to show.
        if (bannerViews.length == 0 || activityInfos == null
                || activityInfos.size() == 0) {
            return null;
        }
        // Positions in the doubled range wrap back onto the list: with 3 items, position 4 becomes
        // item 1.
        int adjustedPos = needsLoopPadding() && position >= getCount()? position - getCount(): position;
        if (adjustedPos < 0) {
            adjustedPos = 0;
        }

        LiveActivityInfo LiveActivityInfo = activityInfos.get(adjustedPos);
        // The view and the image are indexed by the raw position, since the arrays hold
        // getPageCount() entries.
        View view = bannerViews[position];
        ImageView image = bannerImages[position];

        // A view that already has a parent is returned as is, with no reload and no re-add.
        if (null != view && null != LiveActivityInfo
                && view.getParent() == null) {
            try {
                String url = ImageUrlUtils.getImageUrl(LiveActivityInfo.getImage());
                // Exceptions and OutOfMemoryError during the load are swallowed, and the view is
                // still added.
                Glide.with(fragment).load(url)
                        .error(defaultImageRes).into(image);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
            container.addView(view);
        }
        return view;
    }
}
