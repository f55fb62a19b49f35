/*
 * Shows a list of recommended friends whose loading, empty, retry and content states are driven by
 * a ContactListPresenter. The presenter is created and attached in onActivityCreated, after
 * onViewCreated has looked up the views. It then calls back into the view methods here, which
 * switch between four views so that only one is visible at a time. Row actions arrive through the
 * adapter listener: open a chat, follow, open a profile, or dismiss with a slide animation and a
 * server call that is undone on failure. Follow changes arrive over EventBus, which is registered
 * in onViewCreated and unregistered in onDestroyView.
 */
package com.zaltatro.android.userCenter.invite.contact;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.ChatFragment;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.userCenter.ContactDialogHelper;
import com.zaltatro.android.userCenter.event.PermissionReturnEvent;
import com.zaltatro.android.userCenter.invite.InviteContactContract;
import com.zaltatro.android.userCenter.protocol2.RecommendFriendCloseProtocol;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.commonui.ChatDependInfo;
import com.zaltatro.common.msgcenter.entity.MsgEntityList;
import com.zaltatro.common.msgcenter.entity.MsgExtraInfo;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.widget.ScrollableHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the presenter's view contract, the adapter's row callbacks, and the scroll container
 * that exposes the list to ScrollableHelper.
 */
@FragmentId(id = 930368831)
public class RecommendFriendFragment extends DelegateFragment implements FriendRecommendAdapter.OnContactActionListener, InviteContactContract.View2, ScrollableHelper.ScrollableContainer {
    // 好友
    private View loadingView;
    private View emptyView;
    private View refreshView;
    private ListView contactListView;
    private FriendRecommendAdapter adapter;
    private ContactDialogHelper helper = null;
    /**
     * Stored as the concrete ContactListPresenter because setPresenter casts whatever contract
     * presenter it is given.
     */
    private ContactListPresenter presenter;
    // 是否需要重新刷新整个联系人界面，比如重新刷新联系人列表
    private boolean needRefresh = true;

