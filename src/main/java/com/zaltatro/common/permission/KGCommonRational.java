/*
 * Rationale that, when the remote switch is on, runs the permission request and shows a floating
 * explanation dialog after a short delay. showRationale posts work to a main-looper handler that
 * builds the dialog, wires its show and dismiss listeners, starts the request at once, and
 * schedules a show message. dismissRationale cancels a pending show and sends a hide message, and
 * handleMessage performs both on the main thread. rationalDialog and mHaveClicked are the state
 * shared between these steps. When the switch is off, the request runs with no dialog.
 */
package com.zaltatro.common.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.List;

/**
 * Description:权限申请说明弹窗
 */
public class KGCommonRational implements Handler.Callback, Rationale<List<String>> {

    public interface OnRequestPermissionListener {
        void onRequestPermission();
    }

    public interface OnCancelRequestListener {
        void onCancelRequest();
    }

    public interface OnDismissRequestListener {
        void onDismissRequest();
    }

    public interface OnPermissionListener {
        void callback();
    }

    private static final int MSG_SHOW_RATIONAL_DIALOG = 1;//显示弹窗
    private static final int MSG_HIDE_RATIONAL_DIALOG = 2;//隐藏弹窗
    /**
     * Delay in milliseconds before the dialog appears in the normal case.
     */
    private static final int SHOW_RATIONAL_DIALOG_DELAY = 200;
    /**
     * Longer delay used when any requested permission is always denied.
     */
    private static final int SHOW_RATIONAL_DIALOG_DELAY_LONG = 600;

    private Activity mActivity;
    private String mTitle;
    private String mContent;
    private String mLocation;
    private OnRequestPermissionListener mRequestPermissionListener;
    private OnCancelRequestListener mCancelRequestListener;
    private OnDismissRequestListener mDissmissRequestListener;

    /**
     * Reset at each showRationale and set when the request is started; the dismiss listener only
     * reports a dismissal while it is false.
     */
    private boolean mHaveClicked = false;//是否已点击弹窗
    /**
     * Written in the posted runnable and read in handleMessage, both on the main looper, so no
     * locking is needed.
     */
    private Dialog rationalDialog = null;
    /**
     * Uses this object as callback, so every message it receives is routed to handleMessage.
     */
    private final Handler rationalDialogShowHandler = new Handler(Looper.getMainLooper(), this);

    private KGCommonRational(Activity activity, String title, String content, String location,
                             OnRequestPermissionListener requestPermissionListener,
                             OnCancelRequestListener cancelRequestListener,
                             OnDismissRequestListener dismissRequestListener) {
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mLocation = location;
        mRequestPermissionListener = requestPermissionListener;
        mCancelRequestListener = cancelRequestListener;
        mDissmissRequestListener = dismissRequestListener;
    }

    /**
     * The factories differ only in which of location and the three listeners they pass; omitted
     * ones stay null and every listener call is null-checked.
     */
    public static KGCommonRational newInstance(Activity activity, String title, String content) {
        return new KGCommonRational(activity, title, content, null, null, null, null);
    }

    public static KGCommonRational newInstance(Activity activity, String title, String content, String location) {
        return new KGCommonRational(activity, title, content, location, null, null, null);
    }

    public static KGCommonRational newInstance(Activity activity, String title, String content,
                                               OnRequestPermissionListener requestPermissionListener,
                                               OnCancelRequestListener cancelRequestListener) {
        return new KGCommonRational(activity, title, content, null, requestPermissionListener, cancelRequestListener, null);
    }

    public static KGCommonRational newInstance(Activity activity, String title, String content,
                                               OnRequestPermissionListener requestPermissionListener,
                                               OnCancelRequestListener cancelRequestListener,
                                               OnDismissRequestListener dismissRequestListener) {
        return new KGCommonRational(activity, title, content, null, requestPermissionListener, cancelRequestListener, dismissRequestListener);
    }

    public static KGCommonRational newInstance(Activity activity, String title, String content, String location,
                                               OnRequestPermissionListener requestPermissionListener,
                                               OnCancelRequestListener cancelRequestListener) {
        return new KGCommonRational(activity, title, content, location, requestPermissionListener, cancelRequestListener, null);
    }

    public static KGCommonRational newInstance(Activity activity, String title, String content, String location,
                                               OnRequestPermissionListener requestPermissionListener,
                                               OnCancelRequestListener cancelRequestListener,
                                               OnDismissRequestListener dismissRequestListener) {
        return new KGCommonRational(activity, title, content, location, requestPermissionListener, cancelRequestListener, dismissRequestListener);
    }

    @Override
    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
        mHaveClicked = false;

        if (MainConfigManager.getInstance().getBoolean(ConfigKeys.PERMISSION_RATIONALE_SWITCH)) {
            // Posted so that the dialog is built on the main thread whatever thread calls
            // showRationale.
            rationalDialogShowHandler.post(() -> {
                Dialog floatDialog = new PermissionRationalFloatDialog(mActivity, mTitle, mContent);
                floatDialog.setOnShowListener(dialog -> {
                    if (mRequestPermissionListener != null) {
                        mRequestPermissionListener.onRequestPermission();
                    }
                });
                floatDialog.setOnDismissListener(dialog -> {
                    if (!mHaveClicked) {
                        if (mDissmissRequestListener != null) {
                            mDissmissRequestListener.onDismissRequest();
                        }
                    }
                });
                // The request starts here, before the dialog is shown; the dialog appears only
                // when the delayed message arrives.
                showFloatRational(executor);
                rationalDialog = floatDialog;

                // Example: if hasAlwaysDeniedPermission is true for data the show waits 600 ms,
                // otherwise 200 ms.
                long delay = KGPermission.hasAlwaysDeniedPermission(context, data) ? SHOW_RATIONAL_DIALOG_DELAY_LONG : SHOW_RATIONAL_DIALOG_DELAY;
                rationalDialogShowHandler.sendEmptyMessageDelayed(MSG_SHOW_RATIONAL_DIALOG, delay);
            });
        } else {
            // With the switch off the request proceeds immediately and no dialog is created.
            executor.execute();
        }
    }

    @Override
    public void dismissRationale() {
        // Removing the pending show first means a dismiss that arrives within the delay stops the
        // dialog from ever appearing.
        rationalDialogShowHandler.removeMessages(MSG_SHOW_RATIONAL_DIALOG);
        rationalDialogShowHandler.sendEmptyMessage(MSG_HIDE_RATIONAL_DIALOG);
    }

    private void showFloatRational(RequestExecutor executor) {
        mHaveClicked = true;
        executor.execute();
    }

    // rational dialog
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_RATIONAL_DIALOG:
                // show it
                try {
                    if (rationalDialog != null) {
                        rationalDialog.show();
                    }
                } catch (WindowManager.BadTokenException be) {
                    be.printStackTrace();
                }
                break;

            case MSG_HIDE_RATIONAL_DIALOG:
                // hide it
                if (rationalDialog != null && rationalDialog.isShowing() && !DeviceUtils.isActivityInvalid(mActivity)) {
                    rationalDialog.dismiss();
                }
                break;

            default:
                // Only the two message codes above are handled; any other code throws.
                throw new IllegalStateException("not support now");
        }

        return true;
    }
}
