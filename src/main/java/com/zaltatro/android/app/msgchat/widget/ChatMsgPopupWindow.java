package com.zaltatro.android.app.msgchat.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;

/**
 * 长按私信气泡弹出的操作框："复制"把这条消息的文字放进剪贴板。全局一个实例。
 */
public class ChatMsgPopupWindow extends PopupWindow {

    private static ChatMsgPopupWindow instance;

    private final Context context;
    private final TextView copyView;
    private MsgEntityBaseForUI msg;

    private ChatMsgPopupWindow(Context context) {
        super(context);
        this.context = context;
        copyView = new TextView(context);
        copyView.setText("复制");
        copyView.setTextColor(Color.WHITE);
        copyView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        copyView.setPadding(padding * 2, padding, padding * 2, padding);
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyMsg();
                dismiss();
            }
        });
        setContentView(copyView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public static ChatMsgPopupWindow getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMsgPopupWindow(context);
        }
        return instance;
    }

    /**
     * 绑定要操作的消息；没有文字可复制的消息不弹框，返回 false
     */
    public boolean bindMsg(MsgEntityBaseForUI entity) {
        if (entity == null || TextUtils.isEmpty(entity.message)) {
            msg = null;
            return false;
        }
        msg = entity;
        return true;
    }

    public int getPopupWidth() {
        measureContent();
        return copyView.getMeasuredWidth();
    }

    public int getPopupHeight() {
        measureContent();
        return copyView.getMeasuredHeight();
    }

    private void measureContent() {
        copyView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private void copyMsg() {
        if (msg == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("msg", msg.message));
        }
    }
}
