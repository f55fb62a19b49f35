package com.zaltatro.common.player.kugouplayer.effect;

/**
 * Stand-in for an effect of the native audio engine (reverb, equaliser and the like) that
 * players and the recorder attach by handle. This build ships no native engine, so an effect
 * carries only the type the caller gives it.
 */
public class AudioEffect {
    private final int type;

    public AudioEffect(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** 没有原生句柄，释放时无事可做 */
    public void release() {
    }
}
