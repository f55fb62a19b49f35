package com.zaltatro.ktv.android.freelysing.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.ktv.android.freelysing.discretescrollview.transform.ViewTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次停在一项的横向卡片列表：当前项居中（左右露出相邻卡片），滑动时按 ViewTransformer 变换每一项
 * （位置 0 为居中，±1 为相邻一项的位置），停下时告诉监听者当前项。
 */
public class DiscreteScrollView extends RecyclerView {

    /** 快速甩动（速度超过阈值）时一次最多越过的项数 */
    private static final int FLING_ITEMS = 2;

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private ViewTransformer itemTransformer;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = 2100;
    private int itemWidth;
    private int itemHeight;
    private int currentItem = NO_POSITION;
    private boolean scrolling;

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface OnScrollListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentIndex, int newIndex, T currentHolder, T newCurrent);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                applyItemSize(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                        listener.onScrollStart(findViewHolderForAdapterPosition(currentItem), currentItem);
                    }
                } else if (newState == SCROLL_STATE_IDLE && scrolling) {
                    scrolling = false;
                    int position = findCenterPosition();
                    for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                        listener.onScrollEnd(findViewHolderForAdapterPosition(position), position);
                    }
                    updateCurrentItem();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransform();
                if (!scrolling || scrollListeners.isEmpty() || dx == 0) {
                    return;
                }
                int newIndex = currentItem + ScrollDirection.fromOffset(dx).applyDirection(1);
                View current = layoutManager.findViewByPosition(currentItem);
                float scrollPosition = current == null ? 0f : -getItemPosition(current);
                for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                    listener.onScroll(scrollPosition, currentItem, newIndex,
                            findViewHolderForAdapterPosition(currentItem), findViewHolderForAdapterPosition(newIndex));
                }
            }
        });
    }

    /** false 时一次甩动只移动一项；true 时速度超过阈值可以越过几项。 */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        this.slideOnFlingThreshold = threshold;
    }

    /**
     * 每项的宽高，以及两侧（上下）一共留出的空白：当前项居中，两侧露出相邻项。
     */
    public void setItemLayoutSize(int width, int height, int horizontalSpace, int verticalSpace) {
        this.itemWidth = width;
        this.itemHeight = height;
        setPadding(horizontalSpace / 2, verticalSpace / 2, horizontalSpace - horizontalSpace / 2, verticalSpace - verticalSpace / 2);
        for (int i = 0; i < getChildCount(); i++) {
            applyItemSize(getChildAt(i));
        }
    }

    public void setItemTransformer(ViewTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransform();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollListener(OnScrollListener<?> listener) {
        scrollListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                applyItemTransform();
                updateCurrentItem();
            }
        });
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (slideOnFling && Math.abs(velocityX) >= slideOnFlingThreshold && getAdapter() != null && currentItem != NO_POSITION) {
            int target = currentItem + (velocityX > 0 ? FLING_ITEMS : -FLING_ITEMS);
            target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, target));
            smoothScrollToPosition(target);
            return true;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransform();
        if (currentItem == NO_POSITION && !scrolling) {
            updateCurrentItem();
        }
    }

    private void applyItemSize(View child) {
        if (itemWidth <= 0 || itemHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp != null && (lp.width != itemWidth || lp.height != itemHeight)) {
            lp.width = itemWidth;
            lp.height = itemHeight;
            child.setLayoutParams(lp);
        }
    }

    /** 子项中心离列表中心的距离，以项宽为单位（居中为 0，右边一项为 1）。 */
    private float getItemPosition(View child) {
        int width = child.getWidth();
        if (width == 0) {
            return 0f;
        }
        float parentCenter = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float childCenter = child.getLeft() + child.getTranslationX() + width / 2f;
        return (childCenter - parentCenter) / width;
    }

    private void applyItemTransform() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = Math.max(-1f, Math.min(1f, getItemPosition(child)));
            itemTransformer.transformView(child, position);
        }
    }

    private int findCenterPosition() {
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? NO_POSITION : layoutManager.getPosition(snapView);
    }

    @SuppressWarnings("unchecked")
    private void updateCurrentItem() {
        int position = findCenterPosition();
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }
}
