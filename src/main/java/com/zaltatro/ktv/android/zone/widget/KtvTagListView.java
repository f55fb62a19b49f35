package com.zaltatro.ktv.android.zone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;

/**
 * 个人资料里的兴趣标签：标签从左到右排，一行放不下换行；排好后把标签区的总高度交给回调。
 */
public class KtvTagListView extends FlowLayout {

    public interface TagCallBack {
        /** @param totalHeight 标签区排好后的高度（像素） */
        void onTagChanged(int totalHeight);
    }

    private TagCallBack callBack;
    private int reportedHeight = -1;

    public KtvTagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvTagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallBack(TagCallBack callBack) {
        this.callBack = callBack;
    }

    public void clearTags() {
        removeAllViews();
        reportedHeight = -1;
    }

    public void addTag(String tag) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setBackgroundResource(R.drawable.ktv_tag_bg);
        int padding = dp(8);
        tagView.setPadding(padding, dp(3), padding, dp(3));
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        params.bottomMargin = padding;
        addView(tagView, params);
    }

    /** 按加入的标签重新排版，排好后回调新的高度 */
    public void layoutTags() {
        reportedHeight = -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int height = getMeasuredHeight();
        if (callBack != null && height != reportedHeight) {
            reportedHeight = height;
            callBack.onTagChanged(height);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
