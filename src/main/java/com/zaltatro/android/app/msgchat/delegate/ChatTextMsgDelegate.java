/*
 * Renders a plain text chat message. bindViewHolder decodes the message into a SubTypeMsg and
 * shows its alert text as a spannable. For a message this user sent with subtype 1, it also shows
 * a settings strip whose click opens the privacy settings activity. It looks up a title decoration
 * for the sender in the adapter's factory map and, when that decoration has an image url, loads it
 * as a nine-patch onto the content container. The steps that depend on the adapter run only when
 * the adapter is a ChatMsgAdapter2.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter2;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.msg.SubTypeMsg;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.setting.activity.KtvPrivacySettingActivity;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.msgcenter.helper.MessageTextHelper;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.helper.NinePatchLoader;
import com.zaltatro.ktv.android.decoration.Decoration;
import com.zaltatro.ktv.android.decoration.DecorationGroup;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Map;

public class ChatTextMsgDelegate extends BaseChatDelegate<ChatMsgEntityForUI> implements View.OnClickListener {

    public ChatTextMsgDelegate(Context context, ChatMsgAdapter adapter) {
        super(context, adapter);
    }


    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI message) {
        View view = createBaseView(inflater, (MsgEntityBaseForUI) message);
        ViewGroup containerView = (ViewGroup) view.findViewById(R.id.kg_chat_content_container);
        inflater.inflate(R.layout.kg_chat_msg_text_item, containerView);

        return view;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        TextViewHolder holder = (TextViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new TextViewHolder(convertView);

            // Only long clicks are wired here; the settings strip gets its click listener during
            // binding, when it is shown.
            holder.textView.setOnLongClickListener(longClickListener);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, ChatMsgEntityForUI message, int position) {
        super.bindViewHolder(viewHolder, message, position);

        final SubTypeMsg subTypeMsg = new SubTypeMsg(message.message);


        final TextViewHolder itemViewHolder = (TextViewHolder) viewHolder;
        // 处理头像
        try {
            // 设置用户头像
            adapter.loadAvatar(itemViewHolder.avatarView,
                    message);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
        }
        // The strip is hidden first on every bind because holders are reused. It is then shown
        // only for sent messages of subtype 1, and only if the layout contains it.
        if (itemViewHolder.settingBottomView != null) {
            itemViewHolder.settingBottomView.setVisibility(View.GONE);
        }

        if (!message.isReceived()) {
            if (subTypeMsg.subType == 1 && itemViewHolder.settingBottomView != null) {
                itemViewHolder.settingBottomView.setVisibility(View.VISIBLE);
                itemViewHolder.settingBottomView.setOnClickListener(this);
            }
        }

        // The text of a text message is the envelope's alert (getContent is the whole json).
        SpannableString spannable = MessageTextHelper.parseToSpannable(context, itemViewHolder.textView, subTypeMsg.getAlert());
        // If setting the styled text throws, the plain string is set instead, so the row still
        // shows the message.
        try {
            itemViewHolder.textView.setText(spannable);
        } catch (Exception e) {
            LogUtils.error(e);
            itemViewHolder.textView.setText(spannable.toString());
        }

        itemViewHolder.textView.setTag(msgTagKey, message);

        // 加载标签
        String alias = getUserAlias(message);
        // The nine-patch is loaded only when the sender's decoration gives a non-empty url.
        if (!TextUtils.isEmpty(alias)) {
            showUserAlias(itemViewHolder.contentContainer, alias, 0);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    public void handleClick(View v) {
        // Only the settings strip is handled; any other view passed here does nothing. The event
        // is logged before the activity starts, with the ENTER_TYPE extra set to "msg".
        if (v.getId() == R.id.kg_chat_msg_item_setting_bottom) {
            if (context == null) {
                return;
            }
            UmsAgent.onEvent(context, "ktv_message_privatechat_close_automaticmessage");
            Intent intent = new Intent(context, KtvPrivacySettingActivity.class);
            intent.putExtra("ENTER_TYPE", "msg");
            context.startActivity(intent);
        }
    }

    // 获取对应的称号url
    private String getUserAlias(ChatMsgEntityForUI entity) {
        // The adapter's view factories map user ids to DecorationGroup, and the best decoration of
        // type 2 supplies the url. A null at any step (another adapter type, no map, no group, no
        // decoration) makes the result null.
        String url = null;
        if (this.adapter instanceof ChatMsgAdapter2) {
            Map factoryMap = ((ChatMsgAdapter2) adapter).getViewFactories();
            if (factoryMap != null) {
                DecorationGroup group = (DecorationGroup) factoryMap.get(entity.getUserId());
                if (group != null) {
                    Decoration decoration = group.getBestByType(2);
                    if (decoration != null) {
                        url = decoration.getImageUrl();
                    }
                }
            }
        }

        return url;
    }

    // 加载用户标签
    private void showUserAlias(View contentContainer, String url, int styleId) {
        // Loading goes through the adapter's helper; nothing happens for other adapter types or
        // when the helper is absent.
        if (adapter instanceof ChatMsgAdapter2) {
            NinePatchLoader ninePatchLoader = ((ChatMsgAdapter2) adapter).getCleanupHelper();
            if (ninePatchLoader != null) {
                ninePatchLoader.loadNinePatch(contentContainer, url, styleId);
            }
        }
    }

    /**
     * The setting views may be missing from the layout, so every use checks them for null; the go
     * label gets the gradient skin color when it is present.
     */
    private static class TextViewHolder extends BaseViewHolder {

        TextView textView;
        View contentContainer;
        View settingBottomView;
        SkinTextWithDrawable settingGoView;

        public TextViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.kg_chat_text);
            contentContainer = view.findViewById(R.id.kg_chat_content_container);
            settingBottomView = view.findViewById(R.id.kg_chat_msg_item_setting_bottom);
            settingGoView = (SkinTextWithDrawable) view.findViewById(R.id.kg_chat_msg_item_setting_go);
            if (settingGoView != null) {
                settingGoView.setSkinColorType(SkinColorType.GRADIENT_COLOR);
            }
        }
    }

}
