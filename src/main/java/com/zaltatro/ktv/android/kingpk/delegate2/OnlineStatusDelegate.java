/*
 * Refreshes the online status fields of a list of IDougeStatus items through one batched request
 * keyed by comma-joined player ids. fetchOnlineStatus serves one-off callers through a
 * StatusCallback. refreshTask re-fetches from statusSource on the delegate's handler and notifies
 * it when it is a BaseAdapter. A successful fetch, or a fetch with no network, re-arms the 5 s
 * timer, so the loop repeats until cancelRefresh. A failed request or an empty list stops it.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.dto.sing.kingpk.DougePlayerOnlineStatus;
import com.zaltatro.dto.sing.kingpk.DougePlayerOnlineStatusResponse;
import com.zaltatro.dto.sing.scommon.IDougeStatus;
import com.zaltatro.dto.sing.scommon.IDougeStatusGetData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.kingpk.request.PlayerOnlineStatusRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineStatusDelegate extends KtvBaseDelegate {

	/**
	 * Supplies the list for timed refreshes and, when it is a BaseAdapter, is notified after each
	 * one.
	 */
	private IDougeStatusGetData statusSource;

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			if (statusSource != null) {
				fetchOnlineStatusInternal(statusSource.getDougeData(), null, true);
			}
		}
	};

	public OnlineStatusDelegate(KtvBaseFragment fragment) {
		super(fragment);
	}

	/**
	 * Removing before posting keeps at most one refresh pending; repeated calls push the timer
	 * back to a full 5 s.
	 */
	public void scheduleRefresh() {
		if (getHandler() == null) {
			return;
		}
		getHandler().removeCallbacks(refreshTask);
		getHandler().postDelayed(refreshTask, 5000L);
	}

	public void cancelRefresh() {
		if (getHandler() == null) {
			return;
		}
		getHandler().removeCallbacks(refreshTask);
	}

	public void fetchOnlineStatus(final List<? extends IDougeStatus> statuses,
	                              final StatusCallback callback) {
		fetchOnlineStatusInternal(statuses, callback, false);
	}

	/**
	 * notifyAdapter is true only on the timer path; one-off callers learn of completion through
	 * the callback.
	 */
	private void fetchOnlineStatusInternal(final List<? extends IDougeStatus> statuses,
	                                   final StatusCallback callback,
	                                   final boolean notifyAdapter) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			if (callback != null)
				callback.onFinished();
			scheduleRefresh();
			return;
		}
		if (CollectionUtils.isEmpty(statuses)) {
			if (callback != null)
				callback.onFinished();
			return;
		}
		List<Long> playerIds = new ArrayList<>();
		for (IDougeStatus item : statuses) {
			playerIds.add(item.getPlayerId());
		}
		// Example: players 12 and 34 give "12,34".
		String ids = TextUtils.join(",", playerIds);
		new PlayerOnlineStatusRequest(context).requestOnlineStatus(ids, new PlayerOnlineStatusRequest.OnlineStatusCallback() {
			@Override
			public void onSuccess(DougePlayerOnlineStatusResponse result) {
				for (DougePlayerOnlineStatus status : result.statusList) {
					// Every local item with a matching player id is updated, so duplicates in the
					// local list all receive the status.
					for (IDougeStatus local : statuses) {
						 if (local == null) {
							continue;
						}
						if (local.getPlayerId() != status.playerId) {
							continue;
						}
						local.setStatus(status.status);
						local.setIsOnline(status.isOnline);
						// Reduces to: online and either status 0 or current type not -2. Example:
						// online, status 3, type -2 keeps its old description. Offline items get
						// an empty description and type 0; other isOnline values leave both fields
						// untouched.
						if ((local.getIsOnline() == 1 && local.getStatus() != 0 && local.getStatus_type() != -2) || (local
								.getIsOnline() == 1 && (local.getStatus() == 0 || local.getStatus_type() == 2))) {
							local.setStatus_desc(status.desc);
							local.setStatus_type(status.type);
						} else if (local.getIsOnline() == 0) {
							local.setStatus_desc("");
							local.setStatus_type(0);
						}
					}
				}
				if (statusSource != null && statusSource instanceof BaseAdapter && notifyAdapter) {
					((BaseAdapter) statusSource).notifyDataSetChanged();
				}
				if (callback != null) {
					callback.onFinished();
				}
				scheduleRefresh();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
				if (callback != null) {
					callback.onFinished();
				}
			}
		});
	}

	public void setStatusSource(IDougeStatusGetData statusSource) {
		this.statusSource = statusSource;
	}
	@Override
	protected boolean isAutoRegisterEventBus() {return false;}

	public interface StatusCallback {
		void onFinished();
	}
}
