/*
 * Declares the callback interface the pendant ball uses to report accept, reject with a reason
 * code, and a third payload event.
 */
package com.zaltatro.android.app.ktv.pendant;

import android.view.View;

public abstract class PendantEventHolder {

    public interface PendantListener<T> {
        /**
         * 点击接受
         */
        void onAccept(View component, T payload);

        /**
         * 拒绝
         * @param reason 拒绝原因：0 点击拒绝或关闭； 1 时间过期
         */
        void onReject(View component, T payload, int reason);

        /**
         * 挂件曝光
         */
        void onTimeout(T payload);
    }
}
