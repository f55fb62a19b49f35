package com.zaltatro.android.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.NetworkUtils;

/**
 * Whether the user's head image can be fetched now: there is an address and a network.
 */
public class UserHeadUtil {

    public static boolean shouldLoad(Context context, String url) {
        return !TextUtils.isEmpty(url) && context != null && NetworkUtils.isNetworkAvailable(context);
    }
}
