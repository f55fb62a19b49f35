/*
 * Avatar layout that supplies its parent class with a bottom offset for the content, in pixels.
 * The offset defaults to 5.5dp. The first attribute of the CommentAvatarView styleable can
 * override it in XML, and setBottomOffset can change it later.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.android.denpant.widget.AvatorPendantLayout;
import com.zaltatro.common.utils.DeviceUtils;

public class CommentAvatarView extends AvatorPendantLayout {
    private int bottomOffset = DeviceUtils.dip2px(5.5f);

    public CommentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CommentAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        TypedArray ta = res.obtainAttributes(attrs, R.styleable.CommentAvatarView);
        if (ta == null) {
            return;
        }
        // hasValue keeps the 5.5dp default when the attribute is absent. A present dimension is
        // converted to whole pixels.
        if (ta.hasValue(0)) {
            bottomOffset = ta.getDimensionPixelSize(0, bottomOffset);
        }
        ta.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing is left entirely to the parent layout.
        super.dispatchDraw(canvas);
    }

    @Override
    protected int getContentBottomOffset() {
        return bottomOffset;
    }

    /**
     * Requests neither layout nor redraw. The new value is seen only the next time the parent
     * class calls getContentBottomOffset.
     */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

}
