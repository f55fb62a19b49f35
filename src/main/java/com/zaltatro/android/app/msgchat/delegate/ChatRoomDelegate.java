package com.zaltatro.android.app.msgchat.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.msg.ChatRoomMsg;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.msgcenter.entity.KRoomEntity;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

/**
 * 房间消息（msgtype 252）：显示消息的提示语，点一下进这个房间（聊天房或 K 歌房）；
 * 已在消息所说的房间里（roomId 相同）时只提示，不再进房。
 */
public class ChatRoomDelegate extends BaseChatDelegate<ChatMsgEntityForUI> implements View.OnClickListener {

    private final DelegateFragment fragment;
    private final long roomId;

    public ChatRoomDelegate(DelegateFragment fragment, ChatMsgAdapter adapter, long roomId) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
        this.roomId = roomId;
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
        RoomViewHolder holder = (RoomViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new RoomViewHolder(convertView);
            holder.textView.setOnClickListener(this);
            holder.textView.setOnLongClickListener(longClickListener);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, ChatMsgEntityForUI entity, int position) {
        super.bindViewHolder(viewHolder, entity, position);
        RoomViewHolder holder = (RoomViewHolder) viewHolder;
        try {
            adapter.loadAvatar(holder.avatarView, entity);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        ChatRoomMsg roomMsg = new ChatRoomMsg(entity.message);
        KRoomEntity room = roomMsg.getRoom();
        holder.textView.setText(room != null && room.alert != null && room.alert.length() > 0 ? room.alert : roomMsg.getAlert());
        holder.textView.setTag(msgTagKey, entity);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(msgTagKey);
        if (!(tag instanceof ChatMsgEntityForUI)) {
            return;
        }
        KRoomEntity room = new ChatRoomMsg(((ChatMsgEntityForUI) tag).message).getRoom();
        if (room == null || room.room_id <= 0) {
            return;
        }
        if (room.room_id == roomId) {
            ToastUtils.show(context, "你已经在这个房间里了");
            return;
        }
        if (room.isChatRoom == 1) {
            FragmentStartHelper.startChatRoom(fragment.getContext(), room.room_id, "chat");
        } else {
            FragmentStartHelper.startKRoom(fragment.getContext(), room.room_id, "chat");
        }
    }

    private static class RoomViewHolder extends BaseViewHolder {
        TextView textView;

        RoomViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.kg_chat_text);
        }
    }
}
