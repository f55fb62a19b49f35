package com.zaltatro.ktv.android.kroom.support;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

public abstract class TipsViewUtils {

    public static void setTextOrHide(TextView tvTips, String text) {
        if (FormatUtil.isEmpty(text)) {
            setTipsVisible(tvTips, false);
            tvTips.setText("");
        } else {
            setTipsVisible(tvTips, true);
            tvTips.setText(CoinBeanResolver.resolve(text));
        }
    }

    public static void setTipsVisible(TextView tips, boolean visible) {
        if (tips != null && tips.getId() == R.id.ktv_kroom_head_tips) {
            ViewParent parent = tips.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) parent;
                if (g.getId() == R.id.ktv_kroom_head_tips_layout) {
                    g.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
