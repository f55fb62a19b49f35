package com.zaltatro.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.List;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 常用权限的判断与申请。Android 11 起应用只写自己的目录，存储权限视为已有。
 */
public class PermissionHandler {

    public static final String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};

    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return KGPermission.hasPermissions(context, storagePermissions);
    }

    public static boolean hasReadContactsPermission(Context context) {
        return KGPermission.hasPermissions(context, contactsPermissions);
    }

    public static boolean hasReadPhoneStatePermission() {
        return KGPermission.hasPermissions(KGCommonApplication.getContext(), Manifest.permission.READ_PHONE_STATE);
    }

    /** 启动时缺少基础权限的说明；点“继续”回调 listener，点“去设置”打开系统设置。 */
    public static void showBasicDeniedDialog(final Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("需要存储权限来保存歌曲和录音，可在系统设置中开启。")
                .setCancelable(false)
                .setPositiveButton("继续", listener)
                .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KGPermission.with(activity).runtime().setting().start();
                    }
                })
                .show();
    }

    /**
     * 权限被拒后的说明弹窗。若此时权限已有，直接执行 grantedCallback；否则“去设置”打开系统设置，
     * “取消”执行 deniedCallback。
     */
    public static void showDeniedDialog(final Activity activity, String message, String permission,
            final Runnable deniedCallback, Runnable grantedCallback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (KGPermission.hasPermissions(activity, permission)) {
            if (grantedCallback != null) {
                grantedCallback.run();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KGPermission.with(activity).runtime().setting().start();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (deniedCallback != null) {
                            deniedCallback.run();
                        }
                    }
                })
                .show();
    }

    /**
     * 相机权限被拒后的说明：在页面上时弹出可去设置的说明弹窗，只有应用 Context 时提示 message
     */
    public static void showCameraPermissionDialog(Context context, String message) {
        if (context instanceof Activity) {
            showDeniedDialog((Activity) context, message, Manifest.permission.CAMERA, null, null);
        } else if (context != null) {
            ToastUtils.show(context, message);
        }
    }

    /** 申请单个权限，被拒时提示 deniedMsgRes 并执行 deniedCallback。 */
    public static void requestPermission(final Context context, String permission, final int deniedMsgRes,
            final Runnable grantedCallback, final Runnable deniedCallback) {
        KGPermission.with(context).runtime().permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (grantedCallback != null) {
                            grantedCallback.run();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (deniedMsgRes != 0) {
                            Toast.makeText(context, deniedMsgRes, Toast.LENGTH_SHORT).show();
                        }
                        if (deniedCallback != null) {
                            deniedCallback.run();
                        }
                    }
                })
                .start();
    }

    /** 申请单个权限；被拒时 showDeniedDialog 为 true 则弹说明框，否则直接执行 deniedCallback。 */
    public static void requestPermission2(final Activity activity, final String permission, final String deniedMsg,
            final Runnable grantedCallback, final Runnable deniedCallback, final boolean showDeniedDialog) {
        KGPermission.with(activity).runtime().permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (grantedCallback != null) {
                            grantedCallback.run();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (showDeniedDialog && !TextUtils.isEmpty(deniedMsg)) {
                            showDeniedDialog(activity, deniedMsg, permission, deniedCallback, grantedCallback);
                        } else if (deniedCallback != null) {
                            deniedCallback.run();
                        }
                    }
                })
                .start();
    }
}
