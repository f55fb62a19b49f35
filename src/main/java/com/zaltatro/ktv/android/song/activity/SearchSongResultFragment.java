package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.invitesong.entity.InviteSongInfo;
import com.zaltatro.ktv.android.live.helper.LiveSearchSongDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.AccSearchRequest;
import com.zaltatro.ktv.android.protocol.kugou.entity.AccSearchSongEntity;
import com.zaltatro.ktv.android.song.SearchCallback;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的“伴奏”结果：按关键字搜伴奏（第一页），每行“歌名 - 歌手”，从直播间来时主播歌单里已有的歌标“已添加”；
 * 点一行打开歌曲详情（约唱时带上约唱信息）。presetSearch 只记下关键字，页面建好或被选中时再搜。
 */
public class SearchSongResultFragment extends KtvSwipeBaseFragment implements SearchCallback {

    protected static final int PAGE_SIZE = 30;

    protected final List<Object> rows = new ArrayList<>();
    protected ArrayAdapter<String> adapter;
    protected TextView emptyView;
    protected int comeFrom;
    protected int searchType;
    private LiveSearchSongDelegate liveSearchDelegate;
    private InviteSongInfo inviteSongInfo;
    private String pendingKeyword;
    /** 上次搜的关键字：再翻到这一页时同一关键字不再搜 */
    private String searchedKeyword;
    private boolean parentHidden;

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setLiveSearchDelegate(LiveSearchSongDelegate delegate) {
        this.liveSearchDelegate = delegate;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setInviteSongInfo(InviteSongInfo inviteSongInfo) {
        this.inviteSongInfo = inviteSongInfo;
    }

    /** 搜索页被盖住或暂停：之后到的失败不再提示 */
    public void onParentHide() {
        parentHidden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_search_result_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.ktv_search_result_list);
        emptyView = (TextView) view.findViewById(R.id.ktv_search_result_empty);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position >= 0 && position < rows.size()) {
                    onRowClick(rows.get(position));
                }
            }
        });
        runPendingSearch();
    }

    @Override
    public void startSearch(String query, String detailQuery, int resourceId, int position, int sortMode, boolean forceRefresh) {
        parentHidden = false;
        pendingKeyword = query;
        runPendingSearch();
    }

    @Override
    public void presetSearch(String query, String detailQuery, int resourceId, int position, boolean forceRefresh) {
        if (forceRefresh || !TextUtils.equals(query, searchedKeyword)) {
            pendingKeyword = query;
        }
    }

    /** 翻到这一页时搜 presetSearch 记下的关键字（同 SearchOpusFragment） */
    @Override
    public void reportPageSelected(boolean selected) {
        super.reportPageSelected(selected);
        if (selected) {
            runPendingSearch();
        }
    }

    @Override
    public void onLazyLoad() {
        runPendingSearch();
    }

    private void runPendingSearch() {
        if (pendingKeyword != null && adapter != null) {
            String keyword = searchedKeyword = pendingKeyword;
            pendingKeyword = null;
            search(keyword);
        }
    }

    protected void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        new AccSearchRequest(activity).search(keyword, 1, PAGE_SIZE, 0, new AccSearchRequest.AccSearchCallback() {
            @Override
            public void onSuccess(AccSearchSongEntity entity) {
                if (!isAlive() || !keyword.equals(searchedKeyword)) {
                    return;
                }
                rows.clear();
                adapter.clear();
                addSongRows(entity, PAGE_SIZE);
                showEmptyIfNone("没有找到相关伴奏");
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError error) {
                if (isAlive() && !parentHidden && keyword.equals(searchedKeyword)) {
                    rows.clear();
                    adapter.clear();
                    showEmptyIfNone(TextUtils.isEmpty(errMsg) ? "搜索失败" : errMsg);
                }
            }
        });
    }

    /** 加上最多 max 首伴奏 */
    protected void addSongRows(AccSearchSongEntity entity, int max) {
        if (entity == null || entity.getLists() == null) {
            return;
        }
        int count = 0;
        for (AccSearchSongItem item : entity.getLists()) {
            if (item == null || count++ >= max) {
                continue;
            }
            String text = item.getSongNameWithTag() + " - " + item.getSingerName();
            if (liveSearchDelegate != null && liveSearchDelegate.isAnchorAdeptSong(item.getId())) {
                text += "（已添加）";
            }
            rows.add(item);
            adapter.add(text);
        }
    }

    protected void showEmptyIfNone(String message) {
        emptyView.setText(message);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 点伴奏：打开歌曲详情 */
    protected void onRowClick(Object row) {
        if (row instanceof AccSearchSongItem) {
            Bundle args = new Bundle();
            args.putParcelable("SONG_FLAG", SongInfoConverter.toSong((AccSearchSongItem) row));
            args.putString("portal", "搜索");
            if (inviteSongInfo != null) {
                args.putParcelable("inviteSongInfo", inviteSongInfo);
            }
            FragmentStartHelper.startFragment("SongDetailFragment", args);
        }
    }
}
