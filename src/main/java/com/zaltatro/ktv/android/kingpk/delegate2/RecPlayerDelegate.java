/*
 * Shows a horizontal strip of up to ten nearby ranked players and keeps their invite badges
 * current. Location events 2 or 3 supply coordinates. The first one initialises recommendation
 * info before loading; later ones and onNewIntent reload directly once a load has happened, and
 * onEnd always reloads. Each load records a time for onResume's staleness check and passes the
 * full list to KRoomUserStatusDelegate. While BattleInviteManager reports pending invites, handler
 * message 161 re-checks badges every 15 s.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetail;
import com.zaltatro.dto.sing.kingpk.KingPkRankDetailList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.adapter2.KingPkRankAdapter;
import com.zaltatro.ktv.android.kingpk.event.LocationNotifyEvent;
import com.zaltatro.ktv.android.kingpk.event.MoreRecPlayerEvent;
import com.zaltatro.ktv.android.kingpk.request.InitRecommendInfoProtocol;
import com.zaltatro.ktv.android.kingpk.request.NearbyRankRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecPlayerDelegate extends KtvBaseDelegate {

	private HScrollFixRecyclerView recyclerView;
	private KingPkRankAdapter adapter;
	private View titleLayout;
	/**
	 * Coordinates from the last handled location event; 0.0 until one arrives.
	 */
	private double longitude, latitude;
	private KingPkMainDelegate competitorLevelProvider;
	/**
	 * Time of the last loadRecPlayers call, read by onResume.
	 */
	private long lastRefreshTime;
	/**
	 * True after the first loadRecPlayers; decides whether a location event runs
	 * InitRecommendInfoProtocol first.
	 */
	private boolean requested;
	private KRoomUserStatusDelegate playerListLoader;

	public RecPlayerDelegate(KtvBaseFragment fragment) {
		super(fragment);
	}

	public void setCompetitorLevelProvider(KingPkMainDelegate competitorLevelProvider) {
		this.competitorLevelProvider = competitorLevelProvider;
	}

	@Override
	public void setView(View view) {
		// The list and title start hidden and appear only after a non-empty load.
		super.setView(view);
		recyclerView = (HScrollFixRecyclerView) ViewUtils.findView(view, R.id.ktv_online_player_lv);
		recyclerView.setDisallowIntercept(true);
		recyclerView.setVisibility(View.GONE);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setHorizontalFadingEdgeEnabled(true);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		adapter = new KingPkRankAdapter(context);
		adapter.setLevelInfoSource(this);
		recyclerView.setAdapter(adapter);
		titleLayout = ViewUtils.findView(view, R.id.ktv_online_player_title_layout);
		titleLayout.setVisibility(View.GONE);
		playerListLoader = new KRoomUserStatusDelegate(getActivity2() , adapter , null);
		playerListLoader.setRoomType(6);
		playerListLoader.initHost();
		// The adapter reports rank items back to the status loader created with room type 6.
		adapter.setRankCallback(playerListLoader);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private boolean scrollingRight = false;
			private boolean lastPlayingFlag = false;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Two-stop rule: the first time the list settles fully at its end after a
					// rightward scroll only arms lastPlayingFlag. The second posts
					// MoreRecPlayerEvent and scrolls back to the start after 400 ms.
					if (layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1)&&scrollingRight) {
						if(lastPlayingFlag) { //第二次停在末尾时才跳转查看更多
							KtvStatistics.trackEventWithValue(context, "ktv_singerpk_mainpage_more_online_player_click", "2");
							EventBus.getDefault().post(new MoreRecPlayerEvent(0));
							getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (RecPlayerDelegate.this.recyclerView != null) {
										RecPlayerDelegate.this.recyclerView.scrollToPosition(0);
									}
								}
							} , 400);
						}else {
							lastPlayingFlag = true;
						}
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// dx of 0 counts as not rightward, which disarms the end-of-list flag.
				scrollingRight = dx > 0;
				if (!scrollingRight) {
					this.lastPlayingFlag = false;
				}
			}
		});

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Before any load, reloading is left to the location event.
		if (this.requested) {
			loadRecPlayers();
		}
	}

	@Override
	public void onEnd() {
		super.onEnd();
		loadRecPlayers();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(LocationNotifyEvent event) {
		if (event == null) {
			return;
		}
		int mEvent = event.event;
		// Only event codes 2 and 3 are handled.
		if ((mEvent != 2) && (mEvent != 3)) return;
		this.longitude = event.longitude;
		this.latitude = event.latitude;
		if (this.requested) {
			loadRecPlayers();
		} else {
			if (LogUtils.isDebug()) LogUtils.debug("lmn InitRecommendInfoProtocol");
			// The list loads whether init succeeds or fails.
			new InitRecommendInfoProtocol(context).fetchRecommendInfo("", this.longitude, this.latitude,
					new InitRecommendInfoProtocol.Callback2() {
						@Override
						public void onSuccess(Boolean isSuccess) {
							RecPlayerDelegate.this.loadRecPlayers();
						}
						@Override
						public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
							RecPlayerDelegate.this.loadRecPlayers();
						}
					});
		}
	}

	public void loadRecPlayers() {
		// requested and the refresh time are set before the request, so onResume counts from the
		// request rather than the response.
		requested = true;
		markRefreshTime();
		new NearbyRankRequest(context).requestNearbyRank(GlobalUser.getUserId(), longitude, latitude, 1, new NearbyRankRequest.NearbyRankCallback() {
			@Override
			public void onSuccess(KingPkRankDetailList rankDetailList) {
				// An empty result hides the strip even if the adapter holds older data, while a
				// failure hides it only when the adapter is already empty.
				if (rankDetailList == null || CollectionUtils.isEmpty(rankDetailList.getRankDetail())) {
					recyclerView.setVisibility(View.GONE);
					titleLayout.setVisibility(View.GONE);
					return;
				}
				recyclerView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				List<KingPkRankDetail> rankDetails = rankDetailList.getRankDetail();
				// The adapter shows the first ten items, but the status loader receives the full
				// server list.
				if (rankDetailList.getRankDetail().size() > 10) {
					rankDetails = rankDetailList.getRankDetail().subList(0, 10);
				}
				if (CollectionUtils.isNotEmpty(rankDetails)) {
					for (KingPkRankDetail detail : rankDetails) {
						if (detail != null && detail.getPlayerBase() != null) {
							detail.setHasInvite(BattleInviteManager.hasPendingInvite(detail.getPlayerBase().getPlayerId()));
						}
					}
				}
				if (BattleInviteManager.hasPendingInvites()) {
					scheduleRefresh(15000L, true);
				}
				adapter.setData(rankDetails);
				if (playerListLoader != null) {
					playerListLoader.clear();
					playerListLoader.loadUserStatuses(rankDetailList.getRankDetail());
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
				boolean isEmpty = adapter.getItemCount() == 0;
				if (isEmpty) {
					recyclerView.setVisibility(View.GONE);
					titleLayout.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Copies the competitor's level config into an invite level bean; returns null when there is
	 * no provider, level or level info. The adapter uses this delegate as its level info source.
	 */
	public KingPkInviteMsg.LevelInfoBean buildLevelInfoBean() {
		if (this.competitorLevelProvider != null) {
			KingPkCompetitorLevel competitorLevel = this.competitorLevelProvider.getCompetitorLevel();
           if(competitorLevel != null && competitorLevel.getLevelInfo() != null) {
			   KingPkLevelConfig levelConfig = competitorLevel.getLevelInfo();
			   KingPkInviteMsg.LevelInfoBean levelInfo = new KingPkInviteMsg.LevelInfoBean();
			   levelInfo.setImg(levelConfig.getAndroidImg2());
			   levelInfo.setColor(levelConfig.getTypeColor2());
			   levelInfo.setLevel(levelConfig.getLevel());
			   levelInfo.setName(levelConfig.getHonorContent());
			   levelInfo.setIosImg(levelConfig.getIosImg2());
			   return levelInfo;
		   }
		}
		return null;
	}

	//不做任何移除
	@Override
	public void onDestroy2() {
		super.onDestroy2();
	}

	//为了界面回来时候重新请求接口
	public void markRefreshTime() { lastRefreshTime = SystemClock.elapsedRealtime(); }

	@Override
	public void onResume() {
		super.onResume();
		long now = SystemClock.elapsedRealtime();
		// Example: last refresh at 100000 ms; resuming at 650000 does nothing (550000 elapsed),
		// resuming at 700000 reloads.
		if (lastRefreshTime > 0 && now - lastRefreshTime >= 600000L) {
			if (LogUtils.isDebug()) LogUtils.debug("lmn 大于2分钟，重新请求再线玩家接口");
			loadRecPlayers();
		}
	}

	/**
	 * Dropping any pending 161 first leaves one refresh queued; the flag travels as a Boolean in
	 * msg.obj.
	 */
	public void scheduleRefresh(long delayMs, boolean isInviteRefresh) {
		if (getHandler() == null) {
			return;
		}
		getHandler().removeMessages(161);
		getHandler().sendMessageDelayed(
				getHandler().obtainMessage(161, isInviteRefresh),
				delayMs);
	}

	/**
	 * Updates a row only if the item at position still belongs to receivePlayerId, so a stale
	 * position after a reload is ignored.
	 */
	public void updateInviteState(long receivePlayerId, int position, boolean hasInvite) {
		if (adapter == null || recyclerView == null) {
			return;
		}
		KingPkRankDetail detail = (KingPkRankDetail) adapter.getItem(position);
		if (detail == null || detail.getUserId() != receivePlayerId) {
			return;
		}
		detail.setHasInvite(hasInvite);
		adapter.notifyItemChanged(position);
	}

	@Override
	public void handlerMessageDelegate(Message msg) {
		super.handlerMessageDelegate(msg);
		if (msg == null || msg.what != 161 || adapter == null) {
			return;
		}
		// Expired invites are cleared only when the message is flagged as an invite refresh.
		if (msg.obj instanceof Boolean && ((Boolean) msg.obj)) {
			BattleInviteManager.clearExpiredInvites();
		}
		List<KingPkRankDetail> data = adapter.getDatas();
		if (CollectionUtils.isNotEmpty(data)) {
			for (KingPkRankDetail detail : data) {
				if (detail != null && detail.getPlayerBase() != null) {
					detail.setHasInvite(BattleInviteManager.hasPendingInvite(detail.getPlayerBase().getPlayerId()));
				}
			}
		}
		adapter.notifyDataSetChanged();
		if (BattleInviteManager.hasPendingInvites()) {
			scheduleRefresh(15000L, true);
		}
	}
}