    /**
     * Cache of the last non-empty rows. showFriendData falls back to it when the presenter sends
     * no items, so an empty reply does not wipe a list already shown.
     */
    private ArrayList<MsgEntityList.MsgEntityListItem> friendList = new ArrayList<MsgEntityList.MsgEntityListItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_add_friend_rec_layout,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Registration is paired with the unregister in onDestroyView. Both are wrapped in
            // try/catch, so a repeated or failed registration is only logged and does not stop
            // view setup.
            de.greenrobot.event.EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // 加载
        loadingView = view.findViewById(R.id.loading_view);
        // 空
        emptyView = view.findViewById(R.id.common_empty);
        TextView emptyText = (TextView) emptyView
                .findViewById(R.id.show_tips);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText("暂无好友推荐");
        emptyText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
        // 重新刷新
        refreshView = view.findViewById(R.id.refresh_view);
        View button = refreshView.findViewById(R.id.btn_refresh);
        // Click tracking is wrapped so that a tracking failure cannot stop the refresh. The
        // refresh itself is skipped when the presenter says it cannot refresh yet.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable th) {
                }
                onRefreshClick(v);
            }

            public void onRefreshClick(View view) {
                if (!presenter.canRefresh()) {
                    return;
                }
                presenter.loadData();
            }
        });
        // 联系人列表
        contactListView = (ListView) view
                .findViewById(R.id.list_view_contact);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
        try {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The presenter is built here rather than in onCreate so that all views already exist when
     * loadData triggers showLoading and the other state methods. The dialog helper is created only
     * once per instance.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载联系人界面
        setPresenter(new ContactListPresenter());
        presenter.attachView(this);
        if (helper == null) {
            helper = new ContactDialogHelper();
        }
        needRefresh = false;
        presenter.setNeedRefresh(false);
        presenter.loadData();
    }

    @Override
    public void onWaitForStart() {
        waitForFragmentFirstStart();
    }

    /**
     * This method and showRefreshView and showEmptyView each make exactly one of the loading,
     * empty, retry and list views visible and hide the other three. showFriendData does the same
     * for the list.
     */
    @Override
    public void showLoading() {
        // 加载
        loadingView.setVisibility(View.VISIBLE);
        // 空
        emptyView.setVisibility(View.GONE);
        // 内容
        contactListView.setVisibility(View.GONE);
        // 重新刷新
        refreshView.setVisibility(View.GONE);
    }

    /**
     * Drops null entries, entries without detail and contacts already followed. The filtered list,
     * even an empty one, is handed to the presenter. Rows are built only when something remains,
     * and they reach the screen through friendList, not through the discarded return value.
     */
    @Override
    public void onRecommendListLoaded(List<ContactEntity> list) {
        List<ContactEntity> temp = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ContactEntity item : list) {
                if (item != null && item.getDetail() != null) {
                    if (!item.getDetail().isFollowed()) {
                        temp.add(item);
                    }
                }
            }
        }
        presenter.setContacts(temp);
        if (temp.size() > 0) {
            convertToItems(temp);
        }
    }

    // 重新刷新
    @Override
    public void showRefreshView() {
        refreshView.setVisibility(View.VISIBLE);
        contactListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    // 空
    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        contactListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        getContext().showProgressDialog();
    }

    @Override
    public void hideProgress() {
        getContext().dismissProgressDialog();
    }

    @Override
    public void showToast3(String msg) {
        getContext().showToast(msg);
    }

    @Override
    public void openNetworkSettings() {
        DeviceUtils.openNetworkSettings(getContext());
    }

    @Override
    public void onReload() {
        // 重新刷新整个联系人界面
        needRefresh = true;

        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onLoadEmpty() {// 直接取空数据
        this.showLoading();
        presenter.setContacts(new ArrayList());
    }

    /**
     * Turns each contact into a list row with rank 4. The id is kept so that follow events and
     * dismissals can find the row again. friendList is replaced only when at least one row was
     * built, so an empty input keeps the previous cache.
     */
    private ArrayList<MsgEntityList.MsgEntityListItem> convertToItems(
            List<ContactEntity> dataSource) {

        ArrayList<MsgEntityList.MsgEntityListItem> itemList = new ArrayList<>();
        for (ContactEntity entity : dataSource) {
            MsgExtraInfo msgExtraInfo = new MsgExtraInfo();
            // Same layout as RecommendUserListProtocol.parseUser, which the adapter reads: the
            // name goes to imageUrl and the picture to text.
            msgExtraInfo.setImageUrl(entity.getDetail().getKgName());
            msgExtraInfo.setText(entity.getDetail().getKgPic());
            msgExtraInfo.setTitle(entity.getDetail().getContactName());
            msgExtraInfo.setId(entity.getId());
            MsgEntityList.MsgEntityListItem itemEntity = new MsgEntityList.MsgEntityListItem();

            itemEntity.setRank(4);
            itemEntity.setEntity(msgExtraInfo);

            itemList.add(itemEntity);
        }
        if (itemList.size() > 0) {
            friendList.clear();
            friendList.addAll(itemList);
        }
        return itemList;
    }

    @Override
    public void clearState() {

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void refreshData() {
        needRefresh = false;
        presenter.setNeedRefresh(false);
        presenter.loadData();
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * With no new items and an empty cache it shows the empty view at once. Otherwise new items
     * replace the cache, the list is made visible, and a fresh adapter is attached on every call.
     */
    @Override
    public void showFriendData(MsgEntityList entity) {
        if ((entity == null || CollectionUtils.isEmpty(entity.getItems())) && friendList.size() == 0) {
            showEmptyView();
            return;
        }
        if (entity != null && CollectionUtils.isNotEmpty(entity.getItems())) {
            friendList.clear();
            friendList = entity.getItems();
        }
        // Reached only when the new items are empty and the cache is also empty. A reply that says
        // more data exists offers the retry view instead of the empty view.
        if (friendList.size() == 0) {
            if (entity.isHasMore()) {
                showRefreshView();
            } else {
                showEmptyView();
            }
            return;
        }
        contactListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);

        adapter = new FriendRecommendAdapter(friendList, getContext());
        adapter.setListener(this);
        // The adapter is built with the needRefresh value current at this moment, so a later
        // change only matters after the next load.
        adapter.setEnableActions(needRefresh);
        contactListView.setAdapter(adapter);
    }

    public void setPresenter(InviteContactContract.Presenter presenter) {
        this.presenter = (ContactListPresenter) presenter;
    }

    /**
     * Subscribed so that EventBus delivers permission results here, but the handler does nothing
     * with them.
     */
    public void onEventMainThread(PermissionReturnEvent event) {
    }

    /**
     * Ignores events without a positive user id. Only an unfollow is written back to the contact
     * database, for the signed-in user. Both follow and unfollow then update the flag of the first
     * row with that id, and setItems refreshes the list.
     */
    public void onEventMainThread(FollowChangedEvent event) {
        if (event == null || event.userId <= 0) {
            return;
        }

        // 删除本地联系人中的关注状态
        if (!event.isFollow) {
            ContactDatabase.updateFollowStatus(false, event.userId, UserEnvironment.getUserId());
        }

        if (adapter == null || adapter.getItems() == null) {
            return;
        }

        List<MsgEntityList.MsgEntityListItem> items = adapter.getItems();
        for (MsgEntityList.MsgEntityListItem item : items) {
            if (item != null && item.getEntity() != null) {
                if (item.getEntity().getId() == event.userId) {
                    item.getEntity().setFlag(event.isFollow);
                    break;
                }
            }
        }
        adapter.setItems(items);
    }

    @Override
    public View getScrollableView() {
        return contactListView;
    }

    @Override
    public void onItemUpdated(ContactEntity contact) {

    }

    @Override
    public void onMapLoaded(HashMap<Long, MsgRecord> recordHashMap) {

    }

    @Override
    public void onChatClick(MsgExtraInfo info) {
        // The trace is sent before the null check, so a click is counted even when no chat opens.
        BackgroundServiceUtil.trace(new BaseTask(getContext(),
                EasyTraceEvents.RECOMMEND_FRIEND_CHAT));
        if (info != null) {
            // The second argument is the row's text field, which convertToItems filled from
            // getKgPic. The id identifies the chat partner.
            ChatDependInfo bean = new ChatDependInfo(null,
                    info.getText(), info.getId(), 30);

            Bundle bundle = new Bundle();
            bundle.putSerializable("chat_depend_info", bean);
            bundle.putString("source_page", "推荐好友列表/私聊");
            startFragment(ChatFragment.class, bundle);
        }
    }

    @Override
    public void onFollowClick(MsgExtraInfo info) {
        info.getType();
        // Builds a minimal contact holding only the row id and its imageUrl field, which
        // convertToItems filled from getKgName, and lets the presenter perform the follow.
        ContactEntity entity = new ContactEntity();
        ContactDetail contactDetail = new ContactDetail();
        contactDetail.setId(info.getId());
        contactDetail.setImageUrl(info.getImageUrl());
        entity.setDetail(contactDetail);
        presenter.follow(entity);
    }

    @Override
    public void onItemClick(MsgExtraInfo info) {
        NavigationUtils.startKtvUserZone(this, info.getId(), 30, "添加好友-推荐");
    }

    /**
     * Validates the adapter position, then finds its on-screen row by subtracting the first
     * visible position. For example, position 7 with position 5 at the top gives child 2. A row
     * that is not on screen returns early without being removed.
     */
    @Override
    public void onCloseClick(final int position) {
        if (adapter == null || adapter.getItems() == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        final MsgEntityList.MsgEntityListItem item = adapter.getItems().get(position);
        if (item == null || item.getEntity() == null) {
            return;
        }
        final View childView = contactListView.getChildAt(position - contactListView.getFirstVisiblePosition());
        if (childView == null) {
            return;
        }
        childView.animate().translationX(-contactListView.getWidth())
                .setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The translation is reset before removal because ListView reuses row views, and a
                // row left off-screen would stay shifted when it is reused.
                childView.setTranslationX(0);
                // Removal runs after the 300 ms slide, using the item's current position.
                int current = adapter.getItems().indexOf(item);
                if (current >= 0) {
                    removeRecommendation(current);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * Removes the row at once and notifies the adapter before the server is asked. The removed
     * item and its index are captured for the rollback branches.
     */
    private void removeRecommendation(final int position) {
        final List<MsgEntityList.MsgEntityListItem> items = adapter.getItems();
        final MsgEntityList.MsgEntityListItem item = items.remove(position);
        adapter.notifyDataSetChanged();
        if (item != null && item.getEntity() != null) {
            long id = item.getEntity().getId();
            new RecommendFriendCloseProtocol()
                    .closeRecommendFriend(UserEnvironment.getUserId(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<RecommendFriendCloseProtocol.SetDataResult>() {
                        @Override
                        public void call(RecommendFriendCloseProtocol.SetDataResult result) {
                            // On success it also tidies rows that are not rank 4. If the first two
                            // rows have ranks 1 and 2, the first is removed. The last row is then
                            // rechecked against the new count and removed if its rank is 1 or 2.
                            // For example, ranks 1, 2 left after a dismissal become just 2 and
                            // then nothing, so the empty view is shown.
                            if (result != null && result.getError_code() == 0) {
                                MsgEntityList.MsgEntityListItem itemOne = adapter.getItemAt(0);
                                MsgEntityList.MsgEntityListItem itemTwo = adapter.getItemAt(1);
                                if (itemOne != null && itemTwo != null && itemOne.getRank() == 1 && itemTwo.getRank() == 2) {
                                    items.remove(0);
                                }
                                MsgEntityList.MsgEntityListItem item3 = adapter.getItemAt(adapter.getCount() - 1);
                                if (item3 != null && (item3.getRank() == 2 || item3.getRank() == 1)) {
                                    items.remove(adapter.getCount() - 1);
                                }
                                adapter.notifyDataSetChanged();
                                if (items.size() == 0) {
                                    showEmptyView();
                                }
                                ToastUtils.show(getActivity(), "将不再为你推荐该用户");
                            } else {
                                // A non-zero error code or a null result puts the item back. The
                                // index is clamped to the current size, so position 5 with only 3
                                // rows left appends at index 3.
                                items.add(Math.min(position, items.size()), item);
                                adapter.notifyDataSetChanged();
                                ToastUtils.show(getActivity(), "删除失败，请稍后重试");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // A thrown error rolls back the removal in the same way as a non-zero
                            // error code and shows the same retry toast.
                            items.add(Math.min(position, items.size()), item);
                            adapter.notifyDataSetChanged();
                            ToastUtils.show(getActivity(), "删除失败，请稍后重试");
                        }
                    });
        }
    }
}
