// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

/** Images and texts that replace the movie's named slots while it plays. */
public class SvgaDynamicData {
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
    private final Map<String, String> texts = new HashMap<String, String>();
    private final Map<String, TextPaint> textPaints = new HashMap<String, TextPaint>();
    private final Map<String, StaticLayout> layouts = new HashMap<String, StaticLayout>();

    public void setDynamicImage(Bitmap bitmap, String key) {
        images.put(key, bitmap);
    }

    public void setDynamicText(String text, TextPaint paint, String key) {
        texts.put(key, text);
        textPaints.put(key, paint);
    }

    /** A laid-out (styled) text for the slot key. */
    public void setDynamicStaticLayout(StaticLayout layout, String key) {
        layouts.put(key, layout);
    }

    public StaticLayout getDynamicStaticLayout(String key) {
        return layouts.get(key);
    }

    public Bitmap getDynamicImage(String key) {
        return images.get(key);
    }

    public String getDynamicText(String key) {
        return texts.get(key);
    }
}
