/*
 * Lets the user search songs for a King PK round and pick up to maxSelectNum of them, reporting
 * each change of the picked set back through EventBus. Arguments or saved state are read first
 * into kingPkInfo, selectedSongMap and the mode flags. The views are built next, and then the
 * listeners on the input box, list and empty view are wired. Each edit or Enter press calls
 * search, whose callback fills the adapter page by page, with keyword, page and loading shared
 * between requests and responses. Selection changes from the adapter or the picked-songs dialog
 * arrive in onStatusChanged, which rebuilds kingPkInfo's song list from selectedSongMap and posts
 * a PkInfoEvent.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.TeenagerModeViewDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkSongMenuAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.PkCountDownPresenter;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkSelectSongDialog;
import com.zaltatro.ktv.android.kingpk.event.KRoomSelectSongFailEvent;
import com.zaltatro.ktv.android.kingpk.event2.PkInfoEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkSearchProtocol;
import com.zaltatro.ktv.android.kingpk.request.SearchKingPkSongProtocol;
import com.zaltatro.ktv.android.match.widget.KingPkCountDownProcessView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.song.recommend.SongPlayerController;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the cancel, counter and parent views, and as the selection
 * listener for both the list adapter and the picked-songs dialog.
 */
@FragmentId(id = 731596546)
public class KingPkSearchSongFragment extends BaseKingPkFragment implements View.OnClickListener,
        KingPkSongMenuAdapter.OnSelectionChangedListener {
    /**
     * When true, saveSelectedSongs closes the screen as soon as a song is selected.
     */
    private boolean fromPkProcessSelectSong;
    /**
     * Value 1 turns on recommend mode (isRecommendMode) and 4 makes the adapter show sing text;
     * restorePkMode can set it from two different keys.
     */
    private int fromType;
    private KtvPullToRefreshListView listView;
    private KingPkSongMenuAdapter adapter;
    private View headView, moreView, cancelView, selectResultArea;
    private TextView selectNumView;


    private EditText editText;
    /**
     * Last key sent to search; used to drop a repeated new search and to discard responses that
     * belong to an older key.
     */
    private String keyword;
    private KtvEmptyView emptyView;

    /**
     * Zero-based page index sent with each request; reset to 0 for a new key and increased after
     * each accepted successful response.
     */
    private int page;
    /**
     * Set while a request is in flight, so pull-up load-more does not send a second request for
     * the same page.
     */
    private boolean loading;

    private View searchParentView;
    private ViewTreeObserverRegister viewTreeObserverRegister;
    private KingPkInfo kingPkInfo;
    /**
     * Picked songs keyed by song id; handed to the adapter and to the picked-songs dialog, and
     * read back by saveSelectedSongs to rebuild kingPkInfo.
     */
    private Map<Integer, KingPkSongInfo> selectedSongMap;
    /**
     * Sent with every search; stays 0 unless searchBySingerId was set and a singer id was passed
     * in.
     */
    private int singerId4;
    private boolean searchBySingerId;
    /**
     * Defaults to single choice; any value above 1 shows the selection counter area.
     */
    private int maxSelectNum = 1;
    private SongPlayerController songAddHelper;
    private KingPkSelectSongDialog selectSongDialog;
    private KingPkCountDownProcessView countDownView;
    private View keyboardContainer;
    /**
     * Starts at -1 so the first measured keyboard height, even 0, always differs and gets applied.
     */
    private int keyboardHeight = -1;
    private TeenagerModeViewDelegate delegate;
    private KtvClearEditText searchEditText;
    private PkCountDownPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ktv_kingpk_search_song_fragment, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before the views are built because initViews reads maxSelectNum, selectedSongMap
        // and fromType, which are all set here.
        restorePkMode(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initViews, which asks it for the countdown view.
        presenter = new PkCountDownPresenter(this);
        addDelegate(presenter);
        presenter.setView(view);
        presenter.setPkType(pkMode);
        initViews(view);
        // Needs the views created by initViews (editText, listView, emptyView, searchParentView);
        // calling it earlier would find them null.
        updatePushStatus();
        delegate = new TeenagerModeViewDelegate(this);
        delegate.setActionView(editText);
        delegate.setView(view);
        delegate.setLayoutBackgroundColor(getResources().getColor( R.color.ktv_kingpk_bg_color));
        delegate.setTitleColor(getResources().getColor(R.color.white));
        addDelegate(delegate);
        // The background image is loaded only when the base class provides an image view for it.
        if (bgImageView != null) {
            Glide.with(activity).load("https://webimg.kgimg.com/45d98c469eb096060184a06727a6c5ec.png").diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bgImageView);
        }
    }
    private void restorePkMode(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        // Saved state is preferred only when it holds maxSelectNum, which onSaveInstanceState
        // always writes; otherwise the fragment arguments are used.
        if (savedInstanceState != null && savedInstanceState.containsKey("maxSelectNum")) {
            arg = savedInstanceState;
        }
        if (arg.containsKey("selectedSongIds")) {
            kingPkInfo = arg.getParcelable("selectedSongIds");
        }
        if (arg.containsKey("maxSelectNum")) {
            maxSelectNum = arg.getInt("maxSelectNum");
        }
        if (arg.containsKey("fromPkProcessSelectSong")) {
            fromPkProcessSelectSong = arg.getBoolean("fromPkProcessSelectSong", false);
        }
        // This value can be replaced further down by the plain fromType key, which is also the key
        // saved state writes.
        fromType = arg.getInt(KtvIntent.searchChangFromType, 0);
        searchBySingerId = arg.getBoolean("searchBySingerId");
        // The singer id is taken only when searching by singer, so singerId4 stays 0 in every
        // other case.
        if (arg.containsKey("singerId4Song") && searchBySingerId) {
            singerId4 = arg.getInt("singerId4Song");
        }
        // A LinkedHashMap keeps the incoming song order; null entries are skipped, and a repeated
        // song id keeps its first position but takes the later value, so ids [5, 7, 5] give two
        // entries.
        if (kingPkInfo != null && !CollectionUtils.isEmpty(kingPkInfo.getSongInfo())) {
            selectedSongMap = new LinkedHashMap<>();
            for (KingPkSongInfo songInfo : kingPkInfo.getSongInfo()) {
                if (songInfo == null) {
                    continue;
                }
                selectedSongMap.put(songInfo.getSongId(), songInfo);
            }
        }
        // From here on selectedSongMap is never null, even when no songs were passed in.
        if (selectedSongMap == null) {
            selectedSongMap = new HashMap<>();
        }
        // kingPkInfo is likewise never null after this, so saveSelectedSongs always has somewhere
        // to write.
        if (kingPkInfo == null) {
            kingPkInfo = new KingPkInfo();
        }
        if (arg.containsKey("inviteAnotherRound")) {
            inviteAnotherRound = arg.getBoolean("inviteAnotherRound");
        }
        if (arg.containsKey("fromType")) {
            fromType = arg.getInt("fromType", 0);
        }
    }

    /**
     * @return 是否抖歌推荐房选歌
     */
    private boolean isRecommendMode() {
        return fromType == 1;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initViews(View view) {
        // The header stays hidden until a response carries recommend songs (see
        // updateHeadVisibility); the LinearLayout wrapper, not headView itself, is what gets added
        // as the list header.
        headView = LayoutInflater.from(activity).inflate(R.layout.ktv_kingpk_search_head, null);
        headView.setVisibility(View.GONE);
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.addView(headView);
        adapter = new KingPkSongMenuAdapter(activity);
        adapter.setOnSelectionChangedListener(this);
        adapter.setSelectedSongs(selectedSongMap);
        adapter.setSelectLimit(maxSelectNum);
        // Only the select limit (maxSelectNum) bounds picking; the song limit is effectively
        // unbounded.
        adapter.setSongLimit(Integer.MAX_VALUE);
        adapter.setMode(2);
        if (fromType == 4) {
            adapter.setShowSingText(true);
        }
        adapter.setPkPlayer(inviteAnotherRound);
        adapter.setPkId(invitePkId);
        adapter.setPkCreator(matchStranger);
        adapter.setPkType(pkMode);

        listView = (KtvPullToRefreshListView) ViewUtils.findView(view,R.id.ktv_list_view);
        ListViewUtils.setupListView(listView.getRefreshableView());
        // Pull-down refresh is off, so only the bottom load-more gesture reaches
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        listView.addHeaderView(wrapper);
        listView.setAdapter(adapter);
        // Before any search the list is marked as finished loading, and it stays hidden until a
        // successful response has songs to show.
        listView.loadFinish(true);
        listView.setVisibility(View.GONE);
        moreView = ViewUtils.findView(view,R.id.ktv_search_select_result_more);
        moreView.setOnClickListener(this);
        cancelView = ViewUtils.findView(view,R.id.ktv_btn_cancel);
        cancelView.setOnClickListener(this);

        searchEditText = view.findViewById(R.id.ktv_search_song_edit_text);
        searchEditText.initNewSearchView();
        editText = searchEditText.getEditText();
        editText.setHintTextColor(Color.parseColor("#7FFFFFFF"));
        editText.setTextColor(Color.WHITE);
        editText.requestFocus();
        editText.setTextColor(Color.WHITE);
        selectResultArea = ViewUtils.findView(view,R.id.ktv_search_select_result_area);
        selectResultArea.setVisibility(View.GONE);

        selectNumView = (TextView) ViewUtils.findView(view,R.id.ktv_search_select_num);
        // The counter is shown only for multi-choice; with a single choice updateSelectNum still
        // runs later but writes to a hidden view.
        if (maxSelectNum > 1) {
            selectResultArea.setOnClickListener(this);
            selectResultArea.setVisibility(View.VISIBLE);
            updateSelectNum(selectedSongMap != null ? selectedSongMap.size() : 0);
        }

        emptyView = (KtvEmptyView) ViewUtils.findView(view, R.id.ktv_empty_view);
        emptyView.hideAllView();
        emptyView.setCustomTextColor(activity.getResources().getColor(R.color.ktv_white));
        searchParentView = ViewUtils.findView(view,R.id.ktv_search_parent_view);
        countDownView = presenter.getCountDownView();
        // When the countdown bar is visible, the list is placed above it so the bottom rows are
        // not covered; this only works if the list sits in a RelativeLayout.
        if (countDownView != null && countDownView.getVisibility() == View.VISIBLE) {
            if (listView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                r.addRule(RelativeLayout.ABOVE, R.id.ktv_kingpk_select_song_countdown);
            }
        }
        keyboardContainer = ViewUtils.findView(view,R.id.ktv_keyboard_heigh_container);
        // The recommend-mode background is shown only when the base class also has a background
        // image view.
        if (isRecommendMode() && getBgImageView() != null) {
            View douge = findViewById(R.id.ktv_kroom_douge_bg);
            if (douge != null) {
                douge.setVisibility(View.VISIBLE);
            }
        }

        // Built with the adapter so it can drive playback of list rows; released in onDestroyView.
        songAddHelper = new SongPlayerController(activity, adapter);
    }
    private void updateSelectNum(int size) {
        if (selectNumView == null) return;
        // Formats the count against the limit, e.g. size 2 with maxSelectNum 5 passes "2/5" into
        // the string resource.
        String selectNumString = activity.getString(R.string.ktv_kingpk_select_num_title, size + "/" + maxSelectNum);
        selectNumView.setText(selectNumString);
    }
    /**
     * 初始化输入框、列表和空视图的监听
     */
    private void updatePushStatus() {
        //点击搜索的键盘弹出
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey is not filtered by action, so both the down and up events of Enter reach
                // here; the repeated-key check in search stops the second from sending another
                // request.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == 160/* 不同软键盘的换行键值不一样 */) {
                    //换行
                    DeviceUtils.hideSoftInput(KingPkSearchSongFragment.this.getActivity(), editText);
                    editText.clearFocus();
                    String curKeyWord = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(curKeyWord)) {
                        ToastUtils.show(activity, "\u8bf7\u8f93\u5165\u641c\u7d22\u5173\u952e\u5b57");
                        // Returning false leaves an empty or offline Enter press unconsumed, while
                        // true consumes it after a search starts.
                        return false;
                    } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                        ToastUtils.show(activity, R.string.ktv_no_network);
                        return false;
                    } else {
                        page = 0;
                        search(curKeyWord, false);
                        return true;
                    }
                }
                return false;
            }
        });
        //软键盘和editText事件
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh onFocusChange hasFocus:" + hasFocus);
                }
                // The clear icon shows only while the box has focus and holds text.
                if (hasFocus) {
                    searchEditText.setClearIconVisible(editText.getText().length() > 0);
                } else {
                    searchEditText.setClearIconVisible(false);
                }
            }
        });
        //文字改变之后搜索
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every edit starts a search with the untrimmed text; clearing the box goes through
            // search's empty-key branch, which empties the list.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh afterTextChanged s:" + s.toString());
                }
                // While offline an edit is ignored and keyword is left unchanged.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    return;
                }
                search(s.toString(), false);
            }
        });
        searchEditText.setOnTextCleanListener(new KtvClearEditText.OnTextCleanListener() {
            @Override
            public void onTextClean() {
                editText.requestFocus();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh onTextClean");
                }
            }
        });
        searchParentView.setOnClickListener(this);
        if (listView.getRefreshableView() != null) {
            listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener(){
                // Hides the keyboard on touch-down but returns false, so the list still scrolls
                // and takes clicks.
                public boolean handleTouch(View v,MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        DeviceUtils.hideSoftInput(activity);
                    }
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("jwh onTouch action:" + event.getAction());
                    }
                    return  false;
                }

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Tracking errors are swallowed so that they cannot stop the touch from being
                    // handled.
                    try {
                        DataCollector.getInstance().trackTouch(view, event);
                    } catch (Throwable th) {
                    }
                    return  handleTouch(view, event);
                }
            });
        }
        viewTreeObserverRegister = new ViewTreeObserverRegister();
        // Measures the soft keyboard on each layout pass and, while the countdown bar is visible,
        // resizes keyboardContainer to that height so the content sits above the keyboard.
        viewTreeObserverRegister.observe(searchParentView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //软键盘高度改变
                Rect r = new Rect();
                searchParentView.getWindowVisibleDisplayFrame(r);
                //软键盘高度
                int keyBoardHeight = searchParentView.getRootView().getHeight()
                        - DeviceUtils.getStatusBarHeight(activity) - (r.bottom - r.top);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh r.bottom：" + r.bottom + ";r.top：" + r.top + "　keyBoardHeight：" + keyBoardHeight);
                }
                if (keyBoardHeight < 0) {
                    keyBoardHeight = 0;
                }
                // The cached keyboardHeight stops each requestLayout from rewriting the same
                // height on every following layout pass.
                if (keyboardHeight != keyBoardHeight && countDownView != null &&
                        countDownView.getVisibility() == View.VISIBLE && keyboardContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams r2 = (RelativeLayout.LayoutParams) keyboardContainer.getLayoutParams();
                    r2.height = keyBoardHeight;
                    searchParentView.requestLayout();
                    keyboardHeight = keyBoardHeight;
                }
            }
        });
        //点击重试搜索
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            // Clearing keyword lets a retry with the same text get past the repeated-key check in
            // search.
            public void handleRetryClick(View v) {
                String searchKey = editText.getText().toString().trim();
                DeviceUtils.hideSoftInput(getActivity(), editText);
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.ktv_no_network);
                } else {
                    keyword = "";
                    search(searchKey, false);
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {
                }
                handleRetryClick(v);
            }
        });
        //刷新加载更多
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // Offline load-more stops the refresh animation and hides the footer, so the list
                // does not stay in a loading state.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, getString(R.string.ktv_no_network));
                    listView.onRefreshComplete();
                    listView.hiddenFootLoading();
                    return;
                }

                // Load-more passes true, so search keeps the current page instead of resetting it.
                if (!loading && editText != null && editText.getText() != null) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("jwh \u5206\u9875\u8bf7\u6c42 page:" + page);
                    }
                    search(editText.getText().toString().trim(), true);
                }
            }

        });

    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if (getHandler() != null) {
            // The keyboard opens 200 ms after first start, and only if the fragment is still alive
            // and young mode is off.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    if (YoungModeManager.isYoungModeEnabled()) {
                        return;
                    }
                    DeviceUtils.showSoftInput(getActivity(), editText);
                }
            }, 200);
        }
    }

    /**
     * 搜索
     *
     * @param key
     */
    public void search(final String key, final boolean isLoadMore) {
        // An empty key hides the header, empty view and list, scrolls to the top, clears the rows
        // and stops playback; resetting keyword lets the same text typed again, e.g. "abc" then ""
        // then "abc", search again.
        if (StringUtils.isEmpty(key)) {
            if (headView != null && headView.getVisibility() == View.VISIBLE) {
                headView.setVisibility(View.GONE);
                headView.requestLayout();
            }
            emptyView.hideAllView();
            listView.setVisibility(View.GONE);
            tickDelegates();
            adapter.setList(null);
            keyword = "";
            sendHeartbeat();
            return;
        }
        // Only new searches are deduplicated; load-more with the same key always goes through.
        if (!isLoadMore && keyword != null && key.equals(keyword)) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh \u548c\u4e0a\u6b21\u8bf7\u6c42\u5173\u952e\u5b57\u4e00\u6837");
            }
            return;
        }
        if (!isLoadMore) {
            page = 0;
        }
        // The loading view shows only when there are no rows yet, so paging or refining keeps the
        // current rows visible.
        if (adapter.isEmpty()) {
            emptyView.showLoading();
        }
        loading = true;
        keyword = key;
        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh \u8bf7\u6c42 page:" + page);
        }
        KingPkSearchProtocol.KingPkSearchCallback callback = new KingPkSearchProtocol.KingPkSearchCallback() {
            @Override
            public void onSuccess(KingPkInfo iChoirKtvChoirSongList) {
                // Drops a response whose key is no longer current, e.g. the "ab" reply arriving
                // after the user has typed "abc".
                if (!key.equals(keyword)) {
                    return;
                }
                emptyView.hideAllView();
                listView.onRefreshComplete();
                loading = false;
                // A response that arrives after the box was cleared is ignored, leaving the empty
                // state in place.
                if (iChoirKtvChoirSongList == null || StringUtils.isEmpty(editText.getText().toString())) {
                    return;
                }
                listView.setVisibility(View.VISIBLE);
                updateHeadVisibility(iChoirKtvChoirSongList);
                List<KingPkSongInfo> songs = null;
                // Recommend songs take priority; the plain song list is used only when none come
                // back.
                if (!CollectionUtils.isEmpty(iChoirKtvChoirSongList.getRecommendSongInfo())) {
                    songs = iChoirKtvChoirSongList.getRecommendSongInfo();
                } else {
                    songs = iChoirKtvChoirSongList.getSongInfo();
                }
                int length = 0;
                if (!CollectionUtils.isEmpty(songs)) {
                    length = songs.size();
                }
                // The first page, or any page arriving while the list is empty, replaces the rows
                // and scrolls to the top; later pages are appended.
                if (page == 0 || adapter.isEmpty()) {
                    if (!CollectionUtils.isEmpty(songs)) {
                        adapter.setList(songs);
                        tickDelegates();
                    }
                } else if (!adapter.isEmpty() && !CollectionUtils.isEmpty(songs)) {
                    adapter.addData(songs);
                }
                // A first page with no songs shows the empty view and stops playback.
                if (page == 0 && adapter.isEmpty()) {
                    sendHeartbeat();
                    listView.setVisibility(View.GONE);
                    emptyView.showEmpty();
                }
                // A page of 10 or fewer songs is treated as the last, like the initial and failure
                // states: 8 songs passes true, 20 passes false.
                listView.loadFinish(length <= 10);
                // Only new searches are reported, not load-more pages.
                if (!isLoadMore) {
                    reportSearchResult(iChoirKtvChoirSongList, length);
                }
                // page advances after every accepted success, even one that returned no songs.
                page++;
            }

            @Override
            public void onFailure(int what, String svr, ProtocolError error) {
                // The page is not advanced on failure, so the next load-more asks for the same
                // page again.
                loading = false;
                listView.onRefreshComplete();
                listView.loadFinish(true);
                emptyView.hideAllView();
                // With no rows the failure shows the error view, whose retry click searches again;
                // with rows the message is shown as a toast and the offline text replaces the
                // server text.
                if (adapter.isEmpty()) {
                    String toastMessag = getErrorMessage(svr);
                    if (!StringUtils.isEmpty(toastMessag)) {
                        emptyView.setErrorMessage(toastMessag);
                    }
                    emptyView.showError();
                } else {
                    String toastMessag = getErrorMessage(svr);
                    emptyView.setErrorMessage(toastMessag);
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        toastMessag = getResources().getString(R.string.ktv_no_network);
                    }
                    ToastUtils.show(activity, toastMessag);
                }
            }
        };
        // Both protocols take the same key, page, singer id and callback; a global flag picks
        // which one is used.
        if (GlobalUser.isNewSearchEnabled()) {
            new KingPkSearchProtocol(activity).searchKingPk(key, page,singerId4, callback);
        } else {
            new SearchKingPkSongProtocol(activity).searchSongs(key, page, singerId4, callback);
        }
    }

    private void tickDelegates() {
        if (listView != null && listView.getRefreshableView() != null) {
            // Scrolls the list back to its first row.
            listView.getRefreshableView().setSelection(0);
        }
    }

    private void reportSearchResult(KingPkInfo list, int count) {
        String kgId = "3";
        // The result code is "2" for no songs, "1" for songs without a recommend list and "3" when
        // recommend songs came back; a count of 0 gives "2" regardless of the list.
        if (count <= 0) {
            kgId = "2";
        } else if (list == null || CollectionUtils.isEmpty(list.getRecommendSongInfo())) {
            kgId = "1";
        }
        UmsAgent.onEvent(activity, "ktv_singerpk_picksong_search_result", kgId,
                KingPkHelper.getInviteTypeCode(invitePkId, matchStranger || isPkStarted()),
                KingPkHelper.getPkEntryCode(invitePkId, matchStranger, inviteAnotherRound, pkMode));
    }

    private void updateHeadVisibility(KingPkInfo iChoirKtvChoirSongList) {
        if (headView == null) {
            return;
        }
        // The header is visible only when the response has recommend songs.
        if (iChoirKtvChoirSongList != null && !CollectionUtils.isEmpty(iChoirKtvChoirSongList.getRecommendSongInfo())) {
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }
        headView.requestLayout();
    }

    /**
     * 获取错误提示信息
     */
    private String getErrorMessage(String svr) {
        String msg = svr;
        // When offline the network message always wins; when online an empty server message falls
        // back to the generic load-failure text.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (TextUtils.isEmpty(msg)) {
                msg = getResources().getString(com.zaltatro.common.R.string.ktv_loading_data_fail);
            }
        } else {
            msg = getResources().getString(R.string.ktv_load_data_no_network);
        }
        return msg;
    }

    @Override
    public void onStatusChanged(boolean selected) {
        // Called by both the adapter and the picked-songs dialog; it counts the adapter's picked
        // songs, redraws the rows so their state matches, then saves.
        int selectSize = 0;
        if (adapter != null && adapter.getSelectedSongs() != null) {
            selectSize = adapter.getSelectedSongs().size();
            adapter.notifyDataSetChanged();
        }
        updateSelectNum(selectSize);
        saveSelectedSongs(selected);

    }

    private void saveSelectedSongs(boolean selected) {
        if (kingPkInfo == null || selectedSongMap == null) return;
        // kingPkInfo's song list is cleared and refilled from selectedSongMap in map order,
        // skipping null values, so it mirrors the map after every change.
        List<KingPkSongInfo> songInfos = kingPkInfo.getSongInfo();
        if (songInfos == null) {
            songInfos = new ArrayList<>();
            kingPkInfo.setSongInfo(songInfos);
        }
        songInfos.clear();
        for (Map.Entry<Integer, KingPkSongInfo> entry : selectedSongMap.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            songInfos.add(entry.getValue());
        }
        DeviceUtils.hideSoftInput(activity);
        // Listeners get the whole current kingPkInfo plus whether this change was a selection.
        EventBus.getDefault().post(new PkInfoEvent(kingPkInfo,selected));
        // Opened from the PK process, the screen closes after a song is selected, but stays open
        // when one is deselected.
        if (fromPkProcessSelectSong && selected) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the keys restorePkMode reads; keyword and page are not saved, so a restored
        // screen starts with no results.
        if (kingPkInfo != null) {
            outState.putParcelable("selectedSongIds", kingPkInfo);
        }
        outState.putInt("maxSelectNum", maxSelectNum);
        outState.putBoolean("inviteAnotherRound", inviteAnotherRound);
        outState.putBoolean("fromPkProcessSelectSong", fromPkProcessSelectSong);
        outState.putInt("fromType", fromType);
        outState.putBoolean("searchBySingerId", searchBySingerId);
        outState.putInt("singerId4Song", singerId4);
        super.onSaveInstanceState(outState);
    }

    public void handleClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ktv_search_select_result_more || vId == R.id.ktv_search_select_result_area) {
            // The dialog is created once and reused; a click while it is already showing is
            // ignored.
            if (selectSongDialog != null && selectSongDialog.isShowing()) {
                return;
            }
            if (selectSongDialog == null) {
                selectSongDialog = new KingPkSelectSongDialog(activity, maxSelectNum);
            }
            // The listener is set again on each show so dialog changes still reach
            // onStatusChanged.
            selectSongDialog.setOnSelectionChangedListener(this);
            selectSongDialog.showSongs(selectedSongMap);
        } else if (vId == R.id.ktv_btn_cancel) {
            //取消
            finish();
        } else if (vId == R.id.ktv_search_parent_view) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh onClick ktv_list_view");
            }
            DeviceUtils.hideSoftInput(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (LogUtils.isDebug()) {
            LogUtils.debug("jwh KingPkSearchSongFragment onDestroyView");
        }
        // The layout observer is removed with the view so it no longer measures a destroyed
        // hierarchy.
        if (viewTreeObserverRegister != null) {
            viewTreeObserverRegister.destroy();
            viewTreeObserverRegister = null;
        }
        if (songAddHelper != null) {
            songAddHelper.release();
        }
        // Stops any row playback as the view goes away.
        sendHeartbeat();
    }

    @Override
    public void onScreenStateChanged(int type) {
        super.onScreenStateChanged(type);
        // Any non-zero type drops focus and hides the keyboard.
        if (type != 0) {
            if (editText != null) {
                editText.clearFocus();
            }
            DeviceUtils.hideSoftInput(getActivity());
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        DeviceUtils.hideSoftInput(getActivity(), editText);
    }

    @Override
    public void finish() {
        // The keyboard is closed before the base finish runs.
        DeviceUtils.hideSoftInput(activity);
        super.finish();
    }

    private void sendHeartbeat() {
        if (adapter != null) {
            // Only stops playback in the adapter; nothing is sent anywhere.
            adapter.stopPlaying();
        }
    }

    @Override
    protected boolean shouldShowBg() {
        return false;
    }

    @Override
    protected boolean useMessagePush() {
        return false;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Click tracking errors are swallowed so the click is always handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {
        }
        handleClick(v);
    }

    /**
     * A song-selection failure clears the adapter's picked songs and redraws the rows; the counter
     * and kingPkInfo are not updated here.
     */
    public void onEventMainThread(KRoomSelectSongFailEvent event) {
        if (adapter != null && adapter.getSelectedSongs() != null) {
            adapter.getSelectedSongs().clear();
            adapter.notifyDataSetChanged();
        }
    }
}
