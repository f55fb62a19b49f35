/*
 * Builds a settings screen that, for a logged-in user, adds a footer button and drives the
 * "AUTO_PUSH_MATCH_MSG" checkbox from the server. onCreate requests the current status,
 * applyRemindStatus writes it to AppConfig and the checkbox and enables it, and each later toggle
 * is sent back through CompRemindProtocol. A failed update rolls both the checkbox and the stored
 * value back. A receiver registered in onCreate closes the screen on a logout broadcast and is
 * unregistered in onDestroy.
 */
package com.zaltatro.android.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.zoomimage.SkinCommonWidgetCornerButton;
import com.zaltatro.dto.sing.match.GetStartPkRemindStatusResponse;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference;
import com.zaltatro.ktv.android.events.TypeEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.StartPkRemindProtocol;
import com.zaltatro.ktv.android.protocol.match.CompRemindProtocol;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 更多设置
 */
public class KTVMoreFragment extends KTVSettingFragment {



    /**
     * Inflated at most once and reused, so repeated calls do not build a second footer.
     */
    private View footerView;

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private UserLogoutReceiver logoutReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_more_activity);
        // The layout must be set before findViewById and the preference lookups below, or they
        // find nothing.
        setRootView(findViewById(R.id.contentview));

        // The footer and the status request both need a user id, so logged-out users get neither.
        if (UserEnvironment.isLogin()) {
            confirmClearChat();
            clearChatRecords();
        }
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.navigation_more_settings);
        getTitleDelegate().setRightIconVisible(false);
        getTitleDelegate().setMenuVisible(false);
        // Registration here pairs with the unregistration in onDestroy.
        logoutReceiver = new UserLogoutReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.user_logout");
        IntentBroadcaster.registerReceiver(logoutReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IntentBroadcaster.unregisterReceiver(logoutReceiver);
    }



    /**
     * Adds the footer to the list's end and rounds the corners of its button. The parent check
     * stops it being added twice, since a view that already has a parent cannot be added again.
     */
    private void confirmClearChat() {
        if (footerView == null) {
            footerView = getLayoutInflater()
                    .inflate(R.layout.more_list_item_footer, null, false);
            ((SkinCommonWidgetCornerButton) footerView
                    .findViewById(R.id.btn_login_out))
                    .setCornerRadius(DeviceUtils
                            .dip2px(this, 23.0F));
        }

        if (footerView.getParent() == null) {
            getListView().addFooterView(footerView);
        }
    }

    /**
     * Asks the server for the remind status. While the request runs, the checkbox is disabled so
     * it cannot be toggled before its real state is known.
     */
    private void clearChatRecords() {
        final KGCheckBoxPreference preference;
        preference = (KGCheckBoxPreference) findPreference("AUTO_PUSH_MATCH_MSG");
        if (preference == null) {
            return;
        }

        preference.setEnabled(false);
        StartPkRemindProtocol protocol = new StartPkRemindProtocol(this);
        protocol.requestStatus(UserEnvironment.getUserId(), new StartPkRemindProtocol.StartPkRemindCallback() {
            @Override
            public void onSuccess(GetStartPkRemindStatusResponse data) {
                if (data != null) {
                    applyRemindStatus(data.getCompRemindStatus());
                }
            }

            // Transport failures of the status request do nothing, so the option stays disabled.
            @Override
            public void onFailure(int errorCode, String msg, ProtocolError err) {
            }
        });
    }

    /**
     * Only a status of 1 counts as on: 1 checks the box, while 0, 2 or any other value clears it.
     */
    public void applyRemindStatus(int status) {
        final KGCheckBoxPreference preference;
        preference = (KGCheckBoxPreference) findPreference("AUTO_PUSH_MATCH_MSG");
        if (preference == null) {
            return;
        }
        if (status == 1) {
            applyWifiOnlyMode(true);
        } else {
            applyWifiOnlyMode(false);
        }
        preference.setEnabled(true);

        // The callback is attached after the initial check state is applied, so that first
        // setChecked does not go through this callback.
        preference.setOnCheckChangedCallback(new KGCheckBoxPreference.OnCheckChangedCallback() {
            @Override
            public void onCheckChangedClick(boolean isChecked) {
                updateRemindRemote(isChecked);
            }
        });
    }

    /**
     * Keeps the stored AppConfig value and the checkbox in step by always writing both together.
     */
    private void applyWifiOnlyMode(boolean flag) {
        final KGCheckBoxPreference preference;
        preference = (KGCheckBoxPreference) findPreference("AUTO_PUSH_MATCH_MSG");
        if (preference == null) {
            return;
        }

        AppConfig.getInstance().setAutoPushMatchMsg(flag);
        preference.setChecked(flag);
    }


    /**
     * Records an analytics event, then sends 1 for open and 0 for closed.
     */
    private void updateRemindRemote(final boolean open) {
        if (open) {
            UmsAgent.trackEventWithValue(mContext, "ktv_pk_open_remind", "2");
        } else {
            UmsAgent.trackEventWithValue(mContext, "ktv_pk_close_remind", "2");
        }

        new CompRemindProtocol(this).requestCompRemind(UserEnvironment.getUserId(), open ? 1 : 0,
                new CompRemindProtocol.CompRemindCallback() {
                    @Override
                    public void onSuccess(IsSuccessResponse data) {
                        // A null response or any isSuccess other than 1 counts as failure. For
                        // example, if the user checks the box and gets isSuccess 0,
                        // applyWifiOnlyMode(false) unchecks it again.
                        if (data == null || data.getIsSuccess() != 1) {
                            //fail
                            ToastUtils.show(KTVMoreFragment.this, "更新失败");
                            applyWifiOnlyMode(!open);
                        } else {
                            // Other listeners learn of the confirmed change through EventBus, with
                            // 1 for open and 0 for closed.
                            EventBus.getDefault().post(new TypeEvent(open ? 1 : 0));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, ProtocolError err) {
                        // Transport failure is handled like a rejected update: the user is told,
                        // and the previous state is restored.
                        ToastUtils.show(KTVMoreFragment.this, "更新失败");
                        applyWifiOnlyMode(!open);
                    }
                });
    }



    /**
     * Holds the fragment weakly, so the registered receiver does not keep a destroyed screen
     * alive.
     */
    static class UserLogoutReceiver extends BroadcastReceiver {

        private WeakReference<KTVMoreFragment> fragmentRef;

        public UserLogoutReceiver(KTVMoreFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action;

            action = intent.getAction();
            // Returns when the fragment has already been collected, so finish is never called on
            // null.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            KTVMoreFragment fragment = fragmentRef.get();
            if ("kugoudouge.com.kugou.android.user_logout".equals(action)) {
                fragment.finish();
            }
        }
    }
}
