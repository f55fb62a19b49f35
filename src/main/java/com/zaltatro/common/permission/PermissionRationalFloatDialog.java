/*
 * Shows a bold title and a body in a window pinned to the top of the screen. The window spans the
 * full width and has a transparent background. The constructor only stores the texts, and onCreate
 * inflates the layout, adjusts the window and fills the views. It inherits from GrayModeDialog,
 * and it has no buttons or listeners of its own.
 */
package com.zaltatro.common.permission;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.graymode.GrayModeDialog;

public class PermissionRationalFloatDialog extends GrayModeDialog {


    private String mTitleText;
    private String mContentText;
    private TextView mTitleTv;
    private TextView mContentTv;

    /**
     * Stores the texts until onCreate binds the views.
     */
    public PermissionRationalFloatDialog(Context context, String titleText, String contentText) {
        super(context, R.style.PopDialogTheme);
        this.mTitleText = titleText;
        this.mContentText = contentText;
    }

    /**
     * Changes the window's attributes. Callers must invoke it once a window exists; onCreate calls
     * it right after setContentView.
     */
    private void init() {
        Window window = getWindow();
        // 使背景全透明
        window.setBackgroundDrawable(new ColorDrawable(0));

        // The attributes are read, changed and written back, because edits to the returned object
        // take effect only through setAttributes.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_rational_float_dialog);
        // Runs after setContentView and before the views are filled, so the window layout is set
        // before the text is applied.
        init();
        mTitleTv = (TextView) findViewById(R.id.permission_rational_dialog_title);
        mTitleTv.setText(mTitleText);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mContentTv = (TextView) findViewById(R.id.permission_rational_dialog_content);
        mContentTv.setText(mContentText);
    }

}
