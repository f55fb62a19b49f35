/*
 * Builds a small tips popup from a layout and closes it when its close area is tapped. The
 * constructor sets the background, the vertical offset and the edge inset in pixels converted from
 * 13, 3 and 10 dp.
 */
package com.zaltatro.common.youngmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.dialog.TipsPopupWindow;

public class YoungModeTipsDialog extends TipsPopupWindow {

    public YoungModeTipsDialog(Context context) {
        super(context);
        super.setBackgroundStyle(backgroundColor, CommonUtils.dpToPx(context, 13.0F));
        super.setVerticalOffset(CommonUtils.dpToPx(context, 3.0F));
        super.setEdgeInset(CommonUtils.dpToPx(context, 10.0F));
    }

    @Override
    protected View createContentView(Context context, ViewGroup root) {
        return LayoutInflater.from(context).inflate(R.layout.ktv_home_young_mode_entry_tips_layout, null);
    }

    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        // Only the close layout gets this listener; a tap is tracked, with tracking errors
        // swallowed, and then the popup is dismissed.
        ViewUtils.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable r) {
                }
                onCloseClick(v);
            }

            public void onCloseClick(View v) {
                dismiss();
            }
        }, new View[]{ViewUtils.findView(contentView, R.id.ktv_young_mode_entry_tips_close_layout)});
    }
}
