/*
 * Offers two invite buttons in a full-width dialog; tapping one dismisses the dialog and passes a
 * fixed channel number to the ShareListener, while the close button only dismisses. Touching
 * outside does not cancel it.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

public class DougeOfflineInviteDialog extends BaseKtvDialog implements View.OnClickListener {

    private ShareListener shareListener;
    private View closeButton;
    private View wxInviteButton;
    private View qqInviteButton;

    public DougeOfflineInviteDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        // ktv_close comes from com.zaltatro.common.R while the invite ids come from
        // com.zaltatro.android.R. handleClick must compare against the same classes.
        closeButton = this.findViewById(R.id.ktv_close);
        closeButton.setOnClickListener(this);
        wxInviteButton = this.findViewById(com.zaltatro.android.R.id.ktv_wx_invite);
        qqInviteButton = this.findViewById(com.zaltatro.android.R.id.ktv_qq_invite);
        wxInviteButton.setOnClickListener(this);
        qqInviteButton.setOnClickListener(this);

        WindowManager.LayoutParams attributes = this.mWindow.getAttributes();
        // Width is set to the full screen width held by the base dialog, with height wrapping the
        // content.
        attributes.width = mScreenWidth;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.mWindow.setAttributes(attributes);

    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(com.zaltatro.android.R.layout.douge_thirdparty_invite_dialog_layout, null);
    }

    @Override
    public void onClick(View source) {
        try {
            DataCollector.getInstance().trackClick(source);
        } catch (Throwable ignored) {
        }
        handleClick(source);
    }

    public void handleClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ktv_close) {
            dismiss();
        } else if (viewId == com.zaltatro.android.R.id.ktv_wx_invite) {
            // The dialog is dismissed before the listener runs, so the share flow starts with the
            // dialog already gone; with no listener set the tap only closes it.
            dismiss();
            if (shareListener != null) {
                // Channel 1 is reported for the ktv_wx_invite button and 3 for ktv_qq_invite; the
                // listener must map these numbers the same way.
                shareListener.onShare(1);
            }
        } else if (viewId == com.zaltatro.android.R.id.ktv_qq_invite) {
            dismiss();
            if (shareListener != null) {
                shareListener.onShare(3);
            }
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener {
        void onShare(int channel);
    }
}
