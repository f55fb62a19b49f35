/*
 * Runs a step-by-step guide over an activity: each step's target views are cut out of a dimmed
 * overlay, and tip views are placed around them. show takes the first SetupNode from the
 * SetupNodes queue. displayNext waits until every target view has laid out, then doDisplay builds
 * the overlay once, gives it the hole views and replaces the tips. Each click on the overlay calls
 * displayNext again, and when no step is left the last-step listener runs, which by default
 * dismisses. The overlay and the tips go straight into the window's decor view, and dismiss
 * removes them from there and clears the queue.
 */
package com.zaltatro.ktv.android.common.widget.guide;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 引导功能的基类，通过它来处理某个界面的所有引导
 * 其主要原理是在activity的根目录的早层级添加一个HoleFrameLayout来作为背景画上镂空；而tips则直接添加在根目录最上层
 * 并且，对于穿透的事件，根据setup的需要进行单独指定
 */

public class Guide {
    /**
     * 当前的overlay背景
     */
    private HoleFrameLayout mCurrentHoleFrameLayout;

    /**
     * 需要显示的数据
     */
    private final SetupNodes mGuideSetupNodes;

    /**
     * 分发到当前的tips layout
     */
    private final List<View> mCurrentTipsLayout = new LinkedList<>();

    /**
     * Notified when show finds no step to display, and by dismiss when an overlay was showing.
     */
    private final OnDismissListener mDismissListener;

    /**
     * Called when the overlay is clicked after the last step; never null, because the constructor
     * puts a dismissing default in place.
     */
    private final LastSetupOnClickListener mLastSetupOnClickListener;

    /**
     * Set by the first show and never cleared, so a Guide displays at most once.
     */
    private volatile boolean mIsDisplayed;

    /**
     * Set by dismiss, so a display still waiting for a hole view's layout is skipped.
     */
    private volatile boolean mIsDismissed;

    public Guide(SetupNodes setupNodes, OnDismissListener dismiss, LastSetupOnClickListener lastSetupOnClickListener) {
        mGuideSetupNodes = setupNodes;
        mDismissListener = dismiss;
        // Without a listener of its own, a click past the last step simply closes the guide.
        if (lastSetupOnClickListener == null) {
            lastSetupOnClickListener = new LastSetupOnClickListener() {
                @Override
                public void onClicked() {
                    Guide.this.dismiss();
                }
            };
        }
        mLastSetupOnClickListener = lastSetupOnClickListener;
    }

    /**
     * OutOfMemoryError is the only error caught, since creating the overlay allocates a
     * window-sized ARGB bitmap; the guide is dismissed before the error is logged.
     */
    public static void showGuide(Activity activity, Guide guide) {
        if (guide != null) {
            try {
                guide.show(activity);
            } catch (OutOfMemoryError e) {
                dismissGuide(guide);
                LogUtils.error(e);
            }
        }
    }

    /**
     * If the queue holds no step at all, the dismiss listener is told at once and nothing is added
     * to the window.
     */
    public void show(final Activity activity) {
        if (mIsDisplayed) {
            return;
        }
        mIsDisplayed = true;
        if (!displayNext(activity)) {
            if (mDismissListener != null) {
                mDismissListener.onDismiss();
            }
        }
    }

    public static void dismissGuide(Guide guide) {
        if (guide != null) {
            guide.dismiss();
        }
    }

    /**
     * Sets the dismissed flag first, so a step still waiting on layout won't display later. The
     * listener is called only when an overlay existed; with no overlay it stays silent. Tips are
     * removed and the queue is cleared through SetupNodes.clear in either case.
     */
    public void dismiss() {
        mIsDismissed = true;
        boolean isDismissByHole = false;
        if (mCurrentHoleFrameLayout != null) {
            mCurrentHoleFrameLayout.dismiss();
            mCurrentHoleFrameLayout = null;
        } else {
            isDismissByHole = true;
        }
        clearTipsLayout();
        if (mGuideSetupNodes != null) {
            mGuideSetupNodes.clear();
        }
        if (mDismissListener != null && !isDismissByHole) {
            mDismissListener.onDismiss();
        }
    }

