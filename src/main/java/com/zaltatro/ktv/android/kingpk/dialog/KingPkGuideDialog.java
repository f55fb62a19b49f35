/*
 * Shows a guide dialog with a looping image pager and three exits: close, a play button that
 * starts a match, and an evaluation entry. initViews wires the buttons, builds one page per image
 * URL and hands the pages to LoopPagerAdapter, which maps a large virtual position range onto the
 * real pages. The page listener maps each selected position back to an image index for the dot
 * indicator. reportOnDismiss decides whether onDismiss logs a generic close: onShow sets it, and
 * each button clears it after logging its own event.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.common.widget.ViewPagerFixed;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.RoundImageView2;
import com.zaltatro.ktv.android.kingpk.activity.KingPkEvaluateSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkJumpDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导弹框
 */
public class KingPkGuideDialog extends BaseKtvDialog implements ViewPager.OnPageChangeListener {
    private List<String> imageUrls;

    private CircleFlowIndicator indicator;
    /**
     * Number of distinct images, which stays 1 unless there are two or more; it sets the indicator
     * count and the modulo in updateIndicator.
     */
    private int pageCount = 1;
    private View evaluateView;
    /**
     * Set to match type 2 in the constructor and used by the confirm button.
     */
    private KingPkJumpDelegate levelHelper;
    // 关闭弹框时是否需要上报统计
    private boolean reportOnDismiss = true;

    public KingPkGuideDialog(Context context, KtvBaseFragment fragment, List<String> imageUrls) {
        super(context);

        levelHelper = new KingPkJumpDelegate(fragment);
        levelHelper.setMatchType(2);

        this.imageUrls = imageUrls;
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.ktv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {

                }
                handleClick(v);
            }

