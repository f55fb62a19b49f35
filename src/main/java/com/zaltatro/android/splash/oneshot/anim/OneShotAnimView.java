/*
 * Shows a cover image inside a clickable wrapper and a second target image. The setters pass the
 * cover click listener, both bitmaps and a WindowManager to the child views and the holder kept in
 * the fields, and a getter exposes the stored top margin.
 */
package com.zaltatro.android.splash.oneshot.anim;

import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltatro.android.splash.oneshot.OneShotCropImageView;

/**
 * 闪屏动画
 */

public class OneShotAnimView extends LinearLayout {

    private OneShotCropImageView coverImage;
    private ImageView targetImage;
    private LinearLayout coverWrapper;
    private WindowManagerHolder windowHolder;
    private int makeTopMargin;

    public void setCoverWraperClickListener(View.OnClickListener listener) {
        coverWrapper.setOnClickListener(listener);
    }

    public void setCoverRes(Bitmap bitmap) {
        coverImage.setImageBitmap(bitmap);
    }

    public void setTargetRes(Bitmap bitmap) {
        targetImage.setImageBitmap(bitmap);
    }

    public void setWindowManager(WindowManager manager) {
        windowHolder.setWindowManager(manager);
    }

    public int getMakeTopMargin() {
        return makeTopMargin;
    }

    protected OneShotAnimView() {
        super(null);
    }
}
