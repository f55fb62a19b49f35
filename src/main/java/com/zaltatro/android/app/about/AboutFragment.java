/*
 * Builds the About screen. onCreate inflates the layout, wires each row to a policy page, web
 * page, store listing, network test or update check, and sets the version text and new-version
 * badge from config. Policy and contact rows go through openCopyrightPage, which starts
 * AbsCopyrightFragment with url, title and clickBackFinish extras; the ICP page goes through
 * openFlexoWebPage. A manual update check shows progressDialog and starts a ManualUpdateChecker;
 * its dialogDismissListener callback closes the dialog and clears updateInProgress under the lock
 * that onDestroy also takes. A hidden gesture overlay, shown only while the content is scrolled to
 * the top, passes drawn gestures to gestureHandler, which matches them against a raw gesture
 * library and, on a strong "info" match, has debugHandler open DebugActivity.
 */
package com.zaltatro.android.app.about;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.flexowebview.KGFelxoWebActivity;
import com.zaltatro.android.app.startguidektv.GuideActivity;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.setting.cache.SettingCallback;
import com.zaltatro.android.update.ManualUpdateChecker;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.notify.AppDownloadNotification;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.privacy.PrivacyHelper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.lannefen.qmethod.pandoraex.c.h;

import java.util.List;

public class AboutFragment extends KGSwipeBackActivity{

    /**
     * Read from MainConfigManager once, when the class is initialized, so a later config change is
     * not seen by this screen; the same holds for the two URLs below.
     */
    private static final String userAgreementUrl = MainConfigManager.getInstance()
            .getString(ConfigKeys.USER_AGREEMENT_URL);
    private static final String copyrightGuidelinesUrl =
            MainConfigManager.getInstance().getString(ConfigKeys.COPYRIGHT_GUIDELINES_URL);
    private static final String privacyPolicyUrl = MainConfigManager.getInstance()
            .getString(ConfigKeys.PRIVACY_POLICY_URL);


    private Resources resources;


    /* 手势 */
    private  GestureOverlayView gestureOverlay;//手势覆盖层
    /**
     * Loaded again from R.raw.mygestures each time gestureHandler handles a gesture.
     */
    private  GestureLibrary gestureLibrary;//手势库
    /**
     * Last gesture drawn on the overlay. The overlay listener writes it and gestureHandler reads
     * it; recognition is skipped while it is null.
     */
    private  Gesture gesture;

    private  View guideView; //引导页
    private ScrollView contentScrollView; //滚动View
    private TextView currentVersionText;

    private RelativeLayout giveCommentLayout;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout contactUsLayout;
    private ImageView newVersionImage;
    private ImageView logoImage;
    private ProgressDialog progressDialog;
    private View networkTestView;

    /**
     * Millisecond timestamps used by checkUpdate to drop a click that comes within 100 ms of the
     * last check started.
     */
    private long updateClickTime = 0, lastUpdateCheckTime = 0;
    /**
     * Guards progressDialog and updateInProgress, which are touched from checkUpdate, the checker
     * callback and onDestroy.
     */
    private Object lock = new Object();
    /**
     * Set true when a ManualUpdateChecker is started and cleared only by dialogDismissListener;
     * while it is true, clicks show the dialog but start no new check.
     */
    private boolean updateInProgress = false;

    /**
     * Passed to ManualUpdateChecker; when the check ends, it closes the wait dialog and allows the
     * next check.
     */
    private SettingCallback dialogDismissListener = new SettingCallback() {
        @Override
        public void onCheckFinished() {
            synchronized (lock) {
                // progressDialog is null after onDestroy, so a late callback must not dereference
                // it.
                if (progressDialog != null)
                    progressDialog.dismiss();
                updateInProgress = false;
            }
        }
    };

