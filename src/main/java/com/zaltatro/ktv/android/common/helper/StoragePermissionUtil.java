/*
 * Requests WRITE_EXTERNAL_STORAGE through the KGPermission builder with a storage rationale
 * dialog, reporting the outcome through a granted and a fail Runnable. The public entry points
 * lead into two methods: requestStoragePermission calls requestStoragePermissionWithOptions with
 * the denied dialog turned on, and the deprecated simple variant calls
 * requestStoragePermissionLegacy with no custom reason. A null activity runs failCallback at once,
 * and cancelling or dismissing the rationale also runs failCallback. A denial either runs
 * failCallback or opens PermissionHandler.showDeniedDialog with both callbacks.
 */
package com.zaltatro.ktv.android.common.helper;

import android.Manifest;
import android.app.Activity;

import com.zaltatro.common.R;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;

import java.util.List;

/**
 * 存储权限申请统一接口
 *
 */

public class StoragePermissionUtil {

    @Deprecated
    public static void requestStoragePermissionSimple(Activity activity,
                                                      Runnable grantedCallback, Runnable failCallback) {
        // reasonId 0 selects the default storage reason string.
        requestStoragePermissionLegacy(activity, 0, grantedCallback, failCallback);
    }


    /**
     * 申请存储权限: 申请权限被拒绝后，弹出说明框
     *
     * @param activity
     * @param reasonId
     * @param grantedCallback 授权成功
     * @param failCallback    授权失败
     */
    public static void requestStoragePermission(Activity activity, int reasonId,
                                                Runnable grantedCallback, Runnable failCallback) {
        // Always turns the denied dialog on, so a denial goes through showDeniedDialog rather than
        // straight to failCallback.
        requestStoragePermissionWithOptions(activity, reasonId, true, grantedCallback, failCallback);
    }

    /**
     * showRationale only decides what a denial does; the rationale dialog is built in either case.
     */
    public static void requestStoragePermissionWithOptions(Activity activity, int reasonId, boolean showRationale,
                                                           Runnable grantedCallback, Runnable failCallback) {
        // Without an activity no strings can be loaded, so the request is skipped and reported as
        // failed.
        if (activity == null) {
            if (failCallback != null) {
                failCallback.run();
            }
            return;
        }

        // A non-zero reasonId must name an existing string resource, since getString throws for an
        // unknown id; zero picks the default storage reason.
        String reason = reasonId != 0 ? activity.getString(reasonId) : activity.getString(R.string.common_file_storge_permission_ktv);
        String rationaleTitle = activity.getString(R.string.comm_rational_storage_ask);
        String rationaleDescription = activity.getString(R.string.comm_rational_permission_location);

        KGPermission.with(activity).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(KGCommonRational.newInstance(activity, rationaleTitle,
                        reason, rationaleDescription, null, new KGCommonRational.OnCancelRequestListener() {
                            @Override
                            public void onCancelRequest() {
                                if(failCallback != null){
                                    failCallback.run();
                                }
                            }
                        }, new KGCommonRational.OnDismissRequestListener() {
                            @Override
                            public void onDismissRequest() {
                                if(failCallback != null){
                                    failCallback.run();
                                }
                            }
                        }))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (grantedCallback != null) {
                            grantedCallback.run();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // With showRationale false, a denial ends in failCallback with no second
                        // dialog; e.g. passing reasonId 0 and false runs failCallback on denial.
                        if (!showRationale) {
                            if (failCallback != null) {
                                failCallback.run();
                            }
                            return;
                        }

                        // The denied dialog gets the same reason text as the rationale, with
                        // failCallback passed before grantedCallback.
                        PermissionHandler.showDeniedDialog(activity, reason,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, failCallback, grantedCallback);
                    }
                })
                .start();
    }

    /**
     * Same flow as requestStoragePermissionWithOptions with showRationale true, except for the
     * text handed to the denied dialog.
     */
    @Deprecated
    public static void requestStoragePermissionLegacy(Activity activity, int reasonId,
                                                      Runnable grantedCallback, Runnable failCallback) {

        if (activity == null) {
            if (failCallback != null) {
                failCallback.run();
            }
            return;
        }

        String reason = reasonId != 0 ? activity.getString(reasonId) : activity.getString(R.string.common_file_storge_permission_ktv);
        String rationaleTitle = activity.getString(R.string.comm_rational_storage_ask);
        String rationaleDescription = activity.getString(R.string.comm_rational_permission_location);

        KGPermission.with(activity).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(KGCommonRational.newInstance(activity, rationaleTitle,
                        reason, rationaleDescription, null, new KGCommonRational.OnCancelRequestListener() {
                            @Override
                            public void onCancelRequest() {
                                if(failCallback != null){
                                    failCallback.run();
                                }
                            }
                        }, new KGCommonRational.OnDismissRequestListener() {
                            @Override
                            public void onDismissRequest() {
                                if(failCallback != null){
                                    failCallback.run();
                                }
                            }
                        }))
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (grantedCallback != null) {
                            grantedCallback.run();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        // The denied dialog always receives the default storage reason; a custom
                        // reasonId changes only the rationale text.
                        PermissionHandler.showDeniedDialog(activity,
                                activity.getString(R.string.common_file_storge_permission_ktv),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, failCallback, grantedCallback);
                    }
                })
                .start();

    }


}
