package com.zaltatro.common.datacollect;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.zaltatro.common.datacollect.page.PageCollectInfo;
import com.zaltatro.common.utils.LogUtils;

/**
 * Collects the user's interactions for behaviour statistics: clicks, long clicks, touches, list
 * item clicks, checked changes, shown and dismissed dialogs and pages. Each event becomes one
 * record "type|target|page", where the target is the view's id name (or the object's class name)
 * and the page is the last page shown; the records go to the log. The many names of the calls below are the call sites' own; each maps
 * onto one kind of event.
 */
public class DataCollector {

    private static final String TAG = "DataCollector";
    private static final DataCollector sInstance = new DataCollector();

    private volatile String currentPage = "";

    public static DataCollector getInstance() {
        return sInstance;
    }

    // ---- the record ----

    private static String nameOf(View view) {
        if (view == null) {
            return "null";
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return String.valueOf(view.getId());
            }
        }
        return view.getClass().getSimpleName();
    }

    private static String nameOf(Object target) {
        if (target instanceof View) {
            return nameOf((View) target);
        }
        return target == null ? "null" : target.getClass().getSimpleName();
    }

    private void add(String type, String target) {
        LogUtils.debug(TAG, type + "|" + target + "|" + currentPage);
    }

    // ---- pages ----

    public void setCurrentPage(String page) {
        currentPage = page == null ? "" : page;
        add("page", currentPage);
    }

    public void page(Object page) {
        setCurrentPage(nameOf(page));
    }

    public void collectPage(Object page) {
        if (page instanceof PageCollectInfo) {
            setCurrentPage(((PageCollectInfo) page).getFragment());
        } else {
            page(page);
        }
    }

    public void unregister(Object page) {
        add("leave", nameOf(page));
    }

    public void trackPageSelected(Object source) {
        add("page_select", nameOf(source));
    }

    public void trackEvent(Object source) {
        add("event", nameOf(source));
    }

    // ---- clicks ----

    public void trackClick(View view) {
        add("click", nameOf(view));
    }

    public void trackClick(View view, int position) {
        add("click", nameOf(view) + "#" + position);
    }

    public void trackLongClick(View view) {
        add("long_click", nameOf(view));
    }

    // ---- list items ----

    public void trackItemClick(AdapterView<?> parent, View view, int position, long id) {
        add("item_click", nameOf((View) parent) + "#" + position);
    }

    /** Items of other list views (e.g. LinearListView, a ViewGroup of rows). */
    public void trackItemClick(android.view.ViewGroup parent, View view, int position, long id) {
        add("item_click", nameOf(parent) + "#" + position);
    }

    public void trackItemClick(RecyclerView parent, View view, int position, long id) {
        add("item_click", nameOf(parent) + "#" + position);
    }

    // ---- touches ----

    public void trackTouch(View view, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            add("touch", nameOf(view));
        }
    }

    // ---- checked changes ----

    public void trackCheck(CompoundButton button, boolean checked) {
        add("check", nameOf(button) + "=" + checked);
    }

    public void trackCheckedChange(RadioGroup group, int checkedId) {
        add("check", nameOf(group) + "=" + checkedId);
    }

    // ---- dialogs and other shown objects ----

    public void trackShow(Object target) {
        add("show", nameOf(target));
    }

    public void trackDismiss(Object dialog) {
        add("dismiss", nameOf(dialog));
    }

    // ---- login ----

    public void onLogin(String userId, boolean success, boolean auto) {
        add("login", userId + "|" + success + "|" + auto);
    }

    public void onLogin(int loginType, boolean success, boolean auto) {
        onLogin(String.valueOf(loginType), success, auto);
    }

    /** 登录时新注册了帐号；classify 取 AccountClassify 的值 */
    public void onRegister(String collectId, int classify, boolean success) {
        add("register", collectId + "|" + classify + "|" + success);
    }

    /** 行为来源: 最近显示的页面 */
    public String getOd() {
        return currentPage;
    }
}