            public void handleClick(View v) {
                UmsAgent.trackEventWithValue(KGCommonApplication.getContext(),
                        "ktv_singerpk_newguide_window_close", "1");
                // Cleared after logging value 1, so onDismiss does not also log value 2 for the
                // same close.
                reportOnDismiss = false;
                dismiss();
            }
        });

        ViewPagerFixed viewPager = (ViewPagerFixed) findViewById(com.zaltatro.android.R.id.ktv_viewpager);
        viewPager.addOnPageChangeListener(this);

        indicator = (CircleFlowIndicator) findViewById(com.zaltatro.android.R.id.ktv_indicator);

        findViewById(com.zaltatro.android.R.id.ktv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {

                }
                handleClick(v);
            }

            public void handleClick(View v) {
                UmsAgent.trackEvent(mContext, "ktv_singerpk_newguide_toplay_click");
                // Cleared before the login check, so a logged-out tap, which leaves the dialog
                // open, still stops onDismiss logging if the dialog later closes without being
                // shown again.
                reportOnDismiss = false;
                // A user id of 0 or less counts as not logged in; login is started and the dialog
                // stays open.
                if (GlobalUser.getUserId() <= 0) {
                    LoginLauncher.runAfterLogin(mContext, "KingPkGuideDialog.ktv_dialog_confirm", null);
                    return;
                }

                // The cast makes the null argument resolve to the overload that takes a
                // KingPkCompetitorLevel.
                levelHelper.jumpToMatch((KingPkCompetitorLevel) null);
                dismiss();
            }
        });

        // A null list leaves the pager without an adapter and the indicator as laid out.
        if (imageUrls != null) {
            List<View> pages = new ArrayList<View>();
            for (int i = 0, imgSize = imageUrls.size(); i < imgSize; i++) {
                View view = View.inflate(mContext, com.zaltatro.android.R.layout.ktv_cover_dialog_item, null);
                RoundImageView2 img = (RoundImageView2) view.findViewById(com.zaltatro.android.R.id.ktv_img);
                Glide.with(getContext())
                        .load(ImageUrlUtils.getFullUrl(imageUrls.get(i)))
                        .placeholder(com.zaltatro.android.R.drawable.ktv_guide_default_pic)
                        .error(com.zaltatro.android.R.drawable.ktv_guide_default_pic)
                        .into(img);

                pages.add(view);
            }

            // 多于一张时循环显示，不足4张再复制一份
            if (pages.size() > 1) {
                // Recorded before any duplication, so it counts real images only.
                pageCount = pages.size();

                // Each adapter position reuses one View object, and a View can sit in the pager
                // only once, so neighbouring positions kept at the same time must map to different
                // views. With an offscreen limit of 1, up to three positions are attached, so 2
                // images become 4 views and positions 19, 20 and 21 map to 3, 0 and 1.
                if (pageCount < 4) {
                    for (int i = 0, imgSize = imageUrls.size(); i < imgSize; i++) {
                        View view = View.inflate(mContext, com.zaltatro.android.R.layout.ktv_cover_dialog_item, null);
                        RoundImageView2 img = (RoundImageView2) view.findViewById(com.zaltatro.android.R.id.ktv_img);
                        Glide.with(getContext())
                                .load(ImageUrlUtils.getFullUrl(imageUrls.get(i)))
                                .placeholder(com.zaltatro.android.R.drawable.ktv_guide_default_pic)
                                .error(com.zaltatro.android.R.drawable.ktv_guide_default_pic)
                                .into(img);
                        pages.add(view);
                    }
                }

                indicator.setActiveType(1);
                indicator.setInactiveType(1);

                int activeColor = Color.parseColor("#ffffff");
                int inactiveColor = Color.parseColor("#80ffffff");
                indicator.setFillColor(activeColor);
                indicator.setStrokeColor(inactiveColor);
                // The indicator counts real images, not the duplicated views.
                indicator.setCount(pageCount);
                indicator.setIndicatorPadding(CommonUtils.dpToPx(mContext, 9));
                indicator.requestLayout();
                indicator.setVisibility(View.VISIBLE);
            } else {
                // A single image, or none, hides the indicator.
                indicator.setVisibility(View.GONE);
            }

            viewPager.setAdapter(new LoopPagerAdapter(pages));
            viewPager.setOffscreenPageLimit(1);
            // Starts deep in the virtual range so the user can swipe backward as well as forward.
            // The view count is always a multiple of pageCount, so with 2 images 20 % 4 = 0 and 20
            // % 2 = 0, and the page and indicator both start at the first image. With one image
            // the adapter has one position, and ViewPager clamps 10 to 0.
            int currentItem = pageCount * 10;
            viewPager.setCurrentItem(currentItem);// 循环
        }

        evaluateView = findViewById(com.zaltatro.android.R.id.ktv_dialog_evaluate);
        evaluateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {

                }
                handleClick(v);
            }

            public void handleClick(View v) {
                UmsAgent.trackEvent(KGCommonApplication.getContext(),
                        "ktv_singerpk_newuser_test_entrance_click");
                reportOnDismiss = false;
                FragmentLauncher.startFragment(KingPkEvaluateSongSelectFragment.class, null);
                dismiss();
            }
        });
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(com.zaltatro.android.R.layout.ktv_kingpk_guide_dialog, null);
    }

    /**
     * Maps virtual positions onto a fixed list of views by position % realCount, where realCount
     * is fixed at construction.
     */
    private class LoopPagerAdapter extends PagerAdapter {
        private List<View> pages;
        private int realCount;

        public LoopPagerAdapter(List<View> pages) {
            this.pages = pages;
            realCount = pages.size();
        }

        @Override
        public int getCount() {
            // A list of one page or none gives a plain pager with that many positions; a longer
            // list gives 10000 times its size, so the loop seems endless.
            if (realCount <= 1) {
                return realCount;
            } else {
                return pages.size() * 10000; // 虚拟页数，用于循环滚动
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (realCount <= 1) {
                // Removes the same view that instantiateItem added for this position, found by the
                // same modulo.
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
                // The view itself is the key object, which isViewFromObject compares by identity.
                container.addView(pages.get(position % realCount));
                return pages.get(position % realCount);
            }
        }
    }

    public void updateIndicator(int index) {
        if (pageCount > 1) {
            // Maps a virtual position to an image index; position 23 with 2 images gives 1.
            index = index % pageCount;
        }

        if (indicator != null) {
            indicator.setIndicatorOffset(index);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {

        try {
            DataCollector.getInstance().trackPageSelected(this);
        } catch (Throwable th) {

        }
        updateIndicator(index);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // 初始化上报
        reportOnDismiss = true;

        // Logged on every showing, not only the first.
        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_singerpk_newguide_window_view");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Logs value 2 only when none of the dialog's own buttons handled the close.
        if (reportOnDismiss) {
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(),
                    "ktv_singerpk_newguide_window_close", "2");
        }
    }
}
