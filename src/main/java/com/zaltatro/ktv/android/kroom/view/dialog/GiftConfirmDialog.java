/*
 * Asks the user to confirm a combo gift and reports the answer to separately set positive and
 * negative listeners. It also offers a checkbox that starts checked. createBody builds the body
 * with a fixed message whose currency name CoinBeanResolver swaps in. Both button callbacks pass
 * the checkbox state in place of a button id.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BasePopDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.live.widget.KtvLiveCheckbox;

/**
 * 送礼弹窗
 */
public class GiftConfirmDialog extends BasePopDialog {
    
    private TextView messageText;
    KtvLiveCheckbox checkBox;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    
    public GiftConfirmDialog(Context context) {
        super(context);
    }
    
    @Override
    protected View createBody(LayoutInflater layoutInflater) {
        View body = LayoutInflater.from(getContext()).inflate(R.layout.ktv_kroom_radio_dialog, null);
        messageText = body.findViewById(R.id.ktv_kroom_text);
        checkBox = body.findViewById(R.id.ktv_kroom_ckbTips);
        checkBox.setChecked(true);
        messageText.setText(CoinBeanResolver.replaceCoinName("每次连击将赠送1000个“你真棒”（价值1000唱币），确定赠送吗？"));
        return body;
    }
    
    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
    
    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }
    
    /**
     * setChecked and setMessage use views made in createBody, so they work only after the body has
     * been built.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
    
    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }
    
    @Override
    protected void onNegativeBtnClick() {
        if (negativeListener != null) {
            // For both buttons the which argument is 1 when the box is ticked and 0 when not.
            negativeListener.onClick(GiftConfirmDialog.this, checkBox.isChecked() ? 1 : 0);
        }
    }
    
    @Override
    protected void onPositiveBtnClick() {
        if (positiveListener != null) {
            positiveListener.onClick(GiftConfirmDialog.this, checkBox.isChecked() ? 1 : 0);
        }
    }
    
    public void applyTheme(boolean isNightMode) {
        // Only day mode sets the text color and background; night mode leaves the current styling
        // untouched.
        if (!isNightMode) {
            messageText.setTextColor(mContext.getResources().getColor(R.color.skin_primary_text));
            setBackgroundStyle(false, R.drawable.skin_dialog_bg);
        }
    }
}
