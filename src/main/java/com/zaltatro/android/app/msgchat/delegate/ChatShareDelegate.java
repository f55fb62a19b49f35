package com.zaltatro.android.app.msgchat.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.msg.KtvOpusMsg;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.ktv.android.song.entity.KtvOpusEntity;

/**
 * 分享作品的消息（msgtype 253，KtvSongMsgEncoder 发出）：显示作品标题和简介，点一下在网页里打开作品地址。
 */
public class ChatShareDelegate extends BaseChatDelegate<ChatMsgEntityForUI> implements View.OnClickListener {

    private final DelegateFragment fragment;

    public ChatShareDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI entity) {
        View view = createBaseView(inflater, entity);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.kg_chat_content_container);
        inflater.inflate(R.layout.kg_chat_msg_text_item, container);
        return view;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        ShareViewHolder holder = (ShareViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ShareViewHolder(convertView);
            holder.textView.setOnClickListener(this);
            holder.textView.setOnLongClickListener(longClickListener);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, ChatMsgEntityForUI entity, int position) {
        super.bindViewHolder(viewHolder, entity, position);
        ShareViewHolder holder = (ShareViewHolder) viewHolder;
        try {
            adapter.loadAvatar(holder.avatarView, entity);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        KtvOpusMsg msg = new KtvOpusMsg(entity.message);
        KtvOpusEntity opus = msg.getOpus();
        if (opus != null) {
            holder.textView.setText(TextUtils.isEmpty(opus.getContent()) ? opus.getTitle() : opus.getTitle() + "\n" + opus.getContent());
        } else {
            holder.textView.setText(msg.getAlert());
        }
        holder.textView.setTag(msgTagKey, entity);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(msgTagKey);
        if (!(tag instanceof ChatMsgEntityForUI)) {
            return;
        }
        KtvOpusEntity opus = new KtvOpusMsg(((ChatMsgEntityForUI) tag).message).getOpus();
        if (opus == null || TextUtils.isEmpty(opus.getUrl())) {
            return;
        }
        KugouWebUtils.startWebActivity(fragment.getContext(), opus.getTitle(), opus.getUrl());
    }

    private static class ShareViewHolder extends BaseViewHolder {
        TextView textView;

        ShareViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.kg_chat_text);
        }
    }
}
