package com.zaltatro.ktv.android.common.helper;

import com.zaltatro.dto.sing.opus.ChorusOpusInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 合唱作品登记: 列表显示的合唱作品按作品id登记, 同一作品再次登记时以新的为准
 */
public class ChorusOpusHelper {

    private final Map<Long, ChorusOpusInfo> opuses = new HashMap<Long, ChorusOpusInfo>();

    public void register(ChorusOpusInfo opus) {
        if (opus != null) {
            opuses.put(opus.getOpusId(), opus);
        }
    }
}
