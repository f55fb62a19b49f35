/*
 * Shows a horizontal strip of preset replies when the newest chat message is a received welcome
 * message. The constructor loads a map from welcome text to reply options through
 * ConfigMapProtocol, and checkWelcomeMessage reads the latest message into welcomeText. Both the
 * load callback and checkWelcomeMessage call showQuickReplies, and it shows the strip only once
 * the text, the map entry and the views from initQuickReplyView are all present, so it does not
 * matter which finishes first. Tapping a reply sends it through ChatFragment and hides the strip.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter2;
import com.zaltatro.android.app.msgchat.adapter.QuickResponseAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.msg.SubTypeMsg;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.protocol.ConfigMapProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class WelcomeQuickReply implements QuickResponseAdapter.OnQuickResponseListener {
    private QuickResponseAdapter quickReplyAdapter;
    private HScrollFixRecyclerView quickReplyList;
    private View quickReplyArea;
    /**
     * Keyed by the exact welcome text, so a reply list is found only when the message text matches
     * a key exactly.
     */
    private Map<String, List<String>> welcomeReplies;
    //欢迎官消息文本
    private String welcomeText;
    //聊天页id
    private long chatId = 0L;
    //是否已经回复
    public boolean hasReplied = false;
    /**
     * Both spacing values are pixel sizes computed in initQuickReplyView and read by the item
     * decoration.
     */
    private int itemSpacing;
    private int firstItemLeftMargin;
    private ConfigMapProtocol helloProtocol;
    private WeakReference<ChatMsgAdapter2> messageAdapterRef;
    private WeakReference<AbsBaseFragment> fragmentRef;

    /**
     * With a null fragment every field stays null: no load starts, and getFragment then returns
     * null, so the later calls do nothing.
     */
    public WelcomeQuickReply(AbsBaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragmentRef = new WeakReference<>(fragment);
        helloProtocol = new ConfigMapProtocol(fragment.getContext());
        loadWelcomeReplies();
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setMessageAdapter(ChatMsgAdapter2 adapter) {
        if (messageAdapterRef == null || messageAdapterRef.get() == null) {
            messageAdapterRef = new WeakReference<>(adapter);
        }
    }

    private AbsBaseFragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    private void loadWelcomeReplies() {
        if (helloProtocol == null) {
            return;
        }

        helloProtocol.loadConfigMap(new ConfigMapProtocol.MapCallback() {
            @Override
            public void onSuccess(Map<String, List<String>> result) {
                welcomeReplies = result;
                showQuickReplies();
            }

            @Override
            public void onFailure(int code, String message, ProtocolError error) {

            }
        });
    }

    /**
     * 显示回复快捷按钮
     */
    private void showQuickReplies() {
        // Returns early if the strip is already showing, so a second trigger does not reset its
        // data.
        if (isQuickReplyVisible()) {
            return;
        }
        if (StringUtils.isEmpty(welcomeText)) {
            return;
        }
        if (welcomeReplies == null || !welcomeReplies.containsKey(welcomeText)) {
            return;
        }
        List<String> list = welcomeReplies.get(welcomeText);
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Nothing is shown until initQuickReplyView has created the adapter and the area.
        if (quickReplyAdapter != null && quickReplyArea != null) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev 显示欢迎官消息快速回复");
            }

            if (getFragment() != null && getFragment().getDelegate() != null) {
                // The fragment's delegate is turned off with setEnabled(false) before the strip
                // appears.
                getFragment().getDelegate().setEnabled(getFragment(), false);
            }

            quickReplyAdapter.setData(list);
            quickReplyArea.setVisibility(View.VISIBLE);
        }
    }

    private boolean isQuickReplyVisible() {
        return quickReplyArea != null && quickReplyArea.getVisibility() == View.VISIBLE;
    }

    public void initQuickReplyView(View rootView) {
        if (getFragment() == null || getFragment().getActivity() == null) {
            return;
        }
        itemSpacing = CommonUtils.dpToPx(getFragment().getActivity(), 15.0f);
        firstItemLeftMargin = CommonUtils.dpToPx(getFragment().getActivity(), 16.5f);
        quickReplyArea = ViewUtils.findView(rootView, R.id.ktv_welcome_quick_response_area);
        quickReplyAdapter = new QuickResponseAdapter(getFragment().getActivity());
        quickReplyList = (HScrollFixRecyclerView) ViewUtils.findView(rootView, R.id.ktv_welcome_quick_response_list);
        quickReplyList.setDisallowIntercept(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getFragment().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        quickReplyList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.right = itemSpacing;
                outRect.left = position == 0 ? firstItemLeftMargin : 0;
            }
        });
        quickReplyList.setLayoutManager(layoutManager);
        quickReplyList.setHorizontalFadingEdgeEnabled(true);
        quickReplyList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        quickReplyList.setAdapter(quickReplyAdapter);
        quickReplyAdapter.setListener(this);
    }

    public void checkWelcomeMessage() {
        // Returns early while the strip is visible, which also keeps the receive event below from
        // being tracked again.
        if (isQuickReplyVisible()) {
            return;
        }

        if (messageAdapterRef == null || messageAdapterRef.get() == null) {
            return;
        }
        List<ChatMsgEntityForUI> datas = messageAdapterRef.get().getDatas();
        if (CollectionUtils.isEmpty(datas)) {
            return;
        }

        // Only the last message in the list is checked; an earlier welcome message has no effect.
        ChatMsgEntityForUI latestMessage = datas.get(datas.size() - 1);
        if (latestMessage == null) {
            return;
        }

        // For message types other than 201 the strip is left as it is.
        if (latestMessage.msgtype == 201) {
            if (latestMessage.isReceived()) {
                SubTypeMsg subTypeMsg = new SubTypeMsg(latestMessage.message);
                // Only a received type 201 message with subType 1 counts as a welcome message.
                if (subTypeMsg.subType != 1) {
                    return;
                }

                welcomeText = subTypeMsg.getAlert();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev 欢迎官消息:" + welcomeText);
                }

                showQuickReplies();
                // This event is tracked even when showQuickReplies shows nothing, for example
                // before the map has loaded.
                UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_message_new_hello_msg_receive", "" + chatId);
            } else {
                // When the newest type 201 message was sent by this user, the strip is hidden.
                if (quickReplyArea != null) {
                    quickReplyArea.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResponse(String text) {
        if (StringUtils.isEmpty(text)) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev 发送的聊天信息过空");
            }
            return;
        }
        // hasReplied makes the reply event fire at most once per instance.
        if (!hasReplied) {
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_message_new_reply_hello_msg", "" + chatId);
            hasReplied = true;
        }

        // When the fragment is not a ChatFragment, nothing is sent and the strip stays visible.
        if (getFragment() instanceof ChatFragment) {
            ((ChatFragment) getFragment()).sendTextMessage(text);
            if (quickReplyArea != null) {
                quickReplyArea.setVisibility(View.GONE);
            }
        }
    }

    public void detachAdapter() {
        // Once the listener is cleared, taps on the strip no longer reach onResponse.
        if (quickReplyAdapter != null) {
            quickReplyAdapter.setListener(null);
        }
    }

    public String getWelcomeText() {
        return welcomeText;
    }
}
