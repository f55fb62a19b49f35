/*
 * Shows one feedback thread as a chat-style list and lets the user send follow-up messages.
 * Network calls run in DetailRequestHandler on the looper from getWorkLooper, and their results
 * are posted to uiHandler, which applies them to the messages list and the views. Older pages of
 * FETCH_SIZE items are loaded when the user pulls down or the first row becomes visible. Each page
 * is prepended to the list, and once the server runs out, the feedback's own initial content from
 * the intent extras goes to the top. The fields refId, hasMore and the scroll flags carry state
 * from one page request to the next.
 */
package com.zaltatro.android.app.userfeedback.history;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.app.userfeedback.history.adapter.FeedbackListAdapter;
import com.zaltatro.android.app.userfeedback.history.entity.FeedbackItem;
import com.zaltatro.android.app.userfeedback.history.entity.FeedbackMessage;
import com.zaltatro.android.app.userfeedback.history.entity.FeedbackStatusResponse;
import com.zaltatro.android.app.userfeedback.history.protocol.FeedbackDetailRequest;
import com.zaltatro.android.app.userfeedback.history.protocol.FeedbackDetailResponse;
import com.zaltatro.android.app.userfeedback.history.protocol.FeedbackSendRequest;
import com.zaltatro.android.app.userfeedback.history.protocol.FeedbackSendResponse;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.network.NetworkClient;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SoftKeyboardResizer;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 *  反馈详情界面
 */
public class FeedbackDetailFragment extends KGSwipeBackActivity {
	/**
	 * Sent as pagesize with each list request. A reply with fewer items than this sets hasMore to
	 * false.
	 */
	private static final int FETCH_SIZE = 10;
	private int vector = 2;// 拉取方向
	/**
	 * Starts at -1 for the first request. appendMessages then sets it to the id of the item that
	 * came first in the last non-empty page received.
	 */
	private int refId = -1; // 请求的参考id

	private boolean scrollToBottom = true; // 首次刷新时是否滚动到底部
	private boolean hasMore = true;// 是否还有更多数据
	/**
	 * When set, refreshView selects row restoreOffset after a page is prepended, so the list does
	 * not jump.
	 */
	private boolean restorePosition = false; // 下次加载更多是否需要锁定listview位置
	private int restoreOffset = 0;

	private String feedbackId; // 反馈的id

	private List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
	private PullToRefreshListView listView;
	private RelativeLayout contactLayout;
	private FeedbackListAdapter adapter;
	private EditText contactInput;
	private View emptyView;
	private DetailRequestHandler handler;
	private TextView tipsView;
	private ImageView emptyImage;
	private View loadingView;
	private View mainLayout;

	private void showProgress(String msg) {
		if (LogUtils.isDebug) {
			LogUtils.debug("user_fb", "--------------->showProgress");
		}
        loadingView.setVisibility(View.VISIBLE);
	}

	private void dismissProgress() {
		if (LogUtils.isDebug) {
			LogUtils.debug("user_fb", "--------------->dismissProgress");
		}
        loadingView.setVisibility(View.GONE);
	}

