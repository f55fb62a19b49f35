package com.dalvatec.record.music_library;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalvatec.adapter.BaseRecyclerAdapter;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.zaltatro.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The music library's song rows (name, singer, the load-and-play button). With a list type set
 * (the library's hot / used / works tabs) the first row is the tab header, so song i is row i + 1.
 * Keeps the running downloads by song and the preview player, to show them on the rows.
 */
public class MusicLibraryAdapter extends BaseRecyclerAdapter<SongInfoForRecord> {

    private final Map<String, SongDownloadTask> tasks = new HashMap<>();
    private SongPlayer player;
    private int listType;
    private int selectedIndex = -1;

    public MusicLibraryAdapter(List<SongInfoForRecord> songs) {
        super(songs);
    }

    /** The tab shown (its view id); a new tab clears the downloads of the old list. */
    public void setListType(int listType) {
        if (this.listType != 0 && this.listType != listType) {
            for (SongDownloadTask task : tasks.values()) {
                task.clear();
            }
            tasks.clear();
        }
        this.listType = listType;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return listType == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headerCount();
    }

    @Override
    protected int getItemLayoutId(int position) {
        return position < headerCount() ? R.layout.dalvatec_item_music_library_header : R.layout.dalvatec_item_music_library_song;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        if (position < headerCount()) {
            holder.getView(R.id.dalvatec_song_hot).setSelected(listType == R.id.dalvatec_song_hot);
            holder.getView(R.id.dalvatec_song_used).setSelected(listType == R.id.dalvatec_song_used);
            holder.getView(R.id.dalvatec_song_work).setSelected(listType == R.id.dalvatec_song_work);
            return;
        }
        SongInfoForRecord song = getData().get(position - headerCount());
        ((TextView) holder.getView(R.id.dalvatec_song_name)).setText(song.audio_name);
        ((TextView) holder.getView(R.id.dalvatec_song_author)).setText(song.author_name);
        holder.itemView.setSelected(position - headerCount() == selectedIndex);
        SongLoadAndPlayView button = (SongLoadAndPlayView) holder.getView(R.id.dalvatec_song_loading);
        button.setShowLoading(false);
        button.setPlaying(false);
        SongDownloadTask task = getTask(song);
        if (task != null) {
            task.attachHolder(holder);
        }
        if (player != null && getKey(player.getSong()).equals(getKey(song))) {
            player.attachHolder(holder);
        }
    }

    /** A song is known by its audio id, or by its hash where it has none. */
    public String getKey(SongInfoForRecord song) {
        if (song == null) {
            return "";
        }
        return TextUtils.isEmpty(song.audio_id) ? String.valueOf(song.hash_128) : song.audio_id;
    }

    /** The song's download while it runs. */
    public SongDownloadTask getTask(SongInfoForRecord song) {
        SongDownloadTask task = tasks.get(getKey(song));
        if (task != null && task.isFinished()) {
            tasks.remove(getKey(song));
            return null;
        }
        return task;
    }

    public void putTask(SongInfoForRecord song, SongDownloadTask task) {
        tasks.put(getKey(song), task);
    }

    /** Takes every download off the row it showed on (the rows are bound again). */
    public void resetItemStates() {
        for (SongDownloadTask task : tasks.values()) {
            task.detachHolder();
        }
        notifyDataSetChanged();
    }

    public void setPlayer(SongPlayer player) {
        this.player = player;
        notifyDataSetChanged();
    }
}
