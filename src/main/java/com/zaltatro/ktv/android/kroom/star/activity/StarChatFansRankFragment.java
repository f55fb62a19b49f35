/*
 * Shows a room's fans ranking in two StarChatRankListFragment tabs told apart by DataType 0 and 1,
 * under a header driven by StarHeadRoomInfoDelegate. onViewCreated applies the status-bar margin,
 * then reads the room fields from the arguments, styles the tab strip, shows the blacklist button
 * only to room managers and sets up the header. It then requests room info, which updates the
 * header and is posted as a FansSignInfoEvent. setTitleTextColor must run before isSpecialFragment
 * because it fills roomId and rankDelegate, which the request and its callback use.
 */
package com.zaltatro.ktv.android.kroom.star.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.StarFansSignInfo;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.android.kroom.request.ChatRoomEleRequest;
import com.zaltatro.ktv.android.kroom.entity.ChatRoomEleInfo;
import com.zaltatro.ktv.android.kroom.event.FansSignInfoEvent;
import com.zaltatro.ktv.android.kroom.star.delegate.StarHeadRoomInfoDelegate;
import com.zaltatro.ktv.android.kroom.star.dialog.StarBlackListDialog;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import de.greenrobot.event.EventBus;

public class StarChatFansRankFragment extends KtvSwipeFragmentContainer implements View.OnClickListener {

    private TextView blacklistButton;
    private StarHeadRoomInfoDelegate rankDelegate;
    private StarBlackListDialog blacklistDialog;
    private long roomId;
    private boolean isRoomManager;
    private String roomName;
    private String singerName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.douge_star_chat_rank_fragment, container, false);
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        setTabViewIds(R.id.ktv_ranking_list_tab, R.id.ktv_rank_fragment);
        // Tab clicks also reach onClick, where ids other than the blacklist button fall through to
        // the default case.
        setTabClickListener(this);
        Bundle extraArguments = new Bundle(getArguments());
        // tabIndex chooses the starting tab and defaults to 0; the copy holds the same values as
        // the arguments.
        int tab = extraArguments.getInt("tabIndex", 0);
        extraArguments.putInt("DataType", 0);
        addTabFragment("房间排行榜", StarChatRankListFragment.class, extraArguments);
        Bundle sevenArguments = new Bundle(getArguments());
        sevenArguments.putInt("DataType", 1);
        addTabFragment("今日总榜", StarChatRankListFragment.class, sevenArguments);
        setCurrentTabIndex(tab);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustHeadLayout();
        setTitleTextColor(view);
        isSpecialFragment();
    }

    private void setTitleTextColor(View view) {
        if(getArguments() != null){
            roomId = getArguments().getLong("room_id");
            isRoomManager = getArguments().getBoolean("is_room_manager");
            roomName = getArguments().getString("room_name");
            singerName = getArguments().getString("_song_singer_name");
        }
        KtvSwipeTabView tabView = (KtvSwipeTabView) view.findViewById(R.id.ktv_ranking_list_tab);
        // 0 is a fully transparent colour, so the header shows through the tab strip.
        tabView.setBackgroundColor(0);
        // The colour list is built from a translucent white and an opaque white.
        ColorStateList mChanColor = CommonUtils.createColorStateList(Color.parseColor("#66ffffff"),
                Color.parseColor("#ffffff"));
        tabView.setTabTitleTextColor(mChanColor);

        blacklistButton = (TextView)findViewById(R.id.ktv_douge_blacklist);
        // getBoolean defaults to false, and the flag stays false when arguments are missing. Only
        // managers get the dialog, which is why initTitleBar checks it for null.
        if(isRoomManager) {
            blacklistButton.setVisibility(View.VISIBLE);
            blacklistButton.setOnClickListener(this);
            blacklistDialog = new StarBlackListDialog(StarChatFansRankFragment.this, roomId, singerName);
        }else{
            blacklistButton.setVisibility(View.GONE);
        }

        // The delegate is registered with addDelegate and bound to the root view. roomId is 0 here
        // if there were no arguments.
        rankDelegate = new StarHeadRoomInfoDelegate(StarChatFansRankFragment.this);
        addDelegate(rankDelegate);
        rankDelegate.setView(view);
        rankDelegate.setRoleType(1);
        rankDelegate.updateRoom(roomId, false);
        rankDelegate.setTitle(roomName);
    }



    @Override
    public void onClick(View v){
        try {
            // Tracking failures are swallowed, so the click is still handled.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }

        initTitleBar(v);
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
    }

    public void initTitleBar(View v) {
        switch (v.getId()){
            case R.id.ktv_douge_blacklist:
                // The isShowing check stops repeated taps from reopening a dialog that is already
                // showing.
                if(blacklistDialog != null && !blacklistDialog.isShowing()){
                    blacklistDialog.show();
                }
                break;

            default:
                break;
        }
    }

    public void isSpecialFragment(){
        // roomId must already be set by setTitleTextColor; called earlier, the request would be
        // sent with 0.
        ChatRoomEleRequest chatRoomEleRequest = new ChatRoomEleRequest(mActivity);
        chatRoomEleRequest.fetchChatRoomEleInfo(roomId, new ChatRoomEleRequest.ChatRoomEleCallback() {
            @Override
            public void onSuccess(ChatRoomEleInfo chatRoomEleInfo) {
                // The delegate is checked for null here, but the event below is posted whenever
                // info arrives.
                if(chatRoomEleInfo != null && rankDelegate != null) {
                    rankDelegate.updateEleInfo(chatRoomEleInfo);
                }

                if(chatRoomEleInfo != null) {
                    // Only the count is copied into the sign info before it is posted on the
                    // EventBus.
                    StarFansSignInfo starFansSignInfo = new StarFansSignInfo();
                    starFansSignInfo.setNum(chatRoomEleInfo.getNum());
                    EventBus.getDefault().post(new FansSignInfoEvent(true, starFansSignInfo));
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog's adapter is reset and the field cleared, so the dialog is not used after
        // destroy.
        if(blacklistDialog != null){
            blacklistDialog.resetAdapter();
            blacklistDialog = null;
        }

    }

    private void adjustHeadLayout() {
        // The extra offset passed is 0 dp.
        ViewUtils.applyStatusBarMargin(mActivity, getView(), R.id.ktv_rank_head_layout, CommonUtils.dip2px(mActivity, 0.0f));
    }

    @Override
    public boolean hasKtvMiniBar() {
        // Unlike the song house tabs, this screen shows the mini bar.
        return true;
    }
}
