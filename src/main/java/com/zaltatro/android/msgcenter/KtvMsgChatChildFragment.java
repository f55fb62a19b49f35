/*
 * Backs a message-center chat list whose subclasses supply the chat type and handle taps, deletes
 * and mute changes. Rows come from msgList, and the adapter is fed through showList or
 * refreshList. A tap forwards a MsgChatEvent to onChatClick. A long press opens a MsgPopMenuDialog
 * whose choice is turned into an ItemSelectEvent for onMenuDelete or onMenuChange. Scrolling to
 * the end, or tapping the footer text, posts a MsgLoadMoreEvent on the default EventBus when
 * loading more is enabled.
 */
package com.zaltatro.android.msgcenter;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.download.dialog.MsgPopMenuDialog;
import com.zaltatro.android.msgcenter.event.ItemSelectEvent;
import com.zaltatro.android.msgcenter.event.MsgChatEvent;
import com.zaltatro.android.msgcenter.event.MsgLoadMoreEvent;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.activity.adapter.MessageCenterAdapter;
import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Subclasses must implement the four abstract hooks; the base class only builds the views and
 * routes events to them.
 */
public abstract class KtvMsgChatChildFragment extends BaseMsgCenterFragment implements View.OnClickListener {
    private static final String TAG = KtvMsgChatChildFragment.class.getName();
    private RelativeLayout emptyLayout;                //空页面引导
    private RelativeLayout noLoginLayout;                //未登录提示
    protected TextView emptyMsgView;                    //空页面提示信息
    private Button loginButton;                        //空页面登录按钮
    private ImageView emptyImage;                    //空页面图片
    protected ListView listView;                        //列表
    protected MessageCenterAdapter adapter;              //列表的Adapter
    /**
     * Gates only the scroll-end trigger; the footer text's click listener calls loadMore
     * regardless.
     */
    private boolean canLoadMore = false;              //是否支持加载更多

    private View loadMoreView;
    private TextView loadMoreText;

    /**
     * Row data that click handling indexes by list position; it must line up with what the adapter
     * shows, or taps open the wrong entry.
     */
    public ArrayList<MsgCenterEntity> msgList = new ArrayList<>();

    private MsgPopMenuDialog popMenu;

