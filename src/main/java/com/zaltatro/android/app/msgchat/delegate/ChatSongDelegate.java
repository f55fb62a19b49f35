package com.zaltatro.android.app.msgchat.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.message.SongMessage;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.widget.KGShadowImageView;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

public class ChatSongDelegate extends BaseChatDelegate<ChatMsgEntityForUI> implements View.OnClickListener {

    private DelegateFragment fragment;

    public ChatSongDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI entity) {
        View convertView = createBaseView(inflater, entity);
        ViewGroup container = (ViewGroup) convertView.findViewById(R.id.kg_chat_content_container);
        inflater.inflate(R.layout.kg_chat_msg_song_item, container);
        return convertView;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        SongViewHolder holder = (SongViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new SongViewHolder(convertView);
            holder.contentView.setOnClickListener(this);
            holder.contentView.setOnLongClickListener(longClickListener);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, ChatMsgEntityForUI entity, int position) {
        super.bindViewHolder(viewHolder, entity, position);
        SongMessage song = new SongMessage(entity.message);
        SongViewHolder holder = (SongViewHolder) viewHolder;
        try { // 加载头像
            adapter.loadAvatar(holder.avatarView, entity);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        holder.songName.setText(song.getSongName());
        holder.singerName.setText(song.getSingerName());
        Glide.with(fragment).load(song.getImageUrl()).placeholder(R.drawable.singer_icon_default).into(holder.songImage);
        holder.playButton.setVisibility(View.GONE);
        holder.rootView.setTag(R.id.kg_chat_song_msg_layout,song);
        holder.rootView.setOnClickListener(this);
    }

    public void onSongClick(View view) {
        Object tag = view.getTag(R.id.kg_chat_song_msg_layout);
        if (tag != null && tag instanceof SongMessage) {
            SongMessage song = (SongMessage) tag;
            // The song is found by its name in the search page (the only song opener by name).
            NavigationUtils.startSearchFragment(this.fragment, song.getSongName());
            StatisticsReporter.report(EasyTraceCodes.CHAT_SONG_CLICK);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 忽略采集异常
        }
        onSongClick(v);
    }


    private static class SongViewHolder extends BaseChatDelegate.BaseViewHolder {
        View rootView;
        ImageButton playButton;
        TextView songName;
        TextView singerName;
        TextView shareContent;
        KGShadowImageView songImage;
        View lineView;
        public SongViewHolder(View convertView) {
            super(convertView);
            this.rootView = convertView;
            this.playButton = (ImageButton) convertView.findViewById(R.id.kg_chat_btn_play);
            this.songName = (TextView) convertView.findViewById(R.id.kg_chat_song_name);
            this.singerName = (TextView) convertView.findViewById(R.id.kg_chat_singer_name);
            this.shareContent = (TextView) convertView.findViewById(R.id.kg_chat_share_content);
            this.songImage = (KGShadowImageView) convertView.findViewById(R.id.kg_chat_song_image);
            this.lineView = convertView.findViewById(R.id.view_line);

            songImage.setShadowColor(0);

        }
    }
}
