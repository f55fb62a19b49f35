package com.zaltatro.common.msgcenter.commonui.delegate;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 消息列表里一种消息的显示：建出这行的 view，建出它的 holder，再把一条消息绑到 holder 上。
 */
public abstract class BaseMsgDelegate<T> {

    public abstract View createView(LayoutInflater inflater, T entity);

    public abstract MsgViewHolder createViewHolder(View convertView);

    /**
     * 绑定一行；基类只记下这行当前的消息和位置
     */
    public void bindViewHolder(MsgViewHolder viewHolder, T entity, int position) {
        viewHolder.entity = entity;
        viewHolder.position = position;
    }

    public static class MsgViewHolder {
        public final View itemView;
        public Object entity;
        public int position;

        public MsgViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
