package com.zaltatro.android.app.msgchat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltatro.android.app.msgchat.bean.ChatToolItem;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.kuqun.kuqunchat.entities.KuqunMsgEntity;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.useraccount.utils.ValueCallback;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.protocol.segue.SegueProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信页底部的输入栏：文字输入框、发送键、"+" 键，以及它下面的面板区（工具项与快捷语面板）。
 * 发送交给 ChatInputBarCallback.sendChatMessage；工具项打开相册、拍照、选歌和分享作品。
 */
public class ChatInputBar extends ChatBaseDelegate {

    /** 工具项：相册、拍照、分享歌曲、分享K歌作品 */
    public static final int TOOL_GALLERY = 1;
    public static final int TOOL_PICTURE = 2;
    public static final int TOOL_SHARE_SONG = 3;
    public static final int TOOL_SHARE_KTV = 6;

    public interface ChatInputBarCallback {
        boolean canSendMessage();

        void sendChatMessage(String message, ArrayList<KuqunMsgEntity> atList);

        void onPlaceholderEvent();

        void onEmojiPanelChanged();

        void onInputStateChanged(boolean isEditFocused);

        void onAudioStateChanged();

        void openGallery();

        void openPictureActivity();

        void openShareSongPage();

        void onShareKtvClick();

        /** 与对方的关系值（发送受限时用） */
        int getSourceIdValue();
    }

    private final LinearLayout inputLayout;
    private final EditText inputEdit;
    private final Button sendButton;
    private final Button toolButton;
    private final FrameLayout panelContainer;
    private final LinearLayout toolLayout;
    private ChatInputBarCallback callback;
    private ValueCallback<SegueProtocol.SegueInfo> segueCallback;
    private long targetUserId;

    public ChatInputBar(DelegateFragment fragment, View root, List<ChatToolItem> toolItems, boolean kuqunMode) {
        super(fragment);
        Context context = root != null ? root.getContext() : fragment.getContext();
        inputLayout = new LinearLayout(context);
        inputLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        toolButton = new Button(context);
        toolButton.setText("+");
        inputEdit = new EditText(context);
        inputEdit.setHint("发消息");
        sendButton = new Button(context);
        sendButton.setText("发送");
        bar.addView(toolButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(inputEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputLayout.addView(bar);

        panelContainer = new FrameLayout(context);
        panelContainer.setVisibility(View.GONE);
        toolLayout = new LinearLayout(context);
        toolLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLayout.addView(toolLayout);
        inputLayout.addView(panelContainer);
        toolLayout.setVisibility(View.GONE);

        List<ChatToolItem> tools = new ArrayList<ChatToolItem>();
        if (!kuqunMode) {
            tools.add(new ChatToolItem(TOOL_GALLERY, "图片", 0));
            tools.add(new ChatToolItem(TOOL_PICTURE, "拍照", 0));
            tools.add(new ChatToolItem(TOOL_SHARE_SONG, "歌曲", 0));
        }
        if (toolItems != null) {
            tools.addAll(toolItems);
        }
        for (final ChatToolItem item : tools) {
            Button button = new Button(context);
            button.setText(item.title);
            if (item.iconRes != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolClick(item.id);
                }
            });
            toolLayout.addView(button);
        }

        toolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = toolLayout.getVisibility() != View.VISIBLE;
                toolLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                panelContainer.setVisibility(show ? View.VISIBLE : View.GONE);
                if (callback != null) {
                    callback.onEmojiPanelChanged();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && callback.canSendMessage()) {
                    callback.sendChatMessage(inputEdit.getText().toString(), null);
                }
            }
        });
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (callback != null) {
                    callback.onInputStateChanged(hasFocus);
                }
            }
        });

        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(inputLayout);
        }
    }

    private void onToolClick(int id) {
        if (callback == null) {
            return;
        }
        hidePanels();
        switch (id) {
            case TOOL_GALLERY:
                callback.openGallery();
                break;
            case TOOL_PICTURE:
                callback.openPictureActivity();
                break;
            case TOOL_SHARE_SONG:
                callback.openShareSongPage();
                break;
            case TOOL_SHARE_KTV:
                callback.onShareKtvClick();
                break;
            default:
                break;
        }
    }

    public void setCallback(ChatInputBarCallback callback) {
        this.callback = callback;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    /** 接唱分享选好一段时的回调 */
    public void setSegueCallback(ValueCallback<SegueProtocol.SegueInfo> segueCallback) {
        this.segueCallback = segueCallback;
    }

    public View getInputLayout() {
        return inputLayout;
    }

    public ViewGroup getPanelContainer() {
        return panelContainer;
    }

    public void clearInput() {
        inputEdit.setText("");
    }

    public void setInputEnabled(boolean enabled) {
        inputEdit.setEnabled(enabled);
        sendButton.setEnabled(enabled);
        toolButton.setEnabled(enabled);
    }

    public void hidePanels() {
        toolLayout.setVisibility(View.GONE);
        panelContainer.setVisibility(View.GONE);
    }

    /** 收起软键盘和面板 */
    public void hideInput() {
        if (inputEdit.getContext() != null) {
            DeviceUtils.hideSoftInput(inputEdit.getContext(), inputEdit);
        }
        hidePanels();
    }

    /** 输入框回到未输入状态：失去焦点、面板收起 */
    public void resetInput() {
        inputEdit.clearFocus();
        hidePanels();
    }

    /** 返回键：面板开着时先收起面板 */
    public boolean handleBack() {
        if (panelContainer.getVisibility() == View.VISIBLE || toolLayout.getVisibility() == View.VISIBLE) {
            hidePanels();
            return true;
        }
        return false;
    }

    public void release() {
        hideInput();
        callback = null;
        segueCallback = null;
    }

    @Override
    public void onResume() {
        hidePanels();
    }

    @Override
    public void onSkinChanged() {
        inputEdit.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
    }
}
