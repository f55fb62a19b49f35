/*
 * Shows a bottom panel of profile actions for one user: add to blacklist, report, and delete a
 * visit record. setUserInfo and setRelation must be called before a tap, since every action reads
 * userId and the report and blacklist paths also read relation. A blacklist tap goes through login
 * and a confirm dialog, then message 2 on workHandler runs the blocking BlacklistProtocol request
 * on the looper given to the constructor. The result is posted as an EventBus event on success and
 * as message 5 to mainHandler, which shows the toast on the main thread. release clears the
 * fragment reference and drops queued messages of both handlers.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.popdialogs.ConfirmPopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.AddBlacklistEvent;
import com.zaltatro.common.userinfo.blacklist.BlacklistProtocol;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.player.VisitorRecordDeleteProtocol;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class ZoneMoreDialog extends BaseKtvDialog implements View.OnClickListener {

    Activity activity;

    /**
     * Must be above zero when a row is tapped; otherwise handleClick shows a toast and does
     * nothing else.
     */
    long userId;
    private TextView blacklistView;
    private TextView reportView;
    private TextView deleteVisitView;
    /**
     * Runs on the looper passed to the constructor, which is where the blocking blacklist request
     * executes.
     */
    private BlacklistHandler workHandler;
    private ToastHandler mainHandler;
    private ConfirmPopDialog confirmDialog;
    /**
     * Fixed at 2; sent with the blacklist request and mapped to userFrom 2 for the report page.
     */
    private int source = 2;

    private int relation = 0;
    private int userType;
    private String userName;
    /**
     * Held weakly and set to null by release, after which report and blacklist confirm both do
     * nothing.
     */
    private WeakReference<AbsFrameworkFragment> fragmentRef = null;

    public ZoneMoreDialog(Activity activity, AbsFrameworkFragment absFrameworkFragment, Looper looper) {
        super(activity);
        this.activity = activity;
        this.fragmentRef = new WeakReference<>(absFrameworkFragment);
        this.workHandler = new BlacklistHandler(looper, this);
        this.mainHandler = new ToastHandler(Looper.getMainLooper(), this);
        initViews();
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_zone_home_app_more_dialog, null);
    }

    @Override
    public void dismiss() {
        try {
            // Returns early when the panel is not showing, and any exception from the base dismiss
            // is printed rather than thrown.
            if (!isShowing()) {
                return;
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPanel() {
        showFromBottom();
        if (KtvConfig.isDeleteVisitEnabled()) {
            // The row is re-evaluated from config every time
            // the panel opens.
            this.deleteVisitView.setVisibility(View.VISIBLE);
        } else {
            this.deleteVisitView.setVisibility(View.GONE);
        }
    }

    public void handleClick(View view) {
        // The panel closes before any check, so even a failed userId check leaves it dismissed.
        dismiss();
        if (this.userId <= 0) {
            ToastUtils.show(this.activity, "获取用户信息失败，请重新进入重试");
            return;
        }
        int id = view.getId();
        // Ids other than the three rows fall through and return without action.
        if (id != R.id.ktv_zone_more_blacklist_view) {
            if (id != R.id.ktv_zone_more_report) {
                if (id == R.id.ktv_zone_del_visit) {
                    // Network is checked before tracking and login, so an offline tap records no
                    // event.
                    if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                        Activity activity = this.activity;
                        ToastUtils.show(activity, activity.getResources().getString(R.string.ktv_no_network));
                        return;
                    }
                    UmsAgent.trackEvent(this.activity, "ktv_visitorRecord_delete");
                    LoginLauncher.runAfterLogin(this.activity, "", new Runnable() {
                        // Created lazily inside this Runnable; each tap builds a new Runnable, so
                        // each delete gets its own protocol.
                        private VisitorRecordDeleteProtocol protocol;

                        @Override
                        public void run() {
                            if (this.protocol == null) {
                                this.protocol = new VisitorRecordDeleteProtocol(activity);
                            }
                            this.protocol.deleteRecord(userId);
                        }
                    });
                    return;
                }
                return;
            }
            // Report needs the fragment still alive, and the intent is built from its activity.
            WeakReference<AbsFrameworkFragment> weakReference = this.fragmentRef;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            try {
                Intent intent = new Intent();
                // Any exception while building or starting the intent is swallowed, so the tap
                // then has no visible effect.
                intent.setClassName(this.fragmentRef.get().getActivity(), "com.zaltatro.android.app.msgchat.ReportDetailActivity");
                intent.putExtra("guest_user_id", this.userId);
                intent.putExtra("user_relation", this.relation);
                intent.putExtra("userFrom", mapUserFrom(this.source));
                this.fragmentRef.get().startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            LoginLauncher.runAfterLogin(this.activity, "", new Runnable() {
                @Override
                public void run() {
                    showBlacklistConfirm();
                }
            });
        }
    }

    private void initViews() {
        this.blacklistView = (TextView) findViewById(R.id.ktv_zone_more_blacklist_view);
        this.reportView = (TextView) findViewById(R.id.ktv_zone_more_report);
        this.deleteVisitView = (TextView) findViewById(R.id.ktv_zone_del_visit);
        this.blacklistView.setOnClickListener(this);
        this.reportView.setOnClickListener(this);
        this.deleteVisitView.setOnClickListener(this);
    }

    public void release() {
        // Clearing the reference makes getHostActivity return null, so a confirm requested later
        // returns at once.
        this.fragmentRef = null;
        // Dropping queued messages stops a pending blacklist request or result toast from running
        // after release.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.workHandler.removeCallbacksAndMessages(null);
        ConfirmPopDialog dialog = this.confirmDialog;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        this.confirmDialog.dismiss();
    }

    public void setUserInfo(long userId, int userType, String userName) {
        this.userId = userId;
        this.userType = userType;
        this.userName = userName;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    final void showBlacklistConfirm() {
        if (getHostActivity() == null) {
            return;
        }
        // Two gates come before the confirm: no network shows a toast, and a network that is
        // available but not allowed shows the offline tips.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showToastRes(R.string.ktv_load_data_no_network, -1);
        } else if (UserEnvironment.isNetworkAllowed()) {
            ConfirmPopDialog dialog = this.confirmDialog;
            // Any confirm still showing is dismissed and replaced, so at most one is tracked in
            // confirmDialog.
            if (dialog != null && dialog.isShowing()) {
                this.confirmDialog.dismiss();
            }
            this.confirmDialog = new ConfirmPopDialog(getHostActivity());
            this.confirmDialog.setMessage(this.activity.getResources().getString(R.string.douge_to_black_list_msg));
            this.confirmDialog.setTitle("加入黑名单");
            this.confirmDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onPositiveClick() {
                    // Network is checked again at confirm time; on failure the method returns
                    // before dismissing, so the confirm stays open.
                    if (!NetworkUtils.isNetworkAvailable(ZoneMoreDialog.this.getContext())) {
                        ZoneMoreDialog.this.showToastRes(R.string.ktv_load_data_no_network, -1);
                        return;
                    }
                    if (UserEnvironment.isNetworkAllowed()) {
                        // Only message 2 is sent here; the request itself runs later in
                        // BlacklistHandler, off this click callback.
                        ZoneMoreDialog.this.workHandler.sendEmptyMessage(2);
                    } else {
                        DeviceUtils.showOfflineTips(ZoneMoreDialog.this.getHostActivity());
                    }
                    ZoneMoreDialog.this.confirmDialog.dismiss();
                }

                @Override
                public void onNegativeClick() {
                    ZoneMoreDialog.this.confirmDialog.dismiss();
                }

                @Override
                public void onOptionClick(OptionRow option) {
                }
            });
            this.confirmDialog.show();
        } else {
            DeviceUtils.showOfflineTips(getHostActivity());
        }
    }

    private void postToast(final String text, final int iconRes) {
        // Icon id travels in arg1 and text in obj, which ToastHandler reads back to call
        // showToast.
        this.mainHandler.obtainMessage(5, iconRes, 0, text).sendToTarget();
    }

    private void showToastRes(int resId, int iconRes) {
        // An iconRes of -1 is passed through unchanged to showIconToast.
        showToast(getContext().getString(resId), iconRes);
    }

    private void showToast(final String text, final int iconRes) {
        ToastUtils.showIconToast(getContext(), iconRes, text, 0);
    }

    private void addToBlacklist() {
        // Runs synchronously on workHandler's thread, so every result goes back to the main thread
        // through postToast.
        BlacklistProtocol.Result result = BlacklistProtocol.request("" + this.userId, this.source, 1, 0, "", 0);
        // Status 1 posts AddBlacklistEvent before the success toast; otherwise errorCode 31704
        // means already blacklisted, 10403 or 20001 means busy, and any other code gives the
        // generic failure toast.
        if (result.status == 1) {
            EventBus.getDefault().post(new AddBlacklistEvent(this.userId, this.relation));
            postToast("成功加黑名单", R.drawable.common_toast_succeed);
        } else if (result.errorCode == 31704) {
            postToast("已经拉黑", R.drawable.common_toast_fail);
        } else if (result.errorCode == 10403 || result.errorCode == 20001) {
            postToast("网络繁忙, 请重试", R.drawable.common_toast_fail);
        } else {
            postToast("加入黑名单失败", R.drawable.common_toast_fail);
        }
    }

    private Activity getHostActivity() {
        WeakReference<AbsFrameworkFragment> weakReference = this.fragmentRef;
        // Null after release() has cleared the reference or once the fragment has been collected.
        if (weakReference != null) {
            AbsFrameworkFragment fragment = weakReference.get();
            if (fragment != null) {
                return fragment.getActivity();
            }
        }
        return null;
    }

    // Maps the page source to the report page's userFrom value
    private int mapUserFrom(int from) {
        // 0 through 4 map to themselves and any other value maps to 5: mapUserFrom(7) and
        // mapUserFrom(-1) both return 5.
        if (from != 0) {
            int result = 1;
            if (from != 1) {
                result = 2;
                if (from != 2) {
                    result = 3;
                    if (from != 3) {
                        result = 4;
                        if (from != 4) {
                            return 5;
                        }
                    }
                }
            }
            return result;
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }

    @Override
    public void show() {
        // showPanel slides the panel in and refreshes the delete row; tracking failures afterwards
        // are swallowed.
        showPanel();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }

    // Runs the blacklist request on the looper passed to the dialog
    private static class BlacklistHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep the dialog alive.
         */
        private WeakReference<ZoneMoreDialog> dialogRef;

        public BlacklistHandler(Looper looper, ZoneMoreDialog dialog) {
            super(looper);
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            WeakReference<ZoneMoreDialog> weakReference;
            // Ignores any what other than 2 and returns once the dialog has been collected.
            if (message.what != 2 || (weakReference = this.dialogRef) == null || weakReference.get() == null) {
                return;
            }
            try {
                this.dialogRef.get().addToBlacklist();
            } catch (Exception e) {
                // Errors from the request are logged, and no toast is shown for them.
                LogUtils.error(e);
            }
        }
    }

    // Shows result toasts on the main thread
    private static class ToastHandler extends Handler {

        private WeakReference<ZoneMoreDialog> dialogRef;

        public ToastHandler(Looper looper, ZoneMoreDialog dialog) {
            super(looper);
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            WeakReference<ZoneMoreDialog> weakReference;
            // Ignores any what other than 5, and drops the toast if the dialog has been collected.
            if (message.what != 5 || (weakReference = this.dialogRef) == null || weakReference.get() == null) {
                return;
            }
            this.dialogRef.get().showToast((String) message.obj, message.arg1);
        }
    }
}
