/*
 * Loads the numbers font from app assets once and hands the same Typeface to every caller.
 */
package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 数字字体（fonts/bth_numbers.ttf）的单例提供者
 */
public class NumberTypefaceProvider {
    private static volatile NumberTypefaceProvider instance;
    private Typeface typeface;
    private NumberTypefaceProvider(Context context) {
        // Only the Typeface is kept; the context is used just to reach the assets.
        typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/bth_numbers.ttf");
    }

    public static NumberTypefaceProvider getInstance(Context context) {
        // Double-checked locking on a volatile field; once the instance exists, the context passed
        // on later calls is ignored.
        if (instance == null) {
            synchronized (NumberTypefaceProvider.class) {
                if (instance == null) {
                    instance = new NumberTypefaceProvider(context);
                }
            }
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
