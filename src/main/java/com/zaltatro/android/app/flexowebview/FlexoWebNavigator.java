package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页要求的跳转：在本页之上再开网页、在网页 Activity 里打开、交给浏览器或系统打开，以及网页里的直播入口。
 */
public class FlexoWebNavigator {

    private static final String TAG = "FlexoWebNavigator";

    private static final FlexoWebNavigator INSTANCE = new FlexoWebNavigator();

    /** 打开着的网页页面，先打开的在前 */
    private final List<KGFelxoWebFragment> openPages = new ArrayList<>();

    public static FlexoWebNavigator getInstance() {
        return INSTANCE;
    }

    synchronized void onPageOpened(KGFelxoWebFragment page) {
        openPages.remove(page);
        openPages.add(page);
    }

    synchronized void onPageClosed(KGFelxoWebFragment page) {
        openPages.remove(page);
    }

    /** 重新加载从最上面数第 index 个网页页面（0 为最上面的） */
    public synchronized void reload(int index) {
        int position = openPages.size() - 1 - index;
        if (index < 0 || position < 0) {
            return;
        }
        final KGFelxoWebFragment page = openPages.get(position);
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page.getWebView() != null) {
                    page.getWebView().reload();
                }
            }
        });
    }

    /** 关掉最上面的 count 个网页页面；finishAct 时连同最上面页面所在的 Activity 一起关掉 */
    public synchronized void finishAct(int count, boolean finishAct) {
        if (openPages.isEmpty()) {
            return;
        }
        final Activity activity = openPages.get(openPages.size() - 1).getActivity();
        for (int i = 0; i < count && !openPages.isEmpty(); i++) {
            openPages.remove(openPages.size() - 1).finish();
        }
        if (finishAct && activity != null) {
            activity.finish();
        }
    }

    /**
     * 网页要打开的目标 {"url": ...}：在本应用的网页页面里打开。返回页面状态 {"status":1}，没有目标时为 0
     */
    public static String jumpToTarget(String json) {
        String url = null;
        try {
            url = new JSONObject(json).optString("url");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        if (TextUtils.isEmpty(url)) {
            return buildPageStatus(0);
        }
        openUrlInNewWeb(KGCommonApplication.getContext(), url);
        return buildPageStatus(1);
    }

    /** 网页页面向跳转方要的回调，直播入口带上它 */
    public interface WebCallListener {
    }

    public static class WebCallWrapper {
        private final WebCallListener listener;

        public WebCallWrapper(WebCallListener listener) {
            this.listener = listener;
        }

        public WebCallListener getListener() {
            return listener;
        }
    }

    /** 网页里的直播入口：打开 KTV 模块页表里的直播列表页 */
    public static void openLive(Activity activity, WebCallWrapper wrapper) {
        KtvComponentProvider module = KtvModuleRouter.getModule("FlexoWebNavigator.openLive");
        if (module != null) {
            module.getKtvTarget().startFragment("LiveRoomListFragment", new Bundle());
        }
    }

    /** 在当前页面之上打开一个网页页面 */
    public static void openUrlByInner(DelegateFragment fragment, String url) {
        url = urlOf(url);
        if (fragment == null || TextUtils.isEmpty(url) || openInWebActivity(fragment.getActivity(), url)) {
            return;
        }
        KGFelxoWebFragment.open(fragment, "", url, null);
    }

    /** 在网页 Activity 里打开 */
    public static void openUrlInActivity(Context context, String url) {
        startWebActivity(context, KGFlexoWebActivity.class, url);
    }

    /** 网页页面入栈打开（从任何地方）；url 可以是网址，也可以是网页命令的 {"url": ...} */
    public static void openUrlInNewWeb(Context context, String url) {
        url = urlOf(url);
        if (TextUtils.isEmpty(url) || openInWebActivity(context, url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KGFelxoWebFragment.KEY_WEB_URL, url);
        FragmentLauncher.startFragment(KGFelxoWebFragment.class, bundle);
    }

    /** 交给浏览器打开 */
    public static void openUrlByOuter(Context context, String url) {
        viewUri(context, url, true);
    }

    /** 交给系统里能处理这个地址的应用打开（电话、应用市场等） */
    public static void openUrlBySystem(Context context, String url) {
        viewUri(context, url, false);
    }

    /** 网页交来的内容：是链接就交给系统打开 */
    public static void handleContent(Activity activity, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Uri uri = Uri.parse(content.trim());
        if (!TextUtils.isEmpty(uri.getScheme())) {
            viewUri(activity, content.trim(), false);
        }
    }

    /** 进入(1)或离开(0)页面时通知网页的状态 */
    public static String buildPageStatus(int status) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return object.toString();
    }

    /** 网页要求的新网页页面 */
    public static void openFlexoPage(Activity activity, boolean newTask, String url) {
        startWebActivity(activity, KGFlexoWebActivity.class, url);
    }

    /** 网页要求的弹出页面：没有侧滑返回的网页 Activity */
    public static void openFlexoPopup(Activity activity, boolean newTask, String url) {
        startWebActivity(activity, KGFlexoWebNoSwipeActivity.class, url);
    }

    /** 音乐付费订阅：本应用没有音乐付费，提示不可用 */
    public static void subscribe(AbsBaseActivity activity, String from, Initiator initiator, String pageSource,
                                 FeeCallback callBack, DelegateFragment fragment) {
        Context context = activity != null ? activity : fragment == null ? null : fragment.getContext();
        if (context != null) {
            ToastUtils.show(context, "暂不支持订阅");
        }
    }

    /** 音乐应用自定义的页面、弹窗、流程：本应用没有，只记下类型 */
    public static void startUserDefinedPage(DelegateFragment fragment, Bundle args, String type) {
        LogUtils.debug(TAG, "no user defined page " + type);
    }

    public static void startUserDefinedDialog(DelegateFragment fragment, Bundle args, String type) {
        LogUtils.debug(TAG, "no user defined dialog " + type);
    }

    public static void startUserDefinedFlow(DelegateFragment fragment, Bundle args, String type) {
        LogUtils.debug(TAG, "no user defined flow " + type);
    }

    /** 网页命令 {"url": ...} 里的网址；本来就是网址时原样返回 */
    private static String urlOf(String url) {
        if (url != null && url.trim().startsWith("{")) {
            try {
                url = new JSONObject(url).optString("url");
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        return url;
    }

    /** A web activity holds its one page and no page stack: the new page opens in a web activity over it. */
    private static boolean openInWebActivity(Context context, String url) {
        if (context instanceof AbsFrameworkActivity && ((AbsFrameworkActivity) context).getDelegate() == null) {
            openUrlInActivity(context, url);
            return true;
        }
        return false;
    }

    private static void startWebActivity(Context context, Class<? extends Activity> clazz, String url) {
        url = urlOf(url);
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra(KGFelxoWebFragment.KEY_WEB_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void viewUri(Context context, String url, boolean browser) {
        url = urlOf(url);
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (browser) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.error(e);
        }
    }
}
