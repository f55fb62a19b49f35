package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 气泡提示：圆角背景里放 createContentView 给的内容，带一个指向锚点的小三角。showBelow 显示在锚点
 * 下方（三角朝上），showAtAnchor(anchor, POSITION_TOP) 显示在上方（三角朝下）；气泡不超出屏幕两侧的
 * edgeInset。默认显示 autoDismissTime 毫秒后自动关闭。
 */
public abstract class TipsPopupWindow extends PopupWindow {
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int POSITION_BOTTOM = 4;

    protected Context context;
    protected int backgroundColor = Color.parseColor("#CC000000");
    protected int cornerRadius;

    private final LinearLayout root;
    private final FrameLayout bubble;
    private final ArrowView topArrow;
    private final ArrowView bottomArrow;
    private View contentView;
    private int arrowColor;
    private int edgeInset;
    private int verticalOffset;
    private boolean autoDismiss = true;
    private long autoDismissTime = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TipsPopupWindow(Context context) {
        super(context);
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = (int) (6 * density);
        arrowColor = backgroundColor;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int arrowW = (int) (12 * density);
        int arrowH = (int) (6 * density);
        topArrow = new ArrowView(context, true);
        bottomArrow = new ArrowView(context, false);
        bubble = new FrameLayout(context);
        root.addView(topArrow, new LinearLayout.LayoutParams(arrowW, arrowH));
        root.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bottomArrow, new LinearLayout.LayoutParams(arrowW, arrowH));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
        applyBackground();
    }

    /** 气泡里的内容 */
    protected abstract View createContentView(Context context, ViewGroup parent);

    /** 内容建好、加进气泡之后调用 */
    protected void onContentReady(View contentView) {
    }

    protected void ensureContent() {
        if (contentView == null) {
            contentView = createContentView(context, bubble);
            if (contentView != null) {
                bubble.addView(contentView);
                onContentReady(contentView);
            }
        }
    }

    protected Drawable createRoundedBackground(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    private void applyBackground() {
        float r = cornerRadius;
        bubble.setBackgroundDrawable(createRoundedBackground(backgroundColor, new float[]{r, r, r, r, r, r, r, r}));
        topArrow.setColor(arrowColor);
        bottomArrow.setColor(arrowColor);
    }

    /** 气泡背景色和圆角；三角也随之变色 */
    public void setBackgroundStyle(int color, int cornerRadius) {
        this.backgroundColor = color;
        this.cornerRadius = cornerRadius;
        this.arrowColor = color;
        applyBackground();
    }

    /** 气泡圆角 */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        applyBackground();
    }

    public void setArrowColor(int color) {
        this.arrowColor = color;
        applyBackground();
    }

    /** 气泡离屏幕左右边缘至少这么远 */
    public void setEdgeInset(int inset) {
        this.edgeInset = inset;
    }

    /** 气泡与锚点之间的距离 */
    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setAutoDismissTime(long millis) {
        this.autoDismissTime = millis;
        this.autoDismiss = millis > 0;
    }

    public void showBelow(View anchor) {
        showAtAnchor(anchor, POSITION_BOTTOM);
    }

    /**
     * 在锚点上方（POSITION_TOP）或下方（其余）显示，气泡水平居中对准锚点，三角指向锚点中心。
     */
    public void showAtAnchor(View anchor, int position) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        ensureContent();
        boolean above = position == POSITION_TOP;
        topArrow.setVisibility(above ? View.GONE : View.VISIBLE);
        bottomArrow.setVisibility(above ? View.VISIBLE : View.GONE);
        int screenW = context.getResources().getDisplayMetrics().widthPixels;
        int widthSpec = getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenW - 2 * edgeInset, View.MeasureSpec.AT_MOST);
        root.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = root.getMeasuredWidth();
        int h = root.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int anchorCenter = loc[0] + anchor.getWidth() / 2;
        int x = Math.max(edgeInset, Math.min(anchorCenter - w / 2, screenW - edgeInset - w));
        int y = above ? loc[1] - h - verticalOffset : loc[1] + anchor.getHeight() + verticalOffset;
        ArrowView arrow = above ? bottomArrow : topArrow;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        lp.leftMargin = Math.max(0, Math.min(anchorCenter - x - lp.width / 2, w - lp.width));
        arrow.setLayoutParams(lp);
        if (isShowing()) {
            update(x, y, -1, -1);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
        handler.removeCallbacks(dismissRunnable);
        if (autoDismiss) {
            handler.postDelayed(dismissRunnable, autoDismissTime);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        super.dismiss();
    }

    /** 气泡的小三角，尖朝上或朝下 */
    private static class ArrowView extends View {
        private final boolean pointUp;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context, boolean pointUp) {
            super(context);
            this.pointUp = pointUp;
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            path.reset();
            if (pointUp) {
                path.moveTo(w / 2f, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2f, h);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
