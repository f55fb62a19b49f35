package com.zaltatro.android.mymusic.playlist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单投稿页的歌单列表：每行一个自建歌单（名字和创建者）；还没有数据时一行"加载中"或"还没有自建歌单"。
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Playlist> data = new ArrayList<Playlist>();
    private boolean empty;
    private boolean loading;
    private int textColor;

    public PlaylistAdapter(DelegateFragment fragment) {
        updateSkin();
    }

    public void setData(List<Playlist> playlists) {
        data = playlists != null ? playlists : new ArrayList<Playlist>();
        loading = false;
        empty = data.isEmpty();
    }

    public List<Playlist> getData() {
        return data;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        if (empty) {
            loading = false;
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** 换肤后行的文字颜色跟着皮肤的主文字色 */
    public void updateSkin() {
        textColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
    }

    private boolean showsState() {
        return data.isEmpty() && (loading || empty);
    }

    @Override
    public int getItemCount() {
        return showsState() ? 1 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setTextColor(textColor);
        if (showsState()) {
            row.setText(loading ? "加载中..." : "还没有自建歌单");
            return;
        }
        Playlist playlist = data.get(position);
        String creator = playlist.getCreatorName();
        row.setText(creator == null || creator.length() == 0 ? playlist.getName() : playlist.getName() + "\n" + creator);
    }
}
