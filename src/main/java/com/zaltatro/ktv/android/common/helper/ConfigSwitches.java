package com.zaltatro.ktv.android.common.helper;

import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

public class ConfigSwitches {

    public static boolean isLocationCityInfoEnabled() {
        return MainConfigManager.getInstance().getBoolean(KtvConfigKeys.locationSwitchCityInfo, false);
    }

    /**
     * Needs both its own switch and the city-info switch. A missing config key counts as off.
     */
    public static boolean isLocationUseCityInfoEnabled() {
        return MainConfigManager.getInstance().getBoolean(KtvConfigKeys.locationSwitchUseCityInfo, false) &&
                isLocationCityInfoEnabled();
    }

    /**
     * The PK result page's "invite a friend" opens the rank list while this is on (the default).
     */
    public static boolean isKingPkInviteEnabled() {
        return MainConfigManager.getInstance().getBoolean(KtvConfigKeys.kingpkSwitchInvite, true);
    }

    /**
     * With the invite switch off, the gate still lets users whose stored invite mode is 1 invite.
     */
    public static boolean isKingPkInviteGated() {
        return MainConfigManager.getInstance().getBoolean(KtvConfigKeys.kingpkSwitchInviteGate, false);
    }

    /**
     * When locating fails, the nearby pages may fall back to the city of the device's IP address.
     * A missing config key counts as off.
     */
    public static boolean isFeatureFiEnabled() {
        return MainConfigManager.getInstance().getBoolean(KtvConfigKeys.locationSwitchIpCity, false);
    }

    /**
     * When locating fails with location on, the nearby feed may load with a default location (no
     * coordinates, no city). A missing config key counts as off.
     */
    public static boolean isReturnDefaultLocation() {
        return MainConfigManager.getInstance().getBoolean(KtvConfigKeys.locationSwitchDefaultLocation, false);
    }

}
