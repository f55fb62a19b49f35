/*
 * Runs a background update check. performCheck sends a request marked as automatic, and passes on
 * only a successful response with status 0; failures and other statuses produce no output.
 * handleResponse compares the server version with the installed version code. For a newer version
 * with non-empty content, it either asks UpdateManager to show the dialog or stores the response
 * there.
 */
package com.zaltatro.android.update;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.VersionCheckStore;

import java.lang.ref.WeakReference;

public class AutoUpdateChecker extends UpdateChecker {
    /**
     * Held weakly so a pending request does not keep the activity alive; get() can return null
     * once the activity is collected, and that value is passed on unchanged.
     */
    private WeakReference<Activity> activityRef;

    public AutoUpdateChecker(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void performCheck() {
        try {
            UpdateRequest request = new UpdateRequest(activityRef.get());

            request.sendRequest(true, new UpdateRequest.UpdateCallback() {

                @Override
                public void onSuccess(UpdateResponse response) {
                    if (response != null && response.isSuccess()) {
                        int status = response.getStatus();
                        if (status == 0) {
                            handleResponse(response);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg, ProtocolError protocolError) {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResponse(UpdateResponse response) {
        int lastVersion = DeviceUtils.getVersionCode(KGCommonApplication.getContext());
        int newVersion = response.getVersion();
        // 首次检测时记录检测时间
        if (VersionCheckStore.getInstance().getLastVerCheckTime() == 0) {
            // Saved only while the stored time is 0, so an existing check time is never
            // overwritten here.
            VersionCheckStore.getInstance().saveLastVerCheckTime();
        }
        if (newVersion > lastVersion) {
            if (!TextUtils.isEmpty(response.getContent())) {
                if (LogUtils.isDebug) {
                    LogUtils.info("KGUpdate-AutoCheck", response.toString());
                }
                // Gray or forced releases pass false, so UpdateManager.showDialog opens them only
                // when its interval test passes or the release is forced; e.g. a gray, non-forced
                // release last prompted 3 days ago with a 7-day interval is not shown.
                if (response.isGray() || response.isForceUpdate()) {
                    UpdateManager.getInstance().showDialog(activityRef.get(), response, false);
                } else {// 普通版本判断距离上次弹框判断是否需要弹出
                    if (VersionCheckStore.getInstance().shouldCheckVersion()) {
                        UpdateManager.getInstance().showDialog(activityRef.get(), response, true);
                    } else {
                        // No dialog now; the response is only kept in UpdateManager.
                        UpdateManager.getInstance().setResponse(response);
                    }
                }
            }
        }
    }
}
