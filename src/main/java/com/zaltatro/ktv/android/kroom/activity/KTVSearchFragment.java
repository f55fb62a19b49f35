/*
 * Lets the user search rooms by keyword and keeps a persisted, most-recent-first search history of
 * up to ten entries. The search button, the keyboard search or Enter action and a history tap all
 * go through search(). search() updates the history, writes the keyword into keywordHolder,
 * switches from the history view to the result view, resets to page 0 and calls startRequest. The
 * base class then calls the overridden isSpecialFragment, which runs the room search with the
 * shared keyword and the base class's page and page size. Returned RoomList pages are unpacked by
 * parseList and displayed by the base list logic.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.kroom.adapter.SearchHistoryAdapter;
import com.zaltatro.ktv.android.kroom.adapter.SearchRoomAdapter;
import com.zaltatro.ktv.android.kroom.request.SearchRoomRequest;
import com.zaltatro.ktv.android.kroom.entity.Room;
import com.zaltatro.ktv.android.kroom.entity.RoomList;
import com.zaltatro.ktv.android.kroom.support.RoomEnterHelper;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *  搜索fragment
 */
@PageId(id = 959109298)
public class KTVSearchFragment extends
		KTVBaseListFragment<Room, RoomList, KtvPTRGridListView> implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SearchHistoryAdapter.HistoryChangeListener {

	private View historyLayout, resultLayout;
	private KtvClearEditText searchEditText;
	private EditText editText;
	private View historyTitle;
	private TextView searchButton;

	private ListView historyList;

	private SearchHistoryAdapter historyAdapter;
	private SearchRoomAdapter roomAdapter;

	private List<String> historyWords = new ArrayList<String>();

	private SearchRoomRequest searchRequest;
	/** 最后一次搜索的关键词（实时） */
	private String lastKeyword = "";

	/**
	 * A one-element array shared by reference with the room adapter and each search request, so
	 * writing index 0 in search() gives both of them the new keyword without rebuilding them.
	 */
	private String[] keywordHolder = new String[1];

	/**
	 * The inflated layout must also contain the base list and empty-view ids that
	 * KTVBaseListFragment checks for.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_kroom_search_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The superclass call must come first: it finds the result list and creates the data
		// callback that bindAdapter and later requests depend on.
		super.onViewCreated(view, savedInstanceState);
		setupTitleBar();

		historyLayout = findView(R.id.ktv_history_layouts);
		resultLayout = findView(R.id.ktv_kroom_search_result);
		searchButton = (TextView) findView(R.id.ktv_btn_search);
		historyTitle = findView(R.id.ktv_kroom_search_history_text);
		searchEditText = (KtvClearEditText) findView(R.id.ktv_search_song_edit_text);
		historyList = (ListView) findView(R.id.ktv_kroom_search_history_list);

		// The footer holds the clear-history button and sits after the last history row.
		View footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ktv_kroom_search_footer, null);
		searchButton.setOnClickListener(this);
		searchEditText.initSearchSongView();

		editText = searchEditText.getEditText();
		editText.setHint("搜索房间");
		editText.requestFocus();

		editText.setOnEditorActionListener(editorActionListener);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					searchEditText.setClearIconVisible(editText.getText()
							.length() > 0);
					searchButton.setVisibility(View.VISIBLE);
					editText.performClick();
				} else {
					searchEditText.setClearIconVisible(false);
					searchButton.setVisibility(View.GONE);
				}
			}
		});

		footerView.findViewById(R.id.search_delete_history).setOnClickListener(
				this);
		this.historyList.addFooterView(footerView);

		this.loadHistory();

		historyAdapter = new SearchHistoryAdapter(getActivity(), historyWords,
				this);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(this);

		// Tapping a result row looks up the Room at that position and hands it to RoomEnterHelper.
		roomAdapter = new SearchRoomAdapter(this, keywordHolder);
		roomAdapter.setOnItemClickListener(new SearchRoomAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVtab_search_KTVroom_click_v130");
				Room room = (Room) roomAdapter.getItemT(position);
				new RoomEnterHelper(KTVSearchFragment.this, room)
						.enterRoom("3");
			}
		});
		this.bindAdapter(roomAdapter);

		searchRequest = new SearchRoomRequest(getActivity());

		// 延迟弹出软键盘
		searchEditText.postDelayed(new Runnable() {

			@Override
			public void run() {
				editText.requestFocus();
				DeviceUtils.showSoftInput(searchEditText.getEditText());

			}
		}, 500);

	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();

		CommonUtils.hideSoftInput(getActivity(), editText);
	}

	/** 将List<T> 返回 */
	@Override
	protected List<Room> parseList(RoomList rawData) {
		// The base class replaces a null list returned here with an empty one.
		return rawData.getRoom_list();
	}

	/**
	 * Replaces the base protocol call so every request, including pull-up paging and retry, sends
	 * the current keywordHolder keyword with the base class's page index and page size.
	 */
	@Override
	protected void isSpecialFragment() {
		searchRequest.searchRooms(getCallback(), keywordHolder,
				getPosition7(), getPageSize());
	}

	/**
	 * Reloads the in-memory list from preferences in place, so the history adapter that shares
	 * historyWords keeps seeing the same list object.
	 */
	private void loadHistory() {
		List<String> list = KtvPreferences.getStringList("ktv_kroom_search_hots");
		historyWords.clear();
		historyWords.addAll(list);
		if (historyWords.size() == 0) {
			hideHistory();
		} else {
			showHistory();
		}
	}

	/**
	 * The newest term goes to index 0 and anything past ten entries is dropped: adding to a full
	 * list of 10 gives 11, and index 10, the oldest, is removed.
	 */
	private void addHistory(String text) {
		historyWords.add(0, text);// 将最一次搜索的词条放到开头

		// 搜索历史最多显示10个
		if (historyWords.size() > 10) {
			historyWords.remove(10);
		}
		historyAdapter.notifyDataSetChanged();

		KtvPreferences.putStringList("ktv_kroom_search_hots", historyWords);
		showHistory();
	}

	private void hideHistory() {
		historyList.setVisibility(View.GONE);
		historyTitle.setVisibility(View.GONE);
	}

	private void showHistory() {
		historyList.setVisibility(View.VISIBLE);
		historyTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Removes the first equal entry and reinserts it at the front, so the size does not change and
	 * the ten-entry trim normally removes nothing.
	 */
	private void moveHistoryToTop(String text) {
		historyWords.remove(text);
		historyWords.add(0, text);// 将最一次搜索的词条放到开头

		// 搜索历史最多显示10个
		if (historyWords.size() > 10) {
			historyWords.remove(10);
		}
		historyAdapter.notifyDataSetChanged();

		KtvPreferences.putStringList("ktv_kroom_search_hots", historyWords);
		showHistory();
	}

	public void handleClick(View view) {
		int id = view.getId();

		if (id == R.id.ktv_btn_search) {
			// Rapid repeat taps of the search button are dropped before they are counted or
			// searched.
			if(AppStatHelper.isRapidRepeat()){
				return;
			}
			UmsAgent.onEventValue(KGCommonApplication.getContext(),"ktv_kroom_KTVtab_search_v130","2");
			if (!TextUtils.isEmpty(editText.getText())) {
				search(editText.getText());
			}

		} else if (id == R.id.search_delete_history) {
			// 删除搜索历史
			clearHistory();

		}
	}

	private void clearHistory() {
		KtvPreferences.remove("ktv_kroom_search_hots");
		historyWords.clear();
		historyAdapter.notifyDataSetChanged();
		hideHistory();
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// The event is consumed for a search action or Enter key even when the text is empty,
			// in which case no search starts.
			if ((actionId == EditorInfo.IME_ACTION_SEARCH)
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				UmsAgent.onEventValue(KGCommonApplication.getContext(),"ktv_kroom_KTVtab_search_v130","1");
				if (!TextUtils.isEmpty(editText.getText())) {
					search(editText.getText());
				}
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Every search, whatever its source, passes through here, so history order, the shared keyword
	 * and the page reset stay consistent.
	 */
	private synchronized void search(CharSequence text) {
		String keyword = text.toString();
		if (historyWords.contains(keyword)) {
			// 搜索历史中有相同的词条，则将这条记录移到最上方
			this.moveHistoryToTop(keyword);
		} else {
			this.addHistory(keyword);
		}

		lastKeyword = text.toString();
		keywordHolder[0] = lastKeyword;
		// 收起键盘，切换视图，发起请求
		if (editText != null) {
			CommonUtils.hideSoftInput(getActivity(), editText);

			// Rewriting the text places the cursor at its end, which matters when the search came
			// from a history tap.
			editText.setText(this.lastKeyword);
			Selection.setSelection(editText.getText(), this.lastKeyword.length());
		}

		historyLayout.setVisibility(View.GONE);
		if(resultLayout.getVisibility() == View.GONE){
			resultLayout.setVisibility(View.VISIBLE);
		}

		// The page index must be 0 before startRequest, so the results replace the previous
		// search's rows instead of being appended.
		this.resetAndShowLoading();
		this.startRequest(searchRequest);
	}

	/**
	 * Clears the adapters and listeners on the history list, result list, edit text and search
	 * button before the superclass tears the view down.
	 */
	@Override
	public void onDestroyView() {
		CommonUtils.hideSoftInput(getActivity(), this.editText);

		if (historyList != null) {
			historyList.setAdapter(null);
			historyList.setOnItemClickListener(null);
		}

		historyAdapter = null;
		roomAdapter.setOnItemClickListener(null);

		roomAdapter = null;
		this.releaseList();

		if (editText != null) {
			editText.setOnEditorActionListener(null);
			editText.setOnFocusChangeListener(null);
		}
		if (searchButton != null) {
			searchButton.setOnClickListener(null);
		}

		super.onDestroyView();
	}

	/**
	 * Saves the adapter's changed history list and hides the history section once it is empty; it
	 * does not show it again when entries return.
	 */
	@Override
	public void onHistoryChanged(List<String> newHistory) {
		if (newHistory.size() == 0) {
			hideHistory();
		}
		KtvPreferences.putStringList("ktv_kroom_search_hots", newHistory);
	}

	public void selectHistoryItem(AdapterView<?> parent, View view, int position, long row) {
		// The footer row's position equals the history size, so this bound check stops a footer
		// tap from starting a search.
		if (this.historyWords.size() > position) {
			final String text = historyWords.get(position);
			UmsAgent.onEventValue(KGCommonApplication.getContext(),"ktv_kroom_KTVtab_search_v130","3");

			this.search(text);
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
              DataCollector.getInstance().trackClick(v);
       } catch (Throwable e) {
      }
		handleClick(v);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
              DataCollector.getInstance().trackItemClick(parent,view,position, id );
       } catch (Throwable e) {
      }
		selectHistoryItem(parent, view, position, id);
	}


}
