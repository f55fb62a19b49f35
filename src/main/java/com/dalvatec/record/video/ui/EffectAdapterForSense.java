/*
 * A ViewPager adapter that splits a list of effect items into pages of eight and applies the
 * tapped effect to the record effect wrapper. Call bindViews first: it stores the indicator and
 * host, and prepareEffects fills loadedItems from the parallel resource arrays of
 * KtvSTLicenseUtils. When the pending-load count reaches zero, publishEffects moves those items
 * into the shown list on the main thread, adds a leading "none" item, and resizes the page
 * indicator. Each page is a four-column EffectPageView cached by position. The click listener and
 * the page constructor share selectedView and selectedEffectName to track which cell is
 * highlighted.
 */
package com.dalvatec.record.video.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvatec.core.AppContextProvider;
import com.dalvatec.sinse.utils.FileUtils;
import com.dalvatec.sinse.utils.KtvSTLicenseUtils;
import com.dalvatec.utils.DensityUtils;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.shortvideo.media.record.RecordEffectWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频特效
 */
public class EffectAdapterForSense extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Shown effects in order; after the first publish, index 0 is the "none" item.
     */
    private final ArrayList<EffectItem> items = new ArrayList<>();
    /**
     * Pages keyed by page index and reused by instantiateItem; destroyItem only detaches them, so
     * a cached page keeps its cells and their selected state.
     */
    private final SparseArray<View> pageCache = new SparseArray<>();

    private EffectPagerHost host;
    private BezierLinearPointsView indicatorView;
    private final RecordEffectWrapper effectWrapper;

    public EffectAdapterForSense(RecordEffectWrapper effectWrapper) {
        this.effectWrapper = effectWrapper;
    }

    @Override
    public int getCount() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Rounds up to whole pages of eight, e.g. 17 items give 2 full pages plus 1 partial, so 3
        // pages, while 16 items give exactly 2.
        return size % 8 == 0 ? size / 8 : size / 8 + 1;
    }

    private View selectedView;
    private String selectedEffectName;
    /**
     * Load passes still outstanding; prepareEffects sets it to 1, so the single loadEffects call
     * brings it to zero and publishes.
     */
    private int pendingLoads;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Staging list filled by loadEffects and drained on the main thread by publishEffects.
     */
    private final ArrayList<EffectItem> loadedItems = new ArrayList<>();

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so a page matches only its own
        // view.
        return arg0.equals(arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EffectPageView page = (EffectPageView) pageCache.get(position);
        if (page == null) {
            // Page slice bounds, e.g. with 19 items page 2 covers indices 16 to 18 (end clipped to
            // 19).
            int start = position * 8;
            int end = Math.min(start + 8, this.items.size());
            page = new EffectPageView(container.getContext(), this.items.subList(start, end));
            pageCache.put(position, page);
        }
        // Added on every call because destroyItem removes the cached page from the container.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Stores the indicator and host before loading, since the posted publish step dereferences
     * both.
     */
    public void bindViews(BezierLinearPointsView pointsView, EffectPagerHost host) {
        this.indicatorView = pointsView;
        this.host = host;
        host.bindPager(R.id.dalvatec_effect_pager_record);
        prepareEffects();
    }

    private void prepareEffects() {
        pendingLoads = 1;
        ApmManager.getInstance().markStart(ApmDataEnum.APM_BABU_FACE_PACKAGE, -2L);
        loadEffects("4d2125e0ce0011e8a92002f2be04c567");
    }

    private void loadEffects(String packageKey) {
        // Builds one non-none item per index, reading name, icon and directory from the parallel
        // arrays at the same index; the json path and the directory both get a trailing file
        // separator.
        for (int i = 0; i < KtvSTLicenseUtils.res.length; i++) {
            String effectDir = FileUtils.getFilePath(KGCommonApplication.getContext(), KtvSTLicenseUtils.resPath[i]);
            EffectItem item = new EffectItem(KtvSTLicenseUtils.resName[i], true, KtvSTLicenseUtils.res[i], effectDir
                    + File.separator + "effect.json", effectDir + File.separator);
            item.setNone(false);
            loadedItems.add(item);
        }
        // Decrement and zero check run under one lock, so if several passes finished on different
        // threads only one would see the count reach zero.
        synchronized (loadedItems) {
            --pendingLoads;
            if (pendingLoads <= 0) {
                publishEffects();
            }
        }
    }

    private void publishEffects() {
        // Posted to the main looper so the item list and adapter notification change on the UI
        // thread.
        mainHandler.post(new Runnable() {
            public void run() {
                // Only the first publish inserts the "none" entry, so later publishes don't
                // duplicate it.
                if (items.isEmpty()) {
                    items.add(0, new EffectItem());
                }
                items.addAll(loadedItems);
                host.onEffectsChanged();
                notifyDataSetChanged();
                // Cleared after copying so a later load pass starts from an empty staging list.
                loadedItems.clear();
                // Runs after the items are added so the page count includes the new pages.
                updateIndicator();
            }
        });
    }

    private void updateIndicator() {
        int pages = getCount();
        indicatorView.setVisibility(View.VISIBLE);
        indicatorView.setCount(pages);

        // The indicator is 20dp wide per page and 15dp tall, e.g. 3 pages make it 60dp wide.
        int itemWidth = DensityUtils.dp2px(20.0F);
        int itemHeight = DensityUtils.dp2px(15.0F);
        ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
        // Fallback params when the view has none yet; otherwise the existing params are resized in
        // place.
        if (params == null) {
            params = new FrameLayout.LayoutParams(itemWidth * pages, itemHeight);
        }
        params.width = itemWidth * pages;
        params.height = itemHeight;
        indicatorView.setLayoutParams(params);
    }

    public void setIndicatorPosition(int pagePosition) {
        indicatorView.setPosition(pagePosition);
    }

    public void releaseEffects() {
        AppContextProvider.getRecordEngine().release();
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        // Only cells carrying an EffectItem tag react; the tag is set on each cell's inner view in
        // EffectPageView.
        private void handleClick(View view) {
            if (view.getTag() != null) {
                // The previous cell is deselected first, so only the clicked cell ends up
                // selected.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                    selectedView = null;
                }
                EffectItem tag = (EffectItem) view.getTag();
                // The "none" item turns the sticker flag off and clears the filter by passing
                // nulls; a sticker item turns it on and passes its json path and directory.
                if (tag.isNone()) {
                    //清除全部贴纸和动画
                    AppContextProvider.stickerEnabled = false;
                    effectWrapper.setSticker2DFilter(null, null);
                } else {
                    if (tag.isSticker()) {
                        AppContextProvider.stickerEnabled = true;
                        effectWrapper.setSticker2DFilter(tag.getEffectJsonPath(), tag.getEffectDir());
                    } else {
                        //隐藏第三个子控件并显示第四个子控件
                        showStickerControls((ViewGroup) view);
                    }
                }
                view.setSelected(true);
                selectedView = view;
                selectedEffectName = tag.getName() == null ? null : tag.getName();
            }
        }

        @Override
        public void onClick(View view) {
            // Tracking errors are swallowed so the effect change still happens.
            try {
                DataCollector.getInstance().trackClick(view);
            } catch (Throwable e) {
            }

            handleClick(view);
        }
    };

    /**
     * Expects the cell to have at least four children.
     */
    public void showStickerControls(ViewGroup childAt) {
        childAt.getChildAt(2).setVisibility(View.GONE);
        childAt.getChildAt(3).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A tracking failure is ignored so the indicator still follows the page.
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {

        }
        setIndicatorPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One pager page: up to eight cells in four columns and two rows, each a quarter of the screen
     * wide.
     */
    private final class EffectPageView extends ViewGroup {
        private final List<EffectItem> effects;
        /**
         * Top offsets in dp per row; with two entries, onLayout handles at most eight children,
         * matching eight items per page.
         */
        private final int[] rowOffsets;

        public EffectPageView(Context ctx, List<EffectItem> effects) {
            super(ctx);
            this.effects = effects;
            int itemWidth = getResources().getDisplayMetrics().widthPixels / 4;

            // 初始化每个表情放到对应的容器
            for (EffectItem item : this.effects) {
                // Inflated without attaching, then added with an explicit quarter-screen width.
                ViewGroup cell = (ViewGroup) LayoutInflater.from(ctx).inflate(R.layout.dalvatec_item_face_effect, this, false);
                this.addView(cell, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup cellInner = (ViewGroup) cell.getChildAt(0);
                cellInner.setTag(item);

                // 设置表情图片
                ImageView imageView = (ImageView) ((ViewGroup) cellInner).getChildAt(0);
                // If the icon resource cannot be set, a default drawable is shown instead.
                try {
                    imageView.setImageResource(item.getIconRes());
                } catch (Exception ex) {
                    imageView.setImageResource(R.drawable.dalvatec_recordpage_pop_effect_img_default);
                }

                // 设置表情文字
                TextView txv = (TextView) ((ViewGroup) cellInner).getChildAt(1);
                txv.setText(item.getName());

                // 仅非空且非贴纸的表情显示第三个子控件
                cellInner.getChildAt(2).setVisibility(item.isNone() || item.isSticker() ? View.GONE : View.VISIBLE);
                cellInner.setOnClickListener(itemClickListener);

                //判断当前item 是否在之前是选中状态
                if (selectedEffectName == null) {
                    if (item.isNone()) {
                        selectedView = cellInner;
                        selectedView.setSelected(true);
                    }
                    continue;
                }
                if (!item.isNone()) {
                    if (selectedEffectName.equalsIgnoreCase(item.getName())) {
                        selectedView = cellInner;
                        selectedView.setSelected(true);
                    }
                }
            }

            // 每行顶部的偏移量（dp）
            this.rowOffsets = new int[]{23, 56};
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Children are measured first so getMeasuredHeight is valid in onLayout.
            this.measureChildren(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int count = this.getChildCount();
            int itemWidth = this.getResources().getDisplayMetrics().widthPixels / 4;
            float density = this.getResources().getDisplayMetrics().density;

            // 每个item的位置
            for (int i = 0; i < count; i++) {
                View cell = this.getChildAt(i);
                // Row is i / 4 and column i % 4, e.g. i = 5 goes to row 1, column 1: left =
                // itemWidth, top = one cell height plus 56dp scaled by density.
                int row = i / 4;
                int rowOffset = (int) (density * this.rowOffsets[row]);
                l = itemWidth * (i % 4);
                t = row * cell.getMeasuredHeight() + rowOffset;
                r = l + itemWidth;
                b = t + cell.getMeasuredHeight();
                cell.layout(l, t, r, b);
            }
        }
    }
}
