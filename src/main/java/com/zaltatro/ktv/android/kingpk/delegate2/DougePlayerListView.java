/*
 * Shows a horizontal strip of players waiting to sing against the current user, and lets that list
 * be refreshed in place. initViews binds the views, sets up a horizontal RecyclerView with an
 * animator and item spacing, then starts the first load using ids from GlobalUser and
 * PkConfigStore. A successful, non-empty response reveals the player area, pads the chat view,
 * calls the onPlayerListReceived hook, and hands the list to updatePlayerList. That method either
 * replaces the adapter's data or merges newcomers in by score. The loading flag is shared by the
 * request and its callbacks, so only one request is in flight at a time.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DougeWaitPlayerList;
import com.zaltatro.dto.sing.kingpk.WaitToPkPlayerInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.adapter2.WaitToPkAdapter;
import com.zaltatro.ktv.android.kingpk.request.DougeWaitPlayerListRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

/**
 * 斗歌，等待列表
 *
 */

public class DougePlayerListView {

    private Activity activity;

    private HScrollFixRecyclerView playersRecyclerView;
    private WaitToPkAdapter playerAdapter;

    private View playersArea;
    private View chatView;

    /**
     * Set when a request starts and cleared in both callbacks; while it is true, loadPlayerList
     * returns without sending anything.
     */
    private boolean loading = false;

    /**
     * The activity is the context for the request, the adapter and every dp-to-px conversion
     * below.
     */
    DougePlayerListView(Activity activity) {
        this.activity = activity;
    }

    public void initViews(View view) {
        chatView = ViewUtils.findView(view, R.id.ktv_kingpk_chat);
        playersArea = ViewUtils.findView(view, R.id.ktv_douge_players_area);
        playersRecyclerView = (HScrollFixRecyclerView) ViewUtils.findView(view, R.id.ktv_players_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        playersRecyclerView.setLayoutManager(layoutManager);
        playersRecyclerView.setDisallowIntercept(true);
        playerAdapter = new WaitToPkAdapter(activity);
        playersRecyclerView.setAdapter(playerAdapter);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setAddDuration(300);
        defaultItemAnimator.setRemoveDuration(200);
        playersRecyclerView.setItemAnimator(defaultItemAnimator);
        // The ids are the current user, plus the round id and the partner user id held by
        // PkConfigStore.
        loadPlayerList(GlobalUser.getUserId(), PkConfigStore.getInstance().getRoundId(), PkConfigStore.getInstance().getUserId());
        playersRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (playerAdapter == null || parent == null)
                    return;
                // Every item gets the adapter's gap on its right. Only adapter position 0 also
                // gets the adapter's padding on its left, so the strip starts indented without
                // doubling the space between items.
                outRect.right = playerAdapter.getItemGap();
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = playerAdapter.getItemPadding();
                } else {
                    outRect.left = 0;
                }
            }
        });
    }

    public void loadPlayerList(long userId, int roundId, long partnerId) {
        // A call made while an earlier request is unanswered is dropped, not queued.
        if (loading)
            return;
        loading = true;
        new DougeWaitPlayerListRequest(activity).requestWaitPlayers(userId, roundId, partnerId, new DougeWaitPlayerListRequest.WaitPlayerListCallback() {
            @Override
            public void onSuccess(DougeWaitPlayerList queryKingPkResult) {
                loading = false;
                // A null result or an empty player list changes nothing, so the area keeps its
                // current visibility and contents.
                if (queryKingPkResult != null && CollectionUtils.isNotEmpty(queryKingPkResult.getPlayerList())) {

                    // Adds 22 dp of top padding to the chat view each time a non-empty list
                    // arrives.
                    chatView.setPadding(0, CommonUtils.dpToPx(activity, 22), 0, 0);

                    if(playersArea != null){
                        if(playersArea.getVisibility() == View.GONE) {
                            playersArea.setVisibility(View.VISIBLE);
                        }
                    }
                    // The hook runs before the adapter is updated. It is empty in this class.
                    onPlayerListReceived(queryKingPkResult);
                    updatePlayerList(queryKingPkResult.getPlayerList());
                }

            }

            @Override
            public void onFailure(int type, String msg, ProtocolError protocolError) {
                // Failure only clears the flag, so the previous list stays on screen and a later
                // call can retry.
                loading = false;
            }
        });
    }

    /**
     * Sizes the strip from the entry count: with 3 or fewer players the area gets 90 dp margins on
     * both sides, otherwise 12 dp. For example, 2 players get 90 dp margins and 5 get 12 dp.
     */
    private void updatePlayerList(List<WaitToPkPlayerInfo> playerList) {
        int columnCount = playerList.size();
        if (playersArea.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playersArea.getLayoutParams();
            if (columnCount <= 3) {
                params.leftMargin = CommonUtils.dpToPx(activity, 90);
                params.rightMargin = CommonUtils.dpToPx(activity, 90);
            } else {
                params.leftMargin = CommonUtils.dpToPx(activity, 12);
                params.rightMargin = CommonUtils.dpToPx(activity, 12);
            }
        }
        /*列数不等或需要整体刷新时重置数据，否则只插入新数据*/
        if (playerAdapter.getColumnCount() != columnCount || playerAdapter.needsFullRefresh()) {
            playerAdapter.setColumnCount(columnCount);
            playerAdapter.setPlayers(playerList);
        } else {
            // Merge path: for each incoming player with a non-zero id, find the first adapter slot
            // whose score is lower or whose id is 0, and skip the player if their id is already
            // present. Example: adapter scores [90, 70, 50] and a new player scoring 80 gives
            // position 1, so the list becomes [90, 80, 70, 50] and then [90, 80, 70].
            List<WaitToPkPlayerInfo> adapterPlayers = playerAdapter.getDatas();
            for (int newIndex = 0; newIndex < playerList.size(); newIndex++) {
                boolean isNewData = true;
                int position = -1;
                WaitToPkPlayerInfo playerInfo = playerList.get(newIndex);
                if (playerInfo == null || playerInfo.getPlayerId() == 0) {
                    continue;
                }
                for (int i = 0; i < adapterPlayers.size(); i++) {
                    if (null == adapterPlayers.get(i)) {
                        continue;
                    }
                    // The position is fixed at the first qualifying slot and is tested before the
                    // id match. A player who is already listed may still set a position, but
                    // isNewData then blocks the insert.
                    if (position == -1 && (playerInfo.getScore() > adapterPlayers.get(i).getScore() || adapterPlayers.get(i).getPlayerId() == 0)) {
                        position = i;
                    }
                    if (playerInfo.getPlayerId() == adapterPlayers.get(i).getPlayerId()) {
                        isNewData = false;
                        break;
                    }
                }
                /*这里给插入*/
                if (isNewData && position < adapterPlayers.size() && position != -1 ) {
                    playerAdapter.insertPlayer(position, playerInfo);
                    // Dropping the last item after the insert keeps the item count unchanged, and
                    // with it the column count the adapter was set up for.
                    playerAdapter.removePlayer(playerAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Empty here; it is called with the full response before updatePlayerList runs.
     */
    public void onPlayerListReceived(DougeWaitPlayerList queryKingPkResult) {

    }
}
