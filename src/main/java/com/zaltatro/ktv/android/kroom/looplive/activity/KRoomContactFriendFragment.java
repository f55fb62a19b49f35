/*
 * Lists the phone contacts a user can invite into a K room, after leading the user through the
 * contacts permission flow. On view creation, the fragment registers with the ContactDataManager
 * singleton and reads the room from its arguments. It then either shows an upload prompt or goes
 * straight to requestContactPermission, depending on a stored preference flag. Once permission is
 * confirmed, isSpecialFragment starts or waits for a contact sync, or reads finished data.
 * queryContacts filters and groups contacts off the main thread and fills the adapter. Sync
 * results and errors come back through the ContactSyncCallback methods, and every Rx subscription
 * held in subscriptionManager is dropped in onDestroyView.
 */
package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.subscription.SubscriptionManager;
import com.zaltatro.android.userCenter.invite.InviteException;
import com.zaltatro.ktv.contact.ContactDataManager;
import com.zaltatro.android.userCenter.invite.VisitContactDialogProtocol;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.permission.PermissionRationalDialog;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.looplive.adapter.ContactFriendAdapter;
import com.zaltatro.ktv.android.kroom.looplive.entity.ContactFriendEntity;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fragment hosting the contact invite list; it also receives sync completion and errors from
 * ContactDataManager as its ContactSyncCallback.
 */
