package com.zaltatro.android.chatui.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.delegate.ChatMsgHelper;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.msgcenter.commonui.holder.MsgViewHolder;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;

/**
 * 私信界面里一种消息的显示：持有列表的 adapter 和条目点击回调（ChatMsgHelper）。
 */
public abstract class BaseChatDelegate<T extends MsgEntityBaseForUI> extends BaseMsgDelegate<T> implements MsgViewHolder {

    protected final Context context;
    protected final ChatMsgAdapter adapter;
    protected ChatMsgHelper msgHelper;
    /** 内容 view 上放这条消息的 tag 的 key，长按时由它取回消息 */
    protected final int msgTagKey = R.id.kg_chat_msg_tag_key;

    /**
     * 长按内容弹出操作框（复制），锚在这一行的内容区上
     */
    protected final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object tag = v.getTag(msgTagKey);
            if (!(tag instanceof MsgEntityBaseForUI)) {
                return false;
            }
            View row = v;
            while (row.findViewById(R.id.kg_chat_msg_item_title) == null && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            return adapter.showPopup(row, (MsgEntityBaseForUI) tag) != null;
        }
    };

    public BaseChatDelegate(Context context, ChatMsgAdapter adapter) {
        this(context, adapter, null);
    }

    public BaseChatDelegate(Context context, ChatMsgAdapter adapter, ChatMsgHelper msgHelper) {
        this.context = context;
        this.adapter = adapter;
        this.msgHelper = msgHelper;
    }

    /**
     * 一行聊天消息的外框：时间、头像和放内容的 kg_chat_content_container；自己发的头像在右
     */
    protected View createBaseView(LayoutInflater inflater, MsgEntityBaseForUI entity) {
        return inflater.inflate(entity != null && entity.isSelf() ? R.layout.kg_chat_msg_base_item_right : R.layout.kg_chat_msg_base_item, null);
    }

    /**
     * 显示或藏起这一行的时间，其余交给基类
     */
    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, T entity, int position) {
        super.bindViewHolder(viewHolder, entity, position);
        if (viewHolder instanceof BaseViewHolder && ((BaseViewHolder) viewHolder).titleView != null) {
            TextView titleView = ((BaseViewHolder) viewHolder).titleView;
            if (entity != null && entity.isShowTime()) {
                titleView.setText(TimeFormatUtil.formatSmartTime(entity.addtime, true, true));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 适配器的一行：没有可复用的视图（或复用的视图是别的显示者做的）时按这条消息建一个，
     * 取出（或建出）它的 holder，再绑上消息。同一显示类型的行可能由不同显示者来做（如按状态分的关系消息）。
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T entity = (T) adapter.getItem(position);
        View view = convertView;
        if (view != null && view.getTag(R.id.kg_chat_row_delegate_key) != getClass()) {
            view = null;
        }
        if (view == null) {
            view = createView(LayoutInflater.from(context), entity);
            if (view != null) {
                view.setTag(R.id.kg_chat_row_delegate_key, getClass());
            }
        }
        BaseMsgDelegate.MsgViewHolder holder = createViewHolder(view);
        bindViewHolder(holder, entity, position);
        return view;
    }

    /**
     * 行的视图出来之前没有要先做的事：一条消息就算接下了
     */
    @Override
    public boolean tryBind(Object entity) {
        return entity instanceof MsgEntityBaseForUI;
    }

    public void setMsgHelper(ChatMsgHelper msgHelper) {
        this.msgHelper = msgHelper;
    }

    public static class BaseViewHolder extends BaseMsgDelegate.MsgViewHolder {

        public TextView titleView;
        public ImageView avatarView;
        /** 放消息内容的区域（气泡） */
        public View contentView;

        public BaseViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.kg_chat_msg_item_title);
            avatarView = (ImageView) view.findViewById(R.id.kg_chat_head_img);
            contentView = view.findViewById(R.id.kg_chat_content_container);
        }
    }
}
