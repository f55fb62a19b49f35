package com.dalvatec.record.video.event;

import com.dalvatec.record.video.entity.LyricEffectInfo;

/**
 * The lyric effect picked for the video being edited; enabled is false when the lyric is turned
 * off.
 */
public class LyricEffectEvent {
    public final LyricEffectInfo effectInfo;
    public final boolean enabled;

    public LyricEffectEvent(LyricEffectInfo effectInfo, boolean enabled) {
        this.effectInfo = effectInfo;
        this.enabled = enabled;
    }
}
