package com.zaltatro.ktv.framework.service;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

/**
 * 一组录音/播放音效（混响、变调、均衡……）及其参数。原生音效引擎的替身：本构建没有原生引擎，
 * 音效只是带类型的句柄，这里记下调用方设置的参数，不处理声音。
 */
class EffectChain {

    final AudioEffect reverbEffect = new AudioEffect(1);
    final AudioEffect pitchEffect = new AudioEffect(2);
    final AudioEffect stereoEffect = new AudioEffect(3);
    final AudioEffect equalizerEffect = new AudioEffect(4);
    final AudioEffect volumeEffect = new AudioEffect(5);
    final AudioEffect gainEffect = new AudioEffect(6);
    final AudioEffect delayEffect = new AudioEffect(7);
    final AudioEffect bassEffect = new AudioEffect(8);
    final AudioEffect chorusEffect = new AudioEffect(9);
    final AudioEffect echoEffect = new AudioEffect(10);
    final AudioEffect fadeEffect = new AudioEffect(11);
    final AudioEffect trebleEffect = new AudioEffect(12);
    final AudioEffect noiseEffect = new AudioEffect(13);
    final AudioEffect vocalEffect = new AudioEffect(14);
    final AudioEffect fixedEffect = new AudioEffect(15);
    final AudioEffect tempoEffect = new AudioEffect(16);
    final AudioEffect limiterEffect = new AudioEffect(17);

    private int mode;
    private int level;
    private int index;
    private int rate;
    private int fade;
    private int[] params = new int[4];
    private int[] pair = new int[2];
    private int[] values;
    private double[] bands;
    private boolean bandsSecond;
    private final boolean[] enabled = new boolean[32];

    /** 当前的音效模式 */
    int getState() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void setLevel(int level) {
        this.level = level;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setRate(int rate) {
        this.rate = rate;
    }

    void setFade(int fade) {
        this.fade = fade;
    }

    void setParams4(int first, int second, int third, int fourth) {
        params = new int[]{first, second, third, fourth};
    }

    void setPair(int first, int second) {
        pair = new int[]{first, second};
    }

    void setArray(int[] values) {
        this.values = values;
    }

    void setBands(double[] bands, boolean second) {
        this.bands = bands;
        this.bandsSecond = second;
    }

    void setEnabled(int index, boolean enable) {
        if (index >= 0 && index < enabled.length) {
            enabled[index] = enable;
        }
    }

    /** key 与 value 合成一个开关位 */
    void setEnabled3(int key, int value, boolean enable) {
        setEnabled(key + value, enable);
    }

    /** 参数回到初始 */
    void reset() {
        mode = 0;
        level = 0;
        index = 0;
        rate = 0;
        fade = 0;
        params = new int[4];
        pair = new int[2];
        values = null;
        bands = null;
        bandsSecond = false;
        java.util.Arrays.fill(enabled, false);
    }

    /** 参数回到初始并释放所有音效 */
    void releaseAll() {
        reset();
        AudioEffect[] all = {reverbEffect, pitchEffect, stereoEffect, equalizerEffect, volumeEffect,
                gainEffect, delayEffect, bassEffect, chorusEffect, echoEffect, fadeEffect, trebleEffect,
                noiseEffect, vocalEffect, fixedEffect, tempoEffect, limiterEffect};
        for (AudioEffect effect : all) {
            effect.release();
        }
    }
}
