/*
 * Routes web-page calls and lifecycle events to up to three logic objects. The Ting one is built
 * directly. The Kan and Chang ones are built by reflection from class names and stay null when
 * their class cannot be loaded. superCall picks a target through dispatchCategory and builds Kan
 * or Chang on first use, while the lifecycle methods reach whichever targets exist. A call whose
 * target is null returns an empty string, and a login call runs Kan's OnCreate only if it has not
 * yet run.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.common.web.WebLifecycle;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;

public class KugouLogicWebLogicProxy
        implements WebLifecycle, PageVisibilityListener {
    /**
     * Fully qualified names resolved at run time; when a class cannot be loaded, the matching
     * callback field stays null.
     */
    private final String kanClsName = "com.zaltatro.fanxing.livehall.activity.KugouKanWebLogic";
    private final String changClsName = "com.zaltatro.ktv.android.main.activity.KugouChangWebLogic";
    private WebLifecycle tingCallBack;
    /**
     * May be null after construction; superCall tries the lookup again each time it is still null.
     */
    private WebLifecycle kanCallBack;
    private WebLifecycle changCallBack;
    private String pageUrl;
    private WebCallback mBaseWebCallback;
    private DelegateFragment mDelegateFragment;

    private final String nullReturn = "";
    /**
     * Set once Kan's OnCreate has run, through OnCreate or onLoginCall, so a later login call does
     * not run it again.
     */
    private boolean mKanCallbackHadOnCreate = false;

    public KugouLogicWebLogicProxy(String pageUrl, Activity activity, WebCallback webCallback, DelegateFragment delegateFragment) {
        this.pageUrl = pageUrl;
        this.mBaseWebCallback = webCallback;
        this.mDelegateFragment = delegateFragment;
        // Ting is always instantiated, so ids in its range and unknown ids have a handler.
        this.tingCallBack = new KugouTingWebLogic(pageUrl, activity, mBaseWebCallback, mDelegateFragment);
        this.kanCallBack = getKanCallback(false);
        // Passing false builds without calling KtvModuleRouter.loadModule; the on-demand path in
        // superCall passes true and does call it.
        this.changCallBack = getChangCallback(false);

        if (LogUtils.isDebug) {
            LogUtils.debug("devuser1", "kanCallBack = " + kanCallBack + "    changCallBack = " + changCallBack);
        }
    }

    /**
     * Returns the cached Kan object or tries to build and store it, so a null result is retried on
     * the next call; the flag does not change how it is built.
     */
    private WebLifecycle getKanCallback(boolean callOnCreat) {
        WebLifecycle ret = null;
        if (kanCallBack == null) {
            if (callOnCreat) {
                ret = kanCallBack = createCallback(pageUrl, mBaseWebCallback, mDelegateFragment, kanClsName);
            } else {
                ret = kanCallBack = createCallback(pageUrl, mBaseWebCallback, mDelegateFragment, kanClsName);
            }
        } else {
            ret = kanCallBack;
        }
        return ret;
    }

    private WebLifecycle getChangCallback(boolean callOnCreat) {
        if (changCallBack == null) {
            if (callOnCreat) {
                // Only the on-demand path asks KtvModuleRouter to load its module before the
                // reflective lookup.
                KtvModuleRouter.loadModule(true);
                changCallBack = createCallback(pageUrl, mBaseWebCallback, mDelegateFragment, changClsName);
            } else {
                changCallBack = createCallback(pageUrl, mBaseWebCallback, mDelegateFragment, changClsName);
            }
            // The reflected constructor receives only the Activity, so the fragment is handed over
            // afterwards when the object accepts it.
            if (changCallBack instanceof BaseWebInterface) {
                ((BaseWebInterface) changCallBack).setDelegateFragment(mDelegateFragment);
            }
        }
        return changCallBack;
    }

    @Override
    public String superCall(int flag, String value) {
        // Example: 450 and 601 go to Kan, 550 and 603 to Chang, 102 to Ting after the login hook,
        // 10019 to Kan, and 0 or 700 reach Ting through the default branch.
        switch (dispatchCategory(flag)) {
            case 0:
                // Id 102 is treated as login: it makes sure Kan exists and has run OnCreate before
                // Ting handles the call.
                if (flag == 102) {
                    onLoginCall();
                }
                return tingCallBack != null ? tingCallBack.superCall(flag, value) : nullReturn;
            case 1:
                try {
                    // For 600 the JSON value decides. A pageType above 2000, such as 2100, goes to
                    // Chang. A value of 2000 or lower, a missing field, bad JSON or a null Chang
                    // falls through to Kan.
                    if (flag == 600) {
                        JSONObject json = new JSONObject(value);
                        int pageType = json.getInt("pageType");
                        if (pageType > 2000) {
                            changCallBack = getChangCallback(true);
                            if (changCallBack != null) {
                                return changCallBack.superCall(flag, value);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                kanCallBack = getKanCallback(true);
                return kanCallBack != null ? kanCallBack.superCall(flag, value) : nullReturn;
            case 2:
                changCallBack = getChangCallback(true);
                return changCallBack != null ? changCallBack.superCall(flag, value) : nullReturn;
            default:
                return tingCallBack != null ? tingCallBack.superCall(flag, value) : nullReturn;
        }
    }

    @Override
    public String superCall(int flag) {
        switch (dispatchCategory(flag)) {
            case 0:
                if (flag == 102) {
                    onLoginCall();
                }
                return tingCallBack != null ? tingCallBack.superCall(flag) : nullReturn;
            case 1:
                kanCallBack = getKanCallback(true);
                return kanCallBack != null ? kanCallBack.superCall(flag) : nullReturn;
            case 2:
                changCallBack = getChangCallback(true);
                return changCallBack != null ? changCallBack.superCall(flag) : nullReturn;
            default:
                return tingCallBack != null ? tingCallBack.superCall(flag) : nullReturn;
        }
    }

    private void onLoginCall() {
        kanCallBack = getKanCallback(true);
        // The flag keeps repeated login calls from running Kan's OnCreate more than once.
        if (kanCallBack != null && !mKanCallbackHadOnCreate) {
            kanCallBack.OnCreate();
            mKanCallbackHadOnCreate = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tingCallBack != null) {
            tingCallBack.onActivityResult(requestCode, resultCode, data);
        }
        if (kanCallBack != null) {
            kanCallBack.onActivityResult(requestCode, resultCode, data);
        }
        if (changCallBack != null) {
            changCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void OnCreate() {
        if (tingCallBack != null) {
            tingCallBack.OnCreate();
        }
        if (kanCallBack != null) {
            kanCallBack.OnCreate();
            mKanCallbackHadOnCreate = true;
        }
        if (changCallBack != null) {
            changCallBack.OnCreate();
        }
    }

    @Override
    public void onFinish() {
        // Only Ting receives onFinish; Kan and Chang are not told.
        if (tingCallBack != null) {
            tingCallBack.onFinish();
        }
    }

    @Override
    public void OnDestory() {
        if (tingCallBack != null) {
            tingCallBack.OnDestory();
        }
        if (kanCallBack != null) {
            kanCallBack.OnDestory();
        }
        if (changCallBack != null) {
            changCallBack.OnDestory();
        }
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onShow() {
        // Only Ting is told the page is shown, while onHide also reaches Chang.
        if (tingCallBack != null && tingCallBack instanceof PageVisibilityListener) {
            ((PageVisibilityListener) tingCallBack).onShow();
        }
    }

    @Override
    public void onHide() {
        if (tingCallBack != null && tingCallBack instanceof PageVisibilityListener) {
            ((PageVisibilityListener) tingCallBack).onHide();
        }
        if (changCallBack != null && changCallBack instanceof PageVisibilityListener) {
            ((PageVisibilityListener) changCallBack).onHide();
        }
    }

    /**
     * Builds an instance through a public (String, WebCallback, Context) constructor, passing the
     * fragment's Activity as the Context. Any failure is logged and yields null, including a
     * missing constructor, a class that is not a WebLifecycle, or a null fragment.
     */
    private WebLifecycle createCallback(String url, WebCallback cb, DelegateFragment df, String className) {
        WebLifecycle webCallInflater = null;
        if (isClassExist(className) == false) {
            return webCallInflater;
        }
        try {
            Class<?> cls = Class.forName(className);
            Class[] scoreflag = {String.class, WebCallback.class, Context.class};
            Object[] objs = {url, cb, df.getActivity()};
            Constructor<?> contru = cls.getConstructor(scoreflag);
            webCallInflater = (WebLifecycle) contru.newInstance(objs);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return webCallInflater;
    }

    private boolean isClassExist(String clsName) {
        try {
            // the modules' class loader is PluginClassLoader, which answers null for an absent class
            return com.zaltatro.common.dynamic.loader.PluginClassLoader.loadClass(clsName) != null;

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return false;
    }

    /**
     * Returns Ting only when it is a KugouTingWebLogic, otherwise null.
     */
    public KugouTingWebLogic getTingLogic() {
        try {
            if (tingCallBack != null && tingCallBack instanceof KugouTingWebLogic) {
                return (KugouTingWebLogic) tingCallBack;
            }
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.error(e);
            }
        }
        return null;
    }

    /**
     * These values match the literal case labels used in both superCall switches.
     */
    private static final int LOGIC_TING = 0;
    private static final int LOGIC_KAN = 1;
    private static final int LOGIC_CHANG = 2;
    private static final int LOGIC_OTHER = 3;

    // Maps a call id to the logic module that handles it.
    private int dispatchCategory(final int method) {
        // Order matters: 600 to 602 also fall inside 500 to 603, so testing Kan first leaves Chang
        // only 500 to 599 and 603. Ids of zero or below, and ids above 603 that are not listed, go
        // to LOGIC_OTHER.
        if (method == 600 || method == 601 || method == 602
                || (400 <= method && method < 500)
                || method == 10019
                || method == 10031
                || method == 10052) {
            return LOGIC_KAN;
        } else if (0 < method && method < 400) {
            return LOGIC_TING;
        } else if (500 <= method && method <= 603) {
            return LOGIC_CHANG;
        } else {
            return LOGIC_OTHER;
        }
    }

}
