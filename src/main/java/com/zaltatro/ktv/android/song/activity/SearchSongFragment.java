/*
 * Runs a search page for songs or K-rooms: a text field with history, recommendations and live
 * suggestions sits above a tab container of result fragments. Queries come from the field,
 * history, recommendation clicks, handler messages or launch arguments, and all of them end in
 * doSearch. doSearch saves the key to history, hides the pickers, shows the result layout and
 * forwards the query to the current tab's SearchCallback. The text watcher, focus listener,
 * doSearch and the suggestion callback share the skipNextSuggest flag, so text set for a search
 * raises no suggestions and late replies are dropped. comeFrom 4 switches to K-room mode, which
 * uses a separate history key and shows no recommendations or suggestions. Views are built in
 * onViewCreated, and listeners are bound later, in onFragmentFirstStart.
 */
package com.zaltatro.ktv.android.song.activity;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ListViewCompat;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.dto.sing.song.songs.SearchRecList;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate2;
import com.zaltatro.ktv.android.common.delegate.TeenagerModeViewDelegate;
import com.zaltatro.ktv.android.common.helper.KtvInitUtil;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.event.model.SearchTabSwitchEvent;
import com.zaltatro.ktv.android.invitesong.entity.InviteSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.android.live.event.LiveSelectSongEvent;
import com.zaltatro.ktv.android.live.helper.LiveSearchSongDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.SearchTipProtocol;
import com.zaltatro.ktv.android.protocol.kugou.entity.SearchTipEntity;
import com.zaltatro.ktv.android.song.SearchCallback;
import com.zaltatro.ktv.android.song.SongsParentFragment;
import com.zaltatro.ktv.android.song.helper.KtvAppGuideHelper;
import com.zaltatro.ktv.android.song.helper.SearchKeywordHelper;
import com.zaltatro.ktv.android.song.view.SearchHistoryView;
import com.zaltatro.ktv.android.song.view.SearchTipView;
import com.zaltatro.ktv.android.topic.activity.TopicDetailFragment;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The page hosts either one accompaniment tab or five tabs, chosen by defaultTab. It also acts as
 * the Handler.Callback for messages that child views send through getPosition7().
 */
@FragmentId(id = 423584994)
public class SearchSongFragment extends KtvSwipeFragmentContainer implements Handler.Callback,SongsParentFragment {
    /**
     * This is the inner EditText of clearEditText. All reads, hints, focus and key handling go
     * through it.
     */
    private EditText searchEditText;
    private KtvClearEditText clearEditText;
    private TextView searchButton;
    private SearchHistoryView historyView;
    private SearchTipView suggestView;
    private View resultLayout;
    private SearchSongResultFragment searchResultFragment;
    /**
     * keyword holds the last searched key, or the key passed in the launch arguments. inputKeyword
     * is the raw text the user typed. A non-empty keyword also suppresses the delayed focus
     * request in initTitleBar.
     */
    private String keyword, inputKeyword;
    /**
     * keywordSource and searchMode keep the last doSearch arguments, so selectTab can preset a
     * newly shown tab with the same query. Sources: 1 for the button or Enter, 2 for a handler
     * message, 3 for history, 4 for a launch keyword.
     */
    private int keywordSource, searchMode;

    /**
     * This is static, so it is shared by every instance. It is rewritten in each onCreate: true
     * only when comeFrom is 7.
     */
    public static boolean isSearchFromTopic = false;
    private LinearLayout searchLayout;
    /** 搜索来源 */
    private int comeFrom = 0;
    private KtvAppGuideHelper songHelper;
    /**
     * When nonzero, onDestroyView posts a LiveSelectSongEvent carrying this value and roomId.
     */
    public int openLiveDialog = 0;
    public long roomId = 0L;
    /**
     * These are read from the "selectedSongList" argument and handed to the live search delegate
     * as the anchor's songs.
     */
    private ArrayList<SongInfo> selectedSongs;
    private LiveSearchSongDelegate liveSearchDelegate;

    private List<String> historyList;

    private TeenagerModeViewDelegate inputHelper;

    /**
     * Forced to true in K-room mode, whatever the arguments say.
     */
    private boolean recommendClosed;

    // 为false时跳过下一次联想词请求
    private boolean skipNextSuggest = true;
    
