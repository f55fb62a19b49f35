/*
 * Gives friend-list sub-fragments shared behaviour: a tap on a row opens an option menu built from
 * the row's tag, offering remark setting, chat, and follow or unfollow. A follow or unfollow
 * request is queued to a background HandlerThread through FollowHandler and carried out by
 * doFollowRequest. The result goes back to the main thread through MainHandler, which dismisses
 * the progress dialog and shows a toast. The handlers and the EventBus registration are set up in
 * onViewCreated and torn down in onDestroyView. Navigation goes through a ParentCallback parent
 * when there is one, and highlightKeyword builds coloured spans for search matches.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.friend.FriendFilterData;
import com.zaltatro.android.friend.FriendNavigator;
import com.zaltatro.android.friend.FriendOperation;
import com.zaltatro.android.mymusic.localmusic.SpanHelper;
import com.zaltatro.android.userCenter.UserCenterReporter;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.listbottom.OptionListDialog;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.msgcenter.helper.ConfigIdParser;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.userCenter.FollowChangeEvent;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.FriendDisplayInfo;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendUpdateEvent;
import com.zaltatro.common.userCenter.UserCenterStats;
import com.zaltatro.common.userCenter.chat.FollowUserProtocol;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ScoreHelperUi;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses supply the layout, list view, data loading and fragment type. The base keeps the
 * worker thread, the three handlers and the parent callback as state shared by every method below.
 */
public abstract class KtvMyFriendSubFragmentBase extends DelegateFragment {
	/**
	 * A row must carry a FriendItem or a FriendFansEntity as its view tag. A null view, a missing
	 * tag or any other tag type does nothing.
	 */
	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void handleClick(View v) {
			if (v == null || v.getTag() == null) {
			} else if (v.getTag() instanceof FriendItem) {
				FriendItem item = (FriendItem) v.getTag();
				// Both branches pass the same seven values in the same order, so showFriendMenu
				// works the same whichever entity the row holds.
				showFriendMenu(v, item.getNickName(), item.getRelation(), item.getUserId(), item.getSourceType(),
						item.getUserAvatar(), item.getRemark());
			} else if (v.getTag() instanceof FriendFansEntity) {
				FriendFansEntity item = (FriendFansEntity) v.getTag();
				showFriendMenu(v, item.getNickname(), item.getRelation(), item.getUserId(), item.getSourceType(),
						item.getHeadUrl(), item.getRemark());
			}
		}

