package com.zaltatro.common.useraccount.widget;

import android.content.Context;

/**
 * 建选所在地的对话框。
 */
public class CitiesEditDialogBuilder {

    public UserInfoCitiesEditDialog build(Context context) {
        return new UserInfoCitiesEditDialog(context);
    }
}
