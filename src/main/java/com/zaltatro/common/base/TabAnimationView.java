package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 主界面顶部的tab：选中时文字加粗放大（可带动画），右上角可显示一个小红点图片
 */
public class TabAnimationView extends FrameLayout implements Skinnable {

    private static final float SELECTED_SCALE = 1.2f;
    private static final long ANIM_DURATION = 200L;

    private static final int COLOR_SELECTED = Color.rgb(0x22, 0x22, 0x22);
    private static final int COLOR_NORMAL = Color.rgb(0x88, 0x88, 0x88);

    private final TextView textView;
    private final ImageView dotView;
    private boolean tabSelected = false;
    private boolean animating = false;

    public TabAnimationView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dotView = new ImageView(context);
        dotView.setVisibility(View.GONE);
        addView(dotView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        updateSkin();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * 右上角的小红点图片
     */
    public void setDotImageResource(int resId) {
        dotView.setImageResource(resId);
        dotView.setVisibility(View.VISIBLE);
    }

    public void setTabSelected(boolean selected, boolean showAnimation) {
        tabSelected = selected;
        textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        updateSkin();
        float scale = selected ? SELECTED_SCALE : 1f;
        if (showAnimation) {
            animating = true;
            textView.animate().scaleX(scale).scaleY(scale).setDuration(ANIM_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                        }
                    }).start();
        } else {
            textView.animate().cancel();
            animating = false;
            textView.setScaleX(scale);
            textView.setScaleY(scale);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void updateSkin() {
        textView.setTextColor(tabSelected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
