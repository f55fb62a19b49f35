package com.zaltatro.android.app.msgchat.sharesong;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选一首歌分享到私信：列出手机里的歌曲（媒体库），点一首即发给 SongShareHelper 记下的对方
 * （ShareSongEvent），然后关闭本页。
 */
public class SelectShareSongMainFragment extends DelegateFragment {

    private final List<KGSong> songs = new ArrayList<KGSong>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("手机里没有歌曲");
        listView.setEmptyView(empty);
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        root.addView(listView);
        root.addView(empty);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) ((ViewGroup) view).getChildAt(0);
        loadSongs();
        List<String> names = new ArrayList<String>();
        for (KGSong song : songs) {
            names.add(song.getDisplayName());
        }
        listView.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                EventBus.getDefault().post(new ShareSongEvent(SongShareHelper.getInstance().getTargetUserId(), songs.get(position)));
                finish();
            }
        });
    }

    private void loadSongs() {
        songs.clear();
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION},
                    MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE);
            while (cursor != null && cursor.moveToNext()) {
                KGSong song = new KGSong("chat_share");
                song.setSongName(cursor.getString(0));
                song.setSingerName(cursor.getString(1));
                song.setDisplayName(cursor.getString(1) + " - " + cursor.getString(0));
                song.setDuration(cursor.getLong(2));
                songs.add(song);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
