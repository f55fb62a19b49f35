/*
 * Runs an update check started by the user and reports each mapped outcome. start() shows the
 * no-update toast when the base class refuses to run. performCheck sends a non-automatic request
 * and maps the parsed status to handleResponse, a network-error toast or the no-update toast,
 * while request failures toast the server message. Each outcome method calls
 * settingCallback.onCheckFinished when a callback is set, and records updateDialogShown as true
 * only when the update dialog opens. Subclasses override handleResponse, showNetworkError and
 * handleUpdateAvailable to change the result.
 */
package com.zaltatro.android.update;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.android.setting.cache.SettingCallback;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.UpdateEvents;
import com.zaltatro.common.utils.UpdateTracker;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

public class ManualUpdateChecker extends UpdateChecker {
    protected Activity activity;
    protected SettingCallback settingCallback;

    public ManualUpdateChecker(Activity activity, SettingCallback settingCallback) {
        this.activity = activity;
        this.settingCallback = settingCallback;
    }

    @Override
    public boolean start() {
        // super.start returns false only when the x86 gate blocks the check; no request is sent
        // then, so this toast is the only feedback.
        boolean success = super.start();
        if (!success) {
            showNoUpdate();
        }
        return success;
    }

    @Override
    public void performCheck() {
        try {
            UpdateRequest request = new UpdateRequest(activity);
            request.sendRequest(false, new UpdateRequest.UpdateCallback() {

                @Override
                public void onSuccess(UpdateResponse response) {
                    // A null response or one with success false, which parseResponse produces when
                    // parsing throws, goes to the network-error toast.
                    if (response != null && response.isSuccess()) {
                        int status = response.getStatus();
                        // parseResponse sets status 0 when a url is present and 2 when the body is
                        // empty or has no url; it pairs status 1 with success false, so that value
                        // reaches showNetworkError through the else branch; other values do
                        // nothing.
                        switch (status) {
                            case 0:
                                handleResponse(response);
                                break;

                            case 1:
                                showNetworkError();
                                break;

                            case 2:
                                showNoUpdate();
                                break;

                            default:
                                break;
                        }
                    } else {
                        showNetworkError();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg, ProtocolError protocolError) {
                    // A blank msg makes showError fall back to the generic net_error text.
                    showError(msg);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    protected void handleResponse(UpdateResponse response) {
        int lastVersion = DeviceUtils.getVersionCode(KGCommonApplication.getContext());
        int newVersion = response.getVersion();

        // Equal or older server versions, e.g. 120 against an installed 120, count as no update.
        if (newVersion > lastVersion) {
            handleUpdateAvailable(response);
        } else {
            showNoUpdate();
        }
    }

    protected void showNoUpdate() {
        if (settingCallback != null) {
            settingCallback.onCheckFinished();
        }

        ToastUtils.show(activity, R.string.no_update);
        UpdateTracker.mark(UpdateEvents.updateDialogShown, false);
    }

    protected void showNetworkError() {
        // Passing null makes showError's blank check pick R.string.net_error.
        showError((String) null);
    }

    private void showError(String message) {
        if (settingCallback != null) {
            settingCallback.onCheckFinished();
        }

        if (StringUtils.isBlank(message)) {
            ToastUtils.show(activity, R.string.net_error);
        } else {
            ToastUtils.show(activity, message);
        }
        UpdateTracker.mark(UpdateEvents.updateDialogShown, false);
    }

    protected void handleUpdateAvailable(UpdateResponse response) {
        if (settingCallback != null) {
            settingCallback.onCheckFinished();
        }
        // A newer version without content text counts as no update: no dialog opens and
        // showNoUpdate toasts no_update.
        if (TextUtils.isEmpty(response.getContent())) {
            UpdateTracker.mark(UpdateEvents.updateDialogShown, false);
            showNoUpdate();
        } else {
            // Passes true, which makes UpdateManager.showDialog open the dialog without consulting
            // its interval test.
            UpdateManager.getInstance().showDialog(activity, response, true);
            UpdateTracker.mark(UpdateEvents.updateDialogShown, true);
        }
    }
}