    /**
     * Returns false when the queue yields no step, which callers treat as the end of the guide.
     * hasNext is read after emit and passed on, so the overlay knows whether this is the last
     * step. Setups without a hole view are dropped. Example: with two hole views, one not yet
     * attached, the count becomes 1. Display then waits for that view's first global layout, whose
     * listener drops the count to 0 and displays. If both are attached, the count stays 0 and
     * display happens at once.
     */
    boolean displayNext(final Activity activity) {
        SetupNode setupNode = mGuideSetupNodes.emit();
        if (setupNode == null) {
            return false;
        }
        final boolean hasNext = mGuideSetupNodes.hasNext();
        final List<Setup> toBeDisplaySetups = new LinkedList<>();
        // A one-element array, so the anonymous listeners can change the shared count of views
        // still waiting for layout.
        final int[] detachCount = {0};
        for (final Setup setup : setupNode.getSetups()) {
            if (setup != null && setup.getHoleView() != null) {
                toBeDisplaySetups.add(setup);
                final View holeView = setup.getHoleView();
                {
                    if (!ViewCompat.isAttachedToWindow(holeView)) {
                        detachCount[0]++;
                        // The listener removes itself on its first call, so each waiting view
                        // decrements the count once; the older removal method is used below API
                        // 16.
                        holeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    holeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    holeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                detachCount[0]--;
                                // Display happens once, when the last waiting view has laid out,
                                // unless the guide was dismissed meanwhile.
                                if (detachCount[0] <= 0 && !mIsDismissed) {
                                    doDisplay(activity, toBeDisplaySetups, hasNext);
                                }
                            }
                        });
                    }
                }
            }
        }
        // Displays now when every hole view was already attached; otherwise the last listener to
        // fire does it. True is returned even while display is still pending.
        if (detachCount[0] <= 0) {
            doDisplay(activity, toBeDisplaySetups, hasNext);
        }
        return true;
    }

    /**
     * Builds the overlay only on the first step and reuses it for later steps; its click listener
     * is what moves the guide forward. Hole views, shapes and tips are unpacked into parallel
     * arrays indexed by setup. The overlay lets touches through its holes only when there is no
     * next step, and the previous step's tips are removed before the new ones are added.
     */
    private void doDisplay(final Activity activity, List<Setup> setups, boolean hasNext) {
        if (mCurrentHoleFrameLayout == null) {
            final HoleFrameLayout holeFrameLayout = new HoleFrameLayout(activity);
            holeFrameLayout.initCanvas(addHoleFrameLayout(activity, holeFrameLayout));
            holeFrameLayout.setOnClickListener(new View.OnClickListener() {
                // Advances to the next step, and once none is left runs the last-step listener.
                public void onClickImpl(View v) {
                    if (!displayNext(activity)) {
                        if (mLastSetupOnClickListener != null) {
                            mLastSetupOnClickListener.onClicked();
                        }
                    }
                }

                @Override
                public void onClick(View v) {
                    // Failures in click tracking are swallowed, so they can't stop the guide from
                    // advancing.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    onClickImpl(v);
                }
            });
            mCurrentHoleFrameLayout = holeFrameLayout;
        }
        View[] holeViews = new View[setups.size()];
        HoleFrameLayout.Hole[] holes = new HoleFrameLayout.Hole[setups.size()];
        Tip[][] tips = new Tip[setups.size()][];
        for (int i = 0; i < setups.size(); i++) {
            Setup setup = setups.get(i);
            holeViews[i] = setup.getHoleView();
            holes[i] = setup.getHole();
            tips[i] = setup.getTips();
        }
        mCurrentHoleFrameLayout.setHoleViews(holeViews, holes, !hasNext);
        clearTipsLayout();
        setupTipsLayout(activity, holeViews, tips);
    }

    /**
     * Adds the overlay to the decor view, filling it, and returns the decor's current width and
     * height, which then size the overlay's bitmap.
     */
    private Point addHoleFrameLayout(Activity activity, HoleFrameLayout holeFrameLayout) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        Point point = locationOnScreen(root);
        // 向上偏移根布局在屏幕上的y坐标，使遮罩从屏幕顶端开始
        lp.setMargins(0, -point.y, 0, 0);
        root.addView(holeFrameLayout, lp);
        return new Point(root.getWidth(), root.getHeight());
    }

    /**
     * Skips entries with no hole view or no tips; each remaining view has its tips placed against
     * it.
     */
    private void setupTipsLayout(Activity activity, View[] holeViews, Tip[][] tips) {
        for (int i = 0; i < holeViews.length; i++) {
            View holeView = holeViews[i];
            Tip[] tipsOfView = tips[i];
            if (holeView == null || tipsOfView == null || tipsOfView.length == 0) {
                continue;
            }
            setupTipsLayout(activity, holeView, tips[i]);
        }
    }

    /**
     * Places each tip on the decor view. The tip view is detached from any old parent, then
     * measured with the decor's size as the upper bound. Its margins are then turned into a
     * position from the decor's top-left. The view's layout params must be margin params, because
     * they are copied into FrameLayout params. Only one vertical and one horizontal margin is
     * used: top wins over bottom, and left wins over right.
     */
    private void setupTipsLayout(Activity activity, View holeView, Tip[] tipsOfView) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        Point point = locationOnScreen(holeView);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST);
        for (Tip tip : tipsOfView) {
            View view = tip.getView(root);
            if (view == null) {
                continue;
            }
            if (view.getParent() != null) {
                ViewGroup group = ((ViewGroup) view.getParent());
                group.removeView(view);
            }
            view.measure(widthSpec, heightSpec);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams());
            int height = view.getMeasuredHeight();
            int width = view.getMeasuredWidth();

            // 根据对齐方式把tip的margin换算成相对根布局的位置
            Rect align = tip.alignTypeOfMargin();
            // A nonzero top margin is offset by the chosen anchor: code 1 adds the hole view's
            // top, 2 its bottom, 4 the decor height, and 3 or any other code leaves the margin as
            // is. Example: a hole view at screen y 300 that is 80 px tall, with a top margin of 16
            // and code 2, gives 396.
            if (lp.topMargin != 0) {
                switch (align.top) {
                    case 1:
                        lp.topMargin += point.y;
                        break;
                    case 2:
                        lp.topMargin += point.y + holeView.getHeight();
                        break;
                    case 3:
                        break;
                    case 4:
                        lp.topMargin += root.getHeight();
                        break;
                }
            } else if (lp.bottomMargin != 0) {
                switch (align.bottom) {
                    case 5:
                        lp.topMargin = point.y + holeView.getHeight() + lp.bottomMargin - height;
                        break;
                    case 6:
                        lp.topMargin = point.y + lp.bottomMargin - height;
                        break;
                    case 7:
                        lp.topMargin = root.getHeight() + lp.bottomMargin - height;
                        break;
                    case 8:
                        lp.topMargin = lp.bottomMargin - height;
                        break;
                }
                lp.bottomMargin = 0;
            }
            // Horizontal margins follow the same scheme: codes 11, 12 and 14 shift a left margin
            // by the hole's left, its right or the decor width, and any other code, including the
            // default 13, keeps it.
            if (lp.leftMargin != 0) {
                switch (align.left) {
                    case 11:
                        lp.leftMargin += point.x;
                        break;
                    case 12:
                        lp.leftMargin += point.x + holeView.getWidth();
                        break;
                    case 14:
                        lp.leftMargin += root.getWidth();
                        break;
                }
            } else if (lp.rightMargin != 0) {
                switch (align.right) {
                    case 15:
                        lp.leftMargin = point.x + holeView.getWidth() + lp.rightMargin - width;
                        break;
                    case 16:
                        lp.leftMargin = point.x + lp.rightMargin - width;
                        break;
                    case 17:
                        lp.leftMargin = root.getWidth() + lp.rightMargin - width;
                        break;
                    case 18:
                        lp.leftMargin = lp.rightMargin - width;
                        break;
                }
                lp.rightMargin = 0;
            }
            // Each added tip is recorded, so clearTipsLayout can remove it on the next step or on
            // dismiss.
            root.addView(view, lp);
            mCurrentTipsLayout.add(view);
        }
    }

    /**
     * Removes every recorded tip from its parent and empties the list; views already detached are
     * simply dropped.
     */
    private void clearTipsLayout() {
        for (View view : mCurrentTipsLayout) {
            if (view != null) {
                if (view.getParent() != null) {
                    ViewGroup group = (ViewGroup) view.getParent();
                    if (group != null) {
                        group.removeView(view);
                    }
                }
            }
        }
        mCurrentTipsLayout.clear();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface LastSetupOnClickListener {
        void onClicked();
    }

    /**
     * Returns the view's top-left corner in screen pixels, or null for a null view.
     */
    public static Point locationOnScreen(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }
}
