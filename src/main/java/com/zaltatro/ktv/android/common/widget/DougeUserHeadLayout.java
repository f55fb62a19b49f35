/*
 * A RelativeLayout that, once inflated, moves its XML children into an inflated template and then
 * picks which image acts as the head image. The template also holds a ring view, a frame image and
 * an online-status marker. Measuring clamps the incoming specs to min/max bounds read from
 * attributes. When frames are enabled, it sizes the head image, and the ring while no frame shows,
 * to the clamped size divided by 1.33. A frame loaded by URL through Glide switches between frame
 * and ring via showOrHideHeadFrame, whose mShowingHeadFrame flag feeds the next measure. Static
 * helpers search up or down a view tree for an instance.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.ViewUtils;

import java.util.LinkedList;

/**
 * 头像布局，由头像和挂件组成（containing the user's head and the medal）
 */
public class DougeUserHeadLayout extends RelativeLayout {

    private ImageView mHeadImgView;
    private RoundRectTextView mHeadRingView;
    private ImageView mHeadFrameImgView;
    /**
     * Cached in onFinishInflate so onMeasure can write width and height straight into them before
     * the super measure runs; onMeasure therefore needs onFinishInflate to have run first.
     */
    private ViewGroup.LayoutParams mHeadImgViewLayoutParams;
    private ViewGroup.LayoutParams mHeadRingViewLayoutParams;
    /**
     * 是否显示在线状态
     */
    private boolean mEnableOnlineStatus;

    /**
     * 是否启用头像环
     */
    private boolean mEnableHeadRing;
    /**
     * 是否启用头像挂件
     */
    private boolean mEnableHeadFrame;
    /**
     * 替换头像图片id
     */
    private int mReplacedHeadImgId;
    /**
     * 重新定义头像图片id
     */
    private int mRedefinedHeadImgId;

    /**
     * Pixel bounds rounded from attribute dimensions, defaulting to 100dp for the maxima and 10dp
     * for the minima.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    private int mMinWidth;
    private int mMinHeight;
    /**
     * True while a frame drawable is on show; while it is true, onMeasure leaves the ring's size
     * untouched.
     */
    public boolean mShowingHeadFrame = false;

    private static final int DEFAULT_MAX_DP = 100;
    private static final int DEFAULT_MIN_DP = 10;
    /**
     * For example, a 133px layout gives a 100px head image.
     */
    private static final float HEAD_MEDAL_RATE = 1.33f; // 布局大小和头像大小的比例
    private static final int MIN_HEAD_IMG_SIZE = 49;

    /**
     * Fully transparent placeholder, so the frame view shows nothing while Glide loads the image.
     */
    private final Drawable mInvisibleDrawable = new ColorDrawable(0x00000000);

