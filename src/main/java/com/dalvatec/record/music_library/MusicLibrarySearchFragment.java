/*
 * Searches the music library by keyword and shows paged results, keeps a recent-search history,
 * and lets the user preview a song or download its accompaniment to record with it. A search can
 * start from the keyboard's search action, the search button, a history tag or a song name passed
 * in the arguments. startSearch resets paging and saves the keyword, then loadPage asks the music
 * library manager for 20 songs per page and fills the records list that the adapter shows.
 * Pull-to-refresh and load-more also go through loadPage, and a request serial drops answers from
 * requests that a newer one has replaced. Row clicks start SongRecordTask downloads, which the
 * adapter tracks; when one finishes it either hands the player to the adapter or launches the
 * record or edit screen.
 */
package com.dalvatec.record.music_library;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvatec.adapter.BaseRecyclerAdapter;
import com.dalvatec.app_framework.BasePageFragment;
import com.dalvatec.app_framework.content.PreferenceUtils;
import com.dalvatec.app_framework.TipsPageProvider.TipsPage;
import com.dalvatec.callback.ListCallback;
import com.dalvatec.linfaxin.recyclerview.headfoot.LoadMoreView;
import com.dalvatec.linfaxin.recyclerview.headfoot.RefreshView;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.video.entity.MediaObject;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing;
import com.dalvatec.utils.ClickStatUtils;
import com.dalvatec.utils.EditTextUtil;
import com.zaltatro.common.utils.LogUtils;
import com.dalvatec.utils.MusicPickerLauncher;
import com.dalvatec.utils.ResourceUtil;
import com.dalvatec.utils.TextFilters;
import com.dalvatec.utils.ToastUtil;
import com.zaltatro.ktv.android.kroom.view.flowlayout.FlowLayout;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.statistics.KtvClickUtil.ClickFilter;

import java.util.ArrayList;
import java.util.List;

public class MusicLibrarySearchFragment extends BasePageFragment implements View.OnClickListener, PullRefreshLoadRecyclerViewFor5sing.OnLoadRefreshListener {

    /**
     * Backing list shared by reference with the adapter; every change to it is followed by a
     * notifyDataSetChanged call.
     */
    private final List<SongInfoForRecord> records = new ArrayList<>();
    /**
     * Most recent keyword first; its order must match the tag views in historyList, because
     * saveHistory removes views at the same indexes it removes from this list.
     */
    private final List<String> searchHistory = new ArrayList<>();

    private EditText searchInput;
    private View clearButton;
    private FlowLayout historyList;
    private View historyBox;
    private KtvEmptyView emptyView;
    private PullRefreshLoadRecyclerViewFor5sing contentView;
    private MusicLibraryAdapter adapter;
    private SongPlayer songPlayer;
    /**
     * Keyword of the current search; it is null until the first search, and loadPage does nothing
     * while it is null.
     */
    private String keyword;
    /**
     * Zero-based page to request next; it goes up by one on each successful load and is restored
     * on failure.
     */
    private int page;
    /**
     * True while a request is outstanding; refresh and load-more are ignored meanwhile.
     */
    private boolean loading;
    /**
     * Incremented for every request; a callback whose captured serial differs from this value
     * belongs to an older request and is ignored.
     */
    private int requestSerial;
    private TipsPage normalTipsPage;
    private View backButton;
    private View searchButton;
    private String songName;//接跳的默认歌名

