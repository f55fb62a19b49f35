package com.zaltatro.common.player.kgplayer;

/**
 * Stand-in for the native music player of the player engine, which this build does not ship (the
 * app plays music through the in-process MediaPlayer of framework.service.AudioEffectManager):
 * it keeps the volume its callers set (0..1) and plays nothing.
 */
public class KGPlayer {

    private float volume = 1f;

    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    /**
     * 把音效挂到播放器上；没有原生引擎，什么也挂不上，返回 false
     */
    public boolean attachEffect(com.zaltatro.common.player.kugouplayer.effect.AudioEffect effect, int target) {
        return false;
    }
}
