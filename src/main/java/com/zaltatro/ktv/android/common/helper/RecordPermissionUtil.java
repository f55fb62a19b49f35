/*
 * Requests runtime permissions through the KGPermission builder with a record-permission rationale
 * dialog. requestPermissionWithDialog takes any permission and sends each refusal path to
 * PermissionHandler.showDeniedDialog with both callbacks; those paths are cancelling the
 * rationale, dismissing it, and a denial. It also handles a RuntimeException while building or
 * starting the request as a grant. requestRecordAudioPermission asks for RECORD_AUDIO and runs
 * deniedCallback directly on the same refusal paths, with no extra dialog and no exception
 * handling.
 */
package com.zaltatro.ktv.android.common.helper;

import android.Manifest;
import android.app.Activity;

import com.zaltatro.android.R;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;

import java.util.List;

public class RecordPermissionUtil {

    /**
     * permission is used both for the request and for the denied dialog; deniedMessage is passed
     * only to showDeniedDialog.
     */
    public static void requestPermissionWithDialog(final Activity activity, final String permission,final String deniedMessage ,final Runnable grantedCallback, final Runnable deniedCallback) {

        try {
            KGPermission.with(activity).runtime()
                    .permission(permission)
                    .rationale(KGCommonRational.newInstance(activity,
                            activity.getResources().getString(R.string.ktv_permission_record_title),
                            activity.getResources().getString(R.string.ktv_permission_record_content),
                            null,
                            new KGCommonRational.OnCancelRequestListener() {
                                @Override
                                public void onCancelRequest() {
                                    // Cancelling the rationale leads to the same denied dialog as
                                    // a denial, with deniedCallback passed before grantedCallback.
                                    PermissionHandler.showDeniedDialog(activity, deniedMessage,permission, deniedCallback, grantedCallback);
                                }
                            },
                            new KGCommonRational.OnDismissRequestListener() {
                                @Override
                                public void onDismissRequest() {
                                    // Dismissing the rationale is handled exactly like cancelling
                                    // it.
                                    PermissionHandler.showDeniedDialog(activity, deniedMessage,permission, deniedCallback, grantedCallback);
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
                            PermissionHandler.showDeniedDialog(activity, deniedMessage,permission, deniedCallback, grantedCallback);
                        }
                    })
                    .start();
        }catch (RuntimeException e){
            // Any RuntimeException from building or starting the request is printed and then
            // handled as a grant, so grantedCallback runs.
            e.printStackTrace();
            if (grantedCallback != null) {
                grantedCallback.run();
            }
        }

    }


    /**
     * Unlike requestPermissionWithDialog, this shows no denied dialog and catches nothing, so any
     * exception from the builder chain reaches the caller.
     */
    public static void requestRecordAudioPermission(final Activity activity, final Runnable grantedCallback,final Runnable deniedCallback) {
        KGPermission.with(activity).runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .rationale(KGCommonRational.newInstance(activity,
                        activity.getResources().getString(R.string.ktv_permission_record_title),
                        activity.getResources().getString(R.string.ktv_permission_record_content),
                        null,
                        new KGCommonRational.OnCancelRequestListener() {
                            @Override
                            public void onCancelRequest() {
                                // Cancelling the rationale, dismissing it and a denial all end in
                                // deniedCallback.
                                if (deniedCallback != null) {
                                    deniedCallback.run();
                                }
                            }
                        },
                        new KGCommonRational.OnDismissRequestListener() {
                            @Override
                            public void onDismissRequest() {
                                if (deniedCallback != null) {
                                    deniedCallback.run();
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
                        if (deniedCallback != null) {
                            deniedCallback.run();
                        }
                    }
                })
                .start();
    }

}
