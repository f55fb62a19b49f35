/*
 * A pop-up dialog for editing a K-room name. On a positive click it trims the text and rejects it
 * if it is empty, shorter than two characters, or flagged by CharValidator.containsXmlChar; each
 * rejection shows a toast and keeps the dialog open. A name that passes goes to the
 * NameConfirmListener and the dialog is then dismissed. show places the caret at the end of any
 * preset name. dismiss records tracking and then goes through hideKeyboard, which hides the soft
 * keyboard before calling the base dismiss.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.BasePopDialog;
import com.zaltatro.ktv.android.common.helper.CharValidator;

public class RoomNameDialog extends BasePopDialog {

    /**
     * Assigned only in createBody. setNameText and the positive-click check both rely on it being
     * set.
     */
    EditText nameInput;
    private NameConfirmListener listener;

    public RoomNameDialog(Context context) {

        super(context);
        setTitle("设置K房名字");
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onNegativeClick() {
                dismiss();
            }
            @Override
            public void onPositiveClick() {
                // Surrounding spaces are removed before validating, so "  a " counts as one
                // character and is rejected by the two-character rule.
                String trim = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.show(getContext(), R.string.create_room_name_null);
                    return;
                }
                if(trim.length()<2){
                    ToastUtils.show(getContext(), R.string.create_room_nameLimit);
                    return;

                }
                if(CharValidator.containsXmlChar(trim)){
                    ToastUtils.show(getContext(), "请勿输入表情");
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(trim);
                }
                // Dismissal happens only after every check passes. The listener is called first,
                // while the dialog is still showing.
                dismiss();
            }
            @Override
            public void onOptionClick(OptionRow view) {

            }
        });
    }

    @Override
    protected View createBody(LayoutInflater inflater) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.ktv_kroom_dialog_room_name_input, null);
        nameInput = (EditText)inflate.findViewById(com.zaltatro.common.R.id.dialog_content);
        return inflate;
    }

    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window window = getWindow();

        int horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        window.getDecorView().setPadding(horizontalMargin, 0, horizontalMargin, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected Bitmap getBackgroundBitmap(Bitmap src, int x, int y, int width, int height) {
        // A missing or recycled source gives no background bitmap.
        if (src == null || src.isRecycled())
            return null;

        // An area that runs past the source falls back to the whole axis. For example, x=100 with
        // width=1000 on a 1080-wide source becomes x=0 with width=1080.
        if (x + width > src.getWidth()) {
            x = 0;
            width = src.getWidth();
        }
        if (y + height > src.getHeight()) {
            y = 0;
            height = src.getHeight();
        }

        float radius = mContext.getResources().getDimension(R.dimen.dialog8_background_radius);
        // The cropped area is rounded at the dialog's corner radius.
        return BitmapUtils.roundCorners(Bitmap.createBitmap(src, x, y, width, height), radius);
    }

    /**
     * Hides the soft keyboard only when a TextView holds focus. It then always closes the dialog
     * through the base dismiss, even if hiding fails.
     */
    public void hideKeyboard() {
        try {
            View v = getCurrentFocus();
            if (v instanceof TextView) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calling super.dismiss here, not dismiss, avoids going back into the overridden dismiss,
        // which would loop forever.
        super.dismiss();
    }

    public void showAndSelectEnd() {
        super.show();
        if (nameInput != null) {
            // The caret is placed in a posted task, so it runs after the show call has done its
            // work, and lands after the last character.
            nameInput.post(new Runnable() {
                @Override
                public void run() {
                    Selection.setSelection(nameInput.getEditableText(), nameInput.getEditableText().length());
                }
            });
        }
    }

    public void setNameText(String text) {
        // Needs createBody to have run first, because nameInput is null before that.
        nameInput.setText(text);
    }

    public void setConfirmListener(NameConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Option rows are ignored, so this dialog shows only its text body.
     */
    @Override
    public void addOptionRow(OptionRow view) {}

    @Override
    public void dismiss() {
        try {
            // Tracking failures are swallowed so they never block closing.
            DataCollector.getInstance().trackDismiss(this);
        } catch (Throwable e) {
        }
        // hideKeyboard does the actual dismiss.
        hideKeyboard();
    }

    @Override
    public void show() {
        // Tracking is recorded after the dialog has been shown.
        showAndSelectEnd();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }



    public interface NameConfirmListener {
        void onConfirm(String name);
    }

}
