package com.zaltatro.ktv.android.common.helper;

import java.lang.ref.WeakReference;

/**
 * 弱引用包装：异步回调只在对象 (回调、视图) 还未被回收时才交给它，不让请求延长它的生命。
 */
public class WeakRef {

    public interface Receiver<T> {
        void onValue(T value);
    }

    public static class WeakRefHolder<T> {
        private final WeakReference<T> ref;

        WeakRefHolder(T value) {
            ref = new WeakReference<T>(value);
        }

        /** 对象还在时交给 receiver，返回是否交出 */
        public boolean consume(Receiver<T> receiver) {
            T value = ref.get();
            if (value == null || receiver == null) {
                return false;
            }
            receiver.onValue(value);
            return true;
        }
    }

    public static <T> WeakRefHolder<T> wrap(T value) {
        return new WeakRefHolder<T>(value);
    }
}
