package com.zaltatro.ktv.android.record.audio;

/**
 * 音效选择里选中项背景的颜色，按两排音效的位置取：第一排原声、录音棚、KTV、音乐厅、演唱会；
 * 第二排原声、唱片机、顽皮、怪兽、两个空位、和声、奇幻、电音、对唱。颜色各不相同，好分辨选中的是哪一个。
 */
public class EffectColors {

    public static final String[] primaryColors = {
            "#FF7A8C99", "#FF3D8BFF", "#FFB04DFF", "#FFFF8A3D", "#FFFF4D6A"
    };

    public static final String[] secondaryColors = {
            "#FF7A8C99", "#FF8C6A3D", "#FF3DCC7A", "#FF4DB3B3", "#FF9E9E9E",
            "#FF9E9E9E", "#FF5C6BFF", "#FFD94DB3", "#FF00B3E6", "#FFE6B800"
    };
}