    /**
     * Set by handleClick, true only when login was started from a fragment whose chat type is 3.
     */
    public boolean loginPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_message_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initViews, because initViews passes it to setAdapter.
        adapter = createAdapter();
        initViews(view);
    }

    /**
     * Subclasses can override this to supply a different adapter; it runs once per onViewCreated.
     */
    protected MessageCenterAdapter createAdapter() {
        return new MessageCenterAdapter(getActivity());
    }

    private void initViews(View view) {
        emptyLayout = (RelativeLayout) view.findViewById(R.id.comm_empty_layout);
        noLoginLayout = (RelativeLayout) view.findViewById(R.id.kg_msg_no_login_layout);
        emptyMsgView = (TextView) view.findViewById(R.id.comm_tv_empty_msg);
        loginButton = (Button) view.findViewById(R.id.comm_tv_empty_login);

        emptyImage = (ImageView) view.findViewById(R.id.comm_iv_empty);

        listView = (ListView) view.findViewById(R.id.kg_msg_listview);
        //加载更多
        loadMoreView = getLayoutInflater().inflate(R.layout.comm_msg_apply_friend_load_more, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.kg_msg_friend_load_tv);

        loadMoreView.setVisibility(View.GONE);

        // As a footer view it counts in the ListView's getCount, which the scroll check relies on.
        listView.addFooterView(loadMoreView);
        loginButton.setOnClickListener(this);
        noLoginLayout.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(parent, view, position, id);
                } catch (Throwable e) {
                    // 数据采集异常不影响点击处理
                }

                //更新状态
                state = listView.onSaveInstanceState();

                // Positions at or past msgList's size are dropped, so a tap on the footer or on a
                // stale row never indexes past the list.
                if (msgList == null || msgList.size() == 0 || msgList.size() <= position) {
                    return;
                }
                MsgCenterEntity temp = (msgList.get(position));
                onChatClick(new MsgChatEvent(getChatType(), temp, position));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (msgList == null || msgList.size() == 0 || msgList.size() <= position) {
                    // Out-of-range positions still return true, so the long press is consumed and
                    // no regular click follows.
                    return true;
                }

                // The adapter's view type for the row picks the menu entries in getPopMenuItems.
                showPopMenu(view, position, adapter.getItemViewType(position));
                return true;
            }
        });

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!canLoadMore) {
                    return;
                }

                // Zero is AbsListView's idle state, so the check runs once scrolling stops, not on
                // every frame.
                if (scrollState == 0) {//静止
                    //更新状态
                    state = listView.onSaveInstanceState();
                    // getCount includes the footer, so with 20 rows the count is 21 and loading
                    // starts when position 20, the footer, is the last visible one.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        ViewCompat.setOverScrollMode(listView, View.OVER_SCROLL_NEVER);

        loadMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // 数据采集异常不影响点击处理
                }
                loadMore();
            }
        });

    }

    private void loadMore() {
        // The footer text changes to a loading label before the event is posted; whoever handles
        // MsgLoadMoreEvent does the fetch.
        loadMoreText.setText("正在加载中...");
        EventBus.getDefault().post(new MsgLoadMoreEvent());
    }

    /**
     * Menu index 1 deletes with event type 0, index 2 sends a change of type 2, and index 3 sends
     * a change of type 1.
     */
    private final MsgPopMenuDialog.MenuClickListener popMenuListener = new MsgPopMenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int index, int position) {
            // Looks the entity up in the adapter's items, not msgList, and ignores positions past
            // their end; with 3 items, position 3 returns.
            if (adapter.getItems().size() < position + 1) {
                return;
            }

            MsgCenterEntity entity = adapter.getItems().get(position);

            switch (index) {
                case 1: // 删除
                    if (LogUtils.isDebug) {
                        LogUtils.debug("dev_b", "message_pop_rightmenu_delete");
                    }
                    onMenuDelete(new ItemSelectEvent(0, getChatType(), entity, position));
                    break;
                case 2:
                    if (LogUtils.isDebug) {
                        LogUtils.debug("dev_b", "message_pop_rightmenu_disturb");
                    }
                    onMenuChange(new ItemSelectEvent(2, getChatType(), entity, position));
                    break;
                case 3:
                    if (LogUtils.isDebug) {
                        LogUtils.debug("dev_b", "message_pop_rightmenu_not_disturb");
                    }
                    onMenuChange(new ItemSelectEvent(1, getChatType(), entity, position));
                    break;
            }
        }
    };

    private void showPopMenu(View view, int position, int type) {
        // A new dialog is built on each long press, and the field keeps only the latest one for
        // onDestroyView.
        popMenu = new MsgPopMenuDialog(getContext(), popMenuListener);
        popMenu.setMenuItems(getPopMenuItems(type));
        popMenu.setPosition(position);
        popMenu.setItemType(type);
        popMenu.show();
    }

    private ArrayList<String> getPopMenuItems(int type) {
        ArrayList<String> items = new ArrayList<>();
        // View type 0 gets only delete, type 1 gets mute plus delete, and type 2, already muted,
        // gets unmute plus delete; any other type yields an empty list.
        switch (type) {
            case 0:
                items.add("删除");
                break;
            case 1:
                items.add("免打扰");
                items.add("删除");
                break;
            case 2: // 已免打扰
                items.add("解除免打扰");
                items.add("删除");
                break;
        }
        return items;
    }

    public abstract void onMenuDelete(ItemSelectEvent onItemDeleteEvent);

    public abstract void onMenuChange(ItemSelectEvent onMenuChangeEvent);

    public abstract void onChatClick(MsgChatEvent onChatClickEvent);

    public abstract int getChatType();

    @Override
    public void onDestroyView() {
        // Dismisses a dialog that is still showing before the view goes away, so it does not
        // outlive the fragment's window.
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.dismiss();
        }
        popMenu = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 数据采集异常不影响点击处理
        }
        handleClick(v);
    }

    public void handleClick(View v) {
        int vid = v.getId();
        // The empty-page login button and the not-logged-in bar both open the login screen.
        if (vid == R.id.comm_tv_empty_login || vid == R.id.kg_msg_no_login_layout) {
            KGSystemUtil.startLoginFragment(getContext(), false, "其他");
            if (getChatType() == 3) {
                loginPending = true;
            } else {
                loginPending = false;
            }
        }
    }

    //判空处理
    public void refreshList() {
        // A null or empty msgList shows the empty page; otherwise msgList is handed to showList.
        if (msgList == null || msgList.size() == 0) {
            showEmpty();
        } else {
            showList(msgList);
        }
    }

    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyMsgView.setVisibility(View.VISIBLE);
        // The empty page hides the login bar and login button, leaving only the image area and the
        // "暂无消息" text.
        noLoginLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);

        emptyMsgView.setText("暂无消息");
    }

    public void showList(ArrayList<MsgCenterEntity> dataList) {
        // Returns early when the fragment is not alive, so views are left untouched and no data is
        // set.
        if (!isAlive()) return;
        // The login bar is updated only when there are rows; with an empty list it keeps whatever
        // visibility it had.
        if (dataList != null && dataList.size() > 0) {
            if (!UserEnvironment.isLogin()) {
                noLoginLayout.setVisibility(View.VISIBLE);
            } else {
                noLoginLayout.setVisibility(View.GONE);
            }
        }
        emptyLayout.setVisibility(View.GONE);
        emptyMsgView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);

        // The adapter gets dataList even when it is empty, because only the login bar update
        // depends on its size.
        adapter.setData(dataList);
    }
}
