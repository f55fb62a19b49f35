package com.zaltatro.common.business.unicom;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 联通免流量的验证方式开关（闪验、手动验证），记在SharedPreferences "unicom"
 */
public class UnicomHelper {

    private static final UnicomHelper instance = new UnicomHelper();

    public static UnicomHelper getInstance() {
        return instance;
    }

    private static SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("unicom", Context.MODE_PRIVATE);
    }

    public void setFlashVerifyDisabled(boolean disabled) {
        sp().edit().putBoolean("flash_verify_disabled", disabled).apply();
    }

    public void setManualVerifyDisabled(boolean disabled) {
        sp().edit().putBoolean("manual_verify_disabled", disabled).apply();
    }
}
