/*
 * Runs login and registration as an activity whose root fragment createLoginFragment picks from
 * the intent extras. The choice is the KTV main login fragment, a one-key login fragment when a
 * phone number is available, or a quick login fragment. LoginPageEvents from EventBus later swap
 * in another login fragment, or switch the KTV fragment between password and phone pages. Static
 * fields are shared by all instances: creation and live counts, an active flag, and the path and
 * source read from extras; the path is cleared when the last instance is destroyed. Activity
 * results reach child fragments and registered handlers, and finish broadcasts finish and cancel
 * intents while the user is still not logged in.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.useraccount.app.quicklogin.QuickLoginManager;
import com.zaltatro.common.useraccount.app.quicklogin.QuickLoginUtil;
import com.zaltatro.common.useraccount.entity.ActivityResultHandler;
import com.zaltatro.common.useraccount.event.LoginPageEvent;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.DebugAlert;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.ktv.android.common.helper.DelayedTaskHelper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class KgUserLoginAndRegActivity extends CommonBaseAccountActivity {
    /**
     * Counts every onCreate and is never decremented here. instanceCount, by contrast, is raised
     * in onCreate and lowered in onDestroy, so it tracks live instances.
     */
    public static int totalCreated = 0;
    private static int instanceCount = 0;
    /**
     * True from onCreate until onDestroy. With two instances alive, destroying either one sets it
     * false.
     */
    public static boolean isActive = false;

    /**
     * Re-read from extra "kuqun_bi_fo" on each createLoginFragment call, and reset to empty only
     * when instanceCount drops to zero.
     */
    public static String kuqunBiPath = "";
    /**
     * The page that opened the login screen (extra "source"), read from each intent in
     * createLoginFragment. Login statistics carry it.
     */
    public static String loginSource;
    /**
     * The intent's extras, or a new Bundle when there are none, merged with any bundle passed to
     * createLoginFragment. The result becomes the chosen fragment's arguments, and onKeyDown reads
     * "go_to_kuqun" from it.
     */
    protected Bundle extras;
    private ActivityResultHandler activityResultHandler;
    private String loginSourceType;
    //标记小程序的销毁业务是否已经处理过
    private boolean miniProgramHandled = false;
    /**
     * 标记从欢迎界面过来
     */
    private boolean fromGuide = false;
    private boolean oneKeyEnabled = false;
    private MessagePopDialog popupDialog;

    /**
     * Keyed by request code, so adding a second handler for the same code replaces the first. On a
     * result, every handler is called whatever its key.
     */
    HashMap<Integer, ActivityResultHandler> activityResultHandlers = new HashMap<Integer, ActivityResultHandler>();
    /**
     * Created once and reused by every createLoginFragment call, which lets type 3 and 4 events
     * switch its page in place.
     */
    private KtvLoginMainFragment ktvLoginFragment;
    /**
     * Time of the last back press that showed the "press again" toast. handleBackPress measures
     * its 2-second window from it.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Young mode is off while this activity exists, and onDestroy turns it back on.
        YoungModeManager.setEnabled(false);
        instanceCount++;
        totalCreated++;

        // Below API 19 the window pans instead of resizing when the soft keyboard opens.
        if (Build.VERSION.SDK_INT < 19) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // When config flag 45 is set, a long toast is shown and the flag is cleared at once, so
        // the toast appears only once per setting.
        if (EnvironmentConfig.getInstance().get(45, false)) {
            Toast toast = ToastUtils.getToast(getApplicationContext());
            if (toast != null) {
                toast.setText("下载该歌曲，需要登录");
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
            EnvironmentConfig.getInstance().set(45, false);
        }
        EventBus.getDefault().register(this);
        isActive = true;

        QuickLoginManager m = QuickLoginManager.getInstance();
        QuickLoginManager.LoginView view = m.getView();
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog", "view" + view);
        }
        // The launch intent goes to the quick login manager so it can handle a pending callback;
        // onNewIntent does the same for later intents.
        m.handleCallback(getIntent());

        if (DeviceUtils.isRooted()) {
            ToastUtils.show(this, "当前处于root环境，请注意账号安全");
        }
    }

    @Override
    protected AbsFrameworkFragment createRootFragment() {
        // The first fragment is built with one-key login allowed and quick login off.
        return createLoginFragment(false, false, true, null);
    }

    /**
     * Selection order: from_guide gives the KTV fragment. Otherwise one-key allowed, available and
     * with a non-empty phone number gives OneKeyLoginFragment; otherwise quickLogin gives
     * QuickLoginFragment; otherwise the KTV fragment. For example, a type 3 event passes all
     * false, so unless from_guide is set it gets the KTV fragment with page index 1 in its
     * arguments.
     */
    private AbsFrameworkFragment createLoginFragment(boolean quickLogin, boolean ignoreAccountsList, boolean onekeyLogin, Bundle bundle) {
        oneKeyEnabled = onekeyLogin;
        AbsFrameworkFragment target;
        extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        kuqunBiPath = extras.getString("kuqun_bi_fo", "");
        loginSource = extras.getString("source");
        fromGuide = extras.getBoolean("from_guide", false);
        loginSourceType = extras.getString("login_source_type");
        if (ktvLoginFragment == null) {
            ktvLoginFragment = new KtvLoginMainFragment();
        }

        // The bundle is merged after the statics are read, so its keys override intent values in
        // the fragment's arguments but never change kuqunBiPath, loginSource, fromGuide or
        // loginSourceType.
        if (bundle != null) {
            extras.putAll(bundle);
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("zhpu_login_bi", "key value line : a=8 activity path : " + kuqunBiPath);
        }
        if (fromGuide) {
            target = ktvLoginFragment;
        } else if (onekeyLogin && QuickLoginUtil.isAvailable() && !TextUtils.isEmpty(QuickLoginUtil.getPhoneNumber())) {
            target = new OneKeyLoginFragment();

        } else if (quickLogin) {
            target = new QuickLoginFragment();
        } else {
            if (UserInfoManager.getInstance().getLocalAccounts(-1, -1).size() <= 0 && !ignoreAccountsList) {
                target = ktvLoginFragment;
            } else {
                target = ktvLoginFragment;
            }
        }
        target.setArguments(extras);

        // A reason of "popup_login" shows the security dialog with the passed nickname and time,
        // and records a successful show trace.
        String reason = extras.getString("reason_of_show_login_fragment");
        if (!TextUtils.isEmpty(reason)) {
            if ("popup_login".equals(reason)) {
                String nickname = extras.getString("popup_login_nickname");
                String time = extras.getString("popup_login_time");
                showPopupLogin(nickname, time);
                BackgroundServiceUtil.trace(new StatisticsCallback(this, EasyTraceEvents.POPUP_LOGIN_SHOW).setFs("成功"));

            }
        }

        return target;
    }

    /**
     * Types 1 and 2 replace the current fragment only when canSwitchFragment allows it. Type 3
     * switches a showing KTV fragment to its password page, and type 4 to its phone page; if none
     * is showing, a new one opens at page index 1 or 0. Null or other types are ignored.
     */
    public void onEvent(LoginPageEvent event) {
        if (event != null && event.type == 1) {
            if (LogUtils.isDebug) {
                LogUtils.debug("zzm-log", "SHOW_NORMAL_LOGIN_PAGE");
            }
            if (canSwitchFragment()) {
                AbsFrameworkFragment target = createLoginFragment(false, false, false, null);
                showFragment(target);
            }
        } else if (event != null && event.type == 2) {
            if (LogUtils.isDebug) {
                LogUtils.debug("zzm-log", "SHOW_NORMAL_LOGIN_PAGE_WITHOUT_GUIDE_PAGE");
            }
            if (canSwitchFragment()) {
                AbsFrameworkFragment target = createLoginFragment(false, true, false, null);
                showFragment(target);
            }
        } else if (event != null && event.type == 3) {
            if (isKtvLoginShowing()) {
                if (ktvLoginFragment != null) {
                    ktvLoginFragment.showPasswordLogin();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("extras_ktv_login_page_index", 1);
                AbsFrameworkFragment target = createLoginFragment(false, false, false, bundle);
                showFragment(target);
            }
        } else if (event != null && event.type == 4) {
            if (isKtvLoginShowing()) {
                if (ktvLoginFragment != null) {
                    ktvLoginFragment.showPhoneLogin();
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("extras_ktv_login_page_index", 0);
                AbsFrameworkFragment target = createLoginFragment(false, false, false, bundle);
                showFragment(target);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 5678 go to every added fragment, but only when there is a
        // current fragment. If quick or one-key login is on screen, the progress dialog is
        // dismissed first.
        if (requestCode == 5678) {
            if (getCurrentFragment() != null) {
                if (getCurrentFragment() instanceof QuickLoginFragment || getCurrentFragment() instanceof OneKeyLoginFragment) {
                    dismissProgressDialog();
                }

                for (Fragment child : getAddedFragments()) {
                    child.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        // Every registered handler and the single handler then receive every result, whatever the
        // request code.
        if (activityResultHandlers != null && !activityResultHandlers.isEmpty()) {
            for (Map.Entry<Integer, ActivityResultHandler> entry : activityResultHandlers.entrySet()) {
                entry.getValue().onActivityResult(requestCode, resultCode, data);
            }

        }
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LogUtils.isDebug) {
            LogUtils.debug("zhpu_login_bi", "key value line : a=8 activity size - 1");
        }
        instanceCount--;
        // The shared path is cleared only when the last live instance is destroyed, so closing one
        // of two instances keeps it.
        if (instanceCount == 0) {
            if (LogUtils.isDebug) {
                LogUtils.debug("zhpu_login_bi", "key value line : a=8 path = null");
            }
            kuqunBiPath = "";
        }
        // Closes the soft keyboard for whichever view still has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        final View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        EventBus.getDefault().unregister(this);
        isActive = false;
        YoungModeManager.setEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In forced-login mode, back never closes the activity: handleBackPress is used and
            // false is returned. Otherwise close events are logged and the current fragment gets
            // the key first. If the fragment does not handle it, the activity finishes and, when
            // go_to_kuqun is set, a KuqunLoginEvent(0, true) is posted.
            if (KtvPreferences.getBoolean("isForceLogin", false)) {
                handleBackPress(event);
                return false;
            } else {
                UmsAgent.onEvent(activityContext, "ktv_login_close");
                if("斗歌游客参赛".equals(loginSourceType)){
                    UmsAgent.onEvent(activityContext, "ktv_visitor_login_close");
                }
                if (!getCurrentFragment().onKeyDown(keyCode, event)) {
                    getActivity().finish();
                    if (extras != null){
                        if (extras.getBoolean("go_to_kuqun", false)) {
                            EventBus.getDefault().post(new KuqunLoginEvent(0, true));
                        }
                    }
                    return true;
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress(KeyEvent event) {
        long timeStamp = System.currentTimeMillis();
        // Two presses at 0 ms and 1500 ms send the task to the back. Presses at 0 ms and 2500 ms
        // show the toast again and restart the window. A repeat count of 0 means held-down
        // auto-repeats never count as the second press.
        if ((timeStamp - lastBackPressTime) < 2 * 1000 && event.getRepeatCount() == 0) {
            try {
                getActivity().moveTaskToBack(true);
            } catch (NullPointerException e) {
                if (LogUtils.isDebug) {
                    DebugAlert.show("MediaActivity moveTaskToBack failed");
                } else {
                    LogUtils.error(e);
                }
            }
        } else {
            ToastUtils.makeText(activityContext, "再按一次返回桌面", 0).show();
            lastBackPressTime = timeStamp;
        }
    }

    /**
     * A later call with the same request code replaces the earlier handler.
     */
    public void addActivityResultHandler(int requestCode, ActivityResultHandler handler) {
        activityResultHandlers.put(requestCode, handler);
    }

    public void setActivityResultHandler(ActivityResultHandler handler) {
        activityResultHandler = handler;
    }

    @Override
    public void finish() {
        super.finish();
        // Marks the shown fragment finished so it stops its own finish-dependent behaviour, such
        // as the hijacking toast check.
        if (getCurrentFragment() != null) {
            getCurrentFragment().pageFinished = true;
        }
        // While the user is still not logged in, a finish broadcast carrying the launch source is
        // sent.
        if (!UserEnvironment.isLogin()) {
            Intent intent = new Intent("action_login_activity_finish");
            intent.putExtra("source", getIntent().getStringExtra("source"));
            IntentBroadcaster.sendBroadcast(intent);
        }

        if (!UserEnvironment.isLogin()) {
            boolean fromFirstLogin = getIntent().getBooleanExtra("from_first", false);
            // The cancel broadcast is skipped only when the intent has from_first set and this
            // activity is a KgUserFirstLoginActivity.
            if (!fromFirstLogin || (fromFirstLogin && !(getActivity() instanceof KgUserFirstLoginActivity))) {
                Intent intent = new Intent("action_login_activity_cancel");
                intent.putExtra("source", getIntent().getStringExtra("source"));
                IntentBroadcaster.sendBroadcast(intent);
            }
        }

        if (!UserEnvironment.isLogin()) {
            Intent intent = new Intent("action_login_reg_activity_finish");
            IntentBroadcaster.sendBroadcast(intent);
        }

        // Mini-program exit handling runs only when the source type matches and it has not yet
        // been marked handled.
        if ("小程序".equals(loginSourceType) && !miniProgramHandled) {
            handleMiniProgramExit();
        }
    }

    private void showPopupLogin(String nickname, String time) {
        // The dialog is built on first use and then reused. It cannot be cancelled by back or an
        // outside touch, and it is shown only if not already visible.
        if (popupDialog == null) {
            popupDialog = new MessagePopDialog(this);
            popupDialog.setButtonMode(1);
            String message = getString(R.string.popup_login, nickname, time);
            popupDialog.setMessage(message);
            popupDialog.setTitleVisible(true);
            popupDialog.setTitle("安全提示");
            popupDialog.setCanceledOnTouchOutside(false);
            popupDialog.setCancelable(false);
            popupDialog.setPositiveHint("我知道了");
            popupDialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {

                }

                @Override
                public void onOptionClick(OptionRow optionRow) {

                }
            });
        }
        if (!popupDialog.isShowing()) {
            popupDialog.show();
        }

    }

    private void handleMiniProgramExit() {
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtils.setLightStatusBar(getActivity());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QuickLoginManager m = QuickLoginManager.getInstance();
        QuickLoginManager.LoginView view = m.getView();
        if (LogUtils.isDebug()) {
            LogUtils.debug("torahlog", "view" + view);
        }
        m.handleCallback(intent);

        // The new intent's extras are passed to every added framework fragment through
        // onNewBundle.
        for (Fragment child : getAddedFragments()) {
            if (child instanceof AbsFrameworkFragment) {
                ((AbsFrameworkFragment) child).onNewBundle(intent.getExtras());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String manufacturer = Build.BRAND;
        // On devices whose brand contains that string, a throwaway BaseWebView is created 50 ms
        // after each resume. Any error it raises is printed and otherwise ignored.
        if (manufacturer != null && manufacturer.toLowerCase().contains("xiaomi")) {
            DelayedTaskHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        new BaseWebView(KgUserLoginAndRegActivity.this);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }, 50L);
        }
    }
}
