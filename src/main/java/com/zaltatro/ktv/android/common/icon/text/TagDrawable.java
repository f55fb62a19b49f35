/*
 * Builds a filled tag drawable with white 10dp text whose background colour, label and size are
 * chosen from a type packed into an integer key. create splits the key: bit 0x8000 becomes the
 * hasIcon flag, and the constructor masks the low 12 bits to pick the style. The constructor
 * installs an IconSpec whose drawContent draws the label left-aligned at the padding field and
 * vertically centred on its top argument. padding is shared between construction and draw time: it
 * gets an icon-dependent default, and the three-character styles then override it.
 */
package com.zaltatro.ktv.android.common.icon.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.icon.base.IconSpec;

/**
 * 文字标签Drawable
 */
public class TagDrawable extends IconDrawable {

    /**
     * The low 12 bits of the key pick the style, while higher bits such as 0x8000 are read in
     * create. Example: key 0x8011 masks to 0x011 = 17.
     */
    private final int typeMask = 0xFFF;//低12位为类型

    /**
     * This is the x position at which drawContent starts the text. It is read at draw time through
     * TagDrawable.this, so the per-case overrides later in the constructor take effect.
     */
    private float padding;//文字前置空出像素

    public TagDrawable(Context context, int key, boolean hasIcon) {
        // drawContent takes its x from the padding field rather than from the left argument, and
        // it resets alignment, colour and size on the paint on each call.
        spec = new IconSpec() {
            @Override
            protected void drawContent(Canvas canvas, int left, int top) {
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(textColor);
                paint.setTextSize(textSize);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // The baseline is placed so the text's vertical middle sits on top. With
                // metrics.top = -20 and metrics.bottom = 6, y = top + 7, so the glyph box spans
                // top - 13 to top + 13.
                float y = top - (metrics.top + metrics.bottom) / 2;
                canvas.drawText(text, TagDrawable.this.padding, y, paint);
            }
        };
        spec.drawBackground = true;
        spec.isStroke = false;
        // The 7.5dp value goes into the first and third setPadding slots when there is an icon,
        // and into the second and fourth otherwise.
        int paddingH = CommonUtils.dpToPx(context, 7.5f);
        // 通用配置
        spec.textColor = Color.WHITE;//字体颜色
        spec.textSize = CommonUtils.dpToPx(context, 10);//字体大小
        if (hasIcon) {
            padding = CommonUtils.dpToPx(context, 8.5f);//有icon左侧padding
            spec.setPadding(paddingH, 0, paddingH, 0);
        } else {
            padding = CommonUtils.dpToPx(context, 7);//无icon左侧padding
            spec.setPadding(0, paddingH, 0, paddingH);
        }

        // 设定标签样式
        switch (key & typeMask) {
            case 17://活动
                spec.backgroundColor = Color.parseColor("#e6ff9600");
                this.layoutMode = -2;
                spec.text = "活动";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 15);
                break;
            case 32://接唱
                spec.backgroundColor = Color.parseColor("#e6ffca3d");
                this.layoutMode = -2;
                spec.text = "接唱";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 15);
                break;
            case 18://合唱
                spec.backgroundColor = Color.parseColor("#e672c540");
                this.layoutMode = -2;
                spec.text = "合唱";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 15);
                break;
            case 25://领唱
                spec.backgroundColor = Color.parseColor("#e62d81ff");
                this.layoutMode = -2;
                spec.text = "领唱";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 15);
                break;
            case 22://清唱
                spec.backgroundColor = Color.parseColor("#e63f6eff");
                this.layoutMode = -2;
                spec.text = "清唱";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 15);
                break;
            // Three-character labels lower the text offset to 6dp with an icon or 5dp without,
            // replacing the 8.5dp and 7dp defaults set above.
            case 23://审核中
                spec.backgroundColor = Color.parseColor("#e6f55e5e");
                this.layoutMode = -2;
                spec.text = "审核中";
                width = CommonUtils.dpToPx(context, 40);
                height = CommonUtils.dpToPx(context, 15);
                if (hasIcon) {
                    padding = CommonUtils.dpToPx(context, 6);//有icon左侧padding
                } else {
                    padding = CommonUtils.dpToPx(context, 5);//无icon左侧padding
                }
                break;
            case 24://未通过
                spec.backgroundColor = Color.parseColor("#e6f55e5e");
                this.layoutMode = -2;
                spec.text = "未通过";
                width = CommonUtils.dpToPx(context, 40);
                height = CommonUtils.dpToPx(context, 15);
                if (hasIcon) {
                    padding = CommonUtils.dpToPx(context, 6);//有icon左侧padding
                } else {
                    padding = CommonUtils.dpToPx(context, 5);//无icon左侧padding
                }
                break;
            case 21://片段
                spec.backgroundColor = Color.parseColor("#e666bbe2");
                this.layoutMode = -2;
                spec.text = "片段";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 15);
                break;
            case 20://擂台赛
                spec.backgroundColor = Color.parseColor("#e6f55e5e");
                this.layoutMode = -2;
                spec.text = "擂台赛";
                width = CommonUtils.dpToPx(context, 40);
                height = CommonUtils.dpToPx(context, 15);
                if (hasIcon) {
                    padding = CommonUtils.dpToPx(context, 6);//有icon左侧padding
                } else {
                    padding = CommonUtils.dpToPx(context, 5);//无icon左侧padding
                }
                break;
            case 19://约歌
                spec.backgroundColor = Color.parseColor("#e6f77284");
                this.layoutMode = -2;
                spec.text = "约歌";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 15);
                break;
            case 33://随心唱
                // The other backgrounds carry an e6 alpha byte; this six-digit colour has none, so
                // Color.parseColor makes it fully opaque.
                spec.backgroundColor = Color.parseColor("#fb5050");
                this.layoutMode = -2;
                spec.text = "随心唱";
                width = CommonUtils.dpToPx(context, 40);
                height = CommonUtils.dpToPx(context, 15);
                if (hasIcon) {
                    padding = CommonUtils.dpToPx(context, 6);//有icon左侧padding
                } else {
                    padding = CommonUtils.dpToPx(context, 5);//无icon左侧padding
                }
                break;
            case 34://斗歌
                spec.backgroundColor = Color.parseColor("#e6FF82A2");
                this.layoutMode = -2;
                spec.text = "斗歌";
                width = CommonUtils.dpToPx(context, 35);
                height = CommonUtils.dpToPx(context, 15);
                break;
        }
    }

    /**
     * Bit 0x8000 of the key selects the hasIcon layout, and the constructor takes the type from
     * the low 12 bits. Example: 0x8016 gives hasIcon true and type 22.
     */
    public static Drawable create(Context context, int key) {
        return new TagDrawable(context, key, (key & 0x8000)==0x8000);
    }
}
