package com.zaltatro.ktv.android.live.flower;

/**
 * 送花按钮的点击回调：onFlowerClick每次点击时回调当前连击数，onClickComplete在连击结束时回调总数。
 */
public interface OnFlowerClickListener {

    void onFlowerClick(int count);

    void onClickComplete(int count);
}
