/*
 * Declares read access to the level config list, plus a check for whether a config is available
 * yet.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;

/**
 * 提供段位配置
 */
public interface LevelConfigProvider {

    KingPkLevelConfigList getLevelConfig();


    /**
     * 是否有段位配置
     *
     * @return
     */
    boolean hasLevelConfig();
}
