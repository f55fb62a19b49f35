/*
 * Modal dialog that collects a six-digit payment password from an on-screen numeric grid. Grid
 * taps write digits into the password input view slot by slot, with inputCount tracking the last
 * filled slot from -1 (empty) to 5. The input view itself reports when the password is complete,
 * and that callback is forwarded to the registered PasswordDialogListener. The close and
 * forget-password controls dismiss the dialog, and every dismiss resets the input so the next
 * showing starts empty.
 */
package com.zaltatro.ktv.android.withdrawscash.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 密码输入弹框
 */

public class PasswordDialog extends BaseKtvDialog implements View.OnClickListener {

    private TextView titleText;//标题
    private ImageView closeImage;//关闭按钮
    private KtvPayPasswordInputView passwordInput;//密码输入框
    private VirtualKeyboardView keyboard;//数字键盘
    private TextView forgetPwdText;//忘记密码
    private GridView gridView;

    private PasswordDialogListener listener;//密码输入监听
    /**
     * Index of the last filled slot; -1 means nothing entered, and 5 means all six slots are full.
     */
    private int inputCount = -1;//密码输入位置
    /**
     * Key labels read from the keyboard, indexed by grid position; each map's "name" entry is the
     * text written into a slot.
     */
    private ArrayList<Map<String, String>> valueList;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Tracking is wrapped in a catch-all so that a failure in data collection can
                // never stop the key press from being handled.
                DataCollector.getInstance().trackItemClick(parent, view, position, id);
            } catch (Throwable e) {
            }

            // Positions 0 to 10 other than 9 enter a character, and position 11 deletes; position
            // 9 and anything above 11 do nothing.
            if (position < 11 && position != 9) {

                // Entry stops once inputCount reaches 5. For example, after six taps the slots 0
                // to 5 are filled, and a seventh tap is ignored.
                if (inputCount >= -1 && inputCount < 5) {

                    inputCount++;
                    if (passwordInput != null) {
                        passwordInput.setInputText(inputCount, valueList.get(position).get("name"));
                    }
                }
            } else {

                // 第 11 项为删除键
                if (position == 11) {

                    // This is true whenever inputCount is at least 0. The current slot is cleared
                    // before the count drops, so with two digits entered (inputCount 1), slot 1 is
                    // blanked and inputCount becomes 0.
                    if (inputCount - 1 >= -1) {

                        if (passwordInput != null) {
                            passwordInput.setInputText(inputCount, "");
                        }

                        inputCount--;
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }

    /**
     * 密码输入监听
     */
    public interface PasswordDialogListener {

        /**
         * 密码输入完成
         */
        void onPasswordInputFinish(String password);

        /**
         * 忘记密码
         */
        void onForgetPassword();
    }

    public PasswordDialog(Context context) {
        super(context);
        // initViews must run first, because bindListeners and the next line use the views it looks
        // up.
        initViews();
        bindListeners();
        // valueList is only read after keyboard has been found, so grid clicks index into the
        // keyboard's own label list.
        valueList = keyboard.getValueList();
    }

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_withdraws_psd_input_dialog_layout, null);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.ktv_exchange_cb_title);
        this.closeImage = (ImageView) findViewById(R.id.ktv_close_dialog_img);
        this.forgetPwdText = (TextView) findViewById(R.id.ktv_forget_pwd);
        this.passwordInput = (KtvPayPasswordInputView) findViewById(R.id.ktv_password_input_view);
        this.keyboard = (VirtualKeyboardView) findViewById(R.id.ktv_virtual_keyboard);
        gridView = keyboard.getGridView();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        this.closeImage.setOnClickListener(this);
        this.forgetPwdText.setOnClickListener(this);
        // Completion is detected by the input view, not by inputCount; the dialog only relays the
        // finished password.
        this.passwordInput.setOnPasswordInputFinishListener(new KtvPayPasswordInputView.PasswordInputFinishListener() {
            @Override
            public void onPasswordInputFinish(String password) {
                if (listener != null) {
                    listener.onPasswordInputFinish(password); //回调输入密码
                }
            }
        });

        gridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 重置输入
     */
    public void reset() {

        passwordInput.clearInput();
        passwordInput.requestFocus();
        // The counter is returned to -1 so that it matches the cleared view and the next tap fills
        // slot 0.
        inputCount = -1;
    }

    public void handleClick(View v) {

        int id = v.getId();

        if (id == R.id.ktv_close_dialog_img) {

            dismiss();

        } else if (id == R.id.ktv_forget_pwd) {

            // The dialog is dismissed before the listener is told, so the listener runs with the
            // dialog already closing.
            dismiss();
            if (this.listener != null) {
                this.listener.onForgetPassword();
            }
        }
    }

    @Override
    protected void onDismiss() {
        // Reset runs on every dismiss, whatever the cause, so a reopened dialog never shows
        // earlier digits.
        reset();
        super.onDismiss();
    }

    /**
     * 设置标题
     *
     * @param title title
     */
    public void setTitle(String title) {
        if (this.titleText != null) {
            this.titleText.setText(title);
        }
    }
}
