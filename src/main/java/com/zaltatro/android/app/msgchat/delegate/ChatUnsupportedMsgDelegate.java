/*
 * Shows a chat bubble whose text is a fixed string resource instead of the message content. It
 * reuses the plain text item layout. The string differs for received messages and for the rest,
 * and the entity is tagged on the text view so the shared long-click listener can find it.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;

public class ChatUnsupportedMsgDelegate extends BaseChatDelegate<ChatMsgEntityForUI> {

    public ChatUnsupportedMsgDelegate(Context context, ChatMsgAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI entity) {
        // The same text item layout as plain text messages is inflated into the bubble container,
        // so kg_chat_text exists for the holder to find.
        View view = createBaseView(inflater, (MsgEntityBaseForUI) entity);
        ViewGroup containerView = (ViewGroup) view.findViewById(R.id.kg_chat_content_container);
        inflater.inflate(R.layout.kg_chat_msg_text_item, containerView);

        return view;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        UnsupportedViewHolder holder = (UnsupportedViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new UnsupportedViewHolder(convertView);

            // Only the shared long-click listener is attached, once per new holder; this row has
            // no click handling.
            holder.textView.setOnLongClickListener(longClickListener);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, ChatMsgEntityForUI entity, int position) {
        super.bindViewHolder(viewHolder,entity,position);

        UnsupportedViewHolder holder = (UnsupportedViewHolder) viewHolder;
        // 处理头像
        try {
            // 设置用户头像
            adapter.loadAvatar(holder.avatarView,
                    entity);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        holder.textView.setTag(msgTagKey,entity);
        // Received entities get kg_chat_message_unsupport_type; everything else, including a null
        // entity, gets the _right string.
        if (entity != null && entity.isReceived()) {
            holder.textView.setText(R.string.kg_chat_message_unsupport_type);
        } else {
            holder.textView.setText(R.string.kg_chat_message_unsupport_type_right);
        }
    }

    /**
     * Holds only the text view; the avatar and other shared views come from BaseViewHolder.
     */
    private static class UnsupportedViewHolder extends BaseViewHolder {
        TextView textView;

        public UnsupportedViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.kg_chat_text);
        }
    }
}
