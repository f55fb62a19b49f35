/*
 * Shows a permission explanation with a bold title, a body, an optional location line and two
 * buttons. The constructors only store the texts. The views are bound and filled in onCreate, and
 * the button listeners are attached there too. Button clicks are tracked and then forwarded to
 * caller-set callbacks, and the buttons do not dismiss the dialog themselves. Touches outside the
 * window bounds are reported to a separate listener.
 */
package com.zaltatro.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;

/**
 * the dialog for requesting permission
 */

public class PermissionRationalDialog extends Dialog implements View.OnClickListener {


    private String mTitleText;
    private String mContentText;
    /**
     * Null when the three-argument constructor is used, which hides the location line.
     */
    private String mLocationText;
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mLocationTv;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;

    DialogInterface.OnClickListener mOnClickListener = null;
    DialogInterface.OnCancelListener mOnCancelListener = null;
    /**
     * Notified from onTouchEvent for each event that falls outside the window bounds.
     */
    DialogInterface.OnCancelListener mOnOutsideClickListener = null;

    public PermissionRationalDialog(Context context, String titleText, String contentText) {
        super(context, R.style.PopDialogTheme);
        this.mTitleText = titleText;
        this.mContentText = contentText;
    }

    /**
     * Takes the same arguments as the other constructor plus an optional location line. An empty
     * or null value hides that line.
     */
    public PermissionRationalDialog(Context context, String titleText, String contentText, String locationText) {
        super(context, R.style.PopDialogTheme);
        this.mTitleText = titleText;
        this.mContentText = contentText;
        this.mLocationText = locationText;
    }

    /**
     * Runs when the dialog is first created, so text passed to the constructors appears only from
     * this point on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_rational_dialog);
        mTitleTv = (TextView) findViewById(R.id.permission_rational_dialog_title);
        mLocationTv = (TextView) findViewById(R.id.permission_rational_dialog_location);
        mTitleTv.setText(mTitleText);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mContentTv = (TextView) findViewById(R.id.permission_rational_dialog_content);
        mContentTv.setText(mContentText);
        // The location line is hidden with GONE rather than INVISIBLE, so it takes up no space
        // when empty.
        if (!TextUtils.isEmpty(mLocationText)) {
            mLocationTv.setVisibility(View.VISIBLE);
            mLocationTv.setText(mLocationText);
        } else {
            mLocationTv.setVisibility(View.GONE);
        }

        mPositiveBtn = (TextView)findViewById(R.id.positiveBtn);
        mPositiveBtn.setOnClickListener(this);
        mNegativeBtn = (TextView)findViewById(R.id.negativeBtn);
        mNegativeBtn.setOnClickListener(this);
    }

    /**
     * Matches the button by view id. Neither branch dismisses the dialog, so the callbacks must do
     * that if it should close. The positive callback always receives 0 as "which".
     */
    public void onClickImplOnPermissionRationalDialog(View view) {
        if(view.getId() == R.id.positiveBtn){
            if(mOnClickListener != null){
                mOnClickListener.onClick(this, 0);
            }
        }else if(view.getId() == R.id.negativeBtn){
            if(mOnCancelListener != null){
                mOnCancelListener.onCancel(this);
            }
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * Overrides Dialog's setter without calling super, so the listener is stored only for the
     * negative button. Dialog's own cancel path does not invoke it.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    public void setOnOutsideClickListener(DialogInterface.OnCancelListener onCancelListener) {
        this.mOnOutsideClickListener = onCancelListener;
    }

    /**
     * The outside listener runs before super.onTouchEvent. It is called for every out-of-bounds
     * event that reaches this method, not just once per gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            if (mOnOutsideClickListener != null) {
                mOnOutsideClickListener.onCancel(this);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, and the bounds are widened by the window touch
     * slop. Example: with slop 16 and a decor width of 1000, x = -10 counts as inside and x = 1017
     * counts as outside. Returns false when there is no window.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final Window win = getWindow();
        if (win == null) return false;
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View view) {
        try { DataCollector.getInstance().trackClick(view); } catch (Throwable e) { }
        onClickImplOnPermissionRationalDialog(view);
    }

}
