// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It renders nothing: decoding and playing report that no SVGA
// renderer is available, and a started animation ends at once.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

/** Images and texts that replace the movie's named slots while it plays. */
public class SvgaDynamicData {
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
    private final Map<String, String> texts = new HashMap<String, String>();
    private final Map<String, TextPaint> textPaints = new HashMap<String, TextPaint>();

    public void setDynamicImage(Bitmap bitmap, String key) {
        images.put(key, bitmap);
    }

    public void setDynamicText(String text, TextPaint paint, String key) {
        texts.put(key, text);
        textPaints.put(key, paint);
    }

    public Bitmap getDynamicImage(String key) {
        return images.get(key);
    }

    public String getDynamicText(String key) {
        return texts.get(key);
    }
}
