package com.zaltatro.dto.sing.withdraw;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

public class WithdrawCityOpusList {
    private OpusBaseInfo baseInfo;

    public OpusBaseInfo getBaseInfo() {
        return baseInfo;
    }

}
