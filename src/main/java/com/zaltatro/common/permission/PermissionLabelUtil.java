/*
 * Chooses permission-related titles and notice texts for the current device. Each device-dependent
 * method lowercases Build.MANUFACTURER and switches over five manufacturer names, with a fallback
 * branch for every other device. Strings are read through the application context from
 * KGCommonApplication. Several methods fill a format resource with a chosen notice via
 * String.format, so each format resource must accept the number of arguments passed to it. The
 * last two methods return fixed text and do not check the device.
 */
package com.zaltatro.common.permission;

import android.os.Build;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;

public class PermissionLabelUtil {

    /**
     * Returns a resource id, not text. The first two listed manufacturers get title1. The other
     * three get title2, which is also the fallback, so only the first two cases change the result.
     */
    public static int getTitleStringRes() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "oppo":
                return R.string.permission_denied_title1;
            case "vivo":
                return R.string.permission_denied_title1;
            case "huawei":
                return R.string.permission_denied_title2;
            case "xiaomi":
                return R.string.permission_denied_title2;
            case "meizu":
                return R.string.permission_denied_title2;
        }
        return R.string.permission_denied_title2;
    }

    /**
     * Uses the retain format resource, so it follows the same per-device notice choice as
     * getPermissionString.
     */
    public static String getRetainString() {
        return getPermissionString(R.string.permission_request_retain_format);
    }

    /**
     * Loads the given format and passes it two arguments. The first is always an empty string and
     * the second is the chosen notice. The first, second and fifth listed manufacturers get imei1;
     * the third, fourth and unlisted ones get imei3. Any format passed in must take two arguments.
     */
    public static String getPermissionString(int formatResID) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String deniedPermissionsNotice = KGCommonApplication.getContext().getString(formatResID);
        String notice = "";
        switch (manufacturer) {
            case "oppo":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
                return String.format(deniedPermissionsNotice, "", notice);
            case "vivo":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
                return String.format(deniedPermissionsNotice, "", notice);
            case "huawei":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei3);
                return String.format(deniedPermissionsNotice, "", notice);
            case "xiaomi":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei3);
                return String.format(deniedPermissionsNotice, "", notice);
            case "meizu":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
                return String.format(deniedPermissionsNotice, "", notice);
        }
        // Fallback for unlisted manufacturers, matching the third and fourth cases.
        return String.format(deniedPermissionsNotice, "",
                KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei3));
    }

    /**
     * Returns the notice on its own, without a format. Its mapping differs from
     * getPermissionString: only the fourth listed manufacturer and unlisted ones get imei3, and
     * the other four get imei1.
     */
    public static String getNoticeStringRes2() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "oppo":
                return KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
            case "vivo":
                return KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
            case "huawei":
                return KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
            case "xiaomi":
                return KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei3);
            case "meizu":
                return KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
        }
        return KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei3);
    }

    /**
     * Fills the storage-denied format with the same notice in both argument slots. The first and
     * fourth listed manufacturers get storage2; the rest, and any unlisted manufacturer, get
     * storage1.
     */
    public static String getDeniedStorageRes() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String deniedPermissionsNotice = KGCommonApplication.getContext().getString(
                R.string.permission_denied_write_external_storage_format);
        String notice = "";
        switch (manufacturer) {
            case "oppo":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_storage2);
                return String.format(deniedPermissionsNotice, notice, notice);
            case "vivo":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_storage1);
                return String.format(deniedPermissionsNotice, notice, notice);
            case "huawei":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_storage1);
                return String.format(deniedPermissionsNotice, notice, notice);
            case "xiaomi":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_storage2);
                return String.format(deniedPermissionsNotice, notice, notice);
            case "meizu":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_storage1);
                return String.format(deniedPermissionsNotice, notice, notice);
        }
        // Unlisted manufacturers get storage1, as the second, third and fifth cases do.
        notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_storage1);
        return String.format(deniedPermissionsNotice, notice, notice);
    }

    /**
     * Fills the read-phone-state format with a single notice argument, chosen by the same mapping
     * as getPermissionString.
     */
    public static String getDeniedIMEIRes() {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String deniedPermissionsNotice = KGCommonApplication.getContext().getString(
                R.string.permission_denied_read_phone_state_format);
        String notice = "";
        switch (manufacturer) {
            case "oppo":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
                return String.format(deniedPermissionsNotice, notice);
            case "vivo":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
                return String.format(deniedPermissionsNotice, notice);
            case "huawei":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei3);
                return String.format(deniedPermissionsNotice, notice);
            case "xiaomi":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei3);
                return String.format(deniedPermissionsNotice, notice);
            case "meizu":
                notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei1);
                return String.format(deniedPermissionsNotice, notice);
        }
        notice = KGCommonApplication.getContext().getString(R.string.permission_request_notice_imei3);
        return String.format(deniedPermissionsNotice, notice);
    }

    /**
     * Returns a literal rather than a string resource, so resource qualifiers such as locale do
     * not change it. getContentText in PermissionNoticeDialog uses it as the default body.
     */
    public static String getNoticeString() {
        return "为了保证APP正常运行及完成必要的账号安全检查，请授权我们使用电话权限";
    }

    /**
     * Returns a fixed literal title and does not consult the device.
     */
    public static String getTitleString() {
        return "很遗憾";
    }

}
