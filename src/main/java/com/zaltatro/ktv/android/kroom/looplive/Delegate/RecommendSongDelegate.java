/*
 * Shows a list of hot songs under a fixed no-result message, for when a song search finds nothing.
 * The constructor builds the list, its header and the adapter once. Every call to show() fetches a
 * fresh page of hot songs and scrolls to the top, while hide() only hides the list and keeps its
 * data. Each fetched entry is copied into the same item type the search adapter uses, so callers
 * can pass download refreshes, sort type and action listeners to it as they do for search results.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.dto.sing.song.songs.HundredSongPage;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.looplive.adapter.SearchSongAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.HotSongRequest;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌界面搜索无结果时的推荐歌曲列表管理
 */
public class RecommendSongDelegate extends KtvBaseDelegate {

    private KtvBaseFragment fragment;
    private Activity        activity;
    private SearchSongAdapter songAdapter;
    private KtvEmptyView emptyView;
    private ListViewCompat    listView;
    /**
     * Number of hot songs asked for on each show(); it is passed straight to the request.
     */
    private int pageSize = 100;
    /**
     * Kept so that the adapter created in initViews and later setSortType calls agree; it is 0
     * until set.
     */
    private int sortType = 0;


    public RecommendSongDelegate(KtvBaseFragment fragment, View view) {
        super(fragment);

        // Must be assigned before initViews runs, because the adapter is built from this fragment.
        this.fragment = fragment;
        activity = fragment.getActivity();

        initViews(activity, view);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        if (songAdapter != null) {
            songAdapter.setSortType(sortType);
        }
    }

    /**
     * Passes the list view so the adapter can refresh the affected row in place.
     */
    public void updateDownloadInfo(KtvDownloadInfo downloadInfo){
        songAdapter.refreshDownloadItem(listView,downloadInfo);
    }

    public void setAdapterListener(SearchSongAdapter.ActionListener listener) {
        songAdapter.setActionListener(listener);
    }



    private void initViews(Activity activity, View view) {

        this.activity = activity;
        listView = (ListViewCompat) view.findViewById(R.id.ktv_search_none_song_recommend_list);
        // The empty view is added as a list header, not used as the list's empty view, so the
        // no-result message stays visible above the recommended songs. It is made non-clickable
        // and non-focusable so that it never acts like a song row.
        emptyView = new KtvEmptyView(activity);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setClickable(false);
        emptyView.setFocusable(false);
        emptyView.setFocusableInTouchMode(false);
        emptyView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
        listView.addHeaderView(emptyView);
        songAdapter = new SearchSongAdapter(fragment);
        songAdapter.setSortType(sortType);
        // The message is built as HTML so the first tip uses the skin's primary text colour and
        // the second sits on a new line in smaller text. Integer.toHexString writes the ARGB int
        // as it is, so 0xFF333333 gives color="#ff333333".
        int color = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        StringBuilder stringBuilder = new StringBuilder("<font color=\"#");
        stringBuilder.append(Integer.toHexString(color));
        stringBuilder.append("\">");
        stringBuilder.append(activity.getString(R.string.ktv_search_no_result_tips1));
        stringBuilder.append("<br><small>");
        stringBuilder.append(activity.getString(R.string.ktv_srarch_no_result_tips2));
        stringBuilder.append("</small></font>");
        emptyView.setEmptyMessage(Html.fromHtml(stringBuilder.toString()));
        // The header is put in its empty-message state once here and is not changed again in this
        // class.
        emptyView.showEmpty();
        // The header is added before setAdapter, which older Android list views require.
        listView.setAdapter(songAdapter);
    }

    public void hide(){
        listView.setVisibility(View.GONE);
    }

    public void show(){
        // The fetch starts before the list is shown, so until the reply arrives the list shows
        // what the adapter already holds, or only the header the first time.
        requestHotSongs(pageSize);
        listView.setVisibility(View.VISIBLE);
        // Jumps back to the first position, which is the header message.
        listView.setSelection(0);
    }

    private void requestHotSongs(int pageSize) {
        HotSongRequest hotSongRequest = new HotSongRequest(activity);
        hotSongRequest.request(pageSize, new HotSongRequest.HotSongCallback() {
            @Override
            public void onSuccess(HundredSongPage hundredSongPage) {
                // A null page or an empty song list leaves the adapter untouched, so the previous
                // result stays on screen.
                if (hundredSongPage != null && CollectionUtils.isNotEmpty(hundredSongPage.getHundredSong())){
                    List<AccSearchSongItem> lists = new ArrayList<>();
                    for (int i = 0; i < hundredSongPage.getHundredSong().size(); i++) {
                        AccSearchSongItem searchSong = new AccSearchSongItem();
                        Song song = hundredSongPage.getHundredSong().get(i).getSong();
                        // Entries with no song are skipped, so the list can be shorter than the
                        // page: 100 entries with 3 null songs give 97 rows.
                        if(song != null) {
                            searchSong.setId(song.getSongId());
                            searchSong.setSongName(song.getSongName());
                            searchSong.setSongNameWithTag(song.getSongNameWithTag());
                            searchSong.setSingerName(song.getSingerName());
                            searchSong.setSingerId(song.getSingerId());
                            searchSong.setPlayTime(song.getPlayTime());
                            searchSong.setHashKey(song.getHashKey());
                            searchSong.setKrcId(song.getKrcId());
                            searchSong.setFileSize(song.getFileSize());
                            searchSong.setBitRate(song.getBitRate());
                            searchSong.setSuitHash(song.getSuitHash());
                            searchSong.setAccHash(song.getAccKey());
                            searchSong.setComposeHash(song.getComposeHash());
                            searchSong.setAccOriginHash(song.getAccOriginHash());
                            searchSong.setAlbumURL(song.getAlbumURL());
                            searchSong.setScid(song.getScid());
                            searchSong.setHasPitch(song.getHasPitch());
                            searchSong.setIsTranKrc(song.getIsTranKrc());
                            // The popularity value for the row comes from the entry's upload
                            // count, not from the song object.
                            searchSong.setSongHot(hundredSongPage.getHundredSong().get(i).getUploadCount());
                            lists.add(searchSong);
                        }
                    }
                    // Each successful fetch replaces the whole list instead of appending to it.
                    songAdapter.setList(lists);
                }
            }

            @Override
            public void onFail(int i, String s, ProtocolError protocolError) {
                // Failures are only logged; the list keeps its previous contents and no retry is
                // made.
                LogUtils.debug("KRoomSearchRecommendDelegate", "getHotSongInfo " + s);
            }
        });
    }

    public SearchSongAdapter getSongAdapter() {
        return songAdapter;
    }
}
