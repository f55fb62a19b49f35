/*
 * Holds a network reply's status and error text. Status 1 means success. The static helpers treat
 * a null result as neither succeeded nor carrying an error.
 */
package com.zaltatro.common.kuqunapp.bean;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

public class KuqunNetResult implements INotObfuscateEntity {

    public String error;
    public String errorcode;

    public int status;

    public boolean isNetSucceed() {
        return status == 1;
    }

    public static boolean isNetSuceed(KuqunNetResult result) {
        if (result != null) {
            return result.isNetSucceed();
        }
        return false;
    }

    /**
     * True only when the result exists and its error text is non-empty.
     */
    public static boolean isErrorAvailable(KuqunNetResult result) {
        if (result != null) {
            return !TextUtils.isEmpty(result.error);
        }
        return false;
    }
}
