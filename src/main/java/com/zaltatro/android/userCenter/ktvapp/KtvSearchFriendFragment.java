/*
 * Runs a user search screen: a keyword from the search box is sent page by page on an RxJava io
 * thread, and the results fill a list whose footer shows loading, failure or the total count.
 * Before the first page, the list of followed users is fetched once and kept in followMap; the
 * adapter uses it to mark each result's follow state, and follow events from InviteCallback update
 * it in place. Each request captures the page and keyword at send time, a pending request is
 * unsubscribed before a new one starts, and pages for a keyword other than the current one are
 * dropped. Pages left empty after filtering lead to up to five automatic requests for the next
 * page.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.userCenter.invite.InviteBase;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendCache;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.SearchCallback;
import com.zaltatro.common.userCenter.SearchPage;
import com.zaltatro.common.userCenter.SearchUser;
import com.zaltatro.common.userCenter.chat.FriendListRequest;
import com.zaltatro.common.userCenter.chat.Listener;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.RequestUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KtvSearchFriendFragment extends DelegateFragment implements View.OnClickListener, KtvSearchAdapter.KtvSearchActionListener {
    /**
     * Message codes handled in dispatchMessage; MSG_FOLLOW_CHANGED is posted by resultListener
     * with the FollowResult as obj.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_FOLLOW_CHANGED = 1;

    protected View loadingBar;
    protected View contentView;
    protected View emptyView;
    protected View refreshBar;
    protected ListView listView;
    /**
     * Built on the main looper in onActivityCreated; carries the delayed focus runnable and follow
     * events back to the main thread.
     */
    protected FragmentHandler handler;
    private View clearButton;
    private EditText searchEdit;
    /**
     * 搜索结果列表的适配器
     */
    private KtvSearchAdapter adapter;
    /**
     * 是否正在加载
     */
    protected boolean loading = true;
    /**
     * 下次加载的页数
     */
    protected int page = 1;
    /* 是否可以分页加载 */
    private boolean hasMore;
    /**
     * 当前搜索关键词
     */
    private String keyword;
    /**
     * Makes onFragmentResume focus the search box only the first time the fragment resumes.
     */
    private boolean firstResume = true;
    /**
     * 底部显示的结果总数
     */
    private int totalCount;
    /**
     * 人名文字大小
     */
    private int textSize;
    /**
     * Text width for a result row, the screen width minus 70dp; passed with textSize to
     * prepareHighlight for every user on a page.
     */
    private int itemWidth;
    /**
     * 底部加载提示图片
     */
    private View scanningImg;
    /**
     * 底部加载提示信息
     */
    private TextView progressInfo;
    /**
     * Counts automatic next-page requests made because a filtered page came back empty; search and
     * loadMore reset it to 0, and onNext stops retrying at 5.
     */
    private int retryCount = 0;

    /**
     * 当前任务句柄, 用以分页加载
     */
    private Subscription subscription = null;

    /**
     * 搜索用户结果中是否包含已关注, 粉丝之间的关系集合
     */
    private LongSparseArray<Boolean> followMap = null;

    /**
     * Sends follow requests and reports their outcome; registered in onActivityCreated and
     * unregistered in onDestroy.
     */
    private InviteBase userCallback = new InviteCallback();
    /**
     * Only successful follow events reach the handler, so onFollowChanged runs on the main thread;
     * failed events are dropped here.
     */
    private SearchCallback.ResultListener resultListener = new SearchCallback.ResultListener() {
        @Override
        public void onFollowEvent(FollowResult event) {
            if (event.isSuccess()) {
                handler.obtainMessage(MSG_FOLLOW_CHANGED, event).sendToTarget();
            }
        }
    };

    /**
     * 皮肤管理类
     */
    private SkinManager2 skinManager = SkinManager2.getInstance();

    /**
     * The list footer that holds scanningImg and progressInfo; after a later page fails to load it
     * also becomes the retry button.
     */
    private View footerView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktvapp_userinfo_list_search_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is created before the views because focusSearchInput and resultListener post
        // through it.
        handler = new FragmentHandler(Looper.getMainLooper(), this);
        initListDelegate();
        initViews(getView());
        initDimens();
        // Registered after initViews, so adapter is already set when onFollowStateChanged writes
        // to it.
        userCallback.register();

    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // A skin change can arrive before initViews has built the adapter; in that case the cache
        // is not touched.
        if (adapter != null) {
            FriendCache.getInstance().onSkinChanged();
            adapter.notifyDataSetChanged();
        }
    }

    public void initDimens() {
        Resources resources = this.getResources();
        textSize = resources.getDimensionPixelSize(R.dimen.textExMediumSize);
        int[] screenSize = DeviceUtils.getScreenSize(getContext());
        // For a 1080-pixel-wide screen where 70dp is 210 pixels, itemWidth is 870.
        itemWidth = screenSize[0] - CommonUtils.dpToPx(getContext(), 70.0f);
    }

    private void initViews(View rootView) {
        loadingBar = rootView.findViewById(R.id.loading_bar);
        contentView = rootView.findViewById(R.id.content);
        emptyView = rootView.findViewById(R.id.common_empty);
        refreshBar = rootView.findViewById(R.id.refresh_bar);

        // If decoding the empty-state image runs out of memory, the icon and title are left as
        // they are and view setup still continues.
        try {
            ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
            emptyIcon.setImageResource(R.drawable.search_noresult_img);
            emptyIcon.setVisibility(View.VISIBLE);

            TextView primaryTxt = (TextView) rootView.findViewById(R.id.empty_primary_title);
            primaryTxt.setText("未找到相关用户");
            primaryTxt.setVisibility(View.VISIBLE);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        adapter = new KtvSearchAdapter(this);
        adapter.setActionListener(this);

        listView = (ListView) rootView.findViewById(android.R.id.list);
        // The footer is added before setAdapter, which ListView required on older Android
        // versions.
        listView.addFooterView(createFooterView());
        listView.setAdapter(adapter);

        rootView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 忽略统计异常
                }
                // Reruns the current keyword from page 1, with the same network and online checks
                // as a typed search.
                search(keyword);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so this fires once the footer row is visible. The
                // loading flag blocks a second request while one is in flight; with no more pages,
                // the total is shown instead.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ||
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    if (loading) {
                        return;
                    }
                    if (!hasMore) {
                        showTotalCount();
                    } else {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        clearButton = findViewById(R.id.search_text_clear_button);
        clearButton.setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setHint(getResources().getString(R.string.ktvapp_search_hint_txt));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                String text = searchEdit.getText() != null ? searchEdit.getText().toString() : "";
                if (TextUtils.isEmpty(text))
                    clearButton.setVisibility(View.GONE);
                else
                    clearButton.setVisibility(View.VISIBLE);// 显示清除文字按钮

                // Any edit after a search clears the results and keyword but keeps the typed text.
                // resetSearch(true) also lands here through setText(""), but keyword is already
                // empty by then, so there is no second reset.
                if (!TextUtils.isEmpty(keyword)) {
                    resetSearch(false);
                }
            }
        });

        // 初始化状态
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);

        findViewById(R.id.search_main_text).setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // firstResume is cleared after the first call, so later resumes leave the focus and
        // keyboard alone.
        if (firstResume) {
            focusSearchInput();
            firstResume = false;
        }
    }

    private void handleInitMessage() {
        focusSearchInput();
    }

    private void focusSearchInput() {
        if (searchEdit != null) {
            // The keyboard and focus are requested 300 ms later, through the handler. If the views
            // do not exist yet, nothing is posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                    searchEdit.requestFocus();
                }
            }, 300);
        }
    }

    /**
     * 实现ListDelegate接口，并实例化一个ItemCallback。
     */
    public void initListDelegate() {
        enableTitleDelegate();
        enableListDelegate(new ListDelegate.ItemCallback() {
            @Override
            public void onItemClicked(ListView l, View v, int position, long id) {
                // The footer was added without data, so getItem returns null for it and a tap
                // there does nothing here.
                if (l.getAdapter().getItem(position) != null) {
                    if (searchEdit != null) {
                        CommonUtils.hideSoftInput(KtvSearchFriendFragment.this.getActivity(), searchEdit);
                    }
                    SearchUser item = (SearchUser) l.getAdapter().getItem(position);
                    NavigationUtils.startKtvUserZone(KtvSearchFriendFragment.this, item.getUserId(), 3, "搜索入口");
                }
            }

            @Override
            public void onSelectPosition(int position) {

            }

            @Override
            public boolean canHandleClick(int position) {
                return false;
            }
        });
        initDelegates();
        getTitleDelegate().setMenuVisible(false);

        getTitleDelegate().setBottomBarAutoHide(false);
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.search_main_text:
                submitSearch();
                break;
            case R.id.search_text_clear_button:
                resetSearch(true);
                break;
        }
    }

    /**
     * 重置搜索
     *
     * @param clear 参数为true，则强制清除文本
     */
    private void resetSearch(boolean clear) {
        // Hides all four state views and clears the adapter. It does not unsubscribe a pending
        // request.
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
        page = 1;
        keyword = "";
        adapter.clearUsers();
        if (clear) {
            // Setting the text triggers afterTextChanged, which also hides the clear button.
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    private void submitSearch() {
        // Blank or whitespace-only input shows a toast. Any other input is searched untrimmed, so
        // "  ab " is sent with its spaces.
        String name = this.searchEdit.getText() != null ? this.searchEdit.getText().toString() : null;
        if (name == null)
            name = "";
        if (TextUtils.isEmpty(name.trim())) {
            showToast("请输入AcmeID/K歌昵称");
        } else {
            search(name);
        }
    }

    /**
     * 输入关键词,去搜索
     * @param name 搜索关键词
     */
    private void search(String name) {
        // Without network or online mode, the current results and state are left untouched.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showToast(R.string.no_network);
            return;
        }
        if (!UserEnvironment.isOnlineMode()) {
            DeviceUtils.showOfflineTips(getActivity());
            return;
        }
        // loading is set before requestPage so that scrolling cannot also start loadMore for the
        // same search.
        loading = true;
        page = 1;
        keyword = name;
        hasMore = true;

        // Old rows are cleared at once, and the full-screen loading bar replaces the content until
        // the first page arrives.
        adapter.clearUsers();

        loadingBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
        progressInfo.setText(R.string.kg_loading_tips);
        scanningImg.setVisibility(View.VISIBLE);

        searchEdit.clearFocus();
        hideSoftInput();
        retryCount = 0;
        requestPage();
    }

    protected View createFooterView() {
        LayoutInflater inflater = getContext().getLayoutInflater();
        footerView = inflater.inflate(R.layout.common_loading_layout2, listView, false);
        scanningImg = (View) footerView.findViewById(R.id.scanning_img);
        progressInfo = (TextView) footerView.findViewById(R.id.progress_info);

        return footerView;
    }

    /**
     * totalCount is the adapter's row count as set in onPageResult, so 37 loaded rows show that
     * number in the footer text. Clearing loading here lets later scrolls call this again.
     */
    private void showTotalCount() {
        this.loading = false;
        this.scanningImg.setVisibility(View.GONE);
        this.progressInfo.setText(String.format("全部%1$d个结果", totalCount));
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        // page has already been advanced by onPageResult, so this requests the page after the last
        // one shown. It is called from the scroll listener and from the footer retry.
        this.loading = true;
        this.progressInfo.setVisibility(View.VISIBLE);
        this.progressInfo.setText(R.string.kg_loading_tips);
        this.scanningImg.setVisibility(View.VISIBLE);
        retryCount = 0;
        requestPage();
    }

    /**
     * 后台线程, 请求关注列表.
     *
     * @return 已关注用户集合
     */
    private static LongSparseArray<Boolean> fetchFollowList() {
        // A null result or a status other than 1 returns null. requestPage then skips the search,
        // and onNext reports a load error. Otherwise every listed friend's user id maps to true.
        FriendListResult result = new FriendListRequest().request(0);
        if (result == null || result.getStatus() != 1) {
            return null;
        }
        LongSparseArray<Boolean> followMap = new LongSparseArray<>();
        for (FriendItem item : result.getFriends()) {
            followMap.put(item.getUserId(), true);
        }
        return followMap;
    }

    private void requestPage() {
        // 取消上一个搜索任务
        RequestUtils.prepare();
        // Unsubscribing stops the previous request from reaching onNext, so an older page cannot
        // land after a newer request.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Copied into finals because the fields can change on the main thread before the io work
        // runs.
        final int currentPage = this.page;
        final String currentKeyword = this.keyword;

        // hasFollowData() is evaluated here on the main thread. The map step runs on an io thread
        // and fetches the follow list only while followMap is still null.
        subscription = Observable.just(hasFollowData())
                .observeOn(Schedulers.io())
                .map(new Func1<Boolean, SearchResult>() {
                    @Override
                    public SearchResult call(Boolean hasFollowData) {
                        SearchResult result = new SearchResult();
                        if (!hasFollowData) {
                            // 尚无关注关系, 先请求关注列表
                            result.followMap = fetchFollowList();
                            // With no follow list, the result page stays null and no search is
                            // sent.
                            if (result.followMap == null) {
                                // 异常退出
                                return result;
                            }
                        }
                        result.result = querySearchPage(currentKeyword, currentPage, resultListener);
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchResult>() {
                    @Override
                    public void onCompleted() {
                        subscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LogUtils.isDebug) {
                            LogUtils.error(e);
                        }
                        subscription = null;
                        showLoadError(null);
                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        if (searchResult == null) {
                            // 请求失败
                            showLoadError(null);
                            return;
                        }
                        // An invalid page is passed to showLoadError, so its keyword check and
                        // first-page test decide what is shown.
                        if (!SearchPage.isValid(searchResult.result)) {
                            // 请求失败
                            showLoadError(searchResult.result);
                            return;
                        }
                        // followMap is replaced only when this request fetched a fresh list;
                        // otherwise the existing map stays.
                        if (searchResult.followMap != null) {
                            followMap = searchResult.followMap;
                        }

                        SearchPage result = searchResult.result;
                        List<SearchUser> items = result.getUsers();
                        // filterFollowable can remove every user, so a page with more pages behind
                        // it may still end up empty.
                        List<SearchUser> followableItems = adapter.filterFollowable(items);
                        result.setUsers(followableItems);
                        if (result.isEmpty()) {
                            // Search "ab": page 1 is empty after filtering but hasMore, so page 2
                            // is requested with retryCount 1, and so on. If page 6 is also empty,
                            // retryCount is 5 and the list is empty, so the empty view shows. With
                            // rows already present, the empty page goes to onPageResult, which
                            // ends loading.
                            if (result.hasMore() && retryCount < 5) {
                                page++;
                                retryCount++;
                                requestPage();
                            } else if (adapter.getCount() == 0) {
                                showEmptyResult(result);
                            } else {
                                onPageResult(result);
                            }
                        } else {
                            onPageResult(result);
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSoftInput();
        // The pending request is unsubscribed and queued handler messages are removed, so no
        // callback touches views after destruction.
        adapter.clearBitmapCache();
        FriendCache.getInstance().clear();
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        userCallback.unregister();
    }

    private boolean hasFollowData() {
        return followMap != null;
    }

    /**
     * The io thread's output. followMap is non-null only when this request fetched it, and result
     * is null when that fetch failed.
     */
    private static final class SearchResult {
        public SearchPage result;
        public LongSparseArray<Boolean> followMap;
    }

    /**
     * Runs on the io thread. A valid first page clears FriendCache, and each user gets highlight
     * text prepared for the keyword, row width and text size.
     */
    private SearchPage querySearchPage(String keywords, int page, SearchCallback.ResultListener listener) {
        SearchPage result = new Listener().search(keywords, page);
        if (SearchPage.isValid(result)) {
            // 新查询的第一页时清空缓存
            if (page == 1) {
                FriendCache.getInstance().clear();
            }
            List<SearchUser> items = result.getUsers();
            for (SearchUser userItem : items) {
                userItem.prepareHighlight(keywords, itemWidth, textSize);
            }
        }
        return result;
    }

    public void onPageResult(SearchPage result) {
        // Pages for a keyword other than the current one are ignored and leave loading unchanged.
        if (!result.matchesKeyword(this.keyword)) {
            return;
        }
        this.loading = false;
        // page moves past the page just shown, even when an automatic retry skipped ahead.
        page++;
        // A first page replaces the adapter data and shows the content; a later page is appended.
        if (result.isFirstPage()) {
            loadingBar.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshBar.setVisibility(View.GONE);
            showFirstPage(result);
        } else {
            appendResults(result);
        }
        totalCount = adapter.getCount();
        this.hasMore = result.hasMore();
        if (!this.hasMore) {
            showTotalCount();
        }
        adapter.notifyDataSetChanged();
        if (result.isFirstPage()) {
            // A new search scrolls back to the top.
            listView.setSelection(0);
        }
    }

    public void showLoadError(SearchPage result) {
        // A null result comes from an exception or a failed follow-list fetch and skips the
        // keyword check.
        if (result != null && !result.matchesKeyword(this.keyword)) {
            return;
        }
        loading = false;
        // A null or first-page failure replaces everything with the refresh bar. A later-page
        // failure keeps the rows and turns the footer into a retry button.
        if (result == null || result.isFirstPage()) {
            loadingBar.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            refreshBar.setVisibility(View.VISIBLE);
        } else {
            scanningImg.setVisibility(View.GONE);
            progressInfo.setText("加载失败，点击重试");
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // 忽略统计异常
                    }
                    // The listener is removed on the first tap, so repeated taps cannot start more
                    // than one load.
                    footerView.setOnClickListener(null);
                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        showToast(R.string.no_network);
                        return;
                    }
                    if (!UserEnvironment.isOnlineMode()) {
                        DeviceUtils.showOfflineTips(getActivity());
                        return;
                    }
                    loadMore();
                }
            });
        }
    }

    public void showEmptyResult(SearchPage result) {
        // Applies only to the current keyword. All rows were filtered out or none were found, so
        // only the empty view is shown.
        if (!result.matchesKeyword(this.keyword)) {
            return;
        }
        this.loading = false;
        loadingBar.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.GONE);
    }

    /**
     * A weak reference, so queued messages do not keep the fragment alive. Messages that arrive
     * after the fragment is collected are dropped.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<KtvSearchFriendFragment> fragmentRef;

        public FragmentHandler(Looper looper, KtvSearchFriendFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<KtvSearchFriendFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().dispatchMessage(msg);
            }
        }
    }

    /**
     * Runs on the main thread through FragmentHandler.
     */
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                handleInitMessage();
                break;
            case MSG_FOLLOW_CHANGED:
                onFollowChanged((FollowResult) msg.obj);
                break;
        }
    }

    /**
     * Only one follow request runs at a time; taps during a request are ignored.
     */
    @Override
    public void onActionClick(SearchUser bean) {
        if (userCallback != null && !userCallback.isRequesting()) {
            userCallback.requestFollow(bean.getUserId(), true);
        }
    }

    /**
     * Follow states are applied after the page data, so the new rows get them. followMap may still
     * be null here.
     */
    protected void showFirstPage(SearchPage result) {
        adapter.setPageData(result);
        adapter.setFollowStates(followMap);
    }

    protected void appendResults(SearchPage result) {
        adapter.appendPageData(result);
        adapter.setFollowStates(followMap);
    }

    private void onFollowChanged(FollowResult event) {
    }

    private final class InviteCallback extends InviteBase {

        @Override
        protected int getSource() {
            return 3;
        }

        private void showMessage(String message) {
            AbsBaseActivity activity = KtvSearchFriendFragment.this.getContext();
            if (activity == null || TextUtils.isEmpty(message)) {
                return;
            }
            activity.showToast(message);
        }

        @Override
        protected void onFollowStateChanged(long usrId, boolean followed, int type) {
            // Events are ignored until the follow list has loaded. After that, the user's entry is
            // overwritten and the list is redrawn.
            if (!hasFollowData()) {
                return;
            }
            followMap.put(usrId, followed);
            adapter.setFollowStates(followMap);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onFollowMessage(long usrId, boolean followed, String message, int type) {
            // Only type 2 messages are shown as toasts. An empty message or a detached activity
            // shows nothing.
            if (type == 2) {
                showMessage(message);
            }
        }

        @Override
        protected void onClose() {
            // Closing the invite flow also finishes this fragment.
            super.onClose();
            KtvSearchFriendFragment.this.finish();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void onClick(final View view) {
        // A failure in click tracking is swallowed, so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
            // 忽略统计异常
        }
        onViewClicked(view);
    }
}