    /**
     * Opens DebugActivity when it receives message code 2, the code gestureHandler sends on an
     * "info" match.
     */
    private Handler debugHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                openDebugActivity();
            }
        }
    };


    /**
     * Maps the three policy view ids to a title resource and URL, then opens the page. Any other
     * id throws IllegalArgumentException, so it must only be set on those three views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // data collection must never break the click handling
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable ignored) {
            }
            int id = v.getId();
            String url = null;
            int resId;
            if (id == R.id.kg_about_user_agreement) {
                resId = R.string.kg_about_user_agreement;
                url = userAgreementUrl;
            } else if (id == R.id.kg_about_privacy_policy) {
                resId = R.string.kg_about_privacy_policy;
                url = privacyPolicyUrl;
            } else if (id == R.id.kg_about_copyright_guidelines) {
                resId = R.string.kg_about_copyright_guidelines;
                url = copyrightGuidelinesUrl;

            } else {
                throw new IllegalArgumentException();
            }
            openCopyrightPage(url, getResources().getString(resId));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        resources = getResources();
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.pop_menu_help_update);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        contentScrollView = (ScrollView) findViewById(R.id.about_content_scrollview);
        guideView = (View) findViewById(R.id.about_to_guide);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                // Records the guide click for statistics before GuideActivity is started.
                BackgroundServiceUtil.trace(new BaseTask(AboutFragment.this.getActivity(),
                        EasyTraceEvents.ABOUT_GUIDE_CLICK));
                Intent i = new Intent(AboutFragment.this.getActivity(), GuideActivity.class);
                i.putExtra("showApp", false);
                startActivity(i);
            }

        });

        logoImage = (ImageView) findViewById(R.id.about_logo);

        //用户协议
        findViewById(R.id.about_to_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                openCopyrightPage(userAgreementUrl, getResources().getString(R.string.kg_about_user_agreement));
            }
        });

        //隐私政策
        final View privacyRedIcon = findViewById(R.id.about_privacy_red_icon_iv);
        // The red dot is set from PrivacyHelper's unread flag once, here in onCreate.
        privacyRedIcon.setVisibility(PrivacyHelper.hasUnreadPrivacy() ? View.VISIBLE : View.GONE);
        findViewById(R.id.about_to_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                // Only a click made while the dot is visible marks the privacy text read; later
                // clicks just open the page.
                if(privacyRedIcon.getVisibility() == View.VISIBLE){
                    privacyRedIcon.setVisibility(View.GONE);
                    PrivacyHelper.markPrivacyRead();
                }
                openCopyrightPage(privacyPolicyUrl, getResources().getString(R.string.kg_about_privacy_policy));
            }
        });

        //版权声明
        findViewById(R.id.about_to_copyright_guidelines).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                openCopyrightPage(copyrightGuidelinesUrl, getResources().getString(R.string.kg_about_copyright_guidelines));
            }
        });

        //版权投诉
        findViewById(R.id.about_to_copyright_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                String url = "https://rules.service.example/static/mobile/rules/views/opinion.html";
                openCopyrightPage(url, getResources().getString(R.string.kg_about_copyright_complaint));
            }
        });

        //文明公约
        findViewById(R.id.about_to_civilized_convention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                String url = "https://rules.service.example/static/mobile/rules/views/wen-ming-gong-yue.html";
                openCopyrightPage(url, getResources().getString(R.string.kg_about_civilized_convention));
            }
        });

        //违规惩处办法
        findViewById(R.id.about_to_violations_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                String url = "https://rules.service.example/static/mobile/rules/views/wei-gui-guan-li-ban-fa.html";
                openCopyrightPage(url, getResources().getString(R.string.kg_about_violations_policy));
            }
        });

        //退款说明
        findViewById(R.id.about_to_drawback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                // The refund form is opened inside the Runnable handed to runAfterLogin, while the
                // click event below is tracked directly in this handler after that call returns.
                LoginLauncher.runAfterLogin(KGCommonApplication.getContext(), "", new Runnable() {
                    @Override
                    public void run() {
                        String url = "https://jinshuju.net/f/sEObqO";
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
                        bundle.putString("web_title", getResources().getString(R.string.kg_about_drawback));
                        Intent intent = new Intent();
                        intent.setClass(activityContext, KGFelxoWebActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                UmsAgent.trackEvent(activityContext, "ktv_kroom_about_set_drawback_click");
            }
        });

        TextView aboutICP = (TextView) findViewById(R.id.about_icp);
        // The " >" suffix is added in code to the resource text.
        aboutICP.setText(getString(R.string.about_icp) + " >");
        aboutICP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                openFlexoWebPage("https://beian.miit.gov.cn", "");
            }
        });

        networkTestView = (View) findViewById(R.id.about_to_networktest);

        networkTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }

                // Clears the network-test notification first, so the notice goes away even if the
                // activity class below is not found.
                AppDownloadNotification.instance(KGCommonApplication.getContext()).clearNotice(com.zaltatro.common.notify.NotifyKey.NETWORKTEST);
                Intent intent;
                try {
                    // The activity is looked up by name at run time, so this file has no
                    // compile-time reference to it; if the class is absent, the exception is
                    // logged and nothing opens.
                    Class cls = Class.forName("com.zaltatro.networktest.NetworkTestActivity");
                    intent = new Intent(AboutFragment.this, cls);
                    AboutFragment.this.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    LogUtils.error(e);
                }

            }
        });
        giveCommentLayout = (RelativeLayout) findViewById(R.id.about_to_give_kugou_good_comment);
        giveCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                rateApp();
            }
        });

        checkUpdateLayout = (RelativeLayout) findViewById(R.id.about_to_check_update);
        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                LogUtils.debug("AboutFragment", "CheckUpdate:"
                        + System.currentTimeMillis());
                checkUpdate();
            }
        });

        // Channel config can hide the update row together with its bottom divider.
        if (!DeviceUtils.getChannelConfig().showCheckUpdate()) {
            checkUpdateLayout.setVisibility(View.GONE);
            findViewById(R.id.about_to_check_update_bottom_line).setVisibility(View.GONE);
        }


        currentVersionText = (TextView) findViewById(R.id.about_to_current_version);
        currentVersionText.setText("当前版本：" + DeviceUtils.getVersionName(this));

        // The text color comes from the current skin rather than from the layout.
        currentVersionText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));

        newVersionImage = (ImageView) findViewById(R.id.new_version_img);
        // Stays 1 if the package lookup throws; the badge then shows for any configured latest
        // version code above 1.
        int myVersionCode = 1;
        try {
            myVersionCode = h.a(getPackageManager(),
                    getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
        }
        // Example: with a configured latest code of 120 and an installed code of 110, the badge is
        // shown; equal codes leave it at its layout visibility.
        if (MainConfigManager.getInstance().getInt(AppConfigKey.LATEST_VERSION_CODE) > myVersionCode) {
            newVersionImage.setVisibility(View.VISIBLE);
        }
        contactUsLayout = (RelativeLayout) findViewById(R.id.about_to_contract_us);
        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                String url = "https://rules.service.example/static/mobile/rules/views/contact.html";
                openCopyrightPage(url, getResources().getString(R.string.ktv_contact_title), true);
            }
        });
        // The contact row shows only when the channel config allows it; its page opens with
        // clickBackFinish true.
        contactUsLayout.setVisibility(DeviceUtils.getChannelConfig().isShowConnectUs() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.about_foot)).setText(Html
                .fromHtml(getString(R.string.about_foot)));
        ((TextView) findViewById(R.id.about_version)).setText(Html
                .fromHtml(getString(R.string.about_version_code, DeviceUtils.getVersionName(this))));
        // The wait dialog is built once here; checkUpdate builds a new one whenever the field is
        // null.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.update_wait_info));
        gestureOverlay = (GestureOverlayView) findViewById(R.id.about_gesture);
        // Gestures are recognised without the stroke being drawn on screen.
        gestureOverlay.setGestureVisible(false);
        // Excludes the overlay from swipe-back handling; onDestroy removes it again, so the two
        // calls stay paired.
        getSwipeBackLayout().addIgnoredView(this.gestureOverlay);
        gestureOverlay.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {

            @Override
            public void onGesturePerformed(GestureOverlayView gestureOverlay, Gesture gesture) {
                // Stored in a field for gestureHandler; if several gestures arrive before it runs,
                // only the latest is matched.
                AboutFragment.this.gesture = gesture;
                // 1 << 1 is 2; gestureHandler does not look at the message code.
                gestureHandler.sendEmptyMessage(1 << 1);
            }
        });
        // Toggles the overlay's visibility as the content scrolls.
        contentScrollView.setOnTouchListener(new ScrollTouchListener());
    }

    /**
     * Same as the three-argument form, with clickBackFinish false.
     */
    protected void openCopyrightPage(String url, String title) {
        openCopyrightPage(url, title, false);
    }

    /**
     * Starts AbsCopyrightFragment as an activity, passing the page through the url, title and
     * clickBackFinish extras.
     */
    protected void openCopyrightPage(String url, String title, boolean clickBackFinish) {
        Intent intent = new Intent(this, AbsCopyrightFragment.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("clickBackFinish", clickBackFinish);
        startActivity(intent);
    }

    /**
     * Launches the web activity by class name, with the URL and title in a Bundle. The
     * wait-for-first-start flag is false, as in the refund page launch.
     */
    protected void openFlexoWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", title);
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        Intent intent = new Intent();
        intent.setClassName(activityContext, "com.zaltatro.android.app.flexowebview.KGFelxoWebActivity");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Skipped while the activity is finishing, because the request can reach debugHandler after
     * the user has left the screen.
     */
    private void openDebugActivity() {
        if (!isFinishing()) {
            startActivity(new Intent(this, DebugActivity.class));
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Desk lyrics are hidden on leaving only if the app config says they are shown.
        if (AppConfig.getInstance().isDeskLyricShown()) {
            PlaybackServiceUtil.hideDeskLyric();
            if (LogUtils.isDebug)
                LogUtils.debug("dev-desklyric", "AboutFragment onDestroy hideDeskLyric");
        }
        // Taken under the lock, so a concurrent dialogDismissListener callback sees either the
        // live dialog or null.
        synchronized (lock) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // Drops pending debug messages so DebugActivity is not opened after destruction.
        debugHandler.removeCallbacksAndMessages(null);
        getSwipeBackLayout().removeIgnoredView(this.gestureOverlay);
    }

    /**
     * Desk lyrics are hidden each time the screen comes back to the foreground, before the
     * superclass resume runs.
     */
    @Override
    public void onResume() {
        PlaybackServiceUtil.hideDeskLyric();
        if (LogUtils.isDebug)
            LogUtils.debug("dev-desklyric", "AboutFragment onResume hideDeskLyric");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * An exception thrown while starting an activity through this method is caught and shown as a
     * short toast, so it does not crash the screen.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {

            AboutFragment.this.showToast("本功能暂时不能使用哦");
        }
    }

    /**
     * Shows the gesture overlay only while the scroll view is at its top.
     */
    private class ScrollTouchListener implements View.OnTouchListener {

        protected boolean handleScroll(View v, MotionEvent event) {

            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // the gesture overlay is only shown while the content is scrolled to the top
                    if (v.getScrollY() == 0) {
                        gestureOverlay.setVisibility(View.VISIBLE);
                    } else if (gestureOverlay.getVisibility() == View.VISIBLE) {
                        gestureOverlay.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

            // Returns false so the ScrollView still receives and handles the touch itself.
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                DataCollector.getInstance().trackTouch(v, event);
            } catch (Throwable ignored) {
            }
            return handleScroll(v, event);
        }

    }

    /**
     * Runs on the looper from getWorkLooper() and reloads the gesture library from the raw
     * resource on every message; opening the debug screen is left to debugHandler.
     */
    Handler gestureHandler = new SafeHandler(getWorkLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            gestureLibrary = GestureLibraries.fromRawResource(AboutFragment.this, R.raw.mygestures);

            // Returns without matching if the library fails to load or no gesture has been stored
            // yet.
            if (!gestureLibrary.load() || gesture == null) {
                if (LogUtils.isDebug)
                    LogUtils.debug("AboutActivity", "Gesture File NOT Loaded or Gesture Failed");
                return;
            }

            List<Prediction> predictions = gestureLibrary.recognize(gesture);

            // Every prediction above the score bar is acted on, so more than one match can send
            // message 2.
            for (int i = 0; i < predictions.size(); i++) {
                Prediction prediction = predictions.get(i);

                // Predictions scoring 2.0 or less are ignored; for example, 1.8 is skipped and 2.3
                // is used.
                if (prediction.score <= 2.0)
                    continue;

                // Only an "info" match has an effect, and it hands off to debugHandler.
                if (prediction.name.equals("info")) {

                    debugHandler.sendEmptyMessage(2);
                } else if (prediction.name.equals("splash")) {

                }

            }
        };
    };

    /**
     * Consumes the menu key so no options menu opens; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * URL span that draws its link without an underline; the constructor gives it a null URL.
     */
    private class URLSpanNoUnderline extends URLSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        protected URLSpanNoUnderline() {
            super((String) null);
        }
    }

    /**
     * Opens the store listing if any activity resolves the market URI. Otherwise it shows a toast
     * and opens the download URL from config in a browser.
     */
    public void rateApp() {
        // The try covers both launches; an ActivityNotFoundException from either is swallowed, so
        // the click then does nothing.
        try {
            Uri marketUri = Uri.parse("market://details?id=com.zaltatro.android");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            List<ResolveInfo> apps = h.a(getPackageManager(), marketIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            // A null or empty resolve list is treated as no app store being installed.
            if (apps == null || apps.size() <= 0) {
                ToastUtils.makeText(getApplicationContext(), "您手机没有安装应用市场，正在为你跳转到浏览器下载",
                        Toast.LENGTH_SHORT).show();
                Uri browserUri = Uri
                        .parse(MainConfigManager.getInstance().getString(AppConfigKey.APP_DOWNLOAD_URL));
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
                startActivity(browserIntent);
            } else {
                // NEW_TASK is set only on the market intent, not on the browser fallback.
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(marketIntent);
            }
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Traces the click, then either shows the offline-mode dialog or shows the wait dialog and
     * starts a manual update check.
     */
    public void checkUpdate() {
        BackgroundServiceUtil.trace(new com.zaltatro.framework.statistics.easytrace.task.BaseTask(
                this.getApplicationContext(), EasyTraceEvents.ABOUT_CHECK_UPDATE_CLICK));
        // The offline dialog appears only when a network is present and offline mode is on; with
        // no network, the check path below still runs.
        if (NetworkUtils.isNetworkAvailable(this) && NetworkUtils.isOfflineMode(AboutFragment.this)) {
            DeviceUtils.showOfflineModeDialog(AboutFragment.this.getActivity());
        } else {
            if (LogUtils.isDebug) {
                LogUtils.debug("Setting", "" + System.currentTimeMillis());
            }
            // Rebuilt when null, which is the state onDestroy leaves the field in.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.update_wait_info));
            }

            // Dismissing and then showing again resets a dialog that is already on screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog.show();
            setDialogText(progressDialog.getWindow().getDecorView());

            updateClickTime = System.currentTimeMillis();
            synchronized (lock) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev_about", "timestamp: " + (updateClickTime - lastUpdateCheckTime));
                }
                // A check starts only if none is running and more than 100 ms have passed since
                // the last start. For example, clicks at 5000 and 5080 ms give 80, so the second
                // click starts nothing while the dialog stays shown.
                if (!updateInProgress && updateClickTime - lastUpdateCheckTime > 100) {
                    updateInProgress = true;
                    lastUpdateCheckTime = updateClickTime;
                    boolean ret = new ManualUpdateChecker(this.getActivity(), dialogDismissListener).start();
                    // A false result from start() dismisses the dialog right away.
                    if (!ret && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    }
}
