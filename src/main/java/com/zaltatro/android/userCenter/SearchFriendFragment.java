/*
 * Searches users by keyword and shows the results page by page, with a follow action on each row.
 * search() resets the state and calls loadSearchPage(). On an io thread, that method first loads
 * the ids the user follows into followMap, once per fragment, then fetches the requested page and
 * hands both to the main thread. Handlers drop results that no longer match the current keyword,
 * so clearing or editing the box discards late responses. Scrolling to the footer loads the next
 * page, with isLoading guarding against overlapping loads. Follow changes reported to
 * InviteCallback update followMap and the adapter.
 */
package com.zaltatro.android.userCenter;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.zaltatro.android.common.delegate.ListDelegate;
import com.zaltatro.android.userCenter.invite.InviteBase;
import com.zaltatro.android.userCenter.ktvapp.KtvSearchAdapter;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.userCenter.chat.RelationRequest;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.FriendCache;
import com.zaltatro.common.userCenter.SearchUser;
import com.zaltatro.common.userCenter.SearchPage;
import com.zaltatro.common.userCenter.chat.FriendListRequest;
import com.zaltatro.common.userCenter.chat.Listener;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ThreadHelper;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户搜索。
 */
public class SearchFriendFragment extends
		com.zaltatro.android.common.delegate.DelegateFragment implements
		View.OnClickListener, KtvSearchAdapter.KtvSearchActionListener {

	// ~ UI Variables
	// ======================================================================================

	protected SearchHandler handler;

	protected View loadingBar;

	protected View contentView;

	protected View emptyView;

	protected View refreshBar;

	protected ListView listView;

	// ~ Instance Variables
	// ==================================================================================

	private KtvSearchAdapter adapter;

	/**
	 * Starts true, so the scroll listener does nothing before the first result. Cleared by
	 * onPageLoaded, onLoadFailed, showEmptyResult and showResultCount.
	 */
	protected boolean isLoading = true;

	/**
	 * The term of the current search; empty after resetSearch. Result handlers compare pages
	 * against it to discard stale responses.
	 */
	private String keyword;
	/**
	 * The next page to request: reset to 1 by search and resetSearch, and raised by one for each
	 * loaded page.
	 */
	protected int page = 1;
	/**
	 * Number of rows in the adapter after duplicates are removed, shown in the footer text.
	 */
	private int totalCount;
	private View loadingView = null;

	private boolean hasMore;

	private TextView progressInfo;

	private View scanningImg;

	private View clearButton;

	/** 是否需要在初始化的使用，初始化键盘 */
	private boolean needShowKeyboard = true;

	private EditText searchEdit;

	/** 文本显示大小： textExMediumSize */
	private int textMediumSize;

	/** item 的宽 */
	private int itemWidth;

	/**
	 * The load in flight, if any; each new load unsubscribes the previous one first.
	 */
	private Subscription subscription = null;

	/**
	 * Null until the first successful fetch of followed users. While it is null, each load fetches
	 * it again before searching.
	 */
	private LongSparseArray<Boolean> followMap = null;

	/**
	 * Registered in onActivityCreated and unregistered in onDestroy.
	 */
	private InviteBase inviteCallback = new InviteCallback();


	// ~ Override/Implements Methods
	// ==========================================================================

	private RelationRequest.Callback fanCallback = new RelationRequest.Callback() {
		@Override
		public void onResult(FollowResult result) {
			// Failed results are dropped; successful ones are posted through the handler so they
			// are handled on the main looper.
			if (result.isSuccess()) {
				handler.obtainMessage(FANS_RESULT, result).sendToTarget();
			}
		}
	};
	/** 换肤管理 */
	private SkinManager2 skinManager = SkinManager2.getInstance();

	@Override
	protected void onSkinAllChanged() {
		super.onSkinAllChanged();
		// Skin colours are cached per friend, so the cache is told about the change before the
		// rows redraw.
		if (adapter != null) {
			FriendCache.getInstance().onSkinChanged();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.kg_userinfo_list_search_layout,
				container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created first because fanCallback and showKeyboard both post through it.
		handler = new SearchHandler(Looper.getMainLooper(), this);

		initList();
		initViews(getView());
		// Runs after initViews. itemWidth is the screen width minus 70 dp; for example, a 1080 px
		// screen where 70 dp is 210 px gives 870. requestSearchPage reads both values for
		// highlighting, so they must be set before any search.
		initDimens();

		inviteCallback.register();
	}

	/**
	 * 初始化一些数据
	 */
	public void initDimens() {
		// 文本显示大小： textExMediumSize
		textMediumSize = getResources().getDimensionPixelSize(
				R.dimen.textExMediumSize);

		// item 的宽度
		itemWidth = DeviceUtils.getScreenSize(getContext())[0]
				- CommonUtils.dip2px(getContext(), 15 + 55);
	}

	/**
	 * Binds the views and wires the listeners, leaving all four state panels hidden until a search
	 * starts.
	 */
	private void initViews(View parent) {

		loadingBar = parent.findViewById(R.id.loading_bar);

		contentView = parent.findViewById(R.id.content);

		emptyView = parent.findViewById(R.id.common_empty);
		refreshBar = parent.findViewById(R.id.refresh_bar);

		// Only the empty-result icon can run out of memory here; the error is logged and setup
		// continues.
		try {
			((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.search_noresult_img);
			((ImageView) emptyView.findViewById(R.id.empty_icon)).setVisibility(View.VISIBLE);

			TextView firstTitle = (TextView) parent.findViewById(R.id.empty_primary_title);
			firstTitle.setText("未找到相关用户");
			firstTitle.setVisibility(View.VISIBLE);
		} catch (OutOfMemoryError e) {
			LogUtils.error(e);
		}

		adapter = new KtvSearchAdapter(this);
		adapter.setActionListener(this);

		listView = (ListView) parent.findViewById(android.R.id.list);
		// The footer is added before setAdapter. It also supplies progressInfo and scanningImg,
		// which search and showResultCount rely on.
		listView.addFooterView(createFooterView());
		listView.setAdapter(adapter);

		parent.findViewById(R.id.btn_refresh).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
							// 点击统计出错不影响点击处理
						}
						// Retries the last keyword, which resetSearch may have emptied.
						search(keyword);
					}
				});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Fires when the last position, the footer included, is visible. For example, with
				// 20 rows plus the footer, getCount is 21 and position 20 triggers.
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
						&& view.getLastVisiblePosition() >= view.getCount() - 1) {
					// A load or finished result count already owns the footer, so the event is
					// ignored.
					if (isLoading) {
						return;
					}
					if (!hasMore) {
						showResultCount();
					} else {
						showLoadingFooter();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// 清除搜索框文字
		clearButton = findViewById(R.id.search_text_clear_button);
		clearButton.setVisibility(View.GONE);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setHint(getResources().getString(R.string.ktvapp_search_hint_txt));

		// 搜索
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView arg0, int actionId,KeyEvent arg2) {
						// Only the keyboard's search action submits; other actions go to default
						// handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							onSearchSubmit();
							return true;
						}
						return false;
					}
				});
		// 搜索框文字变化监听
		searchEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				String editTxt = searchEdit.getText() != null ? searchEdit
						.getText().toString() : "";
				if (TextUtils.isEmpty(editTxt)) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}

				// Any edit after a search wipes the results but keeps the typed text. The keyword
				// check stops repeated resets while typing before any search.
				if (!TextUtils.isEmpty(keyword)) {
					resetSearch(false);
				}

			}
		});
		loadingBar.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		refreshBar.setVisibility(View.GONE);

		findViewById(R.id.search_main_text).setOnClickListener(this);
		clearButton.setOnClickListener(this);

		updateSearchBoxSkin();
	}

	/**
	 * 更新搜索框皮肤
	 */
	private void updateSearchBoxSkin() {
		// The default skin uses a fixed background and a white hint at 30% alpha. Other skins get
		// a 27 dp rounded shape in the skin's line colour.
		if (SkinManager.isDefaultSkin()) {
			searchEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.kg_comm_top_search_bg));
			searchEdit.setHintTextColor(SkinColorUtils.adjustAlpha(0xffffffff, 0.3f));
		} else {
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(SkinManager2.getInstance().getColor(SkinColorType.BOLD_LINE));
			gradientDrawable.setCornerRadius(DeviceUtils.dip2px(27));
			searchEdit.setBackgroundDrawable(gradientDrawable);
			searchEdit.setHintTextColor(SkinColorUtils
					.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR), 0.3f));
		}

		Drawable[] searchEdite_drawabales = searchEdit.getCompoundDrawables();
		ColorFilter colorFilter = SkinManager2
				.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.TITLE_PRIMARY_COLOR));
		for (Drawable drawable : searchEdite_drawabales) {
			if (drawable != null) {
				// mutate() keeps the tint from changing other views that share the same drawable.
				drawable.mutate().setColorFilter(colorFilter);
			}
		}

	}

	@Override
	public void onFragmentResume() {
		super.onFragmentResume();

		// The keyboard opens only on the first resume of this instance.
		if (needShowKeyboard) {
			showKeyboard();
			needShowKeyboard = false;
		}
	}

	private void showKeyboard() {
		if (searchEdit != null) {
			// Delayed by 300 ms before the input is shown and focused.
			handler.postDelayed(new Runnable() {
				public void run() {
					showSoftInput();
					searchEdit.requestFocus();
				}
			}, 300);
		}

	}

	/**
	 * 初始化列表
	 */
	public void initList() {
		enableTitleDelegate();
		getTitleDelegate().setSearchVisible(false);
		enableListDelegate(new ListDelegate.ItemCallback() {

			@Override
			public void onSelectPosition(int position) {
			}

			@Override
			public void onItemClicked(ListView listView, View v, int position,
					long id) {
				// Rows with no item, such as the footer added without data, are ignored.
				if (listView.getAdapter().getItem(position) != null) {
					hideSoftInput();
					SearchUser item = (SearchUser) listView.getAdapter().getItem(position);
					// Opens the tapped user's zone with the fixed entry value 28.
					NavigationUtils.startKtvUserZone(SearchFriendFragment.this,
							item.getUserId(), 28, "添加好友-搜索");
				}
			}

			@Override
			public boolean canHandleClick(int position) {
				return false;
			}

		});

		initDelegates();

		getTitleDelegate().setMenuVisible(false);
		getTitleDelegate().setRightVisible(false);
	}

	public void handleClick(View v) {
		// Called from onClick after click tracking.
		switch (v.getId()) {
		case R.id.search_main_text:
			onSearchSubmit();
			BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents.CLICK_SEARCH_FRIEND));
			break;
		case R.id.search_text_clear_button:
			resetSearch(true);
			break;
		}
	}

	/**
	 * isNew is true for the clear button, which also empties the box. It is false when called from
	 * the text watcher, which keeps the text the user is typing.
	 */
	private void resetSearch(boolean isNew) {
		loadingBar.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		refreshBar.setVisibility(View.GONE);
		page = 1;
		// The keyword is emptied before setText, so the watcher fired by setText does not reset
		// again. Pending responses then fail their keyword checks.
		keyword = "";
		adapter.clearUsers();
		if (isNew) {
			searchEdit.setText("");
			clearButton.setVisibility(View.GONE);
		}
	}

	private static final int FANS_RESULT = 1;

	private void onSearchSubmit() {
		// 获取输入框的内容
		String input = (searchEdit.getText() != null ? searchEdit.getText()
				.toString() : null);
		if (input == null) {
			input = "";
		}

		// Whitespace-only input shows a prompt instead of searching.
		if (TextUtils.isEmpty(input.trim())) {
			showToast("请输入酷狗号/K歌昵称");
		} else {

			// The untrimmed text is searched; for example, " abc " is sent as typed.
			search(input);
		}
	}

	private void search(String input) {

		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			showToast(R.string.no_network);
		} else if (!UserEnvironment.isOnlineMode()) {
			DeviceUtils.showOfflineModeDialog(getActivity());
		} else {
			// Loading starts from page 1 with an empty adapter; isLoading blocks scroll loads
			// meanwhile.
			isLoading = true;
			page = 1;
			keyword = input;
			hasMore = true;
			adapter.clearUsers();
			loadingBar.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			refreshBar.setVisibility(View.GONE);
			progressInfo
					.setText(com.zaltatro.android.R.string.kg_loading_tips);
			scanningImg.setVisibility(View.VISIBLE);

			searchEdit.clearFocus();
			hideSoftInput();
			loadSearchPage();
		}
	}

	/**
	 * Creates the list footer that shows loading progress, the result count or a retry prompt.
	 */
	protected View createFooterView() {

		loadingView = getContext().getLayoutInflater().inflate(
				com.zaltatro.android.R.layout.common_loading_layout2, listView, false);
		scanningImg = loadingView.findViewById(R.id.scanning_img);
		progressInfo = (TextView) loadingView.findViewById(R.id.progress_info);
		return loadingView;
	}




	private void showResultCount() {

		// Clearing isLoading lets the scroll listener redisplay the count on later scrolls.
		isLoading = false;
		scanningImg.setVisibility(View.GONE);
		progressInfo.setText(String.format("全部%1$d个结果", totalCount));
	}

	private void showLoadingFooter() {
		// Set before loading so further scroll events are ignored until the page arrives.
		isLoading = true;
		progressInfo.setVisibility(View.VISIBLE);
		progressInfo.setText(com.zaltatro.android.R.string.kg_loading_tips);
		scanningImg.setVisibility(View.VISIBLE);
		loadSearchPage();
	}

	/**
	 * Runs on the io thread. Only a result with status 1 yields a map, marking each listed user as
	 * followed; any other result gives null.
	 */
	private static LongSparseArray<Boolean> fetchFollowMap() {
		FriendListResult result = new FriendListRequest()
				.request(0);
		if (result != null && result.getStatus() == 1) {
			LongSparseArray<Boolean> followMap = new LongSparseArray<Boolean>();
			for (FriendItem friendItem : result.getList()) {
				followMap
						.put(friendItem.getUserId(), true);
			}

			return followMap;
		}
		
		return null;
	}

	private void loadSearchPage() {

		ThreadHelper.checkThread();
		
		// Only one load runs at a time; an older pending page is dropped.
		if (subscription != null) {
			subscription.unsubscribe();	
		}

		// Page and keyword are copied so the background work uses the values of this request.
		final int requestPage = page;
		final String requestKeyword = keyword;

		// hasFollowMap() is read now, on the calling thread; the map step then runs on the io
		// thread.
		subscription = Observable.just(hasFollowMap()).subscribeOn(Schedulers.io())
				.map(new Func1<Object, SearchResult>() {
					@Override
					public SearchResult call(Object loaded) {
						SearchResult res = new SearchResult();
						if (!(Boolean) loaded) {
							LongSparseArray<Boolean> followMap = fetchFollowMap();
							// If the follow list can't be fetched, the search is skipped and res
							// has no page.
							if (followMap == null)
								return res;

							res.followMap = followMap;
						}

						res.result = requestSearchPage(requestKeyword,
								requestPage, fanCallback);
						return res;
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber() {

					@Override
					public void onCompleted() {
						// Clearing the field marks that no load is in flight.
						subscription = null;
					}

					@Override
					public void onError(Throwable e) {
						if (LogUtils.isDebug) {
							LogUtils.error(e);
						}
						subscription = null;
						// Errors go through the same failure path as an invalid page with no
						// result.
						onLoadFailed(null);
					}

					@Override
					public void onNext(Object object) {
						SearchResult res = (SearchResult) object;
						handleResult(res);
					}

					private void handleResult(SearchResult res) {
						if (res == null) {
							onLoadFailed(null);
							return;
						}

						if (!SearchPage.isValid(res.result)) {
							onLoadFailed(res.result);
							return;
						}

						// Only a freshly fetched map replaces the field; otherwise the existing
						// one is kept.
						if (res.followMap != null) {
							followMap = res.followMap;
						}

						SearchPage pageResult = res.result;
						// Users already shown are removed from the page before it is displayed.
						pageResult.setUsers(adapter.removeDuplicates(pageResult.getUsers()));
						// Only an empty first page shows the empty view; an empty later page still
						// goes through onPageLoaded to update the footer.
						if (pageResult.isEmpty() && pageResult.isFirstPage()) {
							showEmptyResult(pageResult);
						} else {
							onPageLoaded(pageResult);
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		// Releases the keyboard, bitmaps and friend cache, drops queued messages, unregisters the
		// callback and cancels any pending load.
		super.onDestroy();

		hideSoftInput();
		adapter.clearBitmapCache();

		FriendCache.getInstance().clear();
		handler.removeCallbacksAndMessages(null);
		inviteCallback.unregister();
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	private boolean hasFollowMap() {
		return followMap != null;
	}

	private SearchPage requestSearchPage(String keyword, int page,
			RelationRequest.Callback callback) {
		// Runs on the io thread from loadSearchPage.
		SearchPage pageResult = new Listener().search(keyword, page);
		if (SearchPage.isValid(pageResult)) {
			// A first page clears the friend cache so entries from an earlier search are dropped.
			if (page == 1) {
				FriendCache.getInstance().clear();
			}

			for (SearchUser user : pageResult.getUsers()) {
				user.prepareHighlight(keyword, itemWidth, textMediumSize);
			}

		}

		return pageResult;
	}

	public void onPageLoaded(SearchPage pageResult) {

		// Pages for an older keyword are ignored.
		if (!pageResult.matchesKeyword(keyword)) {
			return;
		}

		isLoading = false;
		page++;

		// The first page makes the list visible and replaces the rows through appendItems. Later
		// pages are added through replaceItems.
		if (pageResult.isFirstPage()) {
			loadingBar.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			refreshBar.setVisibility(View.GONE);

			appendItems(pageResult);
		} else {
			replaceItems(pageResult);
		}

		// Counted after duplicate removal. For example, a first page of 20 and a second of 5 with
		// 2 duplicates gives 23.
		totalCount = adapter.getCount();

		hasMore = pageResult.hasMore();

		if (!hasMore) {
			showResultCount();
		}
		adapter.notifyDataSetChanged();

		if (pageResult.isFirstPage()) {
			listView.setSelection(0);
		}
	}

	public void onLoadFailed(SearchPage pageResult) {

		// A page for another keyword is ignored, and so is a failure without a page once the
		// search has been reset (empty keyword).
		if (pageResult != null ? !pageResult.matchesKeyword(keyword) : TextUtils.isEmpty(keyword))
			return;

		isLoading = false;
		// A failure with no page or on the first page shows the refresh bar. A later page turns
		// the footer into a retry button.
		if (pageResult == null || pageResult.isFirstPage()) {
			loadingBar.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			refreshBar.setVisibility(View.VISIBLE);
		} else {
			scanningImg.setVisibility(View.GONE);
			progressInfo.setText("加载失败，点击重试");
			loadingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						DataCollector.getInstance().trackClick(v);
					} catch (Throwable e) {
						// 点击统计出错不影响点击处理
					}
					// The retry listener removes itself so each failure allows one retry tap.
					loadingView.setOnClickListener(null);

					if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
						showToast(R.string.no_network);

					} else if (!UserEnvironment.isOnlineMode()) {
						DeviceUtils.showOfflineModeDialog(getActivity());

					} else {
						showLoadingFooter();
					}
				}
			});
		}
	}

	public void showEmptyResult(SearchPage pageResult) {
		if (!pageResult.matchesKeyword(keyword))
			return;
		isLoading = false;
		loadingBar.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		refreshBar.setVisibility(View.GONE);
	}

	/**
	 * what 0 dismisses the progress dialog; FANS_RESULT carries a successful FollowResult from
	 * fanCallback.
	 */
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dismissProgressDialog();
			break;
		case FANS_RESULT:
			onFollowResult((FollowResult) msg.obj);
			break;
		}
	}

	@Override
	public void onActionClick(SearchUser user) {
		// Taps are ignored while a follow request is already running.
		if (inviteCallback != null && !inviteCallback.isRequesting()) {
			inviteCallback.requestFollow(user.getUserId(), true);
		}
	}

	// ~ Members
	// ===================================================================================
	protected void replaceItems(SearchPage result) {
		// Adds the page to the existing rows, then reapplies follow states from followMap.
		adapter.appendPageData(result);
		adapter.setFollowStates(followMap);
	}

	protected void appendItems(SearchPage result) {
		// Sets the page as the adapter's data, then applies follow states from followMap.
		adapter.setPageData(result);
		adapter.setFollowStates(followMap);
	}

	private void onFollowResult(FollowResult result) {
	}

	/**
	 * Carries one page and, if it was fetched in the same load, the follow map, from the io thread
	 * to the main thread.
	 */
	private static final class SearchResult {
		public LongSparseArray<Boolean> followMap;
		public SearchPage result;
	}

	/**
	 * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive.
	 * Messages that arrive after it is collected are dropped.
	 */
	private static class SearchHandler extends SafeHandler {
		private WeakReference<SearchFriendFragment> fragmentRef;

		public SearchHandler(Looper looper, SearchFriendFragment fragment) {
			super(looper);
			this.fragmentRef = new WeakReference<SearchFriendFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if (fragmentRef != null && fragmentRef.get() != null) {
				fragmentRef.get().dispatchMessage(msg);
			}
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

	/**
	 * Receives follow changes and messages for the follow requests made from onActionClick.
	 */
	private final class InviteCallback extends InviteBase {

		@Override
		protected void onFollowStateChanged(long user, boolean state, int sourceType) {

			// Changes before followMap has loaded are ignored; the next load fetches the full list
			// anyway.
			if (!hasFollowMap())
				return;

			followMap.put(user, state);
			adapter.setFollowStates(followMap);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onFollowMessage(long user, boolean state, String error,
				int sourceType) {
			// Error text is shown only for sourceType 2, and only when it is not empty.
			if (sourceType == 2) {
				showMessage(error);
			}
		}

		private void showMessage(String error) {

			AbsBaseActivity activity = SearchFriendFragment.this.getContext();
			if (activity != null && !TextUtils.isEmpty(error)) {
				activity.showToast(error);
			}
		}

		@Override
		protected int getSource() {
			// Reports 28 as the source of follow requests made here.
			return 28;
		}

		@Override
		protected void onClose() {
			super.onClose();
			// Closing the invite flow also closes this search screen.
			SearchFriendFragment.this.finish();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
			// 点击统计出错不影响点击处理
		}
		handleClick(v);
	}

}
