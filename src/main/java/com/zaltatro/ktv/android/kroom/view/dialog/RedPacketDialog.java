/*
 * A dialog for entering a red-packet coin amount or a red-packet count through an on-screen
 * virtual keyboard, not the system keyboard. Each key press edits the text at the cursor.
 * updateConfirmState then parses that text into inputValue and enables the confirm button only for
 * a non-zero value. On confirm, checkInput applies the bounds for the mode, either minAmount to
 * 20000 or up to maxCount. Only if the check passes is the value handed to the
 * AmountConfirmListener, and the dialog stays open.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkindStatusCornerButton;
import com.zaltatro.ktv.android.withdrawscash.widget.VirtualKeyboardView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class RedPacketDialog extends BaseKtvDialog {

    private View backButton;
    /**
     * Default lower bound for the amount. It is used in the hint and in checkInput until
     * setMinAmount replaces it.
     */
    private int minAmount = 1;
    private SkindStatusCornerButton confirmButton;
    private VirtualKeyboardView keyboardView;
    private GridView keyboardGrid;
    private EditText amountInput;
    /**
     * Key definitions taken from the keyboard view. The "name" entry of each map is the text
     * inserted when the key at that grid index is pressed.
     */
    private ArrayList<Map<String, String>> keyItems;
    private boolean showBackButton;
    private AmountConfirmListener listener;
    //输入的红包金额或红包个数
    private int inputValue;
    /**
     * Set once in the constructor. It picks the hint and which bounds checkInput applies.
     */
    private int mode;
    //红包个数上限
    private int maxCount;


    //红包金额模式
    public static final int MODE_AMOUNT_SETTING = 0;
    //红包个数模式
    public static final int MODE_COUNT_SETTING = 1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return (View) inflater.inflate(R.layout.ktv_k_room_red_packet_setting_input_layout, null);
    }

    /**
     * initViews runs before any setter, so the count hint is first built with maxCount at 0.
     * Calling this rebuilds the hint with the real limit.
     */
    public void setMaxCount(int max) {
        this.maxCount = max;
        if (mode == MODE_COUNT_SETTING) {
            amountInput.setHint("请输入红包个数（1-" + maxCount + "个）");
        }
    }

    /**
     * Rebuilds the amount hint, because initViews formatted it with the default minimum of 1.
     */
    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
        if (mode == MODE_AMOUNT_SETTING) {
            amountInput.setHint(CoinBeanResolver.replaceCoinName("请输入红包金额（" + this.minAmount + "-20000唱币）"));
        }
    }

    public void setListener(AmountConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * initViews must run before keyItems is read, because it creates keyboardView.
     * updateConfirmState then sets the initial disabled state from the empty text.
     */
    public RedPacketDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
        initViews();
        keyItems = keyboardView.getValueList();
        updateConfirmState();
    }

    private void initViews() {
        backButton = findViewById(R.id.ktv_dialog_title_back);
        // showBackButton is read only here, during construction, so only its value at that moment
        // decides whether the back button shows.
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        confirmButton = (SkindStatusCornerButton) findViewById(R.id.ktv_recharge_customize_btn);
        confirmButton.setButtonState(false);
        keyboardView = (VirtualKeyboardView) findViewById(R.id.ktv_virtual_keyboard);
        keyboardGrid = keyboardView.getGridView();
        amountInput = (EditText) findViewById(R.id.ktv_recharge_customize_et);
        // EditText.setShowSoftInputOnFocus(false) is called through reflection. This keeps the
        // system keyboard hidden while the field still takes focus and shows a cursor for the
        // virtual keyboard.
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            setSoftInputShownOnFocus.setAccessible(false);
            setSoftInputShownOnFocus.invoke(amountInput, new Object[]{Boolean.valueOf(false)});
        } catch (Exception e) {
            LogUtils.error((Throwable) e);
            // If the reflective call fails, the field is made non-editable, non-focusable and
            // non-clickable, so the system keyboard cannot open. Text is then changed only by the
            // key handler.
            amountInput.setInputType(0);
            amountInput.setFocusable(false);
            amountInput.setClickable(false);
        }
        bindListeners();

        // Until a setter updates them, these hints use the field values at construction: minAmount
        // 1, maxCount 0.
        if (mode == MODE_AMOUNT_SETTING) {
            amountInput.setHint(CoinBeanResolver.replaceCoinName("请输入红包金额（" + minAmount + "-20000唱币）"));
        } else if (mode == MODE_COUNT_SETTING) {
            amountInput.setHint("请输入红包个数（1-" + maxCount + "个）");
        }
    }

    private AdapterView.OnItemClickListener keyClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long itemId) {
            // Click tracking sits in its own try block, so a failure there never stops the key
            // from being handled.
            try {
                DataCollector.getInstance().trackItemClick(parent, view, itemIndex, itemId);
            } catch (Throwable e) {
            }
            handleItemClick(parent, view, itemIndex, itemId);
        }

        public void handleItemClick(AdapterView<?> parent, View view, int itemIndex, long itemId) {

            // The edit is built on a copy of the current text at the cursor and written back with
            // setText. The cursor is restored by hand afterwards.
            int selectionEnd = amountInput.getSelectionEnd();
            StringBuilder text = new StringBuilder(amountInput.getText());

            // Grid indices below 11 insert their key label, except index 9, which does nothing.
            // Index 11 deletes the character before the cursor.
            if (itemIndex < 11) {
                if (itemIndex == 9) { // 索引为 9 的键不处理
                    ;
                } else {
                    // Input is capped at five characters, so the largest value that can be typed
                    // is 99999. A cursor beyond the text also ignores the key.
                    if (text.length() >= 5 || selectionEnd > text.length())
                        return;

                    text.insert(selectionEnd, keyItems.get(itemIndex).get("name"));
                    // A lone "0" is cleared. For example, pressing 0 in an empty field gives "0",
                    // which becomes "", so a value can never start as zero by itself.
                    if (text.toString().equals("0")) {
                        amountInput.setText("");
                    } else if (text.length() >= 1) {
                        amountInput.setText(text.toString());
                        ++selectionEnd;
                        // The cursor moves past the inserted digit. For example, "12" with the
                        // cursor at 2 plus "3" gives "123" with the cursor at 3.
                        amountInput.setSelection((selectionEnd > text.length() ? (text.length() - 1) : selectionEnd));
                    }
                }
            } else if (itemIndex == 11) {// 点击的是删除键
                // With the cursor at the start there is nothing before it to delete. Returning
                // here also skips updateConfirmState, which is fine because the text is unchanged.
                if (selectionEnd == 0) {
                    return;
                }
                if (text.length() > 1) {
                    text.delete(selectionEnd - 1, selectionEnd);
                    // Deleting can leave a lone zero. For example, "10" with the cursor at 1
                    // becomes "0", which is cleared like a typed zero.
                    if (text.toString().equals("0")) {
                        amountInput.setText("");
                    } else {
                        amountInput.setText(text.toString());
                        selectionEnd -= 1;
                        amountInput.setSelection((selectionEnd > text.length() ? 0 : selectionEnd));
                    }
                } else {
                    // Deleting the only character always leaves the field empty.
                    amountInput.setText("");
                }
            }
            // Every change that reaches this line refreshes inputValue and the confirm button from
            // the new text.
            updateConfirmState();
        }

    };

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleBackClick(view);
            }

            public void handleBackClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleConfirmClick(view);
            }

            public void handleConfirmClick(View view) {
                // A zero value means the field is empty or was cleared, so the click is ignored
                // without showing a toast.
                if (inputValue == 0) {
                    return;
                }

                // The dialog is not dismissed here. Closing it is left to the listener or the back
                // button.
                if (checkInput()) {
                    if (listener != null) {
                        listener.onConfirm(inputValue);
                    }
                }
            }
        });

        keyboardGrid.setOnItemClickListener(keyClickListener);
        amountInput.requestFocus();
    }

    /**
     * 校验输入是否在允许范围内
     */
    private boolean checkInput() {
        // Amount mode accepts values from minAmount to 20000 inclusive. Anything outside shows a
        // toast and blocks the listener.
        if (mode == MODE_AMOUNT_SETTING) {
            if (inputValue < minAmount) {
                ToastUtils.show(mContext, CoinBeanResolver.replaceCoinName("红包金额最小为" + minAmount + "唱币，请重新输入"));
                return false;
            }
            if (inputValue > 20000) {
                ToastUtils.show(mContext, CoinBeanResolver.replaceCoinName("红包金额上限为20000唱币，请重新输入"));
                return false;
            }
            return true;
        } else if (mode == MODE_COUNT_SETTING) {
            // Count mode checks only the upper bound. Zero never gets this far, and the typed text
            // can never be negative.
            if (inputValue > maxCount) {
                ToastUtils.show(mContext, "设置红包个数需小于当前房间人数哦");
                return false;
            }
            return true;
        }
        // Any other mode value passes with no check.
        return true;
    }

    private void updateConfirmState() {
        // Empty text resets inputValue to 0, which makes confirm clicks do nothing.
        if (TextUtils.isEmpty(amountInput.getText())) {
            confirmButton.setButtonState(false);
            inputValue = 0;
        } else {
            // If parsing fails, inputValue keeps its previous value, and only the error is logged.
            try {
                inputValue = Integer.parseInt(amountInput.getText().toString());
            } catch (Exception e) {
                LogUtils.error((Throwable) e);
            }
            // A parsed zero, such as from "00", clears the field and disables confirm.
            if (inputValue == 0) {
                amountInput.setText("");
                confirmButton.setButtonState(false);
                return;
            }
            confirmButton.setButtonState(true);

        }
    }

    public interface AmountConfirmListener {
        /**
         * @param amount 红包金额或者红包个数
         */
        void onConfirm(int amount);
    }

}
