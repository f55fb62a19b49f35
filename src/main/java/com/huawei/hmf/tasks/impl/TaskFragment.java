/*
 * Android fragment that, when stopped, cancels every task listener it still weakly references and
 * then empties its list, so callbacks that arrive afterwards are dropped.
 */
package com.huawei.hmf.tasks.impl;

import android.app.Activity;
import android.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import com.huawei.hmf.tasks.TaskListener;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * <p>Fragment that cancels its registered task listeners when it is stopped.</p>
 */
@SdkMark(code = 4)
public final class TaskFragment extends Fragment {

	static {
		bootstrap.Bootstrap.init();
	}
	
	// Weak Dictionary
	private static final WeakHashMap<Activity, WeakReference<TaskFragment>> fragmentsByActivity;
	
	static {
		fragmentsByActivity = new WeakHashMap<Activity, WeakReference<TaskFragment>>();
	}
	
    private final List<WeakReference<TaskListener<?>>> listeners = new ArrayList<WeakReference<TaskListener<?>>>();

    public TaskFragment() {
    	super();
    }

    @Override
    public final void onStop() {
      super.onStop();
      synchronized (listeners) {
        for (WeakReference<TaskListener<?>> reference : listeners) {
			TaskListener<?> l = reference.get();
			// Skips listeners that have already been garbage-collected.
			if (l != null) {
				l.cancel();
			}
        }
        listeners.clear();
      }
    }
}
