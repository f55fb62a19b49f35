/*
 * Dialog with one message line and one confirm button. The constructor inflates the layout,
 * attaches itself as the button's click listener and sizes the window; callers then set the texts
 * and an optional OnTipsConfirmListener. A click on the button calls the listener if one is set,
 * then dismisses the dialog.
 */
package com.dalvatec.clip.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;

public class SingleTipsDialog extends Dialog implements View.OnClickListener{

    private final TextView mTipsContent;
    private final TextView mTipsConfirm;

    private OnTipsConfirmListener mConfirmListener;

    public SingleTipsDialog(Context context) {
        super(context, R.style.Ktv_Dialog);
        setContentView(R.layout.dalvatec_mv_single_tips_dialog);

        this.mTipsContent = (TextView) findViewById(R.id.dalvatec_tips_content);
        this.mTipsConfirm = (TextView) findViewById(R.id.dalvatec_btn_confirm);
        mTipsConfirm.setOnClickListener(this);

        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            DisplayMetrics dm1 = context.getResources().getDisplayMetrics();
            // 76% of screen width; for example, 1080 px gives 820.8, truncated to 820.
            window.getAttributes().width = (int) (((float) dm1.widthPixels) * 0.76f);
            // 118 dp converted to pixels; at density 3.0 this gives 354 px.
            window.getAttributes().height = (int) (118.0f * dm1.density);
        }
    }

    public void setTipsContent(String msg) {
        mTipsContent.setText(msg);
    }

    public void setConfirmContent(String msg) {
        mTipsConfirm.setText(msg);
    }

    public void onClickImplOnSingleTipsDialog(View v) {
        // The dialog is dismissed even when no listener is set.
        if (v.getId() == R.id.dalvatec_btn_confirm && mConfirmListener != null) {
            mConfirmListener.onConfirm();
        }
        this.dismiss();
    }

    public void setConfirmListener(OnTipsConfirmListener confirmListener) {
        this.mConfirmListener = confirmListener;
    }

    public void onClick(View v) {
        try {
            // A failure in click tracking is swallowed so the confirm handling still runs.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onClickImplOnSingleTipsDialog(v);
    }

    public interface OnTipsConfirmListener{
        void onConfirm();
    }
}