    public DougeUserHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DougeUserHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DougeUserHeadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Ring and frame default to enabled and online status to hidden; a resource id of 0 means no
     * replacement or redefinition.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DougeUserHeadLayout);
        mEnableHeadRing = typedArray.getBoolean(R.styleable.DougeUserHeadLayout_ktv_uhl_enable_head_ring, true);
        mEnableHeadFrame = typedArray.getBoolean(R.styleable.DougeUserHeadLayout_ktv_uhl_enable_head_frame, true);
        mEnableOnlineStatus = typedArray.getBoolean(R.styleable.DougeUserHeadLayout_ktv_uhl_enable_online_status, false);
        mReplacedHeadImgId = typedArray.getResourceId(R.styleable.DougeUserHeadLayout_ktv_uhl_replaced_head_img_id, 0);
        mRedefinedHeadImgId = typedArray.getResourceId(R.styleable.DougeUserHeadLayout_ktv_uhl_redefined_head_img_id, 0);

        // Adding 0.5 before the int cast rounds to the nearest pixel, so 99.6 becomes 100 rather
        // than 99.
        mMaxWidth = (int) (typedArray.getDimension(R.styleable.DougeUserHeadLayout_ktv_uhl_maxWidth,
                CommonUtils.dpToPx(context, DEFAULT_MAX_DP)) + 0.5f);
        mMaxHeight = (int) (typedArray.getDimension(R.styleable.DougeUserHeadLayout_ktv_uhl_maxHeight,
                CommonUtils.dpToPx(context, DEFAULT_MAX_DP)) + 0.5f);
        mMinWidth = (int) (typedArray.getDimension(R.styleable.DougeUserHeadLayout_ktv_uhl_minWidth,
                CommonUtils.dpToPx(context, DEFAULT_MIN_DP)) + 0.5f);
        mMinHeight = (int) (typedArray.getDimension(R.styleable.DougeUserHeadLayout_ktv_uhl_minHeight,
                CommonUtils.dpToPx(context, DEFAULT_MIN_DP)) + 0.5f);

        typedArray.recycle();
    }

    /**
     * 修正测量模式
     *
     * @param measureSpec 测量模式
     * @param maxSize     布局最大的宽度或高度
     * @param minSize     布局最小的宽度或高度
     */
    private int fitMeasureSpecInSize(int measureSpec, int maxSize, int minSize) {
        // Sizes within [minSize, maxSize] return unchanged. For example, AT_MOST 500 with a max of
        // 300 becomes AT_MOST 300, and UNSPECIFIED 500 becomes EXACTLY 300.
        if (MeasureSpec.getSize(measureSpec) > maxSize) {
            if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
                // 未指定测量模式时，直接使用最大尺寸作为确切尺寸
                measureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.EXACTLY);
            } else {
                // 保留测量模式
                measureSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.getMode(measureSpec));
            }
        } else if (MeasureSpec.getSize(measureSpec) < minSize) {
            // Below the minimum the mode is forced to EXACTLY whatever it was, so a size of 5 with
            // a minimum of 10 becomes EXACTLY 10.
            measureSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);
        }
        return measureSpec;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 修正测量的大小
        widthMeasureSpec = fitMeasureSpecInSize(widthMeasureSpec, mMaxWidth, mMinWidth);
        heightMeasureSpec = fitMeasureSpecInSize(heightMeasureSpec, mMaxHeight, mMinHeight);
        if (mEnableHeadFrame) {
            // Example: a clamped width of 133 gives 133 / 1.33 + 0.5 = 100.5, which truncates to
            // 100.
            int headImgWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) / HEAD_MEDAL_RATE + 0.5);
            int headImgHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) / HEAD_MEDAL_RATE + 0.5);
            // The params are changed before super.onMeasure, so the children are measured at the
            // new size in this same pass.
            mHeadImgViewLayoutParams.width = headImgWidth;
            mHeadImgViewLayoutParams.height = headImgHeight;
            if (mEnableHeadRing && !mShowingHeadFrame) { // 未显示挂件时才根据头像大小调整头像环大小
                mHeadRingViewLayoutParams.width = headImgWidth;
                mHeadRingViewLayoutParams.height = headImgHeight;
            }
        }

        // 使用修正后的测量规格进行测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without attaching, so the existing children can be moved into it before it is
        // added once below.
        ViewGroup group = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.douge_user_head_layout, this, false);

        int childCount = getChildCount();
        if (childCount > 0) {
            View[] childViews = new View[childCount];
            // Removing from the end keeps the lower indices valid, and the array keeps the
            // original order, so the children are re-added in their XML order.
            for (int i = childCount - 1; i >= 0; --i) {
                childViews[i] = getChildAt(i);
                removeViewAt(i);
            }
            for (View childView : childViews) {
                // The moved children come after the template's own views in drawing order, so they
                // draw above them.
                group.addView(childView);
            }
        }

        // 添加控件
        addView(group);

        // 设置在线状态的显示
        View onlineFreeImgView = ViewUtils.findView(this, R.id.douge_online_free);
        onlineFreeImgView.setVisibility(mEnableOnlineStatus ? View.VISIBLE : View.GONE);

        // 替换头像
        ImageView headImgView = (ImageView) ViewUtils.findView(this, R.id.ktv_head_img);
        // A replaced id hides the template image and makes the view with that id the head image,
        // which must be an ImageView for the cast. A redefined id keeps the template image but
        // gives it the new id. If both are set, the replacement wins.
        if (mReplacedHeadImgId != 0) {
            headImgView.setVisibility(GONE);
            headImgView = (ImageView) ViewUtils.findView(this, mReplacedHeadImgId);
        } else if (mRedefinedHeadImgId != 0) {
            headImgView.setId(mRedefinedHeadImgId);
        }
        mHeadImgView = headImgView;
        mHeadImgViewLayoutParams = mHeadImgView.getLayoutParams();

        RoundRectTextView headRingView = (RoundRectTextView) ViewUtils.findView(this, R.id.ktv_head_ring);
        mHeadRingViewLayoutParams = headRingView.getLayoutParams();
        mHeadRingView = headRingView;

        mHeadFrameImgView = (ImageView) ViewUtils.findView(this, R.id.ktv_player_head_title_img);

        if (!mEnableHeadFrame && mHeadFrameImgView.getVisibility() != View.GONE) {
            mHeadFrameImgView.setVisibility(GONE);
        }

        // A frame counts as showing only if it is enabled, visible and already holds a drawable,
        // such as one set in XML. The ring is shown only when it is enabled and no frame is
        // showing, so the two are never visible together.
        mShowingHeadFrame = mEnableHeadFrame && mHeadFrameImgView.getVisibility() == View.VISIBLE
                && mHeadFrameImgView.getDrawable() != null;
        headRingView.setVisibility(mEnableHeadRing && !mShowingHeadFrame ? VISIBLE : GONE);
    }

    /**
     * 根据url设置挂件
     *
     * @param frameUrl 挂件地址
     */
    public void loadHeadFrameImgByUrl(String frameUrl) {
        // 没有挂件显示挂件环
        if (StringUtils.isEmpty(frameUrl) || !mEnableHeadFrame) {
            // The hide path also cancels any frame request in flight and brings the ring back if
            // it is enabled.
            showOrHideHeadFrame(false);
            return;
        }

        // 有挂件时加载挂件
        if (mHeadFrameImgView.getVisibility() == GONE) {
            mHeadFrameImgView.setVisibility(VISIBLE);
        }
        Glide.with(getContext())
                .load(frameUrl)
                .placeholder(mInvisibleDrawable)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Returning false lets Glide go on with its own failure handling, while the
                    // ring takes the frame's place.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        showOrHideHeadFrame(false);
                        return false;
                    }

                    // Returning false lets Glide set the drawable into the view itself; this call
                    // only hides the ring and sets the flag.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        showOrHideHeadFrame(true);
                        return false;
                    }
                })
                .into(mHeadFrameImgView);
    }

    /**
     * 显示隐藏挂件或挂件环
     *
     * @param show 是否显示挂件
     */
    public void showOrHideHeadFrame(boolean show) {
        // The flag must change together with the visibilities, because onMeasure reads it to
        // decide whether the ring follows the head image size.
        if (show) {
            mShowingHeadFrame = true;
            if (mHeadRingView.getVisibility() != GONE) {
                mHeadRingView.setVisibility(GONE);
            }
            if (mHeadFrameImgView.getVisibility() != VISIBLE) {
                mHeadFrameImgView.setVisibility(VISIBLE);
            }
        } else {
            mShowingHeadFrame = false;
            // The ring is restored only when enabled, so a layout with rings disabled shows
            // neither ring nor frame after hiding.
            if (mEnableHeadRing && mHeadRingView.getVisibility() != VISIBLE) {
                mHeadRingView.setVisibility(VISIBLE);
            }
            // Cancels any pending load into the frame view and releases its image before it is
            // hidden.
            Glide.clear(mHeadFrameImgView);
            if (mHeadFrameImgView.getVisibility() != GONE) {
                mHeadFrameImgView.setVisibility(GONE);
            }
        }
    }

    /**
     * 获取头像控件
     */
    public ImageView getHeadImgView() {
        return mHeadImgView;
    }

    /**
     * 获取头像挂件控件
     */
    public ImageView getHeadFrameImgView() {
        return mHeadFrameImgView;
    }

    /**
     * 通过一个控件查找是否在 DougeUserHeadLayout 中
     *
     * @param childView 子控件
     * @return {@code null} 为不存在，否则为找到的父控件
     */
    public static DougeUserHeadLayout findByChildView(View childView) {
        // The view itself is checked first, then each ancestor in turn, nearest first; a null view
        // or a parent chain without an instance gives null.
        if (childView instanceof DougeUserHeadLayout) {
            return (DougeUserHeadLayout) childView;
        }

        if (childView != null) {
            ViewParent parent = childView.getParent();
            while (parent != null) {
                if (parent instanceof DougeUserHeadLayout) {
                    return (DougeUserHeadLayout) parent;
                }

                parent = parent.getParent();
            }
        }

        return null;
    }

    /**
     * 在一个容器控件中逐层查找 DougeUserHeadLayout
     *
     * @param parentView 容器控件
     * @return {@code null} 为不存在，否则为找到的控件
     */
    public static DougeUserHeadLayout findByParentView(ViewGroup parentView) {
        if (parentView == null) {
            return null;
        }

        // 如果本身就是 DougeUserHeadLayout 直接返回
        if (parentView instanceof DougeUserHeadLayout) {
            return (DougeUserHeadLayout) parentView;
        }

        // Breadth-first search: the shallowest instance is returned, and at equal depth the lowest
        // child index wins. A found layout's own children are never searched.
        LinkedList<ViewGroup> viewLinkedList = new LinkedList<>();
        viewLinkedList.add(parentView);
        while (!viewLinkedList.isEmpty()) {
            ViewGroup polledView = viewLinkedList.pollFirst();
            int childCount = polledView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childView = polledView.getChildAt(i);
                if (childView instanceof DougeUserHeadLayout) {
                    return (DougeUserHeadLayout) childView;
                }

                if (childView instanceof ViewGroup) {
                    viewLinkedList.addLast((ViewGroup) childView);
                }
            }
        }

        return null;
    }

}
