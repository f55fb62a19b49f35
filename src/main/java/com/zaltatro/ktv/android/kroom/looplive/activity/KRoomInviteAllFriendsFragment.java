/*
 * Lists the current user's friends in pages so they can be invited to a room, with a search action
 * in the title bar and a header row for non-chat rooms. onViewCreated reads the room from the
 * arguments, builds the views and adapter, then starts the UserInfoRequest. isSpecialFragment asks
 * that request for the page at getPosition7() and getPageSize(), and parseList and showList turn
 * each response into adapter rows. The friends list keeps the latest rows so the search screen can
 * receive them, the header delegate follows the fragment's resume, pause and destroy callbacks,
 * and event 871 closes the screen.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.activity.KTVBaseListFragment;
import com.zaltatro.ktv.android.kroom.request.UserInfoRequest;
import com.zaltatro.ktv.android.kroom.entity.UserInfo;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.InviteFriendsHeadDelegate;
import com.zaltatro.ktv.android.kroom.looplive.adapter.ViewerInviteAdapter;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SearchFriendsEntity;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;

import java.util.ArrayList;
import java.util.List;

@FragmentId(id = 910885655)
public class KRoomInviteAllFriendsFragment extends KTVBaseListFragment<UserInfo.Lists, UserInfo, KtvPullToRefreshListView> {

    private String currentUserId;
    private String roomId;
    private UserInfoRequest friendsLoader;
    /**
     * Copy of the rows last shown; handed to the search fragment inside a SearchFriendsEntity.
     */
    private ArrayList<UserInfo.Lists> friends = new ArrayList<>();
    private RoomInfo roomInfo;
    private ViewerInviteAdapter friendsAdapter;
    private InviteFriendsHeadDelegate headerDelegate;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ktv_k_room_invite_friends, null);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The no-argument initViews must run first: it fills roomId and roomInfo, which
        // initViews(view) reads for the adapter, the header and the search bundle.
        initViews();
        initViews(view);
        friendsLoader = new UserInfoRequest(getActivity());
        startRequest(friendsLoader);
        setFragmentFirstStartInvoked();
    }

    @Override
    protected void isSpecialFragment() {
        // Requests one page for the current user; the result comes back through getCallback().
        friendsLoader.loadUserInfos(currentUserId, getPosition7(), getPageSize(), getCallback());
    }

    @Override
    protected List<UserInfo.Lists> parseList(UserInfo userInfo) {
        return userInfo.getLists();
    }

    private void initViews(View view) {
        initDelegates();
        getTitleBar().setTitle(getString(R.string.ktv_k_room_user_invite_friend));
        getTitleBar().onResume();
        getTitleBar().setSearchIcon(com.zaltatro.common.R.drawable.ktv_kroom_dt_search);
        getTitleBar().showSearchButton();
        // The adapter receives the room id, chat flag and title.
        friendsAdapter = new ViewerInviteAdapter(this, roomId, roomInfo.isChatRoom, roomInfo.title);
        bindAdapter(friendsAdapter);

        //Work for headerView
        View headerView = View.inflate(getActivity(), R.layout.ktv_k_room_invite_friends_list_head, null);
        // The delegate is created whether or not the header is attached, so the lifecycle
        // forwarding below reaches it in both cases.
        headerDelegate = new InviteFriendsHeadDelegate(this, roomInfo);
        headerDelegate.setView(headerView);
        // The header row is added only when isChatRoom is not 1.
        if(roomInfo.isChatRoom != 1){
            getArguments2().addHeaderView(headerView);
        }
        getTitleBar().setSearchActionListener(new KtvTitleBar.OnSearchActionListener() {
            @Override
            public void onSearchAction() {
                // Passes the friends loaded so far, plus the room id, name and chat flag, to the
                // search screen.
                Bundle bundle = new Bundle();
                bundle.putSerializable("search_friends_data", new SearchFriendsEntity(friends));
                bundle.putString("KEY_K_ROOM_ID", roomId);
                bundle.putString("KEY_K_ROOM_NAME", roomInfo.title);
                bundle.putInt("KEY_K_ROOM_CHAT", roomInfo.isChatRoom);
                FragmentLauncher.startFragment(KRoomSearchFriendsFragment.class, bundle);
            }
        });
    }

    private void initViews() {
        currentUserId = String.valueOf(GlobalUser.getPlayerId());
        // A room id given directly in the arguments is replaced by room_id from KEY_K_ROOM_INFO
        // whenever that parcelable is present.
        roomId = getArguments().getString("KEY_K_ROOM_ID");
        roomInfo = (RoomInfo) getArguments().getParcelable("KEY_K_ROOM_INFO");
        if (roomInfo != null) {
            roomId = String.valueOf(roomInfo.room_id);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (friendsAdapter != null) {
            friendsAdapter.unregisterEvents();
        }
    }

    @Override
    public void onLazyLoad() {
        // Scrolls the list back to its first row.
        getArguments2().setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerDelegate != null) {
            headerDelegate.onResume();
        }
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only if some view holds focus, because its window token is
        // needed for the call.
        if (imm != null && imm.isActive() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (headerDelegate != null) {
            headerDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerDelegate != null) {
            headerDelegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerDelegate != null) {
            headerDelegate.onDestroy2();
        }
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    public void onEventMainThread(KtvKRoomEvent event) {
        // Events are ignored once the fragment is no longer alive; only code 871 is handled, and
        // it closes this screen.
        if (!isAlive())
            return;
        switch (event.event) {
            case 871:
                finish();
                break;
        }
    }

    @Override
    public int getPosition7() {
        // Shifts the base position up by one, so a base value of 0 is sent to loadUserInfos as 1.
        return super.getPosition7() + 1;
    }

    @Override
    protected void showList(List<UserInfo.Lists> list) {
        // The friends copy is replaced, not appended, so after each call it matches the list given
        // to the adapter.
        if (friends.size() > 0) {
            friends.clear();
        }
        friends.addAll(list);
        friendsAdapter.setList(list);
        // A short page ends loading: with a page size of 20, a list of 12 rows passes true and a
        // list of 20 passes false.
        loadFinish2(list.size() < getPageSize());
        getArguments2().setVisibility(View.VISIBLE);
        if (friendsAdapter.isEmpty()) {
            ToastUtils.show(activity, "暂无数据");
        }
    }

    @Override
    protected void handleError(String message) {
        // Errors hide the empty view, keep the list visible and report by toast instead.
        emptyView.setVisibility(View.GONE);
        getArguments2().setVisibility(View.VISIBLE);
        ToastUtils.show(activity, message);
    }

    @Override
    protected void handleLoadFailure() {
        emptyView.setVisibility(View.GONE);
        getArguments2().setVisibility(View.VISIBLE);
        // The message depends on connectivity: the no-network string when offline, a generic
        // load-failure text otherwise.
        String strPrompt = NetworkUtils.isNetworkAvailable(activity) ? "数据加载失败" : getString(R.string.ktv_no_network);
        ToastUtils.show(activity, strPrompt);
    }

}
