/*
 * Runs a song search screen inside a K-room. Typed text fetches keyword tips, and a submitted
 * keyword goes to SearchSongDelegate while the stats for that search are kept in a SearchRequest.
 * handleMessage receives message codes 1, 2, 4 and 5 and switches which panel is visible: history,
 * tips, search list, recommendation list or empty view. Clicking a song resolves its SongInfo,
 * first from finished downloads and then from the local database, and posts a
 * KtvKRoomDownloadSongEvent once record-audio permission is held or granted. The ignoreTextChange
 * flag and the searchStarted/searchRequest pair are shared across listeners and must be set in the
 * order the methods use them.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.dto.sing.song.songs.SearchRecList;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.adapter.SongDownloadAdapter;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RecommendSongDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SearchSongDelegate;
import com.zaltatro.ktv.android.kroom.looplive.adapter.SearchSongAdapter;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.SearchTipProtocol;
import com.zaltatro.ktv.android.protocol.kugou.entity.SearchTipEntity;
import com.zaltatro.ktv.android.protocol.song.SearchRequest;
import com.zaltatro.ktv.android.song.activity.AccompanyFeedBackFragment;
import com.zaltatro.ktv.android.song.view.SearchHistoryView;
import com.zaltatro.ktv.android.song.view.SearchTipView;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

@FragmentId(id = 593108627)
public class KRoomSearchSongFragment extends KtvBaseTitleFragment implements Handler.Callback {
    private SearchHistoryView historyView;//历史记录view
    private SearchSongDelegate accompanySearchDelegate;
    private RecommendSongDelegate searchResultDelegate;
    private SearchTipView searchTipView;
    private TextView searchButton;
    private EditText searchEditText;
    private KtvClearEditText searchClearEdit;
    private View feedbackView;
    private KtvEmptyView emptyView;

    /**
     * Passed to SearchHistoryView as its count argument; doSearch stores history with a separate
     * limit of 10.
     */
    private int maxHistoryCount = 5;
    /**
     * Inverted sense: while true, every text change loads tips. Callers set it to false just
     * before a programmatic setText. The next afterTextChanged then skips the tip lookup once and
     * sets it back to true.
     */
    private boolean ignoreTextChange = true;
    private List<String> searchHistory;
    private String searchKeyword;
    /**
     * Lets resetSearchStats skip the commit on its first call, when searchRequest holds no
     * finished search yet.
     */
    private boolean searchStarted = false;//是否开始搜索过
    protected SearchRequest searchRequest;
    /**
     * Defaults to 4 and changes only when the arguments contain "flag_search_come_from". It is
     * used as the sort type for both delegates and is passed to the history view.
     */
    private int comeFrom = 4;
    private int roomType;
    public long roomId;
    public int recordId;
    public int micType;
    /**
     * Set in onViewCreated from remote config, which defaults to 1 when absent, so the initial 0
     * is always replaced before initViews reads it.
     */
    private int searchMode = 0;//为 1 时限定搜索本场歌手的歌曲

    private int singerId;
    private String singerName;

    @Override
    public void finish() {
        // Hides the keyboard before the fragment closes, so it does not stay over the previous
        // screen.
        DeviceUtils.hideSoftInput(activity);
        super.finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_search_song_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before initViews, because initViews uses searchMode to limit the search to singerId
        // and to set the hint.
        searchMode = MainConfigManager.getInstance().getInt(KtvUrlConfigKeys.chatSearchForSingerSwitch,1);

        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("flag_search_come_from")) {
                comeFrom = arguments.getInt("flag_search_come_from");
            }

            roomId = arguments.getLong("room_id",0L);
            recordId = arguments.getInt("record_id",0);
            micType = arguments.getInt("mic_type",0);

            singerId = arguments.getInt("_song_singer_id_",0);
            singerName = arguments.getString("_song_singer_name","");

            roomType = arguments.getInt("_k_room_type_",0);//房间类型
        }
        // Views must exist before the history list below is applied to historyView.
        initViews(view);
        searchHistory = KtvPreferences.getStringList("keySearchKeyHistory");
        // For roomType 1 the history view is only refreshed. It is given no recommendations and no
        // stored history list.
        if(roomType == 1){
            historyView.refreshView();
        }else {
            historyView.showRecommend();
            historyView.loadRecommend();
            historyView.setHistoryList(searchHistory);
            historyView.refreshView();
        }

        UmsAgent.onEvent(activity, "ktv_enter_search_page");

        // Focus and keyboard are requested after a 500 ms delay, so the keyboard opens once the
        // layout is on screen.
        searchEditText.postDelayed(new Runnable() {

            @Override
            public void run() {
                searchEditText.requestFocus();
                DeviceUtils.showSoftInput(searchEditText);
            }
        }, 500L);
    }

    @Override
    public AbsListView getListView() {
        // Returns null until initViews has created the delegate.
        return accompanySearchDelegate != null ? accompanySearchDelegate.getListView() : null;
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        searchEditText.requestFocus();
        // The argument key is read exactly as spelled here, and callers must use the same
        // spelling.
        searchKeyword = getArguments().getString("keywork");

        // Listeners are bound here, before the preset keyword is written. The text watcher
        // therefore sees that setText, which is why ignoreTextChange is cleared first.
        bindListeners();

        if (!TextUtils.isEmpty(searchKeyword)) {
            ignoreTextChange = false;
            searchEditText.setText(searchKeyword);
            searchEditText.setSelection(searchKeyword.length());
            // Method 4 marks a search started from the fragment argument, with an empty input
            // keyword.
            doSearch(searchKeyword, "", 4, 0);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (accompanySearchDelegate != null) {
            // Redraws the list on return, so download states changed while paused are shown.
            accompanySearchDelegate.refreshAdapter();
        }
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();

        if (accompanySearchDelegate != null) {
            accompanySearchDelegate.refreshAdapter();
        }
    }

    private void initViews(View parentView) {
        initTitleDelegate();
        getTitleBar().setTitle("搜索");

        searchButton = (TextView) parentView.findViewById(R.id.ktv_btn_search);
        searchClearEdit = (KtvClearEditText) parentView.findViewById(R.id.ktv_search_song_edit_text);
        searchClearEdit.initSearchSongView();
        feedbackView = parentView.findViewById(R.id.ktv_search_accompany_feedback);
        feedbackView.setVisibility(View.GONE);
        // The inner EditText is what all the key, focus and text listeners attach to. The wrapper
        // only handles the clear icon.
        searchEditText = searchClearEdit.getEditText();

        emptyView = (KtvEmptyView) parentView.findViewById(R.id.ktv_empty_view);
        emptyView.hideAllView();
        emptyView.setLoadingTimeSpec(LoadingManager.timeSearch);
        searchEditText.requestFocus();


        historyView = new SearchHistoryView(this, parentView, maxHistoryCount, comeFrom);
        accompanySearchDelegate = new SearchSongDelegate(this, this, parentView);
        // The search list adapter gets the room session, the mic mode and user role 7. The
        // recommendation adapter below gets only the session.
        accompanySearchDelegate.getSongAdapter().setActionListener(downloadStateListener);
        accompanySearchDelegate.getSongAdapter().setSession(roomId, recordId);
        accompanySearchDelegate.getSongAdapter().setMode(micType);
        accompanySearchDelegate.getSongAdapter().setUserRole(7);
        accompanySearchDelegate.setAdapterListener(searchSongListener);

        searchTipView = new SearchTipView(this, this, parentView);
        searchResultDelegate = new RecommendSongDelegate(this, parentView);
        searchResultDelegate.getSongAdapter().setActionListener(downloadStateListener);
        searchResultDelegate.getSongAdapter().setSession(roomId, recordId);
        searchResultDelegate.setAdapterListener(searchSongListener);
        searchResultDelegate.hide();

        searchRequest = new SearchRequest();
        // The delegate reports into the same SearchRequest that doSearch fills and
        // resetSearchStats commits.
        accompanySearchDelegate.setStatsReporter(searchRequest);
        accompanySearchDelegate.setSortType(comeFrom);
        searchResultDelegate.setSortType(comeFrom);
        if (searchMode == 1) {
            accompanySearchDelegate.setSearchMode(singerId);
            if(roomType == 1){
                // The hint is set only for roomType 1 in singer-limited mode. It falls back to a
                // generic phrase when no singer name was passed.
                String name= TextUtils.isEmpty(singerName)?"本场歌手的":singerName;
                searchEditText.setHint("仅能搜索"+name+"的歌曲");
            }
        }

        // Registers the three views as delegates of the base fragment.
        addDelegate(searchResultDelegate);
        addDelegate(accompanySearchDelegate);
        addDelegate(searchTipView);
    }

    private void bindListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                // The trimmed text is both the search key and the input keyword, and method 1
                // marks a search from the button or Enter key.
                doSearch(searchEditText.getText().toString().trim(), searchEditText.getText().toString().trim(), 1, 0);
            }
        });
        searchEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Both Enter events are consumed so the EditText gets no newline. The search runs
                // only on ACTION_UP, so one key press searches once.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        doSearch(searchEditText.getText().toString().trim(), searchEditText.getText().toString().trim(), 1, 0);
                    }
                    return true;
                }

                return false;
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                showHistoryPanel();
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus shows the button, shows the clear icon only for non-empty text,
                // and opens history. Losing focus hides both controls.
                if (hasFocus) {
                    searchClearEdit.setClearIconVisible(searchEditText.getText().length() > 0);
                    searchButton.setVisibility(View.VISIBLE);
                    showHistoryPanel();

                } else {
                    searchClearEdit.setClearIconVisible(false);
                    searchButton.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Skips one change made by code (see ignoreTextChange) and re-arms the flag for
                // the next user edit.
                if (!ignoreTextChange) {
                    ignoreTextChange = true;
                    return;
                }

                // The keyword is set before the request so loadSearchTips can drop replies for
                // older text.
                searchTipView.setKeyword(s.toString());

                if (TextUtils.isEmpty(s)) {
                    searchTipView.clear();
                } else {
                    loadSearchTips(s.toString());
                }
            }
        });
        searchClearEdit.setOnTextCleanListener(new KtvClearEditText.OnTextCleanListener() {

            @Override
            public void onTextClean() {

                // History is reloaded from preferences because doSearch may have added keywords
                // since the list was last read.
                searchHistory = KtvPreferences.getStringList("keySearchKeyHistory");
                if(roomType == 1){
                    historyView.refreshView();
                }else{
                    historyView.resetView();
                    historyView.setHistoryList(searchHistory);
            historyView.refreshView();
                }
                accompanySearchDelegate.hideList();
                searchResultDelegate.hide();
                searchTipView.clear();
                searchEditText.requestFocus();
            }
        });
        historyView.setSearchHistoryListener(new SearchHistoryView.SearchHistoryListener() {

            @Override
            public void onRecommendClick(SearchRecList.SearchRecInfo item) {
            }

            @Override
            public void onHistoryClick(String keyword) {
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                // Suppresses the tip request that setText would otherwise trigger.
                ignoreTextChange = false;
                searchEditText.setText(keyword);
                try {
                    searchEditText.setSelection(keyword.length());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Method 3 marks a search from a history entry. It has no separate input keyword.
                doSearch(keyword, "", 3, 0);

            }

            @Override
            public void onClearHistory() {
                // Clears both the stored list and the in-memory list, so later reads and the view
                // agree.
                KtvPreferences.remove("keySearchKeyHistory");
                searchHistory.clear();
                historyView.setHistoryList(searchHistory);
            historyView.refreshView();
                ToastUtils.show(activity, "历史记录已清除");

            }
        });
        feedbackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                UmsAgent.onEvent(activity, "ktv_enter_search_feedback");
                Bundle args = new Bundle();
                // The current text is passed as "searchKey" so the feedback screen can show what
                // was searched.
                if (searchEditText.getText() != null)
                    args.putString("searchKey", searchEditText.getText().toString());
                startFragment(AccompanyFeedBackFragment.class, args);
            }
        });
    }

    private void showHistoryPanel() {

        // If the panel is already showing, return early so repeated clicks or
        // focus changes do not hide the other views again.
        if (historyView.isShown()) {
            return;
        } else {
            // Hides every other panel before the history view is refreshed, so only history
            // remains visible.
            emptyView.hideAllView();
            accompanySearchDelegate.hideList();
            searchResultDelegate.hide();
            searchTipView.clear();
            historyView.refreshView();
        }
    }

    @Override
    protected void onDownloadInfo(KtvDownloadInfo ktvDownloadInfo) {
        super.onDownloadInfo(ktvDownloadInfo);
        // Forwards each download update to both lists, since either may show the same song.
        accompanySearchDelegate.updateDownloadInfo(ktvDownloadInfo);
        searchResultDelegate.updateDownloadInfo(ktvDownloadInfo);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        DeviceUtils.hideSoftInput(getActivity(), searchEditText);
        if (accompanySearchDelegate != null) {
            accompanySearchDelegate.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Commits the stats of the last search if one ran. If none ran, it only sets the flag.
        resetSearchStats();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        DeviceUtils.hideSoftInput(getActivity());
    }

    /**
     * Method tells how the search began: 1 is button or Enter, 2 is message code 4, 3 is history
     * and 4 is the fragment argument. Position is the hint index stored in the stats. An empty key
     * or no network shows a toast and changes no state.
     */
    public void doSearch(String searchKey, String inputKeyword, int method, int position) {
        if (TextUtils.isEmpty(searchKey)) {
            ToastUtils.show(activity, "请输入搜索关键字");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.ktv_no_network);
            return;
        }

        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_SEARCH_ACCOMPANY, -2L);
        // Must come before the searchRequest setters below, so the commit reports the previous
        // search and not this one.
        resetSearchStats();
        searchKeyword = searchKey;
        historyView.hide();
        searchTipView.clear();
        // The keyword is saved to history before the request is sent, so it is kept even if the
        // search then fails.
        searchHistory = KtvPreferences.addToStringList("keySearchKeyHistory", searchKey, 10);
        emptyView.showLoading();
        DeviceUtils.hideSoftInput(getActivity(), searchEditText);
        accompanySearchDelegate.search(searchKey);
        // Clearing focus fires the focus listener, which hides the search button and clear icon
        // while results load.
        searchEditText.clearFocus();
        // Example: searching "a" and then "b" commits the stats for "a" inside resetSearchStats.
        // Only then are these fields overwritten with "b", and "b" is committed later by the next
        // search or by onDestroyView.
        searchRequest.setKeyword(searchKey);
        searchRequest.setSearchType(method);
        searchRequest.setHintIndex(position);
        searchRequest.setInputKeyword(inputKeyword);
    }

    /**
     * 首次调用仅置标记，之后每次调用先提交再重置搜索统计
     */
    private void resetSearchStats() {
        // The first call only sets the flag. Each later call commits searchRequest and then resets
        // it.
        if (!searchStarted) {
            searchStarted = true;
        } else {
            searchRequest.commit();
            searchRequest.reset();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 hides the search list and shows the recommendation list. When roomType is 1
            // and searchMode is 1, it shows the empty view instead.
            case 1:
                emptyView.hideAllView();
                accompanySearchDelegate.hideList();
                historyView.hide();
                searchTipView.clear();
                if (roomType == 1 && searchMode == 1) {
                    searchResultDelegate.hide();
                    emptyView.showEmpty();
                } else {
                    searchResultDelegate.show();
                }
                return true;
            // Code 5 shows the error view and hides all lists. It breaks rather than returning, so
            // it reports the message as not handled.
            case 5:
                emptyView.showError();
                searchTipView.clear();
                searchResultDelegate.hide();
                historyView.hide();
                accompanySearchDelegate.hideList();
                break;
            // Code 2 hides tips, history, recommendations and the loading state, and leaves the
            // search list untouched.
            case 2:
                emptyView.hideAllView();
                searchTipView.clear();
                historyView.hide();
                searchResultDelegate.hide();
                return true;
            // Code 4 carries a keyword in its bundle. It writes the keyword into the box without
            // loading tips, then searches with method 2 and the given hint index.
            case 4:
                Bundle bundle = msg.getData();
                String key = bundle.getString("key", "");
                String inputKeyword = bundle.getString("inputKeyword");
                int position = bundle.getInt("hintIndex", 0);
                ignoreTextChange = false;
                try {
                    searchEditText.setText(key);
                    searchEditText.setSelection(key.length());
                    doSearch(key, inputKeyword, 2, position);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                return true;
        }

        // Any other code is left unhandled.
        return false;
    }

    private void loadSearchTips(final String keyword) {
        // A new protocol object is made for each text change. Failures and empty replies leave the
        // current tips as they are.
        SearchTipProtocol protocol = new SearchTipProtocol(activity);
        protocol.request(keyword, new SearchTipProtocol.SearchTipCallback() {

            @Override
            public void onSuccess(List<SearchTipEntity> tips) {
                if (CollectionUtils.isEmpty(tips)) {
                    return;
                }

                // Drops replies whose keyword no longer matches the tip view. For example, if the
                // user types "ab" and then "abc", a late reply for "ab" is ignored.
                if (TextUtils.equals(searchTipView.getKeyword(), keyword)) {
                    searchTipView.setTipList(tips);
                    historyView.hide();
                    accompanySearchDelegate.hideList();
                    searchResultDelegate.hide();
                    emptyView.hideAllView();
                }
            }

            @Override
            public void onFail(String data, ProtocolError error) {

            }
        });
    }


    /**
     * 下载监听
     */
    SongDownloadAdapter.OnDownloadClickListener downloadStateListener = new SongDownloadAdapter.OnDownloadClickListener() {

        @Override
        public void onDownloadClick(View v, SongInfo info, DownloadState state, int id) {
            // 各下载状态均不做处理
            if (state == DownloadState.FILE_DOWNLOAD_STATE_NONE || state == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
            } else if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            } else {
            }
        }
    };

    /**
     * 监听搜索歌曲
     */
    SearchSongAdapter.ActionListener searchSongListener = new SearchSongAdapter.ActionListener() {

        @Override
        public void onSongClick(AccSearchSongItem player, int play) {
            handleSongAction(player, play);
        }

        @Override
        public void onSongAltClick(AccSearchSongItem player, int position) {
            handleSongAction(player, position);
        }

        // Both click kinds use this path. A null item or negative position does nothing.
        private void handleSongAction(AccSearchSongItem player, int position) {
            if (player == null || position < 0)
                return;

            KtvDownloadInfo ktvInfo = KtvDownloadManager.getInstance(activity).getKtvDownloadInfo(player.getBestHash());
            // A finished download wins: its SongInfo comes from the download manager by best hash.
            // Otherwise the song is looked up in the local database by id, and nothing happens if
            // it is not found.
            if (ktvInfo != null && ktvInfo.isFinished()) {
                SongInfo songinfo = KtvDownloadManager.getInstance(activity).getSongInfo(player.getBestHash());
                downloadSong(songinfo);
                return;
            }

            SongInfo ktvSong = LocalDbHelper.getSongById(player.getId());
            if(ktvSong == null){
                return;
            }
            downloadSong(ktvSong);
        }
    };

    private void downloadSong(final SongInfo ktvSong) {
        // Without record-audio permission, the event is posted only if the request is granted. A
        // denial shows a toast and posts nothing.
        if (!KGPermission.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            RecordPermissionUtil.requestRecordAudioPermission(getActivity(), new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(ktvSong,7));
                }
            }, new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getActivity(),"您沒有录音权限，不能排麦");
                }
            });
        } else {
            // With permission already held, the event is posted at once with role 7, the same
            // value given to the search adapter.
            EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(ktvSong,7));
        }
    }

    @Override
    public boolean hasMenu() {
        // The title bar of this screen shows no menu.
        return false;
    }
}
