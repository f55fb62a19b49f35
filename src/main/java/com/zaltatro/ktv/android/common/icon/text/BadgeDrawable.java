/*
 * Builds an outlined text badge whose label and colours are picked by an integer key, and whose
 * width is derived from the measured label. The constructor first fills the IconSpec inherited
 * from IconDrawable with shared defaults: stroke outline, 2dp corners, 8dp text and 12dp height. A
 * switch on the key then overrides the label, colours and sometimes the sizes. Finally
 * measureText, using a lazily created Paint, turns the resulting text and text size into the
 * width. isOppoLegacy feeds the spec's useFontFix flag, and create is a static factory around the
 * constructor.
 */
package com.zaltatro.ktv.android.common.icon.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.android.kuqun.KuqunTextUtil;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.icon.base.IconSpec;

/**
 * 文字标签Drawable
 */
public class BadgeDrawable extends IconDrawable {

    /**
     * The order of steps matters. The shared defaults come first, then the switch overrides
     * colours, text and sizes. Only after that is the width measured, because the measurement
     * reads spec.text, spec.textSize and spec.fakeBold as the switch left them.
     */
    public BadgeDrawable(Context context, int key) {
        spec = new IconSpec();
        spec.drawBackground = true;
        spec.isStroke = true;
        // useFontFix is decided once per drawable from the device brand and API level, before any
        // key-specific style, and no case changes it.
        spec.useFontFix = isOppoLegacy();
        // 通用配置
        spec.setShapeType(0);
        spec.setCornerRadius(CommonUtils.dpToPx(context, 2));//圆角
        layoutMode = -1;
        spec.strokeWidth = CommonUtils.dpToPx(context, 0.5f);//stroke宽度
        // The 0.5dp stroke is clamped to at least 1 pixel, so a conversion that yields 0 still
        // draws a visible outline.
        if (spec.strokeWidth < 1) {
            spec.strokeWidth = 1;//最细stroke宽度
        }
        spec.textSize = CommonUtils.dpToPx(context, 8);//字体大小
        // 12dp is the default height; some cases replace it with 14, 15 or 16dp, and the others
        // keep it.
        height = CommonUtils.dpToPx(context, 12);//齐高
        // 设定标签样式
        switch (key) {
            case 196640://好友
                spec.textColor = Color.parseColor("#ff770b");
                spec.strokeColor = Color.parseColor("#ff770b");
                spec.text = "好友";
                width = CommonUtils.dpToPx(context, 25);
                height = CommonUtils.dpToPx(context, 15);
                break;
            case 196641://活动
                spec.textColor = Color.parseColor("#ff903f");
                spec.strokeColor = Color.parseColor("#ff903f");
                spec.text = "活动";
                break;
            case 196642://合唱
                spec.textColor = Color.parseColor("#72c540");
                spec.strokeColor = Color.parseColor("#72c540");
                spec.text = "合唱";
                break;
            case 196643://约歌
                spec.textColor = Color.parseColor("#ff82a2");
                spec.strokeColor = Color.parseColor("#ff82a2");
                spec.text = "约歌";
                break;
            case 196644://擂台赛
                spec.textColor = Color.parseColor("#ff5b5b");
                spec.strokeColor = Color.parseColor("#ff5b5b");
                spec.text = "擂台赛";
                width = CommonUtils.dpToPx(context, 34);
                height = CommonUtils.dpToPx(context, 14);
                break;
            case 196645://片段
                spec.textColor = Color.parseColor("#6da1c6");
                spec.strokeColor = Color.parseColor("#6da1c6");
                spec.text = "片段";
                break;
            case 196646://清唱
                spec.textColor = Color.parseColor("#3f6eff");
                spec.strokeColor = Color.parseColor("#3f6eff");
                spec.text = "清唱";
                break;
            case 196647://修音后
                spec.textColor = Color.parseColor("#17A000");
                spec.strokeColor = Color.parseColor("#17A000");
                spec.text = "修音后";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 16);
                break;
            case 196648://修音
                spec.textColor = Color.parseColor("#17A000");
                spec.strokeColor = Color.parseColor("#17A000");
                spec.text = "修音";
                break;
            case 196649://原唱
                spec.textColor = Color.parseColor("#DA9809");
                spec.strokeColor = Color.parseColor("#DA9809");
                spec.text = "原唱";
                break;
            case 196625://HQ
                spec.textColor = Color.parseColor("#4bb4ff");
                spec.strokeColor = Color.parseColor("#4bb4ff");
                spec.text = "HQ";
                break;
            case 196626://评分
                spec.textColor = Color.parseColor("#ff5b5b");
                spec.strokeColor = Color.parseColor("#ff5b5b");
                spec.text = "评分";
                break;
            case 196627://音译
                spec.textColor = Color.parseColor("#2299ed");
                spec.strokeColor = Color.parseColor("#2299ed");
                spec.text = "音译";
                break;
            case 196628://消音
                spec.textColor = Color.parseColor("#888888");
                spec.strokeColor = Color.parseColor("#888888");
                spec.text = "消音";
                break;
            // The label here is not a constant but whatever KuqunTextUtil.getTagText() returns at
            // construction time, and the width computed below follows that text.
            case 196629:
                spec.textColor = Color.parseColor("#2299ed");
                spec.strokeColor = Color.parseColor("#2299ed");
                spec.text = KuqunTextUtil.getTagText();
                break;
            case 196631://优惠
                spec.textColor = Color.parseColor("#ffa300");
                spec.strokeColor = Color.parseColor("#ffa300");
                spec.text = "优惠";
                width = CommonUtils.dpToPx(context, 25);
                height = CommonUtils.dpToPx(context, 15);
                break;
            case 196632://平台结算
                spec.textColor = Color.parseColor("#129b52");
                spec.strokeColor = Color.parseColor("#129b52");
                spec.text = "平台结算";
                width = CommonUtils.dpToPx(context, 42);
                height = CommonUtils.dpToPx(context, 14);
                break;
            case 196633://你的粉丝
                spec.textColor = Color.parseColor("#ff8b8b");
                spec.strokeColor = Color.parseColor("#ff8b8b");
                spec.text = "你的粉丝";
                width = CommonUtils.dpToPx(context, 45);
                height = CommonUtils.dpToPx(context, 15);
                break;
            // This is the only filled style: isStroke is turned off, a background colour is used
            // with white text, and the text size rises to 10dp, which also enlarges the width
            // measured below.
            case 196630://语音房
                spec.drawBackground = true;
                spec.isStroke = false;
                spec.backgroundColor = Color.parseColor("#FF275D");
                spec.textColor = Color.parseColor("#FFFFFF");//字体颜色
                spec.text = "语音房";
                spec.textSize = CommonUtils.dpToPx(context, 10);//字体大小
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 16);
                break;
            case 196656://KTV
                spec.textColor = Color.parseColor("#2299ED");
                spec.strokeColor = Color.parseColor("#2299ED");
                spec.text = "KTV";
                break;
            case 196657://随心唱
                spec.textColor = Color.parseColor("#fb5050");
                spec.strokeColor = Color.parseColor("#fb5050");
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 16);
                spec.text = "随心唱";
                break;
            case 196658://斗歌
                spec.textColor = Color.parseColor("#ff82a2");
                spec.strokeColor = Color.parseColor("#ff82a2");
                spec.text = "斗歌";
                break;
        }
        // Width is set here on every path, from the measured label plus 6dp. Example: if
        // measureText returns 24 and dpToPx(context, 6) returns 12, width becomes 36.
        width = (int) (measureText(spec) + CommonUtils.dpToPx(context, 6));//图标宽度
        // This floors the width at 12dp, the default height. An empty or missing label measures 0,
        // gives 6dp above, and is raised here to 12dp.
        if (width < CommonUtils.dpToPx(context, 12)) {
            width = CommonUtils.dpToPx(context, 12); // 保持正方形，
        }
    }

    // OPPO 且系统版本低于 21
    private boolean isOppoLegacy() {
        // Build.BRAND is compared exactly, so case matters, and SDK_INT < 21 selects releases
        // before API 21. Any exception is printed and counts as not matching, which leaves the
        // font fix off.
        try {
            return TextUtils.equals(Build.BRAND, "OPPO") && Build.VERSION.SDK_INT < 21;
        } catch (Exception e) {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Static factory typed as Drawable; it does nothing beyond calling the constructor.
     */
    public static Drawable create(Context context, int key) {
        return new BadgeDrawable(context, key);
    }

    /**
     * Created on the first measurement and reused afterwards; it only measures text and is never
     * used for drawing here.
     */
    private Paint paint;

    /**
     * Returns the advance width of spec.text at spec.textSize, with fake bold applied when
     * spec.fakeBold is set. A null spec, or null or empty text, returns 0.
     */
    private float measureText(IconSpec iconSpec) {
        if (iconSpec == null) {
            return 0;
        }
        if (!TextUtils.isEmpty(iconSpec.text)) {
            if (paint == null) {
                paint = new Paint();
            }
            // Centre alignment does not change the measured width, but text size and fake bold do,
            // so both are set before measuring.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(iconSpec.textSize);
            paint.setFakeBoldText(iconSpec.fakeBold);
            return paint.measureText(iconSpec.text);
        } else {
            return 0;
        }
    }
}
