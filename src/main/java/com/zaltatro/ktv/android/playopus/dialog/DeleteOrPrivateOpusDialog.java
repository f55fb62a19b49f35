package com.zaltatro.ktv.android.playopus.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.KtvBottomDialog;

/**
 * 删除公开作品前的选择：设为私密或删除，取消关掉弹窗。两项的动作由打开它的页面给出。
 */
public class DeleteOrPrivateOpusDialog extends KtvBottomDialog {

    public DeleteOrPrivateOpusDialog(Context context) {
        super(context);
        setTitleVisible(false);
        findViewById(R.id.ktv_playopus_delete_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected View createBodyView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_playopus_delete_private_dialog, null);
    }

    public void setPrivateClickListener(View.OnClickListener listener) {
        findViewById(R.id.ktv_playopus_set_private).setOnClickListener(listener);
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        findViewById(R.id.ktv_playopus_delete).setOnClickListener(listener);
    }
}
