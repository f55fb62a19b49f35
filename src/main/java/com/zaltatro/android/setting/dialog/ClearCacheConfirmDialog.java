/*
 * Builds the PopDialog body from the confirm-dialog content layout and keeps a reference to its
 * content text view.
 */
package com.zaltatro.android.setting.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.PopDialog;

public class ClearCacheConfirmDialog extends PopDialog {

    private TextView contentText;

    protected ClearCacheConfirmDialog() {
        super(null);
    }

    @Override
    protected View makeBodyView() {
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.setting_confirm_dialog_content_layout, null);
        // contentText is assigned only when makeBodyView runs, so it is null before the body is
        // built.
        contentText = (TextView) rootView.findViewById(R.id.content_txt);
        return rootView;
    }
}
