/*
 * Tips bubble showing one fixed line of rules text in a TextView built in code, with no layout
 * file.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.dialog.TipsPopupWindow;

public class DougeRulesPopup extends TipsPopupWindow {
    public DougeRulesPopup(Context context) {
        super(context);
        // -1 is 0xFFFFFFFF, opaque white, matching the white background. Insets and width are dp
        // values converted to pixels, and the popup is fixed at 110dp wide.
        setArrowColor(-1);
        setBackgroundStyle(Color.WHITE, DeviceUtils.dip2px(8.0F));
        setEdgeInset(DeviceUtils.dip2px(15.0F));
        setWidth(DeviceUtils.dip2px(110.0F));
    }

    @Override
    protected View createContentView(Context context, ViewGroup parent) {
        int padding = DeviceUtils.dip2px(9.0F);
        TextView textView = new TextView(context);
        // setTextSize(float) takes sp, so this is 11sp. Padding is 9dp on each side.
        textView.setTextSize(11.0F);
        textView.setText("房间内斗歌1V1点击发起斗歌邀请");
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#26272B"));
        textView.setGravity(Gravity.START);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
