package com.zaltatro.common.datacollect.initiator;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

/**
 * 由正在播的歌建操作的来源：来源为页面 page，来源标识为歌曲的 trace 来源
 */
public class InitiatorFactory {

    public static Initiator create(KGMusicWrapper wrapper, String page) {
        Initiator initiator = new Initiator().setSource(page);
        if (wrapper != null) {
            initiator.setSourceId(wrapper.getTraceSource());
        }
        return initiator;
    }
}
