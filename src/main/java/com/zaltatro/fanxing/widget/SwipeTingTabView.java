package com.zaltatro.fanxing.widget;

/**
 * 可点击的 tab 栏：点击 tab 时回调 OnTabClickListener。
 */
public class SwipeTingTabView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
