/*
 * Lists the phone's address-book contacts, letting the user follow app users among them, open
 * their pages, edit remarks, or invite a contact by SMS. onActivityCreated sets up the title,
 * attaches a ContactListPresenter and a permission guide, then loadContacts asks
 * FriendRequestManager for the contact permission and calls presenter.unregisterBus if it is
 * granted or presenter.registerBus if it is not. The presenter answers through the ContactView
 * methods (setContacts, showNetworkError, showEmpty and others), which toggle which of the
 * loading, empty, refresh and list views is visible. Remark and follow changes arrive through
 * onEventMainThread handlers between EventBus registration in onCreate and unregistration in
 * onDestroyView.
 */
package com.zaltatro.android.userCenter.ktvapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.friend.FriendNavigator;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.userCenter.invite.InviteHelper;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendFansListener;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendPermissionView;
import com.zaltatro.android.userCenter.ktvapp.friend.FriendRequestManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.FriendFansEntity;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.common.permission.KtvContactPermissionUtil;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.userCenter.FriendRemarkEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.LetterListView;
import com.zaltatro.common.widget.OnTouchingLetterChangedListener;
import com.zaltatro.framework.common.utils.ResultCallback;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人列表
 */
public class KtvInviteContactFragment extends DelegateFragment implements FriendFansListener, ContactContract.ContactView {
    private ContactListPresenter presenter;
    private View loadingView;
    private View emptyView;
    private View refreshView;
    /**
     * Null until setContacts gets at least one entry to show; each call replaces it with a new
     * adapter, so handlers null-check it.
     */
    private ContactListAdapter contactAdapter;
    private ListView contactListView;
    private LetterListView letterListView;
    private FriendPermissionView guideHelper = null;
    private FriendRequestManager contactQuery = null;
    /**
     * Read from the "clear_new_status" argument; when true, onDestroyView clears the stored new
     * flags for the current user's contacts.
     */
    private boolean clearNewStatus = false;
    private boolean needRefresh = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            clearNewStatus = getArguments().getBoolean("clear_new_status", false);
        }
        try {
            // If registration fails, the error is printed and the page runs without remark or
            // follow events.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.INVITE_CONTACT_PAGE_SHOW));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktvapp_user_center_invite_contact, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loading_view);
        emptyView = view.findViewById(R.id.common_empty);
        TextView tvEmptyViewShowTip = (TextView) emptyView.findViewById(R.id.show_tips);
        tvEmptyViewShowTip.setVisibility(View.VISIBLE);
        tvEmptyViewShowTip.setText("暂无通讯录好友");
        tvEmptyViewShowTip.setTextColor(Color.BLACK);
        refreshView = view.findViewById(R.id.refresh_view);
        // A tap asks the presenter for the friend list again only while presenter.isPageLoading()
        // returns true; otherwise only the click is tracked.
        refreshView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (!presenter.isPageLoading()) {
                    return;
                }
                presenter.requestFriendList();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleClick(v);
            }
        });
        contactListView = (ListView) view.findViewById(R.id.list_view_contact);
        letterListView = (LetterListView) view.findViewById(R.id.letter_view);
        letterListView.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getLetterPosition returns -1 for a letter with no section, and the list then
                // stays where it is.
                int pos = contactAdapter.getLetterPosition(s);
                if (pos != -1) {
                    contactListView.setSelection(pos);
                }
            }

            @Override
            public void onScrolledAndHandUp() {

            }
        });
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (contactAdapter == null || contactAdapter.isEmpty() || letterListView == null) {
                    return;
                }
                // Skipped while the letter bar is being touched so scrolling does not override the
                // user's choice. Only a top row without user detail changes the highlighted
                // letter, so app-user rows at the top keep the previous letter.
                if (!letterListView.isTouching() && contactAdapter.getContact(firstVisibleItem) != null) {
                    //没有用户信息的条目，刷新字母
                    if (contactAdapter.getContact(firstVisibleItem).getDetail() == null) {
                        letterListView.changeChosenLetter(contactAdapter.getLetterTitle(firstVisibleItem));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the new flags when the page is left, if the caller asked for it.
        if (clearNewStatus) {
            ContactDatabase.clearIsNew(UserEnvironment.getUserId());
        }
        if(this.presenter != null){
            presenter.detachView();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the guide re-check after the user comes back from the system settings.
        if (guideHelper != null) {
            guideHelper.onResumeFromSettings();
        }
        if (needRefresh) {
            needRefresh = false;
            presenter.unregisterBus(); // checks the permission, then loads
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTitle();
        // The presenter is attached before loadContacts because the permission callback calls into
        // it.
        setPresenter(new ContactListPresenter());
        presenter.attachView(this);
        if (guideHelper == null) {
            guideHelper = new FriendPermissionView(findViewById(R.id.v_guiding));
        }
        if (contactQuery == null) {
            contactQuery = new FriendRequestManager();
        }
        loadContacts();
        // The callback is installed after the first check; the guide's next action repeats the
        // permission check.
        guideHelper.setCallback(new FriendPermissionView.Callback2() {
            @Override
            public void onNextAction() {
                loadContacts();
            }
        });
    }

    private void loadContacts() {
        contactQuery.checkContactPermission(new ResultCallback<Boolean, Void>() {
            @Override
            public void onResult(Boolean aBoolean) {
                // A null result counts as denied.
                if (aBoolean != null && aBoolean) {
                    guideHelper.hide();
                    refreshContactList();
                } else {
                    presenter.registerBus(); // stored contacts, else the permission guide
                }
            }
        });
    }

    private void refreshContactList() {
        presenter.unregisterBus(); // checks the permission, then loads
    }

    private void setupTitle() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setShareVisible(false);
        getTitleDelegate().setTitle((CharSequence) getResources().getString(R.string.invite_title_add_contact));
    }

    @Override
    public void showLoading() {
        waitForFragmentFirstStart();
    }

    @Override
    public void hideLoading() {
        // Shows only the loading view and hides the list, letter bar, empty and refresh views.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        contactListView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        letterListView.setVisibility(View.GONE);
    }

    @Override
    public void setContacts(List<ContactEntity> contacts) {
        contactListView.setVisibility(View.VISIBLE);
        letterListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        ArrayList<ContactEntity> entityList = new ArrayList<>();
        // Keeps entries without detail (including null ones) and app users other than the current
        // user. Example: [A (user id 5), own entry (current user id), B (no detail)] becomes [A,
        // B].
        for (ContactEntity entity : contacts) {
            if(entity != null && entity.getDetail() != null){
                //去除联系人列表里的自己
                if(entity.getDetail().getUserId() != UserEnvironment.getUserId()){
                    entityList.add(entity);
                }
            }else{
                entityList.add(entity);
            }
        }
        // If no entries remain, the empty state is shown and the previous adapter, if any, is
        // kept.
        if (entityList.size() == 0) {
            hideLoadingPage();
            return;
        }
        contactAdapter = new ContactListAdapter(entityList, getContext());
        contactAdapter.setActionListener(this);
        contactListView.setAdapter(contactAdapter);
        // Remarks are fetched for the same filtered list that the new adapter shows.
        presenter.loadRemarkMap(entityList);
        // Highlights the letter of the first contact without user detail and stops there; if every
        // entry has detail, the highlight is left unchanged.
        if (CollectionUtils.isNotEmpty(entityList)) { //选中第一个没有用户信息的条目对应的字母
            for (ContactEntity entity : entityList) {
                if (entity != null && entity.getDetail() == null) {
                    if (letterListView != null) {
                        letterListView.changeChosenLetter(entity.getLetter());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showNetworkError() {
        refreshView.setVisibility(View.VISIBLE);
        contactListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        letterListView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingPage() {
        emptyView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        contactListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        letterListView.setVisibility(View.GONE);
    }

    @Override
    public void hideError() {
        // Shows the host's progress dialog; refreshList dismisses it.
        getContext().showProgressDialog();
    }

    @Override
    public void refreshList() {
        getContext().dismissProgressDialog();
    }

    @Override
    public void showToast4(String content) {
        getContext().showToast(content);
    }

    @Override
    public void showOffline() {
        DeviceUtils.showOfflineTip(getContext());
    }

    @Override
    public void addContact(ContactEntity contact) {
        if(contactAdapter != null){
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void showContent() {
        // Also run after permission is granted from the request in showEmpty.
        presenter.requestFriendList();
    }


    @Override
    public void updateStatusMap(HashMap<Long, MsgRecord> records) {
        if(contactAdapter != null){
            contactAdapter.updateOpusInfos(records);
        }
    }

    @Override
    public void clearContacts() {
        // The page closes instead of showing an empty list.
        finish();
    }

    @Override
    public void showNoPermission() {

    }

    @Override
    public void showEmpty() {
        // Shows the permission guide and requests the contacts permission. If it is granted, the
        // guide is hidden and the friend list is requested; if it is denied, the page closes.
        if (guideHelper != null) {
            guideHelper.show();
        }
        requestContactPermission();
    }

    private void requestContactPermission() {
        KtvContactPermissionUtil.requestContactsPermission(this, new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("jwh 获取到通讯录权限");
                }
                if (guideHelper != null) {
                    guideHelper.hide();
                }
                showContent();
            }
        }, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    public void setPresenter(ContactContract.ContactPresenter presenter) {
        this.presenter = (ContactListPresenter) presenter;
    }

    @Override
    public void onLoadFailed(ContactEntity contact) {
        // Builds an smsto: URI from the contact's number with a prefilled invite text plus the
        // configured link; if no app can handle it, a toast is shown instead.
        BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.INVITE_CONTACT_SMS_CLICK));

        try {
            Uri smsToUri = Uri.parse("smsto:" + contact.getPhoneNumber());
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", "邀请你使用斗歌，体验K歌新玩法！" + ConfigUrls.getConfigValue(KtvConfigKeys.larkAppSimple));
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getContext(), "找不到程序来发短信");
        }
    }

    @Override
    public void onEntryLoaded(ContactEntity contact) {
        // Two follow-click events are traced with this page's source path, the second tagged "全网",
        // before the presenter performs the follow.
        StatisticsCallback callback = new StatisticsCallback(getContext(), EasyTraceEvents.CONTACT_FOLLOW_CLICK);
        callback.setSource(getSourcePath());
        BackgroundServiceUtil.trace(callback);
        StatisticsCallback addClickCallback = new StatisticsCallback(getContext(), EasyTraceEvents.ADD_FOLLOW_CLICK);
        addClickCallback.setSource(getSourcePath());
        addClickCallback.setSvar1("全网");
        BackgroundServiceUtil.trace(addClickCallback);
        presenter.followUser(contact);
    }

    @Override
    public void onEntryRemoved(ContactEntity contact) {
        // Opens the user's page with source 6 and the "搜索入口" label, the same as onAccept.
        InviteHelper.openUserSpace(this, contact, 6, "搜索入口");
    }

    @Override
    public void onAccept(FriendFansEntity accept) {
        InviteHelper.openUserSpace(this, accept, 6, "搜索入口");
    }

    @Override
    public void onReject(FriendFansEntity reject) {

    }

    @Override
    public void onEntryUpdated(ContactEntity contact) {
        // Remark editing is offered only for contacts with user detail and gets the current remark
        // and the address-book name.
        if (contact != null && contact.getDetail() != null) {
            long userid = contact.getDetail().getUserId();
            String remark = contact.getDetail().getRemark();
            FriendNavigator.openRemarkSetting(this, userid, remark, contact.getContactName());
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents2.remarkAutoSetModifyBtnClick));
        }
    }

    //设置备注
    public void onEventMainThread(FriendRemarkEvent event) {
        // Ignored until an adapter exists; the adapter takes the remark for that user and redraws.
        if (event != null && contactAdapter != null) {
            RemarkInfo remarkInfo = new RemarkInfo(event.userId, event.remark);
            contactAdapter.setRemarkInfo(remarkInfo);
            contactAdapter.notifyDataSetChanged();
        }
    }


    //关注与取消关注的event,用于更新关注与未关注状态
    public void onEventMainThread(FollowChangedEvent event) {
        if (event != null && event.userId > 0) {
            // On a follow, the matching entry is marked followed and changed in memory and the
            // list is handed back to the adapter. On an unfollow, the database is updated first
            // and the list is reloaded through the permission path, even when no adapter exists
            // yet.
            if (event.followed) {//关注了用户，更新联系人的状态
                if (contactAdapter == null) {
                    return;
                }
                List<ContactEntity> entities = contactAdapter.getContacts();
                for (ContactEntity entry : entities) {
                    if (entry != null && entry.getDetail() != null && entry.getDetail().getUserId() == event.userId) {
                        entry.getDetail().setFollowed(event.followed);
                        entry.getDetail().setFollowChanged(true);
                        break;
                    }
                }
                contactAdapter.setContacts(entities);
            } else {//取关了用户，更新数据库后重新加载
                ContactDatabase.updateFollowStatus(false, event.userId, UserEnvironment.getUserId());
                refreshContactList();
            }
        }
    }
}
