/*
 * Callback a load view implements so LoadInfo can show loading and error states.
 */
package com.zaltatro.common.loadinfo;

import android.content.Context;

public interface LoadCallback {

    void prepare();

    void showLoading2();

    void showError2();

    void showErrorMessage(String errorMsg);

    Context getContext();

}