    /**
     * Read from "search_song_type". It picks the hint text (2 gives the anchor hint) and the type
     * field in reportKeywordCount.
     */
    private int searchType;
    
    private int defaultTab = 0;//1是全部 ，其他依次类推

    /**
     * While true, selectTab skips presetting the selected tab with the previous query. It starts
     * true so the first automatic selection loads nothing. It becomes false after any selection,
     * when defaultTab is 1, or on a SearchTabSwitchEvent.
     */
    private boolean pendingTabLoad = true;

    /**
     * Hides the keyboard before the container finishes, while the activity's window still exists.
     */
    @Override
    public void finish() {
        DeviceUtils.hideSoftInput(activity);
        super.finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_search_song_fragment, container, false);
    }

    /**
     * Takes comeFrom from the arguments whenever they exist, and only falls back to
     * savedInstanceState when there are none. This fixes isSearchFromTopic before any view is
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=savedInstanceState;
        if(savedInstanceState==null || getArguments()!=null){
            bundle=getArguments();

        }
        if(bundle!=null){
            
            if (bundle.containsKey("flag_search_come_from")) {
                comeFrom = bundle.getInt("flag_search_come_from");
            }
        }
        
        isSearchFromTopic = (comeFrom== 7);
    }

    /**
     * Builds the tab list. With defaultTab > 0, five tabs are added and tab defaultTab-1 is
     * selected. For example, 2 selects index 1, the accompaniment tab. With 0 there is a single
     * accompaniment tab at index 0. The bundle rule matches onCreate: arguments win over the
     * passed bundle.
     */
    @Override
    public void initArguments(Bundle arguments) {
        updateStatusBar();
        setTabViewIds(R.id.ktv_search_tab, R.id.ktv_search_result_page);
        Bundle bundle=arguments;
        if(arguments==null || getArguments()!=null){
            bundle=getArguments();

        }
        if(bundle!=null){
        
            if (bundle.containsKey("KEY_SEARCH_DEFAULT_TAB")) {
                defaultTab = bundle.getInt("KEY_SEARCH_DEFAULT_TAB", 0);
            }
        }
        if(defaultTab>0){
            addTabFragment("全部", SearchAllResultFragment.class);
            addTabFragment("伴奏", SearchSongResultFragment.class);
            addTabFragment("作品", SearchOpusFragment.class);
            addTabFragment("K房", SearchKRoomFragment.class);
            addTabFragment("合唱", SearchChorusFragment.class);
            setCurrentTabIndex(defaultTab-1);
            // The "all" tab opens with the first selection already counting as loaded, so later
            // tab switches preset the query.
            if(defaultTab==1){
                pendingTabLoad=false;
            }
            
        }else{
            addTabFragment("伴奏", SearchSongResultFragment.class);
            setCurrentTabIndex(0);
        }
        
        
    }
    /**
     * Reads the launch options, builds the views, then picks the history key for the mode. K-room
     * mode forces recommendations closed. The helper is attached only if the network is up at this
     * point, so getAppGuideHelper can return null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KtvInitUtil.initKtv(activity);
        Bundle bundle=savedInstanceState;
        if(savedInstanceState==null || getArguments()!=null){
            bundle=getArguments();

        }
        int searchChangFromType=0;
        if(bundle!=null){
            
            if (bundle.containsKey("flag_search_come_from")) {
                comeFrom = bundle.getInt("flag_search_come_from");
            }
            if (bundle.containsKey("selectedSongList")) {
                selectedSongs = bundle.getParcelableArrayList("selectedSongList");
            }
            if (bundle.containsKey("open_live_dialog")) {
                openLiveDialog = bundle.getInt("open_live_dialog");
            }
            if (bundle.containsKey("ROOM_ID")) {
                roomId = bundle.getLong("ROOM_ID");
            }
            
            // Used only as the value of the "ktv_enter_search_page" event at the end.
            searchChangFromType = bundle.getInt(KtvIntent.searchChangFromType, 0);

            recommendClosed = bundle.getBoolean("KEY_SEARCH_RECOMMEND_CLOSE", false);
            searchType = bundle.getInt("search_song_type", 0);

        }

        initTitleBar(view);
        if (isSongSearch()) {
            historyList = KtvPreferences.getStringList("keySearchKeyHistory");
        } else {
            recommendClosed = true;
            historyList = KtvPreferences.getStringList("keySearchKRoomKeyHistory");
        }

        if (!recommendClosed) {
            
            historyView.showRecommend();
            historyView.loadRecommend();
        }else{
            historyView.hideRecommend();
        }
        historyView.setHistoryList(historyList);
       
        historyView.refreshView();
        
        
        if (NetworkUtils.isNetworkAvailable()) {
            songHelper = new KtvAppGuideHelper(this, 1);
            addDelegate(songHelper);
        }
        
        UmsAgent.trackEventWithValue(activity, "ktv_enter_search_page", "" + searchChangFromType);
    }

    /**
     * Saves the 0-based current tab under the key initArguments reads. That value is only used
     * when the fragment has no arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_SEARCH_DEFAULT_TAB", currentTabIndex);
    }
    
    /**
     * Runs once. It requests focus, hands any invite info to the accompaniment result fragment,
     * then binds the listeners. If the arguments carry "keywork", it runs a source-4 search with
     * it. skipNextSuggest is cleared before setText so the text change triggers no suggestion
     * request.
     */
    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        if(getSwipeDelegate2() instanceof KtvSwipeDelegate2){
            ((KtvSwipeDelegate2)getSwipeDelegate2()).onFirstStart();
        }
        searchEditText.requestFocus();
        Bundle arguments = getArguments();
        InviteSongInfo inviteSongInfo = arguments.getParcelable("inviteSongInfo");
        if (inviteSongInfo != null) {
            searchResultFragment.setInviteSongInfo(inviteSongInfo);
        }
        keyword = arguments.getString("keywork");
        bindListeners();
        if (!TextUtils.isEmpty(keyword)) {
            skipNextSuggest = false;
            searchEditText.setText(keyword);
            searchEditText.setSelection(searchEditText.getText().length());
            doSearch(keyword, "", 4, 0);
        }
        
    }
    
    /**
     * A new bundle with a non-empty "keywork" reruns the search the same way as the first start.
     * This only happens once the field exists; before onViewCreated, the keyword is only stored.
     */
    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        
        if (args != null) {
            keyword = args.getString("keywork");
            if (!TextUtils.isEmpty(keyword)) {
                if (searchEditText!=null) {
                    skipNextSuggest = false;
                    searchEditText.setText(keyword);
                    searchEditText.setSelection(searchEditText.getText().length());
                    doSearch(keyword, "", 4, 0);
                }
            }
        }
    }
    
    /**
     * onFragmentFirstStart and setUserVisibleHint forward to this delegate only when it is a
     * KtvSwipeDelegate2, which is always the case here.
     */
    @Override
    protected void initKtvSwipeDelegate() {
        swipeDelegate = new KtvSwipeDelegate2(this,this);

    }

    /**
     * Finds the accompaniment result fragment and wires it to the mode, live delegate and search
     * type. It also creates the history, suggestion and teenager-mode helpers. historyView and
     * suggestView must exist before onViewCreated and bindListeners use them.
     */
    private void initTitleBar(View view) {
        setupTitleBar();
       
        resultLayout = view.findViewById(R.id.ktv_search_result_layout);

        onStatusChanged(false);
        int index = 0;
        KtvSwipeTabView searchTabView = (KtvSwipeTabView) view.findViewById(R.id.ktv_search_tab);
        // In five-tab mode, accompaniment is the second tab, so index 1. The single-tab layout
        // hides the tab strip and uses index 0.
        if (defaultTab > 0) {
            index = 1;
        }else{
            searchTabView.setVisibility(View.GONE);
        }
      
        if (getFragmentByPosition(index) instanceof SearchSongResultFragment) {
            searchResultFragment = (SearchSongResultFragment) getFragmentByPosition(index);
            if (searchResultFragment == null) {
                searchResultFragment = new SearchSongResultFragment();
            }
        }

        searchLayout = (LinearLayout) view.findViewById(R.id.ktv_search_layout);

        searchButton = (TextView) view.findViewById(R.id.ktv_btn_search);

        clearEditText = (KtvClearEditText) view.findViewById(R.id.ktv_search_song_edit_text);
        clearEditText.initSearchSongView();
        searchEditText = clearEditText.getEditText();

        initPlaceholder();

        // Delayed 500 ms so focus and the soft keyboard are requested after the view is laid out;
        // not once a keyword is searched (the first start's, from the arguments), whose search
        // put them away and whose results a focus taken back would hide.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(keyword)) {
                    return;
                }
                searchEditText.requestFocus();
                DeviceUtils.showSoftInput(searchEditText);
            }
        }, 500);

        inputHelper = new TeenagerModeViewDelegate(this);
        inputHelper.setActionView(searchEditText);
        inputHelper.setView(view);

        historyView = new SearchHistoryView(this, view,searchType,this.comeFrom);
        if (!isSongSearch()) {
            historyView.setKRoomMode(true);
        }
        suggestView = new SearchTipView(this, this, view);

        /** 搜索类型 */
        historyView.setSearchType(searchType);
        this.searchResultFragment.setComeFrom(this.comeFrom);
        liveSearchDelegate = new LiveSearchSongDelegate(this);
        liveSearchDelegate.setAnchorAdeptSongs(selectedSongs);
        this.searchResultFragment.setLiveSearchDelegate(liveSearchDelegate);
        this.searchResultFragment.setSearchType(searchType);

        // flag marks that neither comeFrom 2 nor 4 set a hint, so the generic hint applies.
        // searchType 2 overrides all three cases with the anchor hint, and clears flag so that
        // hint is not replaced.
        boolean flag = false;
        if (comeFrom == 2) {
            searchEditText.setHint("今天想唱什么歌");
        } else if (comeFrom == 4) {
            searchEditText.setHint(getString(R.string.ktv_search_kroom_hint));
        } else {
            flag = true;
        }
        if(searchType == 2){
            searchEditText.setHint("想给主播点什么歌");
            flag = false;
        }
        if (flag) {
            searchEditText.setHint(getString(R.string.ktv_search_all_tips));
        }
        addDelegate(suggestView);
        addDelegate(inputHelper);
    }

    /**
     * Exposes the container's handler. Messages posted to it reach handleMessage below.
     */
    public Handler getPosition7() {
        return handler;
    }
    
    /**
     * Refreshes suggestions for text already in the field when the suggestion list is not showing.
     * It hides the results first, then reruns onQueryChanged with the current text. Nothing
     * happens if the list view is missing or the field is empty.
     */
    void isSpecialFragment(){
         ListViewCompat historyListView =   suggestView.getListView();
          if( historyListView != null){
              if(historyListView.getVisibility() != View.VISIBLE){
                  if(!TextUtils.isEmpty(searchEditText.getText())){
                      onStatusChanged(false);
                      onQueryChanged(searchEditText.getText().toString());
                  }
              }
          }
    }


    /**
     * Forwards visibility changes to the swipe delegate as well as the base fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getSwipeDelegate2() instanceof KtvSwipeDelegate2){
            ((KtvSwipeDelegate2)getSwipeDelegate2()).setUserVisible(isVisibleToUser);
        }
    }

    /**
     * Called once from onFragmentFirstStart, after initTitleBar has created every view and helper
     * these listeners touch.
     */
    private void bindListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking must never stop the search, so any Throwable from the collector
                // is swallowed.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // In young mode the button does nothing. The raw field text is trimmed and passed
                // as both key and input key, with source 1.
                if (YoungModeManager.isYoungModeEnabled()) {
                    return;
                }

                doSearch(searchEditText.getText().toString().trim(),
                        searchEditText.getText().toString().trim(), 1, 0);
            }
        });
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both key codes are consumed on down and up so the field never receives them. The
                // search runs only on ACTION_UP, so one press searches once.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        doSearch(searchEditText.getText().toString().trim(),
                                searchEditText.getText().toString().trim(), 1, 0);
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
                // Tapping the field refreshes suggestions in song mode only.
                if (!isSongSearch()) {
                    return;
                }
                isSpecialFragment();
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the search button and the clear icon for non-empty text. In
                // song mode it also re-arms suggestions: skipNextSuggest becomes true so
                // isSpecialFragment can request tips. Losing focus, which doSearch causes through
                // clearFocus, hides both.
                if (hasFocus) {
                    clearEditText.setClearIconVisible(searchEditText.getText().length() > 0);
                    searchButton.setVisibility(View.VISIBLE);
                    if (!isSongSearch()) {
                        return;
                    }
                    skipNextSuggest = true;
                    isSpecialFragment();
                } else {
                    clearEditText.setClearIconVisible(false);
                    searchButton.setVisibility(View.GONE);
                }
            }
        });
        // Only afterTextChanged acts. Each edit, including programmatic setText, goes through
        // onQueryChanged in song mode, which is why callers clear skipNextSuggest before setting
        // text.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                if (!isSongSearch()) {
                    return;
                }
                onQueryChanged(s.toString());
            }
        });
        // Clearing the text reloads history from preferences, because doSearch writes it on a
        // background thread and the in-memory list may be stale. It then hides the results and
        // suggestions and refocuses the field.
        clearEditText.setOnTextCleanListener(new KtvClearEditText.OnTextCleanListener() {
            @Override
            public void onTextClean() {
                if (isSongSearch()) {
                    historyList = KtvPreferences.getStringList("keySearchKeyHistory");
                } else {
                    historyList = KtvPreferences.getStringList("keySearchKRoomKeyHistory");
                }
                historyView.resetView();
                historyView.setHistoryList(historyList);
                onStatusChanged(false);
                suggestView.clear();
                searchEditText.requestFocus();
            }
        });
        historyView.setSearchHistoryListener(new SearchHistoryView.SearchHistoryListener() {
            
            // Empty entries are ignored. Otherwise the text is put in the field without
            // suggestions and searched with source 3.
            @Override
            public void onHistoryClick(String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                skipNextSuggest = false;
                searchEditText.setText(text);
                searchEditText.setSelection(searchEditText.getText().length());
                doSearch(text, "", 3, 0);
            }
            
            // Removes the stored list for the current mode and empties the in-memory list the view
            // shows.
            @Override
            public void onClearHistory() {
                if (isSongSearch()) {
                    KtvPreferences.remove("keySearchKeyHistory");
                    
                } else {
                    KtvPreferences.remove("keySearchKRoomKeyHistory");
                    
                }
                historyList.clear();
                historyView.setHistoryList(historyList);
                ToastUtils.show(activity,"历史记录已清除");
            }
            
            // Type 1 opens a topic, with event value 3. Type 2 opens a theme song page, with event
            // value 2. Any other type only hides the keyboard.
            @Override
            public void onRecommendClick(SearchRecList.SearchRecInfo hot) {
                if (hot == null) {
                    return;
                }
                CommonUtils.hideSoftInputFromActivity(activity);
                if (hot.getType() == 1) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_search_popularsearch",
                            String.valueOf(3));
                    FragmentLauncher.startFragment(TopicDetailFragment.class, TopicDetailFragment.createArguments(
                            hot.getId(), hot.getContent()));
                } else if (hot.getType() == 2) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_search_popularsearch",
                            String.valueOf(2));
                    Bundle bundle = ThemeSongFragment.createArguments(hot.getId());
                    startFragment(ThemeSongFragment.class, bundle);
                }
            }
        });

    }
    

    /**
     * When skipNextSuggest is false, this call consumes it: the flag is set back to true and no
     * request is made. The next edit requests normally. The keyword is stored on suggestView
     * before the request, so requestSearchTips can drop replies for older text. Empty text clears
     * the list instead.
     */
    public void onQueryChanged(String suggestKey) {
        if (!skipNextSuggest) {
            skipNextSuggest = true;
            return;
        }

        suggestView.setKeyword(suggestKey);

        if (TextUtils.isEmpty(suggestKey)) {
            suggestView.clear();
        } else {
            requestSearchTips(suggestKey);
        }

    }

    /**
     * Hides the keyboard and tells the result fragment its parent is hidden.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

        DeviceUtils.hideSoftInput(getActivity(), searchEditText);
        if (searchResultFragment != null) {
            searchResultFragment.onParentHide();
        }

    }

    /**
     * The live selection event is posted before views are released. releaseSearchState runs last,
     * to report or drop the page's last keyword.
     */
    @Override
    public void onDestroyView() {
        if (openLiveDialog != 0) {
            EventBus.getDefault().post(new LiveSelectSongEvent(openLiveDialog, 3, roomId));
        }
        
        clearIgnoredViews();

        super.onDestroyView();
        releaseSearchState();
    }
    
    /**
     * Reports the keyword held in SearchKeywordHelper's static fields only when the accompaniment
     * tab is current. With five tabs that is index 1, since 1+1 == 2; single-tab mode always
     * qualifies. Otherwise, or with no keyword, the helper is reset. doSearch calls this before
     * storing a new keyword.
     */
    private void releaseSearchState() {
        if (!FormatUtil.isEmptyOrNull(SearchKeywordHelper.keyword)
                && (currentTabIndex + 1 == 2 || defaultTab==0)) {
            SearchKeywordHelper.report(activity);
        } else {
            SearchKeywordHelper.reset();
        }
    }

    /**
     * Any nonzero screen state drops focus and hides the keyboard.
     */
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState != 0) {
            if (searchEditText != null) {
                searchEditText.clearFocus();
            }
            DeviceUtils.hideSoftInput(getActivity());
        }

    }

    /**
     * keyType is passed through as searchMode. The handler supplies a hint index here; every other
     * caller passes 0. An empty key or no network only shows a toast. APM timing is skipped for
     * comeFrom 20, matching isApmEnabled.
     */
    public void doSearch(final String key, String inputKey, int keySource, int keyType) {
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(activity,"请输入搜索关键字");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity,R.string.ktv_no_network);
            return;
        }
        if(comeFrom!=20){
            
            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_SEARCH_ACCOMPANY, -2L);
        }
        // Settles the previous keyword's report before it is overwritten at the end of this
        // method.
        releaseSearchState();
        keyword = key;
        inputKeyword = inputKey;
        keywordSource = keySource;
        searchMode = keyType;
        historyView.hide();
        suggestView.clear();

        // Besides skipping the next text change, a false flag makes requestSearchTips drop any
        // suggestion reply still in flight.
        skipNextSuggest = false; // 跳过，不请求联想词
        onStatusChanged(true);

        // History is kept to 20 entries per mode. The write and the historyList assignment happen
        // off the main thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isSongSearch()) {
                    historyList = KtvPreferences.addToStringList("keySearchKeyHistory", key, 20);
                } else {
                    historyList = KtvPreferences.addToStringList("keySearchKRoomKeyHistory", key, 20);
                }
            }
        });
        
        DeviceUtils.hideSoftInput(getActivity(), searchEditText);

        // Only the current tab searches now. Other tabs get the query later through selectTab's
        // presetSearch. The final true argument is the one presetSearch passes as false.
        KtvSwipeBaseFragment currentFragment = getFragmentByPosition(currentTabIndex);
        if (currentFragment instanceof SearchCallback) {
            reportTabClick();
            ((SearchCallback) currentFragment).startSearch(key, inputKey, keySource, keyType, 1, true);
        }
        searchEditText.clearFocus();
        
        SearchKeywordHelper.keyword = key;
        SearchKeywordHelper.keywordSource = keySource;
        SearchKeywordHelper.searched = true;
        
        reportKeywordCount(key);
    }
    
    /**
     * K-room mode is comeFrom 4. Every other source is song search.
     */
    private boolean isSongSearch() {
        return comeFrom != 4;
    }
    
    /**
     * The event value is "tab#type#key". The tab is the 1-based current position, or 2 in
     * single-tab mode, where the only tab is accompaniment. Type is 2 for searchType 1, 1 for
     * searchTypes 2, 3 and 4, and 0 otherwise. Example: five tabs on index 2 with searchType 3
     * gives "3#1#" plus the sanitized key.
     */
    private void reportKeywordCount(String key) {
        int tabid = currentTabIndex + 1;
        if (defaultTab == 0) {
            tabid = 2;
        }
        
        int type = 1;
        if(searchType == 1){
            type = 2;
        }else if(searchType != 3
                && searchType != 2
                && searchType != 4){
            type = 0;
        }
        
        key = FormatUtil.sanitizeFileName(key);
        
        UmsAgent.trackEventWithValue(activity, "ktv_searchpage_keyword_count", tabid + "#" + type + "#" + key);
    }

    /**
     * Positions 1 to 5 follow the five-tab order: all, accompaniment, works, K-room, chorus. Any
     * other position sends nothing.
     */
    public void reportTabClick() {
        switch (currentTabIndex + 1) {
        case 1:
            UmsAgent.trackEvent(activity, "ktv_click_search_all");
            break;
        case 2:
            UmsAgent.trackEvent(activity, "ktv_click_search_accompaniment");
            break;
        case 3:
            UmsAgent.trackEvent(activity, "ktv_click_search_song");
            break;
        case 4:
            UmsAgent.trackEvent(activity, "ktv_kroom_tab_enter");
            break;
        case 5:
            UmsAgent.trackEvent(activity, "ktv_click_search_chorus");
            break;
        default:
            break;
        }
    }

    /**
     * Message 1 hides the pickers and shows results. Message 2 only hides the pickers. Message 4
     * puts the bundle's "key" in the field and searches with source 2 and "hintIndex" as the key
     * type. Message 5 acts like 1 but returns false, so it is not reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            historyView.hide();
            suggestView.clear();
            onStatusChanged(true);
            return true;
        case 2:
            suggestView.clear();
            historyView.hide();
            return true;
        case 4: {
            Bundle bundle = msg.getData();
            String name = bundle.getString("key", "");
            String inputKeyword = bundle.getString("inputKeyword");
            int hintIndex=bundle.getInt("hintIndex",0);

            skipNextSuggest = false;
            searchEditText.setText(name);
            searchEditText.setSelection(searchEditText.getText().length());
            doSearch(name, inputKeyword, 2, hintIndex);

            return true;
        }
        case 5:
            suggestView.clear();
            historyView.hide();
            onStatusChanged(true);
            break;
        }
        return false;
    }

    /**
     * A reply is used only if it is non-empty, no search has run since, and suggestView's keyword
     * still equals the requested key. For example, typing "ab" after "a" drops the late reply for
     * "a". Failures are ignored, leaving any earlier list in place.
     */
    private void requestSearchTips(final String key) {
        new SearchTipProtocol(activity).request(key, new SearchTipProtocol.SearchTipCallback() {
            @Override
            public void onSuccess(List<SearchTipEntity> list) {
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                if (!skipNextSuggest) {
                    return;
                }
                if (!TextUtils.equals(suggestView.getKeyword(), key)) {
                    return;
                }
                suggestView.setTipList(list);
                historyView.hide();

                onStatusChanged(false);
            }

            @Override
            public void onFail(String errString, ProtocolError error) {

            }

        });
    }

    /**
     * Does nothing until initTitleBar has found the layout. true shows the results and false hides
     * them, uncovering history or suggestions.
     */
    public void onStatusChanged(boolean isSearchResult) {
        if (resultLayout == null) {
            return;
        }
        if (isSearchResult) {
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
        }
    }

    private void initPlaceholder() {
    }

    /**
     * Once pendingTabLoad is false, a newly selected SearchCallback tab is preset with the stored
     * query before the base class switches to it. The flag is cleared afterwards, so only the
     * first selection skips the preset.
     */
    public void selectTab(int index) {
        KtvSwipeBaseFragment fragment = getFragmentByPosition(index);

        if (fragment instanceof SearchCallback && !pendingTabLoad) {
            ((SearchCallback) fragment).presetSearch(keyword, inputKeyword, keywordSource, searchMode, false);
        }
        super.onTabSelected(index);
        pendingTabLoad=false;
    }

    /**
     * Called by EventBus on the main thread. It is ignored while paused, for a null event, or
     * before tabs exist. getTabIndex is 1-based, and only values above 1 switch tabs: 3 selects
     * index 2. The flag is cleared first so the target tab gets the current query.
     */
    public void onEventMainThread(SearchTabSwitchEvent event) {
        if (paused) {
            return;
        }

        if (event == null) {
            return;
        }

        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        if (event.getTabIndex() > 1) {
            pendingTabLoad = false;
            setCurrentTab(event.getTabIndex() - 1);
        }
    }
    
    @Override
    public boolean hasMenu() {
        return false;
    }
    
    
    @Override
    public KtvAppGuideHelper getAppGuideHelper() {
        return songHelper;
    }

    @Override
    protected boolean lazyLoadEnable() {
        return true;
    }
    
    /**
     * Matches the check in doSearch: comeFrom 20 turns APM timing off.
     */
    protected boolean isApmEnabled() {
        return comeFrom != 20;
    }

	/**
	 * Page tracking failures are swallowed so tab switching always reaches selectTab.
	 */
	@Override
	public void onTabSelected(int position) {
		try {
			DataCollector.getInstance().page((Object) this);
		} catch (Throwable e) {
		}
		selectTab(position);
	}

}