	@Override
    protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.kg_fb_detail_layout);
		initTitle();
		bindViews();
		initAdapter();
		initListeners();
		// The first fetch is delayed by 200 ms and posted after initListeners, because requestData
		// needs the worker handler that initListeners creates.
		new SafeHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestData();
			}
		}, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops messages still queued for the UI when the screen is destroyed.
		uiHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 101 is a fetched page, 102 a sent message to show locally, 103 and 106 hide progress, 104
	 * shows it, 105 hides it and clears the input, and 107 ends a failed list load.
	 */
	private Handler uiHandler = new SafeHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// The list arrives from requestDetailList. appendMessages runs before refreshView
				// so that the flags it sets take effect in the same refresh.
				List<FeedbackItem> data = (List<FeedbackItem>) msg.obj;

				if (LogUtils.isDebug) {
					LogUtils.debug("user_fb", "add data to list, size: " + data.size());
				}

				appendMessages(data);
				refreshView();
				break;
			case 102:
				addLocalMessage((String) msg.obj);
				refreshView();
				break;
			case 103:
			case 106:
				dismissProgress();
				break;
			case 105:
				dismissProgress();
				contactInput.setText("");
				break;
			case 104:
				showProgress("发送中...");
				break;
			case 107:
				// arg1 is 1 only for the IOException path, which picks the no-network image. The
				// empty view is shown only when nothing has been loaded yet.
				listView.onRefreshComplete();
				if (messages.size() == 0) {
					showEmptyView(msg.arg1 == 1);
				}
				break;
			}
		}

	};

	private void refreshView() {
		listView.onRefreshComplete();

		updateEmptyState();

		adapter.notifyDataSetChanged();

		// Only the first refresh scrolls to the newest message at the bottom. The flag is cleared
		// so later pages do not jump down again.
		if (scrollToBottom) {
			scrollToBottom = false;
			listView.getRefreshableView().setSelection(listView.getRefreshableView().getCount() - 1);
		}

		if (restorePosition) {
			// Example: 10 rows are shown and 10 older rows are prepended. Selecting row 10 keeps
			// the previously top message at the top of the screen.
			listView.getRefreshableView().setSelection(restoreOffset);
			restorePosition = false;
		}

		if (!hasMore) {
			// Once no older pages remain, pulling is turned off entirely.
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	private void updateEmptyState() {
		if (messages.size() == 0) {
			showEmptyView(false);
		} else {
			hideEmptyView();
		}
	}

	private void initListeners() {
		// The worker handler is created here, so requestData must not run before initListeners.
		handler = new DetailRequestHandler(getWorkLooper());
		listView.setOnRefreshListener(refreshListener);
		listView.setOnFirstItemVisibleListener(new PullToRefreshBase.OnFirstItemVisibleListener() {
			@Override
			public void onFirstItemVisible() {
				// Starts loading the next older page as soon as the top row scrolls into view, but
				// only while more pages exist.
				if (hasMore)
					listView.setRefreshing(true);
			}
		});
		DeviceUtils.hideSoftInput(this);
		ListViewUtils.setupListView(listView.getRefreshableView());
		ViewCompat.setOverScrollMode(listView.getRefreshableView(), ViewCompat.OVER_SCROLL_NEVER);
		registeHideImm(mainLayout);
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (hasMore) {
				requestData();
			} else {
				listView.onRefreshComplete();
				showToast("没有更多数据...");
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}
	};

	private void requestData() {
		hideEmptyView();

		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (LogUtils.isDebug) {
				LogUtils.debug("user_fb", "requestData...");
			}
			// The progress view covers only the first load. Later pages show progress through the
			// pull header.
			if (messages.size() == 0) {
				showProgress("正在拉取数据...");
			}
			// what 0 makes the worker thread run requestDetailList.
			handler.sendEmptyMessage(0);
		} else {
			ToastUtils.show(getActivity(), "请检查网络连接...");
			listView.onRefreshComplete();
			showEmptyView(true);
		}
	}

	private void initAdapter() {
		tipsView.setVisibility(View.VISIBLE);
		tipsView.setText("还没有任何反馈...");
		adapter = new FeedbackListAdapter(messages);
		listView.setAdapter(adapter);
		listView.getHeaderLayout().setPullLabel("下拉加载");
		listView.getHeaderLayout().setReleaseLabel("放开以加载");
		// The thread id comes from the EXTRA_FID extra and is sent as fid with every request.
		feedbackId = getIntent().getStringExtra("EXTRA_FID");
		// The page needs the feedback's id (the check asserted the opposite, an empty id).
		AssertUtil.assertTrue(!TextUtils.isEmpty(feedbackId));
	}

	/**
	 * Builds the feedback's opening message from the EXTRA_INIT_CONTENT and EXTRA_INIT_TIME extras
	 * and puts it at index 0, above all fetched pages. A time that fails to parse triggers
	 * AssertUtil.fail and adds nothing, but the list is still refreshed.
	 */
	private void addInitialMessage() {
		try {
			FeedbackMessage m = new FeedbackMessage();
			m.setContent(getIntent().getStringExtra("EXTRA_INIT_CONTENT"));
			m.setTime(DateUtils2.parseTime(getIntent().getStringExtra("EXTRA_INIT_TIME")));
			messages.add(0, m);
		} catch (Exception e) {
			if (LogUtils.isDebug) {
				LogUtils.error("user_fb", "parseDateTime fail");
			}
			AssertUtil.fail();
		}

		refreshView();
	}

	private void bindViews() {
		contactLayout = (RelativeLayout) findViewById(R.id.kg_fb_detail_feed_contract_ly);
		listView = (PullToRefreshListView) findViewById(R.id.kg_fb_detail_list);
		contactInput = (EditText) findViewById(R.id.kg_fb_detail_feed_contact);
		emptyView = findViewById(R.id.kg_fb_detail_empty);
		tipsView = (TextView) findViewById(R.id.kg_fb_detail_show_tips);
		emptyImage = (ImageView) findViewById(R.id.kg_fb_detail_img);
        loadingView = findViewById(R.id.kg_fb_detail_loading);
        mainLayout = findViewById(R.id.kg_fb_detail_main_layout);

		if (SkinManager.isDarkSkin()) {
			findViewById(R.id.kg_fb_detail_mask_layer).setBackgroundColor(getResources().getColor(R.color.feedback_detail_bg_deep));
		} else {
			findViewById(R.id.kg_fb_detail_mask_layer).setBackgroundColor(getResources().getColor(R.color.feedback_detail_bg));
		}
	}

	private void showEmptyView(boolean networkError) {
		if (LogUtils.isDebug) {
			LogUtils.debug("user_fb", "show empty view");
		}
		// networkError picks the no-network icon, and false picks the generic empty icon.
		emptyImage.setImageResource(networkError ? R.drawable.fm_no_network_icon_black : R.drawable.empty_icon);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void hideEmptyView() {
		if (LogUtils.isDebug) {
			LogUtils.debug("user_fb", "hide empty view");
		}
		emptyView.setVisibility(View.GONE);
	}

	private void initTitle() {
		enableTitleDelegate();
		initDelegates();
		getTitleDelegate().setRightVisible(false);
		getTitleDelegate().setTitle((CharSequence) "反馈回复");
		if (DeviceUtils.getSdkInt() >= Build.VERSION_CODES.KITKAT)
			SoftKeyboardResizer.attach(getActivity(), DeviceUtils.getStatusBarHeight(getActivity()));
	}

	public void sendMsg(View v) {
		// Only a view with the send button's id triggers sending.
		if (v.getId() == R.id.kg_fb_detail_feed_send) {
			sendInputMessage();
		}
	}

	private void sendInputMessage() {
		// Sending needs the network to be both available and allowed. The trimmed text must not be
		// empty, and it is passed to the worker as what 1.
		if (NetworkUtils.isNetworkAvailable(getActivity()) && NetworkUtils.isNetworkAllowed(getActivity())) {
			String e = contactInput.getText().toString().trim();
			if (TextUtils.isEmpty(e)) {
				ToastUtils.show(getActivity(), "不能发送空的消息");
				return;
			} else {
				Message msg = handler.obtainMessage();
				msg.obj = e;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		} else {
			ToastUtils.show(getActivity(), "请检查网络连接...");
		}
	}

	private void addLocalMessage(String msg) {
		if (LogUtils.isDebug) {
			LogUtils.debug("user_fb", "add msg to list: " + msg);
		}
		FeedbackMessage m = new FeedbackMessage();
		m.setContent(msg);
		m.setTime(System.currentTimeMillis());
		m.setReply(false);
		// Whether an equal message is already in the list is decided by FeedbackMessage equality,
		// and an equal message is not added again. Local messages are appended at the bottom,
		// marked as not a reply, and stamped with the current time.
		if (!messages.contains(m)) {
			messages.add(m);
		}
	}

	/**
	 * 将获取到的消息加载到列表
	 */
	private void appendMessages(List<FeedbackItem> data) {
		// Example: a page of 4 items is below FETCH_SIZE 10, so hasMore becomes false and the
		// initial message is added after the page. An empty page adds only the initial message and
		// leaves the restore flags unchanged.
		int preSize = data.size();
		int size = messages.size();
		if (preSize < FETCH_SIZE) {
			hasMore = false;
		}
		if (preSize == 0) {
			addInitialMessage();
			return;
		}
		// After the reverse, the last element is the first item of the response, and its id
		// becomes the next refid.
		Collections.reverse(data);
		refId = data.get(data.size() - 1).getId();
		List<FeedbackMessage> temp = new ArrayList<FeedbackMessage>(data.size());
		for (FeedbackItem fi : data) {
			FeedbackMessage m = new FeedbackMessage();
			m.setContent(fi.getContent());
			m.setTime(DateUtils2.parseTime(fi.getTime()));
			m.setReply(fi.getType() == 2);
			// Inserting each item at index 0 undoes the reverse, so temp keeps the response order.
			// Equal items within the page are skipped, and type 2 marks a reply.
			if (!temp.contains(m)) {
				temp.add(0, m);
			}
		}
		messages.addAll(0, temp);
		if (!hasMore) {
			addInitialMessage();
		}
		// No position is restored on the first load, because scrollToBottom handles it. Later
		// loads keep the view at the first old row, whose index equals the page size.
		if (size == 0) {
			restorePosition = false;
		} else {
			restorePosition = true;
			restoreOffset = preSize;
		}
	}

	private class DetailRequestHandler extends SafeHandler {
		public DetailRequestHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				requestDetailList();
				break;
			case 1:
				// Progress is shown on the UI thread before the blocking send starts.
				AssertUtil.assertNotNull(msg.obj);
				uiHandler.sendEmptyMessage(104);
				requestSendMsg((String) msg.obj);
				break;
			}
		}

		private void requestSendMsg(String msg) {
			if (LogUtils.isDebug) {
				LogUtils.debug("user_fb", "fb detail requestSendMsg");
			}
			// The signature is computed from fid, content and from before "sign" is added, so the
			// sign value is not part of its own input.
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			params.put("fid", feedbackId);
			params.put("content", msg);
			params.put("from", 1);
			String sign = FeedbackSigner.sign(params, "<feedback-sign-key>");
			params.put("sign", sign);

			if (LogUtils.isDebug) {
				LogUtils.debug("user_fb", "fb detail send msg params: " + params.toString());
			}

			FeedbackSendRequest request = new FeedbackSendRequest(params);
			ResponsePackage responseHandler = new FeedbackSendResponse();
			try {
				NetworkClient.getInstance().execute(request, responseHandler);
			} catch (IOException e) {
				showToast("未找到可用网络..");
			} catch (Exception e) {
				if (LogUtils.isDebug) {
					LogUtils.error("user_fb", "fb detail list request failed: " + e.getMessage());
				}
				uiHandler.sendEmptyMessage(103);
				return;
			}

			FeedbackStatusResponse response = new FeedbackStatusResponse();
			responseHandler.getResponseData(response);
			if (LogUtils.isDebug) {
				LogUtils.debug("user_fb", "status: " + response.getStatus());
			}
			// A status of 0 only hides progress and leaves the typed text in place. Any other
			// status shows the message locally, then hides progress and clears the input.
			if (response.getStatus() == 0) {
				uiHandler.sendEmptyMessage(103);
			} else {
				Message m = uiHandler.obtainMessage();
				m.what = 102;
				m.obj = msg;
				uiHandler.sendMessage(m);
				uiHandler.sendEmptyMessage(105);
			}
		}

		private void requestDetailList() {
			if (LogUtils.isDebug) {
				LogUtils.debug("user_fb", "fb detail requestFbDetailList");
			}

			Hashtable<String, Object> params = new Hashtable<String, Object>();
			params.put("fid", feedbackId);
			params.put("vector", vector);
			params.put("refid", refId);
			params.put("pagesize", FETCH_SIZE);
			// The same signing scheme as for sending is used, here over fid, vector, refid and
			// pagesize.
			String sign = FeedbackSigner.sign(params, "<feedback-sign-key>");
			params.put("sign", sign);

			if (LogUtils.isDebug) {
				LogUtils.debug("user_fb", "fb detail params: " + params.toString());
			}

			FeedbackDetailRequest request = new FeedbackDetailRequest(params);
			ResponsePackage responseHandler = new FeedbackDetailResponse();
			try {
				NetworkClient.getInstance().execute(request, responseHandler);
			} catch (IOException e) {
				// Marks this failure as a network error with arg1 = 1, so the UI shows the
				// no-network image.
				uiHandler.obtainMessage(107, 1, 0).sendToTarget();
				showToast("未找到可用网络..");
				return;
			} catch (Exception e) {
				if (LogUtils.isDebug) {
					LogUtils.error("user_fb", "fb detail list request failed: " + e.getMessage());
				}
				uiHandler.sendEmptyMessage(107);
				showToast("加载失败...");
				return;
			} finally {
				// Runs on every path, including the early returns in the catch blocks, so the
				// progress view is hidden whether or not the request succeeded.
				uiHandler.sendEmptyMessage(106);
			}

			ArrayList<FeedbackItem> data = new ArrayList<FeedbackItem>();
			// The parsed items go to the UI thread as what 101, where appendMessages and
			// refreshView use them.
			responseHandler.getResponseData(data);
			Message msg = uiHandler.obtainMessage();
			msg.obj = data;
			msg.what = 101;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Attaches a touch listener to this view and, recursively, to every descendant that is neither
	 * an EditText nor the send button. Touching elsewhere hides the keyboard. Returning false
	 * leaves the event to the view's normal handling, and any error from trackTouch is swallowed
	 * so that touch handling keeps working.
	 */
	public void registeHideImm(View v) {
		if (!(v instanceof EditText) && v.getId() != R.id.kg_fb_detail_feed_send)
			v.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						DataCollector.getInstance().trackTouch(v, event);
					} catch (Throwable t) {
					}
					return hideKeyboard(v, event);
				}

				public boolean hideKeyboard(View v, MotionEvent event) {
					DeviceUtils.hideSoftInput(getActivity());
					return false;
				}
			});

		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				registeHideImm(((ViewGroup) v).getChildAt(i));
			}
		}
	}

}
