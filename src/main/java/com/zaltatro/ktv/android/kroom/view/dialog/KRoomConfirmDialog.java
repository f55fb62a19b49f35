/*
 * Builds a confirm dialog from a fixed layout that is 82% of the screen width. It has an ok
 * button, a cancel button bound by the base class, and a text area that a hook may replace. An ok
 * click is recorded, calls the callback's primary action if a callback is present, and dismisses.
 * setContent, setTitle and setContentTextSize all style the same content view, so where they
 * overlap the last call made wins.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;

public class KRoomConfirmDialog extends KRoomBaseDialog {

    private final TextView contentView;
    private final FrameLayout centerLayout;
    private final TextView okButton;
    private final TextView cancelButton;

    public KRoomConfirmDialog(Context context, DialogCallback actionListener, ViewInterceptFilter contentHook) {
        super(context, R.style.KRoomDialogTheme, actionListener, contentHook);
        View view = View.inflate(context, R.layout.douge_kroom_dialog_common_confirm, null);
        // The width is truncated to whole pixels: a 1080 px screen gives 1080 * 0.82 = 885.6, so
        // 885 px. The height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams((int) (DeviceUtils.getScreenWidth(context) * 0.82f), ViewGroup.LayoutParams.WRAP_CONTENT));

        centerLayout = (FrameLayout) findViewById(R.id.dialog_center);
        contentView = (TextView) findViewById(com.zaltatro.common.R.id.dialog_content);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel);
        // The hook gets the center container and the default text view. When it returns true the
        // text view is removed, but contentView still refers to it, so setContent then only
        // toggles the center area's visibility.
        if (contentHook != null) {
            ViewGroup center = (ViewGroup) findViewById(R.id.dialog_center);
            boolean intercepted = contentHook.intercept(center, contentView);
            if (intercepted) {
               center.removeView(contentView);
            }
        }

        okButton = (TextView) findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (actionListener != null) {
                    actionListener.onPrimaryAction();
                }
                dismiss();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });

        okButton.getPaint().setFakeBoldText(true);
        cancelButton.getPaint().setFakeBoldText(true);
    }

    public void setContent(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            // Hides the whole center area, hook views included; a later non-empty call makes it
            // visible again.
            centerLayout.setVisibility(View.GONE);
            contentView.setText("");
        } else {
            centerLayout.setVisibility(View.VISIBLE);
            contentView.setText(s);
        }
    }

    /**
     * Zero or negative sizes are ignored. Otherwise the dp value is converted to pixels and
     * applied as a pixel size.
     */
    public void setContentTextSize(int sizeDp) {
        if (sizeDp > 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(getContext(), sizeDp));
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // setTitle resets the content text to 15 dip in brown, which overrides an earlier
        // setContentTextSize. Call that afterwards to keep a custom size.
        contentView.setTextColor(getContext().getResources().getColor(R.color.ktv_kroom_textColor_brown));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
    }

    @Override
    public void setCancelVisible(boolean visible) {
        super.setCancelVisible(visible);
    }

    /**
     * cancelView is the base class's lookup of the same id as cancelButton, so both fields point
     * to one view.
     */
    public void setCancelText(String text) {
        ((TextView) cancelView).setText(text);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }
}
