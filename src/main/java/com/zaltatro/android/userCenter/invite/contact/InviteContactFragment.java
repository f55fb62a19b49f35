/*
 * Drives the contact-upload page: it first shows an upload guide or asks for read-contacts access,
 * then lists contacts who have accounts and lets the user follow, open or SMS-invite them. Control
 * runs from onActivityCreated or the upload button into requestContactsPermission, which ends in
 * loadContacts (access obtained) or onLoadEmpty (access denied). The attached
 * InviteContactPresenter loads the data and calls back through the view methods:
 * onRecommendListLoaded builds the adapter, then onMapLoaded adds follow status and triggers the
 * follow-all count bars. KtvPreferences flags, chosen by pageSourceType, persist whether the guide
 * and in-app dialog have already been passed. EventBus events keep the adapter in step with follow
 * and remark changes made elsewhere.
 */
package com.zaltatro.android.userCenter.invite.contact;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.friend.FriendNavigator;
import com.zaltatro.android.friend.remark.RemarkInfo;
import com.zaltatro.android.userCenter.ContactDialogHelper;
import com.zaltatro.android.userCenter.util.WidgetDrawables;
import com.zaltatro.android.userCenter.event.ContactsRefreshEvent;
import com.zaltatro.android.userCenter.event.PermissionReturnEvent;
import com.zaltatro.android.userCenter.invite.ContactFriendHelper;
import com.zaltatro.android.userCenter.invite.ContactListCallback;
import com.zaltatro.android.userCenter.invite.InviteContactContract;
import com.zaltatro.android.userCenter.invite.VisitContactDialogProtocol;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgEntityList;
import com.zaltatro.common.msgcenter.entity.MsgRecord;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.permission.PermissionRationalDialog;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.userCenter.FollowChangedEvent;
import com.zaltatro.common.userCenter.FriendRemarkEvent;
import com.zaltatro.common.userCenter.wid.SkinSelectorTextView;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.LetterListView;
import com.zaltatro.common.widget.OnTouchingLetterChangedListener;
import com.zaltatro.framework.common.utils.ResultCallback;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the upload button's click listener, as the presenter's view and as the adapter's
 * per-row callback, so the presenter, adapter and fragment all meet here.
 */
@PageId(id = 274745357)
public class InviteContactFragment extends DelegateFragment implements View.OnClickListener, InviteContactContract.View2, ContactListCallback {
    /**
     * Created and attached in onActivityCreated; any method that dereferences it directly assumes
     * that step has run.
     */
    private InviteContactPresenter presenter;
    private View loadingView;
    private View emptyView;
    private View refreshView;
    private ListView contactListView;
    private LetterListView letterListView;
    private ContactAdapter adapter;
    private RelativeLayout followAllLayout;
    private TextView followAllText;
    private View followAllBtnLayout;
    private SkinSelectorTextView followAllBtn;
    private RelativeLayout followAllBottomLayout;
    private TextView followAllBottomText;
    private View followAllBottomBtnLayout;
    private SkinSelectorTextView followAllBottomBtn;
    private ImageView followAllCloseView;
    /**
     * Fixed on the first count update; afterwards it decides whether count text goes to the bottom
     * bar or the top bar.
     */
    private boolean showBottomFollowAll;
    private View uploadGuideView;
    private View uploadButton;
    /**
     * Log tag for the debug messages in this class.
     */
    private String tag = "InviteContactFragmentLog";
    /**
     * Lazily created in onActivityCreated; loadContacts relies on it being non-null.
     */
    private ContactDialogHelper contactDialogHelper = null;
    /**
     * Read from the "clear_new_status" argument; when true, onDestroyView clears the new flag on
     * stored contacts.
     */
    private boolean clearNewStatus = false;
    // set when the user is sent to the system settings, so contacts reload on return
    private boolean reloadOnResume = false;
    /**
     * True until the adapter first reports a count, so the top-or-bottom bar choice is made only
     * once per fragment.
     */
    private boolean firstCountUpdate = true;
    /**
     * Gates onRecommendListLoaded: while false, loaded lists are ignored and the upload guide is
     * shown instead.
     */
    private boolean contactsAllowed = true;
    /**
     * Entry source from the "page_source_type" argument; only 1, 2 and 4 choose a trace label and
     * a preference key, and any other value (including the default 0) skips both.
     */
    private int pageSourceType = 0;
    // once the upload has started, leaving the page is not traced as a back click
    private boolean uploadStarted = false;

    /**
     * Delegates to ContactFriendHelper with the same source code and label that openFriendDetail
     * uses.
     */
    @Override
    public void addFriendFromContact(ContactEntity entity) {
        ContactFriendHelper.addFriend(this, entity, 6, "添加好友-查看通讯录好友");
    }

    /**
     * Records two traces, one through BackgroundServiceUtil and one through StatisticsReporter,
     * both tagged with the page source path, before the presenter performs the follow.
     */
    @Override
    public void inviteContact(ContactEntity contact) {
        StatisticsCallback followTask = new StatisticsCallback(getContext(), EasyTraceEvents.contactFollowClick);
        followTask.setSource(getSourcePath());
        BackgroundServiceUtil.trace(followTask);
        StatisticsCallback sourceTask = new StatisticsCallback(getContext(), EasyTraceEvents.followSourceClick);
        sourceTask.setSource(getSourcePath());
        sourceTask.setSvar1("全网");
        StatisticsReporter.report(sourceTask);
        this.presenter.inviteContact(contact);
    }

