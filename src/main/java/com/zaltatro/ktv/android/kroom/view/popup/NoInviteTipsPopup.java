/*
 * Plain tip bubble whose content comes entirely from a layout file, styled with a white arrow and
 * a white background with 8dp rounded corners.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.dialog.TipsPopupWindow;

public class NoInviteTipsPopup extends TipsPopupWindow {
    private int cornerRadius = DeviceUtils.dip2px(8.0F);

    public NoInviteTipsPopup(Context context) {
        super(context);
        setArrowColor(Color.WHITE);
        setBackgroundStyle(Color.WHITE, this.cornerRadius);
        setAutoDismiss(false);
    }

    @Override
    protected View createContentView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so root layout attributes in the XML do not become layout
        // params here. No views are looked up or wired afterwards.
        return inflater.inflate(R.layout.ktv_douge_no_invite_tips_popup_window, null);
    }
}
