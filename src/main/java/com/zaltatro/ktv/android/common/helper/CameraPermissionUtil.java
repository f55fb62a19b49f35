/*
 * Requests the runtime CAMERA permission through the KGPermission builder, first filling in a
 * default for each callback the caller leaves null. The short overload passes null for the
 * rationale and the denied action, so its single action becomes the granted action. The long
 * overload supplies three defaults: a rationale dialog built by KGCommonRational, a denied action
 * that shows a toast, and a no-op granted action.
 */
package com.zaltatro.ktv.android.common.helper;

import android.Manifest;
import android.app.Activity;

import com.zaltatro.common.R;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Rationale;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;

import java.util.List;

/**
 * 相机权限申请 统一接口
 *
 */

public class CameraPermissionUtil {

    /**
     * Single-entry array handed to permission(...); adding an entry here widens every request made
     * through this class.
     */
    private static String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
    };

    /**
     * The given action runs only on a grant; denial and rationale fall back to the defaults built
     * in the long overload.
     */
    public static void requestCameraPermission(Activity activity, Action<List<String>> action) {
        requestCameraPermission(activity, null, null, action);
    }


    public static void requestCameraPermission(Activity activity,
                                               Rationale<List<String>> customRationale,
                                               Action<List<String>> deniedAction,
                                               Action<List<String>> grantedAction) {
        // A null activity ends the call before any action is built, so none of the callbacks ever
        // runs; the message is logged only in debug builds.
        if (activity == null) {
            if (LogUtils.isDebug) {
                LogUtils.debug("KtvPermissionCameraUtil", "context can not be null!");
            }
            return;
        }

        // 一些默认处理。
        // ------------------------------------------------------------------------------
        if (customRationale == null) {
            final KGCommonRational defaultRationale = KGCommonRational.newInstance(activity,
                    "允许使用您的相机权限吗？",
                    "用于封面/头像/相册等功能。可在手机设置->应用管理->权限中取消授予斗歌该权限",
                    new KGCommonRational.OnRequestPermissionListener() {
                        @Override
                        public void onRequestPermission() {

                        }
                    }, new KGCommonRational.OnCancelRequestListener() {
                        @Override
                        public void onCancelRequest() {

                        }
                    });
            // Reassigning the parameter lets the builder chain below use one variable whether or
            // not the caller supplied a rationale.
            customRationale = defaultRationale;
        }

        if (deniedAction == null) {
            deniedAction = new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // The default denied action checks the permission again, so the toast is
                    // skipped if the camera is already granted when the denial fires.
                    if (!KGPermission.hasPermissions(activity, Manifest.permission.CAMERA)) {
                        ToastUtils.show(activity,activity.getString(R.string.ktv_edit_information_select_camera_fail));
                    }
                }
            };
        }

        // With no granted action the request still starts, and a grant then does nothing.
        if (grantedAction == null) {
            grantedAction = new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                }
            };
        }
        // ------------------------------------------------------------------------------

        KGPermission.with(activity).runtime()
                .permission(cameraPermissions)
                .rationale(customRationale)
                .onDenied(deniedAction)
                .onGranted(grantedAction)
                .start();
    }

}
