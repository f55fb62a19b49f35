/*
 * Shows or hides a star icon on the right side of a TextView, using either the built-in vip star
 * drawable or one the caller supplies. The two shorter overloads fill in defaults and delegate to
 * setVipStarIconWithPadding, which does the work.
 */
package com.zaltatro.common.msgcenter.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceUtils;

public class StarDrawableHelper
{
    public static void setVipStarIcon(Context context, TextView textView, boolean isVipStar)
    {
        // Uses R.drawable.kg_ic_star_vip; the context supplies the drawable here and the screen
        // density in the next overload.
        setVipStarIconWithDrawable(context, textView, isVipStar, context.getResources().getDrawable(R.drawable.kg_ic_star_vip));
    }

    public static void setVipStarIconWithDrawable(Context context, TextView vipView, boolean isStar, Drawable vipDrawable)
    {
        // The default gap is 4 dp, converted to pixels for the device.
        setVipStarIconWithPadding(context, vipView, isStar, vipDrawable, DeviceUtils.dip2px(context, 4.0F));
    }


    public static void setVipStarIconWithPadding(Context context, TextView vipView, boolean isStar, Drawable vipDrawable, int padding)
    {
        // Both branches set the drawables and the padding together, so a reused view that showed a
        // star is fully cleared when isStar is false.
        if (isStar)
        {
            vipView.setCompoundDrawablesWithIntrinsicBounds(null, null, vipDrawable, null);
            vipView.setCompoundDrawablePadding(padding);
        }
        else
        {
            vipView.setCompoundDrawablePadding(0);
            vipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public static void setAvatarBadge(Context context, ImageView headView) {}

    public static void setAvatarBadgeState(Context context, ImageView headView, boolean clearBitmap, boolean isStar, boolean showStar) {}

    public static void setTextBadgeState(Context context, TextView textView, boolean clearKg, boolean isStar, boolean showStar) {}
}
