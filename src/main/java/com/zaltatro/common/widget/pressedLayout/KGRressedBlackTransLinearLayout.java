/*
 * Sets the skin list selector background, wrapped by SkinManager2, while the inherited enable flag
 * is true, and clears the background otherwise. The background is rebuilt on construction,
 * whenever setEnable changes the flag, and on skin updates.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class KGRressedBlackTransLinearLayout extends AbsPressedLinearLayout implements Skinnable {

    @SuppressLint("NewApi")
    public KGRressedBlackTransLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initBackground();
    }

    public KGRressedBlackTransLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBackground();
    }

    private void initBackground() {
        // The padding is read before the background changes, because setting a background drawable
        // can reset the padding from the drawable.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        if (enable) {
            Drawable d = SkinManager2.getInstance().getDrawable("skin_list_selector", R.drawable.skin_list_selector);
            setBackgroundDrawable(SkinManager2.getInstance().wrapDrawable(d));
        } else {
            setBackgroundDrawable(null);
        }
        
        if(Build.VERSION.SDK_INT <= 18){
            //修复会丢失padding的bug
            this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
    
    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        // The background is rebuilt only on a real change, so repeated calls with the same value
        // do nothing.
        if(this.enable != enable){
            this.enable = enable;
            initBackground();
        }
    }

    /**
     * 与通用皮肤相关的，不用管它
     */
    @Override
    public void updateSkin() {
        // Reloads the selector so a new skin's drawable takes effect.
        initBackground();
    }

}
