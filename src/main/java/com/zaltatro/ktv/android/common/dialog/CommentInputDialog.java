package com.zaltatro.ktv.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.entity.FastEmotionComment;
import com.zaltatro.ktv.avatar.CommentInputListener;

/**
 * 评论输入框：贴在屏幕底部的标题、输入框和发送按钮。点发送把文字交给 CommentInputListener.onSend，
 * 关闭时通知 onDismiss。快捷表情的监听随输入框保存（这里不显示表情面板）。
 */
public class CommentInputDialog extends Dialog {

    /** 选了一个快捷表情 */
    public interface FastEmotionListener {
        void onEmotionSelected(FastEmotionComment fastEmotionComment);
    }

    public EditText editText;
    private TextView titleView;
    private Button sendButton;
    private CommentInputListener listener;
    private FastEmotionListener sendListener;
    private final boolean fullscreen;
    private final boolean allowEmoji;

    public CommentInputDialog(Activity activity, CommentInputListener listener, int themeResId,
                              boolean fullscreen, boolean allowEmoji) {
        super(activity, themeResId);
        this.listener = listener;
        this.fullscreen = fullscreen;
        this.allowEmoji = allowEmoji;
        // 视图在构造时建好：CommentInputFragment 建好对话框就往 editText 里放草稿、设光标和提示
        setContentView(R.layout.ktv_comment_input_dialog);
        titleView = (TextView) findViewById(R.id.ktv_comment_input_title);
        editText = (EditText) findViewById(R.id.ktv_comment_input_edit);
        sendButton = (Button) findViewById(R.id.ktv_comment_input_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentInputDialog.this.listener != null) {
                    CommentInputDialog.this.listener.onSend(v, editText.getText().toString());
                }
            }
        });
    }

    public CommentInputDialog(Activity activity, CommentInputListener listener, boolean dimBackground,
                              boolean fullscreen, boolean allowEmoji) {
        this(activity, listener, dimBackground ? R.style.Ktv_Dialog : R.style.Ktv_DialogNoDim, fullscreen, allowEmoji);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (fullscreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            window.setSoftInputMode(inputMode > 0 ? inputMode : WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * 关闭（返回键、点外面、代码关闭）时先通知 onDismiss，此时输入框里的文字还在；
     * 关闭的监听留给持有它的 DialogFragment，它靠这个监听知道对话框已关
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    // 在 onCreate 前设的软键盘模式，onCreate 里用它
    private int inputMode;

    public void setSendListener(FastEmotionListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** 最多可输入的字数，0 及以下不限 */
    public void setMaxLength(int maxLength) {
        editText.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }

    public void setInputText(CharSequence text) {
        editText.setText(text);
    }

    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    /** 软键盘模式（WindowManager.LayoutParams.SOFT_INPUT_*） */
    public void setInputMode(int mode) {
        this.inputMode = mode;
        if (getWindow() != null) {
            getWindow().setSoftInputMode(mode);
        }
    }

    /** 不再回调，收起软键盘 */
    public void release() {
        listener = null;
        sendListener = null;
        if (editText != null && getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * 把表情页里的表情接到输入框：点表情页里的一个文字项，把它的文字插到光标处。
     */
    public static void attach(Activity activity, View emoticonPageView, final EditText editText) {
        if (!(emoticonPageView instanceof ViewGroup) || editText == null) {
            return;
        }
        ViewGroup page = (ViewGroup) emoticonPageView;
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof TextView) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Editable text = editText.getText();
                        int start = Math.max(editText.getSelectionStart(), 0);
                        text.insert(start, ((TextView) v).getText());
                    }
                });
            }
        }
    }
}