    /**
     * Opens the user zone only for contacts linked to an account; contacts without detail are
     * ignored silently.
     */
    @Override
    public void openFriendDetail(ContactEntity contactEntity) {
        if (contactEntity != null && contactEntity.getDetail() != null) {
            long userId = contactEntity.getDetail().getUserId();
            NavigationUtils.startKtvUserZone(this, userId, 6, "添加好友-查看通讯录好友");
            BackgroundServiceUtil.trace(new BaseTask(KGCommonApplication.getContext(), EasyTraceEvents2.contactFriendAvatarClick));
        }
    }

    /**
     * The click trace is sent before the intent is built, so it is recorded even when no SMS app
     * exists.
     */
    @Override
    public void sendInviteSms(ContactEntity contactEntity) {
        BackgroundServiceUtil.trace(new BaseTask(getApplicationContext(), EasyTraceEvents.inviteContactSmsClick));
        try {
            // The "smsto:" scheme with ACTION_SENDTO targets messaging apps only; the phone number
            // goes into the URI unescaped.
            Uri uri = Uri.parse("smsto:" + contactEntity.getPhoneNumber());
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            intent.putExtra("sms_body", "邀请你使用斗歌，体验音乐新玩法！http://a.app.qq.com/o/simple.jsp?pkgname=com.zaltatro.android.douge");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getContext(), "找不到程序来发短信");
        }
    }

    /**
     * Reads the launch arguments, registers for EventBus events and records the page-enter and
     * exposure traces.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.clearNewStatus = getArguments().getBoolean("clear_new_status", false);
            this.pageSourceType = getArguments().getInt("page_source_type", 0);
        }
        // Registration failures are only logged, so the page still works without event updates;
        // onDestroyView unregisters the same way.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // The enter trace carries the caller's "PAGE_SOURCE_KEY_ICF" argument, or an empty string
        // when there are no arguments.
        BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.inviteContactPageEnter).setFo(getArguments() != null ? getArguments().getString("PAGE_SOURCE_KEY_ICF", "") : ""));
        // Source 1, 2 or 4 selects the exposure label; other sources record no exposure.
        int sourceType = this.pageSourceType;
        if (sourceType == 2) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationPageExposure).setFo("唱-我的"));
        } else if (sourceType == 1) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationPageExposure).setFo("添加好友"));
        } else if (sourceType == 4) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationPageExposure).setFo("音乐圈"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.kg_user_center_invite_contact, viewGroup, false);
    }

    /**
     * Binds views and listeners only; the presenter does not exist yet, so the click handlers must
     * not fire before onActivityCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.loadingView = view.findViewById(R.id.loading_view);
        this.emptyView = view.findViewById(R.id.common_empty);
        TextView textView = (TextView) this.emptyView.findViewById(R.id.show_tips);
        textView.setVisibility(View.VISIBLE);
        textView.setText("暂无通讯录好友");
        textView.setTextColor(Color.BLACK);
        this.refreshView = view.findViewById(R.id.refresh_view);
        // Retry button: it asks the presenter first, so a refresh already in progress or not
        // allowed is not started again.
        this.refreshView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            public void onViewClick(View view2) {
                if (!InviteContactFragment.this.presenter.canRefresh()) {
                    return;
                }
                InviteContactFragment.this.presenter.refresh();
            }

            @Override
            public void onClick(View view2) {
                try {
                    DataCollector.getInstance().trackClick(view2);
                } catch (Throwable e) {
                    // click collection must never break the click itself
                }
                onViewClick(view2);
            }
        });
        this.contactListView = (ListView) view.findViewById(R.id.list_view_contact);
        this.letterListView = (LetterListView) view.findViewById(R.id.letter_view);
        // Maps a touched index letter to the adapter's first row for it; -1 means no contact under
        // that letter and leaves the scroll as it is.
        this.letterListView.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Uses the adapter without a null check, so this relies on the index only being
                // touchable once a list has been built.
                int position = InviteContactFragment.this.adapter.getPositionForLetter(letter);
                if (position != -1) {
                    InviteContactFragment.this.contactListView.setSelection(position);
                }
            }

            @Override
            public void onScrolledAndHandUp() {
            }
        });
        initFollowAllViews(view);
        this.uploadGuideView = view.findViewById(R.id.v_to_get_contact);
        // The fragment itself handles this click; onClick forwards to onUploadClick.
        this.uploadButton = view.findViewById(R.id.btn_upload);
        this.uploadButton.setOnClickListener(this);
    }

    /**
     * Sends the visit report on an IO thread and logs the result on the main thread, then sets the
     * source's preference flag that requestContactsPermission reads as dialogShown.
     */
    private void reportVisitContact() {
        // Errors are printed and never reach the UI; the preference write below happens at once,
        // whether or not the report succeeds.
        new VisitContactDialogProtocol().report(this.pageSourceType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VisitContactDialogProtocol.ReportVisitContactDialogResult>() {
            @Override
            public void call(VisitContactDialogProtocol.ReportVisitContactDialogResult reportVisitContactDialogResult) {
                if (reportVisitContactDialogResult != null && reportVisitContactDialogResult.getData() != null) {
                    LogUtils.debug(InviteContactFragment.this.tag, "VisitContactDialogProtocol " + reportVisitContactDialogResult.getData().success);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable th) {
                th.printStackTrace();
            }
        });
        // Source 2 writes the same key that onActivityCreated and requestContactsPermission read
        // for that source; sources 1 and 4 write their own show-dialog keys.
        int sourceType = this.pageSourceType;
        if (sourceType == 1) {
            KtvPreferences.putBoolean("showContactPermissionDialogForMain", true);
        } else if (sourceType == 2) {
            KtvPreferences.putBoolean("isDenyContactPermissionForZone", true);
        } else if (sourceType == 4) {
            KtvPreferences.putBoolean("showContactPermissionDialogForMusic", true);
        }
    }

    /**
     * Binds both follow-all bars, tints their backgrounds from the skin colour and wires the close
     * and follow buttons.
     */
    private void initFollowAllViews(View view) {
        this.followAllLayout = (RelativeLayout) view.findViewById(R.id.kg_follow_all_layout);
        this.followAllText = (TextView) view.findViewById(R.id.kg_follow_all_text);
        this.followAllBtnLayout = view.findViewById(R.id.kg_follow_all_btn_layout);
        this.followAllBtn = (SkinSelectorTextView) view.findViewById(R.id.kg_follow_all_btn);
        // BASIC_WIDGET at 6% alpha gives a faint tint shared by the top text and the bottom bar.
        int backgroundColor = SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET), 0.06f);
        this.followAllText.setBackgroundColor(backgroundColor);
        this.followAllBottomLayout = (RelativeLayout) view.findViewById(R.id.kg_follow_all_bottom_layout);
        this.followAllBottomText = (TextView) view.findViewById(R.id.kg_follow_all_bottom_text);
        this.followAllBottomBtnLayout = view.findViewById(R.id.kg_follow_all_btn_bottom_layout);
        this.followAllBottomBtn = (SkinSelectorTextView) view.findViewById(R.id.kg_follow_all_bottom_btn);
        this.followAllCloseView = (ImageView) view.findViewById(R.id.kg_follow_all_close);
        this.followAllBottomLayout.setBackgroundColor(backgroundColor);
        // The close icon uses the same skin colour at 40% alpha.
        this.followAllCloseView.setColorFilter(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET), 0.4f));
        this.followAllCloseView.setOnClickListener(new View.OnClickListener() {
            public void onViewClick(View view2) {
                InviteContactFragment.this.followAllBottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view2) {
                try {
                    DataCollector.getInstance().trackClick(view2);
                } catch (Throwable e) {
                    // click collection must never break the click itself
                }
                onViewClick(view2);
            }
        });
        // The bottom and top follow buttons both call inviteAll, which reads the adapter; they
        // only become visible after the count listener has run, by which time the adapter exists.
        this.followAllBottomBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onViewClick(View view2) {
                InviteContactFragment.this.inviteAll();
            }

            @Override
            public void onClick(View view2) {
                try {
                    DataCollector.getInstance().trackClick(view2);
                } catch (Throwable e) {
                    // click collection must never break the click itself
                }
                onViewClick(view2);
            }
        });
        this.followAllBtnLayout.setOnClickListener(new View.OnClickListener() {
            public void onViewClick(View view2) {
                InviteContactFragment.this.inviteAll();
            }

            @Override
            public void onClick(View view2) {
                try {
                    DataCollector.getInstance().trackClick(view2);
                } catch (Throwable e) {
                    // click collection must never break the click itself
                }
                onViewClick(view2);
            }
        });
    }

    /**
     * Releases what onCreate and onActivityCreated set up, and records a back trace when the user
     * leaves before starting any upload.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // uploadStarted is set by the upload button or by the direct permission path in
        // onActivityCreated, so only leaving from the guide counts as a back exit.
        if (!this.uploadStarted) {
            int sourceType = this.pageSourceType;
            if (sourceType == 2) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationBackClick).setFo("唱-我的"));
            } else if (sourceType == 1) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationBackClick).setFo("添加好友"));
            } else if (sourceType == 4) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationBackClick).setFo("音乐圈"));
            }
        }
        // When requested, clears the new status of the contacts keyed by the current user id
        // before the presenter is torn down.
        if (this.clearNewStatus) {
            ContactDatabase.clearIsNew(UserEnvironment.getUserId());
        }
        // The presenter can be null if the view is destroyed before onActivityCreated ran.
        InviteContactPresenter inviteContactPresenter = this.presenter;
        if (inviteContactPresenter != null) {
            inviteContactPresenter.destroy();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Picks up the return from system settings opened by showSettingsDialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading so a later resume does not reload again.
        if (this.reloadOnResume) {
            this.reloadOnResume = false;
            this.presenter.initData();
        }
    }

    /**
     * Sets up the title, presenter and dialog helper, then chooses between the upload guide and a
     * direct permission request.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initTitle();
        // The presenter exists only from here on; the view callbacks it triggers assume the views
        // from onViewCreated are already bound.
        setPresenter(new InviteContactPresenter());
        this.presenter.attachView(this);
        if (this.contactDialogHelper == null) {
            this.contactDialogHelper = new ContactDialogHelper();
        }
        // Reads the per-source flag that loadContacts, onReload and showSettingsDialog set to
        // true; for example, source 1 with "isDenyContactPermissionForMain" true skips the guide.
        // An unknown source always evaluates to false.
        int sourceType = this.pageSourceType;
        if (sourceType == 1 ? KtvPreferences.getBoolean("isDenyContactPermissionForMain", false)
                : sourceType == 2 ? KtvPreferences.getBoolean("isDenyContactPermissionForZone", false)
                : sourceType == 4 ? KtvPreferences.getBoolean("isDenyContactPermissionForMusic", false) : false) {
            LogUtils.debug(this.tag, "onActivityCreated hasPermission true");
            // The guide is skipped here, so the page counts as uploading and onDestroyView records
            // no back trace.
            this.uploadStarted = true;
            this.uploadGuideView.setVisibility(View.GONE);
            requestContactsPermission();
        } else {
            // Shows the guide and waits for the upload button, which calls onUploadClick.
            this.uploadStarted = false;
            showUploadGuide();
        }
    }

    /**
     * Sets the guide title and, for source 4, swaps the tip text and title; the view check covers
     * calls before onViewCreated.
     */
    private void showUploadGuide() {
        // Also reached from onRecommendListLoaded, so the title switches back to the guide title whenever
        // access is lost.
        getTitleDelegate().setTitle((CharSequence) "上传通讯录授权");
        View guideView = this.uploadGuideView;
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
            // Only source 4 customises the tips and title; other sources keep the layout's tip
            // text.
            if (this.pageSourceType == 4) {
                View tipsView = this.uploadGuideView.findViewById(R.id.tv_tips);
                if (tipsView != null && tipsView instanceof TextView) {
                    ((TextView) tipsView).setText("用于查看通讯录中使用音乐圈的人");
                }
                getTitleDelegate().setTitle((CharSequence) "需要上传通讯录");
            }
        }
    }

    /**
     * Decides, from the stored flag and the current permission, whether to load at once, show the
     * in-app dialog, or ask the system, with or without a rationale.
     */
    private void requestContactsPermission() {
        int sourceType = this.pageSourceType;
        // dialogShown comes from the flag reportVisitContact writes, so once the in-app dialog or
        // rationale has been accepted it is not shown again for that source.
        boolean dialogShown = false;
        if (sourceType == 1) {
            dialogShown = KtvPreferences.getBoolean("showContactPermissionDialogForMain", false);
        } else if (sourceType == 2) {
            dialogShown = KtvPreferences.getBoolean("isDenyContactPermissionForZone", false);
        } else if (sourceType == 4) {
            dialogShown = KtvPreferences.getBoolean("showContactPermissionDialogForMusic", false);
        }
        // With permission already held, the in-app dialog is shown only the first time; after that
        // the contacts load directly.
        if (PermissionHandler.hasReadContactsPermission(getActivity())) {
            LogUtils.debug(this.tag, "onActivityCreated hasPermission true");
            if (dialogShown) {
                loadContacts();
            } else {
                showPermissionDialog();
            }
        } else {
            // Without permission, a system-prompt exposure trace is recorded before the request.
            int currentSourceType = this.pageSourceType;
            if (currentSourceType == 2) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthPopupExposure).setFo("唱-我的"));
            } else if (currentSourceType == 1) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthPopupExposure).setFo("添加好友"));
            } else if (currentSourceType == 4) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthPopupExposure).setFo("音乐圈"));
            }
            // Both branches route denial to onLoadEmpty and grant to loadContacts; only the
            // first-time branch adds a rationale.
            if (dialogShown) {
                KGPermission.with(getActivity()).runtime().permission("android.permission.READ_CONTACTS")
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                InviteContactFragment.this.onLoadEmpty();
                            }
                        }).onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                InviteContactFragment.this.loadContacts();
                            }
                        }).start();
            } else {
                // createRationale is evaluated here, so its exposure trace is recorded when the
                // request is built.
                KGPermission.with(getActivity()).runtime().permission("android.permission.READ_CONTACTS").rationale(createRationale())
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                InviteContactFragment.this.onLoadEmpty();
                            }
                        }).onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                InviteContactFragment.this.loadContacts();
                            }
                        }).start();
            }
        }
    }

    /**
     * Records an app-popup exposure and builds the rationale whose accept and cancel handlers
     * record their own traces.
     */
    private KGCommonRational createRationale() {
        int sourceType = this.pageSourceType;
        if (sourceType == 2) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.appAuthPopupExposure).setFo("唱-我的"));
        } else if (sourceType == 1) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.appAuthPopupExposure).setFo("添加好友"));
        } else if (sourceType == 4) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.appAuthPopupExposure).setFo("音乐圈"));
        }
        // Title and content come from string resources; unlike showPermissionDialog, source 4 gets
        // no separate content.
        return KGCommonRational.newInstance(getActivity(), getResources().getString(R.string.ktv_contact_permission_dialog_title), getResources().getString(R.string.ktv_contact_permission_dialog_content), new KGCommonRational.OnRequestPermissionListener() {
            // On accept, only traces and calls reportVisitContact, which sets the flag so the
            // rationale is not shown again.
            @Override
            public void onRequestPermission() {
                if (InviteContactFragment.this.pageSourceType == 2) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthAllowClick).setFo("唱-我的"));
                } else if (InviteContactFragment.this.pageSourceType == 1) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthAllowClick).setFo("添加好友"));
                } else if (InviteContactFragment.this.pageSourceType == 4) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthAllowClick).setFo("音乐圈"));
                }
                InviteContactFragment.this.reportVisitContact();
            }
        }, new KGCommonRational.OnCancelRequestListener() {
            // On cancel, traces the reject and closes the page only when the upload guide is gone,
            // as on the direct path from onActivityCreated; with the guide showing, the user stays
            // on it.
            @Override
            public void onCancelRequest() {
                if (InviteContactFragment.this.pageSourceType == 2) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthRejectClick).setFo("唱-我的"));
                } else if (InviteContactFragment.this.pageSourceType == 1) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthRejectClick).setFo("添加好友"));
                } else if (InviteContactFragment.this.pageSourceType == 4) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthRejectClick).setFo("音乐圈"));
                }
                // 8 is View.GONE.
                if (InviteContactFragment.this.uploadGuideView != null && InviteContactFragment.this.uploadGuideView.getVisibility() == 8) {
                    InviteContactFragment.this.finish();
                }
            }
        });
    }

    /**
     * In-app dialog used when permission is already held but the source's flag is not set:
     * accepting reports the visit and loads contacts, while cancelling closes the page.
     */
    public void showPermissionDialog() {
        int sourceType = this.pageSourceType;
        if (sourceType == 2) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.appAuthPopupExposure).setFo("唱-我的"));
        } else if (sourceType == 1) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.appAuthPopupExposure).setFo("添加好友"));
        } else if (sourceType == 4) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.appAuthPopupExposure).setFo("音乐圈"));
        }
        // Source 4 uses a different content string; all other sources share the default.
        PermissionRationalDialog permissionRationalDialog = new PermissionRationalDialog(getActivity(), getResources().getString(R.string.ktv_contact_permission_dialog_title), getResources().getString(this.pageSourceType == 4 ? R.string.ktv_contact_permission_dialog_content_mz : R.string.ktv_contact_permission_dialog_content));
        // reportVisitContact runs before loadContacts, so the flag is set even if loading then
        // fails.
        permissionRationalDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (InviteContactFragment.this.pageSourceType == 2) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthAllowClick).setFo("唱-我的"));
                } else if (InviteContactFragment.this.pageSourceType == 1) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthAllowClick).setFo("添加好友"));
                } else if (InviteContactFragment.this.pageSourceType == 4) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthAllowClick).setFo("音乐圈"));
                }
                dialogInterface.dismiss();
                InviteContactFragment.this.reportVisitContact();
                InviteContactFragment.this.loadContacts();
            }
        });
        // Cancelling by back or outside touch counts as a reject and finishes the fragment.
        permissionRationalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (InviteContactFragment.this.pageSourceType == 2) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthRejectClick).setFo("唱-我的"));
                } else if (InviteContactFragment.this.pageSourceType == 1) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthRejectClick).setFo("添加好友"));
                } else if (InviteContactFragment.this.pageSourceType == 4) {
                    BackgroundServiceUtil.trace(new BaseTask(InviteContactFragment.this.getContext(), EasyTraceEvents2.appAuthRejectClick).setFo("音乐圈"));
                }
                dialogInterface.dismiss();
                InviteContactFragment.this.finish();
            }
        });
        permissionRationalDialog.show();
    }

    /**
     * Marks the source as having passed the guide, then asks the dialog helper for contacts and
     * routes its result to the presenter.
     */
    private void loadContacts() {
        LogUtils.debug(this.tag, "getContacts");
        // Setting this flag makes the next onActivityCreated skip the guide for this source.
        int sourceType = this.pageSourceType;
        if (sourceType == 1) {
            KtvPreferences.putBoolean("isDenyContactPermissionForMain", true);
        } else if (sourceType == 2) {
            KtvPreferences.putBoolean("isDenyContactPermissionForZone", true);
        } else if (sourceType == 4) {
            KtvPreferences.putBoolean("isDenyContactPermissionForMusic", true);
        }
        // The system-allow trace is recorded only when the permission check fails at this point.
        if (!PermissionHandler.hasReadContactsPermission(getActivity())) {
            int currentSourceType = this.pageSourceType;
            if (currentSourceType == 2) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthAllowClick).setFo("唱-我的"));
            } else if (currentSourceType == 1) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthAllowClick).setFo("添加好友"));
            } else if (currentSourceType == 4) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthAllowClick).setFo("音乐圈"));
            }
        }
        // Depends on contactDialogHelper from onActivityCreated; the trailing true is passed
        // through to the helper unchanged.
        this.contactDialogHelper.requestContacts(new ResultCallback<Boolean, Void>() {
            @Override
            public void onResult(Boolean bool) {
                // A null result is treated like false and goes to the presenter's unavailable
                // path.
                if (bool != null && bool) {
                    if (InviteContactFragment.this.uploadGuideView != null) {
                        InviteContactFragment.this.uploadGuideView.setVisibility(View.GONE);
                    }
                    LogUtils.debug(InviteContactFragment.this.tag, "getContacts initData");
                    InviteContactFragment.this.reloadContacts();
                } else {
                    // The presenter decides how to react when contacts cannot be read.
                    InviteContactFragment.this.presenter.onContactsUnavailable();
                }
            }
        }, true);
    }

    @Override
    public void onWaitForStart() {
        waitForFragmentFirstStart();
    }

    /**
     * Only the spinner is shown; the empty, list, retry and index views are hidden.
     */
    @Override
    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.contactListView.setVisibility(View.GONE);
        this.refreshView.setVisibility(View.GONE);
        this.letterListView.setVisibility(View.GONE);
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * Builds the adapter from a freshly loaded list, or falls back to the upload guide when
     * loading is disabled or permission is gone.
     */
    @Override
    public void onRecommendListLoaded(List<ContactEntity> contacts) {
        // Both the in-page flag and the live permission must hold; losing either since the request
        // started shows the guide instead.
        if (this.contactsAllowed && PermissionHandler.hasReadContactsPermission(getActivity())) {
            ArrayList<ContactEntity> arrayList = new ArrayList<>();
            for (ContactEntity contactEntity : contacts) {
                // the current user is not listed among the own contacts
                if (contactEntity != null && contactEntity.getDetail() != null && contactEntity.getDetail().getUserId() == UserEnvironment.getUserId()) {
                    continue;
                }
                arrayList.add(contactEntity);
            }
            // A list holding only the current user counts as empty here.
            if (arrayList.size() == 0) {
                showEmptyView();
                return;
            }
            // A new adapter is made on every load, which also replaces any previous count
            // listener.
            this.adapter = new ContactAdapter(arrayList, getContext());
            this.adapter.setCallback(this);
            this.contactListView.setAdapter(this.adapter);
            // The presenter keeps the same filtered list the adapter shows.
            this.presenter.setContacts(arrayList);
            // The adapter calls this listener with its count; onMapLoaded triggers it through
            // notifyCountChanged.
            this.adapter.setCountListener(new ContactAdapter.CountListener() {
                @Override
                public void onCountChanged(int count) {
                    // Example: count = 12 puts the digits right after the 5-char prefix, so the span
                    // covers indices 5 to 7.
                    if (count > 0) {
                        SpannableString spannableString = new SpannableString("为你找到 " + count + " 个可关注的好友");
                        int length = String.valueOf(count).length();
                        int highlightColor = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
                        spannableString.setSpan(new ForegroundColorSpan(highlightColor), 5, length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // On the first update, a stored setting chooses the bottom bar, and the
                        // setting is then cleared, so the bottom bar appears once and later visits
                        // use the top bar.
                        if (InviteContactFragment.this.firstCountUpdate) {
                            if (SettingPreferences.getInstance().shouldShowFollowAllBottom()) {
                                InviteContactFragment.this.showBottomFollowAll = true;
                                InviteContactFragment.this.followAllBottomLayout.setVisibility(View.VISIBLE);
                                InviteContactFragment.this.followAllLayout.setVisibility(View.GONE);
                                SettingPreferences.getInstance().setShowFollowAllBottom(false);
                            } else {
                                InviteContactFragment.this.showBottomFollowAll = false;
                                InviteContactFragment.this.followAllBottomLayout.setVisibility(View.GONE);
                                InviteContactFragment.this.followAllLayout.setVisibility(View.VISIBLE);
                            }
                            InviteContactFragment.this.firstCountUpdate = false;
                        }
                        // The bottom bar uses a skin drawable and selector type 6; the top bar
                        // uses the common drawable and type 5.
                        if (InviteContactFragment.this.showBottomFollowAll) {
                            InviteContactFragment.this.followAllBottomText.setText(spannableString);
                            InviteContactFragment.this.followAllBottomBtnLayout.setVisibility(View.VISIBLE);
                            InviteContactFragment.this.followAllBottomBtnLayout.setBackgroundDrawable(WidgetDrawables.createSkinDrawable(InviteContactFragment.this.getActivity(), SkinColorType.COMMON_WIDGET));
                            InviteContactFragment.this.followAllBottomBtn.setCurrType(6);
                        } else {
                            InviteContactFragment.this.followAllBottomBtnLayout.setVisibility(View.GONE);
                            InviteContactFragment.this.followAllText.setText(spannableString);
                            InviteContactFragment.this.followAllBtnLayout.setVisibility(View.VISIBLE);
                            InviteContactFragment.this.followAllBtnLayout.setBackgroundDrawable(WidgetDrawables.createCommonDrawable(InviteContactFragment.this.getActivity()));
                            InviteContactFragment.this.followAllBtn.setCurrType(5);
                        }
                    } else if (InviteContactFragment.this.showBottomFollowAll) {
                        // With nothing left to follow, the bottom bar is closed, while the top bar
                        // stays and shows an all-followed message with its button hidden.
                        InviteContactFragment.this.followAllBottomLayout.setVisibility(View.GONE);
                    } else {
                        InviteContactFragment.this.followAllText.setText("已关注全部通讯录好友");
                        InviteContactFragment.this.followAllBtnLayout.setVisibility(View.GONE);
                    }
                }
            });
            return;
        }
        showUploadGuide();
    }

    /**
     * Shows the retry bar and hides the other content, choosing the message by network state: a
     * retry-later text when online, the common retry string when offline.
     */
    @Override
    public void showRefreshView() {
        this.refreshView.setVisibility(View.VISIBLE);
        View refreshText = this.refreshView.findViewById(R.id.refresh_bar_text);
        if (refreshText instanceof TextView) {
            if (NetworkUtils.isNetworkAvailable()) {
                ((TextView) refreshText).setText("加载失败，请稍后再试");
            } else {
                ((TextView) refreshText).setText(R.string.commond_retry_title);
            }
        }
        this.contactListView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.letterListView.setVisibility(View.GONE);
    }

    /**
     * Hides list, retry, spinner and index; the empty view itself appears only when the upload
     * guide is gone, so the guide is never covered.
     */
    @Override
    public void showEmptyView() {
        View view = this.uploadGuideView;
        // 8 is View.GONE.
        if (view != null && view.getVisibility() == 8) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
        this.refreshView.setVisibility(View.GONE);
        this.contactListView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.letterListView.setVisibility(View.GONE);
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
        DeviceUtils.showOfflineTip(getContext());
    }

    /**
     * Refreshes follow state for the whole adapter rather than the single contact passed in;
     * nothing happens before the adapter exists.
     */
    @Override
    public void onItemUpdated(ContactEntity contact) {
        ContactAdapter contactAdapter = this.adapter;
        if (contactAdapter != null) {
            contactAdapter.refreshFollowState();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the bottom follow-all bar and redraws rows from the refreshed follow state.
     */
    @Override
    public void clearState() {
        if (this.adapter != null) {
            this.followAllBottomLayout.setVisibility(View.GONE);
            this.adapter.refreshFollowState();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads after access is back: sets the source's flag, lets loaded lists through again, hides
     * the guide and restores the normal title.
     */
    @Override
    public void onReload() {
        int sourceType = this.pageSourceType;
        if (sourceType == 1) {
            KtvPreferences.putBoolean("isDenyContactPermissionForMain", true);
        } else if (sourceType == 2) {
            KtvPreferences.putBoolean("isDenyContactPermissionForZone", true);
        } else if (sourceType == 4) {
            KtvPreferences.putBoolean("isDenyContactPermissionForMusic", true);
        }
        // Re-enables onRecommendListLoaded and refreshes through the presenter.
        this.contactsAllowed = true;
        this.presenter.refresh();
        View view = this.uploadGuideView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        getTitleDelegate().setTitle((CharSequence) getResources().getString(R.string.invite_title_add_contact));
    }

    /**
     * Refreshing here means sending the user to the settings dialog rather than reloading
     * directly.
     */
    @Override
    public void refreshData() {
        showSettingsDialog();
    }

    /**
     * Second loading stage: shows the list and passes follow status to the adapter, then updates
     * the follow-all bars.
     */
    @Override
    public void onMapLoaded(HashMap<Long, MsgRecord> followStatus) {
        this.loadingView.setVisibility(View.GONE);
        this.contactListView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.refreshView.setVisibility(View.GONE);
        // If no list has been built, only visibility changes and the count bars stay untouched.
        if (this.adapter != null) {
            InviteContactPresenter currentPresenter = this.presenter;
            // The follow count is 0 when there is no presenter.
            int followCount = currentPresenter != null ? currentPresenter.getFollowCount() : 0;
            this.adapter.setFollowStatus(followStatus, followCount);
            // An adapter that is still empty after follow status is applied switches to the empty
            // view and hides both follow-all controls.
            if (this.adapter.getCount() == 0) {
                this.letterListView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                this.followAllLayout.setVisibility(View.GONE);
                this.followAllBottomBtnLayout.setVisibility(View.GONE);
            }
            // Fires the count listener set in onRecommendListLoaded, which updates the follow-all bars.
            this.adapter.notifyCountChanged();
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Handles a denied or empty read: blocks loaded lists, hides the list and offers the settings
     * dialog.
     */
    @Override
    public void onLoadEmpty() {
        // Cleared so a later onRecommendListLoaded falls back to the upload guide. onReload
        // sets it back.
        this.contactsAllowed = false;
        // 0 is View.VISIBLE; list and index are hidden only when both are showing.
        ListView listView = this.contactListView;
        if (listView != null && listView.getVisibility() == 0) {
            LetterListView letterView = this.letterListView;
            if (letterView != null && letterView.getVisibility() == 0) {
                this.contactListView.setVisibility(View.GONE);
                this.letterListView.setVisibility(View.GONE);
            }
        }
        // The settings dialog also sets the source's flag, so the next visit skips the guide.
        showSettingsDialog();
        int sourceType = this.pageSourceType;
        if (sourceType == 2) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthRejectClick).setFo("唱-我的"));
        } else if (sourceType == 1) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthRejectClick).setFo("添加好友"));
        } else if (sourceType == 4) {
            BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.systemAuthRejectClick).setFo("音乐圈"));
        }
    }

    /**
     * Asks the user to open the app's system settings; the positive path reloads on resume, the
     * negative path closes the page.
     */
    private void showSettingsDialog() {
        int sourceType = this.pageSourceType;
        if (sourceType == 1) {
            KtvPreferences.putBoolean("isDenyContactPermissionForMain", true);
        } else if (sourceType == 2) {
            KtvPreferences.putBoolean("isDenyContactPermissionForZone", true);
        } else if (sourceType == 4) {
            KtvPreferences.putBoolean("isDenyContactPermissionForMusic", true);
        }
        final MessagePopDialog dialog = new MessagePopDialog(getContext());
        dialog.setTitle("无法获取通讯录联系人");
        dialog.setMessage("请检查通讯录访问权限设置，确保权限已开启");
        dialog.setPositiveHint("去检查");
        dialog.setNegativeHint("取消");
        // Outside touches don't dismiss it, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                // Set before leaving, so onResume reloads contacts when the user comes back from
                // settings.
                InviteContactFragment.this.reloadOnResume = true;
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + InviteContactFragment.this.getContext().getPackageName()));
                InviteContactFragment.this.getContext().startActivity(intent);
                // Posted right after launching settings; the receiver is not in this class.
                EventBus.getDefault().post(new PermissionReturnEvent());
            }

            // Declining closes the page, since there is nothing to show without access.
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                InviteContactFragment.this.finish();
            }

            @Override
            public void onOptionClick(OptionRow row) {
            }
        });
        dialog.show();
    }

    /**
     * The cast requires an InviteContactPresenter; any other implementation throws
     * ClassCastException.
     */
    public void setPresenter(InviteContactContract.Presenter presenter) {
        this.presenter = (InviteContactPresenter) presenter;
    }

    @Override
    public void showFriendData(MsgEntityList msgEntities) {
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Follows every contact currently held by the adapter; it needs the adapter from
     * onRecommendListLoaded.
     */
    public void inviteAll() {
        this.presenter.inviteAll(this.adapter.getContacts());
    }

    /**
     * Restarts loading from the presenter's first stage; used after contacts are granted and after
     * an unfollow.
     */
    private void reloadContacts() {
        this.presenter.initData();
    }

    /**
     * The title delegate must be enabled and initialised before the menu, search, share and title
     * calls.
     */
    private void initTitle() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setShareVisible(false);
        getTitleDelegate().setTitle((CharSequence) getResources().getString(R.string.invite_title_add_contact));
    }

    /**
     * Forces the list and letter index visible and hides every other state view, regardless of the
     * adapter's content.
     */
    public void onEventMainThread(ContactsRefreshEvent contactsRefreshEvent) {
        this.contactListView.setVisibility(View.VISIBLE);
        this.letterListView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.refreshView.setVisibility(View.GONE);
    }

    /**
     * Applies a remark change from elsewhere to the matching row and redraws.
     */
    public void onEventMainThread(FriendRemarkEvent friendRemarkEvent) {
        if (friendRemarkEvent != null && this.adapter != null) {
            this.adapter.updateRemark(new RemarkInfo(friendRemarkEvent.userId, friendRemarkEvent.remark));
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Follow events: a follow updates the matching row in memory, while an unfollow updates the
     * database and reloads everything.
     */
    public void onEventMainThread(FollowChangedEvent followChangedEvent) {
        // Events with user id 0 or below are ignored.
        if (followChangedEvent != null && followChangedEvent.userId > 0L) {
            if (followChangedEvent.followed) {
                if (this.adapter == null) {
                    return;
                }
                // Stops at the first contact with the same user id and marks it as followed and
                // changed.
                List<ContactEntity> contacts = this.adapter.getContacts();
                for (ContactEntity contactEntity : contacts) {
                    if (contactEntity != null && contactEntity.getDetail() != null && contactEntity.getDetail().getUserId() == followChangedEvent.userId) {
                        contactEntity.getDetail().setFollowed(followChangedEvent.followed);
                        contactEntity.getDetail().setFollowChanged(true);
                        break;
                    }
                }
                // Hands the same list back so the adapter redraws the updated row.
                this.adapter.setContacts(contacts);
                return;
            }
            // An unfollow is written as not-followed for this owner before reloading, so the
            // reload reads the new state.
            ContactDatabase.updateFollowStatus(false, followChangedEvent.userId, UserEnvironment.getUserId());
            LogUtils.debug(this.tag, "onEventMainThread initData");
            reloadContacts();
        }
    }

    /**
     * Only the upload button starts the flow; other ids routed here are ignored.
     */
    public void onUploadClick(View view) {
        if (view.getId() == R.id.btn_upload) {
            // Marked before the permission request so a later exit is not traced as a back click.
            this.uploadStarted = true;
            int sourceType = this.pageSourceType;
            if (sourceType == 2) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationUploadClick).setFo("唱-我的"));
            } else if (sourceType == 1) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationUploadClick).setFo("添加好友"));
            } else if (sourceType == 4) {
                BackgroundServiceUtil.trace(new BaseTask(getContext(), EasyTraceEvents2.uploadCommunicationUploadClick).setFo("音乐圈"));
            }
            requestContactsPermission();
        }
    }

    /**
     * Tracks the click first, then forwards to onUploadClick, which filters by view id.
     */
    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
            // click collection must never break the click itself
        }
        onUploadClick(view);
    }
}
