/*
 * Renders a system tip row with an optional time stamp, such as the notice that two users are now
 * friends. Unlike the bubble delegates, it inflates its own layout with no avatar. Its text comes
 * from the message JSON only when source is 8 and alert is non-empty; otherwise a fixed greeting
 * is shown.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;

import org.json.JSONObject;

public class ChatTipMsgDelegate extends BaseChatDelegate<ChatMsgEntityForUI> {

    public ChatTipMsgDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter, null);
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI entity) {

        // A null entity yields no view; otherwise the tip layout is inflated without a parent.
        if (entity != null) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.kg_kuqun_chat_tip_layout, null);
            return viewGroup;
        }
        return null;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        TipViewHolder holder = (TipViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new TipViewHolder(convertView);
            convertView.setTag(holder);
        }

        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, ChatMsgEntityForUI entity, int position) {
        super.bindViewHolder(viewHolder, entity, position);

        // The null check comes after the superclass bind, so a null entity leaves the holder's
        // views as they were.
        if (entity == null)
            return;

        TipViewHolder holder = (TipViewHolder) viewHolder;
        // 显示时间
        if (entity.isShowTime()) {
            holder.timeView.setText(TimeFormatUtil.formatSmartTime(entity.addtime,true,true));
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        try {
            // JSON that cannot be parsed is ignored and falls through to the default text, as does
            // any other source or an empty alert; for example {"source":8,"alert":""} shows the
            // default.
            JSONObject obj = new JSONObject(entity.message);
            String alertTxt = obj.optString("alert");
            int src = obj.optInt("source");
            // 只有 source 为 8 且有提示文本时才使用消息自带的文本
            if (src == 8 && !TextUtils.isEmpty(alertTxt)) {
                holder.contentView.setText(alertTxt);
                return;
            }
        } catch (Exception e) {
        }
        holder.contentView.setText("我们已经是好友啦，快来打个招呼吧！");

    }


    private class TipViewHolder extends BaseViewHolder {

        public TextView timeView;
        TextView contentView;

        public TipViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.kg_chat_time);
            contentView = (TextView) view.findViewById(R.id.textviewContent);
        }
    }
}
