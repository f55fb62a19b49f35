/*
 * Shows a list of friends passed in through the fragment arguments and filters it locally as the
 * user types. onViewCreated reads the arguments into friends, wires the input box, the clear
 * button, the search text and the back button, then focuses the input. Each edit or search action
 * cancels the running filter and starts a new one. The new filter scans friends on an IO thread
 * and hands the matches to the adapter on the main thread. Each filter subscription also goes into
 * the subscription manager, which is released along with the adapter's events when the view is
 * destroyed.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.common.subscription.SubscriptionManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.kroom.entity.UserInfo;
import com.zaltatro.ktv.android.kroom.looplive.adapter.ViewerInviteAdapter;
import com.zaltatro.ktv.android.kroom.looplive.entity.SearchFriendsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@FragmentId(461110748)
public class KRoomSearchFriendsFragment extends KtvBaseTitleFragment {
	/**
	 * Source list that every filter scans. initArguments clears and refills it, and the filter
	 * reads it from an IO thread.
	 */
	private ArrayList<UserInfo.Lists> friends = new ArrayList<>();
	private String roomId;
	private int roomChatType;
	private String roomName;
	protected SubscriptionManager subscriptions;
	private ViewerInviteAdapter adapter;
	protected ListView listView;
	protected View loadingBar;
	protected View contentView;
	protected View emptyView;
	protected View refreshBar;
	private View clearButton;
	/** 当前进行中的搜索 */
	private Subscription searchSubscription;

	/**
	 * Unsubscribing drops a pending result, so an older query cannot overwrite the adapter after
	 * the text changes. Setting the field to null makes a repeated call do nothing.
	 */
	private void cancelSearch() {
		if (searchSubscription != null) {
			searchSubscription.unsubscribe();
			searchSubscription = null;
		}
	}

	/** 搜索输入框 */
	private EditText searchEditText;

	/**
	 * 创建有效的视图
	 * 
	 * @param inflater
	 *            用于填充视图
	 * @param container
	 *            父View
	 * @param savedInstanceState
	 *            如果存在，则是该Fragment之前保存状态的Bundle
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(
				com.zaltatro.android.R.layout.ktv_k_room_invite_search_layout, null);
		return inflate;
	}

	/**
	 * 在视图已经成功创建的情况下调用
	 * 
	 * @param savedInstanceState
	 *            如果存在，则是该Fragment之前保存状态的Bundle
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DeviceUtils.adjustTitleBar(view.findViewById(com.zaltatro.android.R.id.common_title_bar), getActivity());

		// Must exist before any search runs, because search adds each filter subscription to it.
		subscriptions = SubscriptionManager.create();

		// Runs before initViews because the adapter built there takes roomId, roomChatType and
		// roomName.
		initArguments();

		initViews(view);

		searchEditText.requestFocus();
	}

	/**
	 * 读取房间信息及可搜索的好友列表
	 */
	private void initArguments() {
		// Clearing first means that creating the view again does not append a second copy of the
		// friends.
		friends.clear();
		Bundle bundle = getArguments();
		if (null != bundle) {
			this.roomId = bundle.getString("KEY_K_ROOM_ID");
			this.roomChatType = bundle.getInt("KEY_K_ROOM_CHAT");
			this.roomName = bundle.getString("KEY_K_ROOM_NAME");

			SearchFriendsEntity searchFriendsEntity = (SearchFriendsEntity) bundle
					.getSerializable("search_friends_data");

			if (searchFriendsEntity != null) {
				ArrayList<UserInfo.Lists> arrayList = searchFriendsEntity
						.getArrayList();
				// A missing or empty list leaves friends empty, so every later search gives an
				// empty result.
				if (arrayList != null && arrayList.size() > 0) {
					friends.addAll(arrayList);

				}
			}

		}

	}

	/**
	 * 初始化UI
	 */

	private void initViews(View view) {
		listView = (ListView) view.findViewById(com.zaltatro.android.R.id.ktv_k_room_list);
		loadingBar = view.findViewById(com.zaltatro.android.R.id.ktv_k_room_loading_bar);
		contentView = view.findViewById(com.zaltatro.android.R.id.ktv_k_room_content);
		emptyView = view.findViewById(com.zaltatro.android.R.id.ktv_k_room_common_empty);
		refreshBar = view.findViewById(com.zaltatro.android.R.id.ktv_k_room_refresh_bar);
		// 清除
		clearButton = view.findViewById(com.zaltatro.common.R.id.search_text_clear_button);
		// Stays hidden until there is text; afterTextChanged shows or hides it on each edit.
		clearButton.setVisibility(View.GONE);
		// 输入框
		searchEditText = ((EditText) view.findViewById(com.zaltatro.common.R.id.search_edit));
		searchEditText.setHint("昵称/账号");

		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is consumed. Other actions return
						// false so the default handling still runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							searchFromInput();
							return true;
						}
						return false;
					}
				});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String search = searchEditText.getText() != null ? searchEditText
						.getText().toString() : "";
				// A non-empty change searches at once, even if it is only spaces. searchFromInput
				// instead trims the text and shows a toast.
				if (TextUtils.isEmpty(search)) {
					clearButton.setVisibility(View.GONE);
					// Cancelling before clearing keeps a late filter result from refilling the
					// list after the box was emptied.
					cancelSearch();
					adapter.clear();
				} else {
					clearButton.setVisibility(View.VISIBLE);
					search(search);
				}
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void clearSearchText(View v) {
				searchEditText.setText("");
			}

			@Override
			public void onClick(View v) {
				// 点击数据采集，异常不影响点击处理
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}

				// Setting empty text goes through afterTextChanged, which hides the button,
				// cancels the filter and clears the adapter.
				clearSearchText(v);
			}
		});
		view.findViewById(com.zaltatro.common.R.id.search_main_text).setOnClickListener(
				new View.OnClickListener() {
					public void onSearchClick(View v) {
						searchFromInput();
					}

					@Override
					public void onClick(View v) {
						// 点击数据采集，异常不影响点击处理
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}

						onSearchClick(v);
					}
				});

		// 返回
		view.findViewById(com.zaltatro.android.R.id.common_title_bar_btn_back)
				.setOnClickListener(new View.OnClickListener() {
					public void onBackClick(View v) {
						finish();
					}

					@Override
					public void onClick(View v) {
						// 点击数据采集，异常不影响点击处理
						try {
							DataCollector.getInstance().trackClick(v);
						} catch (Throwable e) {
						}

						onBackClick(v);
					}
				});

		// The adapter starts empty and gets rows only from search results. The rest of this block
		// sets the initial visibility: content and list shown, loading, empty and refresh views
		// hidden.
		adapter = new ViewerInviteAdapter(this, roomId, roomChatType, roomName);
		contentView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		refreshBar.setVisibility(View.GONE);
		clearButton.setVisibility(View.GONE);
		listView.setAdapter(adapter);
	 
	}

	/**
	 * 搜索输入框中的内容，为空时提示输入
	 */
	private void searchFromInput() {
		String search = searchEditText.getText() != null ? searchEditText
				.getText().toString() : null;
		if (search == null) {
			search = "";
		}
		// Input of only spaces shows the prompt instead of searching. Otherwise the untrimmed text
		// is passed to search.
		if (TextUtils.isEmpty(search.trim())) {
			ToastUtils.show(getActivity(), "请输入昵称/账号");
			return;
		}
		search(search);
	}

	/**
	 * 按昵称或账号在好友列表中过滤
	 * 
	 * @param search
	 *            搜索的内容
	 */
	private void search(final String search) {
 
		cancelSearch();
		// just(null) only supplies one trigger value. The real work happens in map, which runs on
		// the IO scheduler.
		Subscription subscriptions = Observable.just((Object) null).subscribeOn(Schedulers.io())
				.map(new Func1<Object, List<UserInfo.Lists>>() {
					@Override
					public List<UserInfo.Lists> call(Object o) {
						List<UserInfo.Lists> filterList = new ArrayList<>();

						for (UserInfo.Lists  userBaseInfo: friends) {

							// Nicknames match case-insensitively, lowercased with Locale.CHINA on
							// both sides. User ids match as a plain substring of their decimal
							// form, so searching "12" matches id 3120.
							if (userBaseInfo.getNickname()
									.toLowerCase(Locale.CHINA)
									.contains(search.toLowerCase(Locale.CHINA))
									|| String.valueOf(userBaseInfo.getUserid())
											.contains(search)) {
								filterList.add(userBaseInfo);
							}
						}
						return filterList;
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<UserInfo.Lists>>() {
					@Override
					public void call(List<UserInfo.Lists> friends) {
						// This parameter hides the field of the same name; it holds only the
						// filtered matches.
						adapter.setList(friends);
					}
				});

		// The local variable hides the field, so the field is reached through this. The
		// subscription is kept in two places: in the manager so onDestroyView can release it, and
		// in searchSubscription so cancelSearch can stop it.
		this.subscriptions.add(subscriptions);
		searchSubscription = subscriptions;

	}

	/**
	 * 销毁定义的View
	 */
	@Override
	public void onDestroyView() {
		Activity activity = getActivity();
		if (null != activity) {
			InputMethodManager inputMgr = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard while the window token of the input is still available, before
			// super tears the view down.
			inputMgr.hideSoftInputFromWindow(searchEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		super.onDestroyView();

		// The null check covers the case where onViewCreated never ran and the manager was not
		// created.
		if (null != subscriptions) {
			subscriptions.unsubscribeAll();
		}

		if (null != adapter) {
			adapter.unregisterEvents();
		}

	}

	/**
	 * 不显示菜单
	 */
	@Override
	public boolean hasMenu() {
		// No options menu is shown for this screen.
		return false;
	}
}
