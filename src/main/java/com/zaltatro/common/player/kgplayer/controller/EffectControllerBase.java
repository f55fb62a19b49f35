package com.zaltatro.common.player.kgplayer.controller;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

/**
 * 播放器音效控制的基类：子类把音效挂到自己持有的播放器上。
 */
public abstract class EffectControllerBase {

    public abstract boolean setEffect(AudioEffect effect, int target);
}
