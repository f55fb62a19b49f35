package com.zaltatro.android.musiccircle.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.musiccircle.Utils.MusicZoneManager;
import com.zaltatro.android.musiccircle.bean.MainDynamicUpdateAvatarResult;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 点开“动态更新”提示时的弹出列表：每个有新动态的用户一行，点一行交给 UpdaterClickListener。
 */
public class DynamicUpdatersPopupView extends PopupWindow {

    public interface UpdaterClickListener {
        void onUpdaterClick(MainDynamicUpdateAvatarResult.User user);
    }

    private final Context context;
    private UpdaterClickListener listener;

    public DynamicUpdatersPopupView(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnUpdaterClickListener(UpdaterClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DeviceUtils.dip2px(10.0F);
        for (final MainDynamicUpdateAvatarResult.User user : MusicZoneManager.getInstance().getUpdaters()) {
            TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            row.setText(user.nickname);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onUpdaterClick(user);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
        showAsDropDown(anchor);
    }
}
