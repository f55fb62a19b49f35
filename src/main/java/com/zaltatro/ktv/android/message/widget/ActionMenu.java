package com.zaltatro.ktv.android.message.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 长按一条消息弹出的操作菜单，目前只有“删除”。
 */
public class ActionMenu {

    public interface ActionListener {
        void onDelete();
    }

    private final Context context;
    private ActionListener actionListener;

    public ActionMenu(Context context) {
        this.context = context;
    }

    public ActionMenu setActionListener(ActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    public void show() {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0 && actionListener != null) {
                            actionListener.onDelete();
                        }
                    }
                })
                .show();
    }
}
