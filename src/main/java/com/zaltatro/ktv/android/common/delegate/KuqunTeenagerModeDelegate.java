/*
 * Covers a fragment's content with a full-screen, click-absorbing teenager-mode panel and holds
 * callbacks that may only be released once teenager mode is off. setView attaches the panel and
 * lets TeenagerModeController show the teenager or the normal state. registerCallback either
 * releases a callback at once or stores it by name until onModeChanged reports the mode turned
 * off. All access to the callback map is synchronized on the map.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.android.kuqun.teenager.TeenagerModeController;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class KuqunTeenagerModeDelegate extends KtvBaseDelegate implements TeenagerModeController.ModeListener {
    private final TeenagerModeController modeHelper;
    /**
     * Insertion order is kept, so pending callbacks are released in the order they were
     * registered, and registering a name again replaces the earlier callback.
     */
    private final Map<String, Releasable> callbacks = new LinkedHashMap<>();
    private View teenagerView;

    public interface Releasable {
        void release();
    }

    public KuqunTeenagerModeDelegate(KtvBaseFragment fragment) {
        super(fragment);
        modeHelper = new TeenagerModeController(getActivity2(), this);
    }

    @Override
    public void setView(View v) {
        super.setView(v);
        // The root must be a ViewGroup because the panel is added to it as a child.
        AssertUtil.assertTrue(v instanceof ViewGroup);
        // The panel is inflated only once and detached from any earlier parent, so repeated
        // setView calls move it rather than creating a new one.
        if (teenagerView == null) {
            View tv = LayoutInflater.from(v.getContext()).inflate(R.layout.kuqun_teenager_mode_layout, null);
            tv.setClickable(true);
            tv.setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.MAIN));
            teenagerView = tv;
        }
        if (teenagerView.getParent() != null) {
            ((ViewGroup) teenagerView.getParent()).removeView(teenagerView);
        }
        // MATCH_PARENT in both directions lets the clickable panel cover the whole root and take
        // touches meant for the content below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) v).addView(teenagerView, lp);

        modeHelper.bindViews(teenagerView, null);
        if (isTeenagerMode()) {
            modeHelper.showTeenagerMode();
        } else {
            modeHelper.showNormalMode();
        }
    }

    @Override
    public void onDestroy2() {
        // Pending callbacks are dropped without being released.
        synchronized (callbacks) {
            callbacks.clear();
        }
        super.onDestroy2();
        modeHelper.unregister2();
    }

    /**
     * Returning false keeps the base delegate from registering this class for events
     * automatically.
     */
    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    public boolean isTeenagerMode() {
        return YoungModeManager.isYoungModeEnabled();
    }

    public void registerCallback(String name, Releasable callback) {
        if (callback == null || !alive)
            return;

        // Outside teenager mode a callback is run straight away and never stored. Calls after the
        // delegate is no longer alive, or with a null callback, are ignored.
        if (!isTeenagerMode()) {
            callback.release();
        } else {
            synchronized (callbacks) {
                callbacks.put(name, callback);
            }
        }
    }

    @Override
    public void onModeChanged(boolean teenagerMode) {
        if (teenagerMode) {
            return;
        }
        // Each stored callback is released and removed while iterating, so the map ends empty, and
        // null values are removed without a call.
        synchronized (callbacks) {
            Iterator<Map.Entry<String, Releasable>> iterator = callbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Releasable> entry = iterator.next();
                if (entry.getValue() != null) {
                    entry.getValue().release();
                }
                iterator.remove();
            }
        }
    }

    /**
     * Removes matching callbacks without releasing them. A null or empty prefix removes nothing.
     */
    public void unregisterByPrefix(String prefix) {
        if (StringUtils.isEmpty(prefix)) {
            return;
        }
        synchronized (callbacks) {
            Iterator<Map.Entry<String, Releasable>> iterator = callbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Releasable> entry = iterator.next();
                if (entry.getKey() != null && entry.getKey().startsWith(prefix)) {
                    iterator.remove();
                }
            }
        }
    }
}
