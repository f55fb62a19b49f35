package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地录音列表：每行是歌名（录音记下的歌名，没有时本机歌曲表里的，否则录音文件名）和上传状态（未上传、上传中 N%、已上传、
 * 上传失败），“重唱”和“上传/分享”按钮交给 ActionListener。上传进度按录音文件路径记在这里，列表换数据时清掉。
 */
public class LocalSongAdapter extends BaseListAdapter2<LocalSongInfo> {

    public interface ActionListener {
        void upload(LocalSongInfo song);

        void shareSong(LocalSongInfo song);

        void openRecordEdit(LocalSongInfo song);

        void deleteSong(LocalSongInfo song);
    }

    private final ListView listView;
    private final AbsFrameworkFragment fragment;
    private final Handler handler;
    private ActionListener actionListener;
    private final Map<String, Integer> progressByPath = new HashMap<>();
    private final Map<String, Long> uploadedByPath = new HashMap<>();
    private final Set<String> failedPaths = new HashSet<>();

    public LocalSongAdapter(Context context, ListView listView, AbsFrameworkFragment fragment, Handler handler) {
        super(context);
        this.listView = listView;
        this.fragment = fragment;
        this.handler = handler;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setData(List<LocalSongInfo> songs) {
        setList(songs);
    }

    /** 换数据前：清掉各行的上传进度和结果 */
    public void reset() {
        progressByPath.clear();
        uploadedByPath.clear();
        failedPaths.clear();
    }

    /** 录音表变了：上传中的行以表里的作品 id 为准，已有作品的不再算上传中或失败 */
    public void refreshUploadState() {
        for (LocalSongInfo song : getItems()) {
            if (song != null && song.getOpusId() > 0) {
                progressByPath.remove(song.getRecordPath());
                failedPaths.remove(song.getRecordPath());
            }
        }
    }

    public void updateProgress(String path, int progress) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        failedPaths.remove(path);
        progressByPath.put(path, progress);
        postRefresh();
    }

    public void onUploadSuccess(String path, String fileHash, String songHash, long opusId) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        progressByPath.remove(path);
        failedPaths.remove(path);
        uploadedByPath.put(path, opusId);
        postRefresh();
    }

    public void markUploadFailed(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        progressByPath.remove(path);
        failedPaths.add(path);
        postRefresh();
    }

    /** 页面销毁：不再刷新 */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        reset();
    }

    private void postRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAlive()) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    private boolean isUploaded(LocalSongInfo song) {
        return song.getOpusId() > 0 || uploadedByPath.containsKey(song.getRecordPath());
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_local_song_name, R.id.ktv_local_song_state, R.id.ktv_local_song_resing,
                R.id.ktv_local_song_action};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_local_song_item, listView, false);
    }

    /** 录音的歌名：录音记下的歌名，没有时本机歌曲表里的，否则录音文件名 */
    public static String nameOf(LocalSongInfo song) {
        SongInfo info = song.getSongId() > 0 ? LocalDbHelper.getSongById(song.getSongId()) : null;
        return !TextUtils.isEmpty(song.getSongName()) ? song.getSongName()
                : info != null && !TextUtils.isEmpty(info.getSongName()) ? info.getSongName()
                : new File(TextUtils.isEmpty(song.getRecordPath()) ? "" : song.getRecordPath()).getName();
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        final LocalSongInfo song = getItemT(position);
        if (song == null) {
            return;
        }
        ((TextView) holder.getView(R.id.ktv_local_song_name)).setText(nameOf(song));
        final boolean uploaded = isUploaded(song);
        Integer progress = progressByPath.get(song.getRecordPath());
        String state = uploaded ? "已上传" : progress != null ? "上传中 " + progress + "%"
                : failedPaths.contains(song.getRecordPath()) ? "上传失败" : "未上传";
        ((TextView) holder.getView(R.id.ktv_local_song_state)).setText(state);
        Button action = (Button) holder.getView(R.id.ktv_local_song_action);
        action.setText(uploaded ? "分享" : "上传");
        action.setEnabled(progress == null || uploaded);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) {
                    return;
                }
                if (uploaded) {
                    actionListener.shareSong(song);
                } else {
                    actionListener.upload(song);
                }
            }
        });
        holder.getView(R.id.ktv_local_song_resing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.openRecordEdit(song);
                }
            }
        });
    }
}
