/*
 * Drop-down popup with two actions, exit and switch mode, built from a layout inflated in the
 * constructor. initViews wires both text views to this object and sets the window up as a
 * focusable, outside-touchable, wrap-content popup. showAt measures the content and centres it
 * under an anchor. onClick tracks the tap, then onViewClick dismisses and calls the matching
 * ActionListener method. A listener must be set for taps to do anything.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;

public class ChatExitPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private long shownTime;
    private View moreView;
    private TextView switchModeView;
    private TextView exitView;
    private long targetId;
    private ActionListener listener;
    private View contentView;

    public ChatExitPopup(Context context) {
        super(context);
        this.context = context;
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.douge_chat_room_exit_popup_layout, null);
        initViews();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        this.moreView = contentView.findViewById(R.id.douge_star_chat_more_popup_view);
        // Divider for the LinearLayout, drawn in the skin's LINE colour. It reports a height of
        // 0.5dp in pixels and an intrinsic width of -1, meaning none, so it spans the layout's
        // width.
        ColorDrawable textColor = new ColorDrawable(SkinManager2.getInstance().getColor(SkinColorType.LINE)) {

            @Override
            public int getIntrinsicHeight() {
                return CommonUtils.dpToPx(context, 0.5F);
            }

            @Override
            public int getIntrinsicWidth() {
                return -1;
            }
        };
        ((LinearLayout) this.moreView).setDividerDrawable(textColor);
        this.switchModeView = contentView.findViewById(R.id.douge_star_chat_switch_mode_view);
        this.exitView = contentView.findViewById(R.id.douge_star_chat_exit_view);
        this.switchModeView.setOnClickListener(this);
        this.exitView.setOnClickListener(this);

        setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.ktv_popupwindow_shadow_bg));
        setContentView(this.contentView);

        // -2 is WRAP_CONTENT for both dimensions, and input method mode 1 is INPUT_METHOD_NEEDED.
        setHeight(-2);
        setWidth(-2);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setInputMethodMode(1);
    }

    public void showAt(View at, long targetId) {
        // Both views are found in the constructor, so this only returns if the layout lacks either
        // id.
        if ((this.switchModeView == null) || (this.exitView == null)) {
            return;
        }
        this.targetId = targetId;
        this.shownTime = this.shownTime;
        int[] rawLocation = new int[2];
        at.getLocationOnScreen(rawLocation);
        // Measured with UNSPECIFIED specs to learn the natural width before showing, since a
        // WRAP_CONTENT window has no width until laid out.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.contentView.measure(unspecified, unspecified);
        // The offset centres the popup under the anchor. With an anchor 100px wide and content
        // 160px wide, (100 - 160) / 2 = -30, shifting it 30px left.
        showAsDropDown(at, (at.getWidth() - this.contentView.getMeasuredWidth()) / 2, 0);
    }

    public void onViewClick(View v) {
        // With no listener the tap returns early and the popup stays open.
        if (this.listener == null) {
            return;
        }
        // Dismissal comes before the callback, so the popup is already closing when onExit or
        // onSwitchMode runs.
        dismiss();
        int resId = v.getId();
        if (resId == R.id.douge_star_chat_exit_view) {
            this.listener.onExit();
        } else if (resId == R.id.douge_star_chat_switch_mode_view) {
            this.listener.onSwitchMode();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Errors from click tracking are swallowed so the action still runs.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable localThrowable) {
        }
        onViewClick(v);
    }

    public static abstract interface ActionListener {
        public abstract void onExit();

        public abstract void onSwitchMode();
    }
}
