package com.zaltatro.android.netmusic.musicstore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zaltatro.android.R;

/**
 * 网络检查：isNetworkAvailable只判断是否联网，checkNetwork在没有网络时还会提示用户。
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the no-network toast when offline.
     */
    public static boolean checkNetwork(Context context) {
        boolean available = isNetworkAvailable(context);
        if (!available && context != null) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
        return available;
    }
}
