/*
 * Promotional dialog with a swipeable image carousel, a download or install button and a close
 * button. The constructor does all setup through initViews, which wires both buttons, inflates one
 * page per image URL and configures the dot indicator. When there are 2 or 3 images, every page is
 * inflated a second time. The pager then starts at pageCount * 10. onPageSelected passes each raw
 * pager position to updatePageIndicator, which folds it back to an image index, moves the dot and
 * logs the picture. Confirm posts a KtvAppDownloadEvent on the default EventBus and dismisses; the
 * click events carry source as their value.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.common.widget.ViewPagerFixed;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundImageView2;
import com.zaltatro.ktv.android.song.adapter.ImagePagerAdapter;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CoverKtvAppDialog extends BaseKtvDialog implements ViewPager.OnPageChangeListener {

    /**
     * Number of distinct images and the modulus that folds pager positions to an image index; it
     * stays 1 unless there are at least two images.
     */
    private int pageCount = 1 ;
    private List<String> imageUrls;
    private CircleFlowIndicator pageIndicator;
    /**
     * 2 labels the button as install, any other value as download; also sent as the value of both
     * click events.
     */
    private int source;

    public CoverKtvAppDialog(Context context, List<String> imageUrls, int source) {
        super(context);
        this.imageUrls = imageUrls;
        this.source = source;
        initViews();
    }

    private void initViews() {
        // ktv_close is looked up from com.zaltatro.common.R, while the other ids here come from
        // com.zaltatro.android.R.
        findViewById(R.id.ktv_close).setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View view) {
				try{
					com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(view);
				}catch(Throwable t){
				}
                UmsAgent.trackEventWithValue(mContext, "ktv_click_midpage_popup_close", source + "");
                CoverKtvAppDialog.this.dismiss();
            }
        });
        ViewPagerFixed pager = (ViewPagerFixed) findViewById(com.zaltatro.android.R.id.ktv_viewpager);
        pager.addOnPageChangeListener(this);
        pageIndicator = (CircleFlowIndicator) findViewById(com.zaltatro.android.R.id.ktv_indicator);
        TextView btnDownload = (TextView) findViewById(com.zaltatro.android.R.id.ktv_install);
        // The show event is logged here, during construction, and not when show() runs; any source
        // other than 2 is logged as 1.
        if (source == 2) {
            btnDownload.setText("安装");
            UmsAgent.trackEventWithValue(mContext, "ktv_midpage_popup_show", 2 + "");
        } else {
            btnDownload.setText("下载");
            UmsAgent.trackEventWithValue(mContext, "ktv_midpage_popup_show", 1 + "");
        }
        findViewById(com.zaltatro.android.R.id.ktv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View view) {
				try{
					com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(view);
				}catch(Throwable t){
				}
                UmsAgent.trackEventWithValue(mContext, "ktv_click_midpage_popup_download", source + "");
                // The dialog does not start a download itself; the work is left to whatever
                // receives KtvAppDownloadEvent.
                EventBus.getDefault().post(new com.zaltatro.ktv.android.song.event.KtvAppDownloadEvent());
                CoverKtvAppDialog.this.dismiss();
            }
        });

        List<View> views = new ArrayList<>();
        // With null imageUrls, the pager gets no adapter and the indicator keeps its layout state.
        if (imageUrls != null) {
            RoundImageView2 imageView2;
            View view;
            for (String imgUrl : imageUrls) {
                view = View.inflate(mContext, com.zaltatro.android.R.layout.ktv_cover_dialog_item, null);
                imageView2 = (RoundImageView2) view.findViewById(com.zaltatro.android.R.id.ktv_img);
                Glide.with(this.getContext()).load(ImageUrlUtils.getImageUrl(imgUrl)).
                        placeholder(com.zaltatro.android.R.drawable.ktv_guide_default_pic).error(com.zaltatro.android.R.drawable.ktv_guide_default_pic).
                        into(imageView2);
                views.add(view);
            }
            // A single image hides the indicator and leaves pageCount at 1, so positions are never
            // folded.
            if (views.size() > 1) {
                pageCount = views.size();
                // For 2 or 3 images, each URL is inflated again, so the adapter holds twice as
                // many views while the indicator counts only the distinct images; e.g. 3 URLs give
                // 6 views but 3 dots.
                if (pageCount < 4 ) {
                    for (String imgUrl : imageUrls) {
                        view = View.inflate(mContext, com.zaltatro.android.R.layout.ktv_cover_dialog_item, null);
                        imageView2 = (RoundImageView2) view.findViewById(com.zaltatro.android.R.id.ktv_img);
                        Glide.with(this.getContext()).load(ImageUrlUtils.getImageUrl(imgUrl)).
                                placeholder(com.zaltatro.android.R.drawable.ktv_guide_default_pic).error(com.zaltatro.android.R.drawable.ktv_guide_default_pic).
                                into(imageView2);
                        views.add(view);
                    }
                }
                pageIndicator.setActiveType(1);
                pageIndicator.setInactiveType(1);
                pageIndicator.setFillColor(Color.parseColor("#66000000"));
                pageIndicator.setStrokeColor(Color.parseColor("#1A000000"));
                pageIndicator.setCount(pageCount);
                // The padding is 9dp converted to pixels for the current density.
                pageIndicator.setIndicatorPadding(CommonUtils.dpToPx(mContext, 9.0F));
                pageIndicator.requestLayout();
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(views);
            pager.setAdapter(pagerAdapter);
            pager.setOffscreenPageLimit(1);
            // Start position example: with 3 images, it is 30, and 30 % 3 = 0 puts the indicator
            // on the first dot.
            pager.setCurrentItem(pageCount * 10);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(com.zaltatro.android.R.layout.ktv_cover_ktvapp_download_dialog, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
		// Tracking errors are swallowed, so they cannot block the indicator update below.
		try{
			com.zaltatro.common.datacollect.DataCollector.getInstance().trackPageSelected((Object) this);
		}catch(Throwable t){
		}
        updatePageIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Folds the raw position into 0..pageCount-1 when there are several images, then logs it
     * 1-based; e.g. position 31 with 3 images gives 31 % 3 = 1, which is logged as "2" and moves
     * the indicator to the second dot.
     */
    public void updatePageIndicator(int position) {
        if (pageCount > 1) {
            position = position % pageCount;
        }
        UmsAgent.trackEventWithValue(mContext, "ktv_midpage_popup_pic_show", (position + 1) + "");
        if (pageIndicator != null) {
            pageIndicator.setIndicatorOffset(position);
        }
    }
}
