/*
 * A TextView that shows at most a set number of lines with an end ellipsis and switches to the
 * full text when a click target is tapped, optionally animating the height change. On its first
 * pre-draw pass it reads the line count, line height and padding, finds the click target and an
 * anchor view by searching up the parent chain, and chooses whether the anchor is shown. It then
 * destroys its observer register so this setup is not run again through it. Clicks reach expand or
 * collapse, which flip isExpanded, update the anchor icon, and either change max lines at once or
 * run ExpandCollapseAnimation between two pixel heights. The animation listener sets the final max
 * lines and ellipsis when the animation ends.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.ktv.android.common.SysWidgetOveride.EmojiSafeTextView;

public class KtvExpandableTextView
        extends EmojiSafeTextView
        implements View.OnClickListener {

    private OnExpandStateChangeListener mListener;

    /**
     * Flipped rather than set by expand and collapse, so calling expand twice in a row leaves it
     * false again.
     */
    private boolean isExpanded = false;

    private int mAnimationDuration = 200;

    private ExpandCollapseAnimation mExpandCollapseAnim;

    /**
     * True from onAnimationStart to onAnimationEnd; clicks are ignored during that span.
     */
    private boolean mAnimating;

    /**
     * Taken from the layout attribute with a default of 2; when the view is built with the
     * one-argument constructor no attributes are parsed, so it stays 0 unless setMaxShowLines is
     * called.
     */
    private int mMaxShowLines;

    /**
     * Full line count of the text, used as the expanded max lines and for the expanded height.
     */
    private int mRealLines;

    /**
     * The ImageView found inside mAnchorViews by mAnchorImageId; it gets the icon, tint and
     * content description, while visibility changes go to mAnchorViews.
     */
    private ImageView mAnchorView;

    private View mAnchorViews;

    private int mAnchorId;

    private int mAnchorImageId;

    private ViewTreeObserverRegister mViewTreeObserverRegister;

    private boolean mWithAnimation = true;

    private int mLineHeight;

    private int mVerticalPadding;

    private boolean mExpandable = true;

    /**
     * Once true, onPreDraw skips all setup and only calls super.
     */
    private boolean isPreDrawExecute = false;

    /**
     * Cleared after the first real draw, so the draw-skipping check in onDraw applies only until
     * then.
     */
    private boolean isFirstDraw = true;

    private View mClickResponseView;

    private int mClickResponseViewId;

    /**
     * When false, expand, collapse and setExpanded leave the anchor image unchanged.
     */
    private boolean mNeedAnchorRotate;

    public KtvExpandableTextView(Context context) {
        super(context);
        init();
    }

    public KtvExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(attrs);
        init();
    }

    public KtvExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttrs(attrs);
        init();
    }

    public void setMaxShowLines(int maxLine) {
        mMaxShowLines = maxLine;
    }

    public int getRealLines() {
        return mRealLines;
    }

    public void setRealLines(int realLines) {
        mRealLines = realLines;
    }

    /**
     * 设置是否执行动画
     */
    public void setWithAnimation(boolean isWithAnimation) {
        mWithAnimation = isWithAnimation;
    }

    private void parseAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                                                                    R.styleable.ktv_ExpandableTextView);
        // Indices are positions in the ktv_ExpandableTextView styleable; the defaults are 2
        // visible lines, -1 meaning no id, and animation and anchor rotation both on.
        mMaxShowLines = typedArray.getInt(0, 2);
        mAnchorId = typedArray.getResourceId(1, -1);
        mAnchorImageId = typedArray
                .getResourceId(5, -1);
        mWithAnimation = typedArray
                .getBoolean(3, true);
        mClickResponseViewId = typedArray
                .getResourceId(4, -1);
        mNeedAnchorRotate = typedArray
                .getBoolean(2, true);
        typedArray.recycle();
    }

    private void init() {
        mViewTreeObserverRegister = new ViewTreeObserverRegister();
        mViewTreeObserverRegister.observe(this, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While collapsed and the layout still has more lines than allowed, the first frame is not
        // painted, so the untruncated text is not shown before onPreDraw applies max lines and
        // ellipsis.
        if (!isExpanded && isFirstDraw && mMaxShowLines < getLineCount()) {
            return;
        }
        super.onDraw(canvas);
        isFirstDraw = false;// next time auto draw directly
    }

    @Override
    public boolean onPreDraw() {
        if (isPreDrawExecute) {
            return super.onPreDraw();
        }

        if (mClickResponseViewId != -1) {
            // The click target is looked up by id if one was given; otherwise this view itself
            // takes the clicks.
            mClickResponseView = findTargetViewById(mClickResponseViewId);
        }

        if (mClickResponseView == null) {
            mClickResponseView = this;
        }

        mClickResponseView.setOnClickListener(this);
        // Keeps the larger value so a count given through setRealLines is not lowered by a layout
        // that is already truncated.
        mRealLines = Math.max(getLineCount(), mRealLines);

        // Cached for the pixel height math in expand and collapse.
        mLineHeight = getLineHeight();
        mVerticalPadding = getPaddingBottom() + getPaddingTop();

        // The anchor is resolved only once; the inner ImageView is searched only inside the
        // container found by mAnchorId.
        if (mAnchorId != -1 && mAnchorView == null) {
            mAnchorViews = findTargetViewById(mAnchorId);
            if (mAnchorImageId != -1 && mAnchorViews != null) {
                mAnchorView = (ImageView) mAnchorViews.findViewById(mAnchorImageId);
            }
        }

        // Text that fits hides the anchor and makes the target unclickable; setClickable after
        // setOnClickListener turns off the clickability that the listener call turned on.
        if (mRealLines <= mMaxShowLines) {
            if (mAnchorViews != null) {
                mAnchorViews.setVisibility(View.GONE);
            }
            mClickResponseView.setClickable(false);
        } else if (mRealLines > mMaxShowLines && !isExpanded) {
            setMaxLines(mMaxShowLines);
            setEllipsize(TextUtils.TruncateAt.END);
            if (mAnchorViews != null) {
                mAnchorViews.setVisibility(View.VISIBLE);
            }
        } else if (mAnchorView != null) {
            // Only reached when the text overflows and is already expanded.
            mAnchorView.setImageResource(mNeedAnchorRotate ? R.drawable.ktv_city_group_item_up : R.drawable.ktv_city_group_item_down);
            mAnchorView.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT)));
        }

        isPreDrawExecute = true;

        if (mViewTreeObserverRegister != null) {
            // Destroying the register here is what keeps the setup from running on every frame.
            mViewTreeObserverRegister.destroy();
            mViewTreeObserverRegister = null;
        }

        return super.onPreDraw();
    }

    private View findTargetViewById(int id) {
        // Requires the direct parent to be a View. Each step searches the whole subtree of the
        // current ancestor, so sibling views and cousin views are found too.
        View v = (View) getParent();
        View targetView = v.findViewById(id);
        // walk up the hierarchy until the view is found or the root is reached
        while (targetView == null && v != getRootView() && v.getParent() instanceof View) {
            v = (View) v.getParent();
            targetView = v.findViewById(id);
        }
        return targetView;
    }

    public void onClickImplOnKtvExpandableTextView(View view) {
        // A second tap during the animation is dropped instead of reversing it.
        if (this.mAnimating || !mExpandable) {
            return;
        }

        if (!isExpanded) {
            expand();
        } else {
            collapse();
        }
    }

    public void expand() {
        // The ellipsis is removed before the text grows, so the expanded lines are not cut off
        // while the animation runs.
        setEllipsize(null);
        isExpanded = !isExpanded;
        if (mAnchorView != null && mNeedAnchorRotate) {
            mAnchorView.setImageResource(R.drawable.ktv_city_group_item_up);
            mAnchorView.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT)));
            mAnchorView.setContentDescription("收起");
        }

        if (mWithAnimation && Build.VERSION.SDK_INT >= 11) {
            // Example: 2 shown lines, 6 real lines, line height 40 and padding 20 animate from 100
            // px to 260 px.
            int distance = mMaxShowLines * mLineHeight + mVerticalPadding;
            int realDistance = mRealLines * mLineHeight + mVerticalPadding;
            if (mExpandCollapseAnim == null) {
                initExpandCollapseAnimation();
            }
            mExpandCollapseAnim.setDistance(distance, realDistance);
            // Clears any running animation before starting, so the shared animation instance
            // starts again from its new heights.
            clearAnimation();
            startAnimation(mExpandCollapseAnim);
        } else {
            // Without animation the view grows at once.
            setMaxLines(mRealLines);
        }

        if (mListener != null) {
            mListener.onExpand(mAnchorView);
        }
    }

    public void collapse() {
        // In the animated path the ellipsis and max lines are restored only in onAnimationEnd,
        // after the height has shrunk.
        isExpanded = !isExpanded;
        if (mAnchorView != null && mNeedAnchorRotate) {
            mAnchorView.setImageResource(R.drawable.ktv_city_group_item_down);
            mAnchorView.setContentDescription("展开");
            mAnchorView.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT)));
        }

        if (mWithAnimation && Build.VERSION.SDK_INT >= 11) {
            // The reverse of expand: with the numbers above, from 260 px to 100 px.
            int distance = mRealLines * mLineHeight + mVerticalPadding;
            int realDistance = mMaxShowLines * mLineHeight + mVerticalPadding;
            if (mExpandCollapseAnim == null) {
                initExpandCollapseAnimation();
            }
            mExpandCollapseAnim.setDistance(distance, realDistance);
            clearAnimation();
            startAnimation(mExpandCollapseAnim);
        } else {
            setMaxLines(mMaxShowLines);
            setEllipsize(TextUtils.TruncateAt.END);
        }

        if (mListener != null) {
            mListener.onCollapse(mAnchorView);
        }
    }

    private void initExpandCollapseAnimation() {
        // Created on first use and reused; onDetachedFromWindow drops it, so it is recreated after
        // reattachment.
        mExpandCollapseAnim = new ExpandCollapseAnimation(this);
        mExpandCollapseAnim.setDuration(mAnimationDuration);
        // Keeps the end height applied after the animation until onAnimationEnd clears it and sets
        // max lines.
        mExpandCollapseAnim.setFillAfter(true);
        mExpandCollapseAnim.setAnimationListener(mAnimationListener);
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
            mAnimating = true;
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationEnd(Animation animation) {
            mAnimating = false;
            clearAnimation();
            // isExpanded has already been flipped when the animation started, so it holds the
            // target state here.
            if (!isExpanded) {
                setMaxLines(mMaxShowLines);
                setEllipsize(TextUtils.TruncateAt.END);
            } else {
                setMaxLines(mRealLines);
            }
        }
    };

    public boolean isPreDrawExecute() {
        return isPreDrawExecute;
    }

    public void setPreDrawExecute(boolean isPreDrawExecute) {
        this.isPreDrawExecute = isPreDrawExecute;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Changes only the flag and the anchor icon; it does not change max lines or ellipsis, so
     * onPreDraw or a later click applies the layout.
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
        if (mAnchorView == null || !mNeedAnchorRotate)
            return;
        if (isExpanded) {
            mAnchorView.setImageResource(R.drawable.ktv_city_group_item_up);
            mAnchorView.setContentDescription("收起");
        } else {
            mAnchorView.setImageResource(R.drawable.ktv_city_group_item_down);
            mAnchorView.setContentDescription("展开");
        }
        mAnchorView.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mExpandCollapseAnim != null) {
            // Cancelling stops height updates to a detached view.
            mExpandCollapseAnim.cancel();
            mExpandCollapseAnim = null;
        }

        super.onDetachedFromWindow();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    public void setFirstDraw(boolean firstDraw) {
        isFirstDraw = firstDraw;
    }

    public interface OnExpandStateChangeListener {
        void onExpand(View anchor);

        void onCollapse(View anchor);
    }

    private class ExpandCollapseAnimation extends Animation {

        private TextView mTargetView;

        private int mEndHeight;

        private int mStartHeight;

        /**
         * Changes the height of the given TextView frame by frame between two pixel values set
         * through setDistance.
         */
        public ExpandCollapseAnimation(TextView tv) {
            mTargetView = tv;

        }

        public void setDistance(int startValue, int endValue) {
            mStartHeight = startValue;
            mEndHeight = endValue;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in the interpolated time: from 100 to 260 at t = 0.5 gives 180.
            int newHeight = (int) ((mEndHeight - mStartHeight) * interpolatedTime) + mStartHeight;

            // Both max height and height are set so the view takes exactly the new height on each
            // frame.
            mTargetView.setMaxHeight(newHeight);
            mTargetView.setHeight(newHeight);
            mTargetView.requestLayout();
            if (LogUtils.isDebug) {
                LogUtils.debug("arvintest", "applyTransformation");
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Any error from tracking is swallowed so that it cannot stop the expand or collapse
            // below.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }
        onClickImplOnKtvExpandableTextView(v);
    }
}
