package com.zaltatro.framework.hack.sandbox.permission;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.permission.KGPermission;

/**
 * A guarded access to sensitive data: its calls reach the data only while the app holds the
 * Android permission that getDesc() names (for example READ_CONTACTS).
 */
public abstract class AbsPermissionTarget {
    protected final Object target;

    AbsPermissionTarget(Object target) {
        this.target = target;
    }

    /** Whether the permission this target needs is granted now. */
    protected boolean checkArrowed() {
        return KGPermission.hasPermissions(KGCommonApplication.getContext(), "android.permission." + getDesc());
    }

    protected abstract String getDesc();
}
