/*
 * Shows a failure toast through a one-off LoadInfo built for a fragment or an activity. When no
 * network is available, the LoadInfo is told to ignore before the toast call.
 */
package com.zaltatro.ktv.android.common.loading;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.loadinfo.LoadReporter;
import com.zaltatro.common.utils.NetworkUtils;

public class LoadingHelper {

    public static void showMessage(AbsFrameworkFragment fragment, String message) {
        LoadInfo info = LoadReporter.newBuilder().withFragment(fragment).build();
        // The fragment's host activity is the context for the network check.
        if(!NetworkUtils.isNetworkAvailable(fragment.getHostActivity())){
         info.ignore();
        }
        info.failWithToast(message);
    }

    public static void showMessage(AbsFrameworkActivity activity, String message) {
        LoadInfo info = LoadReporter.newBuilder().withActivity(activity).build();
        if(!NetworkUtils.isNetworkAvailable(activity)){
            info.ignore();
        }
        info.failWithToast(message);
    }

}
