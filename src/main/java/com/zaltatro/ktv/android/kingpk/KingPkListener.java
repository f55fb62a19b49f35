package com.zaltatro.ktv.android.kingpk;

/**
 * 超级PK合唱对战房间状态监听器
 */
public interface KingPkListener {

    /**
     * PK开始
     */
    void onStart();

    /**
     * PK结束
     */
    void onComplete();

    /**
     * 特殊情况提示语显示
     */
    void showMessage(String message);

}
