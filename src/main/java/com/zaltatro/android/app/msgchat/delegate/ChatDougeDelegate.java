package com.zaltatro.android.app.msgchat.delegate;

import android.view.View;

import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.msgcenter.helper.ConfigIdParser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

/**
 * 斗歌消息（msgtype 280）：按文字消息显示提示语；消息带着对战 id（invitePkId）时，点一下进这场斗歌。
 */
public class ChatDougeDelegate extends ChatTextMsgDelegate {

    private final DelegateFragment fragment;

    public ChatDougeDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        BaseMsgDelegate.MsgViewHolder holder = super.createViewHolder(convertView);
        View content = ((BaseViewHolder) holder).contentView;
        if (content != null) {
            content.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, ChatMsgEntityForUI message, int position) {
        super.bindViewHolder(viewHolder, message, position);
        View content = ((BaseViewHolder) viewHolder).contentView;
        if (content != null) {
            content.setTag(msgTagKey, message);
        }
    }

    @Override
    public void handleClick(View v) {
        Object tag = v.getTag(msgTagKey);
        if (v == null || !(tag instanceof ChatMsgEntityForUI)) {
            super.handleClick(v);
            return;
        }
        ChatMsgEntityForUI message = (ChatMsgEntityForUI) tag;
        long pkId = ConfigIdParser.parseId(message.message);
        if (pkId > 0) {
            FragmentStartHelper.inviteKingPk(fragment.getContext(), pkId, message.uid, 2);
        }
    }
}
