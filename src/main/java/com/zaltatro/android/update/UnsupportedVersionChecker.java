/*
 * Reuses the manual check flow, with no settings callback, to tell the user their version is not
 * supported. Every response gets a fixed not-supported message as its content, and network errors
 * toast that same message. An available full update opens a ForceUpdateDialog directly instead of
 * going through UpdateManager. Patch updates or empty content fall back to the inherited no-update
 * toast.
 */
package com.zaltatro.android.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.dialog.confirmdialog.ForceUpdateDialog;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.UpdateEvents;
import com.zaltatro.common.utils.UpdateTracker;
import com.zaltatro.common.utils.ToastUtils;

public class UnsupportedVersionChecker extends ManualUpdateChecker {

    public UnsupportedVersionChecker(Activity activity) {
        super(activity, null);
    }

    @Override
    protected void handleResponse(UpdateResponse response) {
        // Title cleared and content replaced before the base version comparison, so
        // handleUpdateAvailable sees the resource text rather than the server's.
        response.setTitle(null);
        response.setContent(KGApplication.getContext().getString(R.string.msg_center_msg_is_not_supporting_your_app_version));
        super.handleResponse(response);
    }

    @Override
    protected void showNetworkError() {
        if (settingCallback != null) {
            settingCallback.onCheckFinished();
        }

        // Uses the application context, not the activity, for this toast.
        ToastUtils.show(KGApplication.getContext(), R.string.msg_center_msg_is_not_supporting_your_app_version);
        UpdateTracker.mark(UpdateEvents.updateDialogShown, false);
    }

    @Override
    protected void handleUpdateAvailable(UpdateResponse response) {
        if (settingCallback != null) {
            settingCallback.onCheckFinished();
        }

        // parseResponse sets patchUpdate false and it defaults to false, so for parsed responses
        // only empty content reaches the no-update branch.
        if (TextUtils.isEmpty(response.getContent()) || response.isPatchUpdate()) {
            UpdateTracker.mark(UpdateEvents.updateDialogShown, false);
            showNoUpdate();
        } else {
            // Arguments: null first, the APK path under StoragePaths.marketDir, 2 when forced or 1
            // otherwise, then patch url, patch hash and version; the title is hidden before
            // display.
            ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(null, response.getApkHash(),
                    response.getUrl(), StoragePaths.marketDir + "douge.apk", response.getContent(),
                  response.isForceUpdate() ? 2 : 1, false, response.getPatchUrl(), response.getPatchHash(),
                    response.getVersion());
            forceUpdateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    // Set only when the dialog actually appears, not when it is built.
                    UserEnvironment.setUpdateDialogShown(true);
                }
            });
            forceUpdateDialog.setTitleVisible(false);
            forceUpdateDialog.display();

            UpdateTracker.mark(UpdateEvents.updateDialogShown, true);
        }
    }
}
