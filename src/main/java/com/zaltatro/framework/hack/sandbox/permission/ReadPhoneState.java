/*
 * Wraps telephony identifier reads under the READ_PHONE_STATE target. Every getter has the same
 * shape: if checkArrowed() returns true it forwards the call, with any slot index, to
 * SandBoxStrategy.get(), and otherwise it returns null without touching the strategy. A null
 * result can therefore mean either a refusal here or a null from the strategy.
 */
package com.zaltatro.framework.hack.sandbox.permission;

import android.annotation.SuppressLint;

import com.zaltatro.framework.hack.sandbox.SandBoxStrategy;

public final class ReadPhoneState extends AbsPermissionTarget {
    @SuppressLint({"MissingPermission"})
    public String getVoiceMailNumber() {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getVoiceMailNumber();
        }
        return null;
    }

    /**
     * Package-private, so instances are created only from this package; the target object is
     * handed to AbsPermissionTarget.
     */
    ReadPhoneState(Object target) {
        super(target);
    }

    public String getDeviceId() {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getDeviceId();
        }
        return null;
    }

    public String getImei() {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getImei();
        }
        return null;
    }

    /**
     * The slot index is passed through unchecked, so its valid range is whatever the strategy
     * accepts.
     */
    public String getImei(int slotIndex) {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getImei(slotIndex);
        }
        return null;
    }

    public String getMeid() {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getMeid();
        }
        return null;
    }

    public String getMeid(int slotIndex) {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getMeid(slotIndex);
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    public String getNai() {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getNai();
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    public String getSimSerialNumber() {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getSimSerialNumber();
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    public String getSubscriberId() {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getSubscriberId();
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    public String getLine1Number() {
        if (checkArrowed()) {
            return SandBoxStrategy.get().getLine1Number();
        }
        return null;
    }

    /**
     * The description is the permission name without the android.permission prefix.
     */
    @Override
    protected String getDesc() {
        return "READ_PHONE_STATE";
    }
}
