/*
 * Shows a page that lists incoming friend applications next to the user's phone contacts, where
 * the user can accept applicants, follow contacts, edit remarks and open user pages. Loading runs
 * as a chain: onActivityCreated loads unread applications through FriendRequestManager, and only
 * after that succeeds does it create a ContactListLoader, attach this fragment as its view and
 * fetch contacts, asking for contact permission first when it is missing. The loader then reports
 * back through the ContactContract.ContactView callbacks, which switch the loading, refresh, empty
 * and recommend views. While the view exists, a message-center handler registered for "friend"
 * reloads applications when new ones arrive, and EventBus delivers remark changes. Two flags are
 * shared: friendAdded makes onDestroy post FriendChangedEvent, and resumed, set after a follow and
 * cleared on pause, freezes contact list updates.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.fanxing.common.entity.FanxingError;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.friend.FriendNavigator;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.msgcenter.MessageaApplyFriendFragment;
import com.zaltatro.android.userCenter.event.FriendChangedEvent;
import com.zaltatro.android.userCenter.invite.InviteHelper;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendFansListener;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendRequestManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.activity.adapter.ItemListAdapter;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.common.msgcenter.helper.MsgRefreshEvent;
import com.zaltatro.common.permission.KtvContactPermissionUtil;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.userCenter.FriendRemarkEvent;
import com.zaltatro.common.userCenter.UserRelationEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.ResultCallback;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KtvAddFriendFragment extends DelegateFragment implements FriendFansListener, ContactContract.ContactView,
        ItemListAdapter.ItemClickListener
{
    /**
     * Holds both the applied-friend rows and the contact rows; its total count decides between the
     * recommend layout and the empty view.
     */
    private AddFriendAdapter adapter;
    /**
     * Null until the first unread-fans load succeeds, so code that uses it runs after that load;
     * it is detached in onDestroyView.
     */
    private ContactListLoader presenter;
    /**
     * Loads applications, accepts them and marks friend messages read; its callbacks feed the
     * adapter.
     */
    private FriendRequestManager dataLoader = new FriendRequestManager();

    private ListView  contactList;
    private RelativeLayout recommendLayout;
    private View loadingView;
    private View refreshView;
    private View emptyView;
    private TextView tipsView;
    /**
     * Exists only between onViewCreated, which registers it under the "friend" tag, and
     * onDestroyView, which unregisters it.
     */
    private MsgReceiver msgReceiver = null;
    /**
     * Set once any contact is followed; onDestroy then posts FriendChangedEvent.
     */
    private boolean friendAdded = false;
    /**
     * Despite its name, true only between a follow in onEntryLoaded and the next onFragmentPause;
     * while it is true, updateFriendList returns at once and the rows stay as they are.
     */
    private boolean resumed = false;

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.addFriendPageShow));
        // Registration errors, such as registering twice, are printed and ignored; onDestroy
        // unregisters with the same guard.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.ktvapp_user_center_add_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        contactList = (ListView) view.findViewById(R.id.list_view_unfollow_contact);
        recommendLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_recommend_friend);

        loadingView = view.findViewById(R.id.loading_view);
        refreshView = view.findViewById(R.id.refresh_view);
        refreshView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                // The reload goes ahead only when the loader reports isPageLoading as true;
                // otherwise the click does nothing beyond tracking.
                if(!presenter.isPageLoading())
                    return;
                // Reruns the whole chain: reload applications, build a fresh presenter, query
                // contacts again.
                loadFriends();
            }
        });

        View searchLayout = view.findViewById(R.id.skin_search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.addFriendSearchClick));
                UmsAgent.onEvent(getContext(), "ktv_addfriends_search");
                NavigationUtils.startSearchFriendFragment(KtvAddFriendFragment.this);
            }
        });

        emptyView = findViewById(R.id.v_emtpy);
        tipsView = (TextView) findViewById(R.id.show_tips);
        tipsView.setVisibility(View.VISIBLE);
        // The tip text is fixed here; updateFriendList decides later whether emptyView is shown.
        tipsView.setText(R.string.friend_list_no_new_friend_so_far);

        adapter = new AddFriendAdapter(this);
        contactList.setAdapter(adapter);
        // The fragment receives the row callbacks below as well as onItemClick.
        adapter.setActionListener(this);
        adapter.setClickListener(this);

        msgReceiver = new MsgReceiver(this);
        MsgCenterApi.registerHandler("friend", msgReceiver);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(presenter != null)
            presenter.detachView();

        if(msgReceiver != null)
            MsgCenterApi.unregisterHandler("friend", msgReceiver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        initTitle();
        // Starts the chain of loading applications, then creating the presenter, then querying
        // contacts.
        loadFriends();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Posted only if at least one follow happened while this page was alive.
        if(friendAdded)
            EventBus.getDefault().post(new FriendChangedEvent());

        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentPause()
    {
        super.onFragmentPause();
        resumed = false;
    }

    /** 加载好友 **/
    private void loadFriends()
    {
        // Replaces the applied-friend rows wholesale (remove, then add), marks the friend messages
        // read, and only then creates the presenter, so contacts are fetched after applications.
        // Each successful call creates a new ContactListLoader.
        dataLoader.loadUnreadFriendFans(new ResultCallback<ArrayList<FriendFansEntity>, Void>()
        {
            @Override
            public void onSuccess(ArrayList<FriendFansEntity> entities)
            {
                adapter.removeAppliedFriends();
                adapter.addAppliedFriends(entities);
                adapter.notifyDataSetChanged();
                dataLoader.markFriendMessagesRead();

                initPresenter();
            }
        });
    }

    /** 已申请 **/
    private void reloadFriends()
    {
        // Unlike loadFriends, this adds rows without clearing them and leaves the presenter alone;
        // MsgReceiver removes the applied rows first, so entries are not duplicated.
        dataLoader.loadUnreadFriendFans(new ResultCallback<ArrayList<FriendFansEntity>, Void>()
        {
            @Override
            public void onSuccess(ArrayList<FriendFansEntity> entities)
            {
                adapter.addAppliedFriends(entities);
                adapter.notifyDataSetChanged();
                dataLoader.markFriendMessagesRead();
            }
        });
    }


    /** 获取通讯录好友 **/
    private void initPresenter()
    {
        // Replaces any earlier presenter; attachView comes before refreshContacts because the
        // loader reports its results through this view.
        setPresenter(new ContactListLoader());
        presenter.attachView(this);
        refreshContacts();
    }

    private void refreshContacts() {
        if (hasContactPermission()) {
            presenter.requestFriendList();
        } else {
            // Without permission an empty contact list is applied first, so updateFriendList shows
            // either the existing applied rows or the empty view while the permission prompt is
            // open.
            setContacts(new ArrayList<ContactEntity>());
            requestContactPermission();
        }
    }

    private void requestContactPermission() {
        // On grant, the placeholder views are hidden, the loading view is shown and contacts are
        // requested; on denial, the page finishes.
        KtvContactPermissionUtil.requestContactsPermission(this, new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dev 获取到通讯录权限");
                }

                if (recommendLayout != null) {
                    recommendLayout.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                if (presenter != null) {
                    presenter.requestFriendList();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private boolean hasContactPermission() {
        return KtvContactPermissionUtil.hasReadContactsPermission(getActivity());
    }

    private void initTitle()
    {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuEnabled(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setRightIconVisible(false);
        getTitleDelegate().setTitle((CharSequence) getResources().getString(R.string.invite_title_add_friend));
        getTitleDelegate().setTitleClickable(false);
    }

    //-----------------------ContactContract.ContactView API----

    @Override
    public void showLoading()
    {
        // Loading is signalled by waiting for the fragment's first start, not by showing
        // loadingView.
        waitForFragmentFirstStart();
    }

    @Override
    public void hideLoading()
    {
        // Despite the method name, this makes loadingView visible and hides the refresh view.
        loadingView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }


    @Override
    public void setContacts(List<ContactEntity> contacts)
    {
        // Contacts arriving means the request succeeded, so the loading, empty and refresh views
        // are cleared before the list is rebuilt.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);

        recommendLayout.setVisibility(View.VISIBLE);

        // updateFriendList gets a new ArrayList copy, and the list as passed in goes on to
        // loadRemarkMap.
        updateFriendList(new ArrayList<ContactEntity>(contacts));
        presenter.loadRemarkMap(contacts);

    }

    @Override
    public void showNetworkError() {
        loadingView.setVisibility(View.GONE);
        // The refresh view's button reruns loadFriends, subject to the isPageLoading check.
        refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoPermission() {

    }

    @Override
    public void hideLoadingPage() {
        // Passing null leaves the adapter rows unchanged and only recomputes whether the recommend
        // or the empty view is shown.
        updateFriendList((ArrayList<ContactEntity>) null);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void hideError() {
        // Shows the progress dialog unless it is already showing; refreshList is what dismisses
        // it.
        if (!getContext().isProgressDialogShowing())
            getContext().showProgressDialog();
    }

    @Override
    public void refreshList() {
        getContext().dismissProgressDialog();
    }

    @Override
    public void showToast4(String msg) {
        getContext().showToast(msg);
    }

    @Override
    public void showOffline() {
        DeviceUtils.showOfflineTip(getContext());
    }

    @Override
    public void addContact(ContactEntity contact) {
        if (adapter != null){
            // The entity is not handed to the adapter; only a redraw is requested.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateStatusMap(HashMap<Long, MsgRecord> records) {
        if(adapter != null) {
            adapter.addOpusInfos(records);
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void clearContacts() {
        // Clearing contacts closes the page instead of emptying the list.
        finish();
    }

    public void setPresenter(ContactContract.ContactPresenter presenter) {
        // Because of the cast, only a ContactListLoader can be passed; any other presenter type
        // throws ClassCastException.
        this.presenter = (ContactListLoader) presenter;
    }

    @Override
    public void onEntryLoaded(ContactEntity entity)
    {
        // Sends two traces, the follow click and its source labelled "全网", both tagged with this
        // page's source path.
        UmsAgent.onEvent(getContext(), "ktv_addfriends_follow");

        StatisticsCallback callback = new StatisticsCallback(getContext(), EasyTraceEvents.addFriendFollowClick);
        callback.setSource(getSourcePath());
        BackgroundServiceUtil.trace(callback);

        StatisticsCallback sourceCallback = new StatisticsCallback(getContext(), EasyTraceEvents.followSourceStat);
        sourceCallback.setSource(getSourcePath());
        sourceCallback.setSvar1("全网");
        BackgroundServiceUtil.trace(sourceCallback);

        // The follow goes through the presenter; setting resumed then freezes updateFriendList
        // until the page pauses.
        presenter.followUser(entity);
        friendAdded = true;
        resumed = true;
    }

    @Override
    public void onEntryRemoved(ContactEntity entity)
    {
        UmsAgent.onEvent(getContext(), "ktv_addfriends_personalspace");
        // Opens the contact's user space with the same code 6 and entry label that onAccept uses
        // for applicants.
        InviteHelper.openUserSpace(this, entity, 6, "搜索入口");
    }

    @Override
    public void onAccept(FriendFansEntity entity) {
        UmsAgent.onEvent(getContext(), "ktv_addfriends_personalspace");
        InviteHelper.openUserSpace(this, entity, 6, "搜索入口");
    }

    @Override
    public void onEntryUpdated(ContactEntity entity)
    {
        // The user id and nickname come from the detail, so a contact without a detail does
        // nothing.
        if(entity != null && entity.getDetail() != null)
        {
            long uid = entity.getDetail().getUserId();
            String nickName = entity.getDetail().getKgName();
            FriendNavigator.openRemarkSetting(this, uid, entity.getRemark(), nickName);
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents2.remarkAutoSetModifyBtnClick));
        }
    }

    @Override
    public void onReject(FriendFansEntity entity) {
        // Applicants carry uid, remark and nickname directly, so no detail check is needed.
        if (entity != null)
            FriendNavigator.openRemarkSetting(this, entity.uid, entity.remark, entity.nickname);
    }

    @Override
    public void onLoadFailed(ContactEntity entity)
    {
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void showContent() {

    }

    //----------event----------

    public void onEventMainThread(FriendRemarkEvent event)
    {
        if(event != null)
        {
            // Hands the user id and new remark to the adapter, then redraws; a null event is
            // ignored.
            adapter.setRemarkInfo(new RemarkInfo(event.userId, event.remark));
            adapter.notifyDataSetChanged();
        }
    }


    public void updateFriendList(ArrayList<ContactEntity> contacts)
    {
        // While a follow is pending, this skips both the data update and the view switch.
        if(resumed)
        {
            return;
        }
        if (contacts != null)
        {
            // the signed-in user is left out of the list
            ArrayList<ContactEntity> tmp = new ArrayList<>();
            for (ContactEntity obj : contacts)
            {
                // Drops only the entry whose detail user id equals UserEnvironment.getUserId();
                // null entries and entries without a detail are kept.
                if (obj != null && obj.getDetail() != null && obj.getDetail().getUserId() == UserEnvironment.getUserId())
                {
                    continue;
                }
                tmp.add(obj);
            }
            // Contact rows are replaced wholesale; applied-friend rows are handled separately by
            // loadFriends and reloadFriends.
            adapter.removeContacts();
            adapter.addContacts(tmp);
            adapter.notifyDataSetChanged();
        }
        // The view choice depends on the adapter's total count, not on the size of contacts, and
        // it also runs when contacts is null.
        if(adapter != null && adapter.getCount() > 0)
        {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            recommendLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            loadingView.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private class MsgReceiver extends MsgCallback2
    {
        /**
         * Lets the receiver check whether the fragment is still reachable; if it is not, it
         * returns 0 without touching the messages.
         */
        private WeakReference<KtvAddFriendFragment> fragmentRef;

        public MsgReceiver(KtvAddFriendFragment f)
        {
            fragmentRef = new WeakReference<>(f);
        }
        @Override
        public int onMessagesReceived(MsgEntity[] msgs, boolean state, int pagesize) throws RemoteException
        {
            KtvAddFriendFragment f = fragmentRef.get();
            if(f == null)
                return 0;
            if(msgs != null && msgs.length > 0)
            {
                List<MsgEntity> msgList = new ArrayList<MsgEntity>();
                boolean hasApplyMsg = false;
                for(MsgEntity msg : msgs)
                {
                    msgList.add(msg);
                    // Each delivered message is cleared from the "friend" tag as soon as it is
                    // copied.
                    MsgCenterApi.clearMsgByTag("friend", msg.msgid);
                    // 501: friend application message
                    if(msg.msgtype == 501)
                    {
                        hasApplyMsg = true;
                    }
                }
                // A refresh event is posted for every non-empty batch, whatever the message types
                // are.
                EventBus.getDefault().post(new MsgRefreshEvent(true));
                if(hasApplyMsg)
                {
                    // Applied rows are removed first because reloadFriends adds without clearing.
                    if(adapter != null)
                        adapter.removeAppliedFriends();

                    reloadFriends();
                }
            }
            // The return value depends only on the current fragment: 3 when it is
            // MessageaApplyFriendFragment, otherwise 1, and this also holds for a null or empty
            // batch.
            if (f.getCurrentFragment() instanceof MessageaApplyFriendFragment)
                return 3;
            else
                return 1;
        }
    }


    @Override
    public void onItemClick(View view, final int position)
    {
        StatisticsReporter.report(new StatisticsCallback(getActivity(), StatisticsKeys.addFriendItemClick));
        // Without a network, a toast is shown and no request is sent.
        if(!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            showToast(R.string.comm_no_network);
            return;
        }

        Object item = adapter.getItem(position);

        // Only applicant rows react; a click on a contact row does nothing here.
        if(item == null || !(item instanceof FriendFansEntity))
            return;

        final FriendFansEntity friendEntity = (FriendFansEntity) item;

        dataLoader.addFriend(friendEntity, new ResultCallback<FriendFansEntity, FanxingError> () {
            @Override
            public void onSuccess(FriendFansEntity data) {
                if (data == null)
                    return;
                // A non-empty preset remark is copied into remark, cut to its first 10 characters
                // and saved; for example, a 12-character preset keeps characters 0 to 9. A null or
                // empty preset leaves remark untouched.
                if (!TextUtils.isEmpty(friendEntity.presetRemark)) {
                    friendEntity.remark = friendEntity.presetRemark;
                    if (friendEntity.remark.length() > 10) {
                        friendEntity.remark = friendEntity.remark.substring(0, 10);
                    }
                    FriendNavigator.saveRemark(null, friendEntity.uid, friendEntity.remark);
                }

                // Broadcasts the relation change for the applicant's uid over EventBus.
                EventBus.getDefault().post(new UserRelationEvent(friendEntity.uid, 1, 3));
                // The row is flagged done only after markMsgDone's own server call succeeds.
                markMsgDone(friendEntity);
                // The "" + prefix turns a null nickname into the text "null" instead of throwing.
                showToast(getString(R.string.friend_list_added_sb_as_friend, "" + data.nickname));
            }

            @Override
            public void onFail(FanxingError fpe) {
                if (fpe == null)
                    return;
                // Any non-null error is shown to the user; a null error is dropped without a
                // message.
                showToast("" + fpe.getMessage());
                // 31710: the application was already handled
                if (fpe.getErrorCode() == 31710) {
                    markMsgDone(friendEntity);
                }
            }
        });
    }

    //标记已读
    private void markMsgDone(final FriendFansEntity friendEntity) {
        // Reports the application message as handled by its msgid; only on success is the local
        // entity flagged isMsgDone and the list redrawn, so a failed call leaves the row
        // unchanged.
        dataLoader.checkFriendMessage(friendEntity.msgid, new ResultCallback<Void, Void>() {
            @Override
            public void onSuccess(Void unused) {
                if(adapter != null && friendEntity != null) {
                    friendEntity.isMsgDone = true;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
