/*
 * Shows the room's mic queue in a swipe list, loads it from the server, and lets users open
 * bidding, delete entries, pin entries and pay to move their own entry up. onViewCreated reads the
 * fragment arguments, builds the list and adapter from them, then fetches the queue. The fetch
 * callback stores the list and the server's pricing flags in fields that the click handlers, the
 * bidding dialog and the pay guide dialog read later. Other parts of the room learn the queue
 * state through EventBus events built by postEvent. Delete, pin and payment outcomes end with a
 * reload or a posted refresh event, so the list is rebuilt from the server rather than edited
 * locally.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuListView;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.kroom.entity.TopPayResponse;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KtvRechargeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.adapter.MicOrderAdapter;
import com.zaltatro.ktv.android.kroom.looplive.dialog.KRoomSongBiddingDialog;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicListRefreshEvent;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.looplive.request.GetMicOrderList;
import com.zaltatro.ktv.android.kroom.looplive.request.QueryBizStatus;
import com.zaltatro.ktv.android.kroom.looplive.request.RecordCheckRequest;
import com.zaltatro.ktv.android.kroom.request.TopPayRequest;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderInfo;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderList;
import com.zaltatro.ktv.android.live.enitity.RedPacketSenderBean;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@FragmentId(id = 481106364)
public class KRoomMicOrderFragment extends KtvSwipeBaseFragment implements View.OnClickListener {
    private long roomId;
    /**
     * Read from the "record_id" argument and passed to the queue fetch, the bidding dialog and the
     * pay request.
     */
    private int recordId;
    private long roomOwnerId;
    private long roomUserId;
    private MicOrderAdapter adapter;
    private View emptyView;
    private View contentView;
    private SwipeMenuListView listView;
    private Button gotoSongButton;
    private EmptyLayout emptyLayout;
    private ArrayList<MicOrderInfo> micOrderList;
    private TextView emptyHintView;
    private boolean isRoomManager;
    private boolean micHasSong;
    private MessageDialog guideDialog;
    private KRoomSongBiddingDialog biddingDialog;
    private Dialog payDialog;
    private Dialog deleteDialog;
    /**
     * minRechargeCoin starts at 100 until a successful load replaces it with min_recharge_coin.
     * The two status fields start at 0, so the guide dialog cannot appear before a load has set
     * both of them to 1.
     */
    private int minRechargeCoin = 100, topPackStatus, topSongRechargeStatus;
    /**
     * Read from "mic_type". A value of 1 switches the list to grab-mic mode with an extra header
     * row and skips the insert reports. It is also passed to every request.
     */
    private int micType;
    /**
     * A one-shot flag from the arguments: the first successful load that sees it clears it and
     * opens the bidding dialog for the user's own entry.
     */
    private boolean songBidding;

    private int roomType;
    /**
     * guideShowing keeps the guide dialog from being re-triggered while open; payingInsert blocks
     * a second pay request until the first one answers.
     */
    private boolean guideShowing, payingInsert;
    private boolean flagB = true;
    private boolean insertButtonReported = false; //是否达到插播按钮的展示上报
    private boolean insertHintReported = false; //是否达到插播提示文字上报
    /**
     * Created in readArguments; used by showRechargeDialog to open the balance dialog.
     */
    private KtvRechargeDelegate presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_k_room_mic_order_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first because initViews hands roomUserId, roomOwnerId,
        // micHasSong, isRoomManager and micType to the adapter. The load comes last because its
        // callback writes to the adapter.
        readArguments();
        initViews(view);
        loadMicOrderList();
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    @Override
    public void reportPageSelected(boolean isSelect) {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // Analytics failures are swallowed so that handleClick still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dialogs that may still be open are closed along with the view; the bidding dialog is
        // released before it is dismissed.
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        if (biddingDialog != null) {
            biddingDialog.release();
            biddingDialog.dismiss();
        }
    }

    /**
     * Reacts only to event 887, and only when isQueueFull reports a full queue for this user.
     */
    public void onEventMainThread(KtvKRoomEvent event) {
        if (!isAlive()) {
            return;
        }
        if (event.event == 887 && this.isQueueFull()) {
            this.findApmDelegate();
        }
    }

	private void findApmDelegate() {
		// The guide appears at most once per stored preference value, because showing it writes 1
		// under the same key that is compared with 0 here. Both server statuses from the last load
		// must be 1, and the guide must not already be showing.
		if (KtvPreferences.getInt("key_kroom_pay_top_guide_dialog_show_count", 0) == 0
				&& topPackStatus == 1 && topSongRechargeStatus == 1
				&& !guideShowing) {

            // When the fragment is hosted in a swipe container, its first tab is selected before
            // the list scrolls.
            KtvSwipeFragmentContainer fragmentContainer = (KtvSwipeFragmentContainer) getParentFragment();
            if (fragmentContainer != null) {
                fragmentContainer.setTab(0);
            }

            if (listView != null && adapter != null) {
                // Scrolls to the end of the list. guideShowing is set only when the view and
                // adapter exist, that is, before onDestroy clears the adapter.
                listView.smoothScrollToPosition(adapter.getCount());
                guideShowing = true;
                // The dialog is built once and reused. Its message is set again below because
                // minRechargeCoin may have changed since the dialog was built.
                if (this.guideDialog == null) {
                    this.guideDialog = (MessageDialog) DialogHelper
                            .showConfirmDialog(activity,
                                    "",
                                    CoinBeanResolver.resolve("不想排麦怎么办？支付" + this.minRechargeCoin + "唱币可以付费插播麦序喔"),
                                    "立即支付",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            guideShowing = false;
                                            dialog.dismiss();
                                            // The user's own entry is looked up at click time. If
                                            // the user has no entry, the dialog closes and nothing
                                            // is paid.
                                            MicOrderInfo findOwnOrder = findOwnOrder();
                                            if (findOwnOrder != null) {
                                                payForInsert(findOwnOrder, minRechargeCoin);
                                                UmsAgent.trackEvent(activity, "ktv_kroom_insert_sequence_guide_pay_click");
                                            }
                                        }
                                    },
                                    "取消",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            guideShowing = false;
                                            dialog.dismiss();
                                        }
                                    });
                }
                this.guideDialog.setMessage(CoinBeanResolver.resolve("不想排麦怎么办？支付" + this.minRechargeCoin + "唱币可以付费插播麦序喔"));
                this.guideDialog.show();
                UmsAgent.trackEvent(activity, "ktv_kroom_insert_sequence_guide_popup");
                KtvPreferences.putInt("key_kroom_pay_top_guide_dialog_show_count", 1);
            }
        }
    }

    /**
     * The bidding dialog is created once and then refreshed with room, price, bid, source and
     * permission data each time it opens.
     */
    private void showBiddingDialog(MicOrderInfo info) {
        if (biddingDialog == null) {
            biddingDialog = new KRoomSongBiddingDialog(this);
        }

        biddingDialog.setRoomInfo(roomId, recordId, minRechargeCoin);
        // The first argument is true only when the entry has no paid amount and no top count. For
        // example, amount 0 with top_cnt 0 gives true, and amount 50 with top_cnt 1 gives false.
        biddingDialog.updateBidInfo(info.amount <= 0 && info.top_cnt == 0, info, micOrderList);
        biddingDialog.setSourceType(micType);
        // Passes whether the current player owns the room and whether the player is a room
        // manager.
        biddingDialog.setPayFlags(roomOwnerId == GlobalUser.getPlayerId(), isRoomManager);
        biddingDialog.show();
    }

    private void initViews(View view) {

        // Assigns the package-level field that is declared below handleClick.
        goToSongLayout = (LinearLayout) view.findViewById(R.id.ktv_kroom_mic_order_go_to_song_ll);
        emptyHintView = (TextView) view.findViewById(R.id.ktv_k_room_mic_order_empty_view_hint);
        emptyView = view.findViewById(R.id.ktv_k_room_mic_order_empty_view);
        contentView = view.findViewById(R.id.ktv_k_room_mic_order_content);

        listView = (SwipeMenuListView) view.findViewById(R.id.ktv_k_room_mic_order_list_view);
        listView.setDisallowIntercept(false);
        // The adapter takes its ids and flags from readArguments, which is why the arguments are
        // read before this method runs.
        adapter = new MicOrderAdapter(activity, listView, roomUserId, roomOwnerId, micHasSong);
        adapter.setHideActions(isRoomManager);
        adapter.setEventRoomId(roomId);

        listView.setAdapter(adapter);

        //初始化按钮
        gotoSongButton = (Button) view.findViewById(R.id.ktv_goto_song_house_tab);
        gotoSongButton.setOnClickListener(this);
        goToSongLayout.setOnClickListener(this);

        // The three listener fields are initialised at declaration, so they are already non-null
        // when the adapter receives them here.
        adapter.setSequenceListener(topListener);
        adapter.setMoreListener(this.deleteListener);
        adapter.setInsertListener(grabListener);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					DataCollector.getInstance()
							.trackItemClick(parent, view, position, id);
				} catch (Throwable e) {
				}
				if (micOrderList == null || micOrderList.size() <= 0) {
					return;
				}
				// The position counts header rows. In grab-mic mode one header is added, so
				// tapping the first queue row gives position 1, which becomes index 0. Taps on
				// headers (negative index) or past the end are ignored.
				position -= listView.getHeaderViewsCount();
				if (position < 0) {
					return;
				}
				if (position > micOrderList.size() - 1) {
					return;
				}
				MicOrderInfo info = micOrderList.get(position);
				// Entries with a pk_user set post nothing. Other entries post event 850 with a
				// PlayerBase built from the entry's user.
				boolean hasMikeWar = info.pk_user != null;
				if (!hasMikeWar) {
					postEvent(850, toPlayerBase(info));
					UmsAgent.trackEventWithValue(activity, "ktv_kroom_personal_card_show", "1");
				}
			}
		});

        // The list starts in the loading state until the fetch callback switches to content, empty
        // or error.
        emptyLayout = new EmptyLayout(activity, listView);
        emptyLayout.showLoading();
        // The retry button checks the network before it shows loading and fetches again.
        emptyLayout.setErrorViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				try {
					DataCollector.getInstance()
							.trackClick(v);
				} catch (Throwable e) {
				}
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "似乎没有网络哦");
                    return;
                }
                emptyLayout.showLoading();
                loadMicOrderList();
            }
        });

        // Grab-mic mode adds a header row, which shifts item positions by one in the click
        // handler, and changes the button and empty-state texts.
        if (micType == 1) {
            View view2 = getLayoutInflater().inflate(R.layout.ktv_k_room_mic_order_grab_mic_hint, null,
                    false);
            listView.addHeaderView(view2);

            gotoSongButton.setText("点歌抢麦");
            emptyHintView.setText("还没人唱歌哦~赶紧抢！");
        }
        adapter.setRole(micType);
        adapter.setMode(roomType);
    }

    // 弹出删除麦序置顶歌曲提示框
    private void showDeleteTopConfirm(final MicOrderInfo info) {
        // The dialog is kept in a field so onDestroyView can close it. Confirming deletes the
        // entry with the paid-insert flag set.
        this.deleteDialog = DialogHelper.showConfirmDialog(
                activity,
                "确定删除这首歌吗?",
                "这首歌已付费插播，确定删除？",
                "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteOrder(info, true);
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments the screen finishes and every field keeps its default.
        if (arguments == null) {
            finish();
            return;
        }
        // roomId defaults to 0, and loadMicOrderList reads the arguments again whenever roomId is
        // below 1.
        roomId = arguments.getLong("room_id", 0);
        recordId = arguments.getInt("record_id", 0);
        roomOwnerId = arguments.getLong("room_owner_id");
        roomUserId = arguments.getLong("room_user_id");
        isRoomManager = arguments.getBoolean("is_room_manager");
        micHasSong = arguments.getBoolean("is_mic_has_song");

        micType = arguments.getInt("mic_type", 0);

        songBidding = arguments.getBoolean("_room_is_song_bidding_", false);
        roomType = arguments.getInt("_k_room_type_", 0);

        // The recharge delegate is registered with the fragment through addDelegate.
        presenter = new KtvRechargeDelegate(this);
        addDelegate(presenter);
    }

    /**
     * Copies only the player id, nickname and avatar from the queue entry.
     */
    private PlayerBase toPlayerBase(MicOrderInfo info) {
        PlayerBase base = new PlayerBase();
        base.setPlayerId(info.user_id);
        base.setNickname(info.nickname);
        base.setHeadImg(info.avatar_url);
        return base;
    }

    /**
     * Reloads on any refresh event, including the one that payForInsert posts after a successful
     * payment.
     */
    public void onEventMainThread(MicListRefreshEvent event) {
        if (!isAlive()) {
            return;
        }
        loadMicOrderList();
    }

    private void loadMicOrderList() {
        if (roomId < 1) {
            readArguments();
        }
        new GetMicOrderList(activity).fetchMicOrderList(roomId, recordId, 0, 100, new GetMicOrderList.MicOrderListCallback() {

            @Override
            public void onSuccess(MicOrderList orderList) {
				// The reply can arrive after the fragment has gone, so nothing is touched unless
				// it is still alive.
				if (!isAlive()) {
					return;
				}
                if (orderList != null) {
                    // Replaces the cached list that findOwnOrder, isQueueFull, the item click
                    // handler and the bidding dialog all read.
                    micOrderList = (ArrayList<MicOrderInfo>) orderList.getMicOrderList();
                    minRechargeCoin = orderList.min_recharge_coin;
                    topPackStatus = orderList.top_pack_status;
                    topSongRechargeStatus = orderList.top_song_recharge_status;
                    // Paid insertion is enabled only when top_pack_status is 1. The display mode
                    // receives the raw recharge status.
                    adapter.setPaidEnabled(topPackStatus == 1);
                    adapter.setDisplayMode(topSongRechargeStatus);
                    boolean isTopAmountLimited = isTopAmountLimited(orderList.top_amount_limited);
                    adapter.setLocked(isTopAmountLimited);
                    adapter.notifyDataSetChanged();
                    // Posts event 896 with the recharge status and the server's can_bonus value.
                    postEvent(896, topSongRechargeStatus, orderList.can_bonus);


                    // Reports are sent only outside grab-mic mode, with recharge status 1 and at
                    // least 3 entries. Each report fires at most once per fragment instance
                    // through its flag.
                    if (micType != 1 && topSongRechargeStatus == 1 && micOrderList.size() >= 3) {
                        if (!insertButtonReported) {
                            UmsAgent.trackEventWithOneParam(activity, "ktv_kroom_insert_sequence_button_show", "1", topPackStatus == 1 ? "1" : "2");
                            insertButtonReported = true;
                        }
                        if (!insertHintReported) { //找涨价按钮
                            for (int i = 0; i < micOrderList.size(); i++) {
                                MicOrderInfo info = micOrderList.get(i);
                                // Looks for a paid entry (amount and top_cnt both positive) at
                                // index 2 or later. For example, in [a, b, c] where c has amount
                                // 20 and top_cnt 1, the report fires at i = 2.
                                if (info.amount > 0 && info.top_cnt > 0 && i >= 2) {
                                    UmsAgent.trackEventWithOneParam(activity, "ktv_kroom_insert_sequence_button_show", "2", topPackStatus == 1 ? "1" : "2");
                                    insertHintReported = true;
                                    break;
                                }
                            }
                        }
                    }

                }
                // A null reply falls through to this check without touching the cached list, and
                // it shows the empty state just like an empty list does.
                if (orderList == null || CollectionUtils.isEmpty(micOrderList)) {
                    showEmptyView();
                    postEvent(864, 0, "");
                    return;
                }
                showContentView();
				// The content view is made visible before the adapter receives the new rows.
				adapter.setList(micOrderList);
				// An open bidding dialog gets the fresh queue so its data matches the list.
				if (biddingDialog != null) {
				    biddingDialog.updateOrderList(micOrderList);
                }
                if (songBidding) {
				    songBidding = false;
				    MicOrderInfo myInsertOrder = findOwnOrder();
				    if (myInsertOrder != null) {
                        showBiddingDialog(myInsertOrder);
                    } else {
                        ToastUtils.show(activity, "需要先点歌才能插播麦序喔");
                    }
                }
                // Event 864 carries the queue size and the name at index 1, when there is one. For
                // example, 3 entries post (3, name of the entry at index 1), and 1 entry posts (1,
                // "").
                if (micOrderList.size() > 1) {

                    postEvent(864, micOrderList.size(), micOrderList.get(1).name);

                } else {

                    postEvent(864, micOrderList.size(), "");
                }
            }

            @Override
            public void onFailure(int arg0, String msg, ProtocolError error) {
				if (!isAlive()) {
					return;
				}
                showLoadError(msg);
            }

            // Counts entries with pack_top 1 or 2, skipping index 0, and returns true as soon as
            // the count reaches the limit. With limit 2 and pack_top values [x, 1, 0, 2], the
            // count becomes 2 at index 3, so the result is true. A limit of 0 or less always
            // returns true.
            private boolean isTopAmountLimited(int topAmountLimit) {
                if (micOrderList == null) {
                    return false;
                }
                int topOrderCnt = 0;
                for (int i = 0; i < micOrderList.size(); i++) {
                    MicOrderInfo info = micOrderList.get(i);
                    if (i == 0) {
                        continue;
                    }
                    if (info.pack_top == 1 || info.pack_top == 2) topOrderCnt++;
                    if (topOrderCnt >= topAmountLimit) {
                        return true;
                    }
                }
                return topOrderCnt >= topAmountLimit;
            }
        });
    }

    /**
     * If the adapter already has rows, they stay visible and only a toast is shown. Otherwise the
     * list is hidden and the error page shows the message. When the network is down, each case
     * swaps the server message for a different string resource.
     */
    protected void showLoadError(String msg) {

        if (emptyLayout != null) {
            emptyLayout.hideAllView();
        }
        emptyView.setVisibility(View.GONE);

        if (null != adapter && !adapter.isEmpty()) {
            String errmsg = msg;
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                errmsg = getString(R.string.ktv_no_network);
            }
            ToastUtils.show(activity, errmsg);
        } else {
            String errmsg = msg;
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                errmsg = getString(R.string.ktv_service_error_no_net);
            }
            listView.setVisibility(View.GONE);

            if (emptyLayout != null) {
                emptyLayout.setErrorMessage(errmsg);
                emptyLayout.showError();
            }
        }
    }

    private void showEmptyView() {
        // Both view switches also hide the loading and error layers of EmptyLayout.
        emptyLayout.hideAllView();
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    private void showContentView() {
        emptyLayout.hideAllView();
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The song button and the song layout both select tab 1 of the parent container. Only a click
     * on the layout is tracked.
     */
    public void handleClick(View v) {
        int i = v.getId();
        if (i == R.id.ktv_goto_song_house_tab || i == R.id.ktv_kroom_mic_order_go_to_song_ll) {
            KtvSwipeFragmentContainer fragmentContainer = (KtvSwipeFragmentContainer) getParentFragment();
            if (fragmentContainer != null) {
                fragmentContainer.setTab(1);
            }
            if (i == R.id.ktv_kroom_mic_order_go_to_song_ll) {
                UmsAgent.trackEvent(activity, "ktv_kroom_queue_add_queue_click");
            }
        }
    }

    LinearLayout goToSongLayout;

    @Override
    public void onDestroy() {

        if (adapter != null) {
            adapter.setSequenceListener(null);
            adapter.setMoreListener(null);
            adapter = null;
        }
        topListener = null;
        deleteListener = null;
        super.onDestroy();
    }

    /**
     * Owners and managers never see a full queue. For other users, only entries not belonging to
     * them are counted, and the queue is full at 8. For example, 9 entries with 2 of them the
     * user's own leave 7, so the result is false. A list not yet loaded gives false.
     */
    private boolean isQueueFull() {
        boolean canForce = (roomOwnerId == GlobalUser.getPlayerId()) || isRoomManager;
        if (!canForce && micOrderList != null) {
            int peopleCount = 0;
            for (MicOrderInfo orderInfo : micOrderList) {

                if (orderInfo.user_id != GlobalUser.getPlayerId()) {
                    peopleCount++;
                }
                if (peopleCount >= 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose user_id matches the current player, or null when there is none
     * or the list has not loaded. The pk_user side is not checked.
     */
    private MicOrderInfo findOwnOrder() {
        if (micOrderList == null) {
            return null;
        }
        for (MicOrderInfo info : micOrderList) {
            if (info.user_id == GlobalUser.getPlayerId()) {
                return info;
            }
        }
        return null;
    }

    private MicOrderAdapter.OnInsertClickListener grabListener = new MicOrderAdapter.OnInsertClickListener() {
        @Override
        public void onInsertClick(final MicOrderInfo info) {
            showBiddingDialog(info);
        }
    };

    /**
     * Null entries are ignored. Entries with a positive top_cnt need confirmation before deletion;
     * all other entries are deleted straight away.
     */
    private MicOrderAdapter.OnMoreClickListener deleteListener = new MicOrderAdapter.OnMoreClickListener() {
        @Override
        public void onMoreClick(MicOrderInfo micOrderInfo) {
            if (micOrderInfo == null) {
                return;
            }
            if (micOrderInfo.top_cnt > 0) {
                showDeleteTopConfirm(micOrderInfo);
            } else {
                deleteOrder(micOrderInfo, false);
            }
        }
    };

    private MicOrderAdapter.OnSequenceActionListener topListener = new MicOrderAdapter.OnSequenceActionListener() {
        @Override
        public void onSequenceAction(long id, long recordId, final long userId) {
            UmsAgent.trackEvent(activity, "ktv_kroom_KTVroom_choose_top_click_v130");
            QueryBizStatus query = new QueryBizStatus(activity);
            // A successful pin reloads the queue whatever the Boolean result is. A failure shows
            // the server message, or a default text when that message is empty.
            QueryBizStatus.BizStatusCallback listener = new QueryBizStatus.BizStatusCallback() {
                @Override
                public void onSuccess(Boolean result) {
                    loadMicOrderList();
                }

                @Override
                public void onFailure(int code, String msg, ProtocolError error) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "置顶失败";
                    }
                    ToastUtils.show(activity, msg);
                }
            };
            query.queryBizStatus(userId, id, recordId, micType, listener);
        }

        @Override
        public void onSequenceItemClick(MicOrderInfo micOrderInfo) {
            // Tapping an entry's sequence area opens the bidding dialog for that entry.
            showBiddingDialog(micOrderInfo);
        }
    };

    private void deleteOrder(MicOrderInfo order, boolean paidInsert) {

        RecordCheckRequest deleteMic = new RecordCheckRequest(activity);
        RecordCheckRequest.RecordCheckListener listener = new RecordCheckRequest.RecordCheckListener() {
            @Override
            public void onSuccess(Boolean result) {
                // The paid-delete report uses the entry's main user_id, not the resolved userId,
                // and is skipped when that user is the current player.
                if (paidInsert && order.user_id != GlobalUser.getPlayerId()) {
                    UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_delete_payed_insert_sequence_success", "0", "", "", "", String.valueOf(roomId));
                }
                loadMicOrderList();
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "删除麦序失败";
                }
                ToastUtils.show(activity, msg);
            }
        };

        // By default the request targets the entry's own user, id and song record.
        long userId = order.user_id, recordId = order.id;
        int songId = order.record_id;

        // 自己是 PK 方时删除自己的那条
        if (order.pk_user != null) {
            // When the current player is the pk_user side of the entry, that side's ids are used
            // instead.
            if (order.pk_user.user_id == GlobalUser.getPlayerId()) {
                userId = order.pk_user.user_id;
                recordId = order.pk_user.id;
                songId = order.pk_user.record_id;
            }
        }

        deleteMic.requestRecordCheck(order.room_id, userId, recordId, songId, micType, listener);
    }

    private void payForInsert(MicOrderInfo order, int amount) {
        // Blocks a repeat tap until the callback resets the flag; the loading dialog stays up
        // until then.
        if (payingInsert) {
            return;
        }
        payingInsert = true;
        ProgressDialogHelper.getInstance(getContext()).showLoading(this);

        TopPayRequest payRequest = new TopPayRequest(getContext());
        TopPayRequest.TopPayCallback callback = new TopPayRequest.TopPayCallback() {

            @Override
            public void onSuccess(TopPayResponse response) {
                UmsAgent.trackEvent(activity, "ktv_kroom_insert_sequence_guide_pay_success");
                // The refresh event triggers a reload of this list, and event 900 carries the paid
                // order to other listeners.
                EventBus.getDefault().post(new MicListRefreshEvent());
                KtvKRoomEvent event = new KtvKRoomEvent(900, order);
                event.setRoomId(roomId);
                EventBus.getDefault().post(event);
                ProgressDialogHelper.getInstance(getContext()).dismissLoading();
                // A top_cnt of 1 or less picks the insertion message, and a higher value picks the
                // price-raise message; both show the returned rank. For example, top_cnt 1 with
                // rank 2 gives the insertion text with position 2.
                String msg = String.format(response.top_cnt <= 1 ? "插播成功，麦序插入第%d位啦" : "加价成功，麦序插入第%d位啦", response.rank);
                ToastUtils.show(getContext(), msg);
                payingInsert = false;
                if (guideDialog != null) {
                    guideDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                ProgressDialogHelper.getInstance(getContext()).dismissLoading();
                ToastUtils.show(getContext(), msg);
                payingInsert = false;
                // The recharge prompt is shown only for code 21010, so other failures end with the
                // toast alone.
                showRechargeDialog(code);
            }
        };

        // The current player's id, nickname, gender and avatar are sent with the payment.
        RedPacketSenderBean bean = new RedPacketSenderBean();
        bean.user_id = GlobalUser.getPlayerId();
        bean.nick_name = GlobalUser.getNickname();
        bean.gender = GlobalUser.getSex();
        bean.img_url = GlobalUser.getHeadImg();

        payRequest.sendTopPay(callback, GlobalUser.getPlayerId(), roomId, recordId, amount, 1, "", order.id, 2, micType, bean);
    }

    private void showRechargeDialog(int code) {
        if (!isAlive()) {
            return;
        }
        // 21010: 唱币余额不足
        if (code == 21010) {
            // The guide dialog is closed first so that the recharge confirmation does not stack on
            // top of it.
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
            DialogHelper.showConfirmDialog(activity, "", CoinBeanResolver.resolve("唱币余额不足，请先充值"),
                    "充值", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            presenter.showBalanceDialog();
                        }
                    },
                    "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * No extra arguments post the bare event, a single argument is set with setObj, and two or
     * more are set with setObjs. For example, postEvent(864, 3, "x") stores the array [3, "x"].
     * The room id is always stamped on the event.
     */
    public void postEvent(int event, Object... obj) {
        KtvKRoomEvent evet = new KtvKRoomEvent(event);

        if (obj != null) {
            if (obj.length == 1) {
                evet.setObj(obj[0]);
            } else if (obj.length > 1) {
                evet.setObjs(obj);
            }
        }
        evet.setRoomId(roomId);
        EventBus.getDefault().post(evet);
    }
}
