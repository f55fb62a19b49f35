package com.zaltatro.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zaltatro.common.R;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.privacy.PrivacyUtil;

import java.lang.ref.WeakReference;

/**
 * 从任意位置打开页面：页面交给当前承载页面框架的Activity（{@link #attach}登记）的
 * {@link ViewPagerFrameworkDelegate}，在主线程上启动。没有登记的Activity时不打开。
 */
public class FragmentLauncher {

    private static WeakReference<AbsFrameworkActivity> hostRef;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 登记承载页面的Activity，之后打开的页面都交给它
     */
    public static void attach(AbsFrameworkActivity host) {
        hostRef = new WeakReference<AbsFrameworkActivity>(host);
    }

    public static void detach(AbsFrameworkActivity host) {
        if (hostRef != null && hostRef.get() == host) {
            hostRef = null;
        }
    }

    private static ViewPagerFrameworkDelegate getDelegate() {
        AbsFrameworkActivity host = hostRef == null ? null : hostRef.get();
        return host == null ? null : host.getDelegate();
    }

    /**
     * 栈顶页面，没有时返回null
     */
    public static AbsFrameworkFragment getCurrentFragment() {
        ViewPagerFrameworkDelegate delegate = getDelegate();
        return delegate == null ? null : delegate.getCurrentFragment();
    }

    public static AbsFrameworkFragment getFrameworkFragment() {
        AbsFrameworkFragment current = getCurrentFragment();
        return current == null ? null : current.getFrameworkFragment();
    }

    public static void startFragment(Class<? extends Fragment> clazz, Bundle args) {
        startFragment(clazz, args, true);
    }

    public static void startFragment(Class<? extends Fragment> clazz, Bundle args, boolean showAnim) {
        startFragment(clazz, args, showAnim, false, false);
    }

    /**
     * @param replace    新页面替换当前页面
     * @param singleTask 栈中已有同类页面时回到该页面
     */
    public static void startFragment(final Class<? extends Fragment> clazz, final Bundle args,
                                     final boolean showAnim, final boolean replace, final boolean singleTask) {
        if (clazz == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startFragment(clazz, args, showAnim, replace, singleTask);
                }
            });
            return;
        }
        AbsFrameworkFragment current = getCurrentFragment();
        if (current != null) {
            // 经当前页面启动，新页面的来源路径接在当前页面之后
            current.startFragmentOnUIThread(null, clazz, args, showAnim, replace, false, false, singleTask);
            return;
        }
        ViewPagerFrameworkDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.startFragment(null, clazz, args == null ? new Bundle() : args, showAnim, replace,
                    false, false, singleTask);
        }
    }

    public static void startFragmentFromRecent(Class<? extends Fragment> clazz, Bundle args) {
        AbsFrameworkFragment current = getCurrentFragment();
        if (current != null) {
            current.startFragmentFromRecent(clazz, args);
        }
    }

    /**
     * 栈中已有该类页面时回到它（页面收到onNewBundle），否则打开新页面
     */
    public static void showFragment(Class<? extends Fragment> clazz, Bundle args) {
        startFragment(clazz, args, true, false, true);
    }

    /**
     * 关闭栈顶的同类页面后重新打开
     */
    public static void relaunch(Class<? extends Fragment> clazz, Bundle args) {
        AbsFrameworkFragment current = getCurrentFragment();
        if (current != null && current.getClass() == clazz) {
            startFragment(clazz, args, false, true, false);
        } else {
            startFragment(clazz, args);
        }
    }

    /**
     * 打开用户服务协议页（引导页底部的版权链接）
     */
    public static void launchServer(Context context) {
        PrivacyUtil.openDetailPage(context, context.getString(R.string.kg_about_user_agreement),
                MainConfigManager.getInstance().getString(ConfigKeys.USER_AGREEMENT_URL));
    }

    /**
     * 打开隐私政策页（引导页底部的版权链接）
     */
    public static void launchPrivacy(Context context) {
        PrivacyUtil.openDetailPage(context, context.getString(R.string.kg_about_privacy_policy),
                MainConfigManager.getInstance().getString(ConfigKeys.PRIVACY_POLICY_URL));
    }
}
