/*
 * Asks for location permission through KGPermission, with a rationale dialog shown first. The
 * shorter overloads fill in null listeners and a default content string resource. Unless ignore is
 * true, the request is skipped when the permission is already held, in which case onGranted is
 * called. It is also skipped when the same key was used within the throttle window, in which case
 * onDenied is called. Otherwise the key's request time is recorded before the dialog appears.
 * listener runs when the rationale is cancelled and listener2 when it is dismissed. The key is
 * also reported as a statistics value when the request runs.
 */
package com.zaltatro.ktv.android.common.permission;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

import java.util.Arrays;
import java.util.List;

public class PermissionRequester {

    public static boolean hasLocationPermission(Fragment fragment) {
        return ActionLogHelper.hasLocationPermission(fragment);
    }

    public static void requestLocationPermission(
            Fragment fragment,
            Action<List<String>> onGranted,
            Action<List<String>> onDenied,
            String key,
            boolean ignore) {

        // Passes null for the cancel listener.
        requestLocationPermission(fragment, onGranted, onDenied, null, key, ignore);
    }

    public static void requestLocationPermission(
            Fragment fragment,
            Action<List<String>> onGranted,
            Action<List<String>> onDenied,
            KGCommonRational.OnPermissionListener listener,
            String key,
            boolean ignore) {

        // Passes null for the dismiss listener.
        requestLocationPermission(fragment, onGranted, onDenied, listener, null, key, ignore);
    }

    public static void requestLocationPermission(
            Fragment fragment,
            Action<List<String>> onGranted,
            Action<List<String>> onDenied,
            KGCommonRational.OnPermissionListener listener,
            KGCommonRational.OnPermissionListener listener2,
            String key,
            boolean ignore) {

        // Uses the default rationale content resource.
        requestLocationPermission(fragment, onGranted, onDenied, R.string.comm_rational_loc_content_ktv, listener, listener2, key, ignore);
    }

    public static void requestLocationPermission(
            Fragment fragment,
            Action<List<String>> onGranted,
            Action<List<String>> onDenied,
            int contentResId,
            KGCommonRational.OnPermissionListener listener,
            KGCommonRational.OnPermissionListener listener2,
            String key,
            boolean ignore) {

        // unless ignored, skip the request when already granted or asked recently
        if (!ignore) {
            if (hasLocationPermission(fragment)) {
                if (onGranted != null) {
                    // The callback gets the location permission list even though no dialog was
                    // shown.
                    onGranted.onAction(Arrays.asList(ActionLogHelper.LOCATION_PERMISSIONS));
                }
                return;
            }
            // A key inside its throttle window is treated as denied without asking.
            if (!RequestThrottle.isThrottleExpired(key)) {
                if (onDenied != null) {
                    onDenied.onAction(Arrays.asList(ActionLogHelper.LOCATION_PERMISSIONS));
                }
                return;
            }
            // Recorded before the dialog, so another call with this key inside the window is
            // denied whatever the user answered.
            RequestThrottle.recordRequestTime(key);
        }

        // Needs the fragment to be attached to an activity, since getActivity returns null
        // otherwise.
        String content = fragment.getActivity().getString(contentResId);
        if (TextUtils.isEmpty(content)) {
            // Fallback text used when the resource resolves to an empty string.
            content = "用于读取附近的人信息/作品地区上榜/斗歌等功能。\n可在手机设置->应用管理->权限中取消授予斗歌该权限";
        }
        String permissionText = fragment.getActivity().getString(R.string.comm_rational_permission_location);

        KGPermission.with(fragment)
                .runtime()
                .permission(ActionLogHelper.LOCATION_PERMISSIONS)
                .rationale(KGCommonRational.newInstance(
                        fragment.getActivity(),
                        "允许使用您的位置权限吗？",
                        content,
                        permissionText,
                        new KGCommonRational.OnRequestPermissionListener() {
                            @Override
                            public void onRequestPermission() {
                            }
                        },
                        new KGCommonRational.OnCancelRequestListener() {
                            @Override
                            public void onCancelRequest() {
                                if (listener != null) {
                                    listener.callback();
                                }
                            }
                        },
                        new KGCommonRational.OnDismissRequestListener() {
                            @Override
                            public void onDismissRequest() {
                                if (listener2 != null) {
                                    listener2.callback();
                                }
                            }
                        }))
                .onGranted(onGranted)
                .onDenied(onDenied)
                .onRequest(new StatsTask(key))
                .start();
    }

    /**
     * Reports one LOCATION_PERMISSION_REQUEST event, with the key as its first variable.
     */
    private static class StatsTask implements Runnable {
        String statValue;

        public StatsTask(String statValue) {
            this.statValue = statValue;
        }

        @Override
        public void run() {
            StatisticsCallback survey = new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceCodes.LOCATION_PERMISSION_REQUEST);
            survey.setSvar1(statValue);
            StatisticsReporter.report((StatisticsEvent) survey);
        }
    }
}
