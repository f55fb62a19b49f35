/*
 * Renders a chat message that shares a song and lets the user play it from the chat. createView
 * puts the song item layout inside the common chat bubble. createViewHolder builds a
 * SongViewHolder once per recycled view and attaches its listeners. bindViewHolder decodes a
 * KGSong from the message text, fills in the names, share text and cover, and sets the play icon
 * from the playback service state. Clicks go through onClick into handleClick, which reads back
 * the song and message that binding stored as view tags, so a row must be bound before its clicks
 * can act.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter2;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.msg.SongMsgEncoder;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.widget.AsyncImageLoader;
import com.zaltatro.ktv.android.common.span.CenterImageSpan;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.helper.song.SongNameUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

public class ChatSongMsgDelegate
        extends BaseChatDelegate<ChatMsgEntityForUI>
        implements View.OnClickListener {

    /**
     * Host fragment used for network checks, toasts, the page key and opening the player page; the
     * base class only receives its context.
     */
    private DelegateFragment fragment;

    public ChatSongMsgDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI message) {
        // The superclass builds the shared chat frame; the song layout is inflated into its
        // content container so avatar and bubble handling stay common to all delegates.
        View view = createBaseView(inflater, message);
        ViewGroup containerView = (ViewGroup) view
                .findViewById(R.id.kg_chat_content_container);
        inflater.inflate(R.layout.kg_chat_msg_song_item, containerView);

        return view;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        // A converted view already carries its holder in its tag, so listeners are attached only
        // when a fresh holder is created, not on every bind.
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
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder,
                               final ChatMsgEntityForUI message, final int position) {
        super.bindViewHolder(viewHolder, message, position);

        // The song is decoded again from the raw message on each bind; only the view tags set
        // below keep it between bind and click.
        final KGSong song = new SongMsgEncoder(message.message).getSong();
        final SongViewHolder itemViewHolder = (SongViewHolder) viewHolder;

        // 处理头像
        try {
            // 设置用户头像
            adapter.loadAvatar(itemViewHolder.avatarView,
                    message);
        } catch (OutOfMemoryError e1) {
            // Only OutOfMemoryError is caught, so a failed avatar decode does not stop the rest of
            // the row from binding.
            e1.printStackTrace();
        }

        // The share text and its divider line are shown or hidden together; a null or empty share
        // text hides both, so a reused row does not keep an earlier message's text.
        if (!TextUtils.isEmpty(song.getShareText())) {
            itemViewHolder.shareContentView.setText(song.getShareText());
            itemViewHolder.shareContentView.setVisibility(View.VISIBLE);
            itemViewHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.shareContentView.setVisibility(View.GONE);
            itemViewHolder.lineView.setVisibility(View.GONE);
        }
        // loadSongImage may return a bitmap at once, and otherwise the callback sets it later; the
        // else branch clears the image so a reused row does not show the previous song's cover
        // while loading.
        Bitmap imgBitMap = ((ChatMsgAdapter2) adapter).getContentHelper().loadSongImage(song.getHashValue(), song.getDisplayName(), new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap bitmap, String url) {

                if (LogUtils.isDebug) {
                    LogUtils.debug("chatdev", "ChatSongMsgDelegate get avatar url:"
                            + url);
                }
                itemViewHolder.songImageView.setImageBitmap(bitmap);
            }
        });
        if (imgBitMap != null) {
            itemViewHolder.songImageView.setImageBitmap(imgBitMap);
        } else {
            itemViewHolder.songImageView.setImageDrawable(null);
        }

        // 播放按钮状态
        final boolean isCurrentSongPlaying = PlaybackServiceUtil
                .comparePlaySongAndInputSong(song)
                && PlaybackServiceUtil.isPlaying();
        // The pause icon appears only when this message's song is the one loaded in the player and
        // the player is playing; a matching song that is paused, or any other song, shows the play
        // icon.
        if (isCurrentSongPlaying) {
            itemViewHolder.playButton
                    .setImageResource(R.drawable.coolgroup_pause);
        } else {
            itemViewHolder.playButton
                    .setImageResource(R.drawable.coolgroup_play);
        }
        // The song and the message are stored on the play button under separate tag keys so
        // handleClick can recover them without adapter positions; the content view only gets the
        // message.
        itemViewHolder.playButton.setOnClickListener(this);
        itemViewHolder.playButton.setTag(R.id.kg_chat_share_song_tag_id, song);
        itemViewHolder.playButton.setTag(msgTagKey, message);
        itemViewHolder.contentView.setTag(msgTagKey, message);

        // Index 0 holds the singer and index 1 the title; the title is the text shown after the
        // share icon.
        String[] songNames = getSongNames(song);
        showShareIcon(itemViewHolder.songNameView, songNames[1]);

        itemViewHolder.singerNameView.setText(songNames[0]);
    }

    @Override
    public void onClick(View v) {
        // Click tracking is wrapped so that any Throwable from the collector cannot stop the click
        // from being handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        this.handleClick(v);
    }

    public void handleClick(View v) {
        View clickView = null;
        // For any view other than the song layout, the play button is looked up inside v;
        // findViewById also matches the view itself, so a click on the play button resolves to the
        // button.
        if (v.getId() != R.id.kg_chat_song_msg_layout) {
            clickView = v.findViewById(R.id.kg_chat_btn_play);
        } else {
            clickView = v;
        }
        // Nothing happens when v is not the song layout and holds no play button.
        if (clickView == null)
            return;
        final KGSong song = (KGSong) clickView
                .getTag(R.id.kg_chat_share_song_tag_id);
        // The play button either toggles the loaded song or starts this one; any other click
        // starts the song only if needed and then opens the player page.
        if (v.getId() == R.id.kg_chat_btn_play) {
            ImageButton playBtn = (ImageButton) v;
            // In this branch v is the button itself, so the message comes from its own tag, and
            // the click is reported only when that tag is present.
            final MsgEntityBaseForUI msgEntity = (MsgEntityBaseForUI) playBtn.getTag(msgTagKey);
            if(msgEntity != null) {

                StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.CHAT_SONG_MSG_CLICK).
                        setSvar1(""+msgEntity.msgtype).
                        setSvar2(""+msgEntity.msgid));
            }
            // When this song is already loaded, the click only switches between pause and play
            // through the service, and no network or online check is made.
            if (PlaybackServiceUtil.comparePlaySongAndInputSong(song)) {
                if (PlaybackServiceUtil.isPlaying()) { // 正在播放
                    updatePlayButton(playBtn, true);
                    PlaybackServiceUtil.pause(7);
                } else { // 暂停
                    updatePlayButton(playBtn, false);
                    PlaybackServiceUtil.play();
                }
            } else {
                // Starting a different song needs both a connected network and online mode; each
                // failed check shows its own notice and returns before playback is touched.
                if(!NetworkUtils.isNetworkAvailable(fragment.getContext())) {
                    fragment.showToast(R.string.no_network);
                    return;
                }
                if (UserEnvironment.isOnlineMode() == false) {
                    DeviceUtils.showOfflineModeDialog(fragment.getContext());
                    return;
                }
                playSong(song);
            }
        } else {
            if(!NetworkUtils.isNetworkAvailable(fragment.getContext())) {
                fragment.showToast(R.string.no_network);
                return;
            }
            if (UserEnvironment.isOnlineMode() == false) {
                DeviceUtils.showOfflineModeDialog(fragment.getContext());
                return;
            }
            // The layout click starts the song only when another song is loaded, so the song
            // already in the player is not restarted before the player page opens.
            if (!PlaybackServiceUtil.comparePlaySongAndInputSong(song)) {
                playSong(song);
            }
            MsgEntityBaseForUI msgEntity = (MsgEntityBaseForUI) v.getTag(msgTagKey);
            // Here the report is sent before the player page opens, with the message type and id
            // as strings.
            StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.CHAT_SONG_MSG_CLICK).
                    setSvar1(""+msgEntity.msgtype).
                    setSvar2(""+msgEntity.msgid));
            fragment.showPlayerFragment(true);
        }

        if (LogUtils.isDebug) {
            LogUtils.debug("chatdev",
                    "ChatSongMsgDelegate click songHash=" + song.getHashValue() + "|"
                            + song.getDisplayName());
        }
    }

    /**
     * 更新播放按钮状态
     *
     * @param playBtn    播放按钮
     * @param forPlaying 为 true 时显示暂停图标，否则显示播放图标
     */
    private void updatePlayButton(final ImageButton playBtn, boolean forPlaying) {
        if (forPlaying) {
            playBtn.setImageResource(R.drawable.bg_audio_history_pause);
        } else {
            playBtn.setImageResource(R.drawable.bg_audio_history_play);
        }
    }


    /**
     * The song is given fixed play parameters, a type, a source path and a source type before
     * playback. The shared queue is then cleared and replaced by a one-song array that starts at
     * index 0, so whatever the player queued before is dropped. The initiator ties the play to
     * this fragment's page key with a fixed source id.
     */
    private void playSong(KGSong song) {
        song.setPlayParams(2730);
        song.setSongType(1);
        song.setSourcePath("/消息中心/私聊");
        song.setSourceType(12);
        // 清空当前播放队列
        PlaybackServiceUtil.clearQueue();
        Initiator initiator = Initiator.fromPageKey(this.fragment.getPageKey())
                .setSourceId("86");
        PlaybackServiceUtil.playSongAt(context,
                new KGSong[]{song}, 0, -3,
                initiator, fragment.getContext().getMusicFeesDelegate());
    }

    /**
     * 解析分享歌曲的名字
     *
     * @return [0] 为歌手名，[1] 为歌名
     */
    public static String[] getSongNames(KGSong song) {
        // Fills a two-slot array, singer at 0 and title at 1. It prefers the parts split from the
        // display name and falls back, slot by slot, to the song's singer or track name. A slot
        // stays null when no source has text, and a null song gives two nulls. Example: if the
        // split yields only a non-empty part 0, the singer comes from it and the title comes from
        // getTrackName.
        String[] names = new String[2];
        if (song != null) {
            if (!TextUtils.isEmpty(song.getDisplayName())) {
                String[] infos = SongNameUtil.splitDisplayName(song.getDisplayName());
                if (infos != null && infos.length > 0
                        && !TextUtils.isEmpty(infos[0])) {
                    names[0] = infos[0];
                } else if (!TextUtils.isEmpty(song.getSingerName())) {
                    names[0] = song.getSingerName();
                }

                if (infos != null && infos.length > 1
                        && !TextUtils.isEmpty(infos[1])) {
                    names[1] = infos[1];
                } else if (!TextUtils.isEmpty(song.getTrackName())) {
                    names[1] = song.getTrackName();
                }
            } else {
                if (!TextUtils.isEmpty(song.getSingerName())) {
                    names[0] = song.getSingerName();
                }
                if (!TextUtils.isEmpty(song.getTrackName())) {
                    names[1] = song.getTrackName();
                }
            }

        }
        return names;
    }

    private void showShareIcon(TextView textView, String name) {
        // The first four characters, "icon", are a placeholder that the span over 0..4 replaces
        // with the drawable; the space keeps the icon apart from the name.
        SpannableString spannableString = new SpannableString("icon " + name);
        int startIndex = 0;
        int endIndex = startIndex + 4;
        // The icon is tinted with the skin's headline text color so that it follows the active
        // skin.
        int color = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
        ColorFilter colorFilter = SkinManager2.getInstance().getColorFilter(color);
        Drawable d = context.getResources().getDrawable(R.drawable.share_song_to_kuqun_icon);
        // mutate gives this drawable its own state, so the color filter below does not change
        // other users of the same resource drawable.
        d = d.mutate();
        int iconWidth = d.getMinimumWidth();
        int iconHeight = d.getMinimumHeight();
        // The bounds must be set before the span can draw the drawable; they use its minimum width
        // and height.
        d.setBounds(0, 0, iconWidth, iconHeight);
        d.setColorFilter(colorFilter);
        spannableString.setSpan(new CenterImageSpan(d), startIndex,
                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Caches the song row's subviews, looked up once from the inflated item layout; the avatar and
     * content views come from BaseViewHolder.
     */
    private static class SongViewHolder extends BaseViewHolder {


        ImageButton playButton;
        TextView songNameView;//歌名
        TextView singerNameView;//歌手
        TextView shareContentView;//分享内容
        ImageView songImageView;//专辑图片
        View lineView;//线条

        public SongViewHolder(View view) {
            super(view);

            playButton = (ImageButton) view.findViewById(R.id.kg_chat_btn_play);
            songNameView = (TextView) view.findViewById(R.id.kg_chat_song_name);
            singerNameView = (TextView) view.findViewById(R.id.kg_chat_singer_name);
            shareContentView = (TextView) view.findViewById(R.id.kg_chat_share_content);
            songImageView = (ImageView) view.findViewById(R.id.kg_chat_song_image);
            lineView = view.findViewById(R.id.view_line);
        }

    }

}
