package com.zaltatro.ktv.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * K 房聊天输入框：贴在屏幕底部的喇叭开关、输入框、@ 按钮和发送按钮，视图在构造时就建好（调用方马上读写
 * editText）。喇叭（每条 trumpetAmount 币的全房间消息）只在房间开着喇叭时显示，点一下开或关；点 @ 请调用方
 * 选人；点发送把文字、喇叭开关和文字里 @ 的个数交给 CommentDialogListener.onSend；关掉时通知一次 onDismiss。
 */
public class CommentInputDialog2 extends Dialog {

    public interface CommentDialogListener {
        void onSend(View v, String message, boolean hornSwitch, int mentionCount);

        void onDismiss();

        /** 点了 @：光标位置和当前文字长度 */
        void onMentionClick(int selectionStart, int messageLength);

        void onHornSwitch(boolean horn);
    }

    public EditText editText;
    private final TextView hornView;
    private CommentDialogListener listener;
    private final int trumpetAmount;
    private boolean hornOn;
    private boolean dismissNotified;

    public CommentInputDialog2(Activity activity, CommentDialogListener listener, boolean showEmoji,
                               int trumpetAmount, boolean trumpetEnabled) {
        super(activity, R.style.Ktv_Dialog);
        this.listener = listener;
        this.trumpetAmount = trumpetAmount;
        setContentView(R.layout.ktv_kroom_comment_input_dialog2);
        editText = (EditText) findViewById(R.id.ktv_kroom_comment_input2_edit);
        hornView = (TextView) findViewById(R.id.ktv_kroom_comment_input2_horn);
        hornView.setVisibility(trumpetEnabled ? View.VISIBLE : View.GONE);
        refreshHorn();
        hornView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hornOn = !hornOn;
                refreshHorn();
                if (CommentInputDialog2.this.listener != null) {
                    CommentInputDialog2.this.listener.onHornSwitch(hornOn);
                }
            }
        });
        findViewById(R.id.ktv_kroom_comment_input2_at).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentInputDialog2.this.listener != null) {
                    CommentInputDialog2.this.listener.onMentionClick(editText.getSelectionStart(), editText.length());
                }
            }
        });
        findViewById(R.id.ktv_kroom_comment_input2_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentInputDialog2.this.listener != null) {
                    String message = editText.getText().toString();
                    CommentInputDialog2.this.listener.onSend(v, message, hornOn, countMentions(message));
                }
            }
        });
        View emojiPage = findViewById(R.id.ktv_kroom_comment_input2_emoji);
        if (showEmoji) {
            CommentInputDialog.attach(activity, emojiPage, editText);
        } else {
            emojiPage.setVisibility(View.GONE);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void refreshHorn() {
        hornView.setSelected(hornOn);
        hornView.setText((hornOn ? "喇叭开 " : "喇叭关 ") + trumpetAmount + "币");
    }

    private static int countMentions(String message) {
        int count = 0;
        for (int i = 0; i < message.length(); i++) {
            if (message.charAt(i) == '@') {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onStart() {
        super.onStart();
        dismissNotified = false;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setCancelableFlag(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /** 最多可输入的字数，0 及以下不限 */
    public void setMaxLength(int maxLength) {
        editText.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }

    /** 关掉输入框（已关时不再关），每次显示后只通知一次 onDismiss */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
        if (!dismissNotified) {
            dismissNotified = true;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
