/*
 * Contract the native page hosting a web view fulfils so a bridge such as BaseWebInterface, which
 * holds one, can act on it. Calls cover title bar, status bar, orientation and toolbar changes,
 * opening fragments and URLs in several presentation modes, queries for device, network, login and
 * user data, playback and purchases whose results return through FeeCallback, and forwarding
 * script events and messages. Most members take or return raw strings or JSON, leaving parsing and
 * format to the implementation.
 */
package com.zaltatro.common.web;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.player.manager.Initiator;

public interface WebCallback extends WebBridgeCallback {
    /**
     * 设置当前Fragment 的title 的显示
     */
    void setWebTitle(String title);

    /**
     * 设置工具栏
     */
    void setNavigationState(boolean needLeft, boolean needRight);
    /**
     * finish 当前 page
     */
    void finishPage();

    /**
     * 寻找指定 title 的 Activity 并且显示他
     */
    void setTabIndex(int title);

    /**
     * 打开下一页
     */
    void openFragment(DelegateFragment fragment, String title);

    /**
     * 打开fragment
     */
    void openFragmentWithTab(DelegateFragment fragment, String title);

    /**
     * Takes the same fragment and title as openFragment and openFragmentWithTab.
     */
    void showFragment(DelegateFragment fragment, String title);

    /**
     * 打开指定的
     */
    void openInnerTab(String url);

    /**
     * Counterpart to openUrlByInner taking only a URL.
     */
    void openUrlByOuter(String url);

    /**
     * 页面是否显示 mini播放器
     */
    void isShowPlayerBar(String is_need_player_bar);

    /**
     * 界面设置
     */
    void setOrientation(int ori);

    /**
     * 软键盘隐藏
     */
    void hideKeyboard();

    /**
     * 报表 statistics系统事件ID
     */
    void reportEvent(String systemEvent);

    /**
     * Mode is a bare int; setStatusBarDarkMode covers the boolean case.
     */
    void setStatusBarMode(int mode);

    /**
     * 设置客户端版本信息
     */
    void setVersionInfo(String data);

    /**
     * 获取系统信息
     */
    String getSystemInfo();

    /**
     * 获取陀螺仪信息  是否支持
     */
    String getGyroscopInfo();

    /**
     * 获取加速计信息
     */
    String getAccelerometerInfo();

    /**
     * 获取酷狗信息
     */
    String getKugouInfo();

    /**
     * web 动态获取token
     */
    String getUserToken();

    /**
     * 获取网络类型
     */
    String getNetStatusByWeb();

    /**
     * 调用现有的页面
     */
    void openUrlByInner(String url);

    /**
     * 分享消息
     */
    void shareContent(String msg);

    /**
     * 设置loading状态
     */
    void setLoadingVisible(boolean visibility);

    /**
     * 设置进度
     */
    void setProgress(int progress);

    /**
     * Returns a String rather than a boolean; its format is set by the implementation.
     */
    String getOverseas();

    /**
     * 进入线下正常播放
     */
    void playWithInitiator(AbsBaseActivity activity, String track_ids, Initiator init_mode, String source, FeeCallback cb);

    /**
     * 是否登陆
     */
    boolean isLoggedIn();

    /**
     * 打开登陆界面
     *
     * @param url 登陆成功后重定向的url
     */
    void openLoginPage(String url);

    /**
     * 刷新页面
     */
    void reFresh();

    /**
     * 打开设置菜单
     */
    void openSettings(String data);

    /**
     * Receives raw data from the page; parsing is left to the implementation.
     */
    void onWebMessage(String data);

    /**
     * 购买歌曲（新的支付流程），结果交给 cb
     */
    void buyMusic(AbsBaseActivity activity, String source, Initiator initiator, String json, FeeCallback cb);

    /**
     * 显示歌曲的付费信息
     */
    void showMusicFees(AbsBaseActivity activity, String source, Initiator initiator, String json, FeeCallback cb);

    /**
     * 进入/退出全屏
     */
    void enterFullScreen();

    /**
     * Paired with enterFullScreen; nothing here enforces the order of the two calls.
     */
    void exitFullScreen();

    /**
     * 当前网页的地址
     */
    String getCurrentUrl();

    /**
     * 网页的返回：网页能后退时后退并返回 true
     */
    boolean tryGoBack();

    /**
     * 第三方登录
     */
    void handleThirdPartyLogin(String json);

    /**
     * 网页的事件和通知
     */
    void onJsEvent(String json);

    /**
     * Takes JSON like onJsEvent.
     */
    void onJsNotify(String json);

    /**
     * 网页告知的页面类型
     */
    void onTypeParsed(int type);

    /**
     * 按参数打开原生页面、详情页、列表页
     */
    void openFragmentPage(DelegateFragment fragment, String json);

    void openFragmentDetail(DelegateFragment fragment, String json);

    void openFragmentList(DelegateFragment fragment, String json);

    /**
     * 以新页面、透明页面、半屏、全屏打开网址
     */
    void openUrlInNewPage(String url);

    /**
     * Each of these variants takes only the URL; presentation is chosen by which one is called.
     */
    void openUrlInTransparentPage(String url);

    void openUrlInHalfScreen(String url);

    void openUrlInFullScreen(String url);

    /**
     * 标题栏样式
     */
    void setTitleBarHidden(boolean hidden, boolean showArrow);

    void setTitleBarBackgroundColor(int color);

    void setTitleBarFontColor(int color);

    void setBackButtonColor(int color);

    void setStatusBarDarkMode(boolean dark);
}
