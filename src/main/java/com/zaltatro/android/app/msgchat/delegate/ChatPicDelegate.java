package com.zaltatro.android.app.msgchat.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.msg.ImageMsg;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.utils.FileUtils;

/**
 * 图片消息（msgtype 202）：本机还有这张图时显示本机文件，否则显示它的缩略图地址。
 */
public class ChatPicDelegate extends BaseChatDelegate<ChatMsgEntityForUI> {

    private final DelegateFragment fragment;

    public ChatPicDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI entity) {
        View view = createBaseView(inflater, entity);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.kg_chat_content_container);
        inflater.inflate(R.layout.kg_chat_msg_pic_item, container);
        return view;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        PicViewHolder holder = (PicViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new PicViewHolder(convertView);
            holder.imageView.setOnLongClickListener(longClickListener);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, ChatMsgEntityForUI entity, int position) {
        super.bindViewHolder(viewHolder, entity, position);
        PicViewHolder holder = (PicViewHolder) viewHolder;
        try {
            adapter.loadAvatar(holder.avatarView, entity);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        ImageMsg imageMsg = new ImageMsg(entity.message);
        String local = imageMsg.getLocalPath();
        Object source = FileUtils.isFileExist(local) ? local : imageMsg.getThumbUrl();
        if (source == null || (source instanceof String && TextUtils.isEmpty((String) source))) {
            holder.imageView.setImageResource(R.drawable.singer_icon_default);
        } else {
            Glide.with(fragment).load((String) source).placeholder(R.drawable.singer_icon_default).into(holder.imageView);
        }
        holder.imageView.setTag(msgTagKey, entity);
    }

    private static class PicViewHolder extends BaseViewHolder {
        ImageView imageView;

        PicViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.kg_chat_pic_image);
        }
    }
}
