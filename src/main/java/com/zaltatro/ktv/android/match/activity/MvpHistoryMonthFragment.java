/*
 * Shows one month's ranking of MVP players in a paged list that loads more on pull-up, with the
 * first entry moved into a header, the signed-in user's own rank in a bottom bar, and arrows to
 * step between months. The month is kept in yearMonth, whose first four characters are the year
 * and the rest the month. Each month change resets pageNum to 1, clears the adapter, and starts
 * both the list request (loadMvpList) and the user info request (loadUserMatchInfo). List
 * callbacks for a month that is no longer current are dropped. Sharing builds a file path and then
 * shows one of two overlays; the overlay's button draws a bitmap from live views, writes it as a
 * JPEG and opens the share dialog with that path.
 */
package com.zaltatro.ktv.android.match.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.ListViewUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.match.UserMatchInfo;
import com.zaltatro.dto.sing.song.newsongs.RespPlayerMvp;
import com.zaltatro.dto.sing.song.newsongs.RespPlayerMvpList;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.match.adapter.PlayerMvpAdapter;
import com.zaltatro.ktv.android.match.helper.StarRatingHelper;
import com.zaltatro.ktv.android.match.helper.MatchHeaderHelper;
import com.zaltatro.ktv.android.match.widget.NumberPicView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.UserMatchInfoRequest;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.widget.ShareChannelDialog;
import com.zaltatro.ktv.stat.KtvStatistics;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.android.protocol.match.PlayerMvpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.List;

/**
 * 月度数据fragment
 *
 */
public class MvpHistoryMonthFragment extends KtvSwipeBaseFragment implements View.OnClickListener {

	/**
	 * Rows asked for per list request. A page that returns exactly this many rows is taken to mean
	 * more may follow (see onMvpListLoaded).
	 */
	private static int pageSize = 20;

	/** 上个月**/
	private TextView monthBeforeText; 
	/** 下个月**/
	private TextView monthAfterText; 
	/** 标题 - 分享**/
	private ImageView titleActionImage;
	/** 月份切换Parent**/
	private View monthSelectParent;
	/** 截图分享**/
	private ImageView shareImageView;
	
	/**
	 * Two share overlays. The nome one is shown when hasMyRank is false and previews the list
	 * image; the me one is shown when hasMyRank is true and shows a rank card. Tapping an overlay
	 * hides it, and its button draws the image and shares it.
	 */
	private View nomeScreenshotLayout;
	private View meScreenshotLayout;
	private Button nomeScreenshotButton;
	private Button meScreenshotButton;
	
	/**
	 * Both are captured through the drawing cache in drawMeShareBitmap: contentLayout as the
	 * background and meContentLayout as the foreground card.
	 */
	private View contentLayout;
	private View meContentLayout;
	private TextView nameText; //图标上方名字
	private TextView fameMonthText; //图标下方文字
	private NumberPicView numberPicView; //图片中的数字
	
	private PlayerMvpAdapter adapter;
	private KtvPullToRefreshListView listView;
	
	private TextView nicknameText; //用户昵称
	private TextView winRateText; //胜率
	private KtvRatingBar levelRatingBar; //个人星星等级
	private TextView judgesLevelText;//评委等级
	private TextView rankText; //排名值
	private ImageView rankIcon; //排名图标
	
	private KtvEmptyView emptyView; //空view
	private View bottomLayout; //底部用户view
	private MatchHeaderHelper headerHelper;
	
	/**
	 * nomeHeadHelper fills the avatar in the bottom bar at 50dp; meHeadHelper fills the avatar
	 * inside the me overlay at 80dp.
	 */
	private PlayerAvatarBinder nomeHeadHelper;
	private PlayerAvatarBinder meHeadHelper;
	/**
	 * Set to false only when the tab index argument is 2. In that case onFragmentFirstStart starts
	 * the first load itself.
	 */
	private boolean lazyLoad = true;

	/**
	 * First row of page one. It is removed from the list and shown in the header, and the item
	 * click maps list position 0 to it.
	 */
	private RespPlayerMvp firstPlayerMvp;
	/**
	 * Cleared at every loadUserMatchInfo call and set in showUserMatchInfo. onMvpListLoaded
	 * reapplies it when the bottom bar is not shown.
	 */
	private UserMatchInfo userMatchInfo;
	private String shareImagePath;
	
	private TextView rankTitleText;
	/**
	 * Handler message id that slides the bottom bar back into place. The scroll listener posts it
	 * 800 ms after the list goes idle.
	 */
	private final int scrollHideMessageWhat = 291;
	
	/**
	 * Next page to request, starting at 1. It advances only after a non-empty page, and is reset
	 * to 1 on a month switch or an error-view retry.
	 */
	private int pageNum = 1;
	/**
	 * True from the start of a list request until success or a final error. It blocks overlapping
	 * load-more requests, and while set, showUserMatchInfo keeps the bottom bar hidden.
	 */
	private boolean loading = false;
	/**
	 * Makes the load triggered by first tab selection run only once.
	 */
	private boolean monthRequested;
	private String yearMonth = "";
	/**
	 * True only when rank is 1 to 999 and no list load was running. It picks which share overlay
	 * is shown and which share text is used.
	 */
	private boolean hasMyRank; //是否有自己的排名

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_match_history_month_list_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Bundle args = getArguments();
		// The tab index argument defaults to -1 when missing, which keeps lazy loading on.
		int index = args.getInt("ktvSwipeTabCurrentIndex", -1);
		if(index == 2) {
			lazyLoad = false;
		}
		
