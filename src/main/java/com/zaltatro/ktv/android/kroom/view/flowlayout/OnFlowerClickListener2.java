package com.zaltatro.ktv.android.kroom.view.flowlayout;

/**
 * 连击按钮的回调：onDoubleHitClick 每次点击时回调当前连击数，onDoubleHitEnd 在连击倒计时结束时回调。
 */
public interface OnFlowerClickListener2 {

    void onDoubleHitClick(int count);

    void onDoubleHitEnd();
}
