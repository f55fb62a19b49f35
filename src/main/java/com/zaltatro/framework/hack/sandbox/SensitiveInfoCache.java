/*
 * Holds process-wide values that are computed lazily under fixed tags, such as a MAC address and
 * several IMEI slots. Each Reference caches one value. The first caller that finds it empty runs
 * the supplied Callable under the reference's lock, and later callers read the stored result
 * without calling it.
 */
package com.zaltatro.framework.hack.sandbox;

import com.zaltatro.common.utils.LogUtils;

import java.util.concurrent.Callable;

public interface SensitiveInfoCache {
    String TAG = "SensitiveInfoCache";
    /**
     * Interface fields are implicitly public static final, so each Reference is a single instance
     * shared by every caller.
     */
    Reference<String> MAC_ADDRESS = new Reference<>("macAddress");
    Reference<String> IMEI = new Reference<>("imei");
    Reference<String> IMEI_0 = new Reference<>("imei0");
    Reference<String> IMEI_1 = new Reference<>("imei1");
    Reference<String> IMEI_2 = new Reference<>("imei2");
    Reference<String> IMEI_3 = new Reference<>("imei3");

    public static class Reference<T> {
        /**
         * Volatile so that a value written inside the lock is seen by threads that read it on the
         * unlocked fast path.
         */
        private volatile T obj;
        private final String tag;

        public Reference(String tag) {
            this.tag = tag;
        }

        /**
         * A null result or an exception leaves the value empty, so the next call runs its Callable
         * again. A null callable just returns whatever is stored, possibly null.
         */
        public T computeIfAbsentThenGet(Callable<T> callable) {
            boolean calledSupplier = false;
            if (callable != null && this.obj == null) {
                synchronized (this) {
                    // Re-checked under the lock so that two threads that both saw null run the
                    // Callable only once.
                    if (this.obj == null) {
                        calledSupplier = true;
                        try {
                            this.obj = callable.call();
                        } catch (Exception e) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug(SensitiveInfoCache.TAG, "computeCache result exception for tag:" + this.tag + ",ex:" + LogUtils.getStackInfo());
                            }
                        }
                        if (this.obj == null && LogUtils.isDebug()) {
                            LogUtils.debug(SensitiveInfoCache.TAG, "computeCache result null for tag:" + this.tag);
                        }
                    }
                }
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug(SensitiveInfoCache.TAG, "result for tag:" + this.tag + ",callSupplier:" + calledSupplier + ",result:" + this.obj);
            }
            return this.obj;
        }
    }
}