    @Override
    public View onBaseCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dalvatec_fragment_music_library_search, null);
    }

    @Override
    public void onBaseViewCreate(View view, Bundle savedInstanceState) {
        super.onBaseViewCreate(view, savedInstanceState);
        getBarHelper().setLineColor(getResources().getColor(R.color.dalvatec_LINE));
    }

    @Override
    protected boolean handleArguments(Bundle arguments) {
        if (arguments != null) {
            // Song name to search for once the views are ready; a missing key yields an empty
            // string, which skips the automatic search.
            songName = arguments.getString("songname", "");
        }
        return super.handleArguments(arguments);
    }

    @Override
    public void initViewOnAnimEnd(View view) {
        emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);
        searchInput = (EditText) findViewById(R.id.dalvatec_search_input);
        clearButton = findViewById(R.id.dalvatec_search_clear);
        historyList = (FlowLayout) findViewById(R.id.dalvatec_search_history_list);
        historyBox = findViewById(R.id.dalvatec_search_history_box);
        contentView = (PullRefreshLoadRecyclerViewFor5sing) findViewById(R.id.dalvatec_search_content);
        backButton = findViewById(R.id.dalvatec_page_back);
        searchButton = findViewById(R.id.dalvatec_search_search);

        adapter = new MusicLibraryAdapter(records);
        adapter.setSelectedIndex(-1);

        // setupList sets density before it renders the history, and addHistoryTag needs density to
        // size the tags.
        bindListeners();
        setupList();

        // A passed-in song name fills the box and runs the search at once, which also records it
        // in history.
        if (!StringUtils.isEmpty(songName)) {
            searchInput.setText(songName);
            startSearch(songName);
        }
    }

    private void setupList() {
        // Read before renderHistory runs, so the dp sizes computed in addHistoryTag are not zero.
        density = getResources().getDisplayMetrics().density;
        RecyclerView recyclerView = contentView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getPageContext()));
        recyclerView.setAdapter(adapter);
        contentView.setNoMoreHideWhenNoMoreData(true);
        contentView.setCanOverBottom(true);
        contentView.setCanOverTop(true);

        searchInput.requestFocus();
        getPageHelper().showKeyboard(searchInput);

        // Restores the saved history; if nothing is stored, null comes back and the list stays
        // empty.
        List<String> history = PreferenceUtils.getStringList("song_search_history", null);
        if (history != null) {
            searchHistory.addAll(history);
        }
        renderHistory();
    }

    private void renderHistory() {
        // Rebuilds every tag in list order, so view index i matches searchHistory index i.
        historyList.removeAllViewsInLayout();
        for (String history : searchHistory) {
            addHistoryTag(history, false);
        }
        if (searchHistory.isEmpty()) {
            historyBox.setVisibility(View.GONE);
        } else {
            historyBox.setVisibility(View.VISIBLE);
        }
    }

    private ViewGroup.MarginLayoutParams tagLayoutParams;
    private float density;
    private View.OnClickListener historyClickListener;

    /**
     * Adds a tag at the front when top is true and at the end otherwise; callers must change
     * searchHistory at the same index to keep views and list aligned.
     */
    private void addHistoryTag(String history, boolean top) {
        // The layout params and the click listener are created once and shared by every tag; at
        // density 2 a tag is 64 px high, with a 10 px right margin and a 20 px bottom margin.
        if (tagLayoutParams == null) {
            tagLayoutParams = new ViewGroup.MarginLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (32 * density));
            tagLayoutParams.rightMargin = (int) (5 * density);
            tagLayoutParams.bottomMargin = (int) (10 * density);
        }
        if (historyClickListener == null) {
            historyClickListener = new View.OnClickListener() {
                public void onViewClick(View v) {
                    // The tag's own text is the keyword, so clicking a tag searches it again and
                    // moves it to the front of the history.
                    String keyword = ((TextView) v).getText().toString();
                    startSearch(keyword);
                    ClickStatUtils.onEvent(R.string.cr_musics_search_history_list_click);
                }

                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // click tracking must not break the click
                    }
                    onViewClick(v);
                }
            };
        }
        TextView textView = new TextView(getPageContext());
        textView.setOnClickListener(historyClickListener);
        textView.setBackgroundResource(R.drawable.dalvatec_shape_tag_bg);
        textView.setCompoundDrawablePadding((int) (4 * density));
        textView.setTextSize(1, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.dalvatec_NT));
        textView.setText(history);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(getPageContext(), R.drawable.dalvatec_foundpage_search_history_icon_music), null, null, null);
        // Index -1 appends the tag; index 0 puts the newest search first.
        historyList.addView(textView, top ? 0 : -1, tagLayoutParams);
    }

    private void bindListeners() {
        findViewById(R.id.dalvatec_search_history_delete).setOnClickListener(this);
        // Retry searches again with the text currently in the box, without trimming it.
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void onViewClick(View v) {
                startSearch(searchInput.getText().toString());
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // click tracking must not break the click
                }
                onViewClick(v);
            }
        });
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        EditTextUtil.addFilter(searchInput, new TextFilters.DefaultFilter());
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Clearing the box swaps the results for the history panel; non-empty text only shows the
        // clear button, and the results stay until a new search runs.
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    historyBox.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, not only search, so the keyboard's
                // default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString().trim();
                    startSearch(keyword);
                }
                return true;
            }
        });
        contentView.setLoadRefreshListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter.ViewHolder vh, View view, int pos) {
                // A click is dropped when ClickFilter.isFastClick(300) reports it as too fast.
                if (ClickFilter.isFastClick(300))
                    return;

                // Any preview is stopped before a song is chosen to record with.
                releaseSongPlayer();
                final SongInfoForRecord record = records.get(pos);
                if (record == null)
                    return;
                KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_record",
                        "4#" + record.audio_id);

                // The adapter keeps one task per song; if a download is already running, it is
                // rebound to this row's holder instead of a second download starting.
                SongDownloadTask task = adapter.getTask(record);
                if (task != null) {
                    adapter.resetItemStates();
                    task.reattachHolder(vh);
                    LogUtils.debug("lkMoran", record.hash_128 + " downloading");
                } else {
                    // With playMode false, the finished download opens the record or edit screen.
                    task = new SongRecordTask(record, vh, false);
                    adapter.putTask(record, task);
                    AppContextProvider.getMusicLibraryManager().downloadAccompaniment(record, task);
                }
            }
        });
        // The loading icon toggles preview playback, and it also downloads the accompaniment in
        // play mode so the player can be handed to the adapter once the file is ready.
        adapter.setOnChildClickListener(R.id.dalvatec_song_loading, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter.ViewHolder vh, View view, int pos) {
                if (ClickFilter.isFastClick(300))
                    return;

                final SongInfoForRecord record = records.get(pos);
                if (record == null)
                    return;
                KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_play",
                        "4#" + record.audio_id);

                SongDownloadTask task = adapter.getTask(record);
                if (task != null) {
                    adapter.resetItemStates();
                    task.reattachHolder(vh);
                    LogUtils.debug("lkMoran", record.hash_128 + " downloading");
                    return;
                }

                if (songPlayer != null) {
                    // For the same song, the current player is paused or resumed; a different song
                    // releases the old player and a new one is created.
                    if (adapter.getKey(songPlayer.getSong()).equals(adapter.getKey(record))) {
                        songPlayer.togglePlay();
                        return;
                    }

                    releaseSongPlayer();
                }
                // Playback starts at once while the download runs.
                songPlayer = new SongPlayer(record, getModelHandler().getForegroundHandler(), null);
                songPlayer.attachHolder(vh);
                songPlayer.togglePlay();

                task = new SongRecordTask(record, vh, true);
                adapter.putTask(record, task);
                AppContextProvider.getMusicLibraryManager().downloadAccompaniment(record, task);
            }
        });
        clearButton.setOnClickListener(this);
    }

    /**
     * Empty or null keywords are ignored. The list is cleared before the request so old results
     * never show under a new keyword; the footer goes to its first-load state and the empty view
     * shows loading until loadPage answers.
     */
    private void startSearch(String keywords) {
        if (TextUtils.isEmpty(keywords))
            return;
        page = 0;
        getPageHelper().hideKeyboard(searchInput);
        keyword = keywords;
        historyBox.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        records.clear();
        adapter.notifyDataSetChanged();
        contentView.getLoadMoreView().setState(LoadMoreView.State.FIRST_LOAD);
        emptyView.showLoading();
        loadPage(true);

        // Saving also rewrites the box text, which matters when the search came from a history
        // tag.
        saveHistory(keywords);
    }

    private void saveHistory(String keyword) {
        // A duplicate is removed from the list and from the views at the same index, then added
        // again at the front.
        int index = searchHistory.indexOf(keyword);
        if (index != -1) {
            searchHistory.remove(index);
            historyList.removeViewsInLayout(index, 1);
        }

        int maxSize = searchHistory.size();
        if (maxSize >= 9) {
            // This keeps at most nine entries before the new one is added, so the list caps at
            // ten: with nine entries nothing is removed and the new one makes ten; with ten, index
            // 9 is removed first.
            for (int i = maxSize - 1; i >= 9; --i) {
                searchHistory.remove(i);
                historyList.removeViewsInLayout(i, 1);
            }
        }

        // The view and the list entry both go in at index 0, which keeps them aligned.
        addHistoryTag(keyword, true);

        searchHistory.add(0, keyword);

        PreferenceUtils.putStringList("song_search_history", searchHistory);
        searchInput.setText(keyword);
        // Puts the cursor after the last character.
        searchInput.setSelection(keyword.length());
    }

    public void handleViewClick(View view) {
        int id = view.getId();
        if (id == R.id.dalvatec_page_back) {
            finish();
            return;
        } else if (id == R.id.dalvatec_search_clear) {
            searchInput.getText().clear();
            return;
        } else if (id == R.id.dalvatec_search_history_delete) {
            // Clearing empties both the in-memory list and the saved preference.
            searchHistory.clear();
            PreferenceUtils.putStringList("song_search_history", searchHistory);
            historyList.removeAllViews();
            historyBox.setVisibility(View.GONE);
            return;
        } else if (id == R.id.dalvatec_search_search) {
            // The text is trimmed, so input of only spaces is ignored by startSearch.
            String keywords = searchInput.getText().toString().trim();
            startSearch(keywords);
            KtvStatistics.onEvent(getActivity(), "ktv_click_video_music_search_finish", "1");
            return;
        }

    }

    @Override
    public void onRefresh(PullRefreshLoadRecyclerViewFor5sing recyclerView, RefreshView refreshView) {
        // Refresh reloads from page 0 with the current keyword; it is ignored while a request is
        // in flight.
        if (!loading) {
            loadPage(true);
        }
    }

    @Override
    public void onLoadMore(PullRefreshLoadRecyclerViewFor5sing recyclerView, LoadMoreView loadMoreView) {
        if (!loading) {
            loadPage(false);
        }
    }

    /**
     * With restart true it reloads from page 0 and replaces the records on success; otherwise it
     * requests the next page and appends to the list.
     */
    private void loadPage(final boolean restart) {
        if (keyword == null) {
            return;
        }
        // Kept so a failed request restores the page it replaced, including after a restart has
        // reset it to 0.
        final int oldPage = page;
        if (restart) {
            page = 0;
        }
        loading = true;
        final int serial = ++requestSerial;
        ListCallback<SongInfoForRecord> listener = new ListCallback<SongInfoForRecord>() {
            @Override
            public void onSuccess(List<SongInfoForRecord> list) {
                // A newer request was sent after this one, so this result is dropped and loading
                // stays true for the newer request.
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                // On refresh the records are cleared only on success, so a failed refresh keeps
                // the old list.
                if (restart) {
                    records.clear();
                }
                contentView.getRefreshView().setState(RefreshView.State.NORMAL);
                // An empty page marks the end of the results; any non-empty page allows another
                // load, even one shorter than 20.
                contentView.getLoadMoreView().setState(list.isEmpty() ? LoadMoreView.State.NO_MORE : LoadMoreView.State.NORMAL);
                // For example, after page 0 succeeds, page becomes 1, so the next load-more
                // requests page 1.
                page++;
                records.addAll(list);
                adapter.notifyDataSetChanged();
                if (records.isEmpty()) {
                    emptyView.showEmpty();
                } else {
                    emptyView.hideAllView();
                }
            }

            @Override
            public void onError(String err) {
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                page = oldPage;
                contentView.getRefreshView().setState(RefreshView.State.NORMAL);
                // With no records, the footer shows no-more and the error view offers a retry;
                // with records, the list stays and no error is shown.
                contentView.getLoadMoreView().setState(records.isEmpty() ? LoadMoreView.State.NO_MORE : LoadMoreView.State.NORMAL);
                if (records.isEmpty()) {
                    emptyView.setErrorMessage(err);
                    emptyView.showError();
                } else {
                    emptyView.hideAllView();
                }
            }
        };
        AppContextProvider.getMusicLibraryManager().searchSongs(keyword, page, 20, listener);
    }

    @Override
    protected TipsPage getNormalTipsPage() {
        return normalTipsPage;
    }

    /**
     * Releases the player and clears it from the adapter; calling this with no player does
     * nothing.
     */
    private void releaseSongPlayer() {
        if (songPlayer != null) {
            songPlayer.release();
            adapter.setPlayer((SongPlayer) null);
            songPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preview playback follows the page lifecycle: it is paused on pause, resumed on resume
        // and released on destroy.
        if (songPlayer != null) {
            songPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (songPlayer != null) {
            songPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (songPlayer != null) {
            songPlayer.release();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
            // click tracking must not break the click
        }
        handleViewClick(view);
    }

    /**
     * Download callback for one song, bound to a row holder; playMode chooses between handing the
     * player to the adapter and launching a screen.
     */
    private class SongRecordTask extends SongDownloadTask {

        private final boolean playMode;

        public SongRecordTask(SongInfoForRecord song, BaseRecyclerAdapter.ViewHolder vh, boolean play) {
            super(song);
            attachHolder(vh);
            playMode = play;
        }

        @Override
        public void onFailed(String err) {
            super.onFailed(err);
            // The toast is skipped once the fragment is detached from its activity.
            if (getActivity() != null) {
                ToastUtil.show("<" + getSong().audio_name + ">下载失败");
            }
        }

        @Override
        public void onStart(boolean done) {
            super.onStart(done);
            // The page loading overlay appears only when onStart receives done as true; onSuccess
            // hides it.
            if (done) {
                getPageHelper().showLoading(true, false);
            }
        }

        @Override
        public void onSuccess(String path) {
            super.onSuccess(path);
            getPageHelper().hideLoading();
            final SongInfoForRecord song = getSong();
            // The path is stored on the song before the isCleared check, so it is kept even when
            // no screen is launched.
            song.mAccSongPath = path;
            if (isCleared()) {
                return;
            }

            if (playMode) {
                if (songPlayer != null) {
                    adapter.setPlayer(songPlayer);
                }
                return;
            }

            // Mode 1 opens the edit screen with the media object from this fragment's arguments;
            // mode 0 and any other value open the record screen.
            int type = MusicLibraryHelper.getMode();
            if (type == 0) {
                MusicPickerLauncher.launchRecord(getActivity(), song, MusicLibraryHelper.getLaunchParam(), MusicLibraryHelper.getLaunchExtra(), 0);
            } else if (type == 1) {
                MediaObject mediaObject = getArguments().getParcelable("media_object");
                MusicPickerLauncher.launchEdit(getActivity(), song, MusicLibraryHelper.getLaunchParam(), MusicLibraryHelper.getLaunchExtra(), mediaObject);
            } else {
                MusicPickerLauncher.launchRecord(getActivity(), song, MusicLibraryHelper.getLaunchParam(), MusicLibraryHelper.getLaunchExtra(), 0);
            }
            ClickStatUtils.onEvent(R.string.cr_musics_record_click);
        }

    }

}
