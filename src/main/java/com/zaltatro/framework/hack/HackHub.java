package com.zaltatro.framework.hack;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 被替换的系统调用在这里得到回答：Reply.handled 为 true 时用 result 作为调用结果，否则照常交给系统
 */
public class HackHub {

    public static class Reply {
        public final boolean handled;
        public final Object result;

        Reply(boolean handled, Object result) {
            this.handled = handled;
            this.result = result;
        }
    }

    public static class BluetoothHub {

        /**
         * Android 12 起没有蓝牙连接权限时系统的 getBluetoothGatt 抛 SecurityException：这时回答 null（没有 GATT 服务），
         * 有权限时不处理
         */
        public Reply execGetBluetoothGatt() {
            if (Build.VERSION.SDK_INT >= 31 && KGCommonApplication.getContext() != null
                    && KGCommonApplication.getContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return new Reply(true, null);
            }
            return null;
        }
    }

    private static final BluetoothHub bluetoothHub = new BluetoothHub();

    public static BluetoothHub bluetooth() {
        return bluetoothHub;
    }
}
