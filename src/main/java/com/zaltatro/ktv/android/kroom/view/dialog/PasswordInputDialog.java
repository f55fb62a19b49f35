/*
 * Collects a four-character room password in a popup and hands it to a PasswordSubmitListener. The
 * views are bound in the constructor. Clicks pass through onClick, which logs them before
 * handleClick cancels or checks and submits the password. Closing goes through the overridden
 * dismiss, which logs the dismissal and hides the soft keyboard before the dialog closes. Window
 * sizing and the rounded background crop work the same way as in EnterRequestMicDialog.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.BaseDialog;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 歌房密码输入Dialog
 */
public class PasswordInputDialog extends BaseDialog implements View.OnClickListener {
    
    private PasswordSubmitListener listener;
    
    private TextView cancelText;
    private TextView okText;
    private EditText passwordInput;
    
    public PasswordInputDialog(Context context) {
        super(context, R.style.PopDialogTheme);
        // This runs right after the superclass constructor, so the views it looks up must already
        // be inflated by then.
        bindViews();
    }
    
    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window dialogWindow = getWindow();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        dialogWindow.getDecorView().setPadding(margin, 0, margin, 0);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(attributes);
    }
    
    @Override
    protected int onCreateLayout() {
        return R.layout.ktv_kroom_dialog_room_password_input;
    }
    
    @Override
    protected Bitmap getBackgroundBitmap(Bitmap origin, int offsetX, int offsetY, int width, int height) {
        if (origin == null || origin.isRecycled()) {
            return null;
        }
        //防止Bitmap.createBitmap崩溃
        if (offsetX + width > origin.getWidth()) {
            offsetX = 0;
            width = origin.getWidth();
        }
        // The height check works like the width one. For example, offsetY 500 with height 1600 on
        // a source 1920 high gives 2100 > 1920, so the crop becomes offsetY 0 and height 1920.
        if (offsetY + height > origin.getHeight()) {
            offsetY = 0;
            height = origin.getHeight();
        }
        Bitmap background = Bitmap.createBitmap(origin, offsetX, offsetY, width, height);
        background = BitmapUtils.roundCorners(background, mContext.getResources().getDimension(R.dimen.dialog8_background_radius));
        return background;
    }
    
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            dismiss();
            
        } else if (id == R.id.dialog_ok) {
            // Spaces at either end are trimmed before the length check, so " 1234 " is accepted as
            // "1234". Inputs like "123" or "12345" show a toast and leave the dialog open. Only
            // the length is checked here, not whether the characters are digits.
            String password = passwordInput.getText().toString().trim();
            if (password.length() != 4) {
                ToastUtils.show(KGCommonApplication.getContext(), "请输入4位数密码");
                return;
            }
            if (listener != null) {
                listener.onSubmit(password);
            }
            // The dialog closes even when no listener is set, and the typed password is then
            // dropped.
            dismiss();
            
        }
    }
    
    @Override
    public void addOptionRow(OptionRow optionRow) {
    
    }
    
    @Override
    public void dismiss() {
        // A tracking failure is swallowed so the dialog still closes.
        try {
            DataCollector.getInstance().trackDismiss(this);
        } catch (Throwable e) { }
        dismissWithKeyboard();
    }
    
    /**
     * The keyboard is hidden only when the focused view is a TextView, which includes the password
     * EditText. Any failure there is printed, and super.dismiss runs regardless. Calling this
     * method directly skips the tracking done in dismiss.
     */
    public void dismissWithKeyboard() {
        try {   //隐藏键盘
            View view = getCurrentFocus();
            if (view instanceof TextView) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }
    
    /**
     * Empties the field so the dialog can be shown again blank, and does nothing if the field was
     * not found.
     */
    public void clearInput() {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }
    
    public void setSubmitListener(PasswordSubmitListener listener) {
        this.listener = listener;
    }
    
    private void bindViews() {
        cancelText = (TextView) findViewById(R.id.dialog_cancel);
        okText = (TextView) findViewById(R.id.dialog_ok);
        // This id comes from the common R class rather than the app's own, so the layout must use
        // that id for the field.
        passwordInput = findViewById(com.zaltatro.common.R.id.dialog_content);
        
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }
    
    public interface PasswordSubmitListener {
        void onSubmit(String password);
    }
    
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) { }
        handleClick(v);
    }
}