		@Override
		public void onClick(View v) {
			// Any Throwable from click tracking is swallowed, so an analytics failure never stops
			// handleClick from opening the menu.
			try {
				DataCollector.getInstance().trackClick(v);
			} catch (Throwable e) {
			}
			handleClick(v);
		}
	};

	public Looper getWorkerLooper() {
		// The worker thread is created once and started before getLooper(), because a
		// HandlerThread that is not alive yields no looper.
		// A thread quit by onDestroyView is replaced, so a re-created view gets a live looper
		// (It was only created while null, and a quit thread yields no looper.)
		if (this.workerThread == null || !this.workerThread.isAlive()) {
			this.workerThread = new HandlerThread("MyFriendSubFragmentBase", android.os.Process.THREAD_PRIORITY_BACKGROUND);
			this.workerThread.start();
		}
		return this.workerThread.getLooper();
	}

	public abstract int getLayoutId();

	public abstract ListView getListView();

	public abstract void loadData();

	public abstract void loadFriends(int start, int count, boolean popupDialog);

	protected void onFriendMessage(FriendFilterData data) {
	}

	/**
	 * A subclass returns true to have updateHandler created in onViewCreated; postFriendUpdate
	 * relies on that handler existing.
	 */
	protected boolean needsWorkerThread() {
		return false;
	}

	public void onPageShown() {
	}

	public void onPageReset() {
	}

	public void onRefresh() {
	}

	public void setDataLoaded(boolean loaded) {
		dataLoaded = loaded;
	}

	public abstract int getFragmentType();

	public void onItemMenuClick(View v) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// parentCallback is set only when the parent fragment implements ParentCallback. Otherwise
		// it stays null, and startFragment, waitForFragmentFirstStart and getFriendEntries fall
		// back to their default behaviour.
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof ParentCallback) {
			this.parentCallback = ((ParentCallback) parentFragment);
		}
		// Any exception from registering is ignored, so view setup continues without event
		// delivery.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}
		// followHandler and updateHandler get their looper from getWorkerLooper, which returns the
		// same thread's looper while it is alive. Follow requests and friend updates therefore run
		// one at a time, in the order they were posted.
		this.followHandler = new FollowHandler(getWorkerLooper(), this);
		this.mainHandler = new MainHandler(Looper.getMainLooper(), this);
		if (needsWorkerThread()) {
			this.updateHandler = new UpdateHandler(getWorkerLooper(), this);
		}
	}

	/**
	 * Call this only when needsWorkerThread returned true, because updateHandler is created only
	 * then. removeMessages(1) drops an update that is queued but not yet handled, so rapid calls
	 * collapse to the latest one. For example, three calls made before the worker picks any of
	 * them up deliver only the third filterData to onFriendMessage.
	 */
	protected void postFriendUpdate(FriendFilterData filterData) {
		this.updateHandler.removeMessages(1);
		this.updateHandler.obtainMessage(1, filterData).sendToTarget();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing pending messages stops a late follow result from reaching a fragment whose view
		// is gone. Nulling mainHandler is what doFollowRequest checks to detect this.
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		if (followHandler != null) {
			followHandler.removeCallbacksAndMessages(null);
			if (followHandler.getLooper() != null) {
				// Quitting the looper ends the worker thread. The next getWorkerLooper call sees a
				// dead thread and starts a new one.
				followHandler.getLooper().quit();
			}
			followHandler = null;
		}
		if (updateHandler != null) {
			updateHandler.removeCallbacksAndMessages(null);
			if (updateHandler.getLooper() != null) {
				updateHandler.getLooper().quit();
			}
		}
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void startFragment(Class<? extends Fragment> clazz, Bundle arguments) {
		if (parentCallback != null) {
			parentCallback.startFragment(clazz, arguments);
		} else {
			super.startFragment(clazz, arguments);
		}
	}

	@Override
	public void waitForFragmentFirstStart() {
		if (parentCallback != null) {
			parentCallback.waitForFragmentFirstStart();
		} else {
			super.waitForFragmentFirstStart();
		}
	}

	/**
	 * Runs on the worker looper. The weak reference keeps a queued message from holding the
	 * fragment in memory. Protocol: what 1 with a FriendOperation as obj.
	 */
	private static class FollowHandler extends Handler {

		private WeakReference<KtvMyFriendSubFragmentBase> baseRef;

		public FollowHandler(Looper looper, KtvMyFriendSubFragmentBase myFriendSubFragmentBase) {
			super(looper);
			this.baseRef = new WeakReference<>(myFriendSubFragmentBase);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1) {
				return;
			}
			// A message whose fragment has been collected, or whose obj is not a FriendOperation,
			// is dropped without a request.
			if ((baseRef != null) && (baseRef.get() != null) && (msg.obj != null)
					&& ((msg.obj instanceof FriendOperation)))

			{
				FriendOperation operation = (FriendOperation) msg.obj;
				baseRef.get().doFollowRequest(operation.getUserId(), operation.getCurrentState(),
						operation.getFollowMode(), operation.getSourceType());
			}
		}
	}

	/**
	 * Runs on the main looper. Protocol: what 2 carries the error code in arg1 and the state in
	 * arg2; what 3 carries the user id as a Long in obj and the new state in arg2, with arg1
	 * unused (-1).
	 */
	private static class MainHandler extends Handler {

		private WeakReference<KtvMyFriendSubFragmentBase> baseRef;

		public MainHandler(Looper looper, KtvMyFriendSubFragmentBase myFriendSubFragmentBase) {
			super(looper);
			this.baseRef = new WeakReference<>(myFriendSubFragmentBase);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: {
				if ((baseRef != null) && (baseRef.get() != null)) {
					baseRef.get().onFollowError(msg.arg1, msg.arg2);
				}
				break;
			}

			case 3: {
				if ((baseRef != null) && (baseRef.get() != null)) {
					baseRef.get().onFollowSuccess(((Long) msg.obj).longValue(), msg.arg2);
				}
				break;
			}
			}
		}
	}

	/**
	 * Returns null when there is no parent callback, so callers must handle null.
	 */
	public List<ContactDetail> getFriendEntries() {
		if (parentCallback != null) {
			return parentCallback.getFriends();
		}
		return null;
	}

	/**
	 * When offline, this returns before any progress dialog appears. The action value stored on
	 * the operation is not passed to doFollowRequest, which picks follow or unfollow from the
	 * current state alone.
	 */
	protected void followFriend(FriendOperation f) {
		UmsAgent.trackEvent(getContext(), "ktv_into_relationship_list_follow");
		new StatisticsCallback(getContext(), EasyTraceEvents.friendListFollow).setSvar1("全网");
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			return;
		}

		showProgressDialog();
		f.setAction(2);
		UserCenterStats.trackClick("42124");

		// The network request runs on the worker thread. The progress dialog shown above is
		// dismissed by onFollowSuccess or onFollowError once the result comes back.
		this.followHandler.obtainMessage(1, f).sendToTarget();
	}

	public interface ParentCallback {
		void startFragment(Class<? extends Fragment> clazz, Bundle arguments);

		void waitForFragmentFirstStart();

		void refreshList();

		List<ContactDetail> getFriends();
	}

	protected void confirmUnfollow(FriendOperation f) {
		// Any confirmation still showing is dismissed first, so at most one is open and the field
		// always points at the latest one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new MessagePopDialog(getContext());
		dialog.setTitleVisible(false);
		dialog.setMessage("确定对ta取消关注？");
		dialog.setOnDialogClickListener(new DialogClickListener() {
			@Override
			public void onPositiveClick() {
				// Connectivity is checked when the user confirms, not when the dialog opens.
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					return;
				}
				showProgressDialog();
				f.setAction(0);
				UserCenterStats.trackClick("42124");
				followHandler.obtainMessage(1, f).sendToTarget();
			}

			@Override
			public void onOptionClick(OptionRow row) {

			}

			@Override
			public void onNegativeClick() {

			}
		});
		dialog.show();
	}

	/**
	 * Runs on the main thread through MainHandler. If the current fragment is missing or not alive
	 * it returns early, leaving the progress dialog and the event untouched.
	 */
	private void onFollowSuccess(long cid, int newRelation) {
		AbsFrameworkFragment currentFragment = getCurrentFragment();
		if ((currentFragment == null) || (!currentFragment.isAlive())) {
			return;
		}
		dismissProgressDialog();
		// The event carries getFragmentType so receivers can tell which list caused the change.
		EventBus.getDefault().post(new FriendUpdateEvent(getFragmentType(), cid, newRelation));

		// States 1 and 3 get the follow-success toast and 0 and 2 the unfollow-success toast. Any
		// other value still posts the event but shows no toast.
		switch (newRelation) {
		case 1:
		case 3:
			showToast("关注成功", R.drawable.common_toast_succeed);
			break;
		case 0:
		case 2:
			showToast("取消关注成功", R.drawable.common_toast_succeed);
			break;
		}
	}

	/**
	 * Runs on the worker thread and makes blocking protocol requests. The state mapping is: a
	 * successful follow gives 3 if the returned relation is 1, otherwise 1; a successful unfollow
	 * maps 1 to 0 and 3 to 2. On failure, or when the result is null, newState stays equal to
	 * currentState.
	 */
	private void doFollowRequest(long userId, int currentState, int followMode, int sourceType) {

		FollowResult result = null;
		int action = 0;
		int newState = currentState;
		// states 1 and 3 mean the user is already followed, so anything else is a follow request
		if ((currentState != 1) && (currentState != 3)) {
			result = new FollowUserProtocol().request(followMode, userId);
			if ((result != null) && (result.isSuccess())) {
				action = 2;
				// Example: currentState 0 with a returned relation of 1 gives newState 3; the same
				// request with a returned relation of 0 gives newState 1.
				newState = result.getRelation() == 1 ? 3 : 1;
				EventBus.getDefault().post(new FollowChangeEvent(userId, action, newState));
				// The saved relation and the events are produced before the main thread is told,
				// so listeners and stored data already agree when the toast appears.
				RelationshipEntity getRelation = new RelationshipEntity();
				getRelation.userId = userId;
				getRelation.relation = newState;
				ConfigIdParser.saveRelation(getRelation);
				EventBus.getDefault().post(new MsgRefreshEvent(true));
			}
		} else {
			result = new UnfollowUserProtocol().request(0, userId);
			if (result != null && result.isSuccess()) {
				action = 1;
				newState = (currentState == 1) ? 0 : 2;
				EventBus.getDefault().post(new FollowChangeEvent(userId, action, newState));
				RelationshipEntity getRelation = new RelationshipEntity();
				getRelation.userId = userId;
				getRelation.relation = newState;
				ConfigIdParser.saveRelation(getRelation);
				EventBus.getDefault().post(new MsgRefreshEvent(true));
			}
		}
		UserCenterStats.trackClick("42124", result);
		// The field is copied because onDestroyView on the main thread can null it at any time.
		// The copy makes the null check and the later send see the same handler. When it is null
		// the view is gone: the action is still reported, but no toast message is sent and no list
		// refresh happens.
		MainHandler handler = mainHandler;
		if (handler == null) {
			UserCenterReporter.report(action, sourceType, userId);
			return;
		}
		if ((result != null) && (result.isSuccess())) {
			handler.obtainMessage(3, -1, newState, Long.valueOf(userId)).sendToTarget();
		} else {
			// The error code falls back to -1 when no result was returned. arg2 carries the state
			// from before the request, which onFollowError uses to tell follow failures from
			// unfollow failures.
			handler.obtainMessage(2, result != null ? result.getErrorCode() : -1, newState).sendToTarget();
		}
		UserCenterReporter.report(action, sourceType, userId);
		if(parentCallback != null){
			parentCallback.refreshList();
		}
	}

	/**
	 * type is the state before the failed request, so 1 or 3 means an unfollow failed and anything
	 * else means a follow failed. Each listed error code has its own message, and other codes get
	 * a generic one.
	 */
	private void onFollowError(int errcode, int type) {
		AbsFrameworkFragment currentFragment = getCurrentFragment();
		if ((currentFragment == null) || (!currentFragment.isAlive())) {
			return;
		}
		dismissProgressDialog();
		switch (type) {
		case 1:
		case 3:
			if (errcode == 20001) {
				showToast("网络繁忙, 请重试", R.drawable.common_toast_fail);
			} else {
				showToast("取消关注失败", R.drawable.common_toast_fail);
			}
			break;
		default:
			if (errcode == 31701) {
				showToast("由于对方设置，你无法对ta进行关注", R.drawable.common_toast_fail);
			} else if (errcode == 31704) {
				showToast("你已经拉黑ta了，无法再关注", R.drawable.common_toast_fail);
			} else if (errcode == 31703) {
				showToast("你关注的用户数已超过上限", R.drawable.common_toast_fail);
			} else if (errcode == 31712) {
				showToast("对方的粉丝数已超过上限", R.drawable.common_toast_fail);
			} else if (errcode == 20001) {
				showToast("网络繁忙, 请重试", R.drawable.common_toast_fail);
			} else {
				showToast("关注失败", R.drawable.common_toast_fail);
			}
			break;
		}
	}

	protected void showToast(String text, int icon) {
		ToastUtils.showIconToast(getContext(), icon, text, 0);
	}

	/**
	 * Runs on the worker looper, so onFriendMessage is called off the main thread and must not
	 * touch views directly.
	 */
	private static class UpdateHandler extends Handler {

		private WeakReference<KtvMyFriendSubFragmentBase> baseRef;

		public UpdateHandler(Looper looper, KtvMyFriendSubFragmentBase myFriendSubFragmentBase) {
			super(looper);
			this.baseRef = new WeakReference<>(myFriendSubFragmentBase);
		}

		@Override
		public void handleMessage(Message msg) {
			if ((msg.what != 1) || (baseRef == null) || (baseRef.get() == null)) {
			} else {
				baseRef.get().onFriendMessage((FriendFilterData) msg.obj);
			}
		}
	}

	/**
	 * With relation >= 0 the options are remark, chat and unfollow at positions 0, 1 and 2. With a
	 * negative relation they are chat and follow at positions 0 and 1.
	 */
	private void showFriendMenu(final View anchor, final String nickname, final int relation, final long userId,
			final int sourceType, final String headUrl, final String remark) {
		final OptionListDialog dialog = new OptionListDialog(getActivity());
		dialog.setHeaderText(nickname);
		dialog.setTitleVisible(true);
		if (relation >= 0) {
			dialog.setOptions(new String[] { remarkText, chatText, unfollowText });
		} else {
			dialog.setOptions(new String[] { chatText, followText });
		}
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void handleItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				dialog.dismiss();
				// Example: with relation -1, position 0 opens chat and position 1 goes to
				// onItemMenuClick. With relation 2, position 0 opens remark setting.
				if ((relation >= 0) && (position == 0)) {
					FriendNavigator.openRemarkSetting(KtvMyFriendSubFragmentBase.this, userId, remark, nickname);
					BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(),
							EasyTraceEvents2.myFriendRemarkClick));
				} else if (((relation >= 0) && (position == 1)) || ((relation < 0) && (position == 0))) {
					openChat(userId, sourceType, headUrl, nickname);
				} else if (((relation >= 0) && (position == 2)) || ((relation < 0) && (position == 1))) {
					// The last option always hands the tapped row view to onItemMenuClick. The
					// base version does nothing, so the follow or unfollow behaviour comes from
					// the subclass.
					onItemMenuClick(anchor);
				}
			}

			@Override
			public void onItemClick(AdapterView parent, View itemView, int position, long id) {
				try {
					DataCollector.getInstance().trackItemClick(parent, itemView, position, id);
				} catch (Throwable e) {
				}
				handleItemClick(parent, itemView, position, id);
			}
		});
		dialog.show();
	}

	private void openChat(long userId, int sourceType, String headUrl, String nickname) {
		Bundle args = new Bundle();
		// The chat target pairs the signed-in user's id from AppPreferences with the tapped user's
		// id and source type.
		ChatDependInfo chatDependInfo = new ChatDependInfo(AppPreferences.getInstance().getUserId(), userId,
				sourceType);
		chatDependInfo.headUrl = headUrl;
		chatDependInfo.nickname = nickname;
		args.putSerializable("chat_depend_info", chatDependInfo);
		try {
			// The chat fragment class is loaded by name. If it cannot be found, the stack trace is
			// printed and nothing opens.
			FragmentLauncher.startFragment(
					(Class<? extends Fragment>) Class.forName("com.zaltatro.android.app.msgchat.ChatFragment"), args);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 分拆备注名称
	 */
	public void splitNicknames(ArrayList<FriendItem> friendItems, boolean friendList) {
		// A null or empty list returns at once. Rows with an empty remark keep whatever name parts
		// they already had; the others take the first two entries returned by splitNames.
		if (CollectionUtils.isEmpty(friendItems)) {
			return;
		}
		for (FriendItem friendItem : friendItems) {
			if (!TextUtils.isEmpty(friendItem.getRemark())) {
				String[] names = ScoreHelperUi.splitNames(friendItem.getRemark());
				friendItem.setNameFirst(names[0]);
				friendItem.setNameSecond(names[1]);
			}
		}
	}

	/**
	 * Returns null when the nickname is empty or no field contains the keyword. Otherwise it
	 * returns the same info object with nickname and remark spans set. Direct matches in nickname
	 * or subtitle take priority over alias and subName, which take priority over remark and
	 * subAlias.
	 */
	public FriendDisplayInfo highlightKeyword(FriendDisplayInfo info, CharSequence keyword) {
		int keywordColor = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
		String nickname = info.getNickname();
		String remark = info.getRemark();
		String alias = info.getAlias();
		String subtitle = info.getSubtitle();
		String subAlias = info.getSubAlias();
		String subName = info.getSubName();
		if (!TextUtils.isEmpty(nickname)) {
		} else {
			return null;
		}
		SpannableString titleSpan = new SpannableString(nickname);
		ForegroundColorSpan span = new ForegroundColorSpan(keywordColor);
		SpannableString subtitleSpan = null;
		if (!TextUtils.isEmpty(subtitle)) {
			subtitleSpan = new SpannableString(subtitle);
		}
		// Direct branch: the keyword's first occurrence is coloured in place. Example: nickname
		// "abcde" with keyword "cd" gives titleIndex 2 and a span from 2 to 4.
		if (nickname.contains(keyword) || ((!TextUtils.isEmpty(subtitle)) && (subtitle.contains(keyword)))) {
			int titleFlag = 0;
			int subtitleFlag = 0;
			int titleIndex = nickname.indexOf(keyword.toString());
			if (titleIndex > -1) {
				// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
				// coloured.
				titleSpan.setSpan(span, titleIndex, keyword.length() + titleIndex, 33);
				info.setNicknameSpan(titleSpan);
				titleFlag = 1;
			}
			if ((subtitleSpan != null) && (!TextUtils.isEmpty(subtitle))) {
				int subtitleIndex = subtitle.indexOf(keyword.toString());
				if (subtitleIndex > -1) {
					subtitleSpan.setSpan(span, subtitleIndex, keyword.length() + subtitleIndex, 33);
					info.setRemarkSpan(subtitleSpan);
					subtitleFlag = 1;
				}
			}
			// When only one of the two fields matched, the other span is cleared so the row shows
			// only spans from this call. When both matched, both are kept.
			if ((titleFlag != 0) && (subtitleFlag == 0)) {
				info.setRemarkSpan(null);
			} else if ((titleFlag == 0) && (subtitleFlag != 0)) {
				info.setNicknameSpan(null);
			}
			return info;
		} else {
			// Indirect matches go through SpanHelper.highlight: alias and subName are tried with
			// true, while remark and subAlias are tried with false, and only when neither alias
			// nor subName contains the keyword.
			int titleFlag = 0;
			int subtitleFlag = 0;
			if ((!TextUtils.isEmpty(alias)) && (alias.contains(keyword))
					|| ((!TextUtils.isEmpty(subName)) && (subName.contains((CharSequence) keyword)))) {
				if ((!TextUtils.isEmpty(alias)) && (alias.contains((CharSequence) keyword))) {
					titleSpan = SpanHelper.highlight(nickname, keyword.toString(), alias, true);
					info.setNicknameSpan(titleSpan);
					titleFlag = 1;
				}
				// subtitleSpan is non-null only when the subtitle is non-empty, so a subName match
				// is ignored for rows without a subtitle.
				if ((subtitleSpan != null) && (!TextUtils.isEmpty(subtitle)) && (!TextUtils.isEmpty(subName))
						&& (subName.contains(keyword))) {
					subtitleSpan = SpanHelper.highlight(subtitle, keyword.toString(), subName, true);
					info.setRemarkSpan(subtitleSpan);
					subtitleFlag = 1;
				}
				if ((titleFlag != 0) && (subtitleFlag == 0)) {
					info.setRemarkSpan(null);
				} else if ((titleFlag == 0) && (subtitleFlag != 0)) {
					info.setNicknameSpan(null);
				}
				// info is returned only when a span was actually produced. Otherwise control falls
				// through to the null return below.
				if ((titleFlag != 0) && (titleSpan != null)) {
					return info;
				}
				if ((subtitleFlag != 0) && (subtitleSpan != null)) {
					return info;
				}
			} else if (((!TextUtils.isEmpty(remark)) && (remark.contains(keyword)))
					|| ((!TextUtils.isEmpty(subAlias)) && (subAlias.contains(keyword)))) {
				if ((!TextUtils.isEmpty(remark)) && (remark.contains(keyword))) {
					titleSpan = SpanHelper.highlight(nickname, keyword.toString(), remark, false);
					info.setNicknameSpan(titleSpan);
					titleFlag = 1;
				}
				if ((subtitleSpan != null) && (!TextUtils.isEmpty(subtitle)) && (!TextUtils.isEmpty(subAlias))
						&& (subAlias.contains(keyword))) {
					subtitleSpan = SpanHelper.highlight(subtitle, keyword.toString(), subAlias, false);
					info.setRemarkSpan(subtitleSpan);
					subtitleFlag = 1;
				}
				if ((titleFlag != 0) && (subtitleFlag == 0)) {
					info.setRemarkSpan(null);
				} else if ((titleFlag == 0) && (subtitleFlag != 0)) {
					info.setNicknameSpan(null);
				}
				if ((titleFlag != 0) && (titleSpan != null)) {
					return info;
				}
				if ((subtitleFlag != 0) && (subtitleSpan != null)) {
					return info;
				}
			}
			return null;
		}
	}

	public abstract void onFollowChanged(boolean isUnfollow, long userId);

	/**
	 * Shared by followHandler and updateHandler. It is replaced by getWorkerLooper whenever it has
	 * died.
	 */
	private HandlerThread workerThread;

	/**
	 * Null outside the onViewCreated to onDestroyView window.
	 */
	private FollowHandler followHandler;

	/**
	 * Read from the worker thread by doFollowRequest, which treats null as "view destroyed".
	 */
	private MainHandler mainHandler;

	private UpdateHandler updateHandler;

	protected ParentCallback parentCallback;
	protected boolean dataLoaded = false;
	protected int fragmentType;

	private MessagePopDialog dialog;

	private HashMap<String, Object> extras = new HashMap<String, Object>();

	/**
	 * The order of these labels in the showFriendMenu arrays fixes the position mapping in its
	 * click handler.
	 */
	private final String remarkText = "设置备注名";
	private final String chatText = "聊天";
	private final String followText = "关注";
	private final String unfollowText = "取消关注";

	/**
	 * Delegates to onSkinAllChanged so skin-dependent views pick up new colours.
	 */
	public void refreshSkin() {
		onSkinAllChanged();
	}

	public void onVisibilityChanged(boolean visible) {
	}

	/**
	 * getFragmentType is called here, before any subclass field initializer or constructor body
	 * runs, so only a value that does not depend on subclass state is recorded.
	 */
	public KtvMyFriendSubFragmentBase() {
		this.fragmentType = getFragmentType();
	}
}
