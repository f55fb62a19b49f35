/*
 * Shows a dialog that reports an immunity period in days with a scrolling counter. The caller
 * passes the day count and a click listener through initImmunityDate, then calls show. show goes
 * through showSafely, which attaches the window and, half a second later, scrolls the counter from
 * 7 to the stored count. Both buttons dismiss the dialog and then report to the listener with
 * different button codes.
 */
package com.zaltatro.ktv.android.match.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.SkinBasicTransText;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.widget.MultiScrollNumber;

public class ImmunityTimeOutDialog extends BaseKtvDialog implements View.OnClickListener {
    private SkinBasicTransText confirm;
    private ImageViewCompat dialogClose;
    /**
     * Counter view; it is null-checked before each use, and initImmunityDate and the delayed
     * scroll both skip their work when it is absent.
     */
    MultiScrollNumber dayNumber;
    /**
     * Target value for the counter, read only by the delayed scroll in showSafely; it stays 0
     * unless initImmunityDate stored it.
     */
    int immunityDate;

    private DialogInterface.OnClickListener mOnClickListener;

    public ImmunityTimeOutDialog(Context context) {
        super(context);
        initView();
        addListener();
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_match_immunity_timeout_layout, null);
    }

    private void initView() {
        confirm = (SkinBasicTransText) findViewById(R.id.ktv_dialog_ok);
        dialogClose = (ImageViewCompat) findViewById(R.id.ktv_dialog_close);
        dayNumber = (MultiScrollNumber) findViewById(R.id.ktv_immunity_text_day);
    }

    /**
     * Returns this so the call can be chained into show. The day count and listener are stored
     * only when the counter view exists; without it, button clicks reach no listener.
     */
    public Dialog initImmunityDate(int immunityDate, DialogInterface.OnClickListener mOnClickListener) {
        if(dayNumber != null){
            // the counter starts at 7 and scrolls to immunityDate once the dialog is shown
        	dayNumber.setNumber(7, 7);
            this.immunityDate = immunityDate;
            this.mOnClickListener = mOnClickListener;
        }
        return this;
    }
    
    private void addListener() {
        confirm.setOnClickListener(this);
        dialogClose.setOnClickListener(this);
    	
    }

    /**
     * Skips showing only when the context is an Activity that is finishing; a null or non-Activity
     * context still goes on to show.
     */
    public void showSafely() {
        if (getContext() == null || !(getContext() instanceof Activity)
                || !((Activity) (getContext())).isFinishing()) {
            try {
                super.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                return;
            }
            if (dayNumber != null) {
                // The 500 ms delay lets the window appear before the counter scrolls, e.g. with
                // immunityDate 3 the counter moves from 7 to 3 half a second after showing.
                dayNumber.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(dayNumber != null){
                            dayNumber.setPostDeplyScrollRunnableTime(20);
                            
                            dayNumber.setNumber(7, immunityDate);
                            dayNumber.setInterpolator(new LinearInterpolator());
                        }
                    }
                }, 500);
            }
            
            
        }
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_dialog_ok) {
            // Dismisses before notifying the listener; -2 equals DialogInterface.BUTTON_NEGATIVE.
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this, -2);
            }
        } else if (id == R.id.ktv_dialog_close) {
            // -3 equals DialogInterface.BUTTON_NEUTRAL, so the listener can tell the close icon
            // from the confirm button.
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this, -3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking errors are swallowed so analytics can never stop the click handling below.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }
        handleClick(v);
    }

    @Override
    public void show() {
        // showSafely does the actual display; the show is still tracked afterwards, even when
        // showSafely skipped the display or failed.
        showSafely();
        try { // 数据采集
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable t) {
        }
    }

}
