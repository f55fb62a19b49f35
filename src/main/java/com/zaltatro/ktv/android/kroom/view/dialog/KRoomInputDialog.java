/*
 * Builds a text-entry dialog from a fixed layout that is 82% of the screen width, and can raise
 * the keyboard when built. An ok click is recorded and passes the entered text to the callback's
 * onTextChanged. It then dismisses unless setDismissOnConfirm(false) was called. Each dismiss is
 * recorded, and the keyboard is hidden before the window closes.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;

public class KRoomInputDialog extends KRoomBaseDialog {

    private final EditText inputView;
    private final TextView okButton;
    /**
     * When false, ok leaves the dialog open so the caller can check the text and dismiss the
     * dialog itself.
     */
    private boolean dismissOnConfirm = true;

    public KRoomInputDialog(Context context, boolean showKeyboard, DialogCallback actionListener, ViewInterceptFilter contentHook) {
        super(context, R.style.KRoomDialogTheme, actionListener, contentHook);
        View view = View.inflate(context, R.layout.ktv_kroom_dialog_common_input, null);
        setContentView(view, new ViewGroup.LayoutParams((int) (DeviceUtils.getScreenWidth(context) * 0.82f), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The view with this id must be an EditText in this layout, or the cast throws.
        inputView = (EditText) findViewById(com.zaltatro.common.R.id.dialog_content);
        if (this.contentHook != null) {
            ViewGroup center = (ViewGroup) findViewById(R.id.dialog_center);
            boolean intercepted = contentHook.intercept(center, inputView);
            if (intercepted) {
                center.removeView(inputView);
            }
        }

        okButton = (TextView) findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (actionListener != null) {
                    // The whole text goes to the callback as entered, without trimming; an empty
                    // field gives an empty string.
                    actionListener.onTextChanged(inputView.getText().toString());
                }
                if (dismissOnConfirm) {
                    dismiss();
                }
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

        // Runs last so the ok button and input view are already bound.
        if (showKeyboard) {
            requestInputFocus();
        }
    }

    /**
     * The base cancel handler calls dismiss(), so cancel also reaches this override and hides the
     * keyboard.
     */
    @Override
    public void dismiss() {
        try {
            DataCollector.getInstance().trackDismiss(this);
        } catch (Throwable throwable) {
            
        }
        // The keyboard is hidden while the input view is still attached, and only then is the
        // window closed.
        hideKeyboardAndDismiss();
    }

    /**
     * Calling this directly skips the dismiss tracking above.
     */
    public void hideKeyboardAndDismiss() {
        DeviceUtils.hideSoftInput(getContext(), inputView);
        super.dismiss();
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    public void setCancelText(String text) {
        ((TextView) cancelView).setText(text);
    }

    public void setHint(String text) {
        inputView.setHint(text);
    }

    public void setMaskInput(boolean mask) {
        // Passing false sets the method to null, which shows the text as typed.
        inputView.setTransformationMethod(mask ? new PasswordMaskTransformation() : null);
    }

    public void setDismissOnConfirm(boolean dismiss) {
        this.dismissOnConfirm = dismiss;
    }

    private void requestInputFocus() {
        if (inputView == null) {
            return;
        }
        // showSoftInput is ignored until the dialog's window has focus, so the window also asks for
        // the keyboard when it gains focus. Neither hides a keyboard that is already shown.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Focus and the keyboard request run from the view's message queue, after the current
        // construction work finishes.
        inputView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    inputView.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // showSoftInput keeps the keyboard shown if it is already visible.
                        imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
