/*
 * Activity type whose only constructor is protected and passes null to BaseActivity2.
 */
package com.zaltatro.ktv.android.common.dialog;

import com.zaltatro.common.ui.base.BaseActivity2;

/**
 * 自定义的dialog
 */
public class KtvCustomDialog extends BaseActivity2 {
    protected KtvCustomDialog() {
        super(null);
    }
}
