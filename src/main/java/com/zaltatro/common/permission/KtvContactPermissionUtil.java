/*
 * Contacts permission helpers for the karaoke feature: check, request with an explanation dialog,
 * and a dialog leading to the app's settings page. requestContactsPermission runs the granted
 * callback at once if permission is already held; otherwise it builds a runtime request with a
 * KGCommonRational rationale carrying the title and explanation text. Cancelling or dismissing the
 * rationale, and a denied result, lead to the denied callback, while a granted result leads to the
 * granted callback. The denied path re-checks the real permission state first.
 */
package com.zaltatro.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;

import java.util.List;

/**
 * Description:K歌通讯录权限帮助类
 */
public class KtvContactPermissionUtil {
    //检测通讯录权限
    public static boolean hasReadContactsPermission(Context context) {
        // Delegates to PermissionHandler, the same check used before requesting and again in the
        // denied handler.
        return PermissionHandler.hasReadContactsPermission(context);
    }

    //申请通讯录权限
    public static void requestContactsPermission(DelegateFragment delegateFragment,
                                                 Runnable runnableOnGranted,
                                                 Runnable runnableOnDenied) {
        //检测是否已经授予通讯录权限
        if (hasReadContactsPermission(delegateFragment.getActivity())) {
            // Already granted: run the granted callback directly.
            if (runnableOnGranted != null) {
                // Granted path with no request at all; the denied callback is not run.
                runnableOnGranted.run();
            }
            return;
        }
        //申请通讯录权限
        requestContactPermission(delegateFragment, runnableOnGranted, runnableOnDenied);
    }

    /**
     * Both callbacks may be null; every call to them is null-checked.
     */
    private static void requestContactPermission(DelegateFragment delegateFragment,
                                                 Runnable onGrantedListener,
                                                 Runnable onDeniedListener) {
        //申请权限
        KGPermission.with(delegateFragment).runtime().permission(PermissionHandler.contactsPermissions)
                //自定义申请权限的说明界面
                .rationale(KGCommonRational.newInstance(delegateFragment.getActivity(), "通讯录权限申请",
                        "为了帮助你更快地发现通讯录好友及查看好友的K歌作品，需要获取通讯录信息；授权后可在手机设置相应应用权限内取消",
                        "",
                        new KGCommonRational.OnRequestPermissionListener() {
                            @Override
                            public void onRequestPermission() {
                            }
                        }, new KGCommonRational.OnCancelRequestListener() {
                            @Override
                            public void onCancelRequest() {
                                // Cancelling the rationale is treated as a denial.
                                if (onDeniedListener != null) {
                                    onDeniedListener.run();
                                }
                            }
                        }, new KGCommonRational.OnDismissRequestListener() {
                            @Override
                            public void onDismissRequest() {
                                // Closing the rationale without starting the request is also
                                // treated as a denial.
                                if (onDeniedListener != null) {
                                    onDeniedListener.run();
                                }
                            }
                        }))
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //实际返回未获取读取通讯录权限，此处进行额外判断
                        if (hasReadContactsPermission(delegateFragment.getActivity())) {
                            // A denied result can arrive while the permission is in fact readable,
                            // so the state is checked again and the granted callback runs in that
                            // case.
                            if (onGrantedListener != null) {
                                onGrantedListener.run();
                            }
                        } else {
                            if (onDeniedListener != null) {
                                onDeniedListener.run();
                            }
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //获取读取通讯录权限
                        if (onGrantedListener != null) {
                            // Runs only when the request reports success; the data list is not
                            // inspected.
                            onGrantedListener.run();
                        }
                    }
                })
                //开始申请
                .start();
    }

    public static void showNoPermissionDialog(Activity context, Runnable onCancelListener) {
        // With a null activity nothing is shown and the cancel callback is not run.
        if (context == null) {
            return;
        }
        MessagePopDialog messageDialog = new MessagePopDialog(context);
        messageDialog.setTitle("无法获取通讯录联系人");
        messageDialog.setMessage("请检查通讯录访问权限设置，确保权限已开启");
        messageDialog.setPositiveHint("去检查");
        messageDialog.setNegativeHint("取消");
        // Touches outside do not close the dialog, so the user has to choose one of the two
        // buttons.
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                messageDialog.dismiss();
                // Opens the system details page for this app, built from the URI "package:" plus
                // the package name, where the user can turn the permission on.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }

            @Override
            public void onNegativeClick() {
                // Only the negative button runs the cancel callback; the positive button just
                // dismisses and leaves the app.
                messageDialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.run();
                }
            }

            // The dialog has no option rows, so this handler does nothing.
            @Override
            public void onOptionClick(OptionRow optionRow) {

            }
        });
        messageDialog.show();
    }
}