@FragmentId(441089935)
public class KRoomContactFriendFragment extends KtvBaseTitleFragment
  implements ContactDataManager.ContactSyncCallback
{
  /**
   * Set true when the upload button is pressed or when the stored preference flag is already true
   * on entry; while it stays false, onDestroyView traces a back-click event for leaving the upload
   * prompt.
   */
  private boolean contactPermissionDenied = false;
  /**
   * Adapter that receives the grouped header and contact rows built by queryContacts.
   */
  private ContactFriendAdapter contactAdapter;
  /**
   * Upload prompt shown before the first permission flow; its visibility also decides whether
   * cancelling the rationale closes the fragment.
   */
  private View contactPromptView;
  private KtvPullToRefreshListView contactListView;
  private KtvEmptyView emptyStateView;
  private EditText searchInput;
  /**
   * Set when the user is sent to the system app settings page, so onResume knows to recheck the
   * permission once they come back.
   */
  private boolean pendingSettingsReturn = false;
  /**
   * Created in onViewCreated before initViews runs, because initViews can reach
   * checkContactPermission, which adds to it straight away.
   */
  protected SubscriptionManager subscriptionManager;
  private RoomInfo roomInfo;
  private View uploadButton;

  /**
   * Refilters the list on every edit of the search box by calling queryContacts with the current
   * text.
   */
  private TextWatcher searchWatcher = new TextWatcher()
  {
    @Override
    public void afterTextChanged(Editable editable)
    {
      // Both branches pass a non-null string, so searching never shows the loading view. An empty
      // box passes "", which lists every contact.
      if (editable.length() != 0)
        KRoomContactFriendFragment.this.queryContacts(editable.toString());
      else
        KRoomContactFriendFragment.this.queryContacts("");
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count)
    {
    }
  };

  /**
   * Rechecks the READ_CONTACTS grant after a request or a return from settings. If granted, it
   * moves on to loading contacts; otherwise it shows the dialog that points to settings.
   */
  private void checkContactPermission()
  {
    // The check runs on the io scheduler, and its result comes back on the main thread.
    // This is held in subscriptionManager so onDestroyView can unsubscribe it before it touches
    // released views.
    this.subscriptionManager.add(Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1()
    {
      @Override
      public Object call(Object object)
      {
        return checkPermission(object);
      }

      public Boolean checkPermission(Object object)
      {
        return Boolean.valueOf(PermissionHandler.hasReadContactsPermission(KRoomContactFriendFragment.this.getActivity()));
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1()
    {
      @Override
      public void call(Object object)
      {
        handleResult((Boolean) object);
      }

      // The Boolean comes from the io-thread map step above, so this runs on the main thread and
      // may touch views.
      public void handleResult(Boolean hasPermission)
      {
        if (hasPermission.booleanValue())
        {
          KRoomContactFriendFragment.this.onContactPermissionGranted();
          return;
        }
        KRoomContactFriendFragment.this.showPermissionDeniedDialog();
      }
    }));
  }

  /**
   * Builds the rationale passed to KGPermission when the stored flag is not yet set, and traces
   * its exposure. Accepting reports the visit, which also sets the flag. Cancelling traces a
   * reject and may close the fragment.
   */
  private KGCommonRational createPermissionRationale()
  {
    BackgroundServiceUtil.trace(new BaseTask(this.activity, EasyTraceEvents2.appAuthPopupExposure).setFo("K房邀请"));
    return KGCommonRational.newInstance(getActivity(), getResources().getString(com.zaltatro.common.R.string.ktv_contact_permission_dialog_title), getResources().getString(com.zaltatro.common.R.string.ktv_contact_permission_dialog_content), new KGCommonRational.OnRequestPermissionListener()
    {
      @Override
      public void onRequestPermission()
      {
        BackgroundServiceUtil.trace(new BaseTask(KRoomContactFriendFragment.this.activity, EasyTraceEvents2.appAuthAllowClick).setFo("K房邀请"));
        KRoomContactFriendFragment.this.reportContactVisit();
      }
    }
    , new KGCommonRational.OnCancelRequestListener()
    {
      @Override
      public void onCancelRequest()
      {
        BackgroundServiceUtil.trace(new BaseTask(KRoomContactFriendFragment.this.activity, EasyTraceEvents2.appAuthRejectClick).setFo("K房邀请"));
        // The fragment is closed only when the upload prompt is already hidden; if the prompt is
        // still visible, the user stays on it and can press upload again.
        if ((KRoomContactFriendFragment.this.contactPromptView != null) && (KRoomContactFriendFragment.this.contactPromptView.getVisibility() == View.GONE))
          KRoomContactFriendFragment.this.finish();
      }
    });
  }

  /**
   * Binds views, wires the adapter and click handlers, and picks the starting screen. It needs
   * roomInfo, so parseArguments must run first.
   */
  private void initViews(View view)
  {
    this.searchInput = ((EditText)view.findViewById(com.zaltatro.android.R.id.ktv_live_contact_friends));
    this.contactListView = ((KtvPullToRefreshListView)view.findViewById(com.zaltatro.android.R.id.ktv_live_viewer_list));
    this.emptyStateView = ((KtvEmptyView)view.findViewById(com.zaltatro.android.R.id.ktv_empty_view));
    // The adapter gets the room id as a string together with the full RoomInfo; a missing room
    // argument would fail here on room_id.
    this.contactAdapter = new ContactFriendAdapter(this, String.valueOf(this.roomInfo.room_id), this.roomInfo);
    this.contactListView.setAdapter(this.contactAdapter);
    // The empty view's error button reruns the whole permission flow instead of only refetching
    // data.
    this.contactListView.setLoadMoreEnable(true);
    this.contactListView.setOnScrollListener(new GlideScrollListener());
    this.emptyStateView.setErrorViewClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        try
        {
          DataCollector.getInstance().trackClick(clickedView);
        }
        catch (Throwable e)
        {
          // click tracking must never block the click itself
        }
        retryRequest(clickedView);
      }

      public void retryRequest(View clickedView)
      {
        KRoomContactFriendFragment.this.requestContactPermission();
      }
    });
    this.emptyStateView.setEmptyMessage("暂无通讯录好友");
    this.emptyStateView.setGravity(Gravity.CENTER);
    this.emptyStateView.hideAllView();
    this.contactPromptView = view.findViewById(com.zaltatro.android.R.id.v_to_get_contact);
    this.uploadButton = view.findViewById(com.zaltatro.common.R.id.btn_upload);
    this.uploadButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        try
        {
          DataCollector.getInstance().trackClick(clickedView);
        }
        catch (Throwable e)
        {
          // click tracking must never block the click itself
        }
        uploadContacts(clickedView);
      }

      public void uploadContacts(View clickedView)
      {
        // Pressing upload marks the prompt as acted on, so leaving afterwards no longer traces the
        // back-click event in onDestroyView.
        KRoomContactFriendFragment.this.contactPermissionDenied = true;
        BackgroundServiceUtil.trace(new BaseTask(KRoomContactFriendFragment.this.activity, EasyTraceEvents2.uploadCommunicationUploadClick).setFo("K房邀请"));
        KRoomContactFriendFragment.this.requestContactPermission();
      }
    });
    initTitleDelegate();
    getTitleBar().setTitle(getString(com.zaltatro.android.R.string.ktv_k_room_user_invite_contacts));
    getTitleBar().refreshSkin();
    // The flag is set after any permission outcome (grant, rationale accept, denial dialog). Once
    // set, later visits skip the upload prompt and go straight to the permission request.
    if (KtvPreferences.getBoolean("isDenyContactPermissionForKroom", false))
    {
      this.contactPermissionDenied = true;
      this.contactPromptView.setVisibility(View.GONE);
      requestContactPermission();
    }
    else
    {
      this.contactPermissionDenied = false;
      showUploadPermissionTip();
    }
    // The search box stays invisible until handleContacts receives a non-empty list. The watcher
    // is attached after this, so the setup itself triggers no query.
    this.searchInput.setVisibility(View.INVISIBLE);
    this.searchInput.addTextChangedListener(this.searchWatcher);
  }

  /**
   * Reads the RoomInfo parcelable that the caller must put under KEY_K_ROOM_INFO.
   */
  private void parseArguments()
  {
    this.roomInfo = (RoomInfo) getArguments().getParcelable("KEY_K_ROOM_INFO");
  }

  /**
   * Runs on the main thread once the grant is confirmed. It hides the prompt, restores the invite
   * title and moves on to the sync state check.
   */
  private void onContactPermissionGranted()
  {
    if (this.contactPromptView != null)
      this.contactPromptView.setVisibility(View.GONE);
    // Stores the flag so the next visit skips the upload prompt.
    KtvPreferences.putBoolean("isDenyContactPermissionForKroom", true);
    getTitleBar().setTitle(getString(com.zaltatro.android.R.string.ktv_k_room_user_invite_contacts));
    isSpecialFragment();
  }

  /**
   * Builds the list on the io scheduler and shows it on the main thread. A null keyword means a
   * fresh load and shows the loading view; null or empty both match every contact.
   */
  private void queryContacts(final String keyword)
  {
    // Only the sync paths (isSpecialFragment) pass null; text edits pass a string, so typing never
    // flashes the loading view.
    if (keyword == null)
      this.emptyStateView.showLoading();
    this.subscriptionManager.add(Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1()
    {
      @Override
      public Object call(Object object)
      {
        return loadContacts(object);
      }

      public List<ContactFriendEntity> loadContacts(Object object)
      {
        ArrayList<ContactFriendEntity> contactList = new ArrayList<ContactFriendEntity>();
        try
        {
          // Contacts whose detail is null go to the unregistered group; contacts with a detail go
          // to the registered group.
          List<ContactEntity> localContacts = ContactDataManager.getInstance().getSortedContacts();
          List<ContactEntity> unregisteredContacts = new ArrayList<ContactEntity>();
          List<ContactDetail> registeredContacts = new ArrayList<ContactDetail>();
          for (ContactEntity contact : localContacts)
          {
            ContactDetail detail = contact.getDetail();
            if (detail == null)
            {
              if (!TextUtils.isEmpty(keyword))
              {
                // Matching is case-insensitive substring matching under Locale.CHINA. Unregistered
                // contacts match on display name only, while registered ones match on display name
                // or number. For example, keyword "LI" matches a registered "Li Wei" and also a
                // registered entry whose number contains "li".
                if (contact.getDisplayName().toLowerCase(Locale.CHINA).contains(keyword.toLowerCase(Locale.CHINA)))
                  unregisteredContacts.add(contact);
              }
              else
                unregisteredContacts.add(contact);
            }
            else
            {
              // The phone number is copied onto the detail before matching, so number search and
              // the row for a registered contact use the local number.
              detail.setNumber(contact.getPhoneNumber());
              if (!TextUtils.isEmpty(keyword))
              {
                if ((detail.getDisplayName().toLowerCase(Locale.CHINA).contains(keyword.toLowerCase(Locale.CHINA))) || (detail.getNumber().toLowerCase(Locale.CHINA).contains(keyword.toLowerCase(Locale.CHINA))))
                  registeredContacts.add(detail);
              }
              else
                registeredContacts.add(detail);
            }
          }
          // A header row is added only for a non-empty group, and the registered group always
          // comes first. For example, 2 registered matches and 0 unregistered give 3 rows: one
          // header and two type-2 entries. Every entry's selection is reset to false on each
          // query.
          if (registeredContacts.size() > 0)
            contactList.add(ContactFriendEntity.createTypeContactFriendEntity("已入驻好友"));
          for (ContactDetail detail : registeredContacts)
          {
            detail.setSelected(false);
            ContactFriendEntity entity = new ContactFriendEntity();
            entity.setKgContactRegisterUserEntity(detail);
            entity.setType(2);
            contactList.add(entity);
          }
          if (unregisteredContacts.size() > 0)
            contactList.add(ContactFriendEntity.createTypeContactFriendEntity("未入驻好友"));
          for (ContactEntity contact : unregisteredContacts)
          {
            contact.setSelected(false);
            ContactFriendEntity entity = new ContactFriendEntity();
            entity.setKgLocalContactEntity(contact);
            entity.setType(1);
            contactList.add(entity);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        return contactList;
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1()
    {
      @Override
      public void call(Object object)
      {
        handleContacts((List) object);
      }

      public void handleContacts(List<ContactFriendEntity> contacts)
      {
        // An empty result (no contacts, nothing matching the keyword, or an exception caught above
        // that left the list empty) shows the empty view and hides the list. The search box keeps
        // whatever visibility it had.
        if ((contacts == null) || (contacts.isEmpty()))
        {
          KRoomContactFriendFragment.this.emptyStateView.showEmpty();
          KRoomContactFriendFragment.this.contactListView.setVisibility(View.INVISIBLE);
          KRoomContactFriendFragment.this.contactListView.onRefreshComplete();
          return;
        }
        // A non-empty result reveals the search box, replaces the adapter data, and ends both the
        // load-more and pull-to-refresh indicators.
        KRoomContactFriendFragment.this.searchInput.setVisibility(View.VISIBLE);
        KRoomContactFriendFragment.this.contactAdapter.setContacts(contacts);
        KRoomContactFriendFragment.this.contactListView.setVisibility(View.VISIBLE);
        KRoomContactFriendFragment.this.contactListView.loadFinish(true);
        KRoomContactFriendFragment.this.emptyStateView.hideAllView();
        KRoomContactFriendFragment.this.contactListView.onRefreshComplete();
      }
    }));
  }

  /**
   * Reports the contact dialog visit with code 3 on the io scheduler; the result is only logged
   * and errors are only printed. The stored flag is set at once, without waiting for the report to
   * finish.
   */
  private void reportContactVisit()
  {
    new VisitContactDialogProtocol().report(3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1()
    {
      @Override
      public void call(Object object)
      {
        handleVisitResult((VisitContactDialogProtocol.ReportVisitContactDialogResult) object);
      }

      public void handleVisitResult(VisitContactDialogProtocol.ReportVisitContactDialogResult result)
      {
        if ((result != null) && (result.getData() != null))
          LogUtils.info("KRoomContactFriendFragment", "VisitContactDialogProtocol " + result.getData().success);
      }
    }
    , new Action1()
    {
      @Override
      public void call(Object object)
      {
        handleVisitError((Throwable) object);
      }

      public void handleVisitError(Throwable throwable)
      {
        throwable.printStackTrace();
      }
    });
    KtvPreferences.putBoolean("isDenyContactPermissionForKroom", true);
  }

  private void showLoadingState()
  {
    this.emptyStateView.showLoading();
    // Pull-from-start is enabled while ContactDataManager syncs, so the user can pull again to
    // refresh.
    this.contactListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    this.contactPromptView.setVisibility(View.GONE);
  }

  /**
   * Shown when the permission is missing after a request or recheck. It stores the flag, traces a
   * system reject and hides the list.
   */
  private void showPermissionDeniedDialog()
  {
    KtvPreferences.putBoolean("isDenyContactPermissionForKroom", true);
    BackgroundServiceUtil.trace(new BaseTask(this.activity, EasyTraceEvents2.systemAuthRejectClick).setFo("K房邀请"));
    this.contactListView.setVisibility(View.INVISIBLE);
    final MessagePopDialog dialog = new MessagePopDialog(getActivity());
    dialog.setTitle("无法获取通讯录联系人");
    dialog.setMessage("请检查通讯录访问权限设置，确保权限已开启");
    dialog.setPositiveHint("去检查");
    dialog.setNegativeHint("取消");
    // Touching outside cannot dismiss the dialog: cancel closes the fragment, and check opens
    // system settings.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnDialogClickListener(new DialogClickListener()
    {
      @Override
      public void onNegativeClick()
      {
        dialog.dismiss();
        KRoomContactFriendFragment.this.finish();
      }

      @Override
      public void onOptionClick(OptionRow optionRow)
      {
      }

      @Override
      public void onPositiveClick()
      {
        // Set before leaving so onResume reruns checkContactPermission when the user returns from
        // settings.
        KRoomContactFriendFragment.this.pendingSettingsReturn = true;
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + KRoomContactFriendFragment.this.getActivity().getPackageName()));
        KRoomContactFriendFragment.this.getActivity().startActivity(intent);
      }
    });
    dialog.show();
  }

  /**
   * Shows the upload prompt with its own title; onContactPermissionGranted later restores the
   * invite title.
   */
  private void showUploadPermissionTip()
  {
    getTitleBar().setTitle("上传通讯录授权");
    if (this.contactPromptView != null)
      this.contactPromptView.setVisibility(View.VISIBLE);
  }

  /**
   * Chooses the next step from ContactDataManager's sync state. The state values are compared
   * exactly, so any value other than 0, 1, 2 or 3 does nothing.
   */
  public void isSpecialFragment()
  {
    // State 1 returns without loading; the data arrives later through onSyncComplete, which is
    // only received because this fragment registered in onViewCreated.
    if (ContactDataManager.getInstance().getSyncState() == 1)
    {
      if (LogUtils.isDebug)
        LogUtils.debug("invite friend", "hhhh 数据已经在请求，等待回调重新显示数据");
      return;
    }
    // States 0 and 3 start a new sync and show the loading view; the result comes back through
    // onSyncComplete or onError2.
    if ((ContactDataManager.getInstance().getSyncState() == 0) || (ContactDataManager.getInstance().getSyncState() == 3))
    {
      ContactDataManager.getInstance().startSync();
      showLoadingState();
      if (LogUtils.isDebug)
        LogUtils.debug("invite friend", "hhhh 请求已经发生错误，或者还没开始请求，那么开始请求");
      return;
    }
    // State 2 reads the synced data at once; null selects the loading view while the query runs.
    if (ContactDataManager.getInstance().getSyncState() == 2)
    {
      queryContacts(null);
      if (LogUtils.isDebug)
        LogUtils.debug("invite friend", "hhhh 请求已经完成，直接显示数据");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(com.zaltatro.android.R.layout.ktv_k_room_invite_contact_friends, null);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // The listener is removed here because ContactDataManager is a singleton and would otherwise keep
    // calling back into this destroyed view.
    ContactDataManager.getInstance().removeCallback(this);
    if (this.subscriptionManager != null)
      this.subscriptionManager.unsubscribeAll();
    // The back-click is traced only if the user left without pressing upload and without arriving
    // with the stored flag set.
    if (!this.contactPermissionDenied)
    {
      BackgroundServiceUtil.trace(new BaseTask(this.activity, EasyTraceEvents2.uploadCommunicationBackClick).setFo("K房邀请"));
    }
  }

  /**
   * Sync failure callback. InviteException code 1 shows the empty state, and any other failure
   * shows the error view, whose button reruns requestContactPermission.
   */
  @Override
  public void onError2(Throwable throwable)
  {
    this.contactListView.setVisibility(View.INVISIBLE);
    if ((throwable instanceof InviteException))
    {
      if (((InviteException)throwable).getCode() == 1)
      {
        this.emptyStateView.showEmpty();
        return;
      }
      this.emptyStateView.showError();
      return;
    }
    this.emptyStateView.showError();
  }

  @Override
  public void onSyncComplete()
  {
    // Reuses the current search text so an active filter survives a sync. A null keyword is used
    // only when initViews has not bound the box yet, and it also shows the loading view.
    String keyword = this.searchInput != null ? this.searchInput.getText().toString() : null;
    queryContacts(keyword);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The flag is cleared before the check so the recheck runs only once per trip to settings.
    if (this.pendingSettingsReturn)
    {
      this.pendingSettingsReturn = false;
      checkContactPermission();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    BackgroundServiceUtil.trace(new BaseTask(this.activity, EasyTraceEvents2.uploadCommunicationPageExposure).setFo("K房邀请"));
    // Order matters: the subscription manager and the sync callback must exist before initViews,
    // which may start a sync or a permission check at once.
    this.subscriptionManager = SubscriptionManager.create();
    ContactDataManager.getInstance().addCallback(this);
    // parseArguments must come before initViews, which builds the adapter from roomInfo.
    parseArguments();
    initViews(view);
  }

  /**
   * Routes the flow on two facts: whether READ_CONTACTS is already granted and whether the stored
   * flag is set. Granted with the flag skips straight to the check, and granted without it shows
   * the rationale dialog first. Not granted asks the system, with a rationale only when the flag
   * is not set.
   */
  public void requestContactPermission()
  {
    boolean denied = KtvPreferences.getBoolean("isDenyContactPermissionForKroom", false);
    if (PermissionHandler.hasReadContactsPermission(getActivity()))
    {
      LogUtils.info("drr", "onActivityCreated hasPermission true");
      // With the flag already set, the rationale dialog is skipped.
      if (denied)
        checkContactPermission();
      else
        showPermissionRationaleDialog();
      return;
    }
    BackgroundServiceUtil.trace(new BaseTask(this.activity, EasyTraceEvents2.systemAuthPopupExposure).setFo("K房邀请"));
    // Once the flag is set, the system request runs without the app rationale. Grant and denial
    // end in the same handlers as the path below.
    if (denied)
    {
      KGPermission.with(getActivity()).runtime().permission(new String[] { "android.permission.READ_CONTACTS" }).onDenied(new Action()
      {
        @Override
        public void onAction(Object object)
        {
          handlePermission((List) object);
        }

        public void handlePermission(List<String> permissions)
        {
          KRoomContactFriendFragment.this.showPermissionDeniedDialog();
        }
      }).onGranted(new Action()
      {
        @Override
        public void onAction(Object object)
        {
          handlePermission((List) object);
        }

        public void handlePermission(List<String> permissions)
        {
          BackgroundServiceUtil.trace(new BaseTask(KRoomContactFriendFragment.this.activity, EasyTraceEvents2.systemAuthAllowClick).setFo("K房邀请"));
          KRoomContactFriendFragment.this.checkContactPermission();
        }
      }).start();
      return;
    }
    // First request: the rationale from createPermissionRationale is attached before the system
    // prompt. Grant goes to checkContactPermission, and denial shows the settings dialog.
    KGPermission.with(getActivity()).runtime().permission(new String[] { "android.permission.READ_CONTACTS" }).rationale(createPermissionRationale()).onDenied(new Action()
    {
      @Override
      public void onAction(Object object)
      {
        handlePermission((List) object);
      }

      public void handlePermission(List<String> permissions)
      {
        KRoomContactFriendFragment.this.showPermissionDeniedDialog();
      }
    }).onGranted(new Action()
    {
      @Override
      public void onAction(Object object)
      {
        handlePermission((List) object);
      }

      public void handlePermission(List<String> permissions)
      {
        BackgroundServiceUtil.trace(new BaseTask(KRoomContactFriendFragment.this.activity, EasyTraceEvents2.systemAuthAllowClick).setFo("K房邀请"));
        KRoomContactFriendFragment.this.checkContactPermission();
      }
    }).start();
  }

  /**
   * Rationale dialog used when the permission is already granted but the stored flag is not yet
   * set. It runs no system request.
   */
  public void showPermissionRationaleDialog()
  {
    BackgroundServiceUtil.trace(new BaseTask(this.activity, EasyTraceEvents2.appAuthPopupExposure).setFo("K房邀请"));
    PermissionRationalDialog dialog = new PermissionRationalDialog(getActivity(), getResources().getString(com.zaltatro.common.R.string.ktv_contact_permission_dialog_title), getResources().getString(com.zaltatro.common.R.string.ktv_contact_permission_dialog_content));
    dialog.setOnClickListener(new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int which)
      {
        BackgroundServiceUtil.trace(new BaseTask(KRoomContactFriendFragment.this.activity, EasyTraceEvents2.appAuthAllowClick).setFo("K房邀请"));
        dialogInterface.dismiss();
        // The visit report sets the flag before the check runs, so later calls of
        // requestContactPermission skip this dialog.
        KRoomContactFriendFragment.this.reportContactVisit();
        KRoomContactFriendFragment.this.checkContactPermission();
      }
    });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      @Override
      public void onCancel(DialogInterface dialogInterface)
      {
        BackgroundServiceUtil.trace(new BaseTask(KRoomContactFriendFragment.this.activity, EasyTraceEvents2.appAuthRejectClick).setFo("K房邀请"));
        dialogInterface.dismiss();
        // Cancelling the rationale always closes the fragment, unlike the cancel path in
        // createPermissionRationale, which may keep the user on the prompt.
        KRoomContactFriendFragment.this.finish();
      }
    });
    dialog.show();
  }

  /**
   * Scroll listener set on the contact list that pauses Glide image requests for this fragment
   * during a fling.
   */
  private class GlideScrollListener
    implements AbsListView.OnScrollListener
  {
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
      // pause image loading while flinging
      if (2 == scrollState)
      {
        Glide.with(KRoomContactFriendFragment.this).pauseRequests();
        return;
      }
      // Any other scroll state (idle or touch scrolling) resumes image requests, so rows left
      // blank during the fling load once it ends.
      Glide.with(KRoomContactFriendFragment.this).resumeRequests();
    }
  }
}
