package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;

/**
 * 段位配置回调
 */
public interface LevelConfigCallback {
    /**
     * 段位配置信息加载回调
     *
     * @param kingPkLevelConfigList
     */
    void onLevelConfigLoaded(KingPkLevelConfigList kingPkLevelConfigList);

    /**
     * 加载失败
     */
    public void onLevelConfigFailed();

    /**
     * 段位配置重新加载前：列表还空着时先显示加载中
     */
    void showLoadingIfEmpty();
}
