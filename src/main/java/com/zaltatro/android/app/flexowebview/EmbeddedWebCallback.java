package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.useraccount.info.UserAccountUtil;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.maincontainer.MainTabChangeEvent;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.WebCallback;

import de.greenrobot.event.EventBus;

/**
 * 页面里嵌着的网页（房间弹窗、全屏弹窗、直播挂件）给网页逻辑的回调：脚本和网址在这个 WebView 里加载，
 * 结束、登录、打开页面交给所在的页面；弹窗没有的标题栏、加载圈、播放条、传感器则不做或回答“不支持”。
 */
public class EmbeddedWebCallback implements WebCallback {

    private static final String TAG = "EmbeddedWebCallback";

    private final DelegateFragment fragment;
    private final WebView webView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public EmbeddedWebCallback(DelegateFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    /** 网页的调用来自 JS 线程，网页和页面的操作切回主线程 */
    private void postToUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    private Activity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public void loadUrl(final String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        postToUi(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /** 弹窗没有标题栏 */
    @Override
    public void setWebTitle(String title) {
        LogUtils.debug(TAG, "no title bar: " + title);
    }

    @Override
    public void setNavigationState(boolean needLeft, boolean needRight) {
        LogUtils.debug(TAG, "no title bar for navigation state");
    }

    @Override
    public void finishPage() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                fragment.finish();
            }
        });
    }

    /** 回到主页面的第 index 个标签 */
    @Override
    public void setTabIndex(int index) {
        FragmentLauncher.showFragment(MainFragmentContainer.class, null);
        EventBus.getDefault().post(new MainTabChangeEvent().setTabIndex(index));
    }

    @Override
    public void openFragment(DelegateFragment page, String title) {
        startPage(page, false);
    }

    @Override
    public void openFragmentWithTab(DelegateFragment page, String title) {
        startPage(page, false);
    }

    @Override
    public void showFragment(DelegateFragment page, String title) {
        startPage(page, true);
    }

    private void startPage(DelegateFragment page, boolean show) {
        if (page == null) {
            return;
        }
        if (show) {
            FragmentLauncher.showFragment(page.getClass(), page.getArguments());
        } else {
            FragmentLauncher.startFragment(page.getClass(), page.getArguments());
        }
    }

    /** 主页面的标签跳转只在网页页面里有 */
    @Override
    public void openInnerTab(String url) {
        LogUtils.debug(TAG, "no inner tab here: " + url);
    }

    @Override
    public void openUrlByOuter(String url) {
        FlexoWebNavigator.openUrlByOuter(getActivity(), url);
    }

    @Override
    public void isShowPlayerBar(String is_need_player_bar) {
        LogUtils.debug(TAG, "no player bar: " + is_need_player_bar);
    }

    @Override
    public void setOrientation(int ori) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ori == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void hideKeyboard() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    DeviceUtils.hideSoftInput(getActivity());
                }
            }
        });
    }

    @Override
    public void reportEvent(String systemEvent) {
        LogUtils.debug(TAG, "web event " + systemEvent);
    }

    @Override
    public void setStatusBarMode(int mode) {
        setStatusBarDarkMode(mode == 1);
    }

    @Override
    public void setVersionInfo(String data) {
        LogUtils.debug(TAG, "web version info " + data);
    }

    @Override
    public String getSystemInfo() {
        return UserAccountUtil.getSystemInfo(fragment.getContext());
    }

    /** 弹窗不监听陀螺仪 */
    @Override
    public String getGyroscopInfo() {
        return "{\"status\":0,\"isSupport\":0}";
    }

    /** 弹窗不监听加速计 */
    @Override
    public String getAccelerometerInfo() {
        return "{\"status\":0,\"isSupport\":0}";
    }

    @Override
    public String getKugouInfo() {
        return AbsFlexoLogicFragment.buildKugouInfo(fragment.getContext(), fragment.getSourcePath());
    }

    @Override
    public String getUserToken() {
        return UserEnvironment.getToken();
    }

    @Override
    public String getNetStatusByWeb() {
        return AbsFlexoLogicFragment.buildNetStatus(fragment.getContext());
    }

    @Override
    public void openUrlByInner(String url) {
        FlexoWebNavigator.openUrlByInner(fragment, url);
    }

    /** 网页要分享的内容交给系统的分享 */
    @Override
    public void shareContent(String msg) {
        if (getActivity() == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msg);
        getActivity().startActivity(Intent.createChooser(intent, null));
    }

    /** 弹窗里没有加载圈 */
    @Override
    public void setLoadingVisible(boolean visibility) {
        LogUtils.debug(TAG, "no loading view: " + visibility);
    }

    @Override
    public void setProgress(int progress) {
        setLoadingVisible(progress < 100);
    }

    @Override
    public String getOverseas() {
        return AbsFlexoLogicFragment.buildOverseas();
    }

    /** 本应用不播放网页给的曲库歌曲，提示不可用 */
    @Override
    public void playWithInitiator(AbsBaseActivity activity, String track_ids, Initiator init_mode, String source, FeeCallback cb) {
        ToastUtils.show(fragment.getContext(), "暂不支持播放");
    }

    @Override
    public boolean isLoggedIn() {
        return UserEnvironment.isLogin();
    }

    @Override
    public void openLoginPage(String url) {
        DeviceUtils.startLogin(fragment);
    }

    @Override
    public void reFresh() {
        if (webView != null) {
            loadUrl(webView.getUrl());
        }
    }

    @Override
    public void openSettings(String data) {
        LogUtils.debug(TAG, "no web settings " + data);
    }

    @Override
    public void onWebMessage(String data) {
        LogUtils.debug(TAG, "web message " + data);
    }

    /** 音乐付费：本应用没有，和网页页面一样提示不可用 */
    @Override
    public void buyMusic(AbsBaseActivity activity, String source, Initiator initiator, String json, FeeCallback cb) {
        FlexoWebNavigator.subscribe(activity, source, initiator, fragment.getSourcePath(), cb, fragment);
    }

    @Override
    public void showMusicFees(AbsBaseActivity activity, String source, Initiator initiator, String json, FeeCallback cb) {
        FlexoWebNavigator.subscribe(activity, source, initiator, fragment.getSourcePath(), cb, fragment);
    }

    /** 弹窗本身铺满它的区域，没有全屏可进出 */
    @Override
    public void enterFullScreen() {
        LogUtils.debug(TAG, "no full screen");
    }

    @Override
    public void exitFullScreen() {
        LogUtils.debug(TAG, "no full screen");
    }

    @Override
    public String getCurrentUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public boolean tryGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** 第三方登录不在本应用里，提示不可用 */
    @Override
    public void handleThirdPartyLogin(String json) {
        ToastUtils.show(fragment.getContext(), "暂不支持第三方登录");
    }

    @Override
    public void onJsEvent(String json) {
        LogUtils.debug(TAG, "js event " + json);
    }

    @Override
    public void onJsNotify(String json) {
        LogUtils.debug(TAG, "js notify " + json);
    }

    @Override
    public void onTypeParsed(int type) {
        LogUtils.debug(TAG, "web page type " + type);
    }

    /** 原生页面、详情页、列表页：网页给的目标交给网页跳转 */
    @Override
    public void openFragmentPage(DelegateFragment page, String json) {
        FlexoWebNavigator.jumpToTarget(json);
    }

    @Override
    public void openFragmentDetail(DelegateFragment page, String json) {
        FlexoWebNavigator.jumpToTarget(json);
    }

    @Override
    public void openFragmentList(DelegateFragment page, String json) {
        FlexoWebNavigator.jumpToTarget(json);
    }

    @Override
    public void openUrlInNewPage(String url) {
        FlexoWebNavigator.openUrlInNewWeb(getActivity(), url);
    }

    @Override
    public void openUrlInTransparentPage(String url) {
        FlexoWebNavigator.openFlexoPopup(getActivity(), false, url);
    }

    @Override
    public void openUrlInHalfScreen(String url) {
        FlexoWebNavigator.openFlexoPopup(getActivity(), false, url);
    }

    @Override
    public void openUrlInFullScreen(String url) {
        FlexoWebNavigator.openUrlInActivity(getActivity(), url);
    }

    /** 弹窗没有标题栏和返回键 */
    @Override
    public void setTitleBarHidden(boolean hidden, boolean showArrow) {
        LogUtils.debug(TAG, "no title bar");
    }

    @Override
    public void setTitleBarBackgroundColor(int color) {
        LogUtils.debug(TAG, "no title bar");
    }

    @Override
    public void setTitleBarFontColor(int color) {
        LogUtils.debug(TAG, "no title bar");
    }

    @Override
    public void setBackButtonColor(int color) {
        LogUtils.debug(TAG, "no back button");
    }

    /** 状态栏文字用深色（亮色背景）或浅色 */
    @Override
    public void setStatusBarDarkMode(final boolean dark) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    return;
                }
                View decor = getActivity().getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        });
    }
}
