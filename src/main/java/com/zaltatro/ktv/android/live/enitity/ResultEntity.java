package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;

/**
 * 房间内操作（禁言、踢人、送礼等）的结果：result为1表示成功，levelInfo是操作后的等级信息。
 */
public class ResultEntity {

    private int result;
    private KingPkLevelConfig levelInfo;

    public int getResult() {
        return result;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }
}
