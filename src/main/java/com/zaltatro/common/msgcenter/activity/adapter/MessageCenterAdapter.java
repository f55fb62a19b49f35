package com.zaltatro.common.msgcenter.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.msgcenter.MsgTagUtils;
import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;

/**
 * 消息中心会话列表：每行一个会话（头像、标题、最后一条消息、时间、未读数）。
 * 行类型决定长按菜单：0 只能删除，1 私信会话可设免打扰，2 已免打扰（status 为 1）的私信会话。
 */
public class MessageCenterAdapter extends ItemListAdapter<MsgCenterEntity> {

    public MessageCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getCount()) {
            return 0;
        }
        MsgCenterEntity entity = getItem(position);
        if (!MsgTagUtils.isDougeMessageCenterMsg(entity.tag)) {
            return 0;
        }
        return entity.status == 1 ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kg_msg_center_item, parent, false);
        }
        MsgCenterEntity entity = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.kg_msg_center_item_icon);
        if (entity.resource != 0) {
            icon.setImageResource(entity.resource);
        } else {
            Glide.with(context).load(entity.url).placeholder(entity.defaultAvatarRes != 0 ? entity.defaultAvatarRes : R.drawable.icon_user_image_default).into(icon);
        }
        ((TextView) convertView.findViewById(R.id.kg_msg_center_item_title)).setText(entity.title);
        ((TextView) convertView.findViewById(R.id.kg_msg_center_item_msg)).setText(entity.firstMsg);
        ((TextView) convertView.findViewById(R.id.kg_msg_center_item_time))
                .setText(entity.time > 0 ? TimeFormatUtil.formatShortTime(entity.time * 1000L) : "");
        TextView count = (TextView) convertView.findViewById(R.id.kg_msg_center_item_count);
        // 免打扰的会话不显示未读数（条数已写进消息文字）
        if (entity.count > 0 && entity.status != 1) {
            count.setVisibility(View.VISIBLE);
            count.setText(entity.count > 99 ? "99+" : String.valueOf(entity.count));
        } else {
            count.setVisibility(View.GONE);
        }
        return convertView;
    }
}
