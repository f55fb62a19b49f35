package com.zaltatro.common.dialog8.skin;

import android.os.Looper;
import android.util.SparseArray;

import com.zaltatro.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 监听器管理：以弱引用保存监听器，并逐个通知
 */
public class SkinListenerManager {
	
	private volatile static SkinListenerManager instance;
	private SparseArray<WeakReference<SkinChangeListener>> listeners;

	private SkinListenerManager() {
		listeners = new SparseArray<WeakReference<SkinChangeListener>>();
	}

	public static SkinListenerManager getInstance() {
		if (instance == null) {
			synchronized (SkinListenerManager.class) {
				if (instance == null)
					instance = new SkinListenerManager();
			}
		}
		return instance;
	}

	private void checkMainThread() {
		if (LogUtils.isDebug && Looper.getMainLooper() != Looper.myLooper())
			throw new RuntimeException("not MainLooper");
	}

	public void register(SkinChangeListener listener) {
		checkMainThread();
		pruneDeadRefs();
		if (listener == null)
			return;
		if (listeners.indexOfKey(listener.hashCode()) < 0) {
			listeners.put(listener.hashCode(), new WeakReference<SkinChangeListener>(listener));
		}
	}

	public void unregister(SkinChangeListener listener) {
        checkMainThread();
        pruneDeadRefs();
        if (listener == null)
            return;

        if (listeners.indexOfKey(listener.hashCode()) >= 0) {
            listeners.remove(listener.hashCode());
        }
    }

	public void notifyChanged() {
		checkMainThread();
		if (pruneDeadRefs()) {
			return;
		}
		final int count = listeners.size();
		for (int i = 0; i < count; i++) {
			final SkinChangeListener listener = listeners.valueAt(i).get();
			if (listener != null) {
				listener.onSkinChanged();
			}
		}
	}

	 /**
     * 清除已经失效的引用
     * 
     * @return 是否列表为空
     */
	private boolean pruneDeadRefs() {
		if (listeners == null || listeners.size() == 0) {
			return true;
		}
		final List<Integer> deadKeys = new ArrayList<Integer>();
		final int count = listeners.size();
		for (int i = 0; i < count; i++) {
			final WeakReference<SkinChangeListener> wr = listeners.valueAt(i);
			if (wr.get() == null) {
				deadKeys.add(listeners.keyAt(i));
			}
		}
		for (Integer key : deadKeys) {
			listeners.remove(key);
		}
		return listeners.size() == 0;
	}
}
