/*
 * Shows a ranking of rooms or users in a pull-to-refresh list, driven by fragment arguments that
 * choose the time window, the rank kind, the list layout and the stats source. Subclasses
 * implement loadRankData; onRankLoaded and onRankLoadFailed are the protected entry points that
 * turn a result into views. A successful result is zipped on an IO thread with the current user's
 * friend ids, which stamps each TotalRank with its list position and followed flag. Back on the
 * main thread the list either goes whole into RankAdapter or has its first three entries bound
 * into a separate list header. Those stamped TotalRank objects are then shared by the follow,
 * enter-room and profile click paths, which read them from view tags and build their stats strings
 * from them.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.chat.FriendListApi;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.kroom.adapter.RankAdapter;
import com.zaltatro.ktv.android.kroom.entity.TotalRank;
import com.zaltatro.ktv.android.kroom.entity.TotalRankResponse;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.FollowDelegate;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.support.TipsViewUtils;
import com.zaltatro.ktv.android.kroom.view.WeekRankSwitcher;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public abstract class KRoomRankListBaseFragment extends KtvSwipeBaseFragment {

  private KtvPullToRefreshListView listView;
  private KtvEmptyView emptyView;
  private FollowDelegate liveDelegate;

  protected View tipsLayout;
  protected TextView tipsText;

  /**
   * Time window of the ranking, passed to loadRankData on first load, retry and pull-down.
   * setHeaderTitle gives 0 and 1 their own titles, and 2, 3 and unknown values share one. Only 0
   * reacts to event 904, posts event 903 and shows the logged-in user's row; only 2 shows the
   * last-week toggle.
   */
  protected int dataType;
  /**
   * Rank kind. 0 binds rooms (title, room_receive_coin, enter-room button); 1 and 2 bind users
   * (nick_name, val, follow button). It also picks the avatar click action and is sent plus one in
   * stats strings.
   */
  protected int rankType;
  /**
   * 0 means the top three go in rankHeaderView and the rest in the adapter, and the self-room
   * container stays hidden. Any other value puts the whole list in the adapter and, when rankType
   * is nonzero, fills or hides tipsText.
   */
  protected int adapterShowType;
  /**
   * Stats source: 0 and 1 pick different enter-room events, and other values send none for
   * entering rooms. With rankType 0, source 1 also ignores adapter room clicks on singing rows.
   */
  protected int source;

  protected long roomId;
  protected String roomName;
  protected String roomCover;
  protected boolean roomPrivate;

  private ImageView headerAvatarImage;
  private View headerDivider;
  private View userInfoView;
  private KRoomRankAvatarView headerAvatarView;
  private TextView headerRoomName;
  private TextView headerCurrentRank;
  private TextView headerRankValue;
  private TextView headerContributeValue;
  private TextView headerRankTitle;
  private ImageView headerOnlineLabel;

  private RankAdapter rankAdapter;
  private View rankHeaderContainer;
  /**
   * Up to three leading entries of the last loaded list, taken with subList so they share objects
   * with it; kept so a follow on a top user can rebind the header.
   */
  private List<TotalRank> topRanks;
  private View rankHeaderView;

  /**
   * These three listeners are created lazily on the first bindTopRankItem and shared by all three
   * top slots, so they take the rank from the clicked view's tag rather than capturing it.
   */
  private View.OnClickListener enterRoomClickListener;
  private View.OnClickListener followClickListener;
  private View.OnClickListener avatarClickListener;
  private TextView topWealthValue1;
  private TextView topWealthValue2;
  private TextView topWealthValue3;
  private TextView topUserName1;
  private TextView topUserName2;
  private TextView topUserName3;
  private KGTransTextView topEnterRoomBtn1;
  private KGTransTextView topEnterRoomBtn2;
  private KGTransTextView topEnterRoomBtn3;
  private TextView topFollowBtn1;
  private TextView topFollowBtn2;
  private TextView topFollowBtn3;
  private KRoomRankAvatarView topAvatar1;
  private KRoomRankAvatarView topAvatar2;
  private KRoomRankAvatarView topAvatar3;

  /**
   * Shared by all online labels; created in initHeaderView, so it must exist before
   * bindTopRankItem registers it.
   */
  private View.OnAttachStateChangeListener onlineAnimListener;

  private TextView lastWeekRankText;
  private WeekRankSwitcher weekRankSwitcher;
  private ImageView topOnlineLabel1;
  private ImageView topOnlineLabel2;
  private ImageView topOnlineLabel3;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ktv_kroom_rank_list_base_fragment, container, false);
  }

  /**
   * Arguments are read first because the init methods below read dataType, rankType and
   * adapterShowType. Missing arguments leave every field at zero or false, so roomId is 0 and the
   * name and cover stay null. emptyView only exists after initEmptyAndListViews, which is why
   * showLoading and setupEmptyViewScale come after it.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getArguments() != null) {
      dataType = getArguments().getInt("data_type", 0);
      rankType = getArguments().getInt("extras_rank_type", 0);
      adapterShowType = getArguments().getInt("adapter_show_type", 0);
      source = getArguments().getInt("extras_source", 0);

      roomId = getArguments().getLong("room_id");
      roomName = getArguments().getString("room_name", "");
      roomCover = getArguments().getString("room_cover", "");
      roomPrivate = getArguments().getBoolean("room_is_private", false);
    }

    initLiveDelegate(view);
    initHeaderView();
    initEmptyAndListViews(view);
    emptyView.showLoading();
    setupEmptyViewScale();
    loadRankData(dataType);
  }

  /**
   * Measures the empty and error children once and then rescales them on each layout of the
   * container. Does nothing if emptyView was never found.
   */
  private void setupEmptyViewScale() {
    final KtvEmptyView emptyContainer = emptyView;
    if (emptyContainer == null) { return; }

    View emptyChild = emptyContainer.getEmptyView();
    // measure(0, 0) passes UNSPECIFIED specs, so the measured heights are the children's natural
    // heights regardless of the container.
    emptyChild.measure(0, 0);
    View errorChild = emptyContainer.getErrorView();
    errorChild.measure(0, 0);

    final float slideDistance = CommonUtils.dpToPx(emptyContainer.getContext(), 150.0F);
    // The taller of the two children sets the threshold, so both fit when neither is scaled.
    final float emptyHeight = Math.max(emptyChild.getMeasuredHeight(), errorChild.getMeasuredHeight());

    // Scale the empty/error content when the container is shorter than it
    emptyContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      // Remembers the last applied scale so that repeated layout passes with the same height do
      // not call setScaleMultiple again.
      private float lastScale = 1;
      @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
          int oldTop, int oldRight, int oldBottom) {
        final float emptyContainerHeight = bottom - top;

        // Negative when the container is shorter than the content. With slideDistance 150 px,
        // content 400 px and container 300 px, visibleHang is -100 and the scale is 150 / 50 = 3.
        float visibleHang = emptyContainerHeight - emptyHeight;

        float newScale;
        if (visibleHang < 0) {
          newScale = slideDistance / (visibleHang + slideDistance);
        }else {
          newScale = 1;
        }

        // Results below 1, which come from a shortfall larger than slideDistance, are never
        // applied. A container tall enough yields 1, which resets an earlier scale.
        if (newScale >= 1 && newScale != lastScale) {
          emptyContainer.setScaleMultiple(newScale);
          lastScale = newScale;
        }
      }
    });
  }

  /**
   * Cancels a pending rank/friend zip so its main-thread callback does not touch views after they
   * are destroyed.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (loadSubscription != null) {
      loadSubscription.unsubscribe();
    }
  }

  /**
   * Called on the main thread by the EventBus naming convention. Only event 904 on the dataType 0
   * list triggers a reload, and it is dropped while paused.
   */
  public void onEventMainThread(KtvKRoomEvent event) {
    if (dataType == 0 && event.event == 904) {
      if (paused) {
        return;
      }

      if (emptyView != null) {
        emptyView.showLoading();
      }

      loadRankData(dataType);
    }
  }

  /**
   * Receives the data type to fetch. Initial load, retry, pull-down and event 904 pass the
   * dataType field, while the week switcher passes 2 or 3.
   */
  protected abstract void loadRankData(int dataType);

  @Override public void onLazyLoad() {

  }

  @Override public void reportPageSelected(boolean isSelected) {

  }

  /**
   * The list is handed to loadRankList, which finishes asynchronously, so the self-rank header and
   * tips are bound before the list rows appear. A positive endTime is forwarded as event 903 only
   * for dataType 0.
   */
  protected void onRankLoaded(final TotalRankResponse responseData, final List<TotalRank> rankList,
      long endTime) {
    loadRankList(rankList);
    bindSelfRankHeader(responseData);
    if (endTime > 0 && dataType == 0) {
      KtvKRoomEvent ktvKRoomEvent = new KtvKRoomEvent(903);
      ktvKRoomEvent.obj = endTime;
      EventBus.getDefault().post(ktvKRoomEvent);
    }

    if (adapterShowType != 0 && rankType != 0) {
      TipsViewUtils.setTextOrHide(tipsText, responseData.description);
    }

    onStatusChanged(true);
  }

  /**
   * Hides the list, ends any pull-down spinner and shows the error view with the message. The tips
   * text and the self-room container are hidden as well.
   */
  protected void onRankLoadFailed(int errorCode, String message, ProtocolError error) {
    listView.onRefreshComplete();
    listView.setVisibility(View.INVISIBLE);
    emptyView.setErrorMessage(message);
    emptyView.showError();

    if (adapterShowType != 0 && rankType != 0) {
      TipsViewUtils.setTextOrHide(tipsText, null);
    }

    onStatusChanged(false);
  }

  /**
   * Inflates the top-three header without a parent; it is only attached to the list in
   * bindTopThreeRanks. The second half looks up the self-room container in the fragment layout,
   * which onViewCreated has already inflated.
   */
  private void initHeaderView() {
    rankHeaderView = LayoutInflater.from(activity).inflate(R.layout.ktv_kroom_rank_list_header, null);
    lastWeekRankText = rankHeaderView.findViewById(R.id.ktv_kroom_last_week_rank);
    topAvatar1 = rankHeaderView.findViewById(R.id.ktv_kroom_user_avatar_1);
    topAvatar2 = rankHeaderView.findViewById(R.id.ktv_kroom_user_avatar_2);
    topAvatar3 = rankHeaderView.findViewById(R.id.ktv_kroom_user_avatar_3);
    topUserName1 = rankHeaderView.findViewById(R.id.ktv_kroom_user_name_1);
    topUserName2 = rankHeaderView.findViewById(R.id.ktv_kroom_user_name_2);
    topUserName3 = rankHeaderView.findViewById(R.id.ktv_kroom_user_name_3);
    topFollowBtn1 = rankHeaderView.findViewById(R.id.ktv_kroom_follow_btn_1);
    topFollowBtn2 = rankHeaderView.findViewById(R.id.ktv_kroom_follow_btn_2);
    topFollowBtn3 = rankHeaderView.findViewById(R.id.ktv_kroom_follow_btn_3);
    topWealthValue1 = rankHeaderView.findViewById(R.id.ktv_kroom_wealth_value_1);
    topWealthValue2 = rankHeaderView.findViewById(R.id.ktv_kroom_wealth_value_2);
    topWealthValue3 = rankHeaderView.findViewById(R.id.ktv_kroom_wealth_value_3);
    topEnterRoomBtn1 = rankHeaderView.findViewById(R.id.ktv_kroom_enter_room_btn_1);
    topEnterRoomBtn2 = rankHeaderView.findViewById(R.id.ktv_kroom_enter_room_btn_2);
    topEnterRoomBtn3 = rankHeaderView.findViewById(R.id.ktv_kroom_enter_room_btn_3);
    topOnlineLabel1 = rankHeaderView.findViewById(R.id.ktv_kroom_label_online_1);
    topOnlineLabel2 = rankHeaderView.findViewById(R.id.ktv_kroom_label_online_2);
    topOnlineLabel3 = rankHeaderView.findViewById(R.id.ktv_kroom_label_online_3);

    topAvatar1.setDefaultBorderWidth(DeviceUtils.dip2px(3.0F));
    topAvatar2.setDefaultBorderWidth(DeviceUtils.dip2px(3.0F));
    topAvatar3.setDefaultBorderWidth(DeviceUtils.dip2px(3.0F));
    topAvatar1.attachAvatarView();
    topAvatar2.attachAvatarView();
    topAvatar3.attachAvatarView();

    // The top-three header is used only in layout mode 0; otherwise every rank goes in the
    // adapter.
    rankHeaderView.setVisibility(adapterShowType == 0 ? View.VISIBLE : View.GONE);
    lastWeekRankText.setVisibility(dataType == 2 ? View.VISIBLE : View.GONE);
    weekRankSwitcher = new WeekRankSwitcher(activity, lastWeekRankText);
    weekRankSwitcher.setListener(new WeekRankSwitcher.SwitchListener() {
      @Override public void onSwitch(int index) {
        emptyView.showLoading();
        listView.setVisibility(View.INVISIBLE);
        // Switcher index 0 loads data type 2 and any other index loads 3, after resetting to the
        // loading state like a retry.
        loadRankData(index == 0 ? 2 : 3);
      }
    });

    lastWeekRankText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          // Click tracking errors are swallowed so that the toggle still runs.
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        weekRankSwitcher.toggle();
      }
    });

    // Starts an online label's frame animation when it is attached while visible, and stops it
    // when it is attached while hidden. Detaching does nothing.
    onlineAnimListener = new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) {
        if (v instanceof ImageView) {
          ImageView imgV = (ImageView) v;
          if (imgV.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) imgV.getDrawable();
            if (v.getVisibility() == View.VISIBLE) {
              if (!anim.isRunning()) {
                anim.start();
              }
            }else {
              anim.stop();
            }
          }
        }
      }

      @Override public void onViewDetachedFromWindow(View v) { }
    };

    tipsLayout = this.findViewById(R.id.ktv_kroom_head_tips_layout);
    tipsText = (TextView) this.findViewById(R.id.ktv_kroom_head_tips);
    rankHeaderContainer = findViewById(R.id.ktv_kroom_rank_list_header_view);
    headerAvatarImage = (ImageView) rankHeaderContainer.findViewById(R.id.ktv_kroom_avatar);
    headerDivider = rankHeaderContainer.findViewById(R.id.ktv_kroom_divider);
    userInfoView = rankHeaderContainer.findViewById(R.id.ktv_user_info_view);
    headerAvatarView = (KRoomRankAvatarView) rankHeaderContainer.findViewById(R.id.ktv_kroom_user_avatar);
    headerRoomName = (TextView) rankHeaderContainer.findViewById(R.id.ktv_kroom_room_name);
    headerCurrentRank = (TextView) rankHeaderContainer.findViewById(R.id.ktv_kroom_current_rank);
    headerRankValue = (TextView) rankHeaderContainer.findViewById(R.id.ktv_kroom_rank_value);
    headerContributeValue = (TextView) rankHeaderContainer.findViewById(R.id.ktv_kroom_contribute_value);
    headerRankTitle = (TextView) rankHeaderContainer.findViewById(R.id.ktv_kroom_rank_title);
    headerOnlineLabel = rankHeaderContainer.findViewById(R.id.ktv_kroom_label_online);

    // Keeps the self-room container hidden until a load succeeds.
    onStatusChanged(false);

    headerAvatarView.attachAvatarView();

    setHeaderTitle();

    rankHeaderContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // 拦截一下，现在点击header什么也不做
      }
    });

  }

  /**
   * On failure the container is always hidden. On success it is hidden for private rooms, for
   * layout mode 0, and for logged-out users on rankType 1 or 2. For example, a public room with
   * adapterShowType 1, rankType 0 and no login is shown.
   */
  private void onStatusChanged(boolean success) {
    if (rankHeaderContainer == null) { return; }

    if (!success) {
      rankHeaderContainer.setVisibility(View.GONE);
    }else {
      boolean isHidden = roomPrivate || adapterShowType == 0;
      if (!isHidden) {
        isHidden = !GlobalUser.isLoggedIn() && rankType != 0;
      }
      rankHeaderContainer.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }
  }

  private void setHeaderTitle() {
    switch (dataType) {
      case 0:
        headerRankTitle.setText("小时排名");
        break;
      case 1:
        headerRankTitle.setText("今日排名");
        break;
      case 2:
      case 3:
      default:
        headerRankTitle.setText("本周排名");
        break;
    }
  }

  /**
   * One listener serves both the empty and the error view. Without a network it only shows a toast
   * and leaves the current view unchanged.
   */
  private void initEmptyAndListViews(View view) {
    View.OnClickListener retryListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
          ToastUtils.show(activity, getString(R.string.ktv_no_network));
          return;
        }

        emptyView.showLoading();
        listView.setVisibility(View.INVISIBLE);
        loadRankData(dataType);
      }
    };
    emptyView = view.findViewById(R.id.ktv_empty_view);
    emptyView.setEmptyViewClickListener(retryListener);
    emptyView.setErrorViewClickListener(retryListener);

    // The constructor gets rankType and dataType, while setRankType is given adapterShowType.
    rankAdapter = new RankAdapter(this, new ArrayList<TotalRank>(), rankType, dataType);
    rankAdapter.setRankType(adapterShowType);
    rankAdapter.setListener(new RankAdapter.RankActionListener() {

      @Override public void onRoomClick(TotalRank rank, boolean singing) {
        // Room clicks from adapter rows on rank kind 0 with source 1 are ignored when the row is
        // singing; all other cases go to enterRoom, which also filters room_id 0.
        if (rankType == 0 && source == 1 && singing) {
          return;
        }
        enterRoom(rank);
      }

      @Override public void onFollowClick(TotalRank rank) {
        followUser(rank, false);
      }

      @Override public void onRankItemClick(TotalRank rank) {
        openPersonalInfo(rank);
      }
    });
    listView = view.findViewById(R.id.ktv_list_view);
    // Only pull-down refresh is active; pull-up does nothing and load-more is off.
    listView.setLoadMoreEnable(false);
    listView.setScrollingWhileRefreshingEnabled(true);
    listView.hiddenFootLoading();

    listView.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
    listView.setAdapter(rankAdapter);

    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadRankData(dataType);
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

      }
    });


  }

  /**
   * Follow requests in followUser go through this delegate, which is registered with the base
   * fragment's delegate list.
   */
  private void initLiveDelegate(View view) {
    liveDelegate = new FollowDelegate(this);
    liveDelegate.setView(view);
    addDelegate(liveDelegate);
  }

  /**
   * Ranks already marked followed are ignored. The callback sets the flag and rebinds the header
   * for top users or the adapter for other rows. Stats are sent right after the request, not on
   * success: rankType 1, dataType 0, user 42 at listIndex 4 gives "2#1#42#5".
   */
  private void followUser(final TotalRank rank, final boolean isTopUser) {
    if (rank.isFollowed) { return; }

    PlayerBase player = new PlayerBase();
    player.setNickname(rank.nick_name);
    player.setPlayerId(rank.user_id);
    player.setHeadImg(rank.img_url);
    liveDelegate.follow(player, 3, new FollowDelegate.FollowCallback() {
      @Override public void onFollowed() {
        rank.isFollowed = true;
        if (isTopUser) {
          bindTopThreeRanks(topRanks);
        }else {
          rankAdapter.notifyDataSetChanged();
        }
      }
    });

    String statsKey = "ktv_kroom_homepage_rank_follow_click";
    String ranktypeStr = String.valueOf(rankType + 1);
    String timeRankTypeStr = String.valueOf(dataType + 1);
    String userIdStr = String.valueOf(rank.user_id);
    String rankStr = String.valueOf(rank.listIndex + 1);
    String strValue = ranktypeStr + "#" + timeRankTypeStr + "#" + userIdStr + "#" + rankStr;

    UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), statsKey, strValue);
  }

  /**
   * Nothing happens for a null rank or room_id 0. Event 905 is posted before the room is opened.
   * With source 0, rankType 0, dataType 0, room 88, user_id 0 and listIndex 2, the value is
   * "1#1#88##3", because user_id 0 becomes an empty field.
   */
  private void enterRoom(TotalRank rank) {
    if (rank == null || rank.room_id == 0) { return; }
    EventBus.getDefault().post(new KtvKRoomEvent(905));
    RoomLauncher.openLoopLiveRoomDefault(this, rank.room_id, null, null, 0, "23");

    String statsKey = "ktv_kroom_homepage_rank_enterroom";
    String ranktypeStr = String.valueOf(rankType + 1);
    String timeRankTypeStr = String.valueOf(dataType + 1);
    String roomIdStr = String.valueOf(rank.room_id);
    String userIdStr = rank.user_id == 0 ? "" : String.valueOf(rank.user_id);
    String rankStr = String.valueOf(rank.listIndex + 1);
    String statsValue = ranktypeStr + "#" + timeRankTypeStr + "#" + roomIdStr + "#" + userIdStr + "#" + rankStr;

    switch (source) {
      case 0:
        UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), statsKey, statsValue);
        break;
      // Source 1 uses its own event, whose value drops the rank kind and the user id, for example
      // "1#88#3".
      case 1:
        statsKey = "ktv_kroom_hourrank_enterroom_click";
        statsValue = timeRankTypeStr + "#" + roomIdStr + "#" + rankStr;

        UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), statsKey, statsValue);
        break;
    }
  }

  /**
   * When the rank's positive user id is the logged-in user, the main container opens and
   * ActionInfo 4 is posted. Any other id, 0 included, opens that user's zone page in place of this
   * fragment. Stats follow in the same format as followUser.
   */
  private void openPersonalInfo(TotalRank rank) {
    if (rank.user_id > 0 && rank.user_id == GlobalUser.getUserId()) {
      FragmentLauncher.startFragment(MainFragmentContainer.class, null);
      EventBus.getDefault().post(new ActionInfo(4));
    }else {
      Bundle bundle = new Bundle();
      bundle.putLong("zone_player_id", rank.user_id);
      bundle.putBoolean("replace_open_fragment", true);
      startFragment(ZoneHomeAppFragment.class, bundle);
    }

    String statsKey = "ktv_kroom_homepage_rank_enter_personalinfo";
    String ranktypeStr = String.valueOf(rankType + 1);
    String timeRankTypeStr = String.valueOf(dataType + 1);
    String userIdStr = String.valueOf(rank.user_id);
    String rankStr = String.valueOf(rank.listIndex + 1);
    String statsValue = ranktypeStr + "#" + timeRankTypeStr + "#" + userIdStr + "#" + rankStr;

    UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), statsKey, statsValue);
  }

  /**
   * Binds slots in list order and ignores entries past the third. A list of two leaves the third
   * slot's views unchanged. The header is removed and added again on every call, including rebinds
   * after a follow.
   */
  private void bindTopThreeRanks(List<TotalRank> ranks) {
    if (ranks == null || ranks.size() == 0) { return; }

    for (int i = 0; i < ranks.size(); i++) {
      TotalRank rank = ranks.get(i);
      switch (i) {
        case 0:
          bindTopRankItem(rank, topUserName1, topWealthValue1, topAvatar1, topFollowBtn1, topEnterRoomBtn1, topOnlineLabel1);
          break;
        case 1:
          bindTopRankItem(rank, topUserName2, topWealthValue2, topAvatar2, topFollowBtn2, topEnterRoomBtn2, topOnlineLabel2);
          break;
        case 2:
          bindTopRankItem(rank, topUserName3, topWealthValue3, topAvatar3, topFollowBtn3, topEnterRoomBtn3, topOnlineLabel3);
          break;
      }
    }

    listView.removeHeaderView(rankHeaderView);
    listView.addHeaderView(rankHeaderView);
  }

  /**
   * Sets one top slot's views for the current rankType. No slot content is set for rankType values
   * other than 0, 1 and 2, apart from the value visibility.
   */
  private void bindTopRankItem(final TotalRank rank, TextView topUserName, TextView topWealthValue,
      KRoomRankAvatarView topAvatar, TextView topFollowBtn, TextView topEnterRoomBtn, ImageView topOnlineLabel) {
    topWealthValue.setVisibility(rank.showVal ? View.VISIBLE : View.GONE);

    if (followClickListener == null) {
      followClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            DataCollector.getInstance().trackClick(v);
          } catch (Throwable e) {}

          followUser((TotalRank) v.getTag(), true);
        }
      };
    }
    if (enterRoomClickListener == null) {
      enterRoomClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            DataCollector.getInstance().trackClick(v);
          } catch (Throwable e) {}

          enterRoom((TotalRank) v.getTag());
        }
      };
    }
    if (avatarClickListener == null) {
      avatarClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            DataCollector.getInstance().trackClick(v);
          } catch (Throwable e) {}

          // Guards the cast, since the tag is only set by the switch below.
          if (!(v.getTag() instanceof TotalRank)) {return;}
          TotalRank rank = (TotalRank) v.getTag();

          // Room ranks always try to enter the room. User ranks enter the room when the user is in
          // one (room_id nonzero) and otherwise open the profile.
          switch (rankType) {
            case 0:
            {
              enterRoom(rank);
            }break;
            case 1:
            case 2:
            {
              if (rank.room_id != 0) {
                enterRoom(rank);
              }else {
                openPersonalInfo(rank);
              }
            }break;
          }
        }
      };
    }
    switch (rankType) {
      case 0:
        topUserName.setText(rank.title);
        topOnlineLabel.setVisibility(rank.is_online ? View.VISIBLE : View.GONE);
        // Removing before adding keeps a single registration per label when the same slot is
        // rebound after each load or follow.
        topOnlineLabel.removeOnAttachStateChangeListener(onlineAnimListener);
        topOnlineLabel.addOnAttachStateChangeListener(onlineAnimListener);

        topWealthValue.setText("热房值 " + FormatUtil.formatDoubleW(rank.room_receive_coin));
        topAvatar.setAvatarUrl(rank.image);
        topAvatar.setAvatarEffectUrl(rank.f_wrank_lvid);
        topAvatar.setLabelSinging(false);
        topAvatar.setTag(rank);
        topAvatar.setOnClickListener(avatarClickListener);

        // INVISIBLE rather than GONE keeps the hidden button's space so slot layouts stay aligned;
        // the click listener is cleared as well.
        topFollowBtn.setVisibility(View.INVISIBLE);
        topFollowBtn.setTag(rank);
        topFollowBtn.setOnClickListener(null);
        topEnterRoomBtn.setVisibility(View.VISIBLE);
        topEnterRoomBtn.setTag(rank);
        topEnterRoomBtn.setOnClickListener(enterRoomClickListener);
        break;
      case 1:
        topUserName.setText(rank.nick_name);
        topOnlineLabel.setVisibility(View.GONE);
        topOnlineLabel.removeOnAttachStateChangeListener(onlineAnimListener);
        topOnlineLabel.addOnAttachStateChangeListener(onlineAnimListener);
        topUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        topWealthValue.setText("热力值 " + FormatUtil.formatDoubleW((double) rank.val));
        topAvatar.setAvatarUrl(rank.img_url);
        topAvatar.setAvatarEffectUrl(rank.f_wrank_lvid);
        // Marks the user as singing whenever the rank carries a room id, the same test the avatar
        // click uses to choose between room and profile.
        topAvatar.setLabelSinging(rank.room_id != 0);
        topAvatar.setTag(rank);
        topAvatar.setOnClickListener(avatarClickListener);

        topFollowBtn.setVisibility(View.VISIBLE);
        topFollowBtn.setText(rank.isFollowed ? "已关注" : "关注");
        // A followed user's button is disabled, so followClickListener cannot fire again for them
        // from the header.
        topFollowBtn.setEnabled(!rank.isFollowed);
        topFollowBtn.setTag(rank);
        topFollowBtn.setOnClickListener(followClickListener);
        topEnterRoomBtn.setVisibility(View.INVISIBLE);
        topEnterRoomBtn.setTag(rank);
        topEnterRoomBtn.setOnClickListener(null);
        break;
      case 2:
        topUserName.setText(rank.nick_name);
        topOnlineLabel.setVisibility(View.GONE);
        topOnlineLabel.removeOnAttachStateChangeListener(onlineAnimListener);
        topOnlineLabel.addOnAttachStateChangeListener(onlineAnimListener);

        topWealthValue.setText("人气值 " + FormatUtil.formatDoubleW((double) rank.val));
        topAvatar.setAvatarUrl(rank.img_url);
        topAvatar.setAvatarEffectUrl(rank.f_wrank_lvid);
        topAvatar.setLabelSinging(rank.room_id != 0);
        topAvatar.setTag(rank);
        topAvatar.setOnClickListener(avatarClickListener);

        topFollowBtn.setVisibility(View.VISIBLE);
        topFollowBtn.setText(rank.isFollowed ? "已关注" : "关注");
        topFollowBtn.setEnabled(!rank.isFollowed);
        topFollowBtn.setTag(rank);
        topFollowBtn.setOnClickListener(followClickListener);
        topEnterRoomBtn.setVisibility(View.INVISIBLE);
        topEnterRoomBtn.setTag(rank);
        topEnterRoomBtn.setOnClickListener(null);
        break;
    }
  }

  /**
   * The logged-in user's row (divider and user info) appears only for dataType 0. The room cover,
   * name and rank are bound in every case, though onStatusChanged may keep the container hidden.
   */
  private void bindSelfRankHeader(TotalRankResponse responseData) {
    boolean isMiniRank = GlobalUser.isLoggedIn() && dataType == 0;
    headerDivider.setVisibility(isMiniRank ? View.VISIBLE : View.INVISIBLE);
    userInfoView.setVisibility(isMiniRank ? View.VISIBLE : View.GONE);

    Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(roomCover))
        .placeholder(R.drawable.kg_quick_login_default_user_avatar)
        .error(R.drawable.kg_quick_login_default_user_avatar)
        .into(headerAvatarImage);
    headerAvatarView.setAvatarUrl(GlobalUser.getHeadImg());
    headerAvatarView.setAvatarEffectUrl(responseData.f_wrank_lvid);

    headerContributeValue.setText("本小时你已送出 热房值 " + FormatUtil.formatDoubleW(responseData.p_hot_room_value));
    headerRoomName.setText(roomName);

    // An empty rank shows "-". Texts longer than two characters drop to 11 dip, so "128" is 11 dip
    // and "12" is 17 dip.
    String rankText = TextUtils.isEmpty(responseData.cur_hot_room_rank) ? "-" : responseData.cur_hot_room_rank;
    headerCurrentRank.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rankText.length() > 2 ? 11 : 17);
    headerCurrentRank.setText(rankText);
    // A value of -1 hides the rank value line instead of printing it.
    if (responseData.cur_hot_room_value != -1) {
      headerRankValue.setVisibility(View.VISIBLE);
      headerRankValue.setText("热房值 " + FormatUtil.formatDoubleW(responseData.cur_hot_room_value));
    }else {
      headerRankValue.setVisibility(View.GONE);
    }

    // Assumes the label's drawable is an AnimationDrawable or null; only a null drawable is
    // skipped.
    AnimationDrawable anim = (AnimationDrawable) headerOnlineLabel.getDrawable();
    if (anim != null && !anim.isRunning()) anim.start();
  }

  /**
   * The pending zip started by loadRankList; replaced on each load and cancelled in onDestroyView.
   */
  private Subscription loadSubscription;

  /**
   * Cancels any earlier zip so that only the latest result reaches the views. The friend fetch and
   * the stamping of the TotalRank objects run on an IO thread; the views are updated on the main
   * thread.
   */
  private void loadRankList(final List<TotalRank> rankList) {
    if (loadSubscription != null) {
      loadSubscription.unsubscribe();
    }
    // Mark each rank with its position and whether the current user follows it
    loadSubscription = Observable.zip(Observable.just(rankList), loadFollowedUserIds(), new Func2<List<TotalRank>, List<Long>, List<TotalRank>>() {
          @Override public List<TotalRank> call(List<TotalRank> list, List<Long> followedUserIds) {
            // listIndex is the position in the full list, so the stats rank stays correct after
            // the split below. For example, the fourth rank has index 3 and is reported as 4.
            for (int i = 0, count = list.size(); i < count; i++) {
              TotalRank rank = list.get(i);
              rank.listIndex = i;
              rank.isFollowed = followedUserIds.contains(rank.user_id);
            }
            return list;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<TotalRank>>() {
          @Override public void call(List<TotalRank> ranks) {
            // A null list changes nothing on screen. An empty list shows the empty view and hides
            // the list.
            if (ranks == null) { return; }
            if (ranks.isEmpty()) {
              listView.onRefreshComplete();
              listView.setVisibility(View.INVISIBLE);
              emptyView.showEmpty();
              return;
            }

            // With 10 ranks, entries 0 to 2 go to the header and 3 to 9 to the adapter. With 2
            // ranks, both go to the header and the adapter is cleared.
            if (adapterShowType == 0) {
              if (ranks.size() > 3) {
                topRanks = ranks.subList(0, 3);
                bindTopThreeRanks(topRanks);
                List<TotalRank> list = ranks.subList(3, ranks.size());
                rankAdapter.setList(list);
              }else {
                topRanks = ranks;
                bindTopThreeRanks(topRanks);
                rankAdapter.setList(new ArrayList<TotalRank>());
              }
            }else {
              rankAdapter.setList(ranks);
            }

            listView.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
            emptyView.hideAllView();
          }
        });
  }

  /**
   * Fetches the friend list synchronously on whatever thread subscribes, which is IO here. A
   * failed or non-1 status still emits an empty list, so the zip completes and every rank shows as
   * not followed.
   */
  private Observable<List<Long>> loadFollowedUserIds() {
    return Observable.create(new Observable.OnSubscribe<List<Long>>() {
      @Override public void call(Subscriber<? super List<Long>> subscriber) {
        FriendListApi protocol = new FriendListApi();
        FriendListResult result = protocol.fetchFriends(0);
        if (result != null && result.getStatus() == 1) {
          List<Long> friendIds = new ArrayList<Long>();
          List<FriendItem> list = result.getFriendList();
          if (list != null) {
            for (FriendItem item : list) {
              friendIds.add(item.getUserId());
            }
          }

          subscriber.onNext(friendIds);
          subscriber.onCompleted();
        }else {
          subscriber.onNext(new ArrayList<Long>());
          subscriber.onCompleted();
        }
      }
    });
  }
}