		// yearMonth needs at least four characters before initViews runs, because initViews takes
		// substring(4).
		yearMonth = args.getString("yearMonth", "");
		
		// initViews has to run before setListeners, since setListeners uses bottomLayout, which
		// initBottomViews assigns at the end of initViews.
		initViews(view);
		setListeners();
		afterViewCreated();
		
	}
	
	@Override
	public void onFragmentFirstStart() {
		super.onFragmentFirstStart();
		// When not lazy, passing true here makes handleTabSelected run the first list and user
		// info load.
		if(!lazyLoad) {
			dispatchPageSelected(true);
		}
	}
	
	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * 初始化
	 * @param view
	 */
	private void initViews(View view) {
		listView = (KtvPullToRefreshListView) view.findViewById(R.id.ktv_match_history_month_list);
		rankTitleText = (TextView) view.findViewById(R.id.ktv_match_history_rank_title);
		monthBeforeText = (TextView) view.findViewById(R.id.ktv_match_history_month_before);
		monthAfterText = (TextView) view.findViewById(R.id.ktv_match_history_month_after);
		titleActionImage = (ImageView) view.findViewById(R.id.ktv_common_title_multi_action_img);
		monthSelectParent = view.findViewById(R.id.ktv_month_select_parent);
		shareImageView = (ImageView) view.findViewById(R.id.ktv_match_history_img_screenshot);
		
		nomeScreenshotLayout = view.findViewById(R.id.ktv_match_history_layout_screenshot_nome);
		meScreenshotLayout = view.findViewById(R.id.ktv_match_history_layout_screenshot_me);
		
		nomeScreenshotButton = (Button) view.findViewById(R.id.ktv_match_history_btn_screenshot_nome);
		meScreenshotButton = (Button) view.findViewById(R.id.ktv_match_history_btn_screenshot_me);
		
		meContentLayout = view.findViewById(R.id.ktv_match_history_layout_content_me);
		contentLayout = view.findViewById(R.id.ktv_match_history_layout_content);
		nameText = (TextView) view.findViewById(R.id.ktv_match_history_txt_name);
		fameMonthText = (TextView) view.findViewById(R.id.ktv_match_history_txt_fame_month);
		numberPicView = (NumberPicView) view.findViewById(R.id.ktv_match_history_numberPicView);
		
		// Pull-down refresh is turned off. Only load-more at the bottom stays active, and it is
		// served by MonthRefreshListener.onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setLoadMoreEnable(true);
		
		// The header view is inflated without a parent, added to the list, and later handed to
		// MatchHeaderHelper, which fills it with firstPlayerMvp.
		View hView = LayoutInflater.from(activity).inflate(R.layout.ktv_game_mvp_month_list_header, null);
		listView.addHeaderView(hView);
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);
		ListViewUtils.setupListView(listView.getRefreshableView());
		adapter = new PlayerMvpAdapter(activity, MvpHistoryMonthFragment.this);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setSelection(0);
		
		// Both arrows start disabled. A list response that reports neighbouring months turns them
		// back on.
		updateMonthArrows(false, true);
		updateMonthArrows(false, false);

		// The leading zero is dropped for display: a month part of 03 becomes 3, while 11 stays
		// 11.
		String monthTemp = yearMonth.substring(4);
		monthTemp = monthTemp.startsWith("0") ? monthTemp.substring(1) : monthTemp;
		rankTitleText.setText(activity.getString(R.string.ktv_mvp_history_month, monthTemp));
		
		emptyView = (KtvEmptyView)view.findViewById(R.id.ktv_empty_view);
		// The empty view stays hidden until a load shows its spinner, empty message or error.
		emptyView.hideAllView();
		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tracking failures are swallowed so the click handling below still runs.
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable th) {
				}
				// A retry needs a network connection. It restarts from page one and reloads both
				// the list and the user's own info.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.show(activity, "似乎没有网络哦");
					return;
				}
				pageNum = 1;
				refreshList(yearMonth);
				loadUserMatchInfo(yearMonth);
			}
		});
		
		// 初始化
		headerHelper = new MatchHeaderHelper(this, hView);
		headerHelper.setType(1);
		// The header stays hidden until the first page arrives and onMvpListLoaded binds
		// firstPlayerMvp.
		headerHelper.setVisibility(View.GONE);
		addDelegate(headerHelper);
		
		initBottomViews(view);
	}
	
	/**
	 * 监听
	 */
	public void setListeners() {
		monthBeforeText.setOnClickListener(this);
		monthAfterText.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		titleActionImage.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		nomeScreenshotButton.setOnClickListener(this);
		meScreenshotButton.setOnClickListener(this);
		nomeScreenshotLayout.setOnClickListener(this);
		meScreenshotLayout.setOnClickListener(this);

		listView.setOnScrollListener(new MonthScrollListener());
		listView.setOnRefreshListener(new MonthRefreshListener());		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable th) {
                }
                handleItemClick(parent, view, position, id);
            }

            private void handleItemClick(AdapterView<?> parent, View view, int position,
                                         long id) {
                RespPlayerMvp info = null;
                // Position 0 is the header, so it maps to firstPlayerMvp. Every other position is
                // shifted down by one to get the adapter index.
                if (position == 0) {
                    info = firstPlayerMvp;
                } else {
                    info = (RespPlayerMvp) adapter.getItem(position - 1);
                }
                if (info != null && info.getPlayerBase() != null) {
                    long userId = info.getPlayerBase().getPlayerId();
                    // Only positive player ids open the profile page, and the statistics event is
                    // sent first.
                    if (userId > 0) {
                        KtvStatistics.onEvent(activity, "ktv_pk_click_pksong_historylist_jump_personalinfo");
                        FragmentStartHelper.openZonePage(userId);
                    }
                }
            }
        });
	}
	
	private void initBottomViews(View view) {
		bottomLayout = view.findViewById(R.id.ktv_game_month_list_bottom);
		
		View rankHeadLayout = bottomLayout.findViewById(R.id.ktv_rank_head_img_layout);
		// meHeadView lives inside the me overlay, not the bottom bar, so the two avatar binders
		// draw into different views.
		View meHeadView = meScreenshotLayout.findViewById(R.id.ktv_user_head);
		rankText = (TextView) bottomLayout.findViewById(R.id.ktv_mvp_rank_text);
		nomeHeadHelper = new PlayerAvatarBinder(this, rankHeadLayout);
		meHeadHelper = new PlayerAvatarBinder(this, meHeadView);
		
		nicknameText = (TextView) bottomLayout.findViewById(R.id.ktv_nickname);
		winRateText = (TextView) bottomLayout.findViewById(R.id.ktv_winrate);
		levelRatingBar = (KtvRatingBar) bottomLayout.findViewById(R.id.ktv_level_rating_bar);
		judgesLevelText = (TextView) bottomLayout.findViewById(R.id.ktv_judges_level);
		rankIcon = (ImageView) bottomLayout.findViewById(R.id.ktv_mvp_rank_icon);
		
		bottomLayout.setOnClickListener(MvpHistoryMonthFragment.this);
	}
	
	@Override
	public void onUserLogin(Intent mIntent) {
		super.onUserLogin(mIntent);
		
		// After login, the user's own rank for the month on screen is fetched.
		loadUserMatchInfo(yearMonth);
	}

    @Override
    public void onUserLogout() {
        super.onUserLogout();
        // Logging out hides the bottom bar. userMatchInfo and hasMyRank are only reset by the next
        // loadUserMatchInfo call.
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 获取用户自身的一些排名与比赛信息
     */
    private void loadUserMatchInfo(String mountYear) {
        // Cleared before the request, so a logged-out or failed load leaves no stale rank and
        // sharing falls back to the list image.
        userMatchInfo = null;
        hasMyRank = false;
        bottomLayout.setVisibility(View.GONE);
        // With no user id the method stops here, leaving the bar hidden.
        if (GlobalUser.getUserId() == 0)
            return;

        // A player id of 0 starts the login-required flow, but the request below still runs with
        // the user id.
        if (GlobalUser.getPlayerId() == 0) {
            LoginLauncher.runAfterLoginRequired(activity, "MvpHistoryMonthFragment.getUserMatchInfo", null);
        }

        new UserMatchInfoRequest(activity).request(GlobalUser.getUserId(), mountYear,
                new UserMatchInfoRequest.UserMatchInfoCallback() {

                    @Override
                    public void onSuccess(UserMatchInfo userMatchInfo) {
                        // A null result on success leaves the bar hidden.
                        if (userMatchInfo != null) {
                            showUserMatchInfo(userMatchInfo);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg, ProtocolError respError) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                });
    }
	
	private void showUserMatchInfo(UserMatchInfo userMatchInfo) {
		MvpHistoryMonthFragment.this.userMatchInfo = userMatchInfo;
		nicknameText.setText(userMatchInfo.getPlayerBase().getNickname());
		int gender = userMatchInfo.getPlayerBase().getSex();
		// sex 1 picks the male icon and 0 the female icon. Any other value passes resource 0, so
		// no drawable is shown.
		int icon = gender == 1 ? R.drawable.ktv_male_icon:
				(gender == 0 ? R.drawable.ktv_female_icon: 0);
		nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
		
		int starNum = userMatchInfo.getStarNum();
		// The judge level and the star count are both derived from the same star number through
		// StarRatingHelper.
		int judgeLevel = StarRatingHelper.getLevel(starNum);
		judgesLevelText.setText(activity.getString(R.string.ktv_judges_grade, judgeLevel));
		levelRatingBar.setStarTotalCount(StarRatingHelper.getStarCount(starNum));
		winRateText.setText("" + userMatchInfo.getWinRate());
		
		//个人信息头像与基础信息设置
		if(nomeHeadHelper != null) {
			nomeHeadHelper.setHeadSize(DeviceUtils.dip2px(activity, 50f));
			nomeHeadHelper.configureTransform(R.drawable.icon_singer_image_default, true);
			nomeHeadHelper.bindPlayer(userMatchInfo.getPlayerBase(), true);
		}
		
		
		int rank = userMatchInfo.getRank();
		rankText.setVisibility(View.VISIBLE);
		// 0 shows the no-rank text, anything above 1000 shows the beyond-1000 text, and other
		// values show the number. For example, 1000 shows "1000".
		String rankStr = rank + "";
		if (rank == 0) {
			rankStr = "无排名";
		} else if (rank > 1000) {
			rankStr = "1000名以外";
		}
		rankText.setText(rankStr);
		// Ranks 1 to 3 show a medal icon in place of the number text.
		if (rank > 0 && rank <= 3) {
			rankIcon.setVisibility(View.VISIBLE);
			rankText.setVisibility(View.GONE);
			
			switch (rank) {
			case 1:
				rankIcon.setImageResource(R.drawable.ktv_achievement_honor_rank_first);
				break;
			case 2:
				rankIcon.setImageResource(R.drawable.ktv_achievement_honor_rank_second);
				break;
			case 3:
				rankIcon.setImageResource(R.drawable.ktv_achievement_honor_rank_third);
				break;
			default:
				break;
			}
		} else {
			rankIcon.setVisibility(View.GONE);
			rankText.setVisibility(View.VISIBLE);
			if(nomeHeadHelper != null) {
			}
		}
		// The bar shows only for ranks 1 to 999 while no list load is running. Rank 1000 still
		// gets its text set, but the bar stays hidden and hasMyRank is false. If loading hid the
		// bar, onMvpListLoaded calls this again once loading is false.
		if (rank == 0 || loading || rank >= 1000) {
			hasMyRank = false;
			bottomLayout.setVisibility(View.GONE);
		} else {
			hasMyRank = true;
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean hasMenu() {
		return false;
	}


	@Override
	public void onLazyLoad() {
		if (listView != null) {
			// Lazy load only scrolls the list back to the top; the data load comes from
			// handleTabSelected.
			listView.setSelection(0);
		}
	}

	/**
	 * The statistic is sent only when fromViewCreated is true. The load is guarded by
	 * monthRequested, so later selections do not reload.
	 */
	public void handleTabSelected(boolean fromViewCreated) {
		if (fromViewCreated) {
			KtvStatistics.trackEventWithValue(activity, "ktv_pk_click_pksong_historylist_jump", "2");
		}
		if (fromViewCreated) {
			if (!monthRequested) {
				monthRequested = true;
				refreshList(yearMonth);
				loadUserMatchInfo(yearMonth);
			}
		}
	}

	private void loadMvpList(final String yearMonth, final boolean isRetry) {
		loading = true;
		// On page one the spinner shows and the list is hidden, so rows from another month are not
		// visible while loading.
		if (pageNum == 1) {
			emptyView.showLoading();
			this.listView.getRefreshableView().setVisibility(View.INVISIBLE);
		}
		// 获取指定月份的mvp列表
		final String yearMonthTemp = yearMonth.replace("年", "").replace("月", "");//传给服务器的年月串
		PlayerMvpRequest playerMvpListProtocol = new PlayerMvpRequest(activity);
		PlayerMvpRequest.PlayerMvpCallback pmlCallBack = new PlayerMvpRequest.PlayerMvpCallback() {
			
			@Override
			public void onSuccess(RespPlayerMvpList respPlayerMvpList) {
				// A response for a month the user has already left is ignored, so it cannot
				// overwrite the new month's list.
				if (!isCurrentMonth(yearMonthTemp)) {
					return;
				}
				onMvpListLoaded(respPlayerMvpList);
			}
			
			@Override
			public void onError(int errorCode, String errorMsg, ProtocolError respError) {
				if (!isCurrentMonth(yearMonthTemp)) {
					return;
				}
				// A failed first page is retried once through forceRequest. Later pages, and the
				// retry itself, go straight to the error handling below.
				if (pageNum == 1 && !isRetry) {
					loadMvpList(yearMonthTemp, true);
					return;
				}
				loading = false;
				listView.onRefreshComplete();
				listView.loadFinish(false);
				listView.hiddenFootLoading();
				// With no rows, the full error view replaces the list. Otherwise a toast is shown
				// and the rows already loaded stay visible.
				if (adapter.isEmpty()) {
					((ListView) listView.getRefreshableView()).setVisibility(View.INVISIBLE);
					emptyView.setErrorMessage(errorMsg);
					emptyView.showError();
					listView.loadFinish(true);
				} else {
					ToastUtils.show(activity, errorMsg);
				}
			}
		};
		// Retries go through forceRequest; first attempts use request.
		if (isRetry) {
			playerMvpListProtocol.forceRequest(yearMonthTemp, pageSize, pageNum, pmlCallBack);
		} else {
			playerMvpListProtocol.request(yearMonthTemp, pageSize, pageNum, pmlCallBack);
		}
	}
	
	private boolean isCurrentMonth(String requestedMonth) {
		// Both sides are normalised the same way, so a yearMonth with or without 年/月 matches its
		// key.
		return requestedMonth.equals(yearMonth.replace("年", "").replace("月", ""));
	}

	/**
	 * 刷新列表
	 */
	private void refreshList(String yearMonth) {
		loadMvpList(yearMonth, false);
	}
	
	/**
	 * 拉取mvp列表成功
	 * 
	 * @param playerMvpList
	 */
	private void onMvpListLoaded(RespPlayerMvpList playerMvpList) {
		loading = false;
		// showUserMatchInfo hides the bar while loading is true, so it is applied again here now
		// that loading has been cleared.
		if (!bottomLayout.isShown() && userMatchInfo != null) {
			showUserMatchInfo(userMatchInfo);
		}
		
		//处理返回值
		if (playerMvpList == null || CollectionUtils.isEmpty((Collection<?>) playerMvpList.getPlayerMonthMvpList())) { //请求结束
			listView.loadFinish(true);
			listView.onRefreshComplete();
			if (adapter.isEmpty()) {
				listView.getRefreshableView().setVisibility(View.INVISIBLE);
				emptyView.setEmptyMessage(activity.getString(R.string.ktv_ranking_list_empty_text));
				emptyView.showEmpty(); //没数据
			} 
			return;
		}
		
		//更新箭头
		if (playerMvpList.getHasPreMonth() == 1) {
			updateMonthArrows(true, true);
		} else {
			updateMonthArrows(false, true);
		}
		if (playerMvpList.getHasNextMonth() == 1) {
			updateMonthArrows(true, false);
		} else {
			updateMonthArrows(false, false);
		}
		//列表数据
		List<RespPlayerMvp> monthMvpList = playerMvpList.getPlayerMonthMvpList();
		listView.getRefreshableView().setVisibility(View.VISIBLE);
		// A full page keeps load-more active. For example, 20 rows give loadFinish(false), while
		// 13 rows give loadFinish(true).
		listView.loadFinish(!(monthMvpList.size() == pageSize));
		listView.onRefreshComplete();
		//第一页，列表第一个数据显示在图片上
		if (pageNum == 1) {
			// Page one's first row moves to the header and setList replaces the adapter content
			// with the rest, so 20 rows become a header plus 19 list rows. Later pages are
			// appended.
			firstPlayerMvp = playerMvpList.getPlayerMonthMvpList().remove(0);
			headerHelper.setVisibility(View.VISIBLE);
			headerHelper.bindPlayer(firstPlayerMvp);
			adapter.setList(playerMvpList.getPlayerMonthMvpList());
		} else {
			adapter.addData(playerMvpList.getPlayerMonthMvpList());
		}
		// Advanced only here, after a non-empty page, so a failed or empty request asks for the
		// same page again.
		pageNum++;
		emptyView.hideAllView(); //隐藏非列表页面
	}

	/**
	 * 更新左右箭头状态
	 */
	public void updateMonthArrows(boolean enable, boolean isLeft) {
		// Fresh drawables are fetched on every call, and mutate keeps the color filter from
		// reaching other users of the same resource.
		Drawable leftArrow = activity.getResources().getDrawable(R.drawable.ktv_match_left_arrow);
		Drawable rightArrow = activity.getResources().getDrawable(com.zaltatro.common.R.drawable.ktv_main_arrow_icon);

		leftArrow.mutate();
		rightArrow.mutate();
			
		int enableColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
		int disableColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);

		if (isLeft) {
			if (enable) {
				monthBeforeText.setEnabled(true);
				monthBeforeText.setTextColor(enableColor);
				// The arrow is tinted with MULTIPLY using the skin's primary text color when
				// enabled or its secondary text color when disabled, matching the text color.
				leftArrow.setColorFilter(enableColor, android.graphics.PorterDuff.Mode.MULTIPLY);
			} else {
				monthBeforeText.setEnabled(false);
				leftArrow.setColorFilter(disableColor, android.graphics.PorterDuff.Mode.MULTIPLY);
				monthBeforeText.setTextColor(disableColor);
			}
			monthBeforeText.setCompoundDrawablesWithIntrinsicBounds(leftArrow, null, null, null);
		} else {
			if (enable) {
				monthAfterText.setEnabled(true);
				monthAfterText.setTextColor(enableColor);
				rightArrow.setColorFilter(enableColor, android.graphics.PorterDuff.Mode.MULTIPLY);
			} else {
				monthAfterText.setEnabled(false);
				monthAfterText.setTextColor(disableColor);
				rightArrow.setColorFilter(disableColor, android.graphics.PorterDuff.Mode.MULTIPLY);
			}
			monthAfterText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
		}

	}

	public void handleClick(View v) {
		int viewId = v.getId();
		
		// Rapid repeat clicks are ignored, except for dismissing an overlay and the share button
		// in the title.
		boolean fastClick = AppStatHelper.isRapidRepeat();
		if (!fastClick || viewId == R.id.ktv_match_history_layout_screenshot_nome
				|| viewId == R.id.ktv_match_history_layout_screenshot_me
				|| viewId == R.id.ktv_common_title_multi_action_img) {

			// The arrow is disabled first, so it cannot be clicked again until the new month's
			// response turns it back on. Then the page is reset, the rows are cleared, the month
			// is moved and both loads start.
			if (viewId == R.id.ktv_match_history_month_before) {
				updateMonthArrows(false, true);
				pageNum = 1;
				adapter.clear();
				switchMonth(false);
				refreshList(yearMonth);
				loadUserMatchInfo(yearMonth);
			} else if (viewId == R.id.ktv_match_history_month_after) {
				updateMonthArrows(false, false);
				pageNum = 1;
				adapter.clear();
				switchMonth(true);
				refreshList(yearMonth);
				loadUserMatchInfo(yearMonth);
			} else if (viewId == R.id.ktv_game_month_list_bottom) {
				long userId = GlobalUser.getPlayerId();
				if (userId != 0) {
					FragmentStartHelper.openZonePage(userId);
				}
			} else if(viewId == R.id.ktv_common_title_multi_action_img) {
				//-----点击分享
				buildShareImagePath();
				if(hasMyRank) {
					meScreenshotLayout.setVisibility(View.VISIBLE);
					fillMeShareCard();
				} else {
					createListShare();
					nomeScreenshotLayout.setVisibility(View.VISIBLE);
				}
			} else if (viewId == R.id.ktv_match_history_layout_screenshot_nome) {
				nomeScreenshotLayout.setVisibility(View.GONE);
			} else if (viewId == R.id.ktv_match_history_layout_screenshot_me) {
				meScreenshotLayout.setVisibility(View.GONE);
			}  else if (viewId == R.id.ktv_match_history_btn_screenshot_nome
					|| viewId == R.id.ktv_match_history_btn_screenshot_me) {
				//-----打开分享----------------------------
				//生成分享图片文件
				if(viewId == R.id.ktv_match_history_btn_screenshot_nome) {
					drawNomeShareBitmap();
				} else {
					drawMeShareBitmap();
				}
				Initiator initiator = 	Initiator.fromPageKey(this.getPageKey());
				ShareChannelDialog sd = new ShareChannelDialog(activity, 0);
				ShareContent sc = new ShareContent();
				String desc = "分享图片";
				// When the user has a rank, the share text includes it; otherwise a generic
				// caption is used.
				if(hasMyRank) {
					desc = "我在星光歌会擂台赛中获得了第" + userMatchInfo.getRank() + "名！快来祝贺我吧！"; 
				}
				sc.setDescription(desc);
				sc.setImagePath(shareImagePath);
				sd.setShareContent(sc);
				sd.showShare(activity, initiator);
				
			} 
		} 
	}
	
	/**
	 * 生成path
	 */
	private void buildShareImagePath() {
		// The current time in milliseconds keeps each share file name distinct under the share
		// directory.
		shareImagePath = KtvConfig.shareImageDir + "/" + KtvConfig.shareImagePrefix + System.currentTimeMillis() + ".jpg";
	}
	
	/**
	 * 填充分享卡片
	 */
	private void fillMeShareCard() {
		//我的分享图中的分享图片大小指定
		meHeadHelper.setHeadSize(DeviceUtils.dip2px(activity, 80f));
		// The card's avatar is rendered at 80dp with the default singer image as its placeholder.
		meHeadHelper.configureTransform(R.drawable.icon_singer_image_default, true);
		
		meHeadHelper.bindPlayer(userMatchInfo.getPlayerBase(), false);
		
		//月份更改
		String monthTemp = yearMonth.substring(4);
		monthTemp = monthTemp.startsWith("0") ? monthTemp.substring(1) : monthTemp;
		fameMonthText.setText(activity.getString(R.string.ktv_mvp_history_rank_list, monthTemp));
		nameText.setText(userMatchInfo.getPlayerBase().getNickname()); //设置昵称
		// The rank goes to NumberPicView as a string of digits.
		numberPicView.setNum(String.valueOf(userMatchInfo.getRank()));//设置排名值
	}
	
	/**
	 * 生成我的分享bitmap并保存
	 */
	private void drawMeShareBitmap() {
		// Builds the rank card image on a canvas the size of the screen, layered in order: the
		// background content, a translucent black dim, the foreground card, then the bottom icon.
		// It is saved to shareImagePath as a JPEG.
		WindowManager wm = (WindowManager) activity.getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 构建一个画笔
		// 用来存储bitmap
		Bitmap resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        resultBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
		Canvas canvas = new Canvas(resultBitmap); // 构建一个画布
		RectF rectF = new RectF(); //dst，指定图片映射区域
		
		// 背景
		contentLayout.setDrawingCacheEnabled(true);
		contentLayout.buildDrawingCache();
		Bitmap contentBitmap = contentLayout.getDrawingCache();
		rectF.set(0, 0, contentBitmap.getWidth(), contentBitmap.getHeight());
		canvas.drawBitmap(contentBitmap, null, rectF, paint);
		contentLayout.setDrawingCacheEnabled(false);
		
		//中间灰化效果
		paint.setColor(Color.parseColor("#cc000000"));
		canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
		
		// 前景,中间区块
		meContentLayout.setDrawingCacheEnabled(true);
		meContentLayout.buildDrawingCache();
		Bitmap meContentBitmap = meContentLayout.getDrawingCache();
		rectF.set(0, 0, meContentBitmap.getWidth(), meContentBitmap.getHeight());
		canvas.drawBitmap(meContentBitmap, null, rectF, paint);
		
//		------------------底部区域-------------------------------
		//底部图标
		Bitmap shareBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_mvp_history_share_icon_bottom_me);
		// The canvas origin moves to the bottom edge and then up by the icon height plus 15dp,
		// centred horizontally. For example, a 400px icon on a 1080px screen gives an x offset of
		// 340.
		canvas.translate(0, screenHeight); //画布平移到底部
		//平移至图片书写处
		canvas.translate((screenWidth - shareBottomBitmap.getWidth()) / 2, -shareBottomBitmap.getHeight() - DeviceUtils.dip2px(activity, 15f));
        rectF.set(0, 0, shareBottomBitmap.getWidth(), shareBottomBitmap.getHeight());
		canvas.drawBitmap(shareBottomBitmap, null, rectF, paint);
//		----------------------底部区域结束-----------------------
		
		//释放背景缓冲
		contentLayout.setDrawingCacheEnabled(false);
		
		FileOutputStream fos;
		try {
			File folder = new File(KtvConfig.shareImageDir);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File file = new File(shareImagePath);
            FileUtils.createParentDirs(file.getPath());
            // Any file already at this path is deleted before writing.
            if (file.exists()) {
            	file.delete();
            }
			// Narrow screens are scaled up to 1080 wide, keeping the aspect ratio: 720x1280
			// becomes 1080x1920, since 1080*1280/720 = 1920.
			if (screenWidth < 1080) {
				resultBitmap = BitmapUtils.scaleBitmap(resultBitmap, 1080, 1080 * screenHeight / screenWidth);
			}
            fos = new FileOutputStream(shareImagePath);
            // The image is written as a JPEG at quality 50.
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                            
            fos.close();
           
            
        } catch (Exception e) {
        }
	}
	
	/**
	 * The list share only draws the preview shown in the nome overlay; the file is written later
	 * by drawNomeShareBitmap.
	 */
	private void createListShare() {
		drawListShareBitmap();
	}

	/**
	 * 绘制列表分享图并保存
	 */
	private void drawNomeShareBitmap() {
		// Builds the list share image: the skin background stretched to the screen, the list
		// captured below the status bar, title bar and month bar, then a top banner with the icon
		// and month title, and a bottom banner. The result is saved to shareImagePath.
		WindowManager wm = (WindowManager) activity.getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 构建一个画笔
		// 用来存储bitmap
		Bitmap resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        resultBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
		Canvas canvas = new Canvas(resultBitmap); // 构建一个画布
		
		//-------------------背景-------------------------
		canvas.save();
		Bitmap backgroundBitmap = SkinManager2.getInstance().getBitmap(SkinColorType.MAIN);
		Rect rect = new Rect();
		rect.set(0, 0, screenWidth, screenHeight);
		canvas.drawBitmap(backgroundBitmap, null, rect, paint);
		//------------------背景结束----------------------
		
		//-------------------标题区域------------------------
        canvas.translate(0, DeviceUtils.getStatusBarHeight(activity) + DeviceUtils.getTitleBarHeight(activity));
        //跳过月份选择栏
        canvas.translate(0, monthSelectParent.getHeight());
        
        //列表
        listView.destroyDrawingCache();
        // The old cache was destroyed just before, so this capture shows the rows currently on
        // screen.
        listView.setDrawingCacheEnabled(true);
        listView.buildDrawingCache();
        Bitmap listViewBitmap = listView.getDrawingCache();
        rect.set(0, 0, listViewBitmap.getWidth(), listViewBitmap.getHeight());
        canvas.drawBitmap(listViewBitmap, null, rect, paint);
        
        canvas.restore();
        
        
        //------------------标题区域结束--------------------
        
        
        // -------顶部榜单图标与月份
        canvas.save();
        Bitmap fameBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_mvp_history_share_bg_fame_nome);
        // The banner is scaled to the full width, keeping its aspect ratio. For example, a 750x300
        // image on a 1080px screen is drawn 300*1080/750 = 432 tall.
        rect.set(0, 0, screenWidth, fameBgBitmap.getHeight() * screenWidth / fameBgBitmap.getWidth());
        canvas.drawBitmap(fameBgBitmap, null, rect, paint);
        
        Bitmap fameIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_mvp_history_share_icon_fame);
        int iconWidth = DeviceUtils.dip2px(activity, 200f);
        int iconHeight = DeviceUtils.dip2px(activity, 52f);
        int iconTop = DeviceUtils.dip2px(activity, 20f);
        // The icon is 200x52dp, centred horizontally and placed 20dp from the top.
        rect.set((screenWidth - iconWidth) / 2, iconTop, iconWidth + (screenWidth - iconWidth) / 2, iconHeight + iconTop);
        canvas.drawBitmap(fameIconBitmap, null, rect, paint);
        
        //月份文字
        canvas.translate(0, rect.bottom + DeviceUtils.dip2px(activity, 7f));
        paint.setTextSize(DeviceUtils.dip2px(activity, 15f));
        paint.setColor(Color.parseColor("#ffd76c"));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        String monthTemp = yearMonth.substring(4);
        String monthTitle = (monthTemp.startsWith("0") ? monthTemp.substring(1) : monthTemp) + "月榜单";
        float centerX = screenWidth / 2;
        float top = fontMetrics.top;
        // The baseline -(bottom+top)/2 centres the text vertically on the translated origin, which
        // sits 7dp below the icon.
        canvas.drawText(monthTitle, centerX, -(fontMetrics.bottom + top) / 2.0F, paint);
        canvas.restore();
        
        // -------底部图标
        Bitmap shareBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ktv_mvp_history_share_icon_bottom_nome);
        // The bottom banner is scaled to the full width and anchored to the bottom edge of the
        // image.
        rect.set(0, screenHeight - shareBgBitmap.getHeight() * screenWidth / shareBgBitmap.getWidth(), screenWidth, screenHeight);
        canvas.drawBitmap(shareBgBitmap, null, rect, paint);
        
        FileOutputStream fos;
		try {
			File folder = new File(KtvConfig.shareImageDir);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File file = new File(shareImagePath);
            FileUtils.createParentDirs(file.getPath());
            if (file.exists()) {
            	file.delete();
            }
			// The same upscale to 1080 wide as in drawMeShareBitmap.
			if (screenWidth < 1080) {
				resultBitmap = BitmapUtils.scaleBitmap(resultBitmap, 1080, screenHeight * 1080 / screenWidth);
			}
            fos = new FileOutputStream(shareImagePath);
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                            
            fos.close();
           
            
        } catch (Exception e) {
        }
       
	}
	
	/**
	 * 绘制列表预览图
	 */
	private void drawListShareBitmap() {
		// Draws an in-app preview that is not saved to a file: the skin background, a painted
		// title bar with text, the month bar, then a capture of the list.
		WindowManager wm = (WindowManager) activity.getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 构建一个画笔
		// 用来存储bitmap
		Bitmap resultBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        resultBitmap.setDensity(getResources().getDisplayMetrics().densityDpi * 4 / 3);
		Canvas canvas = new Canvas(resultBitmap); // 构建一个画布
		RectF rectF = new RectF(); //dst，指定图片映射区域
		
		/**
		 * -------------------背景-------------------------
		 */
		Bitmap backgroundBitmap = SkinManager2.getInstance().getBitmap(SkinColorType.MAIN);
		Rect rect = new Rect();
		rect.set(0, 0, screenWidth, screenHeight);
		canvas.drawBitmap(backgroundBitmap, null, rect, paint);
		
		/**-------------------标题区域------------------------*/
		float statusBarHeight = (float) DeviceUtils.getStatusBarHeight(activity);
        float titleHeight = (float) DeviceUtils.getTitleBarHeight(activity);
        
        //标题背景
        paint.setColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        canvas.drawRect(0, 0, screenWidth, (statusBarHeight + titleHeight), paint);
        //标题文字
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        
        paint.setColor(Color.parseColor("#ffffff"));
        // The title baseline sits at half the status bar height plus the title bar height.
        canvas.drawText("历届歌王", (float) (screenWidth / 2), statusBarHeight / 2 + titleHeight, paint);
        
        canvas.translate(0, statusBarHeight + titleHeight);
        //打印月份选择栏
        monthSelectParent.draw(canvas);
        // The month bar is drawn directly onto the canvas, then the origin moves down by its
        // height so the list is drawn right below it.
        canvas.translate(0, monthSelectParent.getHeight());
        
        //打印列表
        listView.destroyDrawingCache();
        listView.setDrawingCacheEnabled(true);
        listView.buildDrawingCache();
        Bitmap listViewBitmap = listView.getDrawingCache();
        rectF.set(0, 0, listViewBitmap.getWidth(), listViewBitmap.getHeight());
        canvas.drawBitmap(listViewBitmap, null, rectF, paint);
        
        //列表塞图
        shareImageView.setImageBitmap(resultBitmap);
        // The preview has already been placed in shareImageView inside the nome overlay; the
        // list's drawing cache is turned off after the capture.
        listView.setDrawingCacheEnabled(false);
        
       
	}

	/**
	 * 切换月份
	 * 
	 * @param current
	 *            true 切换到下一个月，false 切换到上一个月
	 */
	public void switchMonth(boolean current) {
		try {
			// Steps one month. Going forward from 12 gives month 1 of the next year, and going
			// back from 01 gives month 12 of the previous year. Otherwise the number changes by
			// one.
			String year = yearMonth.substring(0, 4);
			String month = yearMonth.substring(4);
			month = month.startsWith("0") ? month.substring(1) : month;
			if (current) {
				if ("12".equals(month)) {
					year = String.valueOf(Integer.valueOf(year) + 1);
					month = "1";
				} else {
					month = String.valueOf(Integer.valueOf(month) + 1);
				}
			} else {
				if ("1".equals(month)) {
					year = String.valueOf(Integer.valueOf(year) - 1);
					month = "12";
				} else {
					month = String.valueOf(Integer.valueOf(month) - 1);
				}
			}
			// The title is set before padding, so it shows the month without a leading zero, while
			// yearMonth gets two digits, such as 3 becoming 03.
			rankTitleText.setText(activity.getString(R.string.ktv_mvp_history_month, month));
			month = month.length() == 1 ? "0" + month : month;
			// yearMonth is assigned only at the end, so a parsing exception leaves the month
			// unchanged.
			yearMonth = year + month;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		// Brings the bottom bar back over 500 ms by resetting its vertical offset to 0.
		case scrollHideMessageWhat:
			bottomLayout.animate().translationY(0).setDuration(500);
			break;
		default:
			break;
		}
	}

	/**
	 * 监听滑动
	 *
	 */
	private class MonthScrollListener implements AbsListView.OnScrollListener {
		
		public MonthScrollListener() {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			//图片
			if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
				// Glide image requests are paused during a fling and resumed in any other scroll
				// state.
				Glide.with(MvpHistoryMonthFragment.this).pauseRequests();
			} else {
				Glide.with(MvpHistoryMonthFragment.this).resumeRequests();
			}
			
			//隐藏用户信息
			if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
				// A touch scroll slides the bottom bar down by its own height over 400 ms.
				bottomLayout.animate().translationY(bottomLayout.getHeight()).setDuration(400);
			}
			if( AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
				// Any pending message is removed and a new one is posted, so the bar returns 800
				// ms after the last time scrolling stopped.
				getHandler().removeMessages(scrollHideMessageWhat);
				getHandler().sendEmptyMessageDelayed(scrollHideMessageWhat, 800);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
		}
	}

	/**
	 * 	上拉加载更多
	 */
	private class MonthRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Without a network, loading is cleared and the footer is reset, so a later pull can
			// try again.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				loading = false;
				ToastUtils.show(activity, activity.getString(R.string.ktv_no_network));
				listView.loadFinish(false);
				listView.hiddenFootLoading();
			} else {
				// Skipped while a request is running. Otherwise it loads pageNum, which
				// onMvpListLoaded has already advanced.
				if (!loading) {
					refreshList(yearMonth);
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the me overlay first, then the nome overlay, and only falls through to the
		// default handling when neither is shown.
		if(keyCode == KeyEvent.KEYCODE_BACK && meScreenshotLayout.isShown()) {
			meScreenshotLayout.setVisibility(View.GONE);
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_BACK && nomeScreenshotLayout.isShown()) {
			nomeScreenshotLayout.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable th) {
		}
		// Tracking runs before handleClick, and its failures are swallowed.
		handleClick(v);
	}

	@Override
	protected void dispatchPageSelected(boolean fromViewCreated) {
		try {
			// Page tracking failures are swallowed so that tab handling still runs.
			DataCollector.getInstance().page((Object) this);
		} catch (Throwable th) {
		}
		handleTabSelected(fromViewCreated);
	}

}
