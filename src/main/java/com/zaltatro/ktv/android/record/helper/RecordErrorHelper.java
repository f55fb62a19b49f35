package com.zaltatro.ktv.android.record.helper;

import android.content.Context;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;

/**
 * Failures of the song requests that lead into recording which have a message of their own: the
 * request found no network (code -11), or its connection failed (-14) while the device is
 * offline. Other failures are left to the caller, which shows the server's message.
 */
public class RecordErrorHelper {

    /** True when the failure was told to the user here. */
    public static boolean handleError(Context context, int errorCode) {
        if (context == null) {
            return false;
        }
        if (errorCode == -11 || (errorCode == -14 && !NetworkUtils.isNetworkAvailable(context))) {
            ToastUtils.show(context, R.string.ktv_no_network);
            return true;
        }
        return false;
    }
}
