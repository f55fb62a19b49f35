package com.zaltatro.ktv.android.record.audio;

import android.content.Context;
import android.graphics.Color;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * 音效类型（AudioEffectManager 的音效编号：1 原声、2 录音棚、3 KTV、4 音乐厅、5 演唱会、6 和声、
 * 7 留声机、8 怪兽、9 淘气，0 为不加音效）对应的名字和选中时的颜色。颜色取音效面板两排里同一个音效的颜色
 * （EffectColors），不认识的类型按不加音效处理。
 */
public class EffectTypeMapper {

    private static final int[] NAME_RES = {
            R.string.ktv_audio_effect_none,
            R.string.ktv_audio_effect_original,
            R.string.ktv_audio_effect_studio,
            R.string.ktv_audio_effect_ktv,
            R.string.ktv_audio_effect_hall,
            R.string.ktv_audio_effect_concert,
            R.string.ktv_audio_effect_harmony,
            R.string.ktv_audio_effect_phonograph,
            R.string.ktv_audio_effect_monster,
            R.string.ktv_audio_effect_naughty
    };

    /** 和声、留声机（唱片机）、怪兽、淘气（顽皮）在第二排的位置。 */
    private static final int[] SECONDARY_INDEX = {6, 1, 3, 2};

    private static int indexOf(int type) {
        return type > 0 && type < NAME_RES.length ? type : 0;
    }

    public static int getEffectNameRes(int type) {
        return NAME_RES[indexOf(type)];
    }

    public static String getEffectName(int type) {
        return KGCommonApplication.getContext().getString(getEffectNameRes(type));
    }

    /** 统计用的一个值：音效编号（不认识的为 0）乘 10 加播放模式，每种音效和模式的组合各不相同。 */
    public static int toSwitchValue(int type, int mode) {
        return indexOf(type) * 10 + mode;
    }

    public static int getShadowColor(Context context, int type) {
        int index = indexOf(type);
        if (index <= 5) {
            return Color.parseColor(EffectColors.primaryColors[Math.max(index - 1, 0)]);
        }
        return Color.parseColor(EffectColors.secondaryColors[SECONDARY_INDEX[index - 6]]);
    }
}
