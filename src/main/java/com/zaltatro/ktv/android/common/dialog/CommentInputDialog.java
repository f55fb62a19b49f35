package com.zaltatro.ktv.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
    }

    public CommentInputDialog(Activity activity, CommentInputListener listener, boolean dimBackground,
                              boolean fullscreen, boolean allowEmoji) {
        this(activity, listener, dimBackground ? R.style.Ktv_Dialog : R.style.Ktv_DialogNoDim, fullscreen, allowEmoji);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_comment_input_dialog);
        titleView = (TextView) findViewById(R.id.ktv_comment_input_title);
        editText = (EditText) findViewById(R.id.ktv_comment_input_edit);
        sendButton = (Button) findViewById(R.id.ktv_comment_input_send);
        applyPending();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSend(v, editText.getText().toString());
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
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

    // 建好视图前设的值，在 onCreate 里补上
    private String title;
    private int maxLength;
    private CharSequence inputText;
    private boolean sendEnabled = true;
    private int inputMode;

    private void applyPending() {
        setTitleText(title);
        setMaxLength(maxLength);
        if (inputText != null) {
            setInputText(inputText);
        }
        setSendEnabled(sendEnabled);
    }

    public void setSendListener(FastEmotionListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    /** 最多可输入的字数，0 及以下不限 */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (editText != null) {
            editText.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        }
    }

    public void setInputText(CharSequence text) {
        this.inputText = text;
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
        }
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
